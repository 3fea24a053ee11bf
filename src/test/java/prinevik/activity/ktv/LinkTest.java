package prinevik.activity.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.SupplicantState;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ktvbox.KtvBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

/** Net setup, the link to the box, the database download and what the box pushes. */
public class LinkTest extends KtvTestBase {

    /**
     * Clicks a key on the setup panel without idling, so toasts and field texts are read straight
     * after.
     */
    void key(View panel, int id) {
        panel.findViewById(id).performClick();
    }

    @Test
    public void netSetupChecksAndSavesTheSettingsThenLinks() throws Exception {
        installDbs();
        startBox();
        wifi(SupplicantState.COMPLETED);
        start();
        click(R.id.top_wifi);
        View panel = activity.tPrinevikNetSetup.tPopupWindow_View;
        // Saving with an empty SSID is refused with a toast.
        key(panel, R.id.setup_save);
        assertEquals("Wifi SSID can't be empty", ShadowToast.getTextOfLatestToast());

        EditText ssid = panel.findViewById(R.id.setup_wifissid_edit);
        ssid.requestFocus();
        key(panel, 111);                 // letter keypad
        // Letter keys are 150 plus the letter's offset from a. k goes in lower case; after caps,
        // both t and v come out upper case, giving kTV.
        key(panel, 150 + 'k' - 'a');
        key(panel, 140);                 // caps
        key(panel, 150 + 't' - 'a');
        key(panel, 150 + 'v' - 'a');
        assertEquals("kTV", ssid.getText().toString());

        EditText host = panel.findViewById(R.id.setup_hostip_edit);
        host.requestFocus();
        // Digits are 120 plus the digit, and a dot is 130. The final 6 would make 256, over the
        // 255 one IPv4 octet allows, so it is refused with "Error" and the field keeps 127.0.0.25.
        for (char c : "127.0.0.256".toCharArray()) {
            key(panel, c == '.' ? 130 : 120 + c - '0');
        }
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.25", host.getText().toString());
        key(panel, 131);                 // backspace
        key(panel, 131);
        key(panel, 121);

        // Ticking setup_wifidec_check makes a password required. A one-letter password fails the
        // eight-character check, and nothing is written.
        panel.findViewById(R.id.setup_wifidec_check).performClick();
        panel.findViewById(R.id.setup_wifipass_edit).requestFocus();
        key(panel, 111);
        key(panel, 150);
        key(panel, R.id.setup_save);
        assertEquals("Please enter 8 char", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(SDCARD, "netconfig.txt").exists());

        // Unticking drops the password check, so the save succeeds, writes netconfig.txt, and the
        // pad then links.
        panel.findViewById(R.id.setup_wifidec_check).performClick();
        key(panel, R.id.setup_save);
        assertEquals("Save Ok", ShadowToast.getTextOfLatestToast());
        String config = read("netconfig.txt");
        assertTrue(config, config.contains("server=127.0.0.1\n") && config.contains("ssid=kTV\n"));
        idleUntil(() -> box.padCount() == 1);
    }

    @Test
    public void wifiListPicksAnSsidAndTestLinkOffersToSave() throws Exception {
        installDbs();
        write("netconfig.txt", "server=127.0.0.1\nssid=Old\npass=\n");
        startBox();
        wifi(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One scan result has WPA-EAP capabilities and one is an open ESS network, to test both
        // the refusal and the pick.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Locked", "b1", "[WPA-EAP-CCMP]", -60, 2412),
                ShadowScanResult.newInstance("Room8", "b2", "[ESS]", -40, 2412)));
        start();
        click(R.id.top_wifi);
        View panel = activity.tPrinevikNetSetup.tPopupWindow_View;
        key(panel, 112);                 // Wi-Fi list
        ListView list = panel.findViewById(R.id.setup_wifilist);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // populateItems lays out the rows so getChildAt can return them.
        shadowOf(list).populateItems();
        assertEquals("Room8", ((TextView) list.getChildAt(1).findViewById(R.id.wifiItemName)).getText().toString());
        shadowOf(list).performItemClick(0);
        assertEquals("Now only support WPA2-PSK-TKIP encryption type", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(1);
        assertEquals("Room8", ((EditText) panel.findViewById(R.id.setup_wifissid_edit)).getText().toString());

        // The test button's label changes while the link is tried. On success a dialog asks
        // whether to save, and the positive button writes the picked SSID.
        key(panel, R.id.setup_connect_test);
        assertEquals("Testing Link...", ((TextView) panel.findViewById(R.id.setup_connect_test)).getText().toString());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Connect Host success,Save setup or not?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(read("netconfig.txt").contains("ssid=Room8\n"));
    }

    @Test
    public void linksFromTheConfigKeepsAliveAndRelinks() throws Exception {
        write("netconfig.txt", "server=127.0.0.1\nssid=KTV\npass=\n");
        startBox();
        // With Wi-Fi disconnected for 1.5 s the pad must not link. Once the state turns COMPLETED
        // it links and sends frames 0x80 and 0xf0.
        wifi(SupplicantState.DISCONNECTED);
        start();
        idle(1500);
        assertEquals(0, box.padCount());
        wifi(SupplicantState.COMPLETED);
        idleUntil(() -> got(0x80) && got(0xf0));
        // The Wi-Fi icon then shows one of sys_wifi_1 to sys_wifi_4. With the box closed it turns
        // to a sys_wifi_no_ variant, and the pad links again to a new box on the same port without
        // a restart.
        idleUntil(() -> bgName(R.id.top_wifi).matches("sys_wifi_[1-4]"));

        box.close();
        idleUntil(() -> bgName(R.id.top_wifi).startsWith("sys_wifi_no_"));
        startBox();
        idleUntil(() -> box.padCount() == 1 && bgName(R.id.top_wifi).matches("sys_wifi_[1-4]"));
    }

    /** A box database of the sample data, more than one 128 KiB chunk long. */
    static File boxDb(String sql) throws Exception {
        // Kept under box/ in the working directory, outside SDCARD, so clearStorage never deletes
        // it. buildDb rebuilds it on each call.
        File db = buildDb(sql, new File("box/" + sql.replace(".sql", ".db")));
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        d.execSQL("CREATE TABLE filler (b BLOB)");
        // 200000 zero bytes exceed one 131072-byte chunk, so the file must come over in at least
        // two chunks.
        d.execSQL("INSERT INTO filler VALUES (zeroblob(200000))");
        d.close();
        return db;
    }

    @Test
    public void downloadsNewDatabasesFromTheBox() throws Exception {
        // There is no installDbs here: the pad starts without databases, and the box only starts
        // after the activity.
        write("netconfig.txt", "server=127.0.0.1\nssid=KTV\npass=\n");
        wifi(SupplicantState.COMPLETED);
        start();
        List<String> info = new ArrayList<>();
        ((TextView) view(R.id.top_info)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) {
                info.add(s.toString());
            }
        });
        File song = boxDb("song.sql");
        startBox(song, boxDb("singer.sql"));
        idleUntil(() -> got(0xd5));
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Updating the database，please wait", shadowOf(wait).getMessage().toString());
        // tWaitDialog returns to null once the download ends, and by then the progress dialog must
        // be dismissed.
        idleUntil(() -> PrinevikKtvActivity.tWaitDialog == null);
        assertFalse(wait.isShowing());
        assertTrue(info.toString(), info.contains("SongList Downloading...(0%)"));
        assertTrue(info.toString(), info.contains("SingerList Downloading...(0%)"));
        // The pad must have sent 0xd0 with first argument 131072, the size of one chunk.
        sent(0xd0, 131072);
        assertFalse(new File(SDCARD, "song.tmp").exists());
        click(R.id.main_gexing);
        // The page text from index 2 is the page total. 15 singers at 12 per page give 2, so the
        // downloaded singer database is in use.
        assertEquals("2", text(R.id.listPageNo).substring(2));
    }

    @Test
    public void fetchesNothingWhenTheSizesMatch() throws Exception {
        installDbs();
        // The box is handed the very files the pad has, so no 0xd0 or 0xd1 frame may follow the
        // 0xf0.
        startBox(new File(SDCARD, "song.db"), new File(SDCARD, "singer.db"));
        write("netconfig.txt", "server=127.0.0.1\nssid=KTV\npass=\n");
        wifi(SupplicantState.COMPLETED);
        start();
        idleUntil(() -> got(0xf0));
        assertFalse(got(0xd0) || got(0xd1));
    }

    @Test
    public void showsWhatTheBoxPushes() throws Exception {
        startLinked();
        // The shown count must follow the frames: three 0x60 frames give 3. After 0x62 and 0x30
        // the count is 2, with Bengawan Solo playing.
        box.sendAll(0x60, 5, 0);
        box.sendAll(0x60, 6, 0);
        box.sendAll(0x60, 7, 0);
        idleUntil(() -> text(R.id.sys_yixuan_num).equals("3"));
        box.sendAll(0x62, 1, 7);
        box.sendAll(0x30, 0, 0);
        idleUntil(() -> text(R.id.sys_yixuan_num).equals("2"));
        idleUntil(() -> activity.tPrinevikList.RetPlayingName().equals("Bengawan Solo"));
        box.sendAll(0x60, 8, 0);
        box.sendAll(0x63, 1, 0);
        idleUntil(() -> text(R.id.sys_yixuan_num).equals("3"));
        PrinevikItem first = new PrinevikItem();
        // RetYidianItem fills the item passed in. After 0x60 with 8 and 0x63 with 1, id 8 must be
        // first.
        activity.tPrinevikList.RetYidianItem(0, first);
        assertEquals(8, first.id);
        // Two 0x61 frames naming 8 and 6 leave one entry.
        box.sendAll(0x61, 0, 8);
        box.sendAll(0x61, 0, 6);
        idleUntil(() -> text(R.id.sys_yixuan_num).equals("1"));

        // This set of three frames turns the sys_jingyin, sys_zanting and sys_bangchan icons to
        // the drawables checked next. The following set turns them back.
        box.sendAll(0x32, 0, 0);
        box.sendAll(0x40, 0, 0);
        box.sendAll(0x42, 0, 0);
        idleUntil(() -> bg(R.id.sys_jingyin) == R.drawable.sys_muteon_en);
        assertEquals(R.drawable.sys_play_en, bg(R.id.sys_zanting));
        assertEquals(R.drawable.sys_yuanchang_en, bg(R.id.sys_bangchan));
        box.sendAll(0x33, 0, 0);
        box.sendAll(0x41, 0, 0);
        box.sendAll(0x43, 0, 0);
        idleUntil(() -> bg(R.id.sys_jingyin) == R.drawable.sys_mute_en);
        assertEquals(R.drawable.sys_pause_en, bg(R.id.sys_zanting));
        assertEquals(R.drawable.sys_banchang_en, bg(R.id.sys_bangchan));

        box.sendAll(0x44, 20, 0);
        box.sendAll(0x46, 2, 0);
        // The 300 ms lets both values reach the pad before the tuner opens, so it shows 20 and 2.
        idle(300);
        click(R.id.sys_tiaoyin);
        View tuner = activity.tPrinevikTuner.tPopupWindow_tunerView;
        assertEquals("20", ((TextView) tuner.findViewById(R.id.tuner_vol_val)).getText().toString());
        assertEquals("2", ((TextView) tuner.findViewById(R.id.tuner_tone_val)).getText().toString());
        click(R.id.sys_up);
        // sys_up sends 0x44 with 21, one above the pushed 20, so the pad steps from the volume
        // pushed to it.
        sent(0x44, 21);
        tuner.findViewById(R.id.tuner_scene_top).performClick();
        box.sendAll(0x91, 2, 0);
        View scene = activity.tPrinevikTuner.tPopupWindow_sceneView;
        // 0x91 with 2 must highlight scene 2 in the scene view.
        idleUntil(() -> bg(scene.findViewById(R.id.tuner_scene_2)) == R.drawable.scene_2_down_en);

        box.sendAll(0x80, 0, 0);
        // A 0x80 frame brings the count back to 0.
        idleUntil(() -> text(R.id.sys_yixuan_num).equals("0"));
    }
}
