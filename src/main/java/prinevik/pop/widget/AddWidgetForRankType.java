/*
 * Arranges seven image buttons from the id array in a two-column grid.
 */
package prinevik.pop.widget;

import android.view.View;
import android.widget.ImageButton;

import prinevik.RelatetiveLayout.Content;
import prinevik.RelatetiveLayout.SetRelativeLayOutParams;

public class AddWidgetForRankType {
	
	
	// >rankListSelect
	
    public void rankTypeInit(View view,int[] pSongRankBtnIdArray){
		
		ImageButton Btn = null;
		int iWidth = 158*Content.screenX/1000;
		int iHeight = 93*Content.screenY/1000;
		
		SetRelativeLayOutParams lp = new SetRelativeLayOutParams();
		
		int x = 8*Content.screenX/1000;
		int y = 22*Content.screenY/1000;
		
		for(int i=0;i<7;i++){
			
			Btn = (ImageButton)view.findViewById(pSongRankBtnIdArray[i]);
			
			lp.addImageButton(Btn, x, y, iWidth, iHeight, 0);
			
			// Even indices shift to the right column; odd ones return left and drop 92.5/1000 of
			// screen height.
			if(0 == i%2){
				x =165*Content.screenX/1000;				
			}
			else{
				
				 x =8*Content.screenX/1000;			
				 y += 925*Content.screenY/10000;
			}
			
			// The width doubles after index 5, so the last button, alone on row four, spans both
			// columns: 316 instead of 158 at a screenX of 1000.
			if(5 == i){			
				iWidth +=iWidth;
			}
		}
	}
    
}
