package prinevik.activity.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Song menus, singers, search and favourites on the sample databases. */
public class BrowseTest extends KtvTestBase {
    /**
     * Ids of the twelve name slots on one singer page, in slot order. page() reads them, so a full
     * page gives 12 names and a short last page gives fewer.
     */
    static final int[] SINGERS = {R.id.singerlist_textview0, R.id.singerlist_textview1, R.id.singerlist_textview2,
            R.id.singerlist_textview3, R.id.singerlist_textview4, R.id.singerlist_textview5, R.id.singerlist_textview6,
            R.id.singerlist_textview7, R.id.singerlist_textview8, R.id.singerlist_textview9, R.id.singerlist_textview10,
            R.id.singerlist_textview11};

    /**
     * Clicks a key inside the list's filter popup view, then pumps the looper for 100 ms so the
     * filtered page is built before it is read.
     */
    void pop(int id) throws Exception {
        activity.tPrinevikPopWin.tPopupWinView.findViewById(id).performClick();
        idle(100);
    }

    @Test
    public void songMenusPageAndFilter() throws Exception {
        installDbs();
        start();
        click(R.id.main_yuzhong);
        assertEquals("1/2", text(R.id.listPageNo));
        assertEquals(9, songs().size());
        click(R.id.listRightBtn);
        assertEquals("2/2", text(R.id.listPageNo));
        // The language list holds nine songs on its first page and eight on its second, so the
        // sample data has 17 songs.
        assertEquals(Arrays.asList("海阔天空", "Gangnam Style", "Sukiyaki", "爱拼才会赢", "Dancing Queen", "Shape of You",
                "Baby Shark", "Perfect"), songs());
        click(R.id.listLeftBtn);
        assertEquals("1/2", text(R.id.listPageNo));
        click(R.id.listType);
        pop(R.id.listlang_imageBtn2);
        // The language key and the count key combine, and the breadcrumb shows both choices, as in
        // "English:Two Words".
        click(R.id.listCnt);
        pop(R.id.listcnt_imageBtn1);
        assertEquals("Menu > Language >English:Two Words", text(R.id.main_type_text));
        assertEquals(Arrays.asList("Happy Birthday", "Baby Shark"), songs());
        // Changing the language keeps the chosen word count, so Korean is still filtered to two
        // words.
        click(R.id.listType);
        pop(R.id.listlang_imageBtn4);
        assertEquals("Menu > Language >Korean:Two Words", text(R.id.main_type_text));
        assertEquals(Arrays.asList("Gangnam Style"), songs());
        click(R.id.listCnt);
        pop(R.id.listcnt_imageBtn8);
        // A filter with no match still reports page 1/1 rather than 1/0, and no slot is visible.
        assertEquals("1/1", text(R.id.listPageNo));
        assertEquals(Arrays.asList(), songs());

        // Each main-menu entry is reached from the home button, which brings the main menu back
        // before the next list is opened.
        click(R.id.top_shouye);
        click(R.id.main_quzhong);
        click(R.id.listType);
        pop(R.id.listtype_imageBtn3);
        click(R.id.listCnt);
        pop(R.id.listcnt_imageBtn1);
        assertEquals("Menu > Genre >Kids:Two Words", text(R.id.main_type_text));
        assertEquals(Arrays.asList("Baby Shark"), songs());

        click(R.id.top_shouye);
        click(R.id.main_paihang);
        assertEquals(Arrays.asList("Bengawan Solo", "Kangen", "Cinta Satu Malam"), songs());
        click(R.id.listType);
        pop(R.id.songrank_imageBtn5);
        assertEquals("Menu > Top Hits >Love", text(R.id.main_type_text));
        assertEquals(Arrays.asList("爱拼才会赢", "Perfect"), songs());

        click(R.id.top_shouye);
        click(R.id.main_xinge);
        assertEquals(Arrays.asList("小幸运", "Let It Go", "Kangen", "Cinta Satu Malam", "Shape of You", "Baby Shark",
                "Perfect"), songs());
        click(R.id.top_shouye);
        click(R.id.main_geming);
        assertEquals("Menu > Title >All", text(R.id.main_type_text));
        assertEquals("1/2", text(R.id.listPageNo));

        click(R.id.top_shouye);
        click(R.id.main_bianhao);
        click(R.id.listCnt);
        // Keys 1 then 2 build the song-number prefix, shown as 12_. The first slot's number is
        // padded to six digits in brackets, as in (000123).
        pop(R.id.listbianma_imageBtn1);
        pop(R.id.listbianma_imageBtn2);
        assertEquals("Menu > Song Number >12_", text(R.id.main_type_text));
        assertEquals(Arrays.asList("Sukiyaki", "Perfect"), songs());
        assertEquals("(000123)", ((TextView) slot(R.id.songlist_number1)).getText().toString());
        // huishan drops the last digit, leaving prefix 1, which fills a page of nine. chongshu
        // then clears the prefix so both pages return.
        pop(R.id.listbianma_huishan);
        assertEquals("Menu > Song Number >1_", text(R.id.main_type_text));
        assertEquals(9, songs().size());
        pop(R.id.listbianma_chongshu);
        assertEquals("1/2", text(R.id.listPageNo));
        // The digits 4, 2, 9 and 4 make a prefix that no sample song number has, so the page is
        // empty. queding then closes the number popup.
        for (int key : new int[] {R.id.listbianma_imageBtn4, R.id.listbianma_imageBtn2, R.id.listbianma_imageBtn9,
                R.id.listbianma_imageBtn4}) {
            pop(key);
        }
        assertEquals(Arrays.asList(), songs());
        pop(R.id.listbianma_queding);
        assertTrue(!activity.tPrinevikPopWin.tPopupWindow.isShowing());
    }

    @Test
    public void singersByTypeWithPicturesAndTheirSongs() throws Exception {
        installDbs();
        start();
        click(R.id.main_gexing);
        assertEquals("Menu >Artists >All Artists", text(R.id.main_type_text));
        // All Artists has 12 singers on page one and three on page two, so the sample has 15
        // singers.
        List<String> singers = page(SINGERS);
        assertEquals(12, singers.size());
        ImageView picture = (ImageView) slot(R.id.singerlist_imageview3);
        assertEquals("邓丽君", singers.get(3));
        // A BitmapDrawable in slot 3 shows that this singer's picture was set alongside the name.
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        click(R.id.listRightBtn);
        assertEquals(Arrays.asList("叶启田", "ABBA", "Kids Choir"), page(SINGERS));

        click(R.id.listType);
        pop(R.id.singertype_imageBtn1);
        assertEquals("Menu >Artists >INA Female", text(R.id.main_type_text));
        assertEquals(Arrays.asList("Melinda"), page(SINGERS));
        click(R.id.listType);
        pop(R.id.singertype_imageBtn4);
        assertEquals(Arrays.asList("Ed Sheeran", "PSY", "Kyu Sakamoto"), page(SINGERS));
        // tap sends a real touch to the list instead of calling performClick, so the list's own
        // touch handling picks the singer in slot 0 and opens that singer's songs.
        tap(slot(R.id.singerlist_textview0));
        assertEquals("Menu > Artists >Ed Sheeran", text(R.id.main_type_text));
        assertEquals(Arrays.asList("Shape of You", "Perfect"), songs());
        // Going back from a singer's songs returns to the filtered singer list with the Other Male
        // type and its page kept.
        click(R.id.top_fanhui);
        assertEquals("Menu >Artists >Other Male", text(R.id.main_type_text));
        assertEquals(Arrays.asList("Ed Sheeran", "PSY", "Kyu Sakamoto"), page(SINGERS));
    }

    /**
     * Works like pop, but clicks inside the search popup of tPrinevikSrf.
     */
    void srf(int id) throws Exception {
        activity.tPrinevikSrf.tPopupWindowView.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Candidate characters sit in views with ids counting up from 80. So candidate(i) reads id 80
     * + i, and srf(81) picks candidate 1.
     */
    String candidate(int i) {
        return ((TextView) activity.tPrinevikSrf.tPopupWindowView.findViewById(80 + i)).getText().toString();
    }

    @Test
    public void searchByInitialsStrokesAndHandwriting() throws Exception {
        startLinked();
        click(R.id.main_yuzhong);
        click(R.id.listSeek);
        // Letter keys have id 100 plus the letter's offset from A, so H is 107 and B is 101. The
        // two initials make the filter HB.
        srf(100 + 'H' - 'A');
        srf(100 + 'B' - 'A');
        assertEquals("Menu > Language >All: HB", text(R.id.main_type_text));
        assertEquals(Arrays.asList("Happy Birthday"), songs());
        srf(3);
        assertEquals(Arrays.asList("Happy Birthday", "海阔天空"), songs());

        srf(22);
        assertEquals("1/2", text(R.id.listPageNo));
        srf(202);
        srf(204);
        // After these keys the candidates begin 月 then 海. Picking 海 through id 81 narrows the list
        // to 海阔天空.
        assertEquals("月", candidate(0));
        assertEquals("海", candidate(1));
        srf(81);
        assertEquals(Arrays.asList("海阔天空"), songs());

        srf(23);
        // View 60 is the pen pad. The stroke runs from (20,20) through (60,80) to (90,120), in
        // steps 10 ms apart.
        View pen = activity.tPrinevikSrf.tPopupWindowView.findViewById(60);
        long t = android.os.SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 60, 80, 0));
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 90, 120, 0));
        // The pad must send the box a frame with command 0xAA55 whose second field equals (4 + 1)
        // * 4 + 2 = 22.
        assertEquals((4 + 1) * 4 + 2, last(0xAA55)[1]);
        byte[] points = activity.tPrinevikSrf.pPenArray;
        // pPenArray is read as little-endian 16-bit values. The low byte is masked with 0xff to
        // drop sign extension, and the high byte is shifted left 8. Bytes 6-7 and 8-9 both give
        // 20, the x and y of the ACTION_DOWN.
        assertEquals(20, (points[6] & 0xff) | points[7] << 8);
        assertEquals(20, (points[8] & 0xff) | points[9] << 8);
        // The candidates arrive asynchronously, so the test waits for them. 小 at index 1 and 天 at
        // index 7 sit at the same positions in the string that startBox hands to the box.
        idleUntil(() -> candidate(7).equals("天"));
        assertEquals("小", candidate(1));
        srf(81);
        assertEquals(Arrays.asList("小幸运"), songs());
        // After the search popup closes, the filtered result stays, even across a right-page
        // click. Pressing home and reopening the menu restores both pages.
        srf(40);
        assertTrue(!activity.tPrinevikSrf.tPopupWindow.isShowing());
        click(R.id.listRightBtn);
        assertEquals(Arrays.asList("小幸运"), songs());
        click(R.id.top_shouye);
        click(R.id.main_yuzhong);
        assertEquals("1/2", text(R.id.listPageNo));
    }

    @Test
    public void favouritesAreKeptAcrossADatabaseReopen() throws Exception {
        installDbs();
        start();
        click(R.id.main_yuzhong);
        click(R.id.listRightBtn);
        // songs() is called here for its 100 ms idle, so the page shown after the page turn is
        // built before its favourite button is clicked.
        songs();
        slot(R.id.songlist_mindbtn2).performClick();
        click(R.id.listLeftBtn);
        songs();
        slot(R.id.songlist_mindbtn4).performClick();
        click(R.id.top_shouye);
        click(R.id.main_xiai);
        assertEquals("Menu >My Favourite >", text(R.id.main_type_text));
        assertEquals(Arrays.asList("Yesterday", "Sukiyaki"), songs());

        // Exit then DbReset close and reopen the list's databases, and the favourites must still
        // read back afterwards.
        activity.tPrinevikList.Exit();
        activity.tPrinevikList.DbReset();
        click(R.id.top_shouye);
        click(R.id.main_xiai);
        assertEquals(Arrays.asList("Yesterday", "Sukiyaki"), songs());
        // The favourite button in slot 1 of the favourites page removes Sukiyaki, leaving only
        // Yesterday.
        slot(R.id.songlist_mindbtn1).performClick();
        assertEquals(Arrays.asList("Yesterday"), songs());
    }
}
