/*
 * Places nine image buttons from the id array in a single row, each 87/1000 of screen width and
 * 135/1000 of height, starting 8/1000 across and 18/1000 down.
 */
package prinevik.pop.widget;

import android.view.View;
import android.widget.ImageButton;

import prinevik.RelatetiveLayout.Content;
import prinevik.RelatetiveLayout.SetRelativeLayOutParams;

public class AddWidgetForLanguageType {
	
	
	// >songLanguage
	
    public void languageTypeInit(View view,int[] pSongLangBtnIdArray){
		
		ImageButton Btn = null;
		
		SetRelativeLayOutParams lp = new SetRelativeLayOutParams();
		
		int iWidth = 87*Content.screenX/1000;
		int iHeight = 135*Content.screenY/1000;
		
		int sX = 0;
		int sY = 0;
		
		
		
		sX = 8*Content.screenX/1000;
		sY = 18*Content.screenY/1000;
		
		for(int i=0;i<9;i++){
			
			Btn = (ImageButton)view.findViewById(pSongLangBtnIdArray[i]);
			
			lp.addImageButton(Btn, sX, sY,iWidth, iHeight, 0);
			
			// Advancing by exactly one width keeps the buttons edge to edge.
			sX +=87*Content.screenX/1000;
		}
	}
	
	
}
