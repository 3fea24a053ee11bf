/*
 * Positions thirteen image buttons, found by the ids in the array, as a keypad sized in
 * thousandths of the screen: two rows of five equal cells and a third row of three wider buttons.
 */
package prinevik.pop.widget;

import android.view.View;
import android.widget.ImageButton;

import prinevik.RelatetiveLayout.Content;
import prinevik.RelatetiveLayout.SetRelativeLayOutParams;

public class AddWidgetForCodeType {
	
	// >songType
	
	public void codeTypeInit(View view,int[] pSongBianMaBtnIdArray){
		
		ImageButton Btn = null;
		SetRelativeLayOutParams lp = new SetRelativeLayOutParams();
		
		// Each cell is 61/1000 of screen width by 77/1000 of height, truncated by integer
		// division.
		int iWidth = 61*Content.screenX/1000;
		int iHeight = 77*Content.screenY/1000;
		
		int x = 0;
		int y = 0;
		
		for(int i=0;i<5;i++){
			
			Btn = (ImageButton)view.findViewById(pSongBianMaBtnIdArray[i]);
			
			lp.addImageButton(Btn, x , y, iWidth, iHeight, 0);
			x +=iWidth;
		}
		 x = 0;
		 y = iHeight;
		
		for(int i=5;i<10;i++){
			
			Btn = (ImageButton)view.findViewById(pSongBianMaBtnIdArray[i]);
			
			lp.addImageButton(Btn, x, y, iWidth, iHeight, 0);
			x +=iWidth;
		}
		
		// The three widths of 1.5, 1.5 and 2 cells span the same five cells as the rows above; a
		// 61-pixel cell gives x 0, 91 and 183.
		y = 2*iHeight;
		
		Btn = (ImageButton)view.findViewById(pSongBianMaBtnIdArray[10]);
		lp.addImageButton(Btn,0, y, iWidth*3/2, iHeight, 0);
		
		Btn = (ImageButton)view.findViewById(pSongBianMaBtnIdArray[11]);
		lp.addImageButton(Btn, iWidth*3/2, y, iWidth*3/2, iHeight, 0);
		
		Btn = (ImageButton)view.findViewById(pSongBianMaBtnIdArray[12]);
		lp.addImageButton(Btn, iWidth*3, y, iWidth*2, iHeight, 0);
	}	
}
