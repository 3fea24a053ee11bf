/*
 * Sizes and places main-screen views inside a RelativeLayout. Each view gets a width, a height and
 * left and top margins, all computed as thousandths of the width and height the caller passes in.
 * AddBtn and AddText do the placing, and the bar methods and addMainText call them with fixed
 * per-mille tables for particular array indices. Each value multiplies before dividing by 1000 in
 * integer arithmetic, so fractions of a pixel are dropped.
 */
package prinevik.RelatetiveLayout;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AddWidgetForMain {
    /**
     * Replaces the button's layout params with a new set of the given pixel size. The left and top
     * margins are x and y, and the right and bottom margins are zero. The params only take effect
     * when the button's parent is a RelativeLayout.
     */
    public void AddBtn(ImageButton b,int tInputX,int tInputY,int tInputWidth,int tInputHeight){
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(tInputWidth,tInputHeight);
        layoutParams.setMargins(tInputX,tInputY,0,0);
        b.setLayoutParams(layoutParams);
    }
    /**
     * Places a TextView the same way AddBtn places a button; because it is static, it can be
     * called without an instance.
     */
    public static void AddText(TextView t, int tInputX, int tInputY, int tInputWidth, int tInputHeight){
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(tInputWidth,tInputHeight);
        layoutParams.setMargins(tInputX,tInputY,0,0);
        t.setLayoutParams(layoutParams);
    }
    public void AddBtnToFirstBar(ImageButton[] b,int width,int height){//第一排位置
        // Example with width 1000 and height 600: b[1] gets margins 20 and 6 and a size of 70 by
        // 69, since 600*10/1000 = 6 and 600*115/1000 = 69. No method here places index 0.
        AddBtn(b[1],width*20/1000,height*10/1000,width*70/1000,height*115/1000);
        AddBtn(b[2],width*100/1000,height*1/1000,width*100/1000,height*115/1000);
        AddBtn(b[3],width*210/1000,height*10/1000,width*100/1000,height*125/1000);
        AddBtn(b[4],width*800/1000,height*10/1000,width*80/1000,height*115/1000);
        AddBtn(b[5],width*900/1000,height*15/1000,width*80/1000,height*115/1000);
    }
    public void AddBtnToSecondBar(ImageButton[] b,int width,int height){//第二排位置
        AddBtn(b[6],width*90/1000,height*160/1000,width*170/1000,height*260/1000);
        AddBtn(b[7],width*310/1000,height*200/1000,width*170/1000,height*260/1000);
        AddBtn(b[8],width*530/1000,height*200/1000,width*170/1000,height*260/1000);
        AddBtn(b[9],width*750/1000,height*160/1000,width*170/1000,height*260/1000);
        AddBtn(b[10],width*90/1000,height*500/1000,width*170/1000,height*260/1000);
        AddBtn(b[11],width*310/1000,height*550/1000,width*170/1000,height*260/1000);
        AddBtn(b[12],width*530/1000,height*550/1000,width*170/1000,height*260/1000);
        // Uses the array's last element rather than a fixed index, so which button lands here
        // depends on the array length. The array must also have at least 13 elements for b[12]
        // above.
        AddBtn(b[b.length-1],width*750/1000,height*500/1000,width*170/1000,height*240/1000);//功放
    }
    public void AddBtnToThirdBar(ImageButton[] b,int width,int height){//第三排位置
        AddBtn(b[13],width*80/1000,height*760/1000,width*120/1000,height*110/1000);
        AddBtn(b[14],width*230/1000,height*760/1000,width*120/1000,height*110/1000);
        AddBtn(b[15],width*380/1000,height*760/1000,width*120/1000,height*110/1000);
        AddBtn(b[16],width*680/1000,height*760/1000,width*80/1000,height*110/1000);
        AddBtn(b[17],width*890/1000,height*760/1000,width*80/1000,height*110/1000);
    }
    /**
     * The array needs at least four elements; t[2] and t[3] sit in the lower right, near the third
     * and fourth bar rows.
     */
    public void addMainText(TextView[]t,int width,int height){
        AddText(t[0],width*350/1000,height*20/1000,width*500/1000,height*115/1000);//时间
        AddText(t[1],width*20/1000,height*120/1000,width*600/1000,height*115/1000);//歌名
        AddText(t[2],width*760/1000,height*770/1000,width*130/1000,height*90/1000); //音量
        AddText(t[3],width*910/1000,height*930/1000,width*50/1000,height*70/1000);//音量
    }
    /**
     * Needs an array of at least 28 elements for b[27]. Indices 23 to 25 are narrower and sit 10
     * thousandths lower than their neighbours.
     */
    public void AddBtnToFourthBar(ImageButton[] b,int width,int height){//第四排位置
        AddBtn(b[18],width*10/1000,height*880/1000,width*110/1000,height*125/1000);
        AddBtn(b[19],width*130/1000,height*880/1000,width*110/1000,height*125/1000);
        AddBtn(b[20],width*250/1000,height*880/1000,width*110/1000,height*125/1000);
        AddBtn(b[21],width*370/1000,height*880/1000,width*110/1000,height*125/1000);
        AddBtn(b[22],width*490/1000,height*880/1000,width*110/1000,height*125/1000);
        AddBtn(b[23],width*610/1000,height*890/1000,width*50/1000,height*100/1000);
        AddBtn(b[24],width*660/1000,height*890/1000,width*70/1000,height*100/1000);
        AddBtn(b[25],width*730/1000,height*890/1000,width*50/1000,height*100/1000);
        AddBtn(b[26],width*790/1000,height*880/1000,width*110/1000,height*125/1000);
        AddBtn(b[27],width*910/1000,height*880/1000,width*80/1000,height*120/1000);
    }
}
