/*
 * Builds and runs an on-screen Chinese input popup with three interchangeable panels: pinyin
 * letters, five stroke types and a handwriting pad. Every position and size is a fraction of
 * Content.screenX and Content.screenY. The constructor inflates all three panels once, and
 * SelectWinShow later swaps one of them into the popup's root view and places the popup; Show,
 * Close and the mode buttons drive that swap. Clicks route through BtnClickListen by view id and
 * edit two strings that start with a one-space sentinel: tSrfInput for letters and chosen text,
 * and tBiHuaInput for stroke digits. Changes are reported through callBack, the caller answers
 * with candidates through BihuaSelectStringShow or GetHw, and a one-shot timer commits candidate 0
 * unless the user picks one first.
 */
package prinevik.activity.ktv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import prinevik.RelatetiveLayout.Content;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class PrinevikSrf {
	/**
	 * Screen size in pixels, read once at construction. Each layout value below is x or y times a
	 * per-mille fraction with integer division; for example, x = 1280 gives a popup width of 1280
	 * * 637 / 1000 = 815.
	 */
	final int x = Content.screenX;
	final int y = Content.screenY;
	Context tContext;

	/**
	 * Append limit for tSrfInput: SetSrfString refuses flags 1 and 4 once the length, sentinel
	 * included, reaches 7, so single-character appends stop at six characters.
	 */
	final static int tSrfStringMax = 6;
	int tLang = -1;
	/**
	 * Indexed by letter offset: entry i is drawn on button tSpell_IdBase + i, and a click on that
	 * button appends the character 'A' + i.
	 */
	private final int[] pSpell_ImageId = { R.drawable.spell_a,
			R.drawable.spell_b, R.drawable.spell_c, R.drawable.spell_d,
			R.drawable.spell_e, R.drawable.spell_f, R.drawable.spell_g,
			R.drawable.spell_h, R.drawable.spell_i, R.drawable.spell_j,
			R.drawable.spell_k, R.drawable.spell_l, R.drawable.spell_m,
			R.drawable.spell_n, R.drawable.spell_o, R.drawable.spell_p,
			R.drawable.spell_q, R.drawable.spell_r, R.drawable.spell_s,
			R.drawable.spell_t, R.drawable.spell_u, R.drawable.spell_v,
			R.drawable.spell_w, R.drawable.spell_x, R.drawable.spell_y,
			R.drawable.spell_z, };
	/**
	 * Order matches the stroke digits: button tBihua_IdBase + i appends digit i + 1, and
	 * BihuaInputShow draws '1' to '5' with the same five shapes.
	 */
	private final int[] pBiHua_ImageId = { R.drawable.bihua_heng,
			R.drawable.bihua_shu, R.drawable.bihua_pie, R.drawable.bihua_na,
			R.drawable.bihua_zhe, };
	PopupWindow tPopupWindow;
	/**
	 * Root of the popup. Its children are replaced by one panel at a time, so findViewById on it
	 * only finds views of the panel currently attached.
	 */
	View tPopupWindowView = null;
	View tPopWin_PinyinView, tPopWin_BihuaView, tPopWin_ShouxieView;
	int tBtnCnt;
	int[] pBtnIdArray, pBtnImgArray;
	/**
	 * Mode codes double as the view ids of the mode-switch buttons, so a click's id goes straight
	 * to SelectWinShow.
	 */
	public final static int dPrinevikSrf_PinYin = 21;
	public final static int dPrinevikSrf_BiHua = 22;
	public final static int dPrinevikSrf_ShouXie = 23;
	/**
	 * Current mode, or -1 when closed or dismissed. Show compares against it to toggle the same
	 * mode closed.
	 */
	int tCurType = -1;
	/**
	 * Id plan: 3 and 4 for backspace and space, 21 to 23 for modes, 40 for exit, 60 for the pad,
	 * 80 to 87 for candidates, 100 to 125 for letters, and 200 onward for stroke, delete, clear
	 * and stroke-display buttons. BtnClickListen tells them apart by these ranges.
	 */
	static final int tBackspace_Id = 3;
	static final int tSpace_Id = 4;
	static final int tSpell_IdBase = 100;
	static final int tBihua_IdBase = 200;
	static final int tShouxie_IdBase = 300;

	static final int tDel_Id = 34;
	static final int tClear_Id = 35;
	static final int tExit_Id = 40;
	static final int tSelectText_Id = 80;
	static final int tInputBihua_Id = 50;
	static final int tInputShouxie_Id = 60;
	/**
	 * Eight candidate slots. pSelectString, the text views and GetHw's two four-character packets
	 * all use this size.
	 */
	static final int tSelectText_Max = 8;
	static final int tInputBihua_Max = 10;

	/**
	 * Set to 1 by Show. Until then, Close, SetLanguage, RetCurType, GetHw and the selection
	 * methods do nothing.
	 */
	int haveShowOrNot = 0;
	/**
	 * Set by Show. It must be set before any method that fires it, or that call throws
	 * NullPointerException.
	 */
	PrinevikCallBack callBack;

	/**
	 * pPenArray needs a 6-byte header plus 1001 four-byte entries (1000 points and an end marker),
	 * which is 4010 bytes within the 4012 allocated.
	 */
	public PrinevikSrf(Context tInputContext, int tInputLang) {
		tContext = tInputContext;
		tLang = tInputLang;
		pPenArray = new byte[4012];
		tCurType = -1;
		tPopupWindow = new PopupWindow(tInputContext);
		// Inflated as an empty root; the three panel layouts below are inflated separately and
		// attached to it by SelectWinShow.
		tPopupWindowView = LayoutInflater.from(tContext).inflate(
				R.layout.prinevik_spellpanel, null);
		tPopupWindow.setWidth(x * 637 / 1000);
		tPopupWindow.setHeight(y * 479 / 1000);
		tPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		tPopupWindow.setContentView(tPopupWindowView);
		tPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Catches dismissals that bypass Close, so a later Show of the same mode opens it instead
		// of toggling it closed.
		tPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				tCurType = -1;
			}
		});
		// bihua window
		int tBiHuaTextYStart = y * 110 / 1000;
		int tBiHuaTextWidth = x * 41 / 1000;
		int tBiHuaTextHeight = y * 83 / 1000;
		int tBiHuaTextInternal = x * 11 / 1000;
		int tBiHuaInputYStart = y * 208 / 1000;
		int tBiHuaInputWidth = x * 41 / 1000;
		int tBiHuaInputHeight = y * 53 / 1000;
		int tBiHuaBtnXStart = x * 35 / 1000;
		int tBiHuaBtnYStart = y * 291 / 1000;
		int tBiHuaBtnWidth = x * 76 / 1000;
		int tBiHuaBtnHeight = y * 135 / 1000;
		int tBiHuaBtnInternal = x * 11 / 1000;
		tPopWin_BihuaView = LayoutInflater.from(tContext).inflate(
				R.layout.prinevik_bihuapanel, null);
		RelativeLayout tTempLayout = (RelativeLayout) tPopWin_BihuaView;
		int i;
		// Five stroke buttons step right by width plus gap. With x = 1000 the step is 76 + 11 =
		// 87, so button 2 sits at 35 + 87 * 2 = 209.
		for (i = 0; i < 5; i++) {
			AddBtn(tTempLayout, tBihua_IdBase + i, tBiHuaBtnXStart
					+ (tBiHuaBtnWidth + tBiHuaBtnInternal) * i, tBiHuaBtnYStart,
					tBiHuaBtnWidth, tBiHuaBtnHeight, pBiHua_ImageId[i],
					tSrf_UpAlpha, 1);
		}
		// Delete and clear follow the fifth stroke slot. Both sides are computed from the width,
		// so the buttons stay square.
		AddBtn(tTempLayout, tBihua_IdBase + tDel_Id, tBiHuaBtnXStart
				+ (tBiHuaBtnWidth + tBiHuaBtnInternal) * 5 + x * 11 / 637,
				tBiHuaBtnYStart, tBiHuaBtnWidth * 2 / 3, tBiHuaBtnWidth * 2 / 3,
				R.drawable.srf_del, tSrf_UpAlpha, 1);
		AddBtn(tTempLayout, tBihua_IdBase + tClear_Id, tBiHuaBtnXStart
				+ (tBiHuaBtnWidth + tBiHuaBtnInternal) * 5 + tBiHuaBtnWidth,
				tBiHuaBtnYStart, tBiHuaBtnWidth * 2 / 3, tBiHuaBtnWidth * 2 / 3,
				R.drawable.bihua_clear, tSrf_UpAlpha, 1);
		// Ten display slots, ids 250 to 259, show the entered strokes. Flag 0 gives them no press
		// feedback, and BtnClickListen ignores their clicks.
		for (i = 0; i < tInputBihua_Max; i++)
			AddBtn(tTempLayout, tBihua_IdBase + tInputBihua_Id + i, tBiHuaBtnXStart
					+ tBiHuaInputWidth * i, tBiHuaInputYStart,
					tBiHuaInputWidth, tBiHuaInputHeight,
					R.drawable.bihua_input_null, tSrf_UpAlpha, 0);
		// The handwriting panel reuses ids 80 to 87. Lookups still find the right views because
		// only one panel is attached to the root at a time.
		for (i = 0; i < tSelectText_Max; i++)
			AddText(tTempLayout, tSelectText_Id + i, tBiHuaBtnXStart
					+ (tBiHuaTextWidth + tBiHuaTextInternal) * i,
					tBiHuaTextYStart, tBiHuaTextWidth, tBiHuaTextHeight, 1);
		AddBtn(tTempLayout, dPrinevikSrf_PinYin, x * 23 / 1000, y * 31 / 1000,
				x * 94 / 1000, y * 83 / 1000, R.drawable.srf_pinyin, 255, 0);
		AddBtn(tTempLayout, dPrinevikSrf_ShouXie, x * 128 / 1000, y * 31 / 1000,
				x * 94 / 1000, y * 83 / 1000, R.drawable.srf_shouxie, 255, 0);
		AddBtn(tTempLayout, tBackspace_Id, x * 457 / 1000, y * 31 / 1000,
				x * 94 / 1000, y * 83 / 1000, R.drawable.srf_backspace,
				tSrf_UpAlpha, 1);
		AddBtn(tTempLayout, tExit_Id, x * 574 / 1000, y * 31 / 1000,
				x * 47 / 1000, y * 83 / 1000, R.drawable.exit, 255, 0);
		// The layout must supply a background, or getBackground returns null here.
		tPopWin_BihuaView.getBackground().setAlpha(128);
		// pinyin window start
		int tSpellBtnWidth = x * 52 / 1000;
		int tSpellBtnHeight = y * 92 / 1000;
		int tSpellBtnSpace = tSpellBtnWidth + tSpellBtnWidth / 5;
		// Positions indexed by letter offset (0 = A). The row tables list offsets in keyboard
		// order and scatter them into these arrays.
		int[] pTempXArray = new int[26];
		int[] pTempYArray = new int[26];
		int[] pSpellBtn_firstRow = new int[10];
		pSpellBtn_firstRow[0] = 16; // q
		pSpellBtn_firstRow[1] = 22; // w
		pSpellBtn_firstRow[2] = 4; // e
		pSpellBtn_firstRow[3] = 17; // r
		pSpellBtn_firstRow[4] = 19; // t
		pSpellBtn_firstRow[5] = 24; // y
		pSpellBtn_firstRow[6] = 20; // u
		pSpellBtn_firstRow[7] = 8; // i
		pSpellBtn_firstRow[8] = 14;
		pSpellBtn_firstRow[9] = 15;
		// Slot 0 keeps its default 0, the offset of A, so A starts the second row.
		int[] pSpellBtn_secondRow = new int[10];
		pSpellBtn_secondRow[1] = 18; // s
		pSpellBtn_secondRow[2] = 3; // d
		pSpellBtn_secondRow[3] = 5; // f
		pSpellBtn_secondRow[4] = 6; // g
		pSpellBtn_secondRow[5] = 7; // h
		pSpellBtn_secondRow[6] = 9; // j
		pSpellBtn_secondRow[7] = 10; // k
		pSpellBtn_secondRow[8] = 11; // l
		pSpellBtn_secondRow[9] = 25;
		int[] pSpellBtn_thirdRow = new int[6];
		pSpellBtn_thirdRow[0] = 23;
		pSpellBtn_thirdRow[1] = 2;
		pSpellBtn_thirdRow[2] = 21;
		pSpellBtn_thirdRow[3] = 1;
		pSpellBtn_thirdRow[4] = 13;
		pSpellBtn_thirdRow[5] = 12;
		tPopWin_PinyinView = LayoutInflater.from(tContext).inflate(
				R.layout.prinevik_spellpanel, null);
		tTempLayout = (RelativeLayout) tPopWin_PinyinView;
		for (i = 0; i < 10; i++) {
			pTempXArray[pSpellBtn_firstRow[i]] = x * 19 / 1000
					+ tSpellBtnSpace * i;
			pTempYArray[pSpellBtn_firstRow[i]] = y * 133 / 1000;
		}
		for (i = 0; i < 10; i++) {
			pTempXArray[pSpellBtn_secondRow[i]] = x * 19 / 1000
					+ tSpellBtnSpace * i;
			pTempYArray[pSpellBtn_secondRow[i]] = y * 237 / 1000;
		}
		// The first three third-row letters take columns 1 to 3.
		for (i = 0; i < 3; i++) {
			pTempXArray[pSpellBtn_thirdRow[i]] = x * 19 / 1000
					+ (i + 1) * tSpellBtnSpace;
			pTempYArray[pSpellBtn_thirdRow[i]] = y * 341 / 1000;
		}
		// i continues from 3, so the last three letters take columns 6 to 8 and columns 4 and 5
		// stay empty. With x = 1000, i = 3 gives 19 + 6 * 62 = 391.
		for (; i < 6; i++) {
			pTempXArray[pSpellBtn_thirdRow[i]] = x * 19 / 1000
					+ (i + 3) * tSpellBtnSpace;
			pTempYArray[pSpellBtn_thirdRow[i]] = y * 341 / 1000;
		}
		for (i = 0; i < 26; i++) {
			AddBtn(tTempLayout, tSpell_IdBase + i, pTempXArray[i],
					pTempYArray[i], tSpellBtnWidth, tSpellBtnHeight,
					pSpell_ImageId[i], tSrf_UpAlpha, 1);
		}
		// Each panel carries buttons for the other two modes only. Mode and exit buttons use full
		// alpha and get no press feedback.
		AddBtn(tTempLayout, dPrinevikSrf_BiHua, x * 23 / 1000, y * 31 / 1000,
				x * 94 / 1000, y * 83 / 1000, R.drawable.srf_bihua, 255, 0);
		AddBtn(tTempLayout, dPrinevikSrf_ShouXie, x * 128 / 1000, y * 31 / 1000,
				x * 94 / 1000, y * 83 / 1000, R.drawable.srf_shouxie, 255, 0);
		AddBtn(tTempLayout, tBackspace_Id, x * 457 / 1000, y * 31 / 1000,
				x * 94 / 1000, y * 83 / 1000, R.drawable.srf_backspace,
				tSrf_UpAlpha, 1);
		AddBtn(tTempLayout, tExit_Id, x * 574 / 1000, y * 31 / 1000,
				x * 47 / 1000, y * 83 / 1000, R.drawable.exit, 255, 0);
		tPopWin_PinyinView.getBackground().setAlpha(128);

		// shouxie window
		int tShouXieTextXStart = x * 14 / 1000;
		int tShouXieTextYStart = y * 120 / 1000;
		int tShouXieTextWidth = x * 37 / 1000;
		int tShouXieTextHeight = y * 77 / 1000;
		tPopWin_ShouxieView = LayoutInflater.from(tContext).inflate(
				R.layout.prinevik_shouxiepanel, null);
		tTempLayout = (RelativeLayout) tPopWin_ShouxieView;
		for (i = 0; i < tSelectText_Max; i++)
			AddText(tTempLayout, tSelectText_Id + i, tShouXieTextXStart
					+ (tShouXieTextWidth + 2) * i, tShouXieTextYStart,
					tShouXieTextWidth, tShouXieTextHeight, 1);
		AddBtn(tTempLayout, dPrinevikSrf_PinYin, x * 23 / 1000, y * 25 / 1000,
				x * 94 / 1000, y * 83 / 1000, R.drawable.srf_pinyin, 255, 0);
		AddBtn(tTempLayout, dPrinevikSrf_BiHua, x * 129 / 1000, y * 25 / 1000,
				x * 94 / 1000, y * 83 / 1000, R.drawable.srf_bihua, 255, 0);
		AddBtn(tTempLayout, tBackspace_Id, x * 234 / 1000, y * 25 / 1000,
				x * 94 / 1000, y * 83 / 1000, R.drawable.srf_backspace,
				tSrf_UpAlpha, 1);
		AddBtn(tTempLayout, tExit_Id, x * 340 / 1000, y * 25 / 1000,
				x * 47 / 1000, y * 83 / 1000, R.drawable.exit, 255, 0);
		// The space button starts at full alpha, so PrinevikSrfTouchListener inverts its feedback.
		AddBtn(tTempLayout, tSpace_Id, x * 340 / 1000, y * 129 / 1000,
				x * 47 / 1000, y * 83 / 1000, R.drawable.srf_space, 255, 1);

		LayoutParams tTempLayoutParams = new LayoutParams(x * 375 / 1000,
				y * 667 / 1000);
		tTempLayoutParams.setMargins(x * 12 / 1000, y * 229 / 1000, 0, 0);
		MyShouxiePanel tTempShouxiePanel = new MyShouxiePanel(tContext);
		tTempShouxiePanel.setBackgroundResource(R.drawable.shouxie_rect);
		tTempShouxiePanel.getBackground().setAlpha(tSrf_UpAlpha);
		// Same size as the layout params, so the pad's bitmap maps one to one onto the view.
		tTempShouxiePanel.SetRectSize(0, 0, x * 375 / 1000, y * 667 / 1000);
		tTempShouxiePanel.setId(tInputShouxie_Id);
		tTempLayout.addView(tTempShouxiePanel, tTempLayoutParams);
		tPopWin_ShouxieView.getBackground().setAlpha(128);
	}

	/**
	 * Fills the first tSelectTextNum text views and blanks the rest. The attached panel must have
	 * candidate views; the pinyin panel has none, so findViewById would return null there.
	 */
	private void SelectStringShowItem() {
		int i;
		for (i = 0; i < tSelectTextNum; i++) {
			TextView tTempTextView = (TextView) tPopupWindowView
					.findViewById(i + tSelectText_Id);
			tTempTextView.setText(pSelectString[i]);
		}
		for (; i < tSelectText_Max; i++) {
			((TextView) tPopupWindowView.findViewById(i + tSelectText_Id))
					.setText(" ");
		}
	}

	/**
	 * tSelectTextFlag 0 means the next pick appends to tSrfInput, and 1 means a pick replaces the
	 * last character. tSelectTextNum counts valid entries in pSelectString. tSelectTextLocate is
	 * added to the clicked slot, and every assignment here sets it to 0.
	 */
	int tSelectTextFlag, tSelectTextNum, tSelectTextLocate;

	/**
	 * tInputNum must not exceed 8, or the copy overruns pSelectString. After showing the
	 * candidates it starts a 3000 ms timer that commits candidate 0 through BihuaSelect unless the
	 * user picks first.
	 */
	public void BihuaSelectStringShow(int tInputNum, String[] pInputStringArray) {
		tSelectTextNum = tInputNum;
		tSelectTextLocate = 0;
		for (int i = 0; i < tSelectTextNum; i++) {
			pSelectString[i] = pInputStringArray[i];
		}
		SelectStringShowItem();
		StartTick(2);
		tSelectTextFlag = 0;
	}

	/**
	 * Each int pair is laid out little-endian into 8 bytes, and each 2-byte pair becomes one
	 * UTF-16LE character, giving four candidates per call. Index 0 fills slots 0 to 3 without
	 * display. Index 1 fills slots 4 to 7, and because (1 + 1) * 4 reaches 8, all eight are then
	 * shown.
	 */
	public void GetHw(int tInputIndex, int tInputArg1, int tInputArg2) {
		byte[] pTempArray = new byte[8];
		byte[] pTempString = new byte[4];
		if (haveShowOrNot == 0)
			return;
		if (tCurType != dPrinevikSrf_ShouXie)
			return;
		if (2 <= tInputIndex)
			return;

		intTobyte(pTempArray, tInputArg1, 0);
		intTobyte(pTempArray, tInputArg2, 4);
		pTempString[3] = 0;
		pTempString[2] = 0;
		// For example, bytes 0x2D, 0x4E form the single code unit 0x4E2D.
		for (int i = 0; i < 4; i++) {
			pTempString[0] = pTempArray[i * 2];
			pTempString[1] = pTempArray[i * 2 + 1];
			try {
				pSelectString[tInputIndex * 4 + i] = new String(pTempString, 0,
						2, "UTF-16LE");
			} catch (UnsupportedEncodingException e) {
			}
		}
		if ((tInputIndex + 1) * 4 >= tSelectText_Max) {
			tSelectTextNum = (tInputIndex + 1) * 4;
			tSelectTextLocate = 0;
			SelectStringShowItem();
		}
	}

	/**
	 * Flag 3 removes the last digit, 0 resets to the sentinel and 1 appends. Character k after the
	 * sentinel is then drawn on button 249 + k, and the remaining slots are blanked. Returns 0
	 * only when flag 3 finds nothing to remove; it then skips the redraw and lets the caller
	 * suppress its callback.
	 */
	private int BihuaInputShow(int tInputSetFlag, String tInputString) {
		int i = 0;
		int tBiHuaIndex;
		switch (tInputSetFlag) {
		case 3:
			int tTempLength = tBiHuaInput.length();
			if (tTempLength > 1) {
				tBiHuaInput = tBiHuaInput.substring(0, tTempLength - 1);
			} else
				return i;
			break;
		case 0:
			tBiHuaInput = " ";
			break;
		case 1:
			tBiHuaInput += tInputString;
			break;
		}
		// Any stroke edit cancels a pending auto-commit of the earlier candidate list.
		StopTick();
		for (tBiHuaIndex = 1; tBiHuaIndex < tBiHuaInput.length(); tBiHuaIndex++) {
			ImageButton tTempImageButton = (ImageButton) tPopupWindowView
					.findViewById(tBiHuaIndex + tBihua_IdBase + tInputBihua_Id - 1);
			char tTempChar = tBiHuaInput.charAt(tBiHuaIndex);
			int tTempDrawableId;
			// Any character other than '1' to '5' shows an empty slot.
			switch (tTempChar) {
			case '1':
				tTempDrawableId = R.drawable.bihua_input_heng;
				break;
			case '2':
				tTempDrawableId = R.drawable.bihua_input_shu;
				break;
			case '3':
				tTempDrawableId = R.drawable.bihua_input_pie;
				break;
			case '4':
				tTempDrawableId = R.drawable.bihua_input_na;
				break;
			case '5':
				tTempDrawableId = R.drawable.bihua_input_zhe;
				break;
			default:
				tTempDrawableId = R.drawable.bihua_input_null;
				break;
			}
			tTempImageButton.setBackgroundResource(tTempDrawableId);
		}
		for (; tBiHuaIndex < tInputBihua_Max + 1; tBiHuaIndex++) {
			((ImageButton) tPopupWindowView.findViewById(tBiHuaIndex
					+ tBihua_IdBase + tInputBihua_Id - 1))
					.setBackgroundResource(R.drawable.bihua_input_null);
		}
		return 1;
	}

	/**
	 * Leading-space sentinels: length 1 means empty, and no edit removes the sentinel.
	 * RetSrfString and RetBihuaString return the strings with it included.
	 */
	private String tSrfInput = " ";
	private String tBiHuaInput = " ";
	private String[] pSelectString = new String[tSelectText_Max];

	/**
	 * Clears tSrfInput for mode codes 21 to 23 and notifies with kind 1; when the code differs
	 * from tCurType the notification goes out twice. Other codes are ignored.
	 */
	public void ResetSrfString(int tInputSrfType, String tInputString) {
		if ((tInputSrfType >= dPrinevikSrf_PinYin)
				&& (tInputSrfType <= dPrinevikSrf_ShouXie)) {
			if (tInputSrfType != tCurType) {
				tSrfInput = " ";
				callBack.CallBack(1, 1, null);
			} else {
				tSrfInput = " ";
			}
			callBack.CallBack(1, 1, null);
		}
	}

	/**
	 * Returns 3 when backspace removed a character, 1 for an append (flags 1 and 4), 2 for a
	 * replacement, and 0 when nothing changed or on reset. Only nonzero results fire callback kind
	 * 1, so flag 0 resets silently.
	 */
	public int SetSrfString(int tInputSetFlag, String tInputString) {
		int tTempRet = 0;
		switch (tInputSetFlag) {
		case 3:
			int tTempLength = tSrfInput.length();
			if (tTempLength > 1) {
				tSrfInput = tSrfInput.substring(0, tTempLength - 1);
				tTempRet = 3;
			}
			break;
		case 1:
			tTempLength = tSrfInput.length();
			// Checked before appending: length 6 (sentinel plus five) still accepts, and length 7
			// refuses.
			if (tTempLength < tSrfStringMax + 1) {
				tSrfInput += tInputString;
				tTempRet = 1;
			}
			break;
		// Replaces the last character with no length limit; with only the sentinel left, it just
		// appends. Example: " AB" with "C" becomes " AC".
		case 2:
			tTempLength = tSrfInput.length();
			if (tTempLength > 1) {
				tSrfInput = tSrfInput.substring(0, tTempLength - 1);
			}
			tSrfInput += tInputString;
			tTempRet = 2;
			break;
		case 4:
			tTempLength = tSrfInput.length();
			if (tTempLength < tSrfStringMax + 1) {
				tSrfInput += tInputString;
				tTempRet = 1;
			}
			break;
		case 0:
			tSrfInput = " ";
			break;
		}
		if (tTempRet != 0) {
			callBack.CallBack(1, 1, null);
		}
		return tTempRet;
	}

	public String RetSrfString() {
		return tSrfInput;
	}

	public String RetBihuaString() {
		return tBiHuaInput;
	}

	/**
	 * Returns -1 before the first Show, otherwise the mode or -1 when closed.
	 */
	public int RetCurType() {
		return haveShowOrNot == 0 ? -1 : tCurType;
	}

	/**
	 * On the first pick after a candidate list (flag 0), clears the stroke input and appends the
	 * candidate; an index at or past tSelectTextNum appends nothing. Flag 1 then makes later picks
	 * in BtnClickListen replace that character, so with candidates "a" and "b", slot 0 turns " "
	 * into " a" and slot 1 next gives " b".
	 */
	private void BihuaSelect(int tInputSelect) {
		if (haveShowOrNot == 0)
			return;
		if (tCurType != dPrinevikSrf_BiHua)
			return;
		if (tSelectTextFlag == 0) {
			BihuaInputShow(0, null);
			if (tInputSelect < tSelectTextNum)
				SetSrfString(1, pSelectString[tInputSelect]);
		}
		tSelectTextFlag = 1;
	}

	/**
	 * Erases the pad unless a stroke is in progress, sends three little-endian shorts (6 bytes) as
	 * callback kind 3, then appends the candidate as BihuaSelect does.
	 */
	private void ShouxieSelect(int tInputSelect) {
		if (haveShowOrNot == 0)
			return;
		if (tCurType != dPrinevikSrf_ShouXie)
			return;
		MyShouxiePanel tTempShouxie = (MyShouxiePanel) tPopupWindowView
				.findViewById(tInputShouxie_Id);
		if (tTempShouxie == null)
			return;
		if (tSelectTextFlag == 0) {
			byte[] pTempArray = new byte[6];
			tTempShouxie.ClearRect(0);
			shortTobyte(pTempArray, (short) 22186, 0);
			shortTobyte(pTempArray, (short) 0, 2);
			shortTobyte(pTempArray, (short) 0, 4);
			callBack.CallBack(3, 6, pTempArray);

			if (tInputSelect < tSelectTextNum)
				SetSrfString(1, pSelectString[tInputSelect]);
		}
		tSelectTextFlag = 1;
	}

	/**
	 * tTick counts runs of the current task and is reset by StartTick.
	 */
	private Timer tTimer = null;
	private int tTick;
	TimerTask tTimerTask = null;
	/**
	 * Built on the thread that constructs this object, so the timer thread hands the commit to it.
	 * Only the select method matching tCurType acts; the other returns at its mode check.
	 */
	Handler TickHandler = new Handler() {
		public void handleMessage(Message msg) {
			BihuaSelect(0);
			ShouxieSelect(0);
		}
	};

	private void StopTick() {
		if (tTimer != null)
			tTimer.cancel();
		if (tTimerTask != null)
			tTimerTask.cancel();
	}

	/**
	 * Fires once, tInputTick * 1500 ms after the call. The task first runs at delay 0, and only
	 * its second run, when tTick reaches 2, posts the message and cancels. StartTick(2) commits
	 * after 3000 ms, and StartTick(1) after 1500 ms.
	 */
	private void StartTick(int tInputTick) {
		StopTick();
		// The task stops its own timer, not one that a later StartTick has put in tTimer.
		final Timer tTempTimer = new Timer();
		tTimer = tTempTimer;
		tTimerTask = new TimerTask() {
			@Override
			public void run() {
				tTick++;
				if (tTick > 1) {
					Message tTempMsg = new Message();
					TickHandler.sendMessage(tTempMsg);
					tTempTimer.cancel();
					cancel();
				}
			}
		};
		tTick = 0;
		tTimer.schedule(tTimerTask, 0, tInputTick * 1500);
	}

	/**
	 * Little-endian: 0x1234 is stored as 0x34, 0x12.
	 */
	private void shortTobyte(byte[] pInputArray, short tInputShort,
			int tInputOffset) {
		pInputArray[tInputOffset + 1] = (byte) (tInputShort >> 8);
		pInputArray[tInputOffset] = (byte) tInputShort;
	}

	/**
	 * The & 0xff masks stop sign extension, so 0x34, 0x12 reads back as 0x1234.
	 */
	private short byteToshort(byte[] pInputArray, int tInputOffset) {
		short tTempRet = (short) (pInputArray[tInputOffset] & 0xff);
		short tTempVal = (short) ((pInputArray[tInputOffset + 1] & 0xff) << 8);
		return (short) (tTempRet | tTempVal);
	}

	private void intTobyte(byte[] pInputArray, int tInputInt, int tInputOffset) {
		pInputArray[tInputOffset + 3] = (byte) (tInputInt >> 24);
		pInputArray[tInputOffset + 2] = (byte) (tInputInt >> 16);
		pInputArray[tInputOffset + 1] = (byte) (tInputInt >> 8);
		pInputArray[tInputOffset] = (byte) tInputInt;
	}

	/**
	 * Once the panel is shown, picks the Chinese or _en images for the mode and clear buttons; the
	 * pinyin image is the same either way. Show calls this after setting haveShowOrNot, so a
	 * language set while hidden still takes effect.
	 */
	public void SetLanguage(int tInputLang) {
		tLang = tInputLang;
		if (haveShowOrNot != 0) {
			if (tInputLang == PrinevikCommon.dLanguage_Ch) {
				((ImageButton) (tPopWin_PinyinView
						.findViewById(dPrinevikSrf_BiHua)))
						.setBackgroundResource(R.drawable.srf_bihua);
				((ImageButton) (tPopWin_PinyinView
						.findViewById(dPrinevikSrf_ShouXie)))
						.setBackgroundResource(R.drawable.srf_shouxie);

				ImageButton tTempBtn = (ImageButton) (tPopWin_BihuaView
						.findViewById(dPrinevikSrf_PinYin));
				tTempBtn.setBackgroundResource(R.drawable.srf_pinyin);
				((ImageButton) (tPopWin_BihuaView
						.findViewById(dPrinevikSrf_ShouXie)))
						.setBackgroundResource(R.drawable.srf_shouxie);
				((ImageButton) (tPopWin_BihuaView.findViewById(tBihua_IdBase + tClear_Id)))
						.setBackgroundResource(R.drawable.bihua_clear);

				ImageButton tTempShouxieBtn = (ImageButton) (tPopWin_ShouxieView
						.findViewById(dPrinevikSrf_PinYin));
				tTempShouxieBtn.setBackgroundResource(R.drawable.srf_pinyin);
				((ImageButton) (tPopWin_ShouxieView
						.findViewById(dPrinevikSrf_BiHua)))
						.setBackgroundResource(R.drawable.srf_bihua);
			} else {
				((ImageButton) (tPopWin_PinyinView
						.findViewById(dPrinevikSrf_BiHua)))
						.setBackgroundResource(R.drawable.srf_bihua_en);
				((ImageButton) (tPopWin_PinyinView
						.findViewById(dPrinevikSrf_ShouXie)))
						.setBackgroundResource(R.drawable.srf_shouxie_en);
				ImageButton tTempBtn = (ImageButton) (tPopWin_BihuaView
						.findViewById(dPrinevikSrf_PinYin));
				tTempBtn.setBackgroundResource(R.drawable.srf_pinyin);
				((ImageButton) (tPopWin_BihuaView
						.findViewById(dPrinevikSrf_ShouXie)))
						.setBackgroundResource(R.drawable.srf_shouxie_en);
				((ImageButton) (tPopWin_BihuaView.findViewById(tBihua_IdBase + tClear_Id)))
						.setBackgroundResource(R.drawable.bihua_clear_en);

				ImageButton tTempShouxieBtn = (ImageButton) (tPopWin_ShouxieView
						.findViewById(dPrinevikSrf_PinYin));
				tTempShouxieBtn.setBackgroundResource(R.drawable.srf_pinyin);
				((ImageButton) (tPopWin_ShouxieView
						.findViewById(dPrinevikSrf_BiHua)))
						.setBackgroundResource(R.drawable.srf_bihua_en);
			}
		}
	}

	/**
	 * Count of 4-byte entries written for the current stroke. It is reset on touch down and by
	 * SelectWinShow.
	 */
	int tPenCnt;
	final int dPenCntMax = 1000;
	byte[] pPenArray;

	/**
	 * Draws strokes onto an offscreen bitmap and records each stroke's points into pPenArray for
	 * the callback. SetRectSize must run before any touch, because it creates the bitmap, canvas
	 * and path.
	 */
	private class MyShouxiePanel extends ImageView {
		private Bitmap mBitmap = null;

		private Canvas mCanvas;

		private Path mPath;

		private Paint mBitmapPaint;

		private int baseX;
		private int baseY;
		private int width;
		private int height;
		/**
		 * 1 on touch down, 2 while moving and 0 after release. ClearRect(0) erases only at 0.
		 */
		private int tTouchFlag = 0;

		private float mX, mY;

		private Paint mPaint;

		/**
		 * Clamps the point to the rectangle and stores it as two little-endian shorts at (n + 1) *
		 * 4 + 2, so point 0 lands at bytes 6 to 9 after the 6-byte header. Flag 1 resets the count
		 * and falls through to store the first point like flag 2.
		 */
		private void PenHandler(int tInputFlag, float x, float y) {
			if (x < baseX)
				x = baseX;
			if (y < baseY)
				y = baseY;
			if (x >= baseX + width)
				x = baseX + width;
			if (y >= baseY + height)
				y = baseY + height;
			switch (tInputFlag) {
			case 1:
				tPenCnt = 0;
			case 2:
				if (tPenCnt < dPenCntMax) {
					shortTobyte(pPenArray, (short) x, (tPenCnt + 1) * 4 + 2);
					shortTobyte(pPenArray, (short) y, (tPenCnt + 1) * 4 + 2 + 2);
					tPenCnt++;
				}
				break;
			// Writes the last point, then the end marker, then the header, whose second short is
			// the packet length. Down, one move and up give three points plus the marker: tPenCnt
			// 4, length (4 + 1) * 4 + 2 = 22.
			case 3:
				if (tPenCnt < dPenCntMax) {
					shortTobyte(pPenArray, (short) x, (tPenCnt + 1) * 4 + 2);
					shortTobyte(pPenArray, (short) y, (tPenCnt + 1) * 4 + 2 + 2);
					tPenCnt++;
				} else {
					// With a full buffer the marker goes at bytes 4006 to 4009, giving a 4010-byte
					// packet.
					tPenCnt = dPenCntMax;
				}
				// stroke end marker
				shortTobyte(pPenArray, (short) -1, (tPenCnt + 1) * 4 + 2);
				shortTobyte(pPenArray, (short) 0, (tPenCnt + 1) * 4 + 2 + 2);
				tPenCnt++;
				shortTobyte(pPenArray, (short) 21930, 0);
				shortTobyte(pPenArray, (short) ((tPenCnt + 1) * 4 + 2), 2);
				shortTobyte(pPenArray, (short) 8, 4);

				// Lets the first candidate pick for this stroke append rather than replace.
				tSelectTextFlag = 0;
				callBack.CallBack(3, (tPenCnt + 1) * 4 + 2, pPenArray);
				break;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				PenHandler(1, x, y);
				mPath.reset();
				mPath.moveTo(x, y);
				mX = x;
				mY = y;
				invalidate();
				tTouchFlag = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(x - mX);
				float dy = Math.abs(y - mY);
				// Moves under 4 px on both axes are left out of the path and pPenArray, which
				// thins the points. Each curve ends at a midpoint so segments join smoothly.
				if (dx >= 4 || dy >= 4) {
					mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
					mX = x;
					mY = y;
					PenHandler(2, x, y);
					invalidate();
				}
				tTouchFlag = 2;
				break;
			case MotionEvent.ACTION_UP:
				// Sends the stroke and draws the path into the bitmap so it survives the reset. It
				// also starts a 1500 ms auto-commit of candidate 0.
				PenHandler(3, x, y);
				mPath.lineTo(mX, mY);
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
				StartTick(1);
				invalidate();
				tTouchFlag = 0;
				break;
			}
			return true;
		}

		public MyShouxiePanel(Context context) {
			super(context);
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setColor(0xFFFF0000);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(12);
		}

		public void SetRectSize(int tInputX, int tInputY, int tInputWidth,
				int tInputHeight) {
			baseX = tInputX;
			baseY = tInputY;
			width = tInputWidth;
			height = tInputHeight;
			mBitmap = Bitmap.createBitmap(tInputWidth, tInputHeight,
					Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		/**
		 * A nonzero flag forces the erase even mid-stroke, as SelectWinShow does.
		 */
		public void ClearRect(int tInputFlag) {
			if ((tTouchFlag == 0) || (tInputFlag != 0)) {
				mBitmap.eraseColor(0);
				invalidate();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (mBitmap != null) {
				canvas.drawColor(0);
				canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
				canvas.drawPath(mPath, mPaint);
			}
		}
	}

	/**
	 * Pressed buttons go to tSrf_DownAlpha and released ones back to tSrf_UpAlpha, inverted for
	 * the space button. Returning false leaves the event to the button, so its click listener
	 * still fires.
	 */
	private class PrinevikSrfTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (v.getId() == 140 || v.getId() == 240) {
				} else if (v.getId() == tSpace_Id) {
					v.getBackground().setAlpha(tSrf_UpAlpha);
					v.invalidate();
				} else {
					v.getBackground().setAlpha(tSrf_DownAlpha);
					v.invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (v.getId() == 140 || v.getId() == 240) {
				} else if (v.getId() == tSpace_Id) {
					v.getBackground().setAlpha(tSrf_DownAlpha);
					v.invalidate();
				} else {
					v.getBackground().setAlpha(tSrf_UpAlpha);
					v.invalidate();
				}
				break;
			}
			return false;
		}

	}

	/**
	 * Field initializers run before the constructor body, so this listener, BtnClickListen and the
	 * alpha fields are ready when AddBtn uses them.
	 */
	private PrinevikSrfTouchListener tPrinevikSrfTouchListen = new PrinevikSrfTouchListener();

	OnClickListener BtnClickListen = new OnClickListener() {
		public void onClick(View v) {
			int tTempId = v.getId();
			switch (tTempId) {
			// The callback fires only if the stroke string changed.
			case tBihua_IdBase + tDel_Id:
				// BihuaInputShow returns 0 when there was nothing to delete, and then no callback
				// goes out.
				if (BihuaInputShow(3, null) != 0) {
					callBack.CallBack(2, 1, null);
				}
				break;
			case tBihua_IdBase + tClear_Id:
				if (BihuaInputShow(0, null) != 0) {
					callBack.CallBack(2, 1, null);
				}
				break;
			// Flag 0 makes the next pick append instead of replacing the character just removed.
			case tBackspace_Id:
				SetSrfString(3, null);
				tSelectTextFlag = 0;
				break;
			case tExit_Id:
				Close();
				break;
			case dPrinevikSrf_PinYin:
			case dPrinevikSrf_BiHua:
			case dPrinevikSrf_ShouXie:
				// SelectWinShow clears tSrfInput, so the caller is told with kind 1.
				if (tCurType != tTempId) {
					SelectWinShow(tTempId);
					callBack.CallBack(1, 1, null);
				}
				break;
			default:
				if ((tTempId >= tSelectText_Id)
						&& (tTempId < tSelectText_Id + tSelectText_Max)) {
					System.out.println("BtnClickListenBtnClickListen__if");

					tTempId -= tSelectText_Id;
					// The first pick goes through BihuaSelect and ShouxieSelect, and only the one
					// matching tCurType acts. Later picks swap the last character for the new
					// candidate.
					if (tSelectTextFlag == 0) {
						BihuaSelect(tSelectTextLocate + tTempId);
						ShouxieSelect(tSelectTextLocate + tTempId);
					} else if (tSelectTextLocate + tTempId < tSelectTextNum) {
						SetSrfString(2, pSelectString[tSelectTextLocate
								+ tTempId]);
					}
					tSelectTextFlag = 1;
				} else if ((tTempId >= tSpell_IdBase)
						&& (tTempId < tSpell_IdBase + 100)) {
					System.out
							.println("BtnClickListenBtnClickListen__elseif");
					// The offset becomes an uppercase letter: id 102 gives 'C'.
					tTempId -= tSpell_IdBase;
					SetSrfString(1, "" + (char) (tTempId + 65));
				} else if ((tTempId >= tBihua_IdBase)
						&& (tTempId < tBihua_IdBase + 100)) {
					System.out
							.println("BtnClickListenBtnClickListen__elseif2");
					// Offsets 0 to 4 append digits '1' to '5', and the length check stops at ten
					// strokes. Delete and clear have their own cases above; display slots 50 to 59
					// land here and are ignored.
					tTempId -= tBihua_IdBase;
					if (tTempId < 5) {
						if (tBiHuaInput.length() < tInputBihua_Max + 1) {
							BihuaInputShow(1, "" + (char) (tTempId + 49));
							callBack.CallBack(2, 1, null);
						}
					}
				} else if (tTempId == tSpace_Id) {
					// Flag 4 has the same six-character limit as flag 1.
					SetSrfString(4, " ");
					tSelectTextFlag = 0;
				}
				break;
			}
		}
	};

	/**
	 * Pinyin and stroke share position and size, so only a switch to or from handwriting dismisses
	 * first. Close resets tCurType, which is set again below. Text, candidates and the point count
	 * are all reset, and flag 0 keeps the text reset silent.
	 */
	private void SelectWinShow(int tInputWhich) {
		if (tInputWhich != tCurType) {
			if (tInputWhich == dPrinevikSrf_ShouXie || tCurType == dPrinevikSrf_ShouXie) {
				Close();
			}
		}
		SetSrfString(0, null);
		RelativeLayout tTempLayout = (RelativeLayout) tPopupWindowView;
		tTempLayout.removeAllViews();
		tCurType = tInputWhich;
		tSelectTextFlag = 0;
		tSelectTextLocate = 0;
		tSelectTextNum = 0;
		tPenCnt = 0;
		int tTempX, tTempY, tTempWidth, tTempHeight;
		switch (tInputWhich) {
		case dPrinevikSrf_BiHua:
			// On a 1280 by 800 screen this gives position 179, 216 and size 815 by 383.
			tTempX = x * 140 / 1000;
			tTempY = y * 270 / 1000;
			tTempWidth = x * 637 / 1000;
			tTempHeight = y * 479 / 1000;
			tTempLayout.addView(tPopWin_BihuaView);
			BihuaInputShow(0, null);
			SelectStringShowItem();
			break;
		case dPrinevikSrf_ShouXie:
			// Near the right edge, 5 px from the top, 40% wide and 93.8% tall.
			tTempX = x * 632 / 1000;
			tTempY = 5;
			tTempWidth = x * 400 / 1000;
			tTempHeight = y * 938 / 1000;
			tTempLayout.addView(tPopWin_ShouxieView);
			((MyShouxiePanel) tPopupWindowView
					.findViewById(tInputShouxie_Id)).ClearRect(1);
			SelectStringShowItem();
			break;
		case dPrinevikSrf_PinYin:
		default:
			tTempX = x * 140 / 1000;
			tTempY = y * 270 / 1000;
			tTempWidth = x * 637 / 1000;
			tTempHeight = y * 479 / 1000;
			tTempLayout.addView(tPopWin_PinyinView);
			break;
		}
		tPopupWindow.setWidth(tTempWidth);
		tPopupWindow.setHeight(tTempHeight);
		tPopupWindow.update();
		tPopupWindow.showAtLocation(tPopupWindowView, Gravity.NO_GRAVITY,
				tTempX, tTempY);
	}

	/**
	 * Asking for the mode already shown closes the popup. Otherwise it stores the callback, closes
	 * any open panel, marks the popup shown, reapplies the language images and opens the requested
	 * panel.
	 */
	public void Show(int tInputType, PrinevikCallBack tInputCallBack) {
		if (tInputType == tCurType) {
			Close();
		} else {
			callBack = tInputCallBack;
			Close();
			haveShowOrNot = 1;

			SetLanguage(tLang);

			SelectWinShow(tInputType);
		}
	}

	/**
	 * Places the button by top-left margins. tInputAlpha goes onto its background, and
	 * tInputTouchFlag 0 leaves it without press feedback.
	 */
	private void AddBtn(RelativeLayout tInputLayout, int tInputId, int tInputX,
			int tInputY, int tInputWidth, int tInputHeight, int tInputImageId,
			int tInputAlpha, int tInputTouchFlag) {
		LayoutParams tTempLayoutParams = new LayoutParams(tInputWidth,
				tInputHeight);

		tTempLayoutParams.setMargins(tInputX, tInputY, 0, 0);
		ImageButton tTempImageButton = new ImageButton(tContext);
		tTempImageButton.setBackgroundResource(tInputImageId);
		tTempImageButton.setId(tInputId);
		tTempImageButton.getBackground().setAlpha(tInputAlpha);
		tTempImageButton.setOnClickListener(BtnClickListen);
		if (0 != tInputTouchFlag)
			tTempImageButton.setOnTouchListener(tPrinevikSrfTouchListen);
		tInputLayout.addView(tTempImageButton, tTempLayoutParams);
	}

	/**
	 * Text size is Content.textScale * 5 sp. The slot is clickable only when the flag is set.
	 */
	private void AddText(RelativeLayout tInputLayout, int tInputId, int tInputX,
			int tInputY, int tInputWidth, int tInputHeight, int tInputTouchFlag) {
		LayoutParams tTempLayoutParams = new LayoutParams(tInputWidth,
				tInputHeight);
		tTempLayoutParams.setMargins(tInputX, tInputY, 0, 0);
		TextView tTempTextView = new TextView(tContext);
		tTempTextView.setId(tInputId);
		tTempTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Content.textScale * 5);
		tTempTextView.setTextColor(Color.BLACK);
		if (0 != tInputTouchFlag)
			tTempTextView.setOnClickListener(BtnClickListen);
		tInputLayout.addView(tTempTextView, tTempLayoutParams);
	}

	private int tSrf_DownAlpha = 255;
	private int tSrf_UpAlpha = 160;

	/**
	 * Always cancels the auto-commit timer, but dismisses and resets tCurType only after Show has
	 * run.
	 */
	public void Close() {
		StopTick();
		if (haveShowOrNot != 0) {
			tCurType = -1;
			tPopupWindow.dismiss();
		}
	}

}
