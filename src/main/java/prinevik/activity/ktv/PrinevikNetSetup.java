/*
 * Builds and runs a popup for editing a host IP, a Wi-Fi SSID and an optional 8-character
 * password, using on-screen digit, letter and scanned-network keypads. It also keeps the device's
 * Wi-Fi network and the PrinevikNet server IP in line with those values. The constructor reads the
 * saved settings from sdcard/netconfig.txt, requests that network through NewWifiLink and builds
 * every view once; Show and Close then toggle the popup. Key presses and focus changes flow
 * through BtnClickListen and EditString into the tEdit* working copies, which reach the saved
 * fields only through SaveEdit. Tick must be called repeatedly: it tracks the link state, finishes
 * a running link test and refreshes the scan list.
 */
package prinevik.activity.ktv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import prinevik.RelatetiveLayout.AddWidgetForWiFi;
import prinevik.RelatetiveLayout.Content;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PrinevikNetSetup
{
	/**
	 * Fixed-capacity parallel arrays describing scanned networks; index i in every array belongs
	 * to the same network, and only the first number entries are meaningful.
	 */
	private class MyWifiInfo
	{
		int tMaxNum=0;
		public String pWifiSsid[];
		public int pWifiLevel[];
		public int pDecType[];
//0-Open;
//1-WEP;
//2-WPA2;
//3-WPA;
		public int pDec_PSK_EAP[];
//WPA/WPA2:1-PSK,2-EAP
		public int pDec_TKIP_AES[];
//WPA:1-TKIP,2-AES
//WPA2:1-TKIP,2-AES
		public int pDec_WPS[];
		/**
		 * Count of valid entries, never above tMaxNum; Tick sets it from the scan size capped at
		 * dWifiItemMax.
		 */
		int number;
		public MyWifiInfo(int tInputMax)
		{
			System.out.println(logTag);
			tMaxNum=tInputMax;
			pWifiSsid=new String[tMaxNum];
			pWifiLevel=new int[tMaxNum];
			pDecType=new int[tMaxNum];
			pDec_PSK_EAP=new int[tMaxNum];
			pDec_TKIP_AES=new int[tMaxNum];
			pDec_WPS=new int[tMaxNum];
			// SSIDs start as empty strings so the first scan's compareTo in Tick has a non-null
			// value to compare against, and every non-empty SSID counts as changed.
			for(int i=0;i<tMaxNum;i++)
				pWifiSsid[i]="";
			number=0;
		}
	}
	
	/**
	 * Feeds the cached scan in tMyWifiInfo to the network ListView; Tick calls
	 * notifyDataSetChanged after changing that cache.
	 */
	private class WifiListAdapter extends BaseAdapter {
		 
		@Override
		public int getCount() {
			// With no scanned networks one placeholder row is still reported, so the list shows
			// the searching text.
			return tMyWifiInfo.number==0?1:tMyWifiInfo.number;
		}
 
		@Override
		public Object getItem(int position) {
			return position;
		}
 
		@Override
		public long getItemId(int position) {
			return position;
		}
 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row
			// starts from the layout's defaults.
			View tWifiListView=LayoutInflater.from(tContext).inflate(R.layout.prinevik_setup_listitem, null);  
			TextView tName = (TextView) tWifiListView.findViewById(R.id.wifiItemName);
			ImageView tFlag = (ImageView)tWifiListView.findViewById(R.id.wifiItemFlag);
			if(tMyWifiInfo.number==0)
			{
				if(tLanguage==PrinevikCommon.dLanguage_Ch)
					tName.setText("\u6b63\u5728\u67e5\u627e... ");
				else
					tName.setText("Searching... ");
			}
			else
			{
				// The first four icons are open-network signal levels 0–3 and the last four are
				// the locked variants, so the index is the level plus 4 when the network is
				// encrypted.
				int[] pTempImageArray={
						R.drawable.setup_wifi_0,
						R.drawable.setup_wifi_1,
						R.drawable.setup_wifi_2,
						R.drawable.setup_wifi_3,
						R.drawable.setup_wifi_lock0,
						R.drawable.setup_wifi_lock1,
						R.drawable.setup_wifi_lock2,
						R.drawable.setup_wifi_lock3,
					};

				tName.setText(tMyWifiInfo.pWifiSsid[position]);
				TextView tDecType = (TextView) tWifiListView.findViewById(R.id.wifiDecType);
				String tTempString=null;
				// Builds the label from pWifiDecTypeString. Type 2 picks "WPA2" (index 0) and type
				// 3 picks "WPA" (index 1); PSK/EAP values 1–2 map to indexes 2–3, and TKIP/AES
				// values 1–2 map to indexes 4–5. For example, type 2 with PSK 1 and TKIP 1 yields
				// "WPA2-PSK-TKIP", while type 0 gets an empty label.
				switch(tMyWifiInfo.pDecType[position])
				{
					default:tTempString="";break;
					case 1:tTempString="WEP";break;
					case 2:
					case 3:
						tTempString=pWifiDecTypeString[tMyWifiInfo.pDecType[position]-2];	
						if(tMyWifiInfo.pDec_PSK_EAP[position]>0)
						{
							tTempString+=pWifiDecTypeString[tMyWifiInfo.pDec_PSK_EAP[position]+2-1];	
							if(tMyWifiInfo.pDec_TKIP_AES[position]>0)
							{
								tTempString+=pWifiDecTypeString[tMyWifiInfo.pDec_TKIP_AES[position]+4-1];	
							}
						}
						break;
				}
				tDecType.setText(tTempString);
				// The level is 0–3 as clamped in Tick; for example, level 2 on a WEP network gives
				// index 6, setup_wifi_lock2.
				int tTempImgLocate=tMyWifiInfo.pWifiLevel[position];
				if(tMyWifiInfo.pDecType[position]!=0)
					tTempImgLocate+=4;
				tFlag.setImageResource(pTempImageArray[tTempImgLocate]);
			}
			return tWifiListView;  
		}
	}
	
	/**
	 * Reuses a single Toast: cancelling the visible one and changing its text makes a new message
	 * replace the old one instead of queueing behind it.
	 */
	private void ShowInfo(String tInputString)
	{
		System.out.println(logTag);
		if(tValidInfo==null)
			tValidInfo=Toast.makeText(tContext, tInputString, Toast.LENGTH_SHORT);
		else
		{
			tValidInfo.cancel();
			tValidInfo.setText(tInputString);
		}
		tValidInfo.show();
	}
	
	
	String logTag="Ci1movNettnw_setup";
	int tWifiState=0;//0-not connected;1-connected, server ip to refresh;2-connected
	String tHostIp="";
	/**
	 * Saved SSID and password: loaded by ParseConnectParam, written by SaveEdit and put back on
	 * the device by Close.
	 */
	String tWifiSsid="";
	/**
	 * SSID and password last passed to NewWifiLink; a call with the same pair does not rebuild the
	 * network configuration.
	 */
	String tWifiCurSsid="";
	String tWifiPass="";
	String tWifiCurPass="";
	/**
	 * Non-zero while the popup is showing. Close and the popup's dismiss listener clear it, and
	 * Tick, SetLanguage and TestLinkingInfo check it before touching any view.
	 */
	int haveShowOrNot=0;
	
	int tLanguage=PrinevikCommon.dLanguage_Ch;
	/**
	 * 1 when the encryption box is checked, which makes a password required and enables the
	 * password field.
	 */
	int tDecOrNot=0;
	int tSrfType=0;//0-digital,1-spell
	/**
	 * 0 shows and types lower-case letters, 1 upper-case.
	 */
	int tSpellCaption=0;
	int tSrfSelect=0;//0-digital;1-spell;2-wifi list
	int tTestLinkFlag=0;//0-not have"Test Link";1-"Testing Link...";2- "Save Setup Need" 
	/**
	 * Network id returned by addNetwork for the configuration this class added, or -1 when none is
	 * held.
	 */
	int tTestLinkConfigLocate=-1;
	
	/**
	 * View ids for the generated ImageButtons: exit 100, input-mode buttons 110–112, digit keys
	 * 120–131, case key 140, special keys 141–143 and letter keys 150–175. The ranges must not
	 * overlap, because BtnClickListen tells keys apart by id alone.
	 */
	final int tBase_Exit=100;
	final int tBase_Srf=110;
	final int tBase_Digital=120;
	final int tBase_Spell_Caption=140;
	final int tBase_Spell_Special=141;
	final int tBase_Spell=150;
	
	Context tContext;
	PrinevikCommon tPrinevikCom;
	PrinevikNet tPrinevikNet;
	
    WifiManager tWifiManager;
PopupWindow tPopupWindow;
View tPopupWindow_View;
WifiListAdapter tAdapter;
/**
 * Single click handler for every generated key and for the save and test buttons, dispatching on
 * the view id.
 */
View.OnClickListener BtnClickListen=new View.OnClickListener()
{
	public void onClick(View v) 
	{
		System.out.println(logTag);
		int tTempId=v.getId();
		// The test button toggles the link test and exit always works. While a test runs, every
		// other key is blocked with a notice, so edits cannot change the values under test.
		if(tTempId==R.id.setup_connect_test)
		{
			if(tTestLinkFlag==0)
			{
			TestLinkStart();
			}
			else
				TestLinkStop();
		}
		else if(tTempId==tBase_Exit)
			Close();
		else if(tTestLinkFlag!=0)
			TestLinkingInfo();
		else if(tTempId==R.id.setup_save)
			SaveEdit();
		else if(tTempId>=tBase_Srf&&tTempId<tBase_Srf+3)
		{
			// 0 selects digits, 1 letters and 2 the scanned network list, passed on to SetSrf.
			int tTempSel=tTempId-tBase_Srf;
			SetSrf(tTempSel);
		}
		else if(tTempId>=tBase_Digital&&tTempId<tBase_Digital+12)
		{
			String tTempString;
			int tTempSel=tTempId-tBase_Digital;
			// Digit key offsets follow pTempDigitalArray: 0–9 type the digit, 10 types "." and 11
			// is backspace; for example, id 125 types "5".
			if(tTempSel==11)
				SetBackSpace();
			else
			{
				if(tTempSel<10)
					tTempString=""+(char)(tTempSel+'0');
				else
					tTempString=".";
				AddInput(tTempString);
			}
		}
		else if(tTempId==tBase_Spell_Caption)
		{
			// Flips the letter case and redraws the letter keys through SetSrf so their images
			// match.
			if(tSpellCaption==0)
				tSpellCaption=1;
			else
				tSpellCaption=0;
			SetSrf(tSrfSelect);
		}
		else if(tTempId>=tBase_Spell&&tTempId<tBase_Spell+26)
		{
			String tTempString;
			// For example, id 152 types "c" in lower case or "C" in upper case.
			int tTempSel=tTempId-tBase_Spell;
			if(tSpellCaption==0)
				tTempString=""+(char)('a'+tTempSel);
			else
				tTempString=""+(char)('A'+tTempSel);
			AddInput(tTempString);
		}
		else if(tTempId>=tBase_Spell_Special&&tTempId<tBase_Spell_Special+3)
		{
			String tTempString;
			// Offset 0 types "-", offset 1 types "_" and offset 2 is the double-width backspace.
			int tTempSel=tTempId-tBase_Spell_Special;
			if(tTempSel==2)
				SetBackSpace();
			else
			{
				switch(tTempSel)
					{
					case 1:tTempString="_";break;
					default:tTempString="-";break;
					}
				AddInput(tTempString);
			}
		}
	}
};
/**
 * Switches the keypad when an edit field gains focus: the host IP field gets digits only, while
 * the SSID and password fields also allow letters.
 */
View.OnFocusChangeListener EditFocusListen=new View.OnFocusChangeListener()
{
@Override
public void onFocusChange(View v, boolean hasFocus) 
{
	System.out.println(logTag);
	int tTempId=v.getId();
	if(hasFocus)
	{
		if(tTempId==R.id.setup_hostip_edit)
			SetSrfType(0);
		else
			SetSrfType(1);
		
	}
}
};
Toast tValidInfo=null;
/**
 * Builds all views once; Show only refreshes them. The popup is 50.1% of the screen width and
 * 89.2% of its height, so a 1920×1080 screen gives 961×963 pixels.
 */
public PrinevikNetSetup(Context tInputContext,int tInputLang,PrinevikNet tInputNet)
{
	System.out.println(logTag);
			
	int tTempWidth=Content.screenX*501/1000;
	int tTempHeight=Content.screenY*892/1000;
	tContext=tInputContext;
	tLanguage=tInputLang;
	tPrinevikCom=new PrinevikCommon(47);
	tPrinevikNet=tInputNet;
	tWifiState=0;
	
		tWifiManager=(WifiManager) tContext.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched on and the saved settings are read and applied before any view exists,
		// so the saved network is requested as soon as this object is made.
		tWifiManager.setWifiEnabled(true);
		ParseConnectParam();
		NewWifiLink(tWifiSsid,tWifiPass);
		tPopupWindow = new PopupWindow(tContext);
        tPopupWindow.setFocusable(true);

        tPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        tPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	// Keeps haveShowOrNot in step when the popup is dismissed other than through
            	// Close.
            	haveShowOrNot=0;
            }
        });

        tPopupWindow_View = LayoutInflater.from(tContext)
        		.inflate(R.layout.prinevik_netsetup, null);
        tPopupWindow.setWidth(tTempWidth);
        tPopupWindow.setHeight(tTempHeight);
        tPopupWindow.setAnimationStyle(R.style.PopupAnimation);        
       
        tPopupWindow.setContentView(tPopupWindow_View);
        
		RelativeLayout tTempLayout=(RelativeLayout)tPopupWindow_View;
		
		
		int[] pTempDigitalArray={
		R.drawable.server_digit_0,
		R.drawable.server_digit_1,
		R.drawable.server_digit_2,
		R.drawable.server_digit_3,
		R.drawable.server_digit_4,
		R.drawable.server_digit_5,
		R.drawable.server_digit_6,
		R.drawable.server_digit_7,
		R.drawable.server_digit_8,
		R.drawable.server_digit_9,
		R.drawable.server_digit_dou,
		R.drawable.server_digit_del,
		};
		int tTempImgNum=pTempDigitalArray.length;
		
		int tTempX,tTempY;
		int tTempDigitalBtnSize=Content.screenX*70/1000;
		// Digit keys sit in a 3-wide grid: 0 at column 0 row 0, "." at column 1 row 0 and
		// backspace at column 2 row 0. Digit d from 1 to 9 goes to column (d-1)%3, row (d-1)/3+1,
		// so 1 starts row 1 and 9 ends row 3. Each cell is 7% of the screen width, and each key is
		// 4 pixels smaller than its cell.
		for(int i=0;i<tTempImgNum;i++)
		{
			if(i==0)
			{
				tTempX=0;
				tTempY=0;
			}
			else if(i==tTempImgNum-2)
			{
				tTempX=1;
				tTempY=0;
			}
			else if(i==tTempImgNum-1)
			{
				tTempX=2;
				tTempY=0;
			}
			else
			{
				tTempX=(i-1)%3;
				tTempY=(i-1)/3+1;
			}
			
			AddBtn(tTempLayout,tBase_Digital+i,
					Content.screenX*252/1000+tTempX*tTempDigitalBtnSize,
					Content.screenY*146/1000+tTempY*tTempDigitalBtnSize,
					tTempDigitalBtnSize-4,tTempDigitalBtnSize-4,
					pTempDigitalArray[i]);
		}

		int[] pTempSpecialArray={
				R.drawable.spell_spec_0,
				R.drawable.spell_spec_1,
				R.drawable.srf_backspace
				};
		int[] pTempSpellArray={
				R.drawable.spell_a,
				R.drawable.spell_b,
				R.drawable.spell_c,
				R.drawable.spell_d,
				R.drawable.spell_e,
				R.drawable.spell_f,
				R.drawable.spell_g,
				R.drawable.spell_h,
				R.drawable.spell_i,
				R.drawable.spell_j,
				R.drawable.spell_k,
				R.drawable.spell_l,
				R.drawable.spell_m,
				R.drawable.spell_n,
				R.drawable.spell_o,
				R.drawable.spell_p,
				R.drawable.spell_q,
				R.drawable.spell_r,
				R.drawable.spell_s,
				R.drawable.spell_t,
				R.drawable.spell_u,
				R.drawable.spell_v,
				R.drawable.spell_w,
				R.drawable.spell_x,
				R.drawable.spell_y,
				R.drawable.spell_z
				};
		tTempImgNum=pTempSpellArray.length;
		
		
		int tTempSpellBtnSize=Content.screenX*47/1000;
		int tTempSpellXStart=Content.screenX*258/1000;
		int tTempSpellYStart=Content.screenY*110/1000;
		// Row 0 of the letter pad holds "-" and "_", with the backspace following from column 2.
		for(int i=0;i<2;i++)
		{
			AddBtn(tTempLayout,tBase_Spell_Special+i,
					tTempSpellXStart+i*tTempSpellBtnSize,tTempSpellYStart,
					tTempSpellBtnSize-2,tTempSpellBtnSize-2,
					pTempSpecialArray[i]);
		}
		// the backspace key is double width
		AddBtn(tTempLayout,tBase_Spell_Special+2,
				tTempSpellXStart+2*tTempSpellBtnSize,tTempSpellYStart,
				tTempSpellBtnSize*2-2,tTempSpellBtnSize-2,
				pTempSpecialArray[2]);
        Button tTempButton=(Button)tPopupWindow_View.findViewById(R.id.setup_save);
        tTempButton.setOnClickListener(BtnClickListen);
        tTempButton=(Button)tPopupWindow_View.findViewById(R.id.setup_connect_test);
        tTempButton.setOnClickListener(BtnClickListen);
        // Letters a–n fill two columns of seven rows (a–g in column 0, h–n in column 1), and o–z
        // fill columns 2 and 3 with six rows each. All start at row 1, below the special keys; for
        // example, i=15 ("p") lands in column 2, row 2.
        for(int i=0;i<tTempImgNum;i++)
        {
    		if(i<14)
    		{
    			tTempX=i/7;
    		}
    		else
    			tTempX=2+(i-14)/6;
    		tTempX=tTempSpellXStart+tTempX*tTempSpellBtnSize;
    		if(i<14)
    		{
    			tTempY=(i%7)+1;    				
    		}
    		else
    			tTempY=(((i-14)%6)+1);
	    	tTempY=tTempSpellYStart+tTempY*tTempSpellBtnSize;
    		AddBtn(tTempLayout,tBase_Spell+i,
    				tTempX,tTempY,
    				tTempSpellBtnSize-2,tTempSpellBtnSize-2,
    				pTempSpellArray[i]);
        }
		// The case key fills the two free cells at columns 2–3, row 7, below the six-row columns.
		AddBtn(tTempLayout,tBase_Spell_Caption,
				tTempSpellXStart+2*tTempSpellBtnSize,tTempSpellYStart+7*tTempSpellBtnSize,
				tTempSpellBtnSize*2-2,tTempSpellBtnSize-2,R.drawable.spell_caption);
        
		int[] pTempSrfArray={
				R.drawable.srf_digital,
				R.drawable.srf_pinyin,
				R.drawable.srf_select
				};
		tTempImgNum=pTempSrfArray.length;
		// The three mode buttons sit in a row against the bottom-right corner, spaced 10.5% of the
		// screen width apart, with offset 2 rightmost.
		for(int i=0;i<tTempImgNum;i++)
		{
			
			AddBtn(tTempLayout,tBase_Srf+i,
					tTempWidth-(tTempImgNum-i)*Content.screenX*105/1000,tTempHeight-Content.screenY*113/1000,
					Content.screenX*89/1000,Content.screenY*75/1000,
					pTempSrfArray[i]);
		}
		// Exit button near the top-right corner of the popup.
		AddBtn(tTempLayout,tBase_Exit,
				tTempWidth-Content.screenX*54/1000,Content.screenY*21/1000,
				Content.screenX*37/1000,Content.screenY*71/1000,
				R.drawable.exit2);
		
		CheckBox tTempCheck = (CheckBox)tPopupWindow_View.findViewById(R.id.setup_wifidec_check);

		tTempCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
		 public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
		 {
			 // While a test runs, the box is set back to the current tDecOrNot and the user is
			 // told the test is in progress.
			 if(tTestLinkFlag!=0)
			 {
				 buttonView.setChecked(tDecOrNot==0?false:true);
					TestLinkingInfo();
			 }
			 else
			 {
		        if(isChecked == true)
		        	tDecOrNot=1;
		        else
		        {
		        	tDecOrNot=0;
		        	// Unchecking also drops the edited password, so saving an open network stores
		        	// an empty password.
		        	tEditWifiPass="";
		        }
		        SetDecOrNot(tDecOrNot);
			 }
		 }
		});
	    EditText tTempEdit = (EditText) tPopupWindow_View.findViewById(R.id.setup_hostip_edit);
	    tTempEdit.setOnFocusChangeListener(EditFocusListen);
	    tTempEdit = (EditText) tPopupWindow_View.findViewById(R.id.setup_wifissid_edit);
	    tTempEdit.setOnFocusChangeListener(EditFocusListen);
	    tTempEdit = (EditText) tPopupWindow_View.findViewById(R.id.setup_wifipass_edit);
	    tTempEdit.setOnFocusChangeListener(EditFocusListen);
	    
		ListView tTempList=(ListView) tPopupWindow_View.findViewById(R.id.setup_wifilist); 
		addWifiWidget.addListView(tTempList, Content.screenX*240/1000, Content.screenY*123/1000, Content.screenX*242/1000, Content.screenY*631/1000);

		tTempList.setAdapter(tAdapter=new WifiListAdapter());  
		tTempList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{  
	        @Override  
	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	        { 
				 if(tTestLinkFlag!=0)
				 {
						TestLinkingInfo();
				 }
				 else
				 {
					 // Ignores the placeholder row shown while the list is empty.
					 if(position<tMyWifiInfo.number&&position>=0)
					 {
						 // Only open networks, and WPA2-PSK networks without AES, may be picked;
						 // anything else shows the support notice.
						 int tTempValidFlag=0;
						if(tMyWifiInfo.pDecType[position]==0)
						{
							tTempValidFlag=1;
						}
						else if(tMyWifiInfo.pDecType[position]==2&&
							tMyWifiInfo.pDec_PSK_EAP[position]==1&&
							tMyWifiInfo.pDec_TKIP_AES[position]!=2)
						{
							tTempValidFlag=1;
						}
						if(tTempValidFlag==0)
						{

							ShowInfo(tLanguage==PrinevikCommon.dLanguage_Ch?
									"\u76ee\u524d\u53ea\u652f\u6301WPA2-PSK-TKIP\u7684\u52a0\u5bc6\u65b9\u5f0f":
									"Now only support WPA2-PSK-TKIP encryption type");
						}
						else
						{
							// Copies the chosen SSID into the edit field and sets the encryption
							// box to match the network, leaving the password for the user to type.
							tEditWifiSsid=tMyWifiInfo.pWifiSsid[position];
							EditText tTempEdit = (EditText) tPopupWindow_View.findViewById(R.id.setup_wifissid_edit);
							
							tTempEdit.setText(tEditWifiSsid);
							
							if(tMyWifiInfo.pDecType[position]==0)
								tDecOrNot=0;
							else
								tDecOrNot=1;
							SetDecOrNot(tDecOrNot);
						}
					 }
				 }
	        }  
	    });
}
/**
 * Validates a candidate value for field tInputFlag (0 host IP, 1 SSID, 2 password) and returns 1
 * if it is acceptable, else 0. When tInputShowInfoOrNot is non-zero, a rejection also shows a
 * message. An unknown flag returns 0 without a message.
 */
private int CheckStringValid(int tInputFlag,String tInputString,int tInputShowInfoOrNot)
{
	System.out.println(logTag);
	
	int tTempRet=0;
	String tTempShowInfo=null;

	switch(tInputFlag)
	{
	case 0:
		{
			// The IP test only checks that PrinevikCommon.RetIpAddrFromString returns non-null;
			// the returned string is otherwise unused.
			String tTempString=tPrinevikCom.RetIpAddrFromString(0,tInputString);
			if(tTempString!=null)
				tTempRet=1;
		else
		{
			if(tInputShowInfoOrNot!=0)
			{
				if(tLanguage==PrinevikCommon.dLanguage_Ch)
					tTempShowInfo="\u8bbe\u7f6e\u6709\u8bef";
				else
					tTempShowInfo="Error";
			}
		}
	}
	break;
	case 1:
		// Up to 32 characters pass, so an empty SSID passes here; emptiness is checked in
		// CheckEditValid.
		if(tInputString.length()<=32)
			tTempRet=1;
		else
		{
			if(tInputShowInfoOrNot!=0)
			{
				if(tLanguage==PrinevikCommon.dLanguage_Ch)
					tTempShowInfo="\u8bf7\u4e0d\u8981\u8d85\u8fc732\u4e2a\u5b57\u7b26";
				else
					tTempShowInfo="Don't exceed 32 char";
			}
		}
		break;
	case 2:
		// Only the upper bound is checked while typing, so a password can be built one key at a
		// time; the exact length of 8 is enforced by CheckEditValid.
		if(tInputString.length()<=8)
			tTempRet=1;
		else
		{
			if(tInputShowInfoOrNot!=0)
			{
				if(tLanguage==PrinevikCommon.dLanguage_Ch)
					tTempShowInfo="\u8bf7\u586b\u51658\u4e2a\u5b57\u7b26";
				else
					tTempShowInfo="Please enter 8 char";
			}
		}
		break;
	}
	if(tTempShowInfo!=null)
		ShowInfo(tTempShowInfo);
	return(tTempRet);
}
/**
 * Checks the edited values before a save or link test. It returns 0 when all pass, 1 for an empty
 * SSID, 2 for an invalid host IP, or 3 for a wrong-length password while encryption is on, and
 * shows a message for the first failure found.
 */
private int CheckEditValid()
{
	System.out.println(logTag);
	
	int tTempRet=0;
	
	if(tEditWifiSsid.length()==0)
	{
		tTempRet=1;
		ShowInfo(tLanguage==PrinevikCommon.dLanguage_Ch?"\u65e0\u7ebf\u7f51\u7edc\u540d\u4e0d\u80fd\u4e3a\u7a7a":"Wifi SSID can't be empty");
	}
	else if(CheckStringValid(0,tEditHostIp,0)==0)
	{
		tTempRet=2;
		ShowInfo(tLanguage==PrinevikCommon.dLanguage_Ch?"\u4e3b\u673aIP\u5730\u5740\u8bbe\u7f6e\u6709\u8bef":"Host IP Address setup error");
	}
	else if(tDecOrNot!=0&&tEditWifiPass.length()!=8)
	{
		// Passes a nine-character string so the length rule fails and shows the password-length
		// message.
		CheckStringValid(2,"123456789",1);
		tTempRet=3;
	}
	return(tTempRet);
}

/**
 * Working copies edited by the keypads; EditInit fills them from the saved values and SaveEdit
 * copies them back.
 */
String tEditHostIp;
String tEditWifiSsid;
String tEditWifiPass;
AddWidgetForWiFi addWifiWidget = new AddWidgetForWiFi();

/**
 * Applies one key to the EditText with id tInputViewId, but only if that field has focus. It
 * returns the new text, or null when the field is not focused or the insert is rejected. A null
 * tInputAddString deletes the character before the cursor. Otherwise the text is inserted at the
 * cursor and checked with CheckStringValid for field tInputFlag before the view changes.
 */
private String EditString(int tInputFlag,int tInputViewId,String tInputString,String tInputAddString)
{
	System.out.println(logTag);
	
	String tTempRet=null;
    EditText tTempEdit = (EditText) tPopupWindow_View.findViewById(tInputViewId);
    if(tTempEdit.hasFocus())
    {
	    int tTempLocate = tTempEdit.getSelectionStart();
	    if(tInputAddString==null)
	    {
	    	// Backspace at the start of the field leaves the text as it is but still returns it.
	    	if(tTempLocate>0)
	    	{
	    		tInputString=tInputString.substring(0, tTempLocate-1)+
	    		tInputString.substring(tTempLocate);
	    	    tTempEdit.setText(tInputString);
	    	    tTempEdit.setSelection(tTempLocate-1);
	    	}
	    }
	    else
	    {

	    	// For example, text "192" with the cursor at 3 and "." added becomes "192." with the
	    	// cursor moved to 4, and CheckStringValid(0, ...) decides whether that is kept.
	    	tInputString=tInputString.substring(0, tTempLocate)+
	    			tInputAddString+tInputString.substring(tTempLocate);
	    	if(CheckStringValid(tInputFlag,tInputString,1)==0)
	    		return(tTempRet);
	    	
		    tTempEdit.setText(tInputString);
		    tTempEdit.setSelection(tTempLocate+1);
	    }
	    tTempRet=tInputString;
    }	   
    return(tTempRet);
}
/**
 * Loads the saved values into the working copies and edit fields, sizing the fields through
 * addWifiWidget. It also sets the encryption flag from whether a saved password exists.
 */
private void EditInit()
{
	System.out.println(logTag);
	tEditHostIp=tHostIp;
    EditText tTempEdit = (EditText) tPopupWindow_View.findViewById(R.id.setup_hostip_edit);
    addWifiWidget.addEditText(tTempEdit,Content.screenX*18/1000,Content.screenY*169/1000,Content.screenX*181/1000,Content.screenY*91/1000);
    tTempEdit.setText(tEditHostIp);
    tEditWifiSsid=tWifiSsid;
    tTempEdit = (EditText) tPopupWindow_View.findViewById(R.id.setup_wifissid_edit);
    addWifiWidget.addEditText(tTempEdit,Content.screenX*18/1000,Content.screenY*308/1000,Content.screenX*181/1000,Content.screenY*91/1000);
    tTempEdit.setText(tEditWifiSsid);
    tEditWifiPass=tWifiPass;
    if(tEditWifiPass.length()==0)
    	tDecOrNot=0;
    else 
    	tDecOrNot=1;
    tTempEdit = (EditText) tPopupWindow_View.findViewById(R.id.setup_wifipass_edit);
    addWifiWidget.addEditText(tTempEdit,Content.screenX*18/1000,Content.screenY*585/1000,Content.screenX*181/1000,Content.screenY*91/1000);
    tTempEdit.setText(tEditWifiPass);
}
/**
 * All three fields are tried; EditString returns null for the two without focus, so only the
 * focused field changes.
 */
private void SetBackSpace()
{
	System.out.println(logTag);
	String tTempRet;
	tTempRet=EditString(0,R.id.setup_hostip_edit,tEditHostIp,null);
	if(tTempRet!=null)
		tEditHostIp=tTempRet;
	tTempRet=EditString(1,R.id.setup_wifissid_edit,tEditWifiSsid,null);
	if(tTempRet!=null)
		tEditWifiSsid=tTempRet;
	tTempRet=EditString(2,R.id.setup_wifipass_edit,tEditWifiPass,null);
	if(tTempRet!=null)
		tEditWifiPass=tTempRet;
}
/**
 * Same pattern as SetBackSpace, inserting tInputString into whichever field has focus.
 */
private void AddInput(String tInputString)
{
	System.out.println(logTag);
	String tTempRet;
	tTempRet=EditString(0,R.id.setup_hostip_edit,tEditHostIp,tInputString);
	if(tTempRet!=null)
		tEditHostIp=tTempRet;
	tTempRet=EditString(1,R.id.setup_wifissid_edit,tEditWifiSsid,tInputString);
	if(tTempRet!=null)
		tEditWifiSsid=tTempRet;
	tTempRet=EditString(2,R.id.setup_wifipass_edit,tEditWifiPass,tInputString);
	if(tTempRet!=null)
		tEditWifiPass=tTempRet;
}
/**
 * Stores the language and, only while the popup is showing, relabels the mode buttons, the test
 * and save buttons, the case key, the field labels and the encryption box. Show calls it after
 * setting haveShowOrNot, so the labels are reapplied on every open.
 */
public void SetLanguage(int tInputLang)
{
	System.out.println(logTag);

	tLanguage=tInputLang;
	if(haveShowOrNot!=0)
	{
		if(tInputLang==PrinevikCommon.dLanguage_Ch)
		{
			int[] pTempImgArray={
					R.drawable.srf_digital,
					R.drawable.srf_pinyin,
					R.drawable.srf_select
					};
			for(int i=0;i<pTempImgArray.length;i++)
			{
		        ImageButton tTempBtn=(ImageButton) tPopupWindow_View.findViewById(tBase_Srf+i);
		        tPrinevikCom.SetTouchListen(tTempBtn, tBase_Srf+i, pTempImgArray[i],0);
			}
			TestLinkButtonShow(0);
		    Button tTempButton=(Button)tPopupWindow_View.findViewById(R.id.setup_save);
		    tTempButton.setText("\u4fdd\u5b58\u8bbe\u7f6e");
			addWifiWidget.addButton(tTempButton,Content.screenX*18/1000,Content.screenY*770/1000,Content.screenX*139/1000,Content.screenY*91/1000);
		    ImageButton tTempBtn=(ImageButton) tPopupWindow_View.findViewById(tBase_Spell_Caption);
	        tPrinevikCom.SetTouchListen(tTempBtn, tBase_Spell_Caption, R.drawable.spell_caption,0);
	        TextView tTempText=(TextView)tPopupWindow_View.findViewById(R.id.setup_hostip_text);
			addWifiWidget.addTextView(tTempText,Content.screenX*18/1000,Content.screenY*122/1000,Content.screenX*181/1000,Content.screenY*91/1000);
	    	tTempText.setText("\u4e3b\u673aIP\u5730\u5740:");
	        tTempText=(TextView)tPopupWindow_View.findViewById(R.id.setup_wifissid_text);
			addWifiWidget.addTextView(tTempText,Content.screenX*18/1000,Content.screenY*253/1000,Content.screenX*181/1000,Content.screenY*91/1000);
	    	tTempText.setText("\u65e0\u7ebf\u7f51\u7edc\u540d:");
	        tTempText=(TextView)tPopupWindow_View.findViewById(R.id.setup_wifipass_text);
			addWifiWidget.addTextView(tTempText,Content.screenX*18/1000,Content.screenY*523/1000,Content.screenX*225/1000,Content.screenY*91/1000);
	    	tTempText.setText("\u767b\u5f55\u5bc6\u7801(8\u4e2a\u5b57\u7b26):");
	    	CheckBox tTempCheck = (CheckBox)tPopupWindow_View.findViewById(R.id.setup_wifidec_check);
	    	tTempCheck.setText("    \u52a0\u5bc6\n[WPA2-TKIP-PSK]");
			addWifiWidget.addCheckBox(tTempCheck,Content.screenX*18/1000,Content.screenY*400/1000,Content.screenX*225/1000,Content.screenY*108/1000);
	    	TextView tView=(TextView)tPopupWindow_View.findViewById(R.id.setup_wifilist_title);
			tView.setText("");
		}
		else
		{
			int[] pTempEngImgArray={
					R.drawable.srf_digital_en,
					R.drawable.srf_pinyin_en,
					R.drawable.srf_select_en
					};
			for(int i=0;i<pTempEngImgArray.length;i++)
			{
		        ImageButton tTempBtn=(ImageButton) tPopupWindow_View.findViewById(tBase_Srf+i);
		        tPrinevikCom.SetTouchListen(tTempBtn, tBase_Srf+i, pTempEngImgArray[i],0);
			}
			TestLinkButtonShow(0);
		    Button tTempButton=(Button)tPopupWindow_View.findViewById(R.id.setup_save);
		    tTempButton.setText("Save Setup");
			addWifiWidget.addButton(tTempButton,Content.screenX*18/1000,Content.screenY*770/1000,Content.screenX*139/1000,Content.screenY*91/1000);
		    ImageButton tTempBtn=(ImageButton) tPopupWindow_View.findViewById(tBase_Spell_Caption);
	        tPrinevikCom.SetTouchListen(tTempBtn, tBase_Spell_Caption, R.drawable.spell_caption_en,0);
	    	TextView tTempText=(TextView)tPopupWindow_View.findViewById(R.id.setup_hostip_text);
	    	tTempText.setText("Host IP Address:");
			addWifiWidget.addTextView(tTempText,Content.screenX*18/1000,Content.screenY*122/1000,Content.screenX*181/1000,Content.screenY*91/1000);
	        tTempText=(TextView)tPopupWindow_View.findViewById(R.id.setup_wifissid_text);
			addWifiWidget.addTextView(tTempText,Content.screenX*18/1000,Content.screenY*253/1000,Content.screenX*197/1000,Content.screenY*91/1000);
	    	tTempText.setText("Wifi SSID:");
	        tTempText=(TextView)tPopupWindow_View.findViewById(R.id.setup_wifipass_text);
			addWifiWidget.addTextView(tTempText,Content.screenX*18/1000,Content.screenY*523/1000,Content.screenX*197/1000,Content.screenY*91/1000);
	    	tTempText.setText("Password(8 chars):");
	    	CheckBox tTempCheck = (CheckBox)tPopupWindow_View.findViewById(R.id.setup_wifidec_check);
			addWifiWidget.addCheckBox(tTempCheck,Content.screenX*18/1000,Content.screenY*400/1000,Content.screenX*225/1000,Content.screenY*108/1000);
	    	tTempCheck.setText("Encryption\n[WPA2-TKIP-PSK]");
	    	TextView tView=(TextView)tPopupWindow_View.findViewById(R.id.setup_wifilist_title);
			tView.setText("");
		}
	}
}
/**
 * Enables or greys out the password label and field and sets the box to match; it is used after
 * any change to tDecOrNot so the three stay consistent.
 */
private void SetDecOrNot(int tInputDecOrNot)
{
	System.out.println(logTag);

        TextView tTempText=(TextView)tPopupWindow_View.findViewById(R.id.setup_wifipass_text);
        tPrinevikCom.SetViewEnable(tTempText, tInputDecOrNot);
        EditText tTempEdit = (EditText) tPopupWindow_View.findViewById(R.id.setup_wifipass_edit);
        tPrinevikCom.SetViewEnable(tTempEdit, tInputDecOrNot);
	    CheckBox tTempCheckBox = (CheckBox)tPopupWindow_View.findViewById(R.id.setup_wifidec_check);
	    tTempCheckBox.setChecked((tInputDecOrNot==0?false:true));  
}
/**
 * Enables exactly one input group and disables the others through PrinevikCommon.SetViewEnable: 0
 * the twelve digit keys, 1 the letter, special and case keys, 2 the network list and its title.
 */
private void SetSrf(int tInputSrf)
{
	System.out.println(logTag);
	int tTempEnableOrNot;
	tSrfSelect=tInputSrf;
	tTempEnableOrNot=(tInputSrf==0?1:0);
	for(int i=0;i<12;i++)
	{
		ImageButton tTempButton=(ImageButton)tPopupWindow_View.findViewById(tBase_Digital+i);
		tPrinevikCom.SetViewEnable(tTempButton, tTempEnableOrNot);
	}
	
	tTempEnableOrNot=(tInputSrf==1?1:0);
	int[] pTempSpellArray={
			R.drawable.spell_a,
			R.drawable.spell_b,
			R.drawable.spell_c,
			R.drawable.spell_d,
			R.drawable.spell_e,
			R.drawable.spell_f,
			R.drawable.spell_g,
			R.drawable.spell_h,
			R.drawable.spell_i,
			R.drawable.spell_j,
			R.drawable.spell_k,
			R.drawable.spell_l,
			R.drawable.spell_m,
			R.drawable.spell_n,
			R.drawable.spell_o,
			R.drawable.spell_p,
			R.drawable.spell_q,
			R.drawable.spell_r,
			R.drawable.spell_s,
			R.drawable.spell_t,
			R.drawable.spell_u,
			R.drawable.spell_v,
			R.drawable.spell_w,
			R.drawable.spell_x,
			R.drawable.spell_y,
			R.drawable.spell_z
			};
	int[] pTempSpellSmallArray={
			R.drawable.spell_small_a,
			R.drawable.spell_small_b,
			R.drawable.spell_small_c,
			R.drawable.spell_small_d,
			R.drawable.spell_small_e,
			R.drawable.spell_small_f,
			R.drawable.spell_small_g,
			R.drawable.spell_small_h,
			R.drawable.spell_small_i,
			R.drawable.spell_small_j,
			R.drawable.spell_small_k,
			R.drawable.spell_small_l,
			R.drawable.spell_small_m,
			R.drawable.spell_small_n,
			R.drawable.spell_small_o,
			R.drawable.spell_small_p,
			R.drawable.spell_small_q,
			R.drawable.spell_small_r,
			R.drawable.spell_small_s,
			R.drawable.spell_small_t,
			R.drawable.spell_small_u,
			R.drawable.spell_small_v,
			R.drawable.spell_small_w,
			R.drawable.spell_small_x,
			R.drawable.spell_small_y,
			R.drawable.spell_small_z
			};
	for(int i=0;i<3;i++)
	{
		ImageButton tTempButton=(ImageButton)tPopupWindow_View.findViewById(tBase_Spell_Special+i);
		tPrinevikCom.SetViewEnable(tTempButton, tTempEnableOrNot);
	}
	
	for(int i=0;i<26;i++)
	{
		ImageButton tTempButton=(ImageButton)tPopupWindow_View.findViewById(tBase_Spell+i);
		tPrinevikCom.SetViewEnable(tTempButton, tTempEnableOrNot);
		if(tTempEnableOrNot!=0)
		{
			// Enabled letter keys get the image set for the current case: the small images for
			// tSpellCaption 0, the capital images for 1.
			tPrinevikCom.SetTouchListen(tTempButton, tBase_Spell+i, tSpellCaption==0?pTempSpellSmallArray[i]:pTempSpellArray[i], 0);
		}
	}
	ImageButton tTempButton=(ImageButton)tPopupWindow_View.findViewById(tBase_Spell_Caption);
	tPrinevikCom.SetViewEnable(tTempButton, tTempEnableOrNot);
	
	tTempEnableOrNot=(tInputSrf==2?1:0);
	ListView tTempList=(ListView) tPopupWindow_View.findViewById(R.id.setup_wifilist); 
	tPrinevikCom.SetViewEnable(tTempList, tTempEnableOrNot);
	TextView tView=(TextView)tPopupWindow_View.findViewById(R.id.setup_wifilist_title);
	tPrinevikCom.SetViewEnable(tView, tTempEnableOrNot);
}

/**
 * Called on focus change. For the host IP field (type 0) the letters mode button is disabled and
 * dimmed to alpha 0x60; otherwise it is enabled at full alpha. In both cases the case resets to
 * lower and the digit keypad is selected.
 */
private void SetSrfType(int tInputSrfType)
{
	System.out.println(logTag);
	
	tSrfType=tInputSrfType;
	ImageButton tTempButton=(ImageButton) tPopupWindow_View.findViewById(tBase_Srf+1);
	tTempButton.setEnabled(tSrfType!=0);
	tTempButton.getBackground().setAlpha((tSrfType==0?0x60:0xff));
	tSpellCaption=0;
	SetSrf(0);
}

/**
 * Commits the working values when CheckEditValid passes: they become the saved fields, the host IP
 * goes to PrinevikNet at once, and the file is rewritten. The Wi-Fi network itself is not switched
 * here; Close does that through NewWifiLink.
 */
private void SaveEdit()
{
	System.out.println(logTag);
	
	if(CheckEditValid()==0)
	{
		tHostIp=tEditHostIp;
		tWifiSsid=tEditWifiSsid;
		tWifiPass=tEditWifiPass;
		tPrinevikNet.SetServerIp(tHostIp);
		if(SaveConnectParam()!=0)
			ShowInfo(tLanguage==PrinevikCommon.dLanguage_Ch?"\u4fdd\u5b58\u5931\u8d25":"Save Fail");
		else
			ShowInfo(tLanguage==PrinevikCommon.dLanguage_Ch?"\u4fdd\u5b58\u5b8c\u6bd5":"Save Ok");
	}
}

int tTickVal=0;
/**
 * Order matters: indexes 0–1 are protocols, 2–3 key types and 4–5 ciphers, matching the offsets
 * used in getView and in the scan parsing in Tick.
 */
private final String pWifiDecTypeString[]={
		"WPA2",
		"WPA",
		"-PSK",
		"-EAP",
		"-TKIP",
		"-AES",
		};
/**
 * Capacity of the scan cache; scan results beyond it are ignored.
 */
private final int dWifiItemMax=40;

/**
 * Picks a status icon from the current Wi-Fi signal and PrinevikNet's connection flag. With Wi-Fi
 * off the index stays 0. Otherwise calculateSignalLevel with 4 levels gives 0–3, which is clamped
 * and raised by one to 1–4. For example, level 2 gives index 3: sys_wifi_2 when connected,
 * sys_wifi_no_2 when not.
 */
public int RetCurSignalImageId()
{
	System.out.println(logTag+"RetCurSignalImageId");
	
	int tTempLevel=0;
	int[] pTempImgArray={
			R.drawable.sys_wifi_close,
			R.drawable.sys_wifi_no_0,
			R.drawable.sys_wifi_1,
			R.drawable.sys_wifi_2,
			R.drawable.sys_wifi_3,
			R.drawable.sys_wifi_4,
			};
	int[] pTempNoImgArray={
			R.drawable.sys_wifi_close,
			R.drawable.sys_wifi_no_0,
			R.drawable.sys_wifi_no_1,
			R.drawable.sys_wifi_no_2,
			R.drawable.sys_wifi_no_3,
			R.drawable.sys_wifi_no_4,
			};
	
    WifiInfo tTempWifiInfo =tWifiManager.getConnectionInfo();
    if(tWifiManager.isWifiEnabled())
    {
        tTempLevel=WifiManager.calculateSignalLevel(tTempWifiInfo.getRssi(),4);
        if(tTempLevel>=4)
        	tTempLevel=3;
        tTempLevel++;
    }
        
	int tTempImageId=0;
	if(tPrinevikNet.RetConnectFlag()>0)
		tTempImageId=pTempImgArray[tTempLevel];
	else
		tTempImageId=pTempNoImgArray[tTempLevel];
	return(tTempImageId);
}


private MyWifiInfo tMyWifiInfo=new MyWifiInfo(dWifiItemMax);
/**
 * First advances tWifiState from the supplicant state and pushes the server IP: the edited one
 * during a link test, the saved one otherwise, or an empty IP on disconnect. Then, while the popup
 * is showing, it either checks whether a link test has reached the host or, every fifth call with
 * the network list selected, rescans.
 */
public void Tick()
{
	System.out.println(logTag);
	
    WifiInfo tTempWifiInfo = tWifiManager.getConnectionInfo();
    if(tTempWifiInfo!=null)
    {
	    switch(tWifiState)
	    {
	    // Moves from 0 to 2 only once association has completed.
	    case 0:
	    	if(tTempWifiInfo.getSupplicantState()==SupplicantState.COMPLETED)
	    	{
	    		tPrinevikNet.SetServerIp(tTestLinkFlag!=0?tEditHostIp:tHostIp);
	    		System.out.println("Wifi Connected ");
	    		tWifiState=2;
	    	}
	    	break;
	    // State 1, set by NewWifiLink when already connected, resends the server IP on the next
	    // call without waiting for a new association.
	    case 1:
	    		tPrinevikNet.SetServerIp(tTestLinkFlag!=0?tEditHostIp:tHostIp);
	    		System.out.println("Wifi Connected ");
	    		tWifiState=2;
	    		break;
	    case 2:
	    	if(tTempWifiInfo.getSupplicantState()!=SupplicantState.COMPLETED)
	    	{
	    		tPrinevikNet.SetServerIp("");
	    		System.out.println("Wifi DisConnect ");
	    		tWifiState=0;
	    	}
    		break;
	    }
        System.out.println("Wifi State " + tTempWifiInfo.getSupplicantState()+","+SupplicantState.COMPLETED);
    }
    System.out.println("Wifi " + tWifiState+","+haveShowOrNot);
    if(haveShowOrNot!=0)
    {
		if(tTestLinkFlag!=0)
		{
			TestLinkSignalShow(0);
			// Flag 2 marks a test that reached the host, so the dialog shows only once per test.
			// Yes saves and ends the test; No leaves flag 2, and keys stay blocked until the test
			// button is pressed again.
			if(tTestLinkFlag==1&&tWifiState==2&&tPrinevikNet.RetConnectFlag()>0)
			{
				System.out.println("Ok Host Connected. ");
			    tTestLinkFlag=2;
				AlertDialog.Builder tTempDialog=new AlertDialog.Builder(tContext);
				tTempDialog.setMessage(tLanguage==PrinevikCommon.dLanguage_Ch?
						"\u8fde\u63a5\u4e3b\u673a\u6210\u529f\uff0c\u9700\u8981\u4fdd\u5b58\u8bbe\u7f6e\u4e48?":
						"Connect Host success,Save setup or not?");
				tTempDialog.setCancelable(false);
				tTempDialog.setPositiveButton(tLanguage==PrinevikCommon.dLanguage_Ch?"\u4fdd\u5b58":"Yes", new DialogInterface.OnClickListener() 
				{
	                public void onClick(DialogInterface dialog, int id) 
	                {
	                	dialog.cancel();
	                	SaveEdit();
	                	TestLinkStop();
	                }
	        	});
				tTempDialog.setNegativeButton(tLanguage==PrinevikCommon.dLanguage_Ch?"\u4e0d\u4fdd\u5b58":"No", new DialogInterface.OnClickListener() 
				{
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                	dialog.cancel();
	                }
				});
				tTempDialog.show();
			}
		}
		else
		{
			// Rescans run on every fifth call and only while the network list is the selected
			// input mode.
			tTickVal++;
			if(tTickVal>=5)
			{
				tTickVal=0;
				if(tSrfSelect == 2)
				{
					tWifiManager.startScan();
					List<ScanResult> tTempResult;
					tTempResult = tWifiManager.getScanResults();
					int tTempNum=0;
					if(tTempResult==null)
						tTempNum=0;
					else
					{
						if(tTempResult.size()>dWifiItemMax)
							tTempNum=dWifiItemMax;
						else
							tTempNum=tTempResult.size();
					}
					

					int tTempFlushFlag=0;
					// A changed count forces a list refresh even if none of the listed SSIDs
					// changed.
					if(tTempNum!=tMyWifiInfo.number)
					{
						tTempFlushFlag=1;
						tMyWifiInfo.number=tTempNum;
					}
					// Entries are compared by position: a row is parsed again only when its SSID
					// differs from the cached SSID at the same index, so a row with an unchanged
					// SSID keeps its earlier type and level.
					for(int i=0;i<tMyWifiInfo.number;i++)
					{
						if(tTempResult.get(i).SSID.compareTo(tMyWifiInfo.pWifiSsid[i])!=0)
						{
	    					String tTempDecType=tTempResult.get(i).capabilities;
	    					tMyWifiInfo.pDec_PSK_EAP[i]=tMyWifiInfo.pDec_TKIP_AES[i]=0;
	    					int j=0;
	    					// "WPA2" is tried before "WPA" because any string holding "WPA2" also
	    					// holds "WPA". For capabilities containing "[WPA2-PSK-TKIP]" this sets
	    					// type 2, PSK/EAP 1 and TKIP/AES 1; each inner loop stops at its first
	    					// match.
	    					for(j=0;j<2;j++)
	    					{
	        					if(tTempDecType.lastIndexOf(pWifiDecTypeString[j])>=0)
	        					{
	        						tMyWifiInfo.pDecType[i]=j+2;
	        							for(int m=0;m<2;m++)
	        							{
	        		    					if(tTempDecType.lastIndexOf(pWifiDecTypeString[j]+pWifiDecTypeString[m+2])>=0)
	        		    					{
	        		    						tMyWifiInfo.pDec_PSK_EAP[i]=m+1;
	        			    						for(int n=0;n<2;n++)
	        			    						{
	        			        					if(tTempDecType.lastIndexOf(pWifiDecTypeString[j]+pWifiDecTypeString[m+2]+pWifiDecTypeString[n+4])>=0)
	        			        					{
	        			        						tMyWifiInfo.pDec_TKIP_AES[i]=n+1;
	        			        						break;
	        			        					}
	        			    						}
	        							    break;
	        		    					}
	        							}
	        						break;
	        					}
	    					}
	    					// j reaches 2 only when neither WPA form matched; then WEP gives type
	    					// 1 and anything else type 0, open.
	    					if(j>=2)
	    					{
	    						if(tTempDecType.lastIndexOf("WEP")>=0)
	    							tMyWifiInfo.pDecType[i]=1;
	    						else
	    							tMyWifiInfo.pDecType[i]=0;
	    					}
	    					tMyWifiInfo.pWifiSsid[i]=tTempResult.get(i).SSID;
	    					tTempNum = WifiManager.calculateSignalLevel(tTempResult.get(i).level,4);
	    					if(tTempNum>=4)
	    						tTempNum=3;
	    					tMyWifiInfo.pWifiLevel[i]=tTempNum;
	    					// Any value above 0 marks the list for refresh; i+2 stays non-zero for
	    					// every row, including row 0.
	    					tTempFlushFlag=i+2;
						}
					}
					if(tTempFlushFlag!=0)
						tAdapter.notifyDataSetChanged();
				}
			}
		}
    }
}
	
/**
 * When the pair differs from the last one used, it removes the configuration added earlier, adds a
 * new one and enables it. The new configuration uses WPA-PSK for a non-empty password and no key
 * management otherwise, and the server IP is dropped until Tick sees the connection. When the pair
 * is unchanged and the device is connected, state 2 becomes 1 so Tick resends the server IP, which
 * may now come from the edited or the saved host.
 */
private void NewWifiLink(String tInputWifiSsid,String tInputWifiPass)
{
	System.out.println(logTag);
	
	if(tWifiCurSsid.compareTo(tInputWifiSsid)!=0||tWifiCurPass.compareTo(tInputWifiPass)!=0)
	{
		tWifiCurSsid=tInputWifiSsid;
		tWifiCurPass=tInputWifiPass;
		TestLinkConfigRemove();
		WifiConfiguration tTempConfig=new WifiConfiguration();
		// WifiConfiguration takes a plain-text SSID and pre-shared key wrapped in double quotes.
		tTempConfig.SSID="\""+tInputWifiSsid+"\"";
		tTempConfig.hiddenSSID=false;
		tTempConfig.status=WifiConfiguration.Status.ENABLED;

		tTempConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		tTempConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		tTempConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		tTempConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		
		if(tInputWifiPass.length()>0)
		{
		tTempConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);      
		tTempConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);     
		tTempConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);      
		tTempConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);      
		tTempConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);  
		tTempConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);    
		tTempConfig.preSharedKey="\""+tInputWifiPass+"\"";
		tTempConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		else
		{
		tTempConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);  		
		}
		tTestLinkConfigLocate=tWifiManager.addNetwork(tTempConfig);
		// addNetwork returns -1 on failure, which leaves the state untouched; if enabling fails,
		// the new configuration is removed again.
		if(tTestLinkConfigLocate>=0)
		{
	    	tWifiState=0;
			tPrinevikNet.SetServerIp("");
			if(!tWifiManager.enableNetwork(tTestLinkConfigLocate,	true))
			{
				TestLinkConfigRemove();
			}
		}
	}
	if(tWifiState==2)
		tWifiState=1;
}

/**
 * Removes only the network this class added, tracked by tTestLinkConfigLocate.
 */
private void TestLinkConfigRemove()
{
	System.out.println(logTag);
	
	if(tTestLinkConfigLocate>=0)
	{
		tWifiManager.removeNetwork(tTestLinkConfigLocate);
		tTestLinkConfigLocate=-1;
	}
}
/**
 * Flag 0 labels the button for starting a test and 1 for a test in progress; other values only
 * place the button.
 */
private void TestLinkButtonShow(int tInputFlag)
{
	System.out.println(logTag);
	
    Button tTempButton=(Button)tPopupWindow_View.findViewById(R.id.setup_connect_test);
    addWifiWidget.addButton(tTempButton,Content.screenX*18/1000,Content.screenY*679/1000,Content.screenX*139/1000,Content.screenY*91/1000);
    switch(tInputFlag)
    {
    default:break;
    case 0:
    	tTempButton.setText(tLanguage==PrinevikCommon.dLanguage_Ch?
    			"\u8fde\u63a5\u6d4b\u8bd5":
    			"Test Link");
    	break;
    case 1:
    	tTempButton.setText(tLanguage==PrinevikCommon.dLanguage_Ch?
    			"\u8fde\u63a5\u6d4b\u8bd5\u4e2d...":
    			"Testing Link...");
    	break;
    }
}
/**
 * Shows the current signal icon while a test runs; a non-zero argument also enables the icon
 * during a test and disables it otherwise.
 */
private void TestLinkSignalShow(int tInputSetEnableOrNot)
{
	System.out.println(logTag);
	
        ImageView tTempImage=(ImageView) tPopupWindow_View.findViewById(R.id.setup_connect_testimage);
        addWifiWidget.addImageView(tTempImage,Content.screenX*173/1000,Content.screenY*648/1000,Content.screenX*49/1000,Content.screenY*117/1000);
        if(tTestLinkFlag!=0)
        	tTempImage.setBackgroundResource(RetCurSignalImageId());
        if(tInputSetEnableOrNot!=0)
        	tPrinevikCom.SetViewEnable(tTempImage,(tTestLinkFlag==0?0:1));
}

private void TestLinkInit()
{
	System.out.println(logTag);
	
	TestLinkStop();
}
/**
 * Starts a test only after the edited values pass CheckEditValid, then joins the edited network;
 * Tick then watches for the host connection.
 */
private void TestLinkStart()
{
	System.out.println(logTag);
	
	if(CheckEditValid()==0)
	{
	tTestLinkFlag=1;
	NewWifiLink(tEditWifiSsid,tEditWifiPass);
	TestLinkButtonShow(1);
	TestLinkSignalShow(1);
	}
}
/**
 * Ends the test without restoring the saved network; Close does that.
 */
private void TestLinkStop()
{
	System.out.println(logTag);
	
	tTestLinkFlag=0;
	TestLinkButtonShow(0);
	TestLinkSignalShow(1);
}
private void TestLinkingInfo()
{
	System.out.println(logTag);
	
	if(haveShowOrNot!=0&&tTestLinkFlag!=0)
			ShowInfo(tLanguage==PrinevikCommon.dLanguage_Ch?"\u6b63\u5728\u8fde\u63a5\u6d4b\u8bd5\u4e2d...":"Testing Link...");
}

/**
 * Reads at most 128 bytes of the config file as UTF-8 and takes the values after "server=",
 * "ssid=" and "pass=". Keys are found in a lower-cased copy, so their case does not matter, while
 * values are cut from the original text so their case is kept. lastIndexOf means the last
 * occurrence of a key wins. A missing file shows a notice and keeps all defaults.
 */
private void ParseConnectParam()
{
	System.out.println(logTag);
	
	FileInputStream tTempInputFile;
	String tTempFileName="sdcard/netconfig.txt";
	try {
		tTempInputFile = new FileInputStream(new File(tTempFileName));
	} catch (FileNotFoundException e) {
		Toast.makeText(tContext, "\u6ca1\u53d1\u73b0"+tTempFileName+"\u6587\u4ef6", Toast.LENGTH_LONG).show();
		return;
	}
	byte[] pTempBuffer=new byte[130];
	try {
		int tTempSize;
		tTempSize = tTempInputFile.read(pTempBuffer,0,128);
		if(tTempSize>=0)
		{
			// The buffer has two spare bytes, so the terminator after 128 read bytes stays in
			// range; the string is built from the read length only.
			pTempBuffer[tTempSize]=0;
			String tTempString= new String(pTempBuffer,0,tTempSize,"UTF-8");
			String tTempLowCaseString=tTempString.toLowerCase();
			// A key that is missing gives null, and its value keeps its default.
			int tTempIndex=tTempLowCaseString.lastIndexOf("server=");
			// 7 is the length of "server=", so the substring starts at the value; 5 below is the
			// length of "ssid=" and "pass=".
			String tTempNewString=tTempIndex<0?null:tTempString.substring(tTempIndex+7);
			if(tTempNewString!=null)
			{
				tTempNewString=tPrinevikCom.RetStringFromString(tTempNewString);
				if(tTempNewString!=null)
				{
					// The host value is taken only when RetIpAddrFromString returns non-null.
					tTempNewString=tPrinevikCom.RetIpAddrFromString(1,tTempNewString);
					if(tTempNewString!=null)
						tHostIp=tTempNewString;
				}
			}
			tTempIndex=tTempLowCaseString.lastIndexOf("ssid=");
			tTempNewString=tTempIndex<0?null:tTempString.substring(tTempIndex+5);
			if(tTempNewString!=null)
			{
				tTempNewString=tPrinevikCom.RetStringFromString(tTempNewString);
				if(tTempNewString!=null)
				{
					System.out.println("SSId Read "+tTempNewString);
					if(tTempNewString.length()>32)
						tWifiSsid=tTempNewString.substring(0,32);
					else
						tWifiSsid=tTempNewString;
				}
			}
			tTempIndex=tTempLowCaseString.lastIndexOf("pass=");
			tTempNewString=tTempIndex<0?null:tTempString.substring(tTempIndex+5);
			if(tTempNewString!=null)
			{
				tTempNewString=tPrinevikCom.RetStringFromString(tTempNewString);
				if(tTempNewString!=null)
				{
					// For example, "abc" is padded from "12345678" to "abc45678", and "abcdefghij"
					// is cut to "abcdefgh".
					tTempSize=tTempNewString.length();
					
					// passwords are cut or padded to exactly 8 chars
					if(tTempSize==0)
						tWifiPass="";
					else if(tTempSize>8)
						tWifiPass=tTempNewString.substring(0,8);
					else if(tTempSize<8)
						tWifiPass=tTempNewString+"12345678".substring(tTempSize,8);
					else
						tWifiPass=tTempNewString;
				}
			}
		}
		tTempInputFile.close();
	} catch (IOException e) {
	}
}

/**
 * Rewrites the config file in the format ParseConnectParam reads: server and ssid lines only when
 * non-empty, and the pass line always, even when empty. Returns 0 on success and 1 when an
 * IOException is thrown.
 */
@SuppressLint("SdCardPath")
private int SaveConnectParam() 
{
	System.out.println(logTag);
	String tTempFileName="sdcard/netconfig.txt";
	File tTempFile= new File(tTempFileName);
	int tTempRet=0;
	if (!tTempFile.getParentFile().exists())
		tTempFile.getParentFile().mkdir();

	try 
	{
		tTempFile.createNewFile();
    	// false opens the file for overwriting, so keys not written now disappear from it.
    	FileOutputStream tTempFileStream = new FileOutputStream(tTempFile,false);
		String tTempString;
		
		if(tHostIp.length()>0)
		{
			tTempString="server="+tHostIp+"\n";
			tTempFileStream.write(tTempString.getBytes("UTF-8"));
		}
		if(tWifiSsid.length()>0)
		{
			tTempString="ssid="+tWifiSsid+"\n";
			tTempFileStream.write(tTempString.getBytes("UTF-8"));
		}
		tTempString="pass="+tWifiPass+"\n";
		tTempFileStream.write(tTempString.getBytes("UTF-8"));
		tTempFileStream.flush();
		tTempFileStream.close();
	} 
	catch (IOException e)
	{
		e.printStackTrace();tTempRet=1;
	}
	return(tTempRet);
}

/**
 * Adds an ImageButton of the given size at the given offset inside the layout, with id tInputId so
 * BtnClickListen and later findViewById calls can find it.
 */
private void AddBtn(RelativeLayout tInputLayout,int tInputId,int tInputX,int tInputY,int tInputWidth,int tInputHeight,int tInputImageId)
{
	System.out.println(logTag);
	RelativeLayout.LayoutParams tTempLayoutParams = new RelativeLayout.LayoutParams(
			tInputWidth,tInputHeight);
	tTempLayoutParams.setMargins(tInputX, tInputY, 0, 0);
	ImageButton tTempImageButton = new ImageButton(tContext);
	tTempImageButton.setBackgroundResource(tInputImageId);
	tTempImageButton.setId(tInputId);
	tTempImageButton.setOnClickListener(BtnClickListen);
	tPrinevikCom.SetTouchListen(tTempImageButton, tInputId, tInputImageId,0);
	tInputLayout.addView(tTempImageButton, tTempLayoutParams);
}
/**
 * Toggles the popup, so a second call closes it. Otherwise the views are refreshed from the saved
 * values in this order, and the popup is placed at 51.5% of the screen width and 2.1% of its
 * height.
 */
public void Show()
{		
		System.out.println(logTag);
		
		int tTempX=Content.screenX*515/1000;
        int tTempY=Content.screenY*21/1000;
        if(haveShowOrNot!=0)
        	Close();
        else
        {
        	haveShowOrNot=1;
    		EditInit();
    		// Clears any earlier link test state before the labels and button text are set.
    		TestLinkInit();
			SetLanguage(tLanguage);
			SetDecOrNot(tDecOrNot);
			SetSrfType(0);
			// SetSrfType has just set tSrfSelect to 0, so the digit keypad is always selected on
			// open.
			SetSrf(tSrfSelect);
            	tPopupWindow.showAtLocation(tPopupWindow_View, Gravity.NO_GRAVITY,tTempX,tTempY);
            	tPopupWindow.update();
        }
}

/**
 * Closing also ends a link test and rejoins the saved network, undoing any network switch made
 * during a test; NewWifiLink rebuilds nothing when the pair has not changed.
 */
public void Close()
{
	System.out.println(logTag);
	
	if(haveShowOrNot!=0)
	{
		tPopupWindow.dismiss();
		tTestLinkFlag=0;
		NewWifiLink(tWifiSsid,tWifiPass);
	}
	haveShowOrNot=0;
}
}
