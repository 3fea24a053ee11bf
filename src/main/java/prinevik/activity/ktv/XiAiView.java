/*
 * Switches the shared song list into favourites mode: a static flag is set, songList is pointed at
 * the favourites menu and shown, and the type, count and search buttons are hidden. hideXiAiView
 * clears the flag and removes the inflated view when both it and tTempLayout are set.
 */
package prinevik.activity.ktv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class XiAiView {
	/**
	 * Static, so the flag is shared by every instance; true while favourites mode is active.
	 */
	static boolean xiai_tag =false;
	RelativeLayout tTempLayout;
	PrinevikMenu_SongList songList;
	View v;

	public XiAiView(Context context, PrinevikMenu_SongList tInputSongList,ImageButton[] buttons ) {
		songList = tInputSongList;
		v=LayoutInflater.from(context)
		.inflate(R.layout.xiaiview, null);
	}

	/**
	 * 当选择喜爱
	 * 展开喜爱列表界面
	 * */
	public void showXiAiView(RelativeLayout tTempLayout,int lang,ImageButton tPrinevikList_TypeBtn
			,ImageButton tPrinevikList_CntBtn,ImageButton tPrinevikList_SeekBtn) {
		// The flag is set before the list switches menu and shows.
		xiai_tag = true;
		songList.SetCurrentMenuFlag(PrinevikMenu_SongList.dPrinevikList_XiAi);
		songList.Show(0);
		
		tPrinevikList_TypeBtn .setVisibility(View.GONE);
		tPrinevikList_CntBtn.setVisibility(View.GONE);
		tPrinevikList_SeekBtn.setVisibility(View.GONE);
	}


	/**
	 * 
	 * 当选择取消
	 * 回到主界面
	 * */
	public void hideXiAiView() {
		xiai_tag =false;
		// Returns early unless both the view and the layout are non-null; the | operator evaluates
		// both sides.
		if ((v==null) | (tTempLayout==null)) {
			return;
		}
		tTempLayout.removeView(v);
	}

}
