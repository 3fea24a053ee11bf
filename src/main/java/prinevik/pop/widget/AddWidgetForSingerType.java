/*
 * Arranges eight image buttons from the id array in a four-row, two-column grid of equal cells.
 */
package prinevik.pop.widget;

import android.view.View;
import android.widget.ImageButton;

import prinevik.RelatetiveLayout.Content;
import prinevik.RelatetiveLayout.SetRelativeLayOutParams;

public class AddWidgetForSingerType {
	
	// >songSinger
	
	public void singerTypeInit(View view,int[] pSingerTypeBtnIdArray){
		
		ImageButton Btn = null;
		int iWidth = 158*Content.screenX/1000;
		int iHeight = 93*Content.screenY/1000;
		
		SetRelativeLayOutParams lp = new SetRelativeLayOutParams();
		
		int x = 8*Content.screenX/1000;
		int y = 22*Content.screenY/1000;
		
		for(int i=0;i<8;i++){
			
			Btn = (ImageButton)view.findViewById(pSingerTypeBtnIdArray[i]);
			
 			lp.addImageButton(Btn, x, y, iWidth, iHeight, 0);
			
			// Even indices move right to 165/1000 of the width; odd ones go back to 8/1000 and
			// drop one row.
			if(0 == i%2){
				x =165*Content.screenX/1000;				
			}
			else{
				
				 x =8*Content.screenX/1000;			
				 y += 925*Content.screenY/10000;
			}
   // Prints the position the next button will take.
   System.out.println(" x = "+x + " y = "+y);
		}
	}
	
}
