/*
 * Shows one button panel at a time in a single shared PopupWindow and reports which button was
 * tapped to the caller. Show works as a toggle: asking for the panel that is already open closes
 * it. Otherwise it closes the old panel, inflates the new layout at a position and size scaled to
 * the screen, runs that panel's widget initializer, and calls SetLanguage. SetLanguage stores the
 * open panel's button ids, normal images, pressed images and button count in shared fields, then
 * binds the click and touch handlers. A tap is matched back to its index in those fields and
 * passed to PrinevikCallBack.
 */
package prinevik.activity.ktv;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import prinevik.RelatetiveLayout.Content;
import prinevik.pop.widget.AddWidgetForCodeType;
import prinevik.pop.widget.AddWidgetForCountType;
import prinevik.pop.widget.AddWidgetForLanguageType;
import prinevik.pop.widget.AddWidgetForRankType;
import prinevik.pop.widget.AddWidgetForSingerType;
import prinevik.pop.widget.AddWidgetForSongType;

public class PrinevikPopWin {
	
	/**
	 * Panel type codes passed to Show. tCurType holds one of these while a panel is open and -1
	 * otherwise; dPrinevikPop_PinYin has no case of its own in any switch.
	 */
	public final static int dPrinevikPop_SingerType = 0;					//歌手大类型
	public final static int dPrinevikPop_YuZhong = 1;							//语言

	public final static int dPrinevikPop_ZiShu = 2;								//字数
	public final static int dPrinevikPop_QvZhong = 3;							//歌曲曲种
	public final static int dPrinevikPop_BianMa = 4;							//编码
	public final static int dPrinevikPop_PinYin = 5;							//拼音
	public final static int dPrinevikPop_PaiHang = 6;							//排行

	/**
	 * One PopupWindow is reused for every panel, while tPopupWinView is replaced by a freshly
	 * inflated layout on each Show. callBack receives the tapped button's index.
	 */
	PopupWindow tPopupWindow;
	View tPopupWinView;
	PrinevikCallBack callBack;
	Context tContext;
	
	/**
	 * Compared only against PrinevikCommon.dLanguage_Ch; any other value selects the English image
	 * sets.
	 */
	int tLanguage;
	PrinevikCommon tPrinevikCom;
	
	//********************** 歌手大类型 *******************************/
	final int pSingerTypeBtnIdArray[] = {
		R.id.singertype_imageBtn0,R.id.singertype_imageBtn1,R.id.singertype_imageBtn2,R.id.singertype_imageBtn3,
		R.id.singertype_imageBtn4,R.id.singertype_imageBtn5,R.id.singertype_imageBtn6,R.id.singertype_imageBtn7};

	//********************** 歌曲语言 *******************************/
	final int pSongLangBtnIdArray[] = {
		R.id.listlang_imageBtn0,R.id.listlang_imageBtn1,R.id.listlang_imageBtn2,R.id.listlang_imageBtn3,R.id.listlang_imageBtn4,
		R.id.listlang_imageBtn5,R.id.listlang_imageBtn6,R.id.listlang_imageBtn7,R.id.listlang_imageBtn8};
	//********************** 字数 *******************************/
	final int pSongCntBtnIdArray[] = {
			R.id.listcnt_imageBtn0,R.id.listcnt_imageBtn1,R.id.listcnt_imageBtn2,R.id.listcnt_imageBtn3,
			R.id.listcnt_imageBtn4,R.id.listcnt_imageBtn5,R.id.listcnt_imageBtn6,R.id.listcnt_imageBtn7,R.id.listcnt_imageBtn8,
			R.id.listcnt_imageBtn9,R.id.listcnt_imageBtnAll};
	//********************** 歌曲类型 *******************************/
	final int pSongTypeBtnIdArray[] = {
		R.id.listtype_imageBtn0,R.id.listtype_imageBtn1,R.id.listtype_imageBtn2,R.id.listtype_imageBtn3,
		R.id.listtype_imageBtn4,R.id.listtype_imageBtn5,R.id.listtype_imageBtn6,R.id.listtype_imageBtn7,R.id.listtype_imageBtn8};
	//********************** 排行榜 *******************************/
	final int pSongRankBtnIdArray[] = {
		R.id.songrank_imageBtn0,R.id.songrank_imageBtn1,R.id.songrank_imageBtn2,R.id.songrank_imageBtn3,R.id.songrank_imageBtn4,
		R.id.songrank_imageBtn5,R.id.songrank_imageBtn6};
	//********************** 编码 *******************************/
	final int pSongBianMaBtnIdArray[] = {
		R.id.listbianma_imageBtn0,R.id.listbianma_imageBtn1,R.id.listbianma_imageBtn2,R.id.listbianma_imageBtn3,R.id.listbianma_imageBtn4,
		R.id.listbianma_imageBtn5,R.id.listbianma_imageBtn6,R.id.listbianma_imageBtn7,R.id.listbianma_imageBtn8,R.id.listbianma_imageBtn9,
		R.id.listbianma_chongshu,R.id.listbianma_huishan,R.id.listbianma_queding};
	
	/**
	 * Describe the open panel and are rewritten by every SetLanguage. BtnClickListen and the
	 * binding loop read only the first tBtnCnt entries, so tBtnCnt must not exceed the id or image
	 * array lengths.
	 */
	int[] pBtnIdArray;
	int[] pBtnImgArray;
	int[] pBtnDownImgArray;
	int tBtnCnt;
	
	/**
	 * Type of the open panel, or -1 when none is open. Show compares against it to decide between
	 * toggling closed and opening a new panel.
	 */
	int tCurType;
	
	public PrinevikPopWin(Context tInput,int tInputLanguage)
	{
		tContext = tInput;
		
		tLanguage = tInputLanguage;
		tPrinevikCom = new PrinevikCommon(20);
		tCurType = -1;
		
		tPopupWindow = new PopupWindow(tInput);
		// Gives the window a background drawable built with no bitmap, so the panel's own layout
		// supplies everything visible.
		tPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
        // Dismissal by any route resets both state fields, so the next Show of the same type opens
        // the panel again instead of treating the call as a toggle-close.
        tPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
             
             public void onDismiss() {
            	 tCurType = -1;
            	 haveShowOrNot = 0;
             }
        });
		
	}

	/**
	 * Reads pBtnIdArray and tBtnCnt when the click happens, so it always maps against whichever
	 * panel SetLanguage bound last. For example, tapping listcnt_imageBtn3 on the word-count panel
	 * calls CallBack(3, 0, null). A view whose id is not in the array triggers no callback.
	 */
	View.OnClickListener BtnClickListen = new View.OnClickListener() { 
		  public void onClick(View v) { 
			  for(int i=0;i<tBtnCnt;i++)
			  {
				  if(v.getId() == pBtnIdArray[i])
				  {
					  callBack.CallBack(i, 0, null);
					  break;
				  }
			  }
		  };  
	};
	
	/**
	 * Switches image sets for the open panel. While nothing is shown it only records the language,
	 * and the next Show applies it through its own call here.
	 */
	public void SetLanguage(int tInputLanguage)
	{
		tLanguage = tInputLanguage;
		if(haveShowOrNot == 0)
		{
			return;
		}
		// Cleared first because the language, word-count and code panels have no pressed-image
		// set, so they must not inherit the previous panel's array. For those panels the loop
		// below passes 0 as the pressed image.
		pBtnDownImgArray = null;
		switch(tCurType)
		{
		// This default branch serves dPrinevikPop_SingerType and any type without its own case. It is
		// the same fallback Show uses for choosing the layout.
		default:
		     //********************** 歌手大类型 *******************************/
			 int[] pSingerType_ChImageIdArray =new int[]{
						R.drawable.singertype_malea,R.drawable.singertype_femalea,R.drawable.singertype_hkmalea,
						R.drawable.singertype_hkfemalea,R.drawable.singertype_foreignmalea,R.drawable.singertype_foreignfemalea,
						R.drawable.singertype_chinazuhea,R.drawable.singertype_alla};
			 int[] pSingerTypeDown_ChImageIdArray =new int[]{
						R.drawable.singertype_male_downa,R.drawable.singertype_female_downa,R.drawable.singertype_hkmale_downa,
						R.drawable.singertype_hkfemale_downa,R.drawable.singertype_foreignmale_downa,R.drawable.singertype_foreignfemale_downa,
						R.drawable.singertype_chinazuhe_downa,R.drawable.singertype_all_downa};
			int[] pSingerType_EnImageIdArray =new int[]{
					R.drawable.singertype_male_ena,R.drawable.singertype_female_ena,R.drawable.singertype_hkmale_ena,
					R.drawable.singertype_hkfemale_ena,R.drawable.singertype_foreignmale_ena,R.drawable.singertype_foreignfemale_ena,
					R.drawable.singertype_chinazuhe_ena,R.drawable.singertype_all_ena};
			int[] pSingerTypeDown_EnImageIdArray =new int[]{
					R.drawable.singertype_male_down_ena,R.drawable.singertype_female_down_ena,R.drawable.singertype_hkmale_down_ena,
					R.drawable.singertype_hkfemale_down_ena,R.drawable.singertype_foreignmale_down_ena,R.drawable.singertype_foreignfemale_down_ena,
					R.drawable.singertype_chinazuhe_down_ena,R.drawable.singertype_all_down_ena};
			pBtnIdArray = pSingerTypeBtnIdArray;
			if(tLanguage == PrinevikCommon.dLanguage_Ch)
			{
				pBtnImgArray = pSingerType_ChImageIdArray;
				pBtnDownImgArray = pSingerTypeDown_ChImageIdArray;
			}
			else
			{
				pBtnImgArray = pSingerType_EnImageIdArray;
				pBtnDownImgArray = pSingerTypeDown_EnImageIdArray;
			}
			// Must equal the singer-type id array length of 8, because the loop indexes all three
			// arrays up to this count.
			tBtnCnt = 8;
			break;
		case dPrinevikPop_YuZhong:
		    //********************** 歌曲语言 *******************************/
			int[] pSongLang_ChImageIdArray =new int[]{
					R.drawable.language_guoa,R.drawable.language_yuea,R.drawable.language_mina,R.drawable.language_ena,
					R.drawable.language_viea,R.drawable.language_kra,R.drawable.language_jpa,R.drawable.language_oth,R.drawable.language_all};
			int[] pSongLang_EnImageIdArray =new int[]{
					R.drawable.language_guo_ena,R.drawable.language_yue_ena,R.drawable.language_min_ena,R.drawable.language_en_ena,
					R.drawable.language_vie_ena,R.drawable.language_kr_ena,R.drawable.language_jp_ena,R.drawable.language_oth_en,R.drawable.language_all_en};			
			// The language panel sets only normal images; pBtnDownImgArray stays null from the
			// reset above.
			pBtnIdArray = pSongLangBtnIdArray;
			if(tLanguage == PrinevikCommon.dLanguage_Ch)
			{
				pBtnImgArray = pSongLang_ChImageIdArray;
			}
			else
			{
				pBtnImgArray = pSongLang_EnImageIdArray;
			}
			tBtnCnt = 9;
			break;
		case dPrinevikPop_ZiShu:
		    //********************** 字数 *******************************/
			int[] pSongCnt_ChImageIdArray = {
					R.drawable.words_1,R.drawable.words_2,R.drawable.words_3,R.drawable.words_4,R.drawable.words_5,
					R.drawable.words_6,R.drawable.words_7,R.drawable.words_8,R.drawable.words_9,R.drawable.words_d_en,R.drawable.words_all};
			int[] pSongCnt_EnImageIdArray =new int[]{
					R.drawable.words_1,R.drawable.words_2,R.drawable.words_3,R.drawable.words_4,R.drawable.words_5,
					R.drawable.words_6,R.drawable.words_7,R.drawable.words_8,R.drawable.words_9,R.drawable.words_d_en,R.drawable.words_all_en};
			pBtnIdArray = pSongCntBtnIdArray;
			if(tLanguage == PrinevikCommon.dLanguage_Ch)
			{
				pBtnImgArray = pSongCnt_ChImageIdArray;
			}
			else
			{
				pBtnImgArray = pSongCnt_EnImageIdArray;
			}
			// Eleven buttons: ten counts plus listcnt_imageBtnAll. The Chinese and English sets
			// differ only in that last image.
			tBtnCnt = 11;
			break;
		case dPrinevikPop_QvZhong:
		    //********************** 歌曲类型 *******************************/
			int[] pSongType_ChImageId =new int[]{
			        R.drawable.songlist_type1a,R.drawable.songlist_type2a,R.drawable.songlist_type3a,R.drawable.songlist_type4a,R.drawable.songlist_type5a,
			        R.drawable.songlist_type6a,R.drawable.songlist_type7a,R.drawable.songlist_type8a,R.drawable.songlist_type9a};
			int[] pSongTypeDown_ChImageId =new int[]{
			 	R.drawable.songlist_type1_downa,R.drawable.songlist_type2_downa,R.drawable.songlist_type3_downa,R.drawable.songlist_type4_downa,R.drawable.songlist_type5_downa,
				R.drawable.songlist_type6_downa,R.drawable.songlist_type7_downa,R.drawable.songlist_type8_downa,R.drawable.songlist_type9_downa};
			int[] pSongType_EnImageId =new int[]{
					R.drawable.songlist_type1_ena,R.drawable.songlist_type2_ena,R.drawable.songlist_type3_ena,R.drawable.songlist_type4_ena,R.drawable.songlist_type5_ena,
					R.drawable.songlist_type6_ena,R.drawable.songlist_type7_ena,R.drawable.songlist_type8_ena,R.drawable.songlist_type9_ena};
			int[] pSongTypeDown_EnImageId =new int[]{
				R.drawable.songlist_type1_down_ena,R.drawable.songlist_type2_down_ena,R.drawable.songlist_type3_down_ena,R.drawable.songlist_type4_down_ena,R.drawable.songlist_type5_down_ena,
				R.drawable.songlist_type6_down_ena,R.drawable.songlist_type7_down_ena,R.drawable.songlist_type8_down_ena,R.drawable.songlist_type9_down_ena};
			pBtnIdArray = pSongTypeBtnIdArray;
			if(tLanguage == PrinevikCommon.dLanguage_Ch)
			{
				pBtnImgArray = pSongType_ChImageId;
				pBtnDownImgArray = pSongTypeDown_ChImageId;
			}
			else
			{
				pBtnImgArray = pSongType_EnImageId;
				pBtnDownImgArray = pSongTypeDown_EnImageId;
			}
			tBtnCnt = 9;
			break;
		case dPrinevikPop_BianMa:
		    //********************** 编码 *******************************/
			int[] pSongBianMa_ChImageIdArray =new int[]{
				R.drawable.words_0,R.drawable.words_1,R.drawable.words_2,R.drawable.words_3,R.drawable.words_4,
				R.drawable.words_5,R.drawable.words_6,R.drawable.words_7,R.drawable.words_8,R.drawable.words_9,
				R.drawable.bianma_chongshu,R.drawable.bianma_huishan,R.drawable.bianma_queding};
			int[] pSongBianMa_EnImageIdArray =new int[]{
				R.drawable.words_0,R.drawable.words_1,R.drawable.words_2,R.drawable.words_3,R.drawable.words_4,
				R.drawable.words_5,R.drawable.words_6,R.drawable.words_7,R.drawable.words_8,R.drawable.words_9,
				R.drawable.bianma_chongshu_en,R.drawable.bianma_huishan_en,R.drawable.bianma_queding_en};	
			pBtnIdArray = pSongBianMaBtnIdArray;
			if(tLanguage == PrinevikCommon.dLanguage_Ch)
			{
				pBtnImgArray = pSongBianMa_ChImageIdArray;
			}
			else
			{
				pBtnImgArray = pSongBianMa_EnImageIdArray;
			}
			// Thirteen buttons, so the callback indexes run from 0 to 12. Indexes 10, 11 and 12
			// come from listbianma_chongshu, listbianma_huishan and listbianma_queding.
			tBtnCnt = 13;
			break;
		case dPrinevikPop_PaiHang:
		    //********************** 排行榜 *******************************/
			int[] pSongRank_ChImageIdArray = new int[]{
					R.drawable.songlist_rank1a,R.drawable.songlist_rank2a,R.drawable.songlist_rank3a,R.drawable.songlist_rank4,R.drawable.songlist_rank5,
					R.drawable.songlist_rank6,R.drawable.songlist_rank7};
			int[] pSongRankDown_ChImageIdArray = new int[]{
					R.drawable.songlist_rank1_downa,R.drawable.songlist_rank2_downa,R.drawable.songlist_rank3_downa,R.drawable.songlist_rank4_down,R.drawable.songlist_rank5_down,
					R.drawable.songlist_rank6_down,R.drawable.songlist_rank7_down};
			int[] pSongRank_EnImageIdArray = new int[]{
					R.drawable.songlist_rank1_ena,R.drawable.songlist_rank2_ena,R.drawable.songlist_rank3_ena,R.drawable.songlist_rank4_en,R.drawable.songlist_rank5_en,
					R.drawable.songlist_rank6_en,R.drawable.songlist_rank7_en};
			int[] pSongRankDown_EnImageIdArray = new int[]{
					R.drawable.songlist_rank1_down_ena,R.drawable.songlist_rank2_down_ena,R.drawable.songlist_rank3_down_ena,R.drawable.songlist_rank4_down_en,R.drawable.songlist_rank5_down_en,
					R.drawable.songlist_rank6_down_en,R.drawable.songlist_rank7_down_en};
			pBtnIdArray = pSongRankBtnIdArray;
			if(tLanguage == PrinevikCommon.dLanguage_Ch)
			{
				pBtnImgArray = pSongRank_ChImageIdArray;
				pBtnDownImgArray = pSongRankDown_ChImageIdArray;
			}
			else
			{
				pBtnImgArray = pSongRank_EnImageIdArray;
				pBtnDownImgArray = pSongRankDown_EnImageIdArray;
			}
			tBtnCnt = 7;
			break;
		}
		ImageButton tTempImageButton;
		// Looks up each id in the currently inflated view, so the layout chosen by Show must
		// contain every id in pBtnIdArray as an ImageButton. Each button gets both the shared
		// click listener and a touch registration that carries its normal and pressed image ids.
		for ( int i = 0; i < tBtnCnt; i++ ) {
			tTempImageButton = (ImageButton)tPopupWinView.findViewById(pBtnIdArray[i]);
			tTempImageButton.setOnClickListener(BtnClickListen);
			if(pBtnDownImgArray != null)
			{
				tPrinevikCom.SetTouchListen(tTempImageButton,pBtnIdArray[i], pBtnImgArray[i], pBtnDownImgArray[i]);
			}
			else
			{
				tPrinevikCom.SetTouchListen(tTempImageButton,pBtnIdArray[i], pBtnImgArray[i],0);
			}
		}
	}
	
	/**
	 * The callback and type are stored only when a new panel opens. A toggle-close keeps neither
	 * and leaves tCurType at -1 through Close.
	 */
	public void Show(int tInputType,PrinevikCallBack tInputCallBack)
	{
		if(tInputType == tCurType)
		{
			Close();
		}
		else
		{
			// Dismisses any other open panel so that only one is visible. Close also sets tCurType
			// to -1, which the assignment below then overwrites.
			Close();

			// Runs after the old panel is closed and before SetLanguage registers touch handling
			// for the new panel's buttons.
			tPrinevikCom.EmptyTouchListenArray();
			
			callBack = tInputCallBack;
			tCurType = tInputType;
			int tTempX;
			int tTempY;
			int tTempWidth;
			int tTempHeight;
			int tTempViewId;
			
			switch(tInputType)
			{
			case dPrinevikPop_PaiHang:
				// Position and size are per-mille fractions of the screen, and integer division
				// truncates. On a 1280x720 screen, for example, x = 53*1280/1000 = 67, y =
				// 340*720/1000 = 244, width = 421 and height = 297.
				tTempX = 53*Content.screenX/1000;
				tTempY = 340*Content.screenY/1000;
				tTempWidth = 329*Content.screenX/1000;
				tTempHeight = 413*Content.screenY/1000;
				tTempViewId = R.layout.prinevik_songrank;
				break;
			case dPrinevikPop_QvZhong:
				tTempX = 53*Content.screenX/1000;
				tTempY = 240*Content.screenY/1000;
				tTempWidth = 329*Content.screenX/1000;
				tTempHeight = 506*Content.screenY/1000;
				tTempViewId = R.layout.prinevik_songtype;
				break;
			case dPrinevikPop_ZiShu:
				tTempX = 47*Content.screenX/1000;
				tTempY = 650*Content.screenY/1000;
				tTempWidth = 887*Content.screenX/1000;
				tTempHeight = 110*Content.screenY/1000;
				tTempViewId = R.layout.prinevik_songcnt;
				break;
			case dPrinevikPop_YuZhong:
				tTempX = 47*Content.screenX/1000;
				tTempY = 650*Content.screenY/1000;
				tTempWidth = 780*Content.screenX/1000;
				tTempHeight = 110*Content.screenY/1000;
				tTempViewId = R.layout.prinevik_songlang;
				break;
			// The default branch covers dPrinevikPop_SingerType and also any unlisted value such as
			// dPrinevikPop_PinYin. The position of case labels in a switch does not change which one
			// matches.
			default:
				tTempX = 53*Content.screenX/1000;
				tTempY = 345*Content.screenY/1000;
				tTempWidth = 329*Content.screenX/1000;
				tTempHeight = 413*Content.screenY/1000;
				tTempViewId = R.layout.prinevik_singertype;
				break;
			case dPrinevikPop_BianMa:
				tTempX = 141*Content.screenX/1000;
				tTempY = 525*Content.screenY/1000;
				tTempWidth = 321*Content.screenX/1000;
				tTempHeight = 231*Content.screenY/1000;
				tTempViewId = R.layout.prinevik_songbianma;
				break;
			}
			// Inflated with no parent, so the window size comes from setWidth and setHeight rather
			// than from the layout's root parameters.
			tPopupWinView = LayoutInflater.from(tContext).inflate(tTempViewId, null);
			tPopupWindow.setWidth(tTempWidth);
			tPopupWindow.setHeight(tTempHeight);
			tPopupWindow.setContentView(tPopupWinView);
			
			System.out.println("%%%%%%%%%% " + tInputType);
			// Runs each panel's widget initializer on the new view with that panel's id array. A
			// type without a case here, such as dPrinevikPop_PinYin, still gets the singer-type
			// layout from the switch above and the singer-type images in SetLanguage, but no
			// initializer.
			switch(tInputType)
			{
			case dPrinevikPop_PaiHang:
				new AddWidgetForRankType().rankTypeInit(tPopupWinView, pSongRankBtnIdArray);
				break;
			case dPrinevikPop_QvZhong:
				new AddWidgetForSongType().songTypeInit(tPopupWinView, pSongTypeBtnIdArray);
				break;
			case dPrinevikPop_ZiShu:
				new AddWidgetForCountType().countTypeInit(tPopupWinView, pSongCntBtnIdArray);
				break;
			case dPrinevikPop_YuZhong:
				new AddWidgetForLanguageType().languageTypeInit(tPopupWinView, pSongLangBtnIdArray);
				break;
			case dPrinevikPop_SingerType:
				new AddWidgetForSingerType().singerTypeInit(tPopupWinView, pSingerTypeBtnIdArray);
				break;
			case dPrinevikPop_BianMa:
				new AddWidgetForCodeType().codeTypeInit(tPopupWinView, pSongBianMaBtnIdArray);
				break;
			}
			// Must be set before SetLanguage is called, because SetLanguage returns early while
			// this flag is 0 and would then leave the new buttons without images or listeners.
			haveShowOrNot = 1;
			SetLanguage(tLanguage);
	        tPopupWindow.setAnimationStyle(R.style.PopupAnimation);
	        // Offsets are absolute from the top-left because NO_GRAVITY is used; the view argument
	        // only supplies the window token.
	        tPopupWindow.showAtLocation(tPopupWinView, Gravity.NO_GRAVITY, tTempX, tTempY);
			tPopupWindow.update();
		}
	}
	
	/**
	 * 1 while a panel is showing and 0 otherwise. Show sets it, and both Close and the dismiss
	 * listener clear it.
	 */
	private int haveShowOrNot = 0;
	
	/**
	 * Does nothing when no panel is open, so calling it repeatedly or before any Show is harmless.
	 * It resets the same two fields that the dismiss listener resets.
	 */
	public void Close()
	{		
		if(haveShowOrNot != 0)
		{
			tCurType = -1;
			tPopupWindow.dismiss();
			haveShowOrNot = 0;
		}
	}
}
