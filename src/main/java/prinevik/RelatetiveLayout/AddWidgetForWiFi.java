/*
 * Positions the views of a form by giving each one a fresh RelativeLayout params object with left
 * and top margins. The typed add methods all go through setLayout, and those for views that carry
 * text then set a size from Content.textScale and textFactor. itemInit fills a left-hand column of
 * labels, edit fields, a check box, two buttons and an image, with a list to their right, using
 * thousandths of Content.screenX and Content.screenY.
 */
package prinevik.RelatetiveLayout;

import android.util.TypedValue;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Places the Wi-Fi screen's widgets by left and top margins inside a RelativeLayout. Text sizes
 * scale from Content.textScale.
 */
public class AddWidgetForWiFi {
    /**
     * Method parameters with the same names shadow these fields, and itemInit reads Content
     * directly.
     */
    int x = Content.screenX, width = Content.screenX, y = Content.screenY, height = Content.screenY;
    /**
     * Text-size multiplier; buttons use textFactor - 0.5 = 2.5. With textScale at 4, text is 12 sp and
     * button text is 10 sp.
     */
    float textFactor = 3.0f;
    public void addImageView(ImageView imageView, int x, int y, int width, int height) {
        imageView.setLayoutParams(setLayout(x, y, width, height));
    }

    /**
     * Prints a marker to standard output before placing the view, so together with setLayout's
     * marker each call writes two lines.
     */
    public void addTextView(TextView textView, int x, int y, int width, int height) {
        System.out.println("-----------addTextView");
        textView.setLayoutParams(setLayout(x, y, width, height));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Content.textScale * textFactor);
    }

    /**
     * Edit fields get the same sp size as labels, so typed text matches its caption.
     */
    public void addEditText(EditText editText, int x, int y, int width, int height) {
        editText.setLayoutParams(setLayout(x, y, width, height));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Content.textScale * textFactor);
    }

    public void addImageButton(ImageButton imageButton, int x, int y, int width, int height) {
        imageButton.setLayoutParams(setLayout(x, y, width, height));
    }

    /**
     * Buttons use half a unit less than textFactor, so their text is smaller than that of labels
     * and edit fields.
     */
    public void addButton(Button b, int x, int y, int width, int height) {
        b.setLayoutParams(setLayout(x, y, width, height));
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, Content.textScale * (textFactor - 0.5f));
    }

    public void addListView(ListView listView, int x, int y, int width, int height) {
        listView.setLayoutParams(setLayout(x, y, width, height));
    }
    public void addCheckBox(CheckBox checkBox, int x, int y, int width, int height) {
        checkBox.setLayoutParams(setLayout(x, y, width, height));
    }

    /**
     * Each call returns a new params object, so no two views share one, and changing one view's
     * margins later leaves the others alone.
     */
    public RelativeLayout.LayoutParams setLayout(int x, int y, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(x, y, 0, 0);
        System.out.println("-----------setLayout");
        return layoutParams;
    }
    /**
     * Needs at least three labels, two buttons and three edit fields. Example with Content.screenX
     * 1024 and Content.screenY 600: tTempText[0] gets margins 18 and 64 and a size of 185 by 54,
     * from 1024*18/1000 = 18, 600*108/1000 = 64, 1024*181/1000 = 185 and 600*91/1000 = 54.
     */
    public void itemInit(TextView[] tTempText,Button[] button,EditText[] editTexts,CheckBox checkBox,
                         ImageView imageView,ListView listView){
        System.out.println("-----------itemInit");
        addTextView(tTempText[0], Content.screenX * 18 / 1000, Content.screenY * 108 / 1000, Content.screenX * 181 / 1000, Content.screenY * 91 / 1000);
        addEditText(editTexts[0], Content.screenX * 18 / 1000, Content.screenY * 169 / 1000, Content.screenX * 181 / 1000, Content.screenY * 91 / 1000);
        addTextView(tTempText[1], Content.screenX * 18 / 1000, Content.screenY * 246 / 1000, Content.screenX * 181 / 1000, Content.screenY * 91 / 1000);
        addEditText(editTexts[1], Content.screenX * 18 / 1000, Content.screenY * 308 / 1000, Content.screenX * 181 / 1000, Content.screenY * 91 / 1000);
        addCheckBox(checkBox, Content.screenX * 18 / 1000, Content.screenY * 400 / 1000, Content.screenX * 225 / 1000, Content.screenY * 108 / 1000);
        addTextView(tTempText[2], Content.screenX * 18 / 1000, Content.screenY * 523 / 1000, Content.screenX * 225 / 1000, Content.screenY * 91 / 1000);
        addEditText(editTexts[2], Content.screenX * 18 / 1000, Content.screenY * 585 / 1000, Content.screenX * 181 / 1000, Content.screenY * 91 / 1000);

        //按钮
        addButton(button[0], Content.screenX * 18 / 1000, Content.screenY * 770 / 1000, Content.screenX * 139 / 1000, Content.screenY * 91 / 1000);
        // button[1] sits at 679, above button[0] at 770, so array order runs from bottom to top.
        // Both buttons end at 157 across, left of the image at 173.
        addButton(button[1], Content.screenX * 18 / 1000, Content.screenY * 679 / 1000, Content.screenX * 139 / 1000, Content.screenY * 91 / 1000);
        addImageView(imageView, Content.screenX * 173 / 1000, Content.screenY * 648 / 1000, Content.screenX * 49 / 1000, Content.screenY * 117 / 1000);
        // The list spans 225 to 467 thousandths across and 123 to 754 down, which covers the full
        // height of the left column from the first label to the upper button.
        addListView(listView, Content.screenX * 225 / 1000, Content.screenY * 123 / 1000, Content.screenX * 242 / 1000, Content.screenY * 631 / 1000);
    }
}
