/*
 * Gives registered views press feedback and supplies string helpers. SetTouchListen stores a view
 * id and optional up and down images in three parallel arrays, filled up to tBtnCurNum, and
 * attaches one shared touch listener. That listener finds the id again with RetLocateById and
 * swaps or tints the background. The string methods trim input, take a dotted address prefix, or
 * build a range condition on an abbr column from a base-27 code.
 */
package prinevik.activity.ktv;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

public class PrinevikCommon 
{
	public static final int dLanguage_En = 0;
	public static final int dLanguage_Ch = 1;
	
	
	
	private int tBtnCurNum=0;
	private int tBtnMaxNum;
	private int [] pBtnIdArray;

	private int [] pImageUpIdArray;
	private int [] pImageDownIdArray;
	
	
	/**
	 * Row-major 4x5 color matrix that doubles red, green and blue and adds 2 to each, leaving
	 * alpha unchanged, so a tinted background looks brighter while pressed. The matrix below is
	 * the identity and restores the original colors.
	 */
	final float[] prinevikClickArray={
    	     2,0,0,0,2,
    	     0,2,0,0,2,
    	     0,0,2,0,2,
    	     0,0,0,1,0};
	final float[] prinevikClickOverArray={
   	     1,0,0,0,0,
   	     0,1,0,0,0,
   	     0,0,1,0,0,
   	     0,0,0,1,0};
	
	
	/**
	 * With a count of 0 or less the arrays stay null, but no NullPointerException follows: the
	 * used-slot count can never rise above 0, so every lookup stops before touching them.
	 */
	public PrinevikCommon(int tInputBtnMaxNum)
	{
		tBtnMaxNum=tInputBtnMaxNum;
		if(tInputBtnMaxNum>0)
		{
			pBtnIdArray=new int[tBtnMaxNum];
			pImageUpIdArray=new int[tBtnMaxNum];
			pImageDownIdArray=new int[tBtnMaxNum];
		}
	}
	
	
	/**
	 * With no images registered, a press fades the background to alpha 80 and a release sets alpha
	 * 0. With images, a press shows the down image, or the up image brightened, and a release
	 * restores the up image. Returning false lets the view go on handling the event, such as a
	 * click.
	 */
	private View.OnTouchListener BtnTouchListen=new View.OnTouchListener()
    {
    	@Override
    	public boolean onTouch(View v,MotionEvent event)
    	{
    		
    		switch(event.getAction())
    		{
    			case MotionEvent.ACTION_DOWN:
    				int 	tTempLocate;
    				tTempLocate=RetLocateById(v.getId(),pBtnIdArray,tBtnCurNum);
    				if(tTempLocate>=0)
    				{
	    				if(pImageUpIdArray[tTempLocate]==0 && pImageDownIdArray[tTempLocate]==0)
	    				{
	    					
	    					v.getBackground() .setAlpha(80);
	    					v.invalidate();
	    				}
	    				else
	        			{
	    					if(pImageDownIdArray[tTempLocate]!=0)
	    					v.setBackgroundResource(pImageDownIdArray[tTempLocate]);
	    					else
	    					{
	        					v.setBackgroundResource(pImageUpIdArray[tTempLocate]);
	    						v.getBackground().setColorFilter(new ColorMatrixColorFilter(prinevikClickArray));
	    					}
	        				v.setBackgroundDrawable(v.getBackground());
	        			}
    				}
    				
    				break;
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
    					tTempLocate=RetLocateById(v.getId(),pBtnIdArray,tBtnCurNum);
    					if(tTempLocate>=0)
    					{
		    				if(pImageUpIdArray[tTempLocate]==0 && pImageDownIdArray[tTempLocate]==0)
		    				{
		    					
		    					
		    					 v.getBackground() .setAlpha(0);
		    					v.invalidate();
		    				}
		    				else
		        			{
		        				v.setBackgroundResource(pImageUpIdArray[tTempLocate]);
		        				if(pImageDownIdArray[tTempLocate]==0)
		        					v.getBackground().setColorFilter(new ColorMatrixColorFilter(prinevikClickOverArray));
		        				v.setBackgroundDrawable(v.getBackground());
		        			}
    					}
    				break;

    			default:
    				break;
    		}
    		return false;
    	}
    };
	
	/**
	 * Cuts the string at the first character that is not a letter, digit, dot, dash, underscore or
	 * parenthesis; for example "song_1.mp3 x" becomes "song_1.mp3". A null input is returned as
	 * null.
	 */
	String RetStringFromString(String tInputString)
	{
   		char tTempChar;
		if(tInputString!=null)
		{
			for(int i=0;i<tInputString.length();i++)
			{
   				tTempChar=tInputString.charAt(i);
   				if(tTempChar>='a' && tTempChar<='z')
   					continue;
   				if(tTempChar>='A' && tTempChar<='Z')
   					continue;
   				if(tTempChar>='0' && tTempChar<='9')
   					continue;
   				if(tTempChar=='.' || tTempChar=='-')
   					continue;
   				if(tTempChar=='_')
   	   				continue;
   				if(tTempChar=='(' || tTempChar==')')
	   				continue;
   				tInputString=tInputString.substring(0,i);
   				break;
			}	
		}
		return tInputString;
	}
	
	String RetIpAddrFromString(int tInputOkFlag,String tInputString)
	{
		int tTempDouNum=0;
		int tTempLength;
		int tTempChNum=0;
		int tTempOkFlag=1;
		char tTempChar;
		char[] pTempArray;
		int i;
		pTempArray=tInputString.toCharArray();
		tTempLength=pTempArray.length;
		for(i=0;i<tTempLength;i++)
		{
			tTempChar=pTempArray[i];
			if(tTempChar>='0' && tTempChar<='9')
			{
				tTempChNum=tTempChNum*10+pTempArray[i]-'0';
				if(tTempChNum>=256)
				{
					tTempOkFlag=0;
					break;
				}
				continue;
			}
			if(pTempArray[i]=='.')
			{
				tTempDouNum++;
				if(tTempDouNum>=4)
				{
					tTempOkFlag=0;
					break;
				}
				tTempChNum=0;					
				continue;
			}
			break;
		}
		if(tTempOkFlag!=0 && (tInputOkFlag==0 || tTempDouNum==3))
		{
			return tInputString.substring(0,i);
		}
		return null;
	}
	
	public int RetLocateById(int tInputSeekId,int [] pInputBtnArray,int tInputArrayCnt)
	{
		int i;
		for(i=0;i<tInputArrayCnt;i++)
		{
			if(tInputSeekId==pInputBtnArray[i])
				return i;
		}	
		return-1;
	}

	
	public void ImageBtnChangePic(View v,int tInputPicId,int tInputUpOrNot)
	{
		v.setBackgroundResource(tInputPicId);
		if(tInputUpOrNot==0)
		v.getBackground().setColorFilter(new ColorMatrixColorFilter(prinevikClickArray));
		else
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(prinevikClickOverArray));
		v.setBackgroundDrawable(v.getBackground());
	}
	
	/**
	 * Returns null when tInputPos is not inside the name; otherwise tInputPos plays no further
	 * part. Index 0 is skipped, and characters at indexes 1 to 6 are weighted by 27 to the powers
	 * 5 down to 0, with 'A' counting 1. The upper bound adds 27 to the power of six minus the
	 * characters used, so the range covers every longer code with this prefix. For "xAB":
	 * 1*14348907 + 2*531441 = 15411789, and the bound is 15411789 + 19683*27 = 15943230.
	 */
	public String RetNameSeekCode(String tInputName,int tInputPos)
	{
		String tTempRet=null;
 		int tTempVal=0;
 		char tTempChar;
 		int i;
 		int tTempMask;
 		
 		System.out.println("enter   "+tInputName);
 				
 		if(tInputName.length()<=tInputPos)
 		{

 			tTempRet=null;
 		}
 		else
 		{
 			tTempMask=14348907;
 			for(i=0;i<6;i++)
 			{
 				if(tInputName.length()>(i+1))
 				{
 		 	 		tTempChar=tInputName.charAt(i+1);
 		 	 		tTempVal+=(tTempChar-'A'+1)*tTempMask;
 				}
 				else
 					break;
 				tTempMask/=27;
 			}
 			
 			
 			tTempRet=" ( abbr >= "+tTempVal+" and abbr < "+(tTempVal+tTempMask*27)+" ) ";
 			// Six characters drive the mask to 0, so the condition becomes an exact match on the
 			// value.
 			if(tTempMask==0)
 	 			tTempRet=" ( abbr >= "+tTempVal+" and abbr < "+(tTempVal+tTempMask*27+1)+" ) ";
 	 		System.out.println("tInputConditiondefault   "+tTempRet);
 		}
 		return(tTempRet);
	}
	
	public String RetNameSeekCodea(String tInputName)
	{
		String tTempRet=null;
		int tTempVal=0;
		char tTempChar;
		int i;
		int tTempMask;
	
		
		System.out.println("enter   "+tInputName);
 				
		tTempMask=14348907;
		for(i=0;i<6;i++)
		{
			if(tInputName.length()>(i+1))
			{
	 	 		tTempChar=tInputName.charAt(i+1);
	 	 		tTempVal+=(tTempChar-'A'+1)*tTempMask;
			}
			else
				break;
			tTempMask/=27;
		}
			
			
		tTempRet=" ( abbr >= "+tTempVal+" and abbr < "+(tTempVal+tTempMask*27)+" ) ";
		// After six characters the mask is 0, so the upper bound becomes value+1.
		if(tTempMask==0)
			tTempRet=" ( abbr >= "+tTempVal+" and abbr < "+(tTempVal+1)+" ) ";
		System.out.println("tInputConditiondefault   "+tTempRet);
		return(tTempRet);
	}


	/**
	 * A view gives feedback only after it is registered here. A down image without an up image is
	 * rejected. An id already present has its images replaced in place, and a new id takes the
	 * next slot unless all tBtnMaxNum slots are used.
	 */
	public void SetTouchListen(View v,int tInputId,int tInputImageUp,int tInputImageDown)
	{
		int i;
		
		if(tInputImageUp==0 && tInputImageDown!=0)
		{
			System.out.println("Fatal Error======== PrinevikCommon Error  "+tInputId);
			return;
		}
		for(i=0;i<tBtnCurNum;i++)
			if(pBtnIdArray[i]==tInputId)
				break;
		if(i>=tBtnCurNum)
		{
			if(tBtnCurNum>=tBtnMaxNum)
			{
				System.out.println("Fatal Error======== PrinevikCommon Too more View "+tInputId+" up "+tInputImageUp+" down "+tInputImageDown);
				return;
			}
			else
			{
				tBtnCurNum++;
				
			}
		}
		pBtnIdArray[i]=tInputId;
		pImageUpIdArray[i]=tInputImageUp;
		pImageDownIdArray[i]=tInputImageDown;
		if(tInputImageUp!=0)
			v.setBackgroundResource(tInputImageUp);
		v.setOnTouchListener(BtnTouchListen);
	}
	
	/**
	 * Only the count is reset. Views keep the shared listener, but their ids are no longer found,
	 * so touches give no feedback until the views are registered again.
	 */
	public void EmptyTouchListenArray()
	{
		tBtnCurNum=0;
	}
	
    public void SetViewEnable(View tInputView,int tInputEnableOrNot)
    {
    	if(tInputEnableOrNot!=0)
    	{
    		tInputView.setEnabled(true);
    		tInputView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		tInputView.setEnabled(false);
       		tInputView.setVisibility(View.INVISIBLE);
    	}
    }
	
}
