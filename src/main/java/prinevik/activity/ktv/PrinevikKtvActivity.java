/*
 * Main screen of a song-selection remote: it builds the bars and menus, sends each user action to
 * the device at the other end through PrinevikNet, and applies commands coming back through
 * NetCallBack to the same state. The play, mute and yuanchang/banchang toggles change their flags
 * and icons only after a send succeeds, while incoming commands set them directly. The current
 * menu lives in tPrinevikMenuFlag and is switched through PrinevikEnterMenu, which closes the old
 * menu before opening the new one. A background keeper thread posts numbered ticks to a UI-thread
 * handler for battery, heartbeat, network setup and a delayed Wi-Fi lock during screen-off.
 * onCreate builds language, network, bars, menus and receivers in that order before the thread
 * starts.
 */
package prinevik.activity.ktv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import prinevik.RelatetiveLayout.AddWidgetForMain;
import prinevik.RelatetiveLayout.Content;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class PrinevikKtvActivity extends Activity
{
	private PrinevikFligeSurface tPrinevikFligeSurface;
	PrinevikPopWin tPrinevikPopWin;
	PrinevikSrf tPrinevikSrf;
	PrinevikList tPrinevikList;
	PrinevikMenu_SingerList tPrinevikMenu_SingerList;
	PrinevikMenu_SongList tPrinevikMenu_SongList;
	/**
	 * Id of the menu now shown, one of the ten constants below. It starts at the main menu and
	 * changes only in PrinevikEnterMenu and in the back-button path from a singer's songs.
	 */
	private int tPrinevikMenuFlag = 0;
	private static final int dPrinevikMenuId_Main = 0;
	private static final int dPrinevikMenuId_Bianhao = 1;
	private static final int dPrinevikMenuId_Quzhong = 2;
	private static final int dPrinevikMenuId_Paihang = 3;
	private static final int dPrinevikMenuId_Gexing = 4;
	private static final int dPrinevikMenuId_Xinge = 5;
	private static final int dPrinevikMenuId_Geming = 6;
	private static final int dPrinevikMenuId_Yuzhong = 7;
	private static final int dPrinevikMenuId_Gexing_Song = 8;
	private static final int dPrinevikMenuId_XiAi = 9;
	/**
	 * 1 after a YuanChang command and 0 after BanChang, whether sent from here or received;
	 * PrinevikSysShowVoiceStatus draws from it.
	 */
	private int tPrinevikVolYuanchang = 1;
	/**
	 * 1 while muted. A volume change through the tuner callback also resets it to 0.
	 */
	private int tPrinevikMuteFlag = 0;
	private int tPrinevikPlayStatus = 0;	// 0:play 1:pause
	/**
	 * Volume level. The system bar buttons keep it within 0..31, and it starts at 15.
	 */
	int tVolVal = 15;
	PrinevikCommon tPrinevikCom = new PrinevikCommon(20);
	private PrinevikYidianList tPrinevikYidianList;
	
	/**
	 * Static and shared by every part that receives it; it holds its default until
	 * PrinevikLanguageInit runs.
	 */
	public static int tLanguage;
	Resources tPrinevikResource;
	Cursor tDbCursor;
	PrinevikNet tPrinevikNet;
	PrinevikNetSetup tPrinevikNetSetup;
	PrinevikTuner tPrinevikTuner;
	/**
	 * Shared scratch item that the list-click handler fills; its contents outlive the click.
	 */
	PrinevikItem tPrinevikListItem = new PrinevikItem();
	/**
	 * Static, so the database-update dialog opened on FileData_Over can still be reached when
	 * WaitOver arrives later; null when none is shown.
	 */
	static ProgressDialog tWaitDialog = null;
	/**
	 * Last download percentage drawn; -1 means none, so the next value always draws.
	 */
	private int tDownLoadRatePrev = -1;
	
	// 显示列表标题
	private TextView tPrinevikList_TitleText;
	private ImageButton tPrinevikList_TypeBtn;
	private ImageButton tPrinevikList_CntBtn;
	private ImageButton tPrinevikList_SeekBtn;
	
	String tLogTag = "唱歌__活动__";
	/**
	 * Handles commands arriving from the network. Each case mirrors a local button and updates the
	 * same flags and icons. Only the GetFlush/RcvConnectOk and FileData_Over cases send anything
	 * back. The handler always returns 0.
	 */
	PrinevikNetCallBack NetCallBack = new PrinevikNetCallBack() {
		public int NetHandler(Message tMsg)
		{
			System.out.println( tLogTag + "_网络回调接口" + "___网络处理方法"+tMsg.what );
			
			switch(tMsg.what)
			{
			// A flush request and a new connection both rebuild the selected list: the local copy
			// is emptied, the count and list view are redrawn, and then GetFlush is sent.
			case PrinevikNet.dMyPadCmd_GetFlush:
			case PrinevikNet.dMyPadCmd_RcvConnectOk:
				tPrinevikList.ClearYidian();
				PrinevikUpdateYidianNum();
				tPrinevikYidianList.Flush();
				tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_GetFlush);
				break;
			// Ends the database update started by FileData_Over: the list resets its database and
			// the waiting dialog goes away.
			case PrinevikNet.dMyPadCmd_WaitOver:
				tPrinevikList.DbReset();
				
				if (tWaitDialog != null)
				{
					tWaitDialog.cancel();
				}
				
				tWaitDialog = null;
				break;
			case PrinevikNet.dMyPadCmd_KeepAlive:
				break;
			case PrinevikNet.dMyPadCmd_SetScene:
				tPrinevikTuner.SetScene(tMsg.arg1);
				break;
			case PrinevikNet.dMyPadCmd_SetVol:
				// Only the tuner display and tVolVal follow; nothing is echoed back to the network
				// here.
				tPrinevikTuner.SetVol(tMsg.arg1);
				PrinevikVolVal(tMsg.arg1);
				break;
			case PrinevikNet.dMyPadCmd_BanChang:
				tPrinevikVolYuanchang = 0;
				
				PrinevikSysShowVoiceStatus();
				break;
			case PrinevikNet.dMyPadCmd_YuanChang:
				tPrinevikVolYuanchang = 1;
				
				PrinevikSysShowVoiceStatus();
				break;
			case PrinevikNet.dMyPadCmd_Mute:
				tPrinevikMuteFlag = 1;
				
				PrinevikSysShowMuteStatus();
				break;
			case PrinevikNet.dMyPadCmd_UnMute:
				tPrinevikMuteFlag = 0;
				
				PrinevikSysShowMuteStatus();
				break;
			case PrinevikNet.dMyPadCmd_Next:
				// Same steps as the local Next button, plus resetting the tone to 0; the play flag
				// returns to playing before the list advances.
				tPrinevikTuner.SetTone(0);
				PrinevikChangePlayStatus();
				tPrinevikList.SetPlayNext();
				
				// 更新已选数字
				PrinevikUpdateYidianNum();
				tPrinevikYidianList.Flush();
				break;
			case PrinevikNet.dMyPadCmd_Repeat:
				tPrinevikTuner.SetTone(0);
				PrinevikChangePlayStatus();
				break;
			case PrinevikNet.dMyPadCmd_Pause:
				// Pause is recorded without checking the current state; Resume clears it through
				// PrinevikChangePlayStatus.
				tPrinevikPlayStatus = 1;
				PrinevikSysShowPlayStatus();
				break;
			case PrinevikNet.dMyPadCmd_SetTone:
				tPrinevikTuner.SetTone(tMsg.arg1);
				break;
			case PrinevikNet.dMyPadCmd_Resume:
				PrinevikChangePlayStatus();
				break;
			case PrinevikNet.dMyPadCmd_FileData_Over:
				System.out.println("PrinevikNetCallBack----------dMyPadCmd_FileData_Over");
				
				// The file download has finished. The top text is cleared, and a non-cancelable
				// waiting dialog blocks input until WaitOver. The main menu is restored, the end
				// is acknowledged by echoing FileData_Over, and the list is shut down with Exit.
				PrinevikShowDownLoadStatus(-1,0);
				
				tWaitDialog = new ProgressDialog(PrinevikKtvActivity.this);
				if( tLanguage == PrinevikCommon.dLanguage_En )
				{
					tWaitDialog.setMessage("Updating the database，please wait");
				}
				else
				{
					tWaitDialog.setMessage("正在更新数据库，请稍等");
				}
				
				tWaitDialog.setIndeterminate(true);
				tWaitDialog.setCancelable(false);
				tWaitDialog.show();
				
				PrinevikEnterMenu(dPrinevikMenuId_Main);
				tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_FileData_Over);
				
				tPrinevikList.Exit();
				break;
			case PrinevikNet.dMyPadCmd_AddYidian:
				{
					// The index is resolved to a song in the local database, and nothing is added
					// unless the lookup returns more than 0. The final 0 in the list calls marks a
					// change that came from the network; the tap handler passes 1.
					PrinevikItem tTempItem = new PrinevikItem();
					System.out.println("Add Yidian8888888888888888888888888888888888888 " + tMsg.arg1);
					if( tPrinevikList.GetSongDetailByIndex(tMsg.arg1, tTempItem) > 0 )
					{
						tPrinevikList.AddYidian(0, tTempItem, 0);
						PrinevikUpdateYidianNum();
						tPrinevikYidianList.Flush();
					}
				}
				break;
			case PrinevikNet.dMyPadCmd_DelYidian:
				// arg1 and arg2 go to the list unchanged, in the same order the tap handler uses
				// for position and id.
				tPrinevikList.DelYidian(tMsg.arg1, tMsg.arg2, 0);
				PrinevikUpdateYidianNum();
				tPrinevikYidianList.Flush();
				break;
			case PrinevikNet.dMyPadCmd_FirstYidian:
				// Moving a song to the top leaves the count unchanged, so only the list view is
				// redrawn.
				tPrinevikList.SetYidianFirst(tMsg.arg1, tMsg.arg2, 0);
				tPrinevikYidianList.Flush();
				break;
			case PrinevikNet.dMyPadCmd_ChangeYidianPos:
				tPrinevikList.ChangeYidianPos(tMsg.arg1, tMsg.arg2, 0);
				PrinevikUpdateYidianNum();
				tPrinevikYidianList.Flush();
				break;
			default:
				
				// 获取到歌星列表
				if( tMsg.what >= PrinevikNet.dMyPadCmd_HWRet && tMsg.what < -22 )
				{
					System.out.println("PrinevikNetCallBack----------msg.what >= PrinevikNet.dMyPadCmd_HWRet");
					// Both menus receive the same handwriting result: the offset from
					// dMyPadCmd_HWRet plus both arguments.
					tPrinevikMenu_SingerList.GetHw(	tMsg.what-PrinevikNet.dMyPadCmd_HWRet,
															tMsg.arg1,
															tMsg.arg2 );
										
					tPrinevikMenu_SongList.GetHw(	tMsg.what-PrinevikNet.dMyPadCmd_HWRet,
															tMsg.arg1,
															tMsg.arg2 );
				}
				else if( tMsg.what >= PrinevikNet.dMyPadCmd_FileData && tMsg.what < PrinevikNet.dMyPadCmd_FileData_Over )
				{
					System.out.println("PrinevikNetCallBack----------msg.what >= PrinevikNet.dMyPadCmd_FileData");
					
					// Codes -48 to -44 map to 0..4. Only 0..2 are passed on, and
					// PrinevikShowDownLoadStatus itself draws only 0 and 1.
					int tTempFlag = tMsg.what-PrinevikNet.dMyPadCmd_FileData;
					
					if( tTempFlag <= 2 )	// 歌星列表 歌曲列表
					{
						PrinevikShowDownLoadStatus(tTempFlag,tMsg.arg1);
					}
				}
						
				break;
			}
		
			return 0;
		}
	};
	/**
	 * Receives changes from the tuner panel and the volume buttons and forwards each one to the
	 * network. Flags 0, 1, 2, 10 and 20 select the command; any other flag is ignored, and
	 * pInputArray is not read.
	 */
	PrinevikCallBack PrinevikTunerCallBack = new PrinevikCallBack()
	{
		public void CallBack(int tInputFlag,int tInputParam, byte[] pInputArray)
		{
			switch(tInputFlag)
			{
			case 0:	// 音量设置
				// A volume change also ends mute locally: the flag and icon are reset without
				// sending UnMute. Example: muted at 15, pressing up sends SetVol 16 and the mute
				// icon returns to normal.
				tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_SetVol,tInputParam);
				tVolVal = tInputParam;
				if( tPrinevikMuteFlag != 0 )
				{
					tPrinevikMuteFlag = 0;
					PrinevikSysShowMuteStatus();
				}
				break;
			case 1:
				tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_SetMicVol,tInputParam);
				break;
			case 2:	// 音调设置
				tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_SetTone,tInputParam);
				break;
			case 10:
				tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_PlayVoice,tInputParam);
				break;
			case 20:	// 音效设置
				tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_SetScene,tInputParam);
				break;
			default:
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener PrinevikListItemClickListen = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent,View view,int position,long id)
		{
			// Reads the selected position from the list rather than the position argument. It acts
			// only when that position is 0 or more and GetItemDetail fills tPrinevikListItem and
			// returns 1.
			int tTempSelLocate = tPrinevikList.RetCurSelItem();
			System.out.println("Item click "+tTempSelLocate);
			if( tTempSelLocate >= 0 )
			{
				if( tPrinevikList.GetItemDetail(tTempSelLocate, tPrinevikListItem) == 1 )
				{
					switch(tPrinevikMenuFlag)
					{
					case dPrinevikMenuId_Gexing:
						// The search state is saved before leaving. tPrinevikListItem still holds the
						// chosen singer when PrinevikEnterMenu opens that singer's songs.
						tPrinevikMenu_SingerList.SaveSeekCondition();
						PrinevikEnterMenu(dPrinevikMenuId_Gexing_Song);
						break;
					default:
						// selected 0 means the song is not yet chosen, so a tap adds it; otherwise
						// the tap removes it.
						if( tPrinevikListItem.selected == 0 )	// 选中
						{
							// The fly animation starts at the tapped cell: offset/3 picks the
							// column x and offset%3 the row y, so offset must be 0..8. Offset 7
							// starts at column 2, row 1. The y also adds the main area and list
							// tops, and the animation ends at the selected-count button in the
							// system bar.
							int tTempStartX = 
							tPrinevikResource.getDimensionPixelSize(
									new int[]{R.dimen.List_song_image_0_x, R.dimen.List_song_image_1_x, R.dimen.List_song_image_2_x}[tPrinevikListItem.offset/3]);
							int tTempStartY = 
								tPrinevikResource.getDimensionPixelSize(new int[]{R.dimen.List_song_image_0_y,
										R.dimen.List_song_image_1_y, R.dimen.List_song_image_2_y}[tPrinevikListItem.offset%3])+
											tPrinevikResource.getDimensionPixelSize(R.dimen.mainRect_YStart)+
											tPrinevikResource.getDimensionPixelSize(R.dimen.Item_list_y);
							int tTempEndX = tPrinevikResource.getDimensionPixelSize(R.dimen.sysBar_Btn_YiXuan_X);
							int tTempEndY = tPrinevikResource.getDimensionPixelSize(R.dimen.sysBar_Bar_Y)+
											tPrinevikResource.getDimensionPixelSize(R.dimen.sysBar_Btn_Y);
							
								tPrinevikFligeSurface.Start(tPrinevikListItem.selected,tTempStartX,tTempStartY,tTempEndX,tTempEndY,tPrinevikListItem.name,tPrinevikListItem.singerName);
								
								// Added with source flag 1, the value used for a local tap.
								tPrinevikList.AddYidian(0, tPrinevikListItem, 1);
						}
						else	// 删除处理
						{
							// selected_Locate is 1-based, and 0 means no position is known, so
							// nothing is removed. Locate 3 deletes position 2.
							if( tPrinevikListItem.selected_Locate > 0 )
							{
								tPrinevikList.DelYidian(tPrinevikListItem.selected_Locate-1, tPrinevikListItem.id, 1);
							}
						}
						
						// Runs after both add and delete.
						PrinevikUpdateYidianNum();
					}
				}
			}
			
		}
	};
	View.OnClickListener PrinevikTopBtnClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int tTempId = v.getId();
			if( tTempId == R.id.top_language )
			{
				// Only the two known languages toggle. The SaveLanguage calls set tLanguage, and
				// any other value is left as it is for the redraw below.
				switch(tLanguage)
				{
				case PrinevikCommon.dLanguage_En:
					{
						SaveLanguageCh();
					}
					break;
				case PrinevikCommon.dLanguage_Ch:
					{
						SaveLanguageEn();
					}
					break;
				default:
					break;
				}
				
				// Every part is redrawn with the new tLanguage.
				PrinevikTopLangSetBtn(tLanguage);
				PrinevikSysLangSetBtn(tLanguage);
				PrinevikMainLangSetBtn(tLanguage);
				PrinevikMenuLangSet(tLanguage);
				
				PrinevikYidianLangSet(tLanguage);
				tPrinevikTuner.SetLanguage(tLanguage);
				
				tPrinevikNetSetup.SetLanguage(tLanguage);
				
				setXiAiViewLang(tLanguage);
			}
			else
			{
				// Home and Back do nothing on the main menu.
				if( tPrinevikMenuFlag != dPrinevikMenuId_Main )
				{
					switch(tTempId)
					{
					case R.id.top_shouye:
					xiAiView.hideXiAiView();
						PrinevikEnterMenu(dPrinevikMenuId_Main);
						
						break;
					case R.id.top_fanhui:
					{
						xiAiView.hideXiAiView();
						// Returns to the singer list without PrinevikEnterMenu and shows it with
						// Show(1), whereas entry from the main menu uses Show(0).
						if( tPrinevikMenuFlag == dPrinevikMenuId_Gexing_Song )	// 从歌曲列表返回到歌星列表
						{
							PrinevikPopWinClose();
							PrinevikSrfClose();
							tPrinevikMenu_SongList.Close();
							
							tPrinevikMenuFlag = dPrinevikMenuId_Gexing;
							tPrinevikMenu_SingerList.Show(1);
							
							break;
						}
						PrinevikEnterMenu(dPrinevikMenuId_Main);
					}
						break;
					default:
						break;
					}
				}
			}
		}
	};
	
	View.OnClickListener PrinevikSysBtnClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Any open pop window and Srf are closed before each system button acts. For toggles,
			// the local flag and icon change only when SendMsg returns 0 or more, so a failed send
			// leaves them as they were.
			PrinevikPopWinClose();
			PrinevikSrfClose();
			
			switch(v.getId())
			{
			case R.id.sys_next:
				if( tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_Next) >= 0 )
				{
					PrinevikChangePlayStatus();
					tPrinevikList.SetPlayNext();
					
					// 更新已选数字
					PrinevikUpdateYidianNum();
					tPrinevikYidianList.Flush();
				}
				break;
			case R.id.sys_repeat:
				if( tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_Repeat) >= 0 )
				{
					PrinevikChangePlayStatus();
				}
				break;
			case R.id.sys_bangchan:
				if( tPrinevikVolYuanchang == 0 )
				{
					if( tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_YuanChang) >= 0 )
					{
						tPrinevikVolYuanchang = 1;
						PrinevikSysShowVoiceStatus();
					}
				}
				else
				{
					if( tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_BanChang) >= 0 )
					{
						tPrinevikVolYuanchang = 0;
						PrinevikSysShowVoiceStatus();
					}
				}
				break;
			case R.id.sys_zanting:
				if( tPrinevikPlayStatus == 0 )
				{
					if( tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_Pause) >= 0 )
					{
						tPrinevikPlayStatus = 1;
						PrinevikSysShowPlayStatus();
					}
				}
				else
				{
					if( tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_Resume) >= 0 )
					{
						PrinevikChangePlayStatus();
					}
				}
				break;
			case R.id.sys_jingyin:
				if( tPrinevikMuteFlag == 0 )
				{
					if( tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_Mute) >= 0 )
					{
						tPrinevikMuteFlag = 1;
						PrinevikSysShowMuteStatus();
					}
				}
				else
				{
					if( tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_UnMute) >= 0 )
					{
						tPrinevikMuteFlag = 0;
						PrinevikSysShowMuteStatus();
					}
				}
				break;
			case R.id.sys_down:
				// Down and up step one level within 0..31 and go through the tuner callback, which
				// sends SetVol. At 0 down does nothing, and at 31 up does nothing.
				if( tVolVal > 0 )
				{
					tVolVal--;
					PrinevikTunerCallBack.CallBack(0,tVolVal, null);
				}
				break;
			case R.id.sys_up:
				if( tVolVal < 31 )
				{
					tVolVal++;
					PrinevikTunerCallBack.CallBack(0,tVolVal, null);
				}
				break;
			case R.id.sys_tiaoyin:
				// Opens the tuner panel with the current volume.
				tPrinevikTuner.Show(tVolVal);
				break;
			case R.id.sys_yixuan:
				PrinevikYidianListShow();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * The order must match the drawable arrays in PrinevikMainLangSetBtn and pTempOffset in
	 * PrinevikMainBtnInit.
	 */
	private int[] pMainMenuBtnArray = new int[]{	R.id.main_bianhao,
														R.id.main_quzhong,
														R.id.main_paihang,
														R.id.main_gexing,
														R.id.main_xinge,
														R.id.main_geming,
														R.id.main_yuzhong,
														R.id.main_xiai
														};
	/**
	 * One looping bob animation per main button. PrinevikMainBtnInit creates them, and
	 * PrinevikMainMenuEnter stops or restarts them.
	 */
	private TranslateAnimation[] tPrinevikMainAni = new TranslateAnimation[8];
	
	View.OnClickListener PrinevikMainBtnClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Text sizes are reapplied before every menu entry.
			set_text_size();
			switch(v.getId())
			{
			case R.id.main_bianhao:
				PrinevikEnterMenu(dPrinevikMenuId_Bianhao);
				break;
			case R.id.main_xiai:
				PrinevikEnterMenu(dPrinevikMenuId_XiAi);
				break;
			case R.id.main_quzhong:
				PrinevikEnterMenu(dPrinevikMenuId_Quzhong);
				break;
			case R.id.main_paihang:
				PrinevikEnterMenu(dPrinevikMenuId_Paihang);
				break;
			case R.id.main_gexing:
				PrinevikEnterMenu(dPrinevikMenuId_Gexing);
				break;
			case R.id.main_xinge:
				PrinevikEnterMenu(dPrinevikMenuId_Xinge);
				break;
			case R.id.main_geming:
				PrinevikEnterMenu(dPrinevikMenuId_Geming);
				break;
			case R.id.main_yuzhong:
				PrinevikEnterMenu(dPrinevikMenuId_Yuzhong);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Static, so it is shared by all instances of the activity.
	 */
	private static LinkedList<MovieInfo> tVideoList = new LinkedList<MovieInfo>();
	private VideoView tMtvVideo;
	/**
	 * Index into tVideoList of the file now playing.
	 */
	private int tVideoCurLocate = 0;
	
	private class MovieInfo
	{
		String path;
		String displayName;
	};
	
	// 收集目录下的视频文件
	private void VideoGetTotal(final LinkedList<MovieInfo> pOutputList, File tInputPath)
	{
		// The filter adds each match to pOutputList as it goes; the array that listFiles returns
		// is not used. The extension starts at the first dot, so clip.mp4 is collected while
		// a.b.mp4 yields .b.mp4 and is skipped. Subfolders are not entered.
		tInputPath.listFiles(new FileFilter()
			{
				public boolean accept(File file)
				{
					if (!file.isDirectory())
					{
						String name = file.getName();
						int dotIndex = name.indexOf('.');
						if (dotIndex != -1)
						{
							name = name.substring(dotIndex);
							if (name.equalsIgnoreCase(".mp4") ||  	// mp4格式
								name.equalsIgnoreCase(".mov") ||
								name.equalsIgnoreCase(".3gp") ||
								name.equalsIgnoreCase(".mkv") ||
								name.equalsIgnoreCase(".avi") ||
								name.equalsIgnoreCase(".mpg"))
							{
								MovieInfo mi = new MovieInfo();
								mi.displayName = file.getName();
								mi.path = file.getAbsolutePath();
								pOutputList.add(mi);
								return true;
							}
						}
					}
					return false;
				}
			});
		
	}
	private String VideoGetCurrentFile(int tInputNextOrNot)
	{
		// A nonzero argument advances, wrapping to 0 after the last entry: with 3 files, index 2
		// moves to 0. The list must not be empty; the callers check its size first.
		if( tInputNextOrNot != 0 )
		{
			tVideoCurLocate++;
			if( tVideoCurLocate >= tVideoList.size() )
			{
				tVideoCurLocate = 0;
			}
		}
		
		return tVideoList.get(tVideoCurLocate).path;
	}
	private void VideoPlayNext(int tInputNextOrNot)
	{
		// Does nothing while the list is empty.
		if( tVideoList.size() > 0 )
		{
			tMtvVideo.setVideoPath(VideoGetCurrentFile(tInputNextOrNot));
			tMtvVideo.start();
		}
	}
	private void VideoPlayPause()
	{
		if( tVideoList.size() > 0 )
		{
			tMtvVideo.pause();
		}
	}
	private void VideoPlayResume()
	{
		if( tVideoList.size() > 0 )
		{
			tMtvVideo.start();
		}
	}
	XiAiView xiAiView;
	ImageButton[] buttons;
	List list;
	int screenX,screenY;
	
	
	private void PrinevikPopWinClose()
	{
		tPrinevikPopWin.Close();
	}
	
	private void PrinevikPopWinInit()
	{
		tPrinevikPopWin = new PrinevikPopWin(this,tLanguage);
	}
	
	public void PrinevikVolVal(int tInputVolVal)
	{
		tVolVal = tInputVolVal;
	}
	
	private void PrinevikTunerInit()
	{
		// The tuner starts with the current volume and reports changes to PrinevikTunerCallBack.
		tPrinevikTuner = new PrinevikTuner(this,PrinevikTunerCallBack,tLanguage,tVolVal);
	}
	
	private void PrinevikSrfClose()
	{
		tPrinevikSrf.Close();
	}
	
	private void PrinevikSrfInit()
	{
		tPrinevikSrf = new PrinevikSrf(this,tLanguage);
	}
	
	RelativeLayout tMainRectLayout;
	private void PrinevikUpdateYidianNum()
	{
		// On the main and singer menus only the count is refreshed. On every other menu
		// tPrinevikList.Update runs first.
		switch(tPrinevikMenuFlag)
		{
		case dPrinevikMenuId_Main:
			break;
		case dPrinevikMenuId_Gexing:
			break;
		default:
			tPrinevikList.Update();
			break;
		}
		
		// 更新已选数字
		int tTempYidianNum = tPrinevikList.RetYidianNum();
		
		// The count shown is the selected songs plus one when RetPlayingName returns anything
		// other than the " " compared here. For example, 4 selected with a song playing shows 5.
		if( tPrinevikList.RetPlayingName() != " " )
		{
			tTempYidianNum++;
		}
		
		TextView tTempTextView = (TextView)findViewById(R.id.sys_yixuan_num);
		String tTempString = new StringBuilder().append(tTempYidianNum).toString();
		tTempTextView.setText(tTempString);
	}
	
	private void PrinevikYidianListClose()
	{
		tPrinevikYidianList.Close();
	}
	
	// 已选列表
	private void PrinevikYidianListShow()
	{
		tPrinevikYidianList.Show();
	}
	
	private void PrinevikYidianLangSet(int tInputLanguage)
	{
		tPrinevikYidianList.SetLanguage(tInputLanguage);
	}
	
	// 显示下载状态
	private void PrinevikShowDownLoadStatus(int tInputFlag,int tInputRate)
	{
		String tTempString;
		// Flag -1 clears the top text and forgets the last rate. Flags 0 and 1 draw song- or
		// singer-list progress, but only when the rate differs from the last one drawn; any other
		// case returns without drawing. Example: flag 1 with rate 40 in English gives "SingerList
		// Downloading...(40%)", and a second 40 is skipped.
		if( tInputFlag < 0 )
		{
			tTempString = " ";
			tDownLoadRatePrev = -1;
		}
		else
		{
			if( (tInputFlag < 2) && (tDownLoadRatePrev != tInputRate) )
			{
				if( tLanguage != PrinevikCommon.dLanguage_En )
				{
					if( tInputFlag == 0 )
					{
						tTempString = "歌曲列表";
					}
					else
					{
						tTempString = "歌星列表";	
					}
					
					tTempString = tTempString + "下载中...";	
				}
				else
				{
					if( tInputFlag == 0 )
					{
						tTempString = "SongList ";
					}
					else
					{
						tTempString = "SingerList ";	
					}
					
					tTempString = tTempString + "Downloading...";
				}
				
				tTempString = tTempString + "("+tInputRate+"%)";
				
				tDownLoadRatePrev = tInputRate;
			}
			else
			{
				return;
			}
		}	
		
		TextView tTempText = (TextView)(findViewById(R.id.top_info));
		
		tTempText.setText(tTempString);
	}
	
	private void PrinevikListInit()
	{
		
		// Top Bar
		ImageButton tTempLeftBtn = (ImageButton)findViewById(R.id.listLeftBtn);
		ImageButton tTempRightBtn = (ImageButton)findViewById(R.id.listRightBtn);
		
		TextView tTempPageNoText = (TextView)findViewById(R.id.listPageNo);
		
		tPrinevikList = new PrinevikList(this,
								tTempLeftBtn,
								tTempRightBtn,
								tTempPageNoText,
								PrinevikListItemClickListen,
								tPrinevikNet);
		
		// 更新已选数字
		PrinevikUpdateYidianNum();
		// 要放在CimovListInit 后
		tPrinevikYidianList = new PrinevikYidianList(this,
												tPrinevikResource,
												(SurfaceView)findViewById(R.id.main_surfaceview),
												(TextView)findViewById(R.id.sys_yixuan_num),
												tPrinevikList,
												tLanguage
												);
		
		
		tPrinevikList_TypeBtn = (ImageButton)findViewById(R.id.listType);
		tPrinevikList_CntBtn = (ImageButton)findViewById(R.id.listCnt);
		tPrinevikList_SeekBtn = (ImageButton)findViewById(R.id.listSeek);
		
		tPrinevikList_TitleText = (TextView)findViewById(R.id.main_type_text);
		
		
		
		tMainRectLayout = (RelativeLayout)findViewById(R.id.mainRect);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The list sits 21% of the screen height below the top of mainRect: on an 800-pixel-high
		// screen the margin is 800*210/1000 = 168 px. screenY must already be set by
		// setScreenXAndY.
		layoutParams.setMargins(0, screenY*210/1000, 0, 0);
		tMainRectLayout.addView(tPrinevikList, new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams)layoutParams));
		
		// 飞动效果
		tPrinevikFligeSurface = new PrinevikFligeSurface(this,(SurfaceView)findViewById(R.id.main_surfaceview),tPrinevikResource.getDimensionPixelSize(R.dimen.List_song_item_width),tPrinevikResource.getDimensionPixelSize(R.dimen.List_song_item_height));
		addContentView(tPrinevikFligeSurface.RetView(),  
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
						 ViewGroup.LayoutParams.WRAP_CONTENT));
		
	}
	
	private void PrinevikMenu_SongListInit()
	{
		tPrinevikMenu_SongList = new PrinevikMenu_SongList(this,
											tPrinevikList,
											tPrinevikPopWin,
											tPrinevikSrf,
											tPrinevikList_TitleText,
											tPrinevikList_TypeBtn,tPrinevikList_CntBtn,tPrinevikList_SeekBtn,
										tLanguage);
		
	}
	private void PrinevikMenu_SingerListInit()
	{
		tPrinevikMenu_SingerList = new PrinevikMenu_SingerList(this,
											tPrinevikList,
											tPrinevikPopWin,
											tPrinevikSrf,
											tPrinevikList_TitleText,
											tPrinevikList_TypeBtn,
											tPrinevikList_SeekBtn,
										tLanguage);
	}
	
	private void PrinevikMenuLangSet(int tInputLanguage)
	{
		// Pushes the language to both menus and both pop-ups.
		tPrinevikMenu_SongList.SetLanguage(tInputLanguage);
		tPrinevikMenu_SingerList.SetLanguage(tInputLanguage);
		tPrinevikSrf.SetLanguage(tInputLanguage);
		tPrinevikPopWin.SetLanguage(tInputLanguage);
	}
	
	// 进入菜单
	private void PrinevikEnterMenu(int tInputMenuFlag)
	{
		// Re-entering the current menu does nothing. Otherwise the old menu is closed according to
		// its kind: the main menu's buttons are stopped and disabled, the singer list closes, and
		// every other id, XiAi included, closes the song list.
		if( tInputMenuFlag != tPrinevikMenuFlag )
		{
			PrinevikPopWinClose();
			PrinevikSrfClose();
			
			switch(tPrinevikMenuFlag)
			{
			case dPrinevikMenuId_Main:
				PrinevikMainMenuEnter(0);
				break;
			case dPrinevikMenuId_Gexing:
				tPrinevikMenu_SingerList.Close();
				break;
			default:
				tPrinevikMenu_SongList.Close();
				break;
			}
			
			tPrinevikMenuFlag = tInputMenuFlag;

			// The song-list menus share one PrinevikMenu_SongList and differ only in the list flag
			// set before Show(0).
			switch(tPrinevikMenuFlag)
			{
				case dPrinevikMenuId_Main:
				PrinevikMainMenuEnter(1);
				break;
			case dPrinevikMenuId_Quzhong:
				tPrinevikMenu_SongList.SetCurrentMenuFlag(PrinevikMenu_SongList.dPrinevikList_QuZhong);
				tPrinevikMenu_SongList.Show(0);
				break;
			case dPrinevikMenuId_Bianhao:
				tPrinevikMenu_SongList.SetCurrentMenuFlag(PrinevikMenu_SongList.dPrinevikList_BianMa);
				tPrinevikMenu_SongList.Show(0);
				break;
			case dPrinevikMenuId_Paihang:
				tPrinevikMenu_SongList.SetCurrentMenuFlag(PrinevikMenu_SongList.dPrinevikList_PaiHang);
				tPrinevikMenu_SongList.Show(0);
				break;
			case dPrinevikMenuId_Gexing:
				tPrinevikMenu_SingerList.Show(0);
				break;
			case dPrinevikMenuId_Xinge:
				tPrinevikMenu_SongList.SetCurrentMenuFlag(PrinevikMenu_SongList.dPrinevikList_XinGe);
				tPrinevikMenu_SongList.Show(0);
				break;
			case dPrinevikMenuId_Geming:
				tPrinevikMenu_SongList.SetCurrentMenuFlag(PrinevikMenu_SongList.dPrinevikList_GeMing);
				tPrinevikMenu_SongList.Show(0);
				break;
			case dPrinevikMenuId_Yuzhong:
				tPrinevikMenu_SongList.SetCurrentMenuFlag(PrinevikMenu_SongList.dPrinevikList_YuZhong);
				tPrinevikMenu_SongList.Show(0);
				break;
			case dPrinevikMenuId_Gexing_Song:
				// tPrinevikListItem holds the singer picked in the item click handler.
				tPrinevikMenu_SongList.SetSpecItem(tPrinevikListItem);
				tPrinevikMenu_SongList.SetCurrentMenuFlag(PrinevikMenu_SongList.dPrinevikList_Singer_Song);
				tPrinevikMenu_SongList.Show(0);
				break;
			case dPrinevikMenuId_XiAi:
				// XiAi uses its own view inside mainRect and is handed the three list buttons.
				xiAiView.showXiAiView(tMainRectLayout,tLanguage, tPrinevikList_TypeBtn, tPrinevikList_CntBtn, tPrinevikList_SeekBtn);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Order matters. The pop window and Srf are passed to the menu constructors, PrinevikListInit
	 * looks up the title and list buttons they take, and XiAiView needs the song list.
	 */
	private void PrinevikMenuInit()
	{
		// 弹出框初始化
		PrinevikPopWinInit();
		
		PrinevikSrfInit();
		
		// 列表初始化
		PrinevikListInit();
		
		PrinevikMainBtnInit();
		
		PrinevikMenu_SingerListInit();
		PrinevikMenu_SongListInit();
		xiAiView = new XiAiView(getApplicationContext(), tPrinevikMenu_SongList, buttons);
	}
	
		
	private void PrinevikLanguageInit()
	{		
		// The path is relative, and only its parent folder is tested. When the folder exists the
		// file is parsed, and if the file itself is missing ParseLanguage returns with tLanguage
		// unchanged. When the folder is missing, English is written, which creates the folder.
		String tTempFileName = "sdcard/language.txt";
		File tTempFile = new File(tTempFileName);
		
		if( tTempFile.getParentFile().exists() )
		{
			ParseLanguage();
		}
		else
		{
			SaveLanguageEn();
		}
	}
	
	private void ParseLanguage()
	{
		// Up to 128 bytes are read; the extra room lets a 0 be stored after the data.
		byte[] pTempBuffer = new byte[130];
		FileInputStream tTempInputFile;
		
		String tTempFileName = "sdcard/language.txt";
		
		try
		{
			tTempInputFile = new FileInputStream(new File(tTempFileName));
		}
		catch (FileNotFoundException e)
		{
			return;
		}
	
		try
		{
			// 读取文件内容
			int tTempSize = tTempInputFile.read(pTempBuffer,0,128);
			
			if( tTempSize >= 0 )
			{
				pTempBuffer[tTempSize] = 0;
				
				// 取 "language=" 之后的内容
				String tTempString = new String(pTempBuffer,0,tTempSize,"UTF-8");
				// The text after the last "language=", found case-insensitively, must equal "En"
				// exactly. Anything else, including a trailing newline, selects Chinese:
				// language=En gives English and language=Ch gives Chinese.
				String tTempNewString = tTempString.substring(tTempString.toLowerCase().lastIndexOf("language=") + 9);
	
				if (tTempNewString != null) 
				{
					if( tTempNewString.equals("En") )
					{
						tLanguage = PrinevikCommon.dLanguage_En;
					}
					else
					{
						tLanguage = PrinevikCommon.dLanguage_Ch;
					}
				}
			}
			
			tTempInputFile.close();
		}
		catch (IOException e)
		{
		}
	}
	
	/**
	 * Creates the folder if needed and overwrites the file with the given text. tLanguage is set
	 * only after the file opens, so if creating or opening the file throws, the language stays as
	 * it was. Only "language=En" selects English.
	 */
	private void SaveLanguage(String tTempString)
	{
		String tTempFileName = "sdcard/language.txt";
		
		File tTempFile = new File(tTempFileName);
		
		if( !tTempFile.getParentFile().exists() )
		{
			tTempFile.getParentFile().mkdir();
		}
		
		FileOutputStream tTempFileStream;
		
		try
		{
			tTempFile.createNewFile();
			tTempFileStream = new FileOutputStream(tTempFile,false);
			
			if( tTempString.equals("language=En") )
			{
				tLanguage = PrinevikCommon.dLanguage_En;
			}
			else
			{
				tLanguage = PrinevikCommon.dLanguage_Ch;
			}
			
			// Writes length() bytes of the default encoding; the two texts passed here are ASCII,
			// so the counts agree.
			tTempFileStream.write(tTempString.getBytes(),0,tTempString.length());
			
			tTempFileStream.flush();
			tTempFileStream.close();	
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void SaveLanguageEn()
	{
		String tTempString = "language=En";
		
		SaveLanguage(tTempString);	
	}
	private void SaveLanguageCh()
	{
		String tTempString = "language=Ch";
		
		SaveLanguage(tTempString);	
	}
	
	/**
	 * Tells receivers of these two broadcast actions about the change; the intent carries nothing
	 * else.
	 */
	private void setXiAiViewLang(int tInputLang){
		if(tInputLang == PrinevikCommon.dLanguage_En){
			//..英
			sendBroadcast(new Intent().setAction("changelanguagetoen"));
		}else{
			//...中
			sendBroadcast(new Intent().setAction("changelanguagetoch"));
		}
	}
	
	private void PrinevikTopLangSetBtn(int tInputLang)
	{
		// Sets the up and pressed images of the home, back and language buttons through
		// SetTouchListen; the choice follows tLanguage.
		final int[] pTempBtnArray = new int[]{R.id.top_shouye,
		         R.id.top_fanhui,
		         R.id.top_language};
		
		final int[] pTempUpPic_ChArray = new int[]{R.drawable.top_home,
		         R.drawable.top_back,
		         R.drawable.top_lang_en};
		
		final int[] pTempDownPic_ChArray = new int[]{ R.drawable.top_home_down,
		         R.drawable.top_back_down,
		         R.drawable.top_lang_down_en};
		
		final int[] pTempUpPic_EnArray = new int[]{R.drawable.top_home_en,
		         R.drawable.top_back_en,
		         R.drawable.top_lang_ch};
		
		final int[] pTempDownPic_EnArray = new int[]{R.drawable.top_home_down_en,
		         R.drawable.top_back_down_en,
		         R.drawable.top_lang_down_ch};
		
		for (int i = 0; i < 3; i++)
		{
			ImageButton tTempButton = (ImageButton)findViewById(pTempBtnArray[i]);   
			
			int tTempImageId,tTempImageDown_Id;
			
			switch(tLanguage)
			{
			case PrinevikCommon.dLanguage_En:
				tTempImageId = pTempUpPic_EnArray[i];
				tTempImageDown_Id = pTempDownPic_EnArray[i];
				break;
			default:
				tTempImageId = pTempUpPic_ChArray[i];
				tTempImageDown_Id = pTempDownPic_ChArray[i];
				break;
			}
			
			tPrinevikCom.SetTouchListen(tTempButton, 
             		pTempBtnArray[i], 
             		tTempImageId,
             		tTempImageDown_Id);
		}
	}
	/**
	 * Wires all three top buttons to PrinevikTopBtnClickListen, then draws their images.
	 */
	private void PrinevikTopBarInit()
	{
		// Top Bar
		final int[] pTempBtnArray = new int[]{R.id.top_shouye,
						         R.id.top_fanhui,
						         R.id.top_language};
		// 顶部按钮初始化
		for (int i = 0; i < 3; i++)
		{
			ImageButton tTempButton = (ImageButton)findViewById(pTempBtnArray[i]);   
	
			tTempButton.setOnClickListener(PrinevikTopBtnClickListen);
		}
		
		// 语言按键图标设置，菜单界面初始化
		PrinevikTopLangSetBtn(tLanguage);
	}
	
	
int tPrinevikBatteryChargeFlag = -1;	// -1:Init Value 0:Bat 1:Ac
int tPrinevikBatteryLevel = 0;			//	0:<=20%	1:<=40%	2:<=60%	3:<=80% 4:<=95% 5:>95%
/**
 * Step of the charging animation; PrinevikBatteryShow advances it once per battery message.
 */
int tPrinevikBatteryCurLevel = 0;
/**
 * Kept so onDestroy can unregister it.
 */
BroadcastReceiver tBatteryReceiver = null;
/**
 * While playing (0) the button shows the pause picture, and while paused the play picture, in the
 * current language.
 */
private void PrinevikSysShowPlayStatus()
{
ImageButton tTempBtn = (ImageButton)findViewById(R.id.sys_zanting);
  int tTempImgId;
switch(tLanguage)
              {
              case PrinevikCommon.dLanguage_En:             
                              if(tPrinevikPlayStatus == 0)
                              {
                                                    tTempImgId = R.drawable.sys_pause_en;
                              }
                              else
                              {
                                                    tTempImgId = R.drawable.sys_play_en;
                              }
                             break;                
              default:
                             if(tPrinevikPlayStatus == 0)
                             {
                             tTempImgId = R.drawable.sys_pause1;
                             }
                             else
                             {
                                 tTempImgId = R.drawable.sys_play;
                             }                 
                             break;
            }
    tPrinevikCom.ImageBtnChangePic(tTempBtn, tTempImgId,1);
}
/**
 * Yuanchang 1 shows the banchang picture and 0 the yuanchang picture, so the button carries the
 * name of the other state.
 */
private void PrinevikSysShowVoiceStatus()
{
      
ImageButton tTempBtn = (ImageButton)findViewById(R.id.sys_bangchan);

int tTempImageId;
switch(tLanguage)
{
case PrinevikCommon.dLanguage_En:               
                  if(tPrinevikVolYuanchang == 0)
                  {
                    tTempImageId = R.drawable.sys_yuanchang_en;
                   }
                   else
                   {
                            tTempImageId = R.drawable.sys_banchang_en;
                   }
      break;
default:         
      if(tPrinevikVolYuanchang == 0)
     {
       tTempImageId = R.drawable.sys_yuanchang;
      }
     else
    {
       tTempImageId = R.drawable.sys_banchang;
     }      
break;
}
tPrinevikCom.ImageBtnChangePic(tTempBtn, tTempImageId,1);
}
/**
 * Unmuted shows the mute picture; muted shows muteon.
 */
private void PrinevikSysShowMuteStatus()
{
    
ImageButton tTempBtn = (ImageButton)findViewById(R.id.sys_jingyin);
int tTempImageId;

switch(tLanguage)
{
case PrinevikCommon.dLanguage_En:
                  if(tPrinevikMuteFlag == 0)
                 {
                      tTempImageId = R.drawable.sys_mute_en;
                  }
                  else
                 {
                    tTempImageId = R.drawable.sys_muteon_en;                               
                 }
               break;
default:     
                 if(tPrinevikMuteFlag == 0)
                {
                  tTempImageId = R.drawable.sys_mute;
                  }
                 else
                 {
                    tTempImageId = R.drawable.sys_muteon;                               
                 }        
             break;
}
tPrinevikCom.ImageBtnChangePic(tTempBtn, tTempImageId,1);
}
/**
 * Acts only when paused: it sets the status to playing and redraws. Callers use it after Next,
 * Repeat and Resume.
 */
private void PrinevikChangePlayStatus()
{
         if(tPrinevikPlayStatus != 0)
         {
                  tPrinevikPlayStatus = 0;
                
                  PrinevikSysShowPlayStatus();
         }
}
	private void PrinevikSysLangSetBtn(int tInputLang)
	{
		 // The three picture arrays below line up with these ten buttons by index.
		 final int[] pTempBtnArray = new int[]{R.id.sys_next,
			     R.id.sys_repeat,
			     R.id.sys_bangchan,
			     R.id.sys_zanting,
			     R.id.sys_jingyin,
			     R.id.sys_down,
			     R.id.sys_yingliang,
			     R.id.sys_up,
			     R.id.sys_tiaoyin,
			     R.id.sys_yixuan};
			 
		 final int[] pTempUpPic_ChArray = new int[]{R.drawable.sys_next,
			     R.drawable.sys_repeat,
			     R.drawable.sys_banchang,
			     R.drawable.sys_pause1,
			     R.drawable.sys_mute,
			     R.drawable.sys_down,
			     R.drawable.sys_yingliang,
			     R.drawable.sys_up,
			     R.drawable.sys_tune,
			     R.drawable.sys_selected};
	 
		 final int[] pTempDownPic_ChArray = new int[]{R.drawable.sys_next_down,
			     R.drawable.sys_repeat_down,
			     0,0,0,0,0,0,0,
			     R.drawable.sys_selected_down};
		 
		 final int[] pTempUpPic_EnArray = new int[]{R.drawable.sys_next_en,
			     R.drawable.sys_repeat_en,
			     R.drawable.sys_banchang_en,
			     R.drawable.sys_pause_en,
			     R.drawable.sys_mute_en,
			     R.drawable.sys_down,
			     R.drawable.sys_yingliang_en,
			     R.drawable.sys_up,
			     R.drawable.sys_tune_en,
			     R.drawable.sys_selected_en};
	 
		 final int[] pTempDownPic_EnArray = new int[]{R.drawable.sys_next_down_en,
			     R.drawable.sys_repeat_down_en,
			     0,0,0,0,0,0,0,
			     R.drawable.sys_selected_down_en};
		 
		for (int i = 0; i < 10; i++)
		{
			ImageButton tTempButton = (ImageButton)findViewById(pTempBtnArray[i]);   
			
			int tTempUpId,tTempDownId;
			switch(tInputLang)
			{
			case PrinevikCommon.dLanguage_En:
				tTempUpId = pTempUpPic_EnArray[i];
				tTempDownId = pTempDownPic_EnArray[i];
				break;
			default:
				tTempUpId = pTempUpPic_ChArray[i];
				tTempDownId = pTempDownPic_ChArray[i];
				break;
			}
			
			// Only next, repeat and the selected button get a pressed image via SetTouchListen.
			// The rest get a plain background, so the zeros in the pressed arrays are never read.
			switch(pTempBtnArray[i])
			{
			case R.id.sys_next:
			case R.id.sys_repeat:
			case R.id.sys_yixuan:
				{
					tPrinevikCom.SetTouchListen(tTempButton, 
					pTempBtnArray[i], 
					 tTempUpId,
					 tTempDownId);
				}
				break;
			default:
				tTempButton.setBackgroundResource(tTempUpId);
				break;
			}
			
		}
		
		// The loop set the default pictures, which match playing, yuanchang 1 and unmuted. These
		// calls redraw the three toggles from their flags; if playback is paused,
		// PrinevikChangePlayStatus also switches the flag back to playing.
		PrinevikChangePlayStatus();
		PrinevikSysShowVoiceStatus();
		PrinevikSysShowMuteStatus();
	}
	private void PrinevikSysBarInit()
	{
		// System Bar
		final int[] pTempBtnArray = new int[]{R.id.sys_next,
		         R.id.sys_repeat,
		         R.id.sys_bangchan,
		         R.id.sys_zanting,
		         R.id.sys_jingyin,
		         R.id.sys_down,
		         R.id.sys_yingliang,
		         R.id.sys_up,
		         R.id.sys_tiaoyin,
		         R.id.sys_yixuan};
		
		// Every system bar button shares one click listener that branches on the view id.
		for (int i = 0; i < 10; i++)
		{
			ImageButton tTempButton = (ImageButton)findViewById(pTempBtnArray[i]);   
			tTempButton.setOnClickListener(PrinevikSysBtnClickListen);
		}
		
		// 系统语言及图标设置
		PrinevikSysLangSetBtn(tLanguage);
	}
	private void PrinevikMainMenuEnter(int tInputEnterOrNot)
	{
		// 0 leaves the main menu by stopping the animations and disabling the buttons; 1 returns
		// to it by restarting them and enabling the buttons. The count 8 matches pMainMenuBtnArray
		// and tPrinevikMainAni.
		for(int i=0;i<8;i++)
		{
			ImageButton tTempButton = (ImageButton)findViewById(pMainMenuBtnArray[i]);
			if( tInputEnterOrNot == 0 )
			{
				tPrinevikMainAni[i].cancel();
				tTempButton.clearAnimation();
				
				tPrinevikCom.SetViewEnable(tTempButton, 0);
			}
			else
			{
				tPrinevikMainAni[i].reset();
				tTempButton.setAnimation(tPrinevikMainAni[i]);
				tPrinevikMainAni[i].start();
				tPrinevikCom.SetViewEnable(tTempButton, 1);
			}
		}
	}
	/**
	 * Index i matches pMainMenuBtnArray. Only dLanguage_Ch picks the Chinese pictures; any other
	 * value picks the English ones.
	 */
	private void PrinevikMainLangSetBtn(int tInputLang)
	{
		final int[] pTempImage_ChId = new int[]{R.drawable.main_bianhao,
								 R.drawable.main_quzhong,
								 R.drawable.main_paihang,
								 R.drawable.main_gexing,
								 R.drawable.main_xinge,
								 R.drawable.main_geming,
								 R.drawable.main_yuzhong,
									R.drawable.xiaifang};
		
		final int[] pTempImage_EnId = new int[]{R.drawable.main_bianhao_en,
								 R.drawable.main_quzhong_en,
								 R.drawable.main_paihang_en,
								 R.drawable.main_gexing_en,
								 R.drawable.main_xinge_en,
								 R.drawable.main_geming_en,
								 R.drawable.main_yuzhong_en,
									R.drawable.xiaigequjian1};
		
		for(int i=0;i<8;i++)
		{
			ImageButton tTempButton = (ImageButton)findViewById(pMainMenuBtnArray[i]);
		
			if( tInputLang == PrinevikCommon.dLanguage_Ch )
			{
				tTempButton.setBackgroundResource(pTempImage_ChId[i]);
			}
			else
			{
				tTempButton.setBackgroundResource(pTempImage_EnId[i]);
			}
		}
	}
	private void PrinevikMainBtnInit()
	{
		
		// Each button bobs vertically by its offset in pixels and back, 3 s each way, forever. The
		// first button moves 8 px down and returns; the second moves 12 px up.
		int[] pTempOffset	= new int[]{8,-12,-10,10,8,-12,-10,10};
		
		PrinevikMainLangSetBtn(tLanguage);
		
		for(int i=0;i<8;i++)
		{
			ImageButton tTempButton = (ImageButton)findViewById(pMainMenuBtnArray[i]);
			tTempButton.setOnClickListener(PrinevikMainBtnClickListen);
			
			tPrinevikMainAni[i] = new TranslateAnimation(0,0, 0,pTempOffset[i]); // 振动的幅度
			tPrinevikMainAni[i].setDuration(3000);  					// 振动的快慢
			tPrinevikMainAni[i].setRepeatCount(-1);  					// 无限循环
			tPrinevikMainAni[i].setRepeatMode(Animation.REVERSE);     // 动画的反向播放
			tTempButton.setAnimation(tPrinevikMainAni[i]);
			tPrinevikMainAni[i].start();
		}
	}

	/**
	 * Created with the activity and started at the end of onCreate.
	 */
	private PrinevikKeeperThread prinevikKeeperThread = new PrinevikKeeperThread();
	
	// 状态栏显示方法
	Handler PrinevikKeeperMsgHandler = new Handler()
	{
		public void handleMessage(Message tMsg)
		{
			switch(tMsg.what)
			{
			case 0:	// Set battery status
				PrinevikBatteryShow();
				break;
			case 1:	// Check connection and send heartbeat
				{
					// The alive check runs only while connected (flag 0 or more), and a nonzero
					// result marks the link down. KeepAlive is sent either way, and then the Wi-Fi
					// icon is refreshed.
					if( tPrinevikNet.RetConnectFlag() >= 0 )
					{
						if( tPrinevikNet.PrinevikRcvKeeperAliveCheck() != 0 )
						{
							tPrinevikNet.SetNetDisconnect();
						}
					}
					
					tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_KeepAlive);
				}
				
				PrinevikWifiShow();
				break;
			case 2:	// Net setup tick
				tPrinevikNetSetup.Tick();
				break;
			case 3:	// Set Acquire Wifi Lock
				PrinevikWifiAcquireLock();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 1 between screen off and user present, set by ScreenOnReceiver; the keeper thread slows down
	 * while it is set.
	 */
	private int tEnterSleepMode = 0;
	private volatile int tKeeperExitFlag = 0;	// 1 after onDestroy: the keeper thread ends
	
	private class PrinevikKeeperThread extends Thread
	{
		public void run()
		{
			int tTempTick = 0;
			int i;
			Message tTempMsg;
			
			// Runs off the UI thread and only counts and posts messages; all view and network work
			// happens in PrinevikKeeperMsgHandler on the UI thread. While awake, each 1 s pass posts
			// 2 (net setup tick) and, once a battery broadcast has arrived, 0 (battery). It posts
			// 1 (heartbeat) when the tick is 0 or 5, so every 5 s. While asleep it wakes every 2
			// s. It ends after onDestroy.
			while( tKeeperExitFlag == 0 )
			{
				if( tEnterSleepMode != 0 )
				{
					// Asleep, the tick counts up to 40 from wherever the awake loop left it
					// (0..9), one step per 2 s. At 40 it posts the Wi-Fi lock message once and
					// moves to 41, where it stays. Starting from tick 0, that is 80 s after screen
					// off.
					if( tTempTick < 40 )
					{
						tTempTick++;
					}
					else if( tTempTick == 40 )	// Delay 80s to acquire wifi lock
					{
						tTempMsg = new Message();
						tTempMsg.what = 3;
						PrinevikKeeperMsgHandler.sendMessage(tTempMsg);
						tTempTick++;
					}
					
					try
					{
						Thread.sleep(2000);				
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					for(i=0;i<3;i++)
					{
						int tTempFlag = -1;
						
						switch(i)
						{
						case 0:	// 1s
							if( tPrinevikBatteryChargeFlag >= 0 )
							{
								tTempFlag = 0;
							}
							break;
						case 1:	// 1s
							tTempFlag = 2;
							break;
						case 2:	// 5s
							if((tTempTick % 5) == 0 )
							{
								tTempFlag = 1;
							}
							break;
						default:
							break;
						}
						
						if( tTempFlag >= 0 )
						{
							tTempMsg = new Message();
							tTempMsg.what = tTempFlag;
							PrinevikKeeperMsgHandler.sendMessage(tTempMsg);
						}
					}
					
					// A tick left above 9 by sleep mode is reset to 0 here after one pass.
					if( ++tTempTick >= 10 )
					{
						tTempTick = 0;
					}
					
					try
					{
						Thread.sleep(1000);				
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
/**
 * Runs for each keeper message 0, so only after the first battery broadcast has set the charge
 * flag.
 */
private void PrinevikBatteryShow()
{
	ImageButton tTempButton = (ImageButton)findViewById(R.id.top_battery);
	int tTempImageId;
			
	// Flag 0 means on battery: the picture follows the level directly, with tPrinevikBatteryLevel
	// 0..5 indexing the six images.
	if( tPrinevikBatteryChargeFlag == 0 )
	{
		// 0:0-20 1:20-40 2:40-60 3:60-80 4:80-95 5:95-100
		int[] pTempImageTable = new int[]{R.drawable.sys_battery_0,R.drawable.sys_battery_20,R.drawable.sys_battery_40,R.drawable.sys_battery_60,R.drawable.sys_battery_80,R.drawable.sys_battery_100};
		tTempImageId = pTempImageTable[tPrinevikBatteryLevel];
	}
	else
	{
		// The step restarts at the band whenever it is below it. Otherwise it climbs by one and
		// returns to the band once it reaches 6.
		if( tPrinevikBatteryCurLevel < tPrinevikBatteryLevel )
		{
			tPrinevikBatteryCurLevel = tPrinevikBatteryLevel;
		}
		else
		{
			tPrinevikBatteryCurLevel++;
			if( tPrinevikBatteryCurLevel >= 6 )
			{
				tPrinevikBatteryCurLevel = tPrinevikBatteryLevel;
			}
		}
		
		// tPrinevikBatteryCurLevel runs from tPrinevikBatteryLevel up to 5 and then wraps back. That
		// keeps tTempTable within 0..5 minus the level, which matches the table lengths below: 5
		// entries at level 1, 4 at level 2, 2 at level 4. Example at level 2: 0,1,2,3,0 shows
		// charge_40, 40_60, 40_80, 40_100, one step per battery message.
		int tTempTable = tPrinevikBatteryCurLevel-tPrinevikBatteryLevel;
		
		switch(tPrinevikBatteryLevel)
		{
		case 1:	// 20-40
			{
				int[] pTempImageTable = new int[]{R.drawable.sys_battery_charge_20,R.drawable.sys_battery_charge_20_40,R.drawable.sys_battery_charge_20_60,
					R.drawable.sys_battery_charge_20_80,R.drawable.sys_battery_charge_20_100};
				tTempImageId = pTempImageTable[tTempTable];
			}
			break;
		case 2:	// 40-60
			{
				int[] pTempImageTable = new int[]{R.drawable.sys_battery_charge_40,R.drawable.sys_battery_charge_40_60,R.drawable.sys_battery_charge_40_80,
					R.drawable.sys_battery_charge_40_100};
				tTempImageId = pTempImageTable[tTempTable];
			}
			break;
		case 3:	// 60-80
			{
				int[] pTempImageTable = new int[]{R.drawable.sys_battery_charge_60,R.drawable.sys_battery_charge_60_80,
					R.drawable.sys_battery_charge_60_100};
				tTempImageId = pTempImageTable[tTempTable];
			}
			break;
		case 4:	// 80-95
			{
				int[] pTempImageTable = new int[]{R.drawable.sys_battery_charge_80,R.drawable.sys_battery_charge_100};
				tTempImageId = pTempImageTable[tTempTable];
			}
			break;
		case 5:	// 95-100
			// At band 5 the step returns straight to 5, so the picture never changes.
			tTempImageId = R.drawable.sys_battery_charge_100;
			break;
		default:	// 0-20
			// Band 0 has six steps: step 0 shows the plain 0 picture, and steps 1..5 map to charge
			// table entries 0..4, so step 3 shows charge_20_60.
			if( tTempTable == 0 )
			{
				tTempImageId = R.drawable.sys_battery_0;
			}
			else
			{
				--tTempTable;
				
				int[] pTempImageTable = new int[]{R.drawable.sys_battery_charge_20,R.drawable.sys_battery_charge_20_40,R.drawable.sys_battery_charge_20_60,
						R.drawable.sys_battery_charge_20_80,R.drawable.sys_battery_charge_20_100};
					tTempImageId = pTempImageTable[tTempTable];
			}
			break;
		}
	}
	
	// Made visible on the first call; PrinevikBattery hid it.
	if( tTempButton.getVisibility() == ImageButton.INVISIBLE )
	{
		tTempButton.setVisibility(ImageButton.VISIBLE);
	}
			// 设置图片
	tTempButton.setBackgroundResource(tTempImageId);
}
private void PrinevikBattery()
{
	ImageButton tTempButton = (ImageButton)findViewById(R.id.top_battery);
	
	// Hidden until the first battery broadcast; PrinevikBatteryShow makes it visible.
	tTempButton.setVisibility(ImageButton.INVISIBLE);
	
	// Only stores the level band and the charge flag; drawing happens on the next keeper tick. The
	// percentage is level*100/scale with integer division, and each band needs a strictly greater
	// value: 57% gives band 2, and exactly 20% gives band 0. Only BATTERY_STATUS_CHARGING counts
	// as charging, so full and discharging both set 0.
	this.registerReceiver(tBatteryReceiver = new BroadcastReceiver(){
	public void onReceive(Context context, Intent intent) {
	//获取当前电量
	int level = intent.getIntExtra("level", 0);
	//电量的总刻度
	int scale = intent.getIntExtra("scale", 100);

	//获取系统状态
	int status = intent.getIntExtra("status",0);

	//把它转成百分比
	int tTempLevel = (level*100)/scale;

	if( tTempLevel > 95 )
	{
		tPrinevikBatteryLevel = 5;
	}
	else if( tTempLevel > 80 )
	{
		tPrinevikBatteryLevel = 4;
	}
	else if( tTempLevel > 60 )
	{
		tPrinevikBatteryLevel = 3;
	}
	else if( tTempLevel > 40 )
	{
		tPrinevikBatteryLevel = 2;
	}
	else if( tTempLevel > 20 )
	{
		tPrinevikBatteryLevel = 1;
	}
	else
	{
		tPrinevikBatteryLevel = 0;
	}
	
	//判断当前状态是否是正在充电
	if(status ==BatteryManager.BATTERY_STATUS_CHARGING)
	{
		tPrinevikBatteryChargeFlag = 1;
	}
	else
	{
		tPrinevikBatteryChargeFlag = 0;
	}
	}
	}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	
}

private void PrinevikWifiShow()
{
	ImageButton tTempButton = (ImageButton)findViewById(R.id.top_wifi);

	// The picture comes from PrinevikNetSetup on each heartbeat tick. firstSendLock drops to false
	// the first time the picture is one of the four signal images, and nothing in this class sets
	// it back to true.
	int tTempImageId = tPrinevikNetSetup.RetCurSignalImageId();
			// 设置图片
	tTempButton.setBackgroundResource(tTempImageId);
		
	if( firstSendLock == true )
	{
	switch(tTempImageId)
	{
	case R.drawable.sys_wifi_1:	// Wifi	
		firstSendLock = false;
		break;
	case R.drawable.sys_wifi_2:	// Wifi	
		firstSendLock = false;
		break;
	case R.drawable.sys_wifi_3:	// Wifi	
		firstSendLock = false;
		break;
	case R.drawable.sys_wifi_4:	// Wifi	
		firstSendLock = false;
		break;
	default:
		break;
	}		
	}
}
/**
 * Draws the current signal once, and opens the network setup when the icon is tapped.
 */
private void PrinevikWifiInit()
{
	PrinevikWifiShow();

	ImageButton tTempButton = (ImageButton)findViewById(R.id.top_wifi);
	tTempButton.setOnClickListener(new View.OnClickListener()
	{
		public void onClick(View v)
		{
			tPrinevikNetSetup.Show();
		}
	});
}

/**
 * Created in PrinevikSleepManagerStart. While it is null, acquire and release do nothing.
 */
private WifiManager.WifiLock mWifiLock = null;
boolean firstSendLock = true;

/**
 * isHeld prevents a second acquire. Called at start and again 80 s into sleep.
 */
private void PrinevikWifiAcquireLock()
{
	if( mWifiLock != null )
	{
		System.out.println("Acquire Wifi Lock");
		if( mWifiLock.isHeld() == false )
		{
			mWifiLock.acquire();
		}
	}
}

private void PrinevikWifiReleaseLock()
{
	if( mWifiLock != null )
	{
		System.out.println("Release Wifi Lock");
		if( mWifiLock.isHeld() != false )
		{
			mWifiLock.release();
		}	
	}
}
	
BroadcastReceiver mLockUnlockReceiver = null;
int tTempRetCnt = -1;

/**
 * Registers for screen off, screen on and user present, creates the Wi-Fi lock, sets the system
 * screen-off timeout to 5*60*1000 = 300000 ms, and takes the lock at once.
 */
private void PrinevikSleepManagerStart()
{
    if(mLockUnlockReceiver == null)
    {
        mLockUnlockReceiver = new ScreenOnReceiver();
    }
    
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_USER_PRESENT);
    registerReceiver(mLockUnlockReceiver, filter);
    mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock("PrinevikKtv");
		
    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5*60*1000);
	
    PrinevikWifiAcquireLock();
}

/**
 * Undoes PrinevikSleepManagerStart except for the timeout setting, which stays.
 */
private void PrinevikSleepManagerStop()
{
	PrinevikWifiReleaseLock();
	if( mLockUnlockReceiver != null )
	{
		unregisterReceiver(mLockUnlockReceiver);
	}
}

public class ScreenOnReceiver extends BroadcastReceiver {
	/**
	 * Screen on only logs. User present ends sleep mode in the network and in the keeper thread
	 * and drops the Wi-Fi lock. Every other action, which with this filter is screen off, starts
	 * sleep mode; the lock is then taken by the keeper thread after its delay.
	 */
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
			System.out.println("Screen Lock Un Lock ");
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
			System.out.println("Screen User Present");
			
			tPrinevikNet.EnterSleepMode(0);
			PrinevikWifiReleaseLock();
			tEnterSleepMode = 0;
		} else { // 锁屏
			System.out.println("Screen Off");
			
			tPrinevikNet.EnterSleepMode(1);
			
			tEnterSleepMode = 1;
		}
	}
}
	
	
	

/**
 * Back and Menu are consumed and open a non-cancelable quit dialog; all other keys go to the
 * default handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) 
{
	boolean tTempFlag;
	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) 
	{
		final AlertDialog.Builder tTempDialog = new AlertDialog.Builder(PrinevikKtvActivity.this);
		tTempDialog.setMessage((tLanguage == PrinevikCommon.dLanguage_Ch)?"你要退出？":"Are you sure to quit?");
		tTempDialog.setCancelable(false);// 设置不可取消
		
		tTempDialog.setPositiveButton((tLanguage == PrinevikCommon.dLanguage_Ch)?"确定":"Sure", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
				// System.exit ends the process at once, so onDestroy and its cleanup do not run on
				// this path.
				System.exit(0);  
			}
		});
		tTempDialog.setNegativeButton((tLanguage == PrinevikCommon.dLanguage_Ch)?"取消":"Cancel", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});
		tTempDialog.show();
		
		tTempFlag = true;
	} 
	else 
	{
		tTempFlag = super.onKeyDown(keyCode, event);
	}
	return tTempFlag;
} 
	
    /**
     * Stores the display size in pixels both in Content and in this activity's fields.
     */
    private void setScreenXAndY() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Content.screenX = dm.widthPixels;
        Content.screenY = dm.heightPixels;
        screenX = Content.screenX;
        screenY = Content.screenY;
    }
        /**
         * Sizes are in sp and are fixed multiples of Content.textScale: 4 for the info, page and
         * count texts and 5 for the title. With textScale 7.5 they come to 30 sp and 37.5 sp.
         */
        public void set_text_size()
	
	{
		float textScale = Content.textScale;
		TextView tTempTextView = (TextView)findViewById(R.id.top_info);
		tTempTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textScale*4);
		TextView tTempTextView2 = (TextView)findViewById(R.id.main_type_text);
		tTempTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,textScale*5);
		TextView tTempTextView3 = (TextView)findViewById(R.id.listPageNo);
		tTempTextView3.setTextSize(TypedValue.COMPLEX_UNIT_SP,textScale*4);
		TextView tTempTextView4 = (TextView)findViewById(R.id.sys_yixuan_num);
		tTempTextView4.setTextSize(TypedValue.COMPLEX_UNIT_SP,textScale*4);
		
	}
    /**
     * Estimates the screen diagonal in inches from the pixel size and densityDpi, then sets
     * Content.textScale to 4/5 of it. Example: 1280 x 800 at 160 dpi is 8 by 5 inches, a diagonal
     * of about 9.43, giving a scale of about 7.55.
     */
    public void setTextScale() {

		// 得到窗口的大小
		  float width = getWindowManager().getDefaultDisplay().getWidth();
		 float height = getWindowManager().getDefaultDisplay().getHeight();
		// 得到屏幕的分辨率 
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 得到每英寸像素点数(像素密度)
		int dpi = dm.densityDpi;
		// 屏幕对角线长度(英寸)
		float diagonal =(float) Math.sqrt((width/dpi)*(width/dpi)+(height/dpi)*(height/dpi));
         System.out.println("diagonal = "+diagonal);
    	Content.textScale = 4*diagonal/5;
	}

   /**
    * Looks up the table's row in sqlite_master and returns true when its CREATE text contains the
    * column name anywhere, as a LIKE substring. An exception or a missing row gives false.
    */
   private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
	       boolean result = false;
	       Cursor cursor = null;
	    
	         try{
	             cursor = db.rawQuery( "select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"} );
	             if ( null != cursor && cursor.moveToFirst() ){
	                  result = true;
	            }
	         }catch (Exception e) {
	        } 
	
	        return result;
	    }
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must run before set_text_size, which reads Content.textScale. setScreenXAndY supplies
		// the sizes for the bar layout and the list margin.
		setTextScale();
		setScreenXAndY();
		
		// The window dismisses the keyguard and keeps the screen on while this activity is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.main);
		
		// Button slots used by AddWidgetForMain and XiAiView; slots 0 and 1 both hold the language
		// button.
		buttons = new ImageButton[29];
		
		
		buttons[0] = (ImageButton)findViewById(R.id.top_language);
		buttons[1] = (ImageButton)findViewById(R.id.top_language);
		buttons[2] = (ImageButton)findViewById(R.id.top_shouye);	
		buttons[3] = (ImageButton)findViewById(R.id.top_fanhui);
		buttons[4] = (ImageButton)findViewById(R.id.top_battery);
		buttons[5] = (ImageButton)findViewById(R.id.top_wifi);
		
		buttons[6] = (ImageButton)findViewById(R.id.main_bianhao);
		buttons[7] = (ImageButton)findViewById(R.id.main_paihang);
		buttons[8] = (ImageButton)findViewById(R.id.main_xinge);
		buttons[9] = (ImageButton)findViewById(R.id.main_yuzhong);
		buttons[10] = (ImageButton)findViewById(R.id.main_quzhong);
		buttons[11] = (ImageButton)findViewById(R.id.main_gexing);
		buttons[12] = (ImageButton)findViewById(R.id.main_geming);
		buttons[13] = (ImageButton)findViewById(R.id.listType);
		buttons[14] = (ImageButton)findViewById(R.id.listCnt);
		buttons[15] = (ImageButton)findViewById(R.id.listSeek);
		
		buttons[16] = (ImageButton)findViewById(R.id.listLeftBtn);
		buttons[17] = (ImageButton)findViewById(R.id.listRightBtn);
		
		buttons[18] = (ImageButton)findViewById(R.id.sys_next);
		buttons[19] = (ImageButton)findViewById(R.id.sys_repeat);
		buttons[20] = (ImageButton)findViewById(R.id.sys_bangchan);
		buttons[21] = (ImageButton)findViewById(R.id.sys_zanting);
		buttons[22] = (ImageButton)findViewById(R.id.sys_jingyin);
		
		buttons[23] = (ImageButton)findViewById(R.id.sys_down);
		buttons[24] = (ImageButton)findViewById(R.id.sys_yingliang);
		buttons[25] = (ImageButton)findViewById(R.id.sys_up);
		buttons[26] = (ImageButton)findViewById(R.id.sys_tiaoyin);
		buttons[27] = (ImageButton)findViewById(R.id.sys_yixuan);
		buttons[28] = (ImageButton)findViewById(R.id.main_xiai);
		TextView[] mainTextView=new TextView[]{
			(TextView)findViewById(R.id.top_info),
			(TextView)(findViewById(R.id.main_type_text)),
			(TextView)findViewById(R.id.listPageNo),
			(TextView)findViewById(R.id.sys_yixuan_num),
			};
		// Places the buttons and texts into four bars sized from the screen.
		AddWidgetForMain addAllButton = new AddWidgetForMain();
		addAllButton.AddBtnToFirstBar(buttons, screenX, screenY);
		addAllButton.AddBtnToSecondBar(buttons, screenX, screenY);
		addAllButton.AddBtnToThirdBar(buttons, screenX, screenY);
		addAllButton.AddBtnToFourthBar(buttons, screenX, screenY);
		addAllButton.addMainText(mainTextView, screenX, screenY);
		set_text_size();
		tPrinevikResource = getResources();
		
		// 得到每英寸像素点数(像素密度)
		Content.densityDPI = getResources().getDisplayMetrics().densityDpi;
		setTextScale();
		
		// The surface is drawn above the other views and is transparent, so the flying-song
		// animation shows over the list.
		SurfaceView tTempSurfaceView = (SurfaceView)findViewById(R.id.main_surfaceview);
		tTempSurfaceView.setZOrderOnTop(true);
		tTempSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		
		// 多语言初始化
		PrinevikLanguageInit();
		
		// tLanguage is already set for every constructor that takes it. PrinevikNet must exist before
		// PrinevikMenuInit, because PrinevikList receives it.
		tPrinevikNet = new PrinevikNet(this,NetCallBack);
		
		tPrinevikNetSetup = new PrinevikNetSetup(this,tLanguage,tPrinevikNet);
		
		// 主界面初始化
		PrinevikTopBarInit();
		// 主界面系统初始化
		PrinevikSysBarInit();
		
		PrinevikMenuInit();
		// Registers the battery receiver; the keeper thread draws its results.
		PrinevikBattery();
		PrinevikWifiInit();
		PrinevikTunerInit();
		// Started after everything its handler touches exists: tPrinevikNet, tPrinevikNetSetup and the
		// battery fields.
		prinevikKeeperThread.start();
		
		// 屏幕锁定处理
		PrinevikSleepManagerStart();
	}

	@Override
	protected void onDestroy()
	{
		System.out.println("Exit=====");
		
		// Unregisters the screen and battery receivers, releases the Wi-Fi lock and ends the keeper
		// thread before the parts are shut down; the network goes last.
		PrinevikSleepManagerStop();
		unregisterReceiver(tBatteryReceiver);
		// The keeper thread sees this at the top of its next pass, after at most one sleep of 1 or
		// 2 s.
		tKeeperExitFlag = 1;
		
		tPrinevikList.Exit();
		
		PrinevikPopWinClose();
		
		PrinevikSrfClose();
		PrinevikYidianListClose();
		
		tPrinevikFligeSurface.Exit();
		tPrinevikNet.Exit();
		
		super.onDestroy();
	}

}
