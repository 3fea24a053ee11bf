/*
 * Drives a song-list screen. It keeps the current menu and its filter choices (language, name
 * length, genre, ranking, typed song number and search-input text), turns them into query
 * condition strings and asks the list view to reload with them. SetCurrentMenuFlag picks the menu
 * and base title. Show then resets or keeps the filters, loads the list, sets button images and
 * the title through SetLanguage, and wires the three buttons to BtnClickListen. Button clicks open
 * a popup or the input panel, and their callbacks store the chosen index and call ChangeTitle,
 * which rebuilds the condition through RetSeekCondition, reloads the list and rewrites the title.
 * Close disables the buttons and clears the shown flag, which GetHw and SetLanguage check before
 * acting.
 */
package prinevik.activity.ktv;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class PrinevikMenu_SongList {
	/**
	 * Menu ids kept in tCurMenuFlag. Every switch in this class branches on them to choose the
	 * popup, the title text, the button images and the condition layout.
	 */
	final public static int dPrinevikList_YuZhong = 0;
	final public static int dPrinevikList_QuZhong = 1;
	final public static int dPrinevikList_BianMa = 2;
	final public static int dPrinevikList_PaiHang = 3;
	final public static int dPrinevikList_XinGe = 4;
	final public static int dPrinevikList_Singer_Song = 5;
	final public static int dPrinevikList_GeMing = 6;
	final public static int dPrinevikList_XiAi = 9;

	/**
	 * Set only by SetCurrentMenuFlag, which must run before Show so that Show picks the
	 * number-entry layout or the song layout correctly.
	 */
	private int tCurMenuFlag;

	/* 点击的按钮控件 */
	ImageButton tTypeBtn;
	/**
	 * The word-count button doubles as the number-keypad button in the number menu, so its
	 * listener and image depend on tCurMenuFlag.
	 */
	ImageButton tCntBtn;
	ImageButton tSeekBtn;
	/* 提示语控件 */
	TextView tTitleText;
	/* 提示语 */
	private String tTitleString;

	/* Song List */
	PrinevikList tList;

	/* Pop win */
	PrinevikPopWin tPopWin;
	/* Surufa */
	PrinevikSrf tPrinevikSrf;

	/* 语种 */
	private int tLangVal;
	/* 字数 */
	private int tCntVal;
	/* 曲种 */
	private int tTypeVal;
	/* 排行 */
	private int tPaiHangVal;
	/* 语言 */
	private int tLanguage;
	/* 编码 */
	private int tBianmaVal;
	/**
	 * Holds the typed digits alongside tBianmaVal because the integer loses leading zeros. Typing
	 * 0 then 5 gives the value 5 but the text "05", and the title shows the text.
	 */
	private String tBianmaString = "";

	/* Context */
	Context tContext;
	/* 常用函数 */
	PrinevikCommon tPrinevikCom;

	/*****************************************************************************************
	 * 构造函数
	 *****************************************************************************************/
	public PrinevikMenu_SongList(Context context, PrinevikList tInputList,
			PrinevikPopWin tInputPopWin, PrinevikSrf tInputSrf,
			TextView tInputTitleText, ImageButton tInputTypeBtn,
			ImageButton tInputCntBtn, ImageButton tInputSeekBtn,
			int tInputLang) {
		// The constructor only stores collaborators. The three buttons start disabled and without
		// listeners until Show enables them for the current menu.
		tContext = context;
		tPrinevikCom = new PrinevikCommon(4);
		tList = tInputList;
		tPopWin = tInputPopWin;
		tPrinevikSrf = tInputSrf;
		tLanguage = tInputLang;
		tTitleText = tInputTitleText;
		tTypeBtn = tInputTypeBtn;
		tCntBtn = tInputCntBtn;
		tSeekBtn = tInputSeekBtn;

		tPrinevikCom.SetViewEnable(tTypeBtn, 0);
		tPrinevikCom.SetViewEnable(tCntBtn, 0);
		tPrinevikCom.SetViewEnable(tSeekBtn, 0);
	}

	/*****************************************************************************************
	 * 取坐标点
	 *****************************************************************************************/
	public void GetHw(int tInputIndex, int tInputArg1, int tInputArg2) {
		// Points are forwarded to the input panel only while the screen is shown, which is when
		// tHaveShowOrNot is 1 or 2. After Close they are dropped.
		if (tHaveShowOrNot != 0)
			tPrinevikSrf.GetHw(tInputIndex, tInputArg1, tInputArg2);
	}

	/*****************************************************************************************
	 * 按钮点击
	 *****************************************************************************************/
	View.OnClickListener BtnClickListen = new View.OnClickListener() {

		// Dispatches on the button id, then on the current menu. Each branch closes the other
		// overlay first, so the popup and the input panel are never open together from here.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The three language-based menus share one language popup. Menus without a case here,
			// such as the singer list, do nothing, and Show never attaches this listener to the
			// type button for the singer list anyway.
			case R.id.listType:
				switch (tCurMenuFlag) {
				case dPrinevikList_YuZhong:
					// 语种菜单
				case dPrinevikList_XinGe:
					// 新歌语种菜单
				case dPrinevikList_GeMing:
					// 歌名语种菜单
					tPrinevikSrf.Close();
					tPopWin.Show(PrinevikPopWin.dPrinevikPop_YuZhong, LangBtnCallBack);
					break;
				case dPrinevikList_QuZhong:
					// 曲种菜单
					tPrinevikSrf.Close();
					tPopWin.Show(PrinevikPopWin.dPrinevikPop_QvZhong, TypeBtnCallBack);
					break;
				case dPrinevikList_PaiHang:
					// 排行菜单
					tPrinevikSrf.Close();
					tPopWin.Show(PrinevikPopWin.dPrinevikPop_PaiHang, PaihangBtnCallBack);
					break;
				}
				break;
			case R.id.listCnt:
				switch (tCurMenuFlag) {
				case dPrinevikList_BianMa:
					tPrinevikSrf.Close();
					// Pressing the keypad button in the number menu starts a new number. The
					// digits are cleared and the number list is reloaded with the empty-prefix
					// condition before the keypad opens.
					tBianmaVal = 0;
					tBianmaString = "";
					ChangeTitle(2);
					tPopWin.Show(PrinevikPopWin.dPrinevikPop_BianMa, BianmaBtnCallBack);
					break;
				default:
					tPrinevikSrf.Close();
					// Every other menu uses this button for the name-length popup, whose selected
					// index becomes tCntVal.
					tPopWin.Show(PrinevikPopWin.dPrinevikPop_ZiShu, CntBtnCallBack);
					break;
				}
				break;
			case R.id.listSeek:
				switch (tCurMenuFlag) {

				// 语种、曲种、排行、新歌、歌名、歌星
				case dPrinevikList_YuZhong:
				case dPrinevikList_QuZhong:
				case dPrinevikList_PaiHang:
				case dPrinevikList_XinGe:
				case dPrinevikList_Singer_Song:
				case dPrinevikList_GeMing:
					// The input panel always opens in pinyin mode, and ResetSrfString then
					// restores the type and text cached by the last RetSeekCondition, so an
					// earlier search survives reopening the panel. The number and favourites menus
					// have no search.
					tPopWin.Close();
					tPrinevikSrf.Show(PrinevikSrf.dPrinevikSrf_PinYin, SurufaBtnCallBack);
					tPrinevikSrf.ResetSrfString(tCurSrfType, tCurSrfString);
					break;
				}
				break;
			}
		}

	};

	/*****************************************************************************************
	 * 语种按钮
	 *****************************************************************************************/
	PrinevikCallBack LangBtnCallBack = new PrinevikCallBack() {

		// The popup passes the selected row in tInputFlag. That row is stored unchecked as
		// tLangVal and later used directly as an index into pLangParam and the title arrays, so
		// the popup rows must match their order.
		public void CallBack(int tInputFlag, int tInputParam,
				byte[] pInputArray) {
			tPopWin.Close();
			tLangVal = tInputFlag;
			ChangeTitle(1);
		}

	};

	/*****************************************************************************************
	 * 字数按钮
	 *****************************************************************************************/
	PrinevikCallBack CntBtnCallBack = new PrinevikCallBack() {

		// Stores the selected name-length row. Index 10 is the "no length filter" entry of
		// pCntParam and is skipped in the title.
		public void CallBack(int tInputFlag, int tInputParam,
				byte[] pInputArray) {
			tPopWin.Close();
			tCntVal = tInputFlag;
			ChangeTitle(1);
		}
	};

	/*****************************************************************************************
	 * 曲种按钮
	 *****************************************************************************************/
	PrinevikCallBack TypeBtnCallBack = new PrinevikCallBack() {

		// Stores the genre row as an index into pTypeParam and the genre title arrays, then
		// reloads the song list.
		public void CallBack(int tInputFlag, int tInputParam,
				byte[] pInputArray) {
			tPopWin.Close();
			tTypeVal = tInputFlag;
			ChangeTitle(1);
		}
	};

	/*****************************************************************************************
	 * 排行按钮
	 *****************************************************************************************/
	PrinevikCallBack PaihangBtnCallBack = new PrinevikCallBack() {

		// Stores the ranking row as an index into pPaiHangParam and the ranking title arrays, then
		// reloads the song list.
		public void CallBack(int tInputFlag, int tInputParam,
				byte[] pInputArray) {
			tPopWin.Close();
			tPaiHangVal = tInputFlag;
			ChangeTitle(1);
		}
	};

	/*****************************************************************************************
	 * 编码按钮
	 *****************************************************************************************/
	PrinevikCallBack BianmaBtnCallBack = new PrinevikCallBack() {
		// Keypad handler: 10 clears, 11 deletes the last digit, 12 closes the keypad, and any
		// other flag is taken as a digit. Only clear, delete and digit edits set the refresh flag,
		// so OK reloads nothing.
		public void CallBack(int tInputFlag, int tInputParam,
				byte[] pInputArray) {
			int tTempReflashFlag = 0;
			switch (tInputFlag) {
			// C key
			case 10:
				if ((tBianmaVal > 0) || (tBianmaString != "")) {
					tBianmaVal = 0;
					tBianmaString = "";
					tTempReflashFlag = 1;
				}
				break;

			// Del key
			case 11:
				if (tBianmaString != "") {
					if (tBianmaVal > 0)
						tBianmaVal = tBianmaVal / 10;
					tTempReflashFlag = 1;

					tBianmaString = tBianmaString.substring(0,
							tBianmaString.length() - 1);
					if (tBianmaString.length() == 0)
						tBianmaString = "";
				}
				break;

			// OK key
			case 12:
				tPopWin.Close();
				break;

			// Number key
			default:
				// Both checks allow at most six digits. With "12345" and 12345 one more digit is
				// accepted, giving 123456, and the next is refused.
				if ((tBianmaVal <= 99999)
						&& (tBianmaString.length() <= 5)) {
					tBianmaVal = (tBianmaVal * 10) + tInputFlag;
					tBianmaString = tBianmaString + tInputFlag;
					tTempReflashFlag = 1;
				}
				break;
			}
			if (tTempReflashFlag != 0) {
				// Refresh mode 2 reloads the number list with the new prefix ranges and redraws
				// the title with the digits.
				ChangeTitle(2);
			}
		}
	};

	/*****************************************************************************************
	 * 设置所选项目（歌星）
	 *****************************************************************************************/
	public void SetSpecItem(PrinevikItem tInputSpecItem) {
		// Copies the chosen singer's id and name. tSpecName is static, so it is shared by every
		// instance, and it is read by the title and by the singer condition, so call this before
		// SetCurrentMenuFlag for the singer list.
		tSpecId = tInputSpecItem.id;
		tSpecName = tInputSpecItem.name;
	}

	/*****************************************************************************************
	 * 菜单当前标志（语种:0 曲种:1 编码:2 排行:3 新歌:4 歌星:5 歌名:6 喜爱:9）
	 *****************************************************************************************/
	public void SetCurrentMenuFlag(int tInputFlag) {
		// Only the base title is set here. ChangeTitle appends the filter labels later. A language
		// value other than the two handled leaves tTitleString as it was.
		tCurMenuFlag = tInputFlag;
		switch (tLanguage) {
		case PrinevikCommon.dLanguage_Ch:
			switch (tCurMenuFlag) {
			case dPrinevikList_YuZhong:
				tTitleString = "点歌 > 语种";
				break;
			case dPrinevikList_QuZhong:
				tTitleString = "点歌 > 曲种";
				break;
			case dPrinevikList_BianMa:
				tTitleString = "点歌 > 编码";
				break;
			case dPrinevikList_PaiHang:
				tTitleString = "点歌 > 排行";
				break;
			case dPrinevikList_XinGe:
				tTitleString = "点歌 > 新歌";
				break;
			case dPrinevikList_Singer_Song:
				tTitleString = "点歌 > 歌星>" + tSpecName;
				break;
			case dPrinevikList_GeMing:
				tTitleString = "点歌 > 歌名";
				break;
			case dPrinevikList_XiAi:
				tTitleString = "喜爱歌曲>";
				break;
			}
			break;

		case PrinevikCommon.dLanguage_En:
			switch (tCurMenuFlag) {
			case dPrinevikList_YuZhong:
				tTitleString = "Menu > Language ";
				break;
			case dPrinevikList_QuZhong:
				tTitleString = "Menu > Genre ";
				break;
			case dPrinevikList_BianMa:
				tTitleString = "Menu > Song Number ";
				break;
			case dPrinevikList_PaiHang:
				tTitleString = "Menu > Top Hits ";
				break;
			case dPrinevikList_XinGe:
				tTitleString = "Menu > New Release ";
				break;
			case dPrinevikList_Singer_Song:
				tTitleString = "Menu > Artists >" + tSpecName;
				break;
			case dPrinevikList_GeMing:
				tTitleString = "Menu > Title ";
				break;
			case dPrinevikList_XiAi:
				tTitleString = "Menu >My Favourite >";
				break;
			}
			break;

		} /* End of switch(Language) */
	}

	/*****************************************************************************************
	 * 语言改变
	 *****************************************************************************************/
	public void SetLanguage(int tInputLang) {
		// The language is stored even when hidden so the next Show uses it. The title and images
		// are rebuilt only while shown, and ChangeTitle(0) redraws the text without reloading the
		// list.
		tLanguage = tInputLang;
		if (tHaveShowOrNot != 0) {

			SetCurrentMenuFlag(tCurMenuFlag);
			ChangeTitle(0);

			// Chinese gets one image set, and every other language falls to the English images in
			// the default branch.
			switch (tLanguage) {
			case PrinevikCommon.dLanguage_Ch:
				// The number menu only restyles the keypad button. The type and seek buttons stay
				// disabled there because Show does not enable them.
				if (tCurMenuFlag == dPrinevikList_BianMa)
					tPrinevikCom.SetTouchListen(tCntBtn, R.id.listCnt,
							R.drawable.songlist_bianhao,
							R.drawable.songlist_bianhao_down);
				else {
					switch (tCurMenuFlag) {
					case dPrinevikList_YuZhong:
					case dPrinevikList_XinGe:
					case dPrinevikList_GeMing:
						tPrinevikCom.SetTouchListen(tTypeBtn, R.id.listType,
								R.drawable.songlist_lang, 0);
						break;
					case dPrinevikList_QuZhong:
						tPrinevikCom
								.SetTouchListen(tTypeBtn, R.id.listType,
										R.drawable.songlist_typ,
										R.drawable.songlist_type_down);
						break;
					case dPrinevikList_PaiHang:
						tPrinevikCom
								.SetTouchListen(tTypeBtn, R.id.listType,
										R.drawable.songlist_paihang,
										R.drawable.songlist_paihang_down);
						break;
					// The singer list has no type button, so its image is left untouched.
					case dPrinevikList_Singer_Song:
						break;
					default:
						tPrinevikCom.SetTouchListen(tTypeBtn, R.id.listType,
								R.drawable.songlist_lang, 0);
						break;
					}

					tPrinevikCom.SetTouchListen(tCntBtn, R.id.listCnt,
							R.drawable.songlist_words, 0);
					tPrinevikCom.SetTouchListen(tSeekBtn, R.id.listSeek,
							R.drawable.list_seek, R.drawable.list_seek_down);
				}
				break;

			default:
				if (tCurMenuFlag == dPrinevikList_BianMa)
					tPrinevikCom.SetTouchListen(tCntBtn, R.id.listCnt,
							R.drawable.songlist_bianhao_en,
							R.drawable.songlist_bianhao_down_en);
				else {
					switch (tCurMenuFlag) {
					case dPrinevikList_YuZhong:
					case dPrinevikList_XinGe:
					case dPrinevikList_GeMing:
						tPrinevikCom.SetTouchListen(tTypeBtn, R.id.listType,
								R.drawable.songlist_lang_en,
								R.drawable.songlist_lang_down_en);
						break;
					case dPrinevikList_QuZhong:
						tPrinevikCom.SetTouchListen(tTypeBtn, R.id.listType,
								R.drawable.songlist_type_en,
								R.drawable.songlist_type_down_en);
						break;
					case dPrinevikList_PaiHang:
						tPrinevikCom.SetTouchListen(tTypeBtn, R.id.listType,
								R.drawable.songlist_paihang_en,
								R.drawable.songlist_paihang_down_en);
						break;
					case dPrinevikList_Singer_Song:
						break;
					default:
						tPrinevikCom.SetTouchListen(tTypeBtn, R.id.listType,
								R.drawable.songlist_lang_en,
								R.drawable.songlist_lang_down_en);
						break;
					}

					tPrinevikCom.SetTouchListen(tCntBtn, R.id.listCnt,
							R.drawable.songlist_words_en,
							R.drawable.songlist_words_down_en);
					tPrinevikCom.SetTouchListen(tSeekBtn, R.id.listSeek,
							R.drawable.list_seek_en,
							R.drawable.list_seek_down_en);
				}
				break;

			} /* End of switch(Language) */
		}
	}

	/*****************************************************************************************
	 * 搜索设定条件拼成字符串
	 *****************************************************************************************/
	String[] pLangParam = { " lang=20 ", // "印尼"
			" lang=1 ", // "汉语"
			" lang=0 ", // "英语"
			" lang=2 ", // "粤语"
			" lang=10 ", // "韩语"
			" lang=4 ", // "日语"
			" lang=3 ", // "闽语"
			" lang!=20 and lang!=1 and lang!=0 and lang!=2 and lang!=10 and lang!=4 and lang!=3 ", // "其他"
			"lang!='' " // "全部"
	};

	/**
	 * Name-length clauses indexed by tCntVal. Each starts with " and " so it can follow a
	 * language, genre or ranking clause. The last entry, index 10, adds nothing.
	 */
	String[] pCntParam = { " and namelen=1 ", " and namelen=2 ",
			" and namelen=3 ", " and namelen=4 ", " and namelen=5 ",
			" and namelen=6 ", " and namelen=7 ", " and namelen=8 ",
			" and namelen=9", " and namelen>9 ", " " };

	/**
	 * Genre clauses indexed by tTypeVal. Show(0) resets tTypeVal to 8, the last entry.
	 */
	String[] pTypeParam = { " cls=9 ",
			" cls=3 ",
			" cls=6 ",
			" cls=5 ",
			" cls=1 ",
			" cls=2 ",
			" cls=7 ",
			" cls=8 ",
			"cls=4"

	};

	/**
	 * Ranking clauses indexed by tPaiHangVal. Show(0) resets it to 0, the first entry.
	 */
	String[] pPaiHangParam = { " rank=1 ",
			" rank=2 ",
			" rank=3 ",
			" rank=4 ",
			" rank=5 ",
			" rank=6 ",
			" rank=7 ",
			" rank=8 "
	};

	/**
	 * Builds the condition in two parts. The search-input part is built first, and then the menu's
	 * own where clause is put in front of it, except in the number and favourites menus, which
	 * replace it.
	 */
	private String RetSeekCondition() {
		String tTempString = " ";
		/* Check the surufa input. */
		int tTempSrfType = tPrinevikSrf.RetCurType();
		// A negative type means the panel has no active input, so the cached type and text from
		// the last reading are kept.
		if (tTempSrfType >= 0) {
			tCurSrfType = tTempSrfType;
			tCurSrfString = tPrinevikSrf.RetSrfString();
		}
		// The cached text starts as a single space, and stroke and handwriting text drops its
		// first character below. So only text longer than one character adds a name filter.
		if (tCurSrfString.length() > 1) {
			String tTempSrfString = tCurSrfString;
			if (tCurSrfType == PrinevikSrf.dPrinevikSrf_PinYin) {
				tTempSrfString = tPrinevikCom.RetNameSeekCode(tTempSrfString, 1);
				if (tTempSrfString != null)
					tTempString += " and " + tTempSrfString;
				
				System.out.println("tSrfInput     "+tCurSrfString);
			} else if (tCurSrfType == PrinevikSrf.dPrinevikSrf_BiHua
					|| tCurSrfType == PrinevikSrf.dPrinevikSrf_ShouXie) {
				// Stroke or handwriting text becomes a prefix match on name. Single quotes are
				// doubled to keep the literal intact, so "it's" becomes name LIKE'it''s%'.
				tTempString = " and name LIKE'"
						+ tTempSrfString.substring(1).replace("'", "''")
						+ "%' ";
			}
		}

		switch (tCurMenuFlag) {
		case dPrinevikList_BianMa:
			// The typed number matches exactly, or as a prefix of longer numbers up to six digits.
			// For 12 the clause is idx=12 or (idx>=120 and idx<=129) or (idx>=1200 and idx<=1299)
			// or (idx>=12000 and idx<=12999) or (idx>=120000 and idx<=129999), and the loop stops
			// at 1200000. With no digits, all products are 0 and six ranges from 0 up to 999999
			// are added.
			tTempString = " where ";
			tTempString += " idx=" + tBianmaVal;
			int i, tTempVal = 10;

			/* 以已输入编码为前缀的编号范围 */
			for (i = 0; i < 6 && ((tBianmaVal * tTempVal <= 999999)
					&& (tBianmaString.length() <= 5)); i++) {
				tTempString += " or (idx>=" + (tBianmaVal * tTempVal)
						+ " and idx<=" + (tBianmaVal * tTempVal + tTempVal - 1)
						+ ")";
				tTempVal *= 10;
			}
			break;

		case dPrinevikList_QuZhong:
			// 曲种
			tTempString = " where " + pTypeParam[tTypeVal] + pCntParam[tCntVal]
					+ tTempString;
			break;

		case dPrinevikList_PaiHang:
			// 排行
			System.out.println("tInputCondition   "  );
			tTempString = " where " + pPaiHangParam[tPaiHangVal]
					+ pCntParam[tCntVal] + tTempString;
			break;
		case dPrinevikList_XinGe:
			// 新歌
			tTempString = " where " + pLangParam[tLangVal] + " and newflag=1  "
					+ pCntParam[tCntVal] + tTempString;
			break;
		// The favourites condition does not use the search-input part built above.
		case dPrinevikList_XiAi:
			// 喜爱
			tTempString = " where ";
			tTempString += " xiai=0";
			tTempVal = 10;

			for (i = 0; i < 6 && ((tBianmaVal * tTempVal <= 99999)
					|| (tBianmaString.length() <= 5)); i++) {
				tTempString += " or (xiai>=" + (tBianmaVal * tTempVal)
						+ " and xiai<" + (tBianmaVal * tTempVal + tTempVal - 1)
						+ ")";
				tTempVal *= 10;
			}
			System.out.println("tTempStringtTempStringtTempString   "+tTempString);
			break;
			
		case dPrinevikList_Singer_Song:
			// 歌星
			tTempString = " where  singername like '"
					+ (tSpecName == null ? null : tSpecName.replace("'", "''"))
					+ "'  " + pCntParam[tCntVal]
					+ tTempString;
			break;
		// The language and title menus, and any unlisted flag value, share the language, length
		// and search layout.
		default:
		case dPrinevikList_YuZhong:
		case dPrinevikList_GeMing:
			// 语种、歌名
			System.out.println("tInputConditiondefault    "+" where " + pLangParam[tLangVal]
					+ pCntParam[tCntVal] + tTempString);
			tTempString = " where " + pLangParam[tLangVal]
					+ pCntParam[tCntVal] + tTempString;
			break;
		}
		return tTempString;
	}

	/*****************************************************************************************
	 * 修改提示语
	 *****************************************************************************************/
	private void ChangeTitle(int tInputReflashFlag) {
		// Mode 1 reloads the song list, mode 2 reloads the number list, and mode 0 only redraws
		// the title. The flags below record whether this menu's title takes the length label and
		// the search text.
		int tTempHaveCntFlag = 0, tTempHaveSeekFlag = 0;
		/* 搜索结果 */
		if (tInputReflashFlag == 1)
			tList.Show(PrinevikAdapter.dPrinevikDbType_Song, 0, RetSeekCondition(), 1);
		else if (tInputReflashFlag == 2)
			tList.Show(PrinevikAdapter.dPrinevikDbType_BianMa, 0, RetSeekCondition(), 1);

		// The title is built from the base set by SetCurrentMenuFlag. In Chinese, the language
		// menu with tLangVal 1 and tCntVal 2 gives "点歌 > 语种>汉语:三字歌", and in English "Menu >
		// Language >Mandarin:Three Words".
		String tTempString = tTitleString;
		switch (tCurMenuFlag) {
		case dPrinevikList_YuZhong:
			// 语种
		case dPrinevikList_XinGe:
			// 新歌
		case dPrinevikList_GeMing:
			// 歌名
			String tTempYuZhong_ChnString[] = { "印尼",
					"汉语",
					"英语",
					"粤语",
					"韩语",
					"日语",
					"闽语",
					"其它",
					"全部"
			};
			String tTempYuZhong_EngString[] = { "Indonesian",
					"Mandarin",
					"English",
					"Cantonese",
					"Korean",
					"Japanese",
					"Hokkian",
					"Others",
					"All"
			};
			// Both label arrays follow the order of pLangParam, so one index selects both the
			// clause and its label.
			if (tLanguage == PrinevikCommon.dLanguage_Ch)
				tTempString += ">" + tTempYuZhong_ChnString[tLangVal];
			else
				tTempString += ">" + tTempYuZhong_EngString[tLangVal];

			tTempHaveCntFlag = 1;
			tTempHaveSeekFlag = 1;
			break;
		case dPrinevikList_QuZhong:
			// 曲种
			String tTempQuZhong_ChnString[] = { "喜庆歌曲",
					"地方戏曲",
					"精品歌曲",
					"儿童歌曲",
					"传统歌曲",
					"合唱对唱",
					"交谊歌曲",
					"Disco",
					"HD 视频"
			};
			String tTempQuZhong_EngString[] = { "Congratulate",
					"Local",
					"Classic",
					"Kids",
					"Traditional",
					"Couple",
					"Dance",
					"Disco",
					"HD Video"
			};
			if (tLanguage == PrinevikCommon.dLanguage_Ch)
				tTempString += ">" + tTempQuZhong_ChnString[tTypeVal];
			else
				tTempString += ">" + tTempQuZhong_EngString[tTypeVal];
			tTempHaveCntFlag = 1;
			tTempHaveSeekFlag = 1;
			break;
		case dPrinevikList_PaiHang:
			// 排行
			String tTempPaiHang_ChnString[] = { "印尼排行",
					"英语排行",
					"汉语排行",
					"其它排行",
					"流行歌曲排行",
					"情歌对唱排行",
					"总排行"
			};
			String tTempPaiHang_EngString[] = { "Indonesian", "English",
					"Chinese", "Others", "POP", "Love", "Total" };
			if (tLanguage == PrinevikCommon.dLanguage_Ch)
				tTempString += ">" + tTempPaiHang_ChnString[tPaiHangVal];
			else
				tTempString += ">" + tTempPaiHang_EngString[tPaiHangVal];
			tTempHaveCntFlag = 1;
			tTempHaveSeekFlag = 1;
			break;
		case dPrinevikList_Singer_Song:
			tTempHaveCntFlag = 1;
			tTempHaveSeekFlag = 1;
			break;
		case dPrinevikList_BianMa:
			// The number title shows the typed digits followed by an underscore cursor while fewer
			// than six digits are entered. At six digits the cursor disappears, matching the
			// keypad's limit.
			tTempString += ">";
			tTempString += tBianmaString;
			if (tBianmaString.length() <= 5)
				tTempString += "_";
			break;
		}
		if (tTempHaveCntFlag != 0) {
			String tTempZishu_ChnString[] = { "一字歌", "二字歌", "三字歌", "四字歌",
					"五字歌", "六字歌", "七字歌", "八字歌", "九字歌", "多字歌", "" };
			String tTempZishu_EngString[] = { "One Word", "Two Words",
					"Three Words", "Four Words", "Five Words", "Six Words",
					"Seven Words", "Eight Words", "Nine Words", "More" };
			// Index 10 means no length filter and adds no label. The English array has only ten
			// entries, so this check also keeps it within range.
			if (tCntVal != 10)
				if (tLanguage == PrinevikCommon.dLanguage_Ch)
					tTempString += ":" + tTempZishu_ChnString[tCntVal];
				else
					tTempString += ":" + tTempZishu_EngString[tCntVal];
		}
		// The cached search text is shown only for menus that have a search button, and only once
		// it is longer than the single-space placeholder.
		if ((tTempHaveSeekFlag != 0) && (tCurSrfString.length() > 1))
			tTempString += ":" + tCurSrfString;
		tTitleText.setText(tTempString);
	}

	/* 当前输入法类型及输入内容 */
	int tCurSrfType = -1;
	/**
	 * The initial values mean there is no input yet: type -1 and a one-character placeholder that
	 * the length checks treat as empty. Show resets both to these values.
	 */
	String tCurSrfString = " ";
	/*****************************************************************************************
	 * 标志当前界面有否显示
	 *****************************************************************************************/
	private int tHaveShowOrNot = 0;

	/*****************************************************************************************
	 * 搜索选择输入法后的响应函数
	 *****************************************************************************************/
	PrinevikCallBack SurufaBtnCallBack = new PrinevikCallBack() {
		// Input-panel events: 1 reloads the song list with the current input, 2 looks up stroke
		// candidates, and 3 passes pen data with its parameter to the list object.
		public void CallBack(int tInputFlag, int tInputParam,
				byte[] pInputArray) {
			switch (tInputFlag) {
			case 1:
				ChangeTitle(1);
				break;
			case 2:
				String tTempBihuaInputString = tPrinevikSrf.RetBihuaString();
				String pTempStringArray[] = new String[PrinevikSrf.tSelectText_Max];
				// The stroke text's first character is dropped, as in RetSeekCondition. When
				// nothing is left, the fixed string " 1" is searched instead.
				if (tTempBihuaInputString.length() > 1)
					tTempBihuaInputString = tTempBihuaInputString.substring(1);
				else
					tTempBihuaInputString = " 1";
				// The candidate array has PrinevikSrf.tSelectText_Max slots, and that limit is
				// passed along, so the returned count says how many slots are filled for the panel
				// to show.
				int tTempSeekedNum = tList.SeekBhGbk(tTempBihuaInputString,
						pTempStringArray, PrinevikSrf.tSelectText_Max);
				tPrinevikSrf.BihuaSelectStringShow(tTempSeekedNum,
						pTempStringArray);
				break;
			case 3:
				tList.SendPenData(tInputParam, pInputArray);
				break;
			}
		}
	};

	/*****************************************************************************************
	 * 显示（0=重置筛选条件）
	 *****************************************************************************************/
	public void Show(int tInputFlag) {
		// Flag 0 restores the defaults: all languages (8), no length filter (10), genre entry 8,
		// ranking 0 and no digits. Any other flag keeps the previous filters while the search
		// input is always cleared.
		if (tInputFlag == 0) {
			tLangVal = 8;
			tCntVal = 10;
			tTypeVal = 8;
			tPaiHangVal = 0;
			tBianmaVal = 0;
			tBianmaString = "";
		}
		tPrinevikSrf.SetSrfString(0, null);
		tCurSrfType = -1;
		tCurSrfString = " ";
		if (tCurMenuFlag == dPrinevikList_BianMa) {
			// The shown flag must be set before SetLanguage, which does nothing while it is 0. The
			// value 1 marks the number layout and 2 the song layout.
			tHaveShowOrNot = 1;
			// The list is loaded directly rather than through ChangeTitle, and the title is then
			// written by the ChangeTitle(0) inside SetLanguage.
			tList.Show(PrinevikAdapter.dPrinevikDbType_BianMa, 0, RetSeekCondition(), 1);

			SetLanguage(tLanguage);

			tCntBtn.setOnClickListener(BtnClickListen);
			tPrinevikCom.SetViewEnable(tCntBtn, 1);
		} else {
			tHaveShowOrNot = 2;
			tList.Show(PrinevikAdapter.dPrinevikDbType_Song, 0, RetSeekCondition(), 1);

			SetLanguage(tLanguage);

			// 歌星列表没有类型按钮
			if (tCurMenuFlag != dPrinevikList_Singer_Song) {
				tTypeBtn.setOnClickListener(BtnClickListen);
				tPrinevikCom.SetViewEnable(tTypeBtn, 1);
			}

			tCntBtn.setOnClickListener(BtnClickListen);
			tPrinevikCom.SetViewEnable(tCntBtn, 1);

			tSeekBtn.setOnClickListener(BtnClickListen);
			tPrinevikCom.SetViewEnable(tSeekBtn, 1);
		}
	}

	/*****************************************************************************************
	 * 关闭
	 *****************************************************************************************/
	public void Close() {
		// Hands the list zeros and a null condition. The buttons are disabled and the title
		// blanked.
		tList.Show(0, 0, null, 0);

		tPrinevikCom.SetViewEnable(tTypeBtn, 0);
		tPrinevikCom.SetViewEnable(tCntBtn, 0);
		tPrinevikCom.SetViewEnable(tSeekBtn, 0);

		tTitleText.setText(" ");
		// Clearing the flag turns GetHw and SetLanguage into no-ops until the next Show.
		tHaveShowOrNot = 0;
	}

	static String tSpecName = "";
	private int tSpecId = 0;
}
