/*
 * Starts the activity with and without a language file and checks the drawables, texts and file
 * that the chosen language gives. It also checks the home and back buttons against the main menu
 * and the quit dialog for the back and menu keys. The last test checks that destroying a linked
 * activity frees the Wi-Fi lock, drops the link and ends the app's threads. Only that test needs
 * the box and databases, which it gets through startLinked.
 */
package prinevik.activity.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Start, language toggle, home and back, the quit dialog and onDestroy. */
public class MainScreenTest extends KtvTestBase {
    /**
     * Main menu buttons in the same order as the drawable array in the first test, so entry i is
     * checked against english[i].
     */
    static final int[] MAIN_MENU = {R.id.main_bianhao, R.id.main_quzhong, R.id.main_paihang, R.id.main_gexing,
            R.id.main_xinge, R.id.main_geming, R.id.main_yuzhong, R.id.main_xiai};

    @Test
    public void startsInEnglishAndWritesTheLanguageFile() throws Exception {
        start();
        assertEquals(0, PrinevikKtvActivity.tLanguage);
        // With no language.txt the app uses English and writes that choice to the file.
        assertEquals("language=En", read("language.txt"));
        int[] english = {R.drawable.main_bianhao_en, R.drawable.main_quzhong_en, R.drawable.main_paihang_en,
                R.drawable.main_gexing_en, R.drawable.main_xinge_en, R.drawable.main_geming_en,
                R.drawable.main_yuzhong_en, R.drawable.xiaigequjian1};
        for (int i = 0; i < 8; i++) {
            assertEquals(View.VISIBLE, view(MAIN_MENU[i]).getVisibility());
            assertEquals(english[i], bg(MAIN_MENU[i]));
        }
        assertEquals(R.drawable.top_home_en, bg(R.id.top_shouye));
        // The language button always shows the other language: top_lang_ch in English mode and
        // top_lang_en in Chinese mode.
        assertEquals(R.drawable.top_lang_ch, bg(R.id.top_language));
        assertEquals(R.drawable.sys_next_en, bg(R.id.sys_next));
        assertEquals(R.drawable.sys_pause_en, bg(R.id.sys_zanting));
        assertEquals(R.drawable.list_left, bg(R.id.listLeftBtn));
        // The pad is not linked, so the Wi-Fi icon is a sys_wifi_no_ variant and the count is 0.
        assertTrue(bgName(R.id.top_wifi).startsWith("sys_wifi_no_"));
        assertEquals("0", text(R.id.sys_yixuan_num));
        // 1280 * 170 / 1000 is 217 in integer arithmetic, the expected button width.
        assertEquals(1280 * 170 / 1000, view(R.id.main_bianhao).getWidth());
    }

    @Test
    public void startsInChineseFromTheLanguageFile() throws Exception {
        write("language.txt", "language=Ch");
        start();
        assertEquals(1, PrinevikKtvActivity.tLanguage);
        assertEquals(R.drawable.main_bianhao, bg(R.id.main_bianhao));
        assertEquals(R.drawable.sys_next, bg(R.id.sys_next));
        assertEquals(R.drawable.top_lang_en, bg(R.id.top_language));
    }

    @Test
    public void languageToggleIsSavedAndFollowedByBarsAndMenus() throws Exception {
        start();
        click(R.id.main_yuzhong);
        assertEquals("Menu > Language >All", text(R.id.main_type_text));
        // Each toggle rewrites language.txt and redraws both the bars and the breadcrumb of the
        // open list.
        click(R.id.top_language);
        assertEquals("language=Ch", read("language.txt"));
        assertEquals(R.drawable.sys_repeat, bg(R.id.sys_repeat));
        assertEquals("点歌 > 语种>全部", text(R.id.main_type_text));
        click(R.id.top_language);
        assertEquals("language=En", read("language.txt"));
        assertEquals(R.drawable.sys_repeat_en, bg(R.id.sys_repeat));
        assertEquals("Menu > Language >All", text(R.id.main_type_text));
    }

    @Test
    public void homeAndBackReturnToTheMainMenu() throws Exception {
        start();
        // Back on the main menu leaves its buttons enabled. Opening a list disables them until
        // home or back is pressed.
        click(R.id.top_fanhui);
        assertTrue(view(R.id.main_bianhao).isEnabled());
        click(R.id.main_geming);
        assertEquals("Menu > Title >All", text(R.id.main_type_text));
        assertTrue(!view(R.id.main_bianhao).isEnabled());
        click(R.id.top_shouye);
        assertTrue(view(R.id.main_bianhao).isEnabled());
        click(R.id.main_paihang);
        click(R.id.top_fanhui);
        assertTrue(view(R.id.main_bianhao).isEnabled());
    }

    @Test
    public void backAndMenuKeysAskBeforeQuitting() throws Exception {
        write("language.txt", "language=Ch");
        start();
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
            // onKeyDown must consume both keys and show the quit question, here in Chinese because
            // of language.txt. The negative button dismisses it and the activity keeps running.
            assertTrue(activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("你要退出？", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(!dialog.isShowing());
        }
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void destroyClosesEverything() throws Exception {
        startLinked();
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // While linked the activity holds exactly one Wi-Fi lock. Destroying it must release the
        // lock and make the box see the pad leave.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
        controller.pause().stop().destroy();
        idleUntil(() -> box.padCount() == 0);
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
        assertTrue(activity.isDestroyed());
        // The receive and keeper threads end.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("prinevik.")));
    }
}
