/*
 * Lays out nine song cards in a three by three grid inside a given view. songSelectInit fetches
 * each group of views by id from its array and positions the groups in turn: card images, song
 * names, singer names, song numbers and small images, each filled column by column. Each position
 * and size is a thousandth of Content.screenX or Content.screenY. These go, with a last argument
 * of 0, to the inherited addImageView or addTextView, and the overridden addTextView also scales
 * the text from Content.textScale.
 */
package prinevik.RelatetiveLayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AddWidgetForSelectSong extends SetRelativeLayOutParams {
    /**
     * All five id arrays need at least nine entries, and entry i of every array belongs to card i.
     * Indices 0 to 2 run down the first column, 3 to 5 down the second and 6 to 8 down the third.
     */
    public  void songSelectInit(Context tContext, View v, int[] pSong_ImageIdList,
                                int[] pSong_NameIdList, int[] pSong_NumberIdList,int[] pSong_SingerIdList,int[] pSong_mindimg){
        int  x,y,width,height,imgWid,imgHei,textViewWid,textViewHei,textViewHei_1,textViewWid_1;
        // x and width hold the same screen width, and y and height the same screen height. x and y
        // are used for margins, width and height for sizes.
        x=Content.screenX;
        y=Content.screenY;
        width=Content.screenX;
        height=Content.screenY;
        // Example for a 1280 by 720 screen: imgWid = 1280*303/1000 = 387 and imgHei = 720*153/1000
        // = 110. The first column starts at 1280*33/1000 = 42, so its card ends at 429, and the
        // second column starts at 456.
        imgWid=width*303/1000;
        imgHei=height*153/1000;
        ImageView[] song_ImgView=new ImageView[9];
        //第一列
        song_ImgView[0]=(ImageView)v.findViewById(pSong_ImageIdList[0]);
        // Rows start at 11, 189 and 370 thousandths of the height, so with cards 153 tall the gaps
        // between rows are 25 and 28 thousandths.
        addImageView(song_ImgView[0],x*33/1000,y*11/1000,imgWid,imgHei,0);
        song_ImgView[1]=(ImageView)v.findViewById(pSong_ImageIdList[1]);
        addImageView(song_ImgView[1],x*33/1000,y*189/1000,imgWid,imgHei,0);
        song_ImgView[2]=(ImageView)v.findViewById(pSong_ImageIdList[2]);
        addImageView(song_ImgView[2],x*33/1000,y*370/1000,imgWid,imgHei,0);
        //第二列
        song_ImgView[3]=(ImageView)v.findViewById(pSong_ImageIdList[3]);
        addImageView(song_ImgView[3],x*357/1000,y*11/1000,imgWid,imgHei,0);
        song_ImgView[4]=(ImageView)v.findViewById(pSong_ImageIdList[4]);
        addImageView(song_ImgView[4],x*357/1000,y*189/1000,imgWid,imgHei,0);
        song_ImgView[5]=(ImageView)v.findViewById(pSong_ImageIdList[5]);
        addImageView(song_ImgView[5],x*357/1000,y*370/1000,imgWid,imgHei,0);

        //第三列
        song_ImgView[6]=(ImageView)v.findViewById(pSong_ImageIdList[6]);
        // The third column ends at 676 + 303 = 979 thousandths, leaving 21 on the right.
        addImageView(song_ImgView[6],x*676/1000,y*11/1000,imgWid,imgHei,0);
        song_ImgView[7]=(ImageView)v.findViewById(pSong_ImageIdList[7]);
        addImageView(song_ImgView[7],x*676/1000,y*189/1000,imgWid,imgHei,0);
        song_ImgView[8]=(ImageView)v.findViewById(pSong_ImageIdList[8]);
        addImageView(song_ImgView[8],x*676/1000,y*370/1000,imgWid,imgHei,0);
        TextView[] song_TextView=new TextView[9];
        //第一列
        textViewWid=width*247/1000;
        textViewHei=height*140/1000;
        song_TextView[0]=(TextView)v.findViewById(pSong_NameIdList[0]);
        addTextView(song_TextView[0],x*45/1000,y*20/1000,textViewWid,textViewHei,0);
        song_TextView[1]=(TextView)v.findViewById(pSong_NameIdList[1]);
        addTextView(song_TextView[1],x*45/1000,y*200/1000,textViewWid,textViewHei,0);
        song_TextView[2]=(TextView)v.findViewById(pSong_NameIdList[2]);
        addTextView(song_TextView[2],x*45/1000,y*381/1000,textViewWid,textViewHei,0);
        //第二列
        song_TextView[3]=(TextView)v.findViewById(pSong_NameIdList[3]);
        addTextView(song_TextView[3],x*370/1000,y*20/1000,textViewWid,textViewHei,0);
        song_TextView[4]=(TextView)v.findViewById(pSong_NameIdList[4]);
        addTextView(song_TextView[4],x*370/1000,y*200/1000,textViewWid,textViewHei,0);
        song_TextView[5]=(TextView)v.findViewById(pSong_NameIdList[5]);
        addTextView(song_TextView[5],x*370/1000,y*381/1000,textViewWid,textViewHei,0);

        //第三列
        song_TextView[6]=(TextView)v.findViewById(pSong_NameIdList[6]);
        addTextView(song_TextView[6],x*690/1000,y*20/1000,textViewWid,textViewHei,0);
        song_TextView[7]=(TextView)v.findViewById(pSong_NameIdList[7]);
        addTextView(song_TextView[7],x*690/1000,y*200/1000,textViewWid,textViewHei,0);
        song_TextView[8]=(TextView)v.findViewById(pSong_NameIdList[8]);
        addTextView(song_TextView[8],x*690/1000,y*381/1000,textViewWid,textViewHei,0);

        /////////////////////////////////歌手
        TextView[] songSinger=new TextView[9];
        // Singer and number text share these 56-high, 173-wide sizes; picHei and picWid size the
        // small images placed last.
        textViewHei_1=height*56/1000;
        textViewWid_1=width*173/1000;
        int picHei=height*120/1000;
        int picWid=width*90/1000;
        //第一列
        //第一排
        songSinger[0]=(TextView)v.findViewById(pSong_SingerIdList[0]);
        // Singer text sits 85 to 88 thousandths below each card's top (96, 275 and 458 against 11,
        // 189 and 370) and in the first column spans 50 to 223 across.
        addTextView(songSinger[0],x*50/1000,y*96/1000,textViewWid_1,textViewHei_1,0);
        //第二排
        songSinger[1]=(TextView)v.findViewById(pSong_SingerIdList[1]);
        addTextView(songSinger[1],x*50/1000,y*275/1000,textViewWid_1,textViewHei_1,0);
        //第三排
        songSinger[2]=(TextView)v.findViewById(pSong_SingerIdList[2]);
        addTextView(songSinger[2],x*50/1000,y*458/1000,textViewWid_1,textViewHei_1,0);

        //第2列
        //第一排
        songSinger[3]=(TextView)v.findViewById(pSong_SingerIdList[3]);
        addTextView(songSinger[3],x*370/1000,y*96/1000,textViewWid_1,textViewHei_1,0);
        //第二排
        songSinger[4]=(TextView)v.findViewById(pSong_SingerIdList[4]);
        addTextView(songSinger[4],x*370/1000,y*275/1000,textViewWid_1,textViewHei_1,0);
        //第三排
        songSinger[5]=(TextView)v.findViewById(pSong_SingerIdList[5]);
        addTextView(songSinger[5],x*370/1000,y*458/1000,textViewWid_1,textViewHei_1,0);

        //第3列
        //第一排
        songSinger[6]=(TextView)v.findViewById(pSong_SingerIdList[6]);
        addTextView(songSinger[6],x*690/1000,y*96/1000,textViewWid_1,textViewHei_1,0);
        //第二排
        songSinger[7]=(TextView)v.findViewById(pSong_SingerIdList[7]);
        addTextView(songSinger[7],x*690/1000,y*275/1000,textViewWid_1,textViewHei_1,0);
        //第三排
        songSinger[8]=(TextView)v.findViewById(pSong_SingerIdList[8]);
        addTextView(songSinger[8],x*690/1000,y*458/1000,textViewWid_1,textViewHei_1,0);

        ////////////////////////////////歌曲编号
        TextView[] songNumber=new TextView[9];
        //第一列
        songNumber[0]=(TextView)v.findViewById(pSong_NumberIdList[0]);
        // Number text sits 6 thousandths above the singer text in every row. It is 125 thousandths
        // right of the singer text in the first column and 130 in the other two, and it reuses the
        // singer sizes.
        addTextView(songNumber[0],x*175/1000,y*90/1000,textViewWid_1,textViewHei_1,0);
        songNumber[1]=(TextView)v.findViewById(pSong_NumberIdList[1]);
        addTextView(songNumber[1],x*175/1000,y*269/1000,textViewWid_1,textViewHei_1,0);
        songNumber[2]=(TextView)v.findViewById(pSong_NumberIdList[2]);
        addTextView(songNumber[2],x*175/1000,y*452/1000,textViewWid_1,textViewHei_1,0);
        //第二列
        songNumber[3]=(TextView)v.findViewById(pSong_NumberIdList[3]);
        addTextView(songNumber[3],x*500/1000,y*90/1000,textViewWid_1,textViewHei_1,0);
        songNumber[4]=(TextView)v.findViewById(pSong_NumberIdList[4]);
        addTextView(songNumber[4],x*500/1000,y*269/1000,textViewWid_1,textViewHei_1,0);
        songNumber[5]=(TextView)v.findViewById(pSong_NumberIdList[5]);
        addTextView(songNumber[5],x*500/1000,y*452/1000,textViewWid_1,textViewHei_1,0);
        //第三列
        songNumber[6]=(TextView)v.findViewById(pSong_NumberIdList[6]);
        addTextView(songNumber[6],x*820/1000,y*90/1000,textViewWid_1,textViewHei_1,0);
        songNumber[7]=(TextView)v.findViewById(pSong_NumberIdList[7]);
        addTextView(songNumber[7],x*820/1000,y*269/1000,textViewWid_1,textViewHei_1,0);
        songNumber[8]=(TextView)v.findViewById(pSong_NumberIdList[8]);
        addTextView(songNumber[8],x*820/1000,y*452/1000,textViewWid_1,textViewHei_1,0);
//////////////////////////////////歌曲名前面的小图
        ImageView[] imgView=new ImageView[9];
      //第一列
        //第一排
        imgView[0]=(ImageView)v.findViewById(pSong_mindimg[0]);
        // Small images are 90 by 120 thousandths, placed 207 to 209 thousandths right of each
        // card's left edge and 19 to 20 below its top. The third column's small images end at 975,
        // inside their card's right edge at 979.
        addImageView(imgView[0],x*240/1000,y*30/1000,picWid,picHei,0);
        //第二排
        imgView[1]=(ImageView)v.findViewById(pSong_mindimg[1]);
        addImageView(imgView[1],x*240/1000,y*209/1000,picWid,picHei,0);
        //第三排
        imgView[2]=(ImageView)v.findViewById(pSong_mindimg[2]);
        addImageView(imgView[2],x*240/1000,y*390/1000,picWid,picHei,0);

        //第二列
        //第一排
        imgView[3]=(ImageView)v.findViewById(pSong_mindimg[3]);
        addImageView(imgView[3],x*565/1000,y*30/1000,picWid,picHei,0);
        //第二排
        imgView[4]=(ImageView)v.findViewById(pSong_mindimg[4]);
        addImageView(imgView[4],x*565/1000,y*209/1000,picWid,picHei,0);
        //第三排
        imgView[5]=(ImageView)v.findViewById(pSong_mindimg[5]);
        addImageView(imgView[5],x*565/1000,y*390/1000,picWid,picHei,0);

        //第三列
        //第一排
        imgView[6]=(ImageView)v.findViewById(pSong_mindimg[6]);
        addImageView(imgView[6],x*885/1000,y*30/1000,picWid,picHei,0);
        //第二排
        imgView[7]=(ImageView)v.findViewById(pSong_mindimg[7]);
        addImageView(imgView[7],x*885/1000,y*209/1000,picWid,picHei,0);
        //第三排
        imgView[8]=(ImageView)v.findViewById(pSong_mindimg[8]);
        addImageView(imgView[8],x*885/1000,y*390/1000,picWid,picHei,0);
    }

    /**
     * Calls the parent first so it places the view, then sets the text size in sp to
     * Content.textScale times 3.2, a slightly larger factor than the singer grid's 3.0.
     */
    @Override
    public void addTextView(TextView textView, int x, int y, int width, int height, int widthAndHeightMode) {
        super.addTextView(textView, x, y, width, height, widthAndHeightMode);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,Content.textScale*3.2f);
    }
}
