/*
 * A Gallery subclass that pages through the records of a PrinevikAdapter one item at a time, with
 * left and right buttons and a "current/total" page label. Every selection change goes through
 * ItemSelectListen, which stores the position in tCurPos and redraws the label; button clicks and
 * fling gestures only request a new selection. Show loads a table type and search condition into
 * the adapter and enables the controls, then posts a message so that MsgHandler starts the
 * adapter's seek, selects the requested page and refreshes. The queued-song methods can first send
 * a command through PrinevikNet; if that send fails they return -3 and leave the local list
 * unchanged.
 */
package prinevik.activity.ktv;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

//定义列表，负责按照列表方式显示和管理相关文件
public class PrinevikList extends Gallery
{
    /**
     * Zero-based position of the selected item; only the selection listener writes it, and the
     * buttons, the page label and RetCurSelItem all read it.
     */
    int tCurPos;		//当前页码位置
    Context tParentContext;		//父亲的上下文
    PrinevikNet tPrinevikNet;
    PrinevikCommon tPrinevikCom;
    /**
     * Holds this gallery so the anonymous listeners can call setSelection on the outer view.
     */
    Gallery tGallery;
    /**
     * Field initializers run after super(context), so getResources already has a context here.
     */
    Resources tResource = this.getResources();
    PrinevikAdapter tAdapter;	//列表本地数据库指针
    
    ImageButton tLeftBtn;
    ImageButton tRightBtn;
    TextView tPageNoText;
    
    /**
     * Each button moves by one page; the bounds checks make left on the first page and right on
     * the last page do nothing. tCurPos is updated later by ItemSelectListen, not here.
     */
    View.OnClickListener BtnClickListen = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.listLeftBtn:  //按下列表左键，显示为向前一页
                    //1、定位显示页面选择位置
                    if (tCurPos > 0)
                    {
                        tGallery.setSelection(tCurPos-1);
                    }
                    break;
                case R.id.listRightBtn: //按下列表右键，显示为向后一页
                    //1、定位显示页面选择位置
                    if (tCurPos+1 < tAdapter.getCount())
                    {
                        tGallery.setSelection(tCurPos+1);
                    }
                    break;
            }
        }
    };

    AdapterView.OnItemSelectedListener ItemSelectListen = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> tInputAdapterView, View tInputView, int tInputPosition, long tInputId)
        {
            System.out.println("OnItemSelectedListener");
            tCurPos = tInputPosition;
            ShowPageNum(0); //页面序号显示值变化，更新显示
        }

        @Override
        public void onNothingSelected(AdapterView<?> tInputAdapterView)
        {
            // With nothing selected (for example an empty adapter) the position falls back to 0,
            // so the label reads "1/1" because of the zero-count guard in ShowPageNum.
            tCurPos = 0;
            ShowPageNum(0); //页面序号显示值变化，更新显示
        }
    };

    //-------------------------------线程间通信机制--------------------------------
    public Handler MsgHandler = new Handler()
    {
        // Runs on the looper of the thread that built the list. The adapter seek is started first,
        // then the page in arg1 is selected, then the data is redrawn and the label is updated.
        public void handleMessage(Message msg)
        {
            tAdapter.AsyncSeekItem();	//启动表格数据搜索线程
            setSelection(msg.arg1);	//选择显示位置
            tAdapter.notifyDataSetChanged();
            ShowPageNum(0);	//页面序号显示值变化，更新显示
        }
    };

    /**
     * The fling becomes a D-pad key press, so the gallery moves one item regardless of velocity.
     * Swiping right (end x greater than start x) goes to the previous item. Returning true
     * consumes the gesture.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        int kEvent;
        if (e2.getX() > e1.getX())
        {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(kEvent, null);
        return true;
    }
    
    //显示列表
    //输入 inputContext 父亲上下文   ---tInputLeftBtn 左键变量
    //          ---tInputRightBtn  右边变量
    //          ---tInputPageNoText 页面显示数字
    //          ---tInputItemClickListen 按键响应事件
    //          ---tInputPrinevikNet 底层指针
    public PrinevikList (Context context, ImageButton tInputLeftBtn, ImageButton tInputRightBtn,
            TextView tInputPageNoText, OnItemClickListener tInputItemClickListen, PrinevikNet tInputPrinevikNet)
    {
        super(context);
     //1.1 第一步，保存变量
        tParentContext = context;
        tPrinevikNet = tInputPrinevikNet;
        tPrinevikCom = new PrinevikCommon(2);
        tGallery = this;
        
     //1.2 第二步，变量完成按键关联
        tAdapter = new PrinevikAdapter(tParentContext, tResource);
        tLeftBtn = tInputLeftBtn;
        tRightBtn = tInputRightBtn;
        tPageNoText = tInputPageNoText;
        tLeftBtn.setOnClickListener(BtnClickListen);
        tPrinevikCom.SetTouchListen(tLeftBtn, R.id.listLeftBtn, 
                R.drawable.list_left, 0);
        tRightBtn.setOnClickListener(BtnClickListen);
        tPrinevikCom.SetTouchListen(tRightBtn, R.id.listRightBtn, 
                R.drawable.list_right, 0);
        
     //1.3 第三步，初始化列表信息
        setSpacing(tResource.getDimensionPixelSize(R.dimen.Item_list_space));
        // The adapter must be attached before setSelection(0) below, or there is nothing to
        // select.
        setAdapter(tAdapter);    //关联列表硬盘数据库指针
        setOnItemClickListener(tInputItemClickListen);   //注册列表按下响应事件
        setOnItemSelectedListener(ItemSelectListen);     //注册页面滚动事件
        setAnimationDuration(500);
        setAnimationCacheEnabled(true);
        setSelected(false);
        
        setSelection(0);        //选择列表首选项
        // The list starts disabled and only becomes usable when Show is called with a non-zero
        // flag.
        SetEnable(0);   //禁止面板
    } 
    
    public void Exit()
    {
        tAdapter.Exit();    //断开数据库连接
    }
    public void DbReset()
    {
        tAdapter.DbReset();     //重置数据库
    }
    
    //设置显示列表数据库类型
    //输入 --tInputDbType    数据库类型
    //输出  无
    private void SetListDbType(int tInputDbType)
    {
        tAdapter.SetDbType(tInputDbType);
    }
    
  //设置使能标记
  //输入  --tInputEnableOrNot: 是否使能标记  0：禁止列表  1: 使能列表
  //输出：无；
    private void SetEnable(int tInputEnableOrNot)
    {
        if (tInputEnableOrNot != 0)  //输入为使能值，将所有相关变量设置成使能状态
        {
            tPrinevikCom.SetViewEnable(tLeftBtn, 1);
            tPrinevikCom.SetViewEnable(tRightBtn, 1);
            tPrinevikCom.SetViewEnable(tPageNoText, 1);
            tPrinevikCom.SetViewEnable(this, 1);
        }
        else                         //输入为禁止值，将所有相关变量设置成禁止状态
        {
            tPrinevikCom.SetViewEnable(this, 0);
            tPrinevikCom.SetViewEnable(tLeftBtn, 0);
            tPrinevikCom.SetViewEnable(tRightBtn, 0);
            tPrinevikCom.SetViewEnable(tPageNoText, 0);
        }
    }
    
    //页面序号显示值变化，更新显示
    //输入 ：--tInputClearFlag  0：普通的更新编号；1：清空编号
    //输出： 无
    private void ShowPageNum(int tInputClearFlag)
    {
        // Flag non-zero blanks the label with one space. Otherwise it shows position+1 over the
        // count, with the count floored at 1; for example tCurPos 2 with 10 items gives "3/10",
        // and an empty list gives "1/1".
        String tTempString;
        if(tInputClearFlag != 0)
        tTempString = " ";
        else{
        int tTempTotalCnt = tAdapter.getCount();
        int tTempCurPage = tCurPos + 1;
        if (tTempTotalCnt == 0) tTempTotalCnt = 1;
        tTempString = String.valueOf(tTempCurPage) + '/' + 
                tTempTotalCnt;
        }
        tPageNoText.setText(tTempString);
    }
    
    public int RetCurSelItem()  //返回当前选择项对应的存储标号
    {
        return (tAdapter.RetCurSelItem(tCurPos));//返回子项里的存储标号
    }

    public int RetCurPageNum()  //返回当前页码位置
    {
        return (tCurPos);
    }
    
    public int GetItemDetail(int tInputId, PrinevikItem tInputItem)    //获取指定信息
    {
        return tAdapter.GetItemDetail(tInputId, tInputItem);
    }

    /**
     * With tInputShowOrNot 0 this only disables the list and its controls. tInputPagePos is the
     * page to select once the posted message is handled.
     */
    public void Show(int tInputDbType, int tInputPagePos, String tInputCondition, int tInputShowOrNot)   //显示
    {
        if (tInputShowOrNot != 0)   //带显示
        {
            SetListDbType(tInputDbType);   //选择列表类型
            tAdapter.SetSeekItemParam(tInputCondition);    //设置搜寻条件
            // For page 0 the list jumps to the first item now and blanks the label until the
            // handler fills it in; for other pages the selection waits for MsgHandler.
            if (tInputPagePos == 0)
            {
                setSelection(0);        //选择列表首选项
                tAdapter.notifyDataSetChanged();    //列表数据变化，更新显示
                ShowPageNum(1);         //更新显示序号
            }
            SetEnable(1);
           //通过消息异步刷新列表
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = tInputPagePos;       //选择显示位置
            // Sent rather than run inline, so the seek and selection happen after the current call
            // returns to the message loop.
            MsgHandler.sendMessage(msg);
        }
        else
            SetEnable(0);
    }

    public void Update() //刷新
    {
        tAdapter.notifyDataSetChanged();
    }

    //------------------------------------点歌部分-------------------------------
    public int AddYidian(int tInputFirstOrNot, PrinevikItem tInputItem, int tInputSendToNetOrNot)
    {   //增加点的歌给终端
        // The network send comes first; a negative result returns -3 before the local list is
        // touched. Otherwise the adapter's own return value is passed through. The three methods
        // below follow the same pattern.
        if(tInputSendToNetOrNot != 0)
        {
            if(tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_AddYidian, tInputItem.id) < 0)
                return -3;
        }
        return tAdapter.AddYidian(tInputFirstOrNot, tInputItem);            //本地已点歌列表
    }

    public int DelYidian(int tInputPos, int tInputId, int tInputSendToNetOrNot)
    {   //删除已点的歌给终端
        if(tInputSendToNetOrNot != 0)
        {
            if(tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_DelYidian, tInputPos, tInputId) < 0)
                return -3;
        }
        return tAdapter.DelYidian(tInputPos);
    }

    public int SetYidianFirst(int tInputPos, int tInputId, int tInputSendToNetOrNot)
    {   //把已点的歌设置为第一首给终端
        if(tInputSendToNetOrNot != 0)
        {
            if(tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_FirstYidian, tInputPos, tInputId) < 0)
                return -3;
        }
        return tAdapter.SetYidianFirst(tInputPos);
    }

    public int ChangeYidianPos(int tInputSrcPos, int tInputDestPos, int tInputSendToNetOrNot)
    {   //改变已点歌的位置
        if(tInputSendToNetOrNot != 0)
        {
            if(tPrinevikNet.SendMsg(PrinevikNet.dMyPadCmd_ChangeYidianPos, tInputSrcPos, tInputDestPos) < 0)
                return -3;
        }
        return tAdapter.ChangeYidianPos(tInputSrcPos, tInputDestPos);
    }

    public void ClearYidian()
    {
        tAdapter.ClearYidian();
    }
    public int RetYidianNum()
    {
        return tAdapter.RetYidianNum();
    }
    public int RetYidianItem(int tInputItemIndex, PrinevikItem tInputItem)
    {
        return tAdapter.RetYidianItem(tInputItemIndex, tInputItem);
    }

    public int GetSongDetailByIndex(int tInputId, PrinevikItem tInputItem)
    {
        //通过歌曲的存储标号号读取歌曲详细信息
        //输入 tInputId  歌曲存储标号
        //                  tInputItem  歌曲详细信息指针

        return tAdapter.GetSongDetailByIndex(tInputId, tInputItem);
    }

    public String RetPlayingName() //获取当前播放歌曲的名称
    {
        return tAdapter.RetPlayingName();
    }

    public void SetPlayingName(String pInputName) //设置当前播放歌曲的名称
    {
        tAdapter.SetPlayingName(pInputName);
    }

    public void SetPlayNext()    //设置已点列表的下一首播放歌曲
    {
        tAdapter.SetPlayNext();
    }

    public int SeekBhGbk(String tInputString, String[] pOutputString, int tInputCnt)
    {   //按笔画字符串搜寻对应的GBK字串
        return tAdapter.SeekBhGbk(tInputString, pOutputString, tInputCnt);
    }

    /**
     * Returns -1 if the send fails and 0 otherwise; the adapter is not involved.
     */
    public int SendPenData(int tInputLen, byte[] pInputArray)
    {   //发送笔迹填空的笔迹给终端
        if(tPrinevikNet.SendMsg(tInputLen, pInputArray) < 0)
            return -1;
        return 0;
    }
}
