/*
 * Sizes and places the child views of two inflated layouts, a list screen and its row, using
 * fractions of the screen size held in Content. Each position and size is the screen dimension
 * times a per-mille value divided by 1000. Each one is passed with mode 0 to the base class, which
 * turns it into fixed RelativeLayout parameters with left and top margins.
 */
package prinevik.RelatetiveLayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import prinevik.activity.ktv.R;

public class AddWidgetForYiDian extends SetRelativeLayOutParams 
{
	/**
	 * Content.screenX and screenY must be set first, or every size comes out 0. Both views are
	 * inflated without a parent and are neither returned nor attached here.
	 */
	public void yiDianInit(Context context)
	{
	
		int xA = Content.screenX*410/1000;
		int yA = Content.screenY*150/1000;
		
		
		int xB = Content.screenX*644/1000;
		int yB = Content.screenY*720/1000;

		
		View yiDianlist = LayoutInflater.from(context).inflate(R.layout.prinevik_yidianlist, null);
		
		
		

		View YiDianItem = LayoutInflater.from(context).inflate(R.layout.prinevik_yidianitem, null);
		
		// Indexes 0 to 3 are looked up in the list layout and 4 and 5 in the row layout. The
		// multiplication runs before the division, so with screenX 1280 the exit button's left
		// offset is 1280*535/1000 = 684, truncated.
		int []YIDIAN_ID = {
				R.id.yidianlist_exit,
				R.id.yidianlist_playingText,
				R.id.yidianlist_playingname,
				R.id.yidianlist_list,
				R.id.yidianitem_text,
				R.id.yidianitem_image
		};
		
		//设置退出按钮
		addImageButton((ImageButton)yiDianlist.findViewById(YIDIAN_ID[0]),
				Content.screenX*535/1000, Content.screenY*6/1000, Content.screenX*40/1000, Content.screenY*71/1000, 0);
		
		//设置正在播放
		addTextView((TextView)yiDianlist.findViewById(YIDIAN_ID[1]),
				Content.screenX*18/1000, Content.screenY*155/1000, Content.screenX*260/1000, Content.screenY*92/1000, 0);
		
		//设置正在播放点的歌名
		addTextView((TextView)yiDianlist.findViewById(YIDIAN_ID[2]),
				Content.screenX*138/1000, Content.screenY*117/1000, Content.screenX*658/1000, Content.screenY*63/1000, 0);
		
		//设置列表
		addListView((ListView)yiDianlist.findViewById(YIDIAN_ID[3]),Content.screenX*18/1000, Content.screenY*217/1000,
				 Content.screenX*863/1000,Content.screenY*385/1000, 0);
		
		//设置列表中的文字
		addTextView((TextView)YiDianItem.findViewById(YIDIAN_ID[4]),
				Content.screenX*1/1000, Content.screenY*4/1000, Content.screenX*441/1000, Content.screenY*75/1000, 0);
		
		//设置列表中的图片
		addImageView((ImageView)YiDianItem.findViewById(YIDIAN_ID[5]),
				Content.screenX*485/1000, Content.screenY*4/1000, Content.screenX*69/1000, Content.screenY*75/1000, 0);
	}
	
	@Override
	public void addTextView(TextView textView, int x, int y, int width, int height, int mode){
		
		super.addTextView(textView, x, y, width, height, mode);
		// Runs after the base call for every text view set here, including the row text; the size
		// is Content.textScale*3.5 in sp.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Content.textScale * 3.5f);
	}
	
	
}
