/*
 * Runs the singer-list screen on a shared PrinevikList. It combines a singer-type index (set from
 * a popup) with a search-panel filter into an SQL condition string, passes that to the list, and
 * keeps the title in step. The type button opens the popup, whose callback stores the chosen index
 * and reloads. The seek button opens the search panel, whose callback reloads and retitles, looks
 * up stroke candidates, or forwards pen data. Show must run before the other methods, because it
 * sets tCurSrfString, which RetSeekCondition and ChangeTitle read. Close hides the list, and
 * SaveSeekCondition followed by Show(1) brings back the previous filter and page.
 */
package prinevik.activity.ktv;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

//定义点歌菜单－》歌星列表部分，负责整个菜单显示流程的管理
public class PrinevikMenu_SingerList
{
    Context tContext;       //父亲的上下文
    PrinevikCommon tPrinevikCom;
    PrinevikList tList;   //负责显示列表的类，从外面传进来的
    PrinevikPopWin tPopWin; //负责显示可以弹出的窗口信息
    PrinevikSrf tPrinevikSrf;     //负责输入法筛选
    TextView tTitleText;  //显示标题必须的变量
    ImageButton tTypeBtn;
    ImageButton tSeekBtn;
    /**
     * -1 means no search filter; other values are PrinevikSrf search types.
     */
    private int tCurSrfType;  //记录当前搜寻的类型
    /**
     * A single space stands for "no filter"; checks use length() > 1, and the SQL builders drop
     * the first character.
     */
    private String tCurSrfString;   //记录当前输入的筛选码
    private int tSaveSrfType;
    private String tSaveSrfString;
    private int tSaveTypeVal;
    private int tSavePageNum;
    /**
     * Non-zero only between Show and Close; it gates GetHw and the title and button updates in
     * SetLanguage.
     */
    private int tHaveShowOrNot = 0;
    private int tLanguage;  //1：中文  其他：英文
    /**
     * Index into pTypeParam and both title arrays, so it must be 0 to 7; 7 is the entry with no
     * type condition.
     */
    int tTypeVal = 7;       //默认为全部歌星
    View.OnClickListener BtnClickListen = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.listType: //按下类型选择按键
                    tPrinevikSrf.Close();  //先关闭筛选
                    tPopWin.Show(PrinevikPopWin.dPrinevikPop_SingerType, TypeBtnCallBack);
                    break;
                case R.id.listSeek: //按下搜寻按键
                    tPopWin.Close();
                    tPrinevikSrf.Show(PrinevikSrf.dPrinevikSrf_PinYin, SurufaBtnCallBack);
                    tPrinevikSrf.ResetSrfString(tCurSrfType, tCurSrfString);   //重新搜索当前关键字列表
                    break;
            }
        }
    };
    /**
     * Each non-null entry begins its own " where " clause, and its order matches the title arrays
     * in ChangeTitle. The last entry is null, so RetSeekCondition must open the where clause
     * itself.
     */
    String pTypeParam[] ={" where sex=1 and dist=1", " where sex=2 and dist=1",  //印尼男星，印尼女星
            " where sex=1 and dist=2", " where sex=2 and dist=2",   //中国男星，中国女星
            " where sex=1 and dist=3", " where sex=2 and dist=3",   //外国男星，外国女星
            " where sex=3 ",        //组合
            null,                   //全部歌星，无类型条件
            };
    
    PrinevikCallBack TypeBtnCallBack = new PrinevikCallBack()
    {
        @Override
        public void CallBack(int tInputFlag, int tInputParam, byte[] pInputArray)
        {
                tPopWin.Close();
                // The popup's flag is used directly as the type index, with no range check here.
                tTypeVal = tInputFlag;
                ChangeTitle(1);
        }
    };
    
    PrinevikCallBack SurufaBtnCallBack = new PrinevikCallBack()
    {
        @Override
        public void CallBack(int tInputFlag, int tInputParam, byte[] pInputArray)
        {
            String tTempBihuaInputString;
            String pTempStringArray[] = new String[PrinevikSrf.tSelectText_Max];
            int tTempSeekedNum;
            switch (tInputFlag)
            {
                case 1:      //筛选选择界面结束
                    ChangeTitle(tInputParam);   //0的时候只显示标题不刷新，1的话即显示标题也刷新
                    break;
                case 2: //用户改变的了数字信息             
                    // Drops the first character of the stroke string before the lookup; a string
                    // of one character or less is replaced by " 1".
                    tTempBihuaInputString = tPrinevikSrf.RetBihuaString();
                    if(tTempBihuaInputString.length() > 1)
                    {
                        tTempBihuaInputString = tTempBihuaInputString.substring(1);
                    }
                    else
                        tTempBihuaInputString = " 1";
                    // At most tSelectText_Max candidates are written, and the returned count tells
                    // the panel how many entries are filled.
                    tTempSeekedNum = tList.SeekBhGbk(tTempBihuaInputString, pTempStringArray, PrinevikSrf.tSelectText_Max);
                    tPrinevikSrf.BihuaSelectStringShow(tTempSeekedNum, pTempStringArray);
                    break;
                case 3:   //用户改变的了笔迹信息   
                    tList.SendPenData(tInputParam, pInputArray);            
                    break;
            }
        }
    };

    
    public PrinevikMenu_SingerList (Context context, PrinevikList tInputList, 
            PrinevikPopWin tInputPopWin, PrinevikSrf tInputSrf, 
            TextView tInputTitleText, ImageButton tInputTypeBtn, 
            ImageButton tInputSeekBtn, int tInputLanguage)
    {
     //第一步，记录所有变量
        tContext = context;
        tPrinevikCom = new PrinevikCommon(4);
        tLanguage = tInputLanguage;
        tList = tInputList;
        tPopWin = tInputPopWin;
        tPrinevikSrf = tInputSrf;
        tTitleText = tInputTitleText;
        tTypeBtn = tInputTypeBtn;
        tSeekBtn = tInputSeekBtn;
        // Both buttons stay disabled until Show enables them.
        tPrinevikCom.SetViewEnable(tTypeBtn, 0);
        tPrinevikCom.SetViewEnable(tSeekBtn, 0);
    }
    
    //获取屏幕像素长宽，已显示时转给筛选输入法
    //输入 --tInputIndex：输入变量
    //      --tInputArg1: 顶部信息栏高度  tInputArg2: 左侧类表宽度
    public void GetHw(int tInputIndex, int tInputArg1, int tInputArg2)
    {
        if (tHaveShowOrNot != 0)
        {
            tPrinevikSrf.GetHw(tInputIndex, tInputArg1, tInputArg2);
        }
    }

    public void SetLanguage(int tInputLang)
    {
     //第一步，保存语言，已显示时刷新标题
        tLanguage = tInputLang;
        if (tHaveShowOrNot != 0)
        {
            ChangeTitle(0);
        //第二步，设置按键图片
            if(tInputLang == PrinevikCommon.dLanguage_Ch) //中文模式的按键
            {
                tPrinevikCom.SetTouchListen(tTypeBtn, R.id.listType, 
                        R.drawable.singertype, R.drawable.singertype_down);
                tPrinevikCom.SetTouchListen(tSeekBtn, R.id.listSeek, 
                        R.drawable.list_seek, R.drawable.list_seek_down);
            }
            else    //英文模式的按键
            {
                tPrinevikCom.SetTouchListen(tTypeBtn, R.id.listType, 
                        R.drawable.singertype_en, R.drawable.singertype_down_en);
                tPrinevikCom.SetTouchListen(tSeekBtn, R.id.listSeek, 
                        R.drawable.list_seek_en, R.drawable.list_seek_down_en);
            }
        }
    }

    public void SaveSeekCondition()//短暂隐藏时，保存搜索条件
    {
        tSaveSrfType = tCurSrfType;
        tSaveSrfString = tCurSrfString;
        tSaveTypeVal = tTypeVal;
        // Stores the list's current page so that Show(1) can reopen the list at it.
        tSavePageNum = tList.RetCurPageNum();
    }

    private void RestoreSeekCondition()//短暂隐藏时，恢复搜索条件
    {
        tTypeVal = tSaveTypeVal;
        // The type is always restored, but the filter only when one was saved; otherwise the
        // current filter stays.
        if(tSaveSrfType >= 0)   //有筛选条件
        {
            tCurSrfType = tSaveSrfType;
            tCurSrfString = tSaveSrfString;
        }
    }

    /**
     * Builds the condition string. The panel's current search type and string replace the stored
     * ones only when a type is active. Example: tTypeVal 2 with a stroke or handwriting filter
     * whose characters after the first are ab gives " where sex=1 and dist=2 and name LIKE'ab%' ".
     * Single quotes are doubled so they stay inside the SQL literal. A pinyin code that comes back
     * null adds nothing.
     */
    private String RetSeekCondition()
    {
        String tTempString;
        String tTempSrfString;
        int tTempSrfType;
    //第一步，获取筛选条件
        tTempSrfType = tPrinevikSrf.RetCurType();
        if(tTempSrfType >= 0)   //有筛选条件
        {
            tCurSrfType = tTempSrfType;
            tCurSrfString = tPrinevikSrf.RetSrfString();            
        }
        tTempString = pTypeParam[tTypeVal];     //获取类型条件
        if(tCurSrfString.length() > 1)  //非空
        {
            tTempSrfString = tCurSrfString;
            if(tCurSrfType == PrinevikSrf.dPrinevikSrf_PinYin)
            {
                tTempSrfString = tPrinevikCom.RetNameSeekCode(tTempSrfString, 1); //获取匹配条件的筛选条件标识
                if(tTempSrfString != null)
                {
                    if(tTempString == null)
                        tTempString = " where " + tTempSrfString;
                    else
                        tTempString = tTempString + " and " + tTempSrfString;
                }
            }
            else if(tCurSrfType == PrinevikSrf.dPrinevikSrf_BiHua
                    || tCurSrfType == PrinevikSrf.dPrinevikSrf_ShouXie)
            {
                if(tTempString == null)
                    tTempString = " where name LIKE'" + tTempSrfString.substring(1).replace("'", "''") + "%' ";
                else
                    tTempString = tTempString + " and name LIKE'" + 
                            tTempSrfString.substring(1).replace("'", "''") + "%' ";
            }
        }
        return tTempString;
    }
    
    private void ChangeTitle(int tInputReflashFlag)
    {			
        String tTempString;
        //第一步，歌星类型标题名称表
        String pTempType_ChnTitle[] = {"印尼男星", "印尼女星", 
                "中国男星", "中国女星", 
                "外国男星","外国女星",
                "组合", "全部歌星"}; 
        String pTempType_EngTitle[] = {"INA Male", "INA Female", 
                "CHIN Male", "CHIN Female", 
                "Other Male","Other Female",
                "Bands", "All Artists"};
    //第二步，刷新显示列表信息
        if(tInputReflashFlag > 0)
            tList.Show(PrinevikAdapter.dPrinevikDbType_Singer, 0, RetSeekCondition(), 1);
    //第三步，改变顶部标题信息
        if(tLanguage == PrinevikCommon.dLanguage_Ch)  //中文模式的标题
        {
            // Both title arrays are indexed by tTypeVal, so the title and the condition describe
            // the same type.
            tTempString = "点歌>歌星>" + pTempType_ChnTitle[tTypeVal];
        }
        else    //英文模式的标题
        {
            tTempString = "Menu >Artists >" + pTempType_EngTitle[tTypeVal];
        }
        // The whole filter string, including the first character that the SQL drops, goes after
        // the colon.
        if(tCurSrfString.length() > 1)  //筛选信息显示在标题后面
            tTempString += ":" + tCurSrfString;
        tTitleText.setText(tTempString);
    }

    //显示歌星列表
    public void Show(int tInputFlag)
    {
        //tInputFlag 0：第一次显示该列表，没有搜寻条件，按默认显示
        //                   1：列表队列切换回来显示列表，最近的搜寻条件
        if(tInputFlag == 0)
        {
            // A first show clears the filter, selects all singers and starts at page 0.
            tCurSrfType = -1;   //先清空上次的记录
            tCurSrfString = " ";
            tTypeVal = 7;
            tSavePageNum = 0;
        }
        else
            RestoreSeekCondition();     //恢复最近一次保存的搜寻条件到当前搜寻条件
        tHaveShowOrNot = 1;
        tPrinevikSrf.SetSrfString(0, null);
        // Opens at tSavePageNum: 0 on a first show, or the page saved by SaveSeekCondition
        // otherwise.
        tList.Show(PrinevikAdapter.dPrinevikDbType_Singer, tSavePageNum, RetSeekCondition(), 1);
        tTypeBtn.setOnClickListener(BtnClickListen);
        tSeekBtn.setOnClickListener(BtnClickListen);
        // Called after tHaveShowOrNot is set, so it redraws the title and sets the
        // language-specific button images.
        SetLanguage(tLanguage);
        tPrinevikCom.SetViewEnable(tTypeBtn, 1);
        tPrinevikCom.SetViewEnable(tSeekBtn, 1);
    }

    public void Close()
    {
        // A show flag of 0 makes PrinevikList only disable itself; the other arguments are
        // ignored.
        tList.Show(0, 0, null, 0);
        tPrinevikCom.SetViewEnable(tTypeBtn, 0);
        tPrinevikCom.SetViewEnable(tSeekBtn, 0);
        tTitleText.setText(" ");
        tHaveShowOrNot = 0;
    }
}
