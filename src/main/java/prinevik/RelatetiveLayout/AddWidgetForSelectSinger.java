/*
 * Looks up twelve image views and twelve text views inside a given view and lays them out as a
 * grid of six columns and two rows, with a text strip under each image. Positions and sizes are
 * thousandths of Content.screenX and Content.screenY. singerSelectInit works them out once at the
 * start and passes them, with a last argument of 0, to the addImageView and addTextView inherited
 * from SetRelativeLayOutParams. The overridden addTextView also sets every text view's size in sp
 * from Content.textScale.
 */
package prinevik.RelatetiveLayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AddWidgetForSelectSinger extends SetRelativeLayOutParams{
    /**
     * Both id arrays must hold at least twelve entries. Entry i of each array goes to grid slot i:
     * even indices fill the top row of a column and odd indices the bottom row.
     */
    public void singerSelectInit(Context tContext, View v, int[] pSinger_ImageIdList,
                                 int[] pSinger_TextIdList) {
        int  width,height,imgWid,imgHei,textViewWid,textViewHei,imgY_1,textViewY_0,textViewY_1;
        width= Content.screenX;
        height= Content.screenY;
        // Example for a 1920 by 1080 screen: imgWid = 1920*156/1000 = 299, imgHei = 1080*217/1000
        // = 234 and imgY_1 = 305, all truncated by integer division.
        imgWid=width*156/1000;
        textViewWid=width*130/1000;
        imgHei=height*217/1000;
        textViewHei=height*63/1000;
        imgY_1=height*283/1000;   //imagview的y坐标
        // The top text row at 219 thousandths starts 2 thousandths below the top images, which end
        // at 217. The bottom text row at 490 starts 10 thousandths above the end of the bottom
        // images at 283 + 217 = 500.
        textViewY_0=height*219/1000;
        textViewY_1=height*490/1000;
        ImageView[] singer_ImgView=new ImageView[12];
        TextView[] singer_TextView=new TextView[12];
        //第一列
        singer_ImgView[0]=(ImageView)v.findViewById(pSinger_ImageIdList[0]);
        // The first column's left margin is a fixed 1 pixel, not a fraction of the screen width
        // like the other columns.
        addImageView(singer_ImgView[0],1,0,imgWid,imgHei,0);
        singer_ImgView[1]=(ImageView)v.findViewById(pSinger_ImageIdList[1]);
        addImageView(singer_ImgView[1],1,imgY_1,imgWid,imgHei,0);
        //第二列
        singer_ImgView[2]=(ImageView)v.findViewById(pSinger_ImageIdList[2]);
        // Columns step by about 164 to 165 thousandths while images are 156 wide, which leaves a
        // gap of roughly 8 thousandths between them.
        addImageView(singer_ImgView[2],width*165/1000,0,imgWid,imgHei,0);
        singer_ImgView[3]=(ImageView)v.findViewById(pSinger_ImageIdList[3]);
        addImageView(singer_ImgView[3],width*165/1000,imgY_1,imgWid,imgHei,0);

        //第三列
        singer_ImgView[4]=(ImageView)v.findViewById(pSinger_ImageIdList[4]);
        addImageView(singer_ImgView[4],width*329/1000,0,imgWid,imgHei,0);
        singer_ImgView[5]=(ImageView)v.findViewById(pSinger_ImageIdList[5]);
        addImageView(singer_ImgView[5],width*329/1000,imgY_1,imgWid,imgHei,0);



        // Columns four to six follow the same step, at 494, 658 and 823 thousandths; the last
        // image ends at 823 + 156 = 979.
        singer_ImgView[6]=(ImageView)v.findViewById(pSinger_ImageIdList[6]);
        addImageView(singer_ImgView[6],width*494/1000,0,imgWid,imgHei,0);
        singer_ImgView[7]=(ImageView)v.findViewById(pSinger_ImageIdList[7]);
        addImageView(singer_ImgView[7],width*494/1000,imgY_1,imgWid,imgHei,0);

        singer_ImgView[8]=(ImageView)v.findViewById(pSinger_ImageIdList[8]);
        addImageView(singer_ImgView[8],width*658/1000,0,imgWid,imgHei,0);
        singer_ImgView[9]=(ImageView)v.findViewById(pSinger_ImageIdList[9]);
        addImageView(singer_ImgView[9],width*658/1000,imgY_1,imgWid,imgHei,0);

        singer_ImgView[10]=(ImageView)v.findViewById(pSinger_ImageIdList[10]);
        addImageView(singer_ImgView[10],width*823/1000,0,imgWid,imgHei,0);
        singer_ImgView[11]=(ImageView)v.findViewById(pSinger_ImageIdList[11]);
        addImageView(singer_ImgView[11],width*823/1000,imgY_1,imgWid,imgHei,0);

        //text
        singer_TextView[0]=(TextView)v.findViewById(pSinger_TextIdList[0]);
        // Each text column after the first sits 10 thousandths right of its image column. At 130
        // wide, the text ends at 140, within the 156-wide image above it.
        addTextView(singer_TextView[0],width*11/1000,textViewY_0,textViewWid,textViewHei,0);
        singer_TextView[1]=(TextView)v.findViewById(pSinger_TextIdList[1]);
        addTextView(singer_TextView[1],width*11/1000,textViewY_1,textViewWid,textViewHei,0);

        singer_TextView[2]=(TextView)v.findViewById(pSinger_TextIdList[2]);
        addTextView(singer_TextView[2],width*175/1000,textViewY_0,textViewWid,textViewHei,0);
        singer_TextView[3]=(TextView)v.findViewById(pSinger_TextIdList[3]);
        addTextView(singer_TextView[3],width*175/1000,textViewY_1,textViewWid,textViewHei,0);

        singer_TextView[4]=(TextView)v.findViewById(pSinger_TextIdList[4]);
        addTextView(singer_TextView[4],width*339/1000,textViewY_0,textViewWid,textViewHei,0);
        singer_TextView[5]=(TextView)v.findViewById(pSinger_TextIdList[5]);
        addTextView(singer_TextView[5],width*339/1000,textViewY_1,textViewWid,textViewHei,0);

        singer_TextView[6]=(TextView)v.findViewById(pSinger_TextIdList[6]);
        addTextView(singer_TextView[6],width*504/1000,textViewY_0,textViewWid,textViewHei,0);
        singer_TextView[7]=(TextView)v.findViewById(pSinger_TextIdList[7]);
        addTextView(singer_TextView[7],width*504/1000,textViewY_1,textViewWid,textViewHei,0);

        singer_TextView[8]=(TextView)v.findViewById(pSinger_TextIdList[8]);
        addTextView(singer_TextView[8],width*668/1000,textViewY_0,textViewWid,textViewHei,0);
        singer_TextView[9]=(TextView)v.findViewById(pSinger_TextIdList[9]);
        addTextView(singer_TextView[9],width*668/1000,textViewY_1,textViewWid,textViewHei,0);
        singer_TextView[10]=(TextView)v.findViewById(pSinger_TextIdList[10]);
        addTextView(singer_TextView[10],width*833/1000,textViewY_0,textViewWid,textViewHei,0);
        singer_TextView[11]=(TextView)v.findViewById(pSinger_TextIdList[11]);
        addTextView(singer_TextView[11],width*833/1000,textViewY_1,textViewWid,textViewHei,0);
    }

    /**
     * Lets the parent place the view first, then sets the size in scale-independent pixels. With a
     * textScale of 4, for example, the text is 12 sp.
     */
    @Override
    public void addTextView(TextView textView, int x, int y, int width, int height, int widthAndHeightMode) {
        super.addTextView(textView, x, y, width, height, widthAndHeightMode);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,Content.textScale*3.0f);
    }

}
