/*
 * Turns a position and a size into RelativeLayout parameters and applies them to a widget. Each
 * add method calls setLayout with the same five values and sets the result on its view, replacing
 * any layout parameters the view had.
 */
package prinevik.RelatetiveLayout;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SetRelativeLayOutParams 
{

	public void addImageView(ImageView imageView, int x, int y, int width, int height, int mode)
	{
		RelativeLayout.LayoutParams lParams = setLayout(x, y, width, height, mode);		
		imageView.setLayoutParams(lParams);
	}
	
	/**
	 * Also writes a trace line to standard output on each call.
	 */
	public void addTextView(TextView textView, int x, int y, int width, int height, int mode)
	{
		System.out.println("-----------addTextView");
		RelativeLayout.LayoutParams lParams = setLayout(x, y, width, height, mode);		
		textView.setLayoutParams(lParams);
	}
	
	public void addEditText(EditText editText, int x, int y, int width, int height, int mode)
	{
		RelativeLayout.LayoutParams lParams = setLayout(x, y, width, height, mode);		
		editText.setLayoutParams(lParams);
	}
	
	public void addImageButton(ImageButton imageButton, int x, int y, int width, int height, int mode)
	{
		RelativeLayout.LayoutParams lParams = setLayout(x, y, width, height, mode);		
		imageButton.setLayoutParams(lParams);
	}
	
	public void addButton(Button button, int x, int y, int width, int height, int mode)
	{
		RelativeLayout.LayoutParams lParams = setLayout(x, y, width, height, mode);		
		button.setLayoutParams(lParams);
	}
	
	public void addListView(ListView listView, int x, int y, int width, int height, int mode)
	{
		RelativeLayout.LayoutParams lParams = setLayout(x, y, width, height, mode);		
		listView.setLayoutParams(lParams);
	}
	
	public void addCheckBox(CheckBox checkBox, int x, int y, int width, int height, int mode)
	{
		RelativeLayout.LayoutParams lParams = setLayout(x, y, width, height, mode);		
		checkBox.setLayoutParams(lParams);
	}
	
	/**
	 * Mode picks which dimensions are fixed: 0 uses width and height, 1 keeps width and wraps
	 * height, 2 wraps both and ignores width and height, and 3 wraps width and keeps height. Any
	 * other mode leaves lParams null, and the margin call below then throws a
	 * NullPointerException.
	 */
	public RelativeLayout.LayoutParams setLayout(int x, int y, int width, int height, int mode)
	{
		RelativeLayout.LayoutParams lParams = null;
		switch(mode)
		{
			case 0:
				lParams = new RelativeLayout.LayoutParams(width,height);
				break;
			case 1:
				lParams = new RelativeLayout.LayoutParams(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
			case 2:
				lParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
			case 3:
				lParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,height);
				
		}			
		// Only the left and top margins are set, so x and y place the view relative to the
		// parent's top-left corner when no alignment rules are added.
		lParams.setMargins(x, y, 0, 0);		
		return lParams;
	}
}
