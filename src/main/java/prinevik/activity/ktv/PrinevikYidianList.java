/*
 * Shows the queued ("yidian") songs from PrinevikList in a popup window over the main screen.
 * haveShowOrNot records whether the popup is on screen: Show toggles it, and Close and the dismiss
 * listener clear it. SetLanguage, PlayingSongName and Flush only touch views while it is nonzero.
 * Tapping a row calls SetYidianFirst for that song; tapping the row's image calls DelYidian and
 * rewrites the count shown on the main screen. Widget bounds are thousandths of Content.screenX
 * and Content.screenY.
 */
package prinevik.activity.ktv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import prinevik.RelatetiveLayout.AddWidgetForYiDian;
import prinevik.RelatetiveLayout.Content;

	public class PrinevikYidianList {
		// PrinevikYidianList 的适配器
		YidianAdapter tAdapter;
		// 存放CimovList 的值
		PrinevikList tPrinevikList;
		// PrinevikCommon 的值
		PrinevikCommon tPrinevikCom;
		// 主界面上的以点条数
		TextView tYidianNumTextView;
		// 资源
		Resources tResources;
		// 主界面
		SurfaceView tSurfaceView;
		// 列表
		ListView tListView;
		// 主界面language
		int tLanguage;

		Context tContext = null;

		PopupWindow tPopupWindow;

		View tPopupWindowView;
		
		/**
		 * 0 means hidden and 1 means shown; onDismiss also resets it, so dismissal by outside
		 * touch or the back key keeps it in step.
		 */
		int haveShowOrNot = 0;

		final AddWidgetForYiDian addYiDianWidget = new AddWidgetForYiDian();
		/**
		 * The screen size is read once per instance, and bounds are value*k/1000 with integer
		 * division, e.g. a width of 1280 times 18/1000 gives 23.
		 */
		final int x = Content.screenX;
		final int y = Content.screenY;
		final int width = Content.screenX;
		final int height = Content.screenY;

		
		public PrinevikYidianList(Context context, Resources tInputResource,
				SurfaceView tInputSurfaceView,
				TextView tInputYidianNumTextView, PrinevikList tInputList,
				int tInputLang) {
			 tAdapter = new YidianAdapter();
			 haveShowOrNot = 0;
			System.out.println("-----PrinevikYidianList-------");
			
			// A separate AddWidgetForYiDian instance is used only for yiDianInit; every later
			// layout call goes through addYiDianWidget.
			AddWidgetForYiDian tInitWidget = new AddWidgetForYiDian();

			tContext = context;
			
			tInitWidget.yiDianInit(tContext);
			
			tResources = tInputResource;
			tSurfaceView = tInputSurfaceView;
			tYidianNumTextView = tInputYidianNumTextView;
			tPrinevikList = tInputList;
			tLanguage = tInputLang;
			tPrinevikCom = new PrinevikCommon(0);
			
			tPopupWindowView = LayoutInflater.from(tContext).inflate(R.layout.prinevik_yidianlist, null);
			// Making the popup focusable and giving it a non-null background drawable lets Android
			// dismiss it on an outside touch or the back key.
			tPopupWindow = new PopupWindow(tPopupWindowView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			tPopupWindow.setFocusable(true);
			tPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			tPopupWindow.setOnDismissListener(new OnDismissListener() {
				
				public void onDismiss() {
					haveShowOrNot = 0;
				}
			});
			
			tListView = (ListView) tPopupWindowView.findViewById(R.id.yidianlist_list);
			// On a 1280x720 screen the list sits at left 23 and top 156, with width 1104 and
			// height 277, all truncated by integer division.
			addYiDianWidget.addListView(tListView, x*18/1000, y*217/1000, width*863/1000, height*385/1000, 0);
			tListView.setAdapter(tAdapter);
			tListView.setOnItemClickListener(new OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent,View view, int position, long id){
					PrinevikItem tTempItem;
	
					tTempItem = new PrinevikItem();
					// Looks up the tapped entry; when SetYidianFirst returns a positive value, the
					// list redraws and scrolls to position 0.
					if (tPrinevikList.RetYidianItem(position, tTempItem) >= 0) {
						if (tPrinevikList.SetYidianFirst(position, tTempItem.id, 1) > 0) {
							tAdapter.notifyDataSetChanged();
							tListView.setSelection(0);
						}
					}
				}
			});
			
			ImageButton tTempButton = (ImageButton) tPopupWindowView.findViewById(R.id.yidianlist_exit);
			addYiDianWidget.addImageButton(tTempButton, x*535/1000, y*6/1000, width*40/1000, height*71/1000, 0);
			tTempButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					Close();
				}
			});
		
		}
		
		public void SetLanguage(int tInputLanguage) {
			System.out.println("-----SetLanguage-------");
			tLanguage = tInputLanguage;
			
			// Views change only while the popup is shown; Show sets the flag before calling this,
			// so each opening applies the current language.
			if(haveShowOrNot!=0)
			{
				TextView tTempText = (TextView) tPopupWindowView.findViewById(R.id.yidianlist_playingText);
				addYiDianWidget.addTextView(tTempText, x*18/1000, y*127/1000, width*260/1000, height*92/1000, 0);
				// Any language value other than dLanguage_Ch gets the English label and
				// background.
				if (tInputLanguage == PrinevikCommon.dLanguage_Ch) {
					tTempText.setText("正在播放：");
					tPopupWindowView.setBackgroundResource(R.drawable.bg_yidianlist);
				} else {
					tTempText.setText("  Playing ：");
					tPopupWindowView.setBackgroundResource(R.drawable.bg_yidianlist_en);
				}
			}
		}

		public void PlayingSongName() {
			if(haveShowOrNot!=0)
			{
				TextView tTempTextView = (TextView) tPopupWindowView.findViewById(R.id.yidianlist_playingname);
				addYiDianWidget.addTextView(tTempTextView, x*138/1000, y*125/1000, width*260/1000, height*92/1000, 0);
				tTempTextView.setText(tPrinevikList.RetPlayingName());
			}
		}
		
		public void Show() {
			System.out.println("-----Show-------");
			// On a 1280x720 screen the popup is placed at x 524 and y 108, with width 755 and
			// height 518.
			int tTempX = x * 410/1000;
			int tTempY = y * 150/1000;
			int tTempWidth = x * 590/1000;
			int tTempHeight = y * 720/1000;
	
			// A second Show while the popup is visible closes it instead of reopening it.
			if (haveShowOrNot!=0) {
				Close();
			} else {
				// The flag is set before SetLanguage and PlayingSongName, which otherwise would
				// skip their work.
				haveShowOrNot = 1;
				SetLanguage(tLanguage);
				tAdapter.notifyDataSetChanged();
				PlayingSongName();
				
				tPopupWindow.setWidth(tTempWidth);
				tPopupWindow.setHeight(tTempHeight);
				tPopupWindow.setContentView(tPopupWindowView);
				tPopupWindow.setAnimationStyle(R.style.FromRightAnimation);
				tPopupWindow.showAtLocation(tPopupWindowView, Gravity.NO_GRAVITY, tTempX, tTempY);
				tPopupWindow.update();
			}
		}
		
		public void Flush() {
			if(haveShowOrNot!=0)
			{
				// Redraws only while visible; a hidden list is refreshed by the next Show anyway.
				tAdapter.notifyDataSetChanged();
				PlayingSongName();
			}
		}
		
		public void Close() {
			if (haveShowOrNot!=0) {
				tPopupWindow.dismiss();
				// The flag is cleared here as well as in onDismiss.
				haveShowOrNot = 0;
			}
		}

		private class YidianAdapter extends BaseAdapter {
			public YidianAdapter() {
				super();
			}

			public int getCount() {
				// The count is read from PrinevikList on each call, so notifyDataSetChanged picks
				// up list changes.
				return tPrinevikList.RetYidianNum();
			}

			/**
			 * Returns the position itself, not a PrinevikItem.
			 */
			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				int tTempIndex;
				String tTempString;
				PrinevikItem tTempItem;
				View tTempConvertView;
				TextView tTempTextView;
				ImageView tTempImageView;

				System.out.println("-----getView-------");
				tTempIndex = position;
				tTempItem = new PrinevikItem();
				// A fresh row is inflated on every call and convertView is not reused; a negative
				// result from RetYidianItem makes this return null.
				if (tPrinevikList.RetYidianItem(tTempIndex, tTempItem) < 0) {
					tTempConvertView = null;
				} else {
					tTempConvertView = LayoutInflater.from(tContext).inflate(R.layout.prinevik_yidianitem, null);
					tTempTextView = (TextView) tTempConvertView.findViewById(R.id.yidianitem_text);
					addYiDianWidget.addTextView(tTempTextView, x*1/1000, y*4/1000, width*441/1000, height*75/1000, 0);
					// Rows are numbered from 1, e.g. position 0 with name "abc" shows "1、abc".
					tTempString = new StringBuilder(String.valueOf(position + 1)).append("、").append(tTempItem.name).toString();
					tTempTextView.setText(tTempString);
					
					tTempImageView = (ImageView) tTempConvertView.findViewById(R.id.yidianitem_image);
					addYiDianWidget.addImageView(tTempImageView, x*485/1000, y*4/1000, width*69/1000, height*75/1000, 0);
					tTempImageView.setBackgroundDrawable(new BitmapDrawable());
					tTempImageView.setOnClickListener(new MyOnClickListener(position));
					// Only swaps the pressed and released images and returns false, so the click
					// still reaches MyOnClickListener.
					tTempImageView.setOnTouchListener(new OnTouchListener() {
						
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN: {
								((ImageView) v).setImageResource(R.drawable.exit_down);
								break;
							}
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL: {
								((ImageView) v).setImageResource(R.drawable.exit1);
								break;
							}
							default:
								break;
							}
							return false;
						}
					});
				}

				return tTempConvertView;
			}

			private class MyOnClickListener implements OnClickListener {
				/**
				 * The row position captured when the row was built, used as the index for the
				 * delete.
				 */
				private int index;

				public MyOnClickListener(int tInputIndex) {
					index = tInputIndex;
				}

				public void onClick(View v) {
					int tTempYidianNum;
					String tTempString;
					PrinevikItem tTempItem;

					tTempItem = new PrinevikItem();

					if (tPrinevikList.RetYidianItem(index, tTempItem) >= 0) {
						// After a successful DelYidian it redraws, calls Update, and writes
						// RetYidianNum()+1 to the main count, e.g. 3 remaining shows "4".
						if (tPrinevikList.DelYidian(index, tTempItem.id, 1) >= 0) {
							tAdapter.notifyDataSetChanged();
							tPrinevikList.Update();
							tTempYidianNum = tPrinevikList.RetYidianNum() + 1;
							tTempString = new StringBuilder(String.valueOf(tTempYidianNum)).toString();
							tYidianNumTextView.setText(tTempString);
						}
					}
				}
			}

		}
	}
