/*
 * Builds and drives a popup control panel with two pages that share one PopupWindow: a tuner page
 * with volume, tone and voice buttons, and a scene page with four scene buttons and a cancel
 * button. The constructor inflates a container and both pages, sizes and places their widgets as
 * fractions of the screen size, and wires every button to one click listener. Clicks change the
 * stored volume, tone or scene, report the change through the callback with a numeric code (0
 * volume, 2 tone, 10 voice, 20 scene), and refresh the visible labels or images. The public
 * setters always store their value but touch views only while the shown flag is set, so Show must
 * set that flag before it applies language and page.
 */
package prinevik.activity.ktv;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prinevik.RelatetiveLayout.Content;
import prinevik.RelatetiveLayout.SetRelativeLayOutParams;

/**
 * Create instances only after Content.screenX and Content.screenY hold the screen size, because
 * the field initialisers below copy them once and every size and position is computed from those
 * copies.
 */
public class PrinevikTuner
{
    PrinevikKtvActivity tPrinevikKtvAc;
    /**
     * x and y are the screen width and height in pixels, copied at construction; later changes to
     * Content do not reach this object.
     */
    int x = Content.screenX;
    int y = Content.screenY;
    /*
     * 宽高传递
     */
    int width = Content.screenX;
    /**
     * width and height hold the same screen values as x and y; the layout methods use x and y for
     * positions and width and height for sizes.
     */
    int height = Content.screenY;

    /**
     * Shown flag: 1 while the popup is on screen, 0 otherwise. Only Show sets it, and Close and
     * the dismiss listener clear it. SetVol, SetTone, SetScene and SetLanguage update views only
     * when it is nonzero.
     */
    int haveShowOrNot = 0;

    /**
     * Current volume, kept within 0 to 31 by the click handlers; the constructor and Show
     * overwrite it with the caller's value without a range check.
     */
    int tVolVal;
    int tMicVal = -1;
    /**
     * Current tone offset, kept within -3 to 3 by the click handlers and starting at 0.
     */
    int tToneVal = 0;
    /**
     * Selected scene: 1 to 4 for a scene button, -1 after cancel, and 0 before any choice, in
     * which case no scene button shows its pressed image.
     */
    int tSceneVal = 0;
    Context tContext;
    /**
     * Receives every user change as CallBack(code, value, null); this class never reads anything
     * back from it.
     */
    PrinevikCallBack tCallBack;
    private int tLanguage;
    PrinevikCommon tPrinevikCom;
    /**
     * Container that is set as the popup's content; SelectWinShow swaps which page it holds.
     */
    View tPopupWindow_View;
    /**
     * Tuner page, inflated from the same layout as the container but as a separate instance, so it
     * can be added as the container's child.
     */
    View tPopupWindow_tunerView;
    /**
     * Scene page, placed in the container instead of the tuner page when the scene switch is
     * pressed.
     */
    View tPopupWindow_sceneView;
    PopupWindow tPopupWindow;

    /**
     * Buttons whose images depend on the language: the tuner page's scene switch and the four
     * voice buttons. SetLanguage indexes this array in step with its image arrays, so the order
     * must match.
     */
    final int[] pPrinevikTuner_BtnIdArray ={
                                                                R.id.tuner_scene_top, 
                                                                R.id.tuner_voice_1,
                                                                R.id.tuner_voice_2,
                                                                R.id.tuner_voice_3,
                                                                R.id.tuner_voice_4};
    /**
     * Up and down buttons for volume and tone. The order is up, down, up, down, and the
     * constructor's image choice relies on it.
     */
    final int[] pPrinevikTuner_ValBtnIdArray ={
                                                                R.id.tuner_vol_up,
                                                                R.id.tuner_vol_down,
                                                                R.id.tuner_tone_up,
                                                                R.id.tuner_tone_down
                                                                };

    /**
     * Scene page buttons whose images depend on the language: the switch back to the tuner page
     * and cancel. SetLanguage matches them to its scene image arrays by index.
     */
    final int[] pPrinevikScene_BtnIdArray =  {
                                                                R.id.scene_tuner_top,
                                                                R.id.tuner_scene_cancel};
    /**
     * The four scene buttons. Position i stands for scene i+1 in SetScene, and its images sit at
     * i*2 and i*2+1 there.
     */
    final int[] pPrinevikScene_SpecBtnIdArray = {
                                                                R.id.tuner_scene_1,
                                                                R.id.tuner_scene_2,
                                                                R.id.tuner_scene_3,
                                                                R.id.tuner_scene_4};
    /**
     * One listener instance serves every button on both pages and dispatches on the view id.
     */
    private PrinevikTunerClickListener tPrinevikTunerClickListen = new PrinevikTunerClickListener();
    SetRelativeLayOutParams setRelativeLayOutParams= null;
    /**
     * The annotation covers the deprecated no-argument BitmapDrawable constructor used below.
     */
    @SuppressWarnings("deprecation")
    public PrinevikTuner(Context tInputContext, PrinevikCallBack tInputCallBack,int tInputLang, int tInputVolVal)
    {
        // The popup size is a fraction of the screen in whole pixels: on a 1280 by 720 screen,
        // 1280*527/1000 = 674 wide and 720*448/1000 = 322 high. Multiplying before dividing keeps
        // the fraction, since 527/1000 alone is 0 in integer arithmetic.
        int tTempWidth = x * 527 / 1000;
        int tTempHeight = y * 448 / 1000;
        tContext = tInputContext;
        tCallBack = tInputCallBack;
        tLanguage = tInputLang;
        tVolVal = tInputVolVal ;
        System.out.println(tLanguage);
        tPrinevikCom = new PrinevikCommon(24);
        /*
         * 构造弹出窗口
         */
        tPopupWindow = new PopupWindow(tContext);
        /*
         * Focusable设置为true表示获得焦点
         */
        tPopupWindow.setFocusable(true);
        /*
         * 设置透明背景
         */
        tPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Clearing the flag here keeps it correct when the window closes without a call to Close,
        // so the next Show opens the panel instead of trying to close it.
        tPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                haveShowOrNot = 0;
            }
        });
        // The container must exist before setContentView and before SelectWinShow casts it.
        tPopupWindow_View = LayoutInflater.from(tContext).inflate(R.layout.prinevik_tunerpanel, null);
        tPopupWindow_tunerView = LayoutInflater.from(tContext).inflate(R.layout.prinevik_tunerpanel, null);
        tPopupWindow_sceneView = LayoutInflater.from(tContext).inflate(R.layout.prinevik_scenepanel, null);
        tPopupWindow.setWidth(tTempWidth);
        tPopupWindow.setHeight(tTempHeight);
        tPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        tPopupWindow.setContentView(tPopupWindow_View);
        // tunerInit looks up widgets in both page views, so it must run after they are inflated
        // above.
        tunerInit();
        
        // Normal and pressed images: the up buttons use entries 0 and 1, and the down buttons use
        // entries 2 and 3.
        int[] pPrinevikTuner_ValImageArray ={R.drawable.tuner_voiceup,
                                                              R.drawable.tuner_voiceup_down,
                                                              R.drawable.tuner_voicedown,
                                                              R.drawable.tuner_voicedown_down
        };


        for(int i = 0; i < 4 ; i++)
        {
            ImageButton tTempButton = (ImageButton) tPopupWindow_tunerView.findViewById(pPrinevikTuner_ValBtnIdArray[i]);
            // The image pair comes from the button's position. Even indices (the up buttons) take
            // entries 0 and 1, and odd indices (the down buttons) take entries 2 and 3. For
            // example, i=3 (tone down) gives 3%2*2=2, so tuner_voicedown and tuner_voicedown_down.
            // This works only while pPrinevikTuner_ValBtnIdArray alternates up, down, up, down.
            tPrinevikCom.SetTouchListen(tTempButton, pPrinevikTuner_ValBtnIdArray[i], pPrinevikTuner_ValImageArray[i%2*2], pPrinevikTuner_ValImageArray[i%2*2+1]);
            tTempButton.setOnClickListener(tPrinevikTunerClickListen);
        }

        // The language-dependent tuner buttons get only a click listener here; SetLanguage assigns
        // their images when the panel is shown.
        for(int i = 0; i < 5 ; i++)
        {
            ImageButton tTempButton = (ImageButton) tPopupWindow_tunerView.findViewById(pPrinevikTuner_BtnIdArray[i]);
            tTempButton.setOnClickListener(tPrinevikTunerClickListen);
        }

        // Likewise, the scene page's switch and cancel buttons get their images from SetLanguage,
        // and the four scene buttons get theirs from SetScene.
        for(int i = 0; i < 2 ; i++)
        {
            ImageButton tTempButton = (ImageButton) tPopupWindow_sceneView.findViewById(pPrinevikScene_BtnIdArray[i]);
            tTempButton.setOnClickListener(tPrinevikTunerClickListen);
        }
        for(int i = 0; i < 4 ; i++)
        {
            ImageButton tTempButton = (ImageButton) tPopupWindow_sceneView.findViewById(pPrinevikScene_SpecBtnIdArray[i]);
            tTempButton.setOnClickListener(tPrinevikTunerClickListen);
        }

    }
    /*
     * 设置语言
     */
    public void SetLanguage(int tInputLang)
    {

        // The language is stored even while the panel is hidden. Show passes it to this method
        // again, so a change made while hidden takes effect at the next opening.
        tLanguage = tInputLang;
        // While hidden, nothing more happens. While shown, the backgrounds and button images of
        // both pages are replaced, and then SetScene with the stored scene reloads the four scene
        // buttons, whose images also depend on the language.
        if(haveShowOrNot != 0)
        {
            // Any language value other than dLanguage_Ch selects the English images.
            if(tInputLang == PrinevikCommon.dLanguage_Ch)
            {
                /*
                 * 中文图标加载
                 */
                int[] pTempTuner_ChImageArray ={R.drawable.scene_top,
                                                                       R.drawable.voice_1,
                                                                       R.drawable.voice_2, 
                                                                       R.drawable.voice_3, 
                                                                       R.drawable.voice_4};
                int[] pTempScene_ChImageArray ={R.drawable.tuner_top, R.drawable.scene_cancel};
                tPopupWindow_tunerView.setBackgroundResource(R.drawable.bg_tunerb);
                tPopupWindow_sceneView.setBackgroundResource(R.drawable.bg_sceneb);
                for(int i = 0; i < 5 ; i++)
                {
                    ImageButton tTempBtn = (ImageButton)tPopupWindow_tunerView.findViewById(pPrinevikTuner_BtnIdArray[i]);
                    // The image array lines up with pPrinevikTuner_BtnIdArray by index, so i=0
                    // gives the tuner page's scene switch the scene_top image.
                    tPrinevikCom.SetTouchListen(tTempBtn, pPrinevikTuner_BtnIdArray[i], pTempTuner_ChImageArray[i], 0);
                }

                for(int i = 0; i < 2 ; i++)
                {
                    ImageButton tTempBtn = (ImageButton)tPopupWindow_sceneView.findViewById(pPrinevikScene_BtnIdArray[i]);
                    tPrinevikCom.SetTouchListen(tTempBtn, pPrinevikScene_BtnIdArray[i], pTempScene_ChImageArray[i], 0);
                }
            }

            else
            {       
                /*
                 * 英文图标加载
                 */
                int[] pTempTuner_EnImageArray = {R.drawable.scene_top_en, R.drawable.voice_1_en, 
                                                                  R.drawable.voice_2_en, R.drawable.voice_3_en, R.drawable.voice_4_en};
                int[] pTempScene_EnImageArray = {R.drawable.tuner_top_en, R.drawable.scene_cancel_en};
                tPopupWindow_tunerView.setBackgroundResource(R.drawable.bg_tuner_en);
                tPopupWindow_sceneView.setBackgroundResource(R.drawable.bg_scene_en);
                for(int i = 0; i < 5 ; i++)
                {
                    ImageButton tTempBtn = (ImageButton)tPopupWindow_tunerView.findViewById(pPrinevikTuner_BtnIdArray[i]);
                    tPrinevikCom.SetTouchListen(tTempBtn, pPrinevikTuner_BtnIdArray[i], pTempTuner_EnImageArray[i], 0);
                }
                for(int i = 0; i < 2 ; i++)
                {
                    ImageButton tTempBtn = (ImageButton)tPopupWindow_sceneView.findViewById(pPrinevikScene_BtnIdArray[i]);
                    tPrinevikCom.SetTouchListen(tTempBtn, pPrinevikScene_BtnIdArray[i], pTempScene_EnImageArray[i], 0);
                }
            }
            /*
             * 刷新当前场景
             */
            SetScene(tSceneVal);
        }
    }
    /*
     * 选择页面打开
     */
    private class PrinevikTunerClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Ids not listed reach default and are ignored.
            switch(v.getId())
            {
               // The two top buttons switch pages: the one on the scene page returns to the tuner
               // page (0), and the one on the tuner page opens the scene page (1).
               case R.id.scene_tuner_top:SelectWinShow(0);
                                                            break;
               case R.id.tuner_scene_top:SelectWinShow(1);
                                                            break;
                /*
                 * 数值加减
                 */
               case R.id.tuner_vol_up:
                                              // Each click raises the volume one step, up to 31.
                                              // At 31 the click does nothing and sends no
                                              // callback. The callback gets the new value first,
                                              // and then SetVol redraws the label.
                                              if(tVolVal < 31)
                                              {
                                                  tVolVal++;
                                                  tCallBack.CallBack(0 , tVolVal, null);
                                                  SetVol(tVolVal);
                                              }
                                              break;
                /*
                 * 音量减
                 */
               case R.id.tuner_vol_down:
                                              if(tVolVal > 0)
                                              {
                                                  tVolVal--;
                                                  tCallBack.CallBack(0 , tVolVal, null);
                                                  SetVol(tVolVal);
                                              }
                                              break;
                /*
                 * 音调调整
                 */
               case R.id.tuner_tone_up:
                                              // Each click moves the tone one step within -3 to 3.
                                              // For example, three clicks down from 0 reach -3,
                                              // and a fourth is ignored.
                                              if(tToneVal < 3)
                                              {
                                                  tToneVal++;
                                                  tCallBack.CallBack(2 , tToneVal, null);
                                                  SetTone(tToneVal);
                                              }
                                              break;
                /*
                 *音调减
                 */
               case R.id.tuner_tone_down:
                                              if(tToneVal > -3)
                                              {
                                                  tToneVal--;
                                                  tCallBack.CallBack(2 , tToneVal, null);
                                                  SetTone(tToneVal);
                                              }
                                              break;
                /*
                 * 场景选择
                 */
               case R.id.tuner_scene_1     : SetScene(1);
                                                              tCallBack.CallBack(20 , 1, null);
                                                              break;
               case  R.id.tuner_scene_2      : SetScene(2);
                                                              tCallBack.CallBack(20 , 2, null);
                                                              break;
               case  R.id.tuner_scene_3      : SetScene(3);
                                                              tCallBack.CallBack(20 , 3, null);
                                                              break;                                           
               case  R.id.tuner_scene_4      : SetScene(4);
                                                              tCallBack.CallBack(20 , 4, null);
                                                              break;
               // Cancel reports -1 under the same code. SetScene(-1) matches no button, so all
               // four show their normal image.
               case  R.id.tuner_scene_cancel : SetScene(-1);
                                                              tCallBack.CallBack(20 , -1, null);
                                                              break;
               /*
                * 变声选择
                */
               case  R.id.tuner_voice_1:
                                                            // Voice buttons keep no state here. They only report
                                                            // their number, 1 to 4, under code 10, so no voice
                                                            // button stays highlighted.
                                                            tCallBack.CallBack(10 , 1, null);
                                                            break;
               case  R.id.tuner_voice_2:
                                                            tCallBack.CallBack(10 , 2, null);
                                                            break;
               case  R.id.tuner_voice_3:
                                                            tCallBack.CallBack(10 , 3, null);
                                                            break;
               case  R.id.tuner_voice_4:
                                                            tCallBack.CallBack(10 , 4, null);
                                                            break;
               default:break;
            }
        }
    }
    /*
     * 根据传入参数显示不同的窗口
     */
    private void SelectWinShow(int tInputWhich) 
    {
        // This cast requires the root of prinevik_tunerpanel to be a RelativeLayout.
        RelativeLayout tTempLayout = (RelativeLayout)tPopupWindow_View;
        // Clearing the container first means it holds exactly one page after the addView below. It
        // also detaches the page it held, which must happen before that page can be added again.
        tTempLayout.removeAllViews();      
        if(tInputWhich == 0)
        {
            // The labels are refreshed as the tuner page is attached, so they show the stored
            // volume and tone even if these changed while the scene page was open.
            SetVol(tVolVal);
            SetTone(tToneVal);
            tTempLayout.addView( tPopupWindow_tunerView);

        }
        else
        {
            tTempLayout.addView( tPopupWindow_sceneView);
        }
    }
    /**
     * Show toggles the panel: a call while it is shown closes it. The volume passed in is stored
     * either way.
     */
    public void Show(int tInputVolVal)
    {
        // The popup's top-left corner goes at 386/1000 of the screen width and 448/1000 of its
        // height. On a 1280 by 720 screen that is (494, 322), measured from the screen's top-left
        // because of NO_GRAVITY.
        int tTempX = Content.screenX * 386 / 1000;
        int tTempY = Content.screenY * 448 / 1000;
        tVolVal = tInputVolVal;
        if(haveShowOrNot != 0)
        {
            Close();
        }
        else
        {
            // The flag must be set before SetLanguage and SelectWinShow, because they and the
            // setters they call update views only while it is nonzero. Set afterwards, the panel
            // would open with stale images and labels.
            haveShowOrNot = 1;
            SetLanguage(tLanguage);
            // Every opening starts on the tuner page, whichever page was showing when the panel
            // closed.
            SelectWinShow(0);
            /*
             * 在屏幕的(tTempX, tTempY)位置显示
             */
            tPopupWindow.showAtLocation(tPopupWindow_View,Gravity.NO_GRAVITY,tTempX, tTempY);
            tPopupWindow.update();
        }
    }
    /**
     * The value is stored whether or not the panel is shown, and written into the volume label
     * only while it is shown. No range check is made here, and SelectWinShow(0) writes the label
     * again at the next opening.
     */
    public void SetVol(int tInputVol)
    {
        tVolVal = tInputVol;
        if(haveShowOrNot != 0)
        {
            TextView tTempTextView = (TextView)tPopupWindow_tunerView.findViewById(R.id.tuner_vol_val);
            String tTempString = tVolVal + "";
            tTempTextView.setText(tTempString);
        }
    }   
    /**
     * Follows the same pattern as SetVol for the tone label. A negative tone is printed with its
     * sign, for example "-2".
     */
    public void SetTone(int tInputTone)
    {
        tToneVal = tInputTone;
        if(haveShowOrNot != 0)
        {
            TextView tTempTextView = (TextView)tPopupWindow_tunerView.findViewById(R.id.tuner_tone_val);
            String tTempString = tToneVal + "";
            tTempTextView.setText(tTempString);
        }
    }

    /**
     * Each scene has a pair of images: the normal one at i*2 and the pressed one at i*2+1 for
     * scene i+1.
     */
    public void SetScene(int tInputScene)
    {
        final int[] pTemp_ChImageArray = {R.drawable.scene_1,
                                                            R.drawable.scene_1_down,
                                                            R.drawable.scene_2,
                                                            R.drawable.scene_2_down,
                                                            R.drawable.scene_3,
                                                            R.drawable.scene_3_down,                    
                                                            R.drawable.scene_4,
                                                            R.drawable.scene_4_down
                                                            };
        final int[] pTemp_EnImageArray = {R.drawable.scene_1_en,
                                                            R.drawable.scene_1_down_en,
                                                            R.drawable.scene_2_en,
                                                            R.drawable.scene_2_down_en,
                                                            R.drawable.scene_3_en,
                                                            R.drawable.scene_3_down_en,                  
                                                            R.drawable.scene_4_en,
                                                            R.drawable.scene_4_down_en
                                                            };
        // The scene is stored even while hidden, so SetLanguage can redraw it when the panel
        // opens.
        tSceneVal = tInputScene;
        if(haveShowOrNot != 0)
        {
            for(int i = 0; i < 4; i++)
            {
                ImageView tTempImageView = null;
                int tTempImageId = 0;
                tTempImageView = (ImageView)tPopupWindow_sceneView.findViewById(pPrinevikScene_SpecBtnIdArray[i]);
                // The language is read from tLanguage on every pass, so SetLanguage must store the
                // new language before it calls this method, as it does.
                if(tLanguage==PrinevikCommon.dLanguage_Ch)
                {
                    /*
                     * 中文选择处理
                     */
                    if(tInputScene == i+1)
                    {
                       // For scene 3, only i=2 matches and takes index 5, scene_3_down. The
                       // buttons at i=0, 1 and 3 take indices 0, 2 and 6, their normal images.
                       tTempImageId = pTemp_ChImageArray[i*2+1];
                    }
                    else
                    {
                        tTempImageId = pTemp_ChImageArray[i*2];
                    }
                }
                else
                {
                    /*
                     * 英文选择处理
                     */
                    if(tInputScene == i+1)
                    {
                        tTempImageId = pTemp_EnImageArray[i*2+1];
                    }
                    else
                    {
                        tTempImageId = pTemp_EnImageArray[i*2];
                    }
                }
                // All four buttons are reassigned on every call, so the previously selected button
                // returns to its normal image.
                tPrinevikCom.SetTouchListen(tTempImageView, pPrinevikScene_SpecBtnIdArray[i], tTempImageId, 0);
            }
        }
    }
    
    /**
     * Close may be called while the panel is hidden. It calls dismiss only when the panel is
     * shown, and the flag ends at 0 either way. Dismissing also runs the dismiss listener, which
     * clears the same flag.
     */
    public void Close()
    {
        if(haveShowOrNot != 0)
            tPopupWindow.dismiss();
        haveShowOrNot = 0;
    }
    /*
     * 面板数据加载
     */
    public void tunerInit()
    {
        // The order must match the index-based calls in addWidgetForTuner: entries 2 and 5 are the
        // value labels cast to TextView, and every other entry is cast to ImageButton.
        final int[] TUNER_ID_ARRAY = {R.id.tuner_scene_top, 
                                                        R.id.tuner_vol_up, 
                                                        R.id.tuner_vol_val, 
                                                        R.id.tuner_vol_down, 
                                                        R.id.tuner_tone_up, 
                                                        R.id.tuner_tone_val, 
                                                        R.id.tuner_tone_down,
                                                        R.id.tuner_voice_1,
                                                        R.id.tuner_voice_2,
                                                        R.id.tuner_voice_3,
                                                        R.id.tuner_voice_4};

        // The order matches addWidgetForScene: index 0 is the switch to the tuner page, 1 to 4 are
        // the scenes, and 5 is cancel.
        final int[] SCENE_ID_ARRAY = { R.id.scene_tuner_top,
                                                          R.id.tuner_scene_1,
                                                          R.id.tuner_scene_2,
                                                          R.id.tuner_scene_3,
                                                          R.id.tuner_scene_4,
                                                          R.id.tuner_scene_cancel};
        addWidgetForTuner(TUNER_ID_ARRAY);
        addWidgetForScene(SCENE_ID_ARRAY);
    }
    
    /******************************************************************************
     * 场景窗口组件加载
     * 
     * SCENE_ID_ARRAY 传进来的id数组
     ******************************************************************************/
    public void addWidgetForScene(int[] SCENE_ID_ARRAY)
    {
        // Each layout method creates a new SetRelativeLayOutParams and stores it in the shared
        // field, so the field keeps only the most recent one.
        setRelativeLayOutParams = new SetRelativeLayOutParams();
        // Positions use x and y, and sizes use width and height, all in thousandths of the screen.
        // On a 1280 by 720 screen this button sits at (61, 25) and measures 76 by 43 pixels.
        setRelativeLayOutParams.addImageButton((ImageButton)tPopupWindow_sceneView.findViewById(SCENE_ID_ARRAY[0]), 
                                                        x*48/1000, y*36/1000, width*60/1000, height*60/1000, 0);
        // Each scene button is 180 by 110 thousandths of the screen, which is 230 by 79 pixels on
        // a 1280 by 720 screen.
        setRelativeLayOutParams.addImageButton((ImageButton)tPopupWindow_sceneView.findViewById(SCENE_ID_ARRAY[1]), 
                                                        x*69/1000, y*131/1000, width*180/1000, height*110/1000, 0);
        setRelativeLayOutParams.addImageButton((ImageButton)tPopupWindow_sceneView.findViewById(SCENE_ID_ARRAY[2]), 
                                                        x*258/1000, y*131/1000, width*180/1000, height*110/1000, 0);
        setRelativeLayOutParams.addImageButton((ImageButton)tPopupWindow_sceneView.findViewById(SCENE_ID_ARRAY[3]), 
                                                        x*69/1000, y*254/1000, width*180/1000, height*110/1000, 0);
        setRelativeLayOutParams.addImageButton((ImageButton)tPopupWindow_sceneView.findViewById(SCENE_ID_ARRAY[4]), 
                                                        x*254/1000, y*0/1000, width*180/1000, height*110/1000, 0);
        setRelativeLayOutParams.addImageButton((ImageButton)tPopupWindow_sceneView.findViewById(SCENE_ID_ARRAY[5]), 
                                                        x*258/1000, y*254/1000, width*180/1000, height*110/1000, 0);
        
    }
    /******************************************************************************
     * 调音窗口组件加载
     * 
     * TUNER_ID_ARRAY 传进来的id数组
     ******************************************************************************/
    
    public void addWidgetForTuner(int[] TUNER_ID_ARRAY)
    {
        // Follows the same pattern as addWidgetForScene, but for the tuner page's widgets.
        setRelativeLayOutParams = new SetRelativeLayOutParams();
        setRelativeLayOutParams.addImageButton( (ImageButton)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[0]), 
                                                        x*109/1000, y*38/1000, width*61/1000, height*60/1000, 0);
        setRelativeLayOutParams.addImageButton( (ImageButton)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[1]), 
                                                        x*55/1000, y*123/1000, width*41/1000, height*73/1000, 0);
        // The volume label shares the 55-thousandths column with the volume buttons and sits
        // between them vertically, at 204 against 123 and 323. It passes 1 as the last argument,
        // where the buttons pass 0.
        setRelativeLayOutParams.addTextView((TextView)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[2]), 
                                                        x*55/1000, y*204/1000, width*41/1000, height*1/1000, 1);
        setRelativeLayOutParams.addImageButton( (ImageButton)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[3]), 
                                                        x*55/1000, y*323/1000, width*41/1000, height*72/1000, 0);
        setRelativeLayOutParams.addImageButton( (ImageButton)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[4]), 
                                                        x*208/1000, y*123/1000, width*41/1000, height*72/1000, 0);
        // The tone label starts at 200 thousandths, just left of the tone buttons at 208, and is
        // 63 thousandths wide against their 41.
        setRelativeLayOutParams.addTextView((TextView)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[5]),
                                                        x*200/1000, y*204/1000, width*63/1000, height*1/1000, 1);
        setRelativeLayOutParams.addImageButton( (ImageButton)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[6]), 
                                                        x*208/1000, y*323/1000, width*41/1000, height*72/1000, 0);
        // The four voice buttons form a two by two grid, with columns at 323 and 407 thousandths
        // of the width and rows at 185 and 285 thousandths of the height. Each button is 82 by 96
        // thousandths.
        setRelativeLayOutParams.addImageButton( (ImageButton)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[7]), 
                                                        x*323/1000, y*185/1000, width*82/1000, height*96/1000, 0);
        setRelativeLayOutParams.addImageButton( (ImageButton)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[8]), 
                                                        x*407/1000, y*185/1000, width*82/1000, height*96/1000, 0);
        setRelativeLayOutParams.addImageButton( (ImageButton)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[9]), 
                                                        x*323/1000, y*285/1000, width*82/1000, height*96/1000, 0);
        setRelativeLayOutParams.addImageButton( (ImageButton)tPopupWindow_tunerView.findViewById(TUNER_ID_ARRAY[10]), 
                                                        x*407/1000, y*285/1000, width*82/1000, height*96/1000, 0);
    }
    
}
