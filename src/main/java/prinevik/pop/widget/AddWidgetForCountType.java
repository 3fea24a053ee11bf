/*
 * Places eleven image buttons from the id array side by side in one row, inset 8/1000 of screen
 * width and 18/1000 of height from the origin.
 */
package prinevik.pop.widget;

import android.view.View;
import android.widget.ImageButton;

import prinevik.RelatetiveLayout.Content;
import prinevik.RelatetiveLayout.SetRelativeLayOutParams;

public class AddWidgetForCountType {
	
	// >songCount
	
	public void countTypeInit(View view,int[] pSongCntBtnIdArray){
		
		ImageButton Btn = null;
		SetRelativeLayOutParams lp = new SetRelativeLayOutParams();
		
		int iWidth = 80*Content.screenX/1000;
		int iHeight = 135*Content.screenY/1000;
		
		int sX = 0;
		int sY = 0;
		
		sX = 8*Content.screenX/1000;
		sY = 18*Content.screenY/1000;
		
		for(int i=0;i<11;i++)
		{
			Btn = (ImageButton)view.findViewById(pSongCntBtnIdArray[i]);
			lp.addImageButton(Btn, sX, sY, iWidth, iHeight, 0);
			// The step equals the button width, so the buttons touch with no gap.
			sX += 80*Content.screenX/1000;
		}
	}
}
