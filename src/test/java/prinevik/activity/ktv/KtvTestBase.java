package prinevik.activity.ktv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ktvbox.KtvBox;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The host's part: the device's storage (working directory's sdcard/, which /sdcard and
 * /mnt/sdcard point at), Wi-Fi reported connected, and the KTV box stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KtvTestBase {
    /**
     * Resolved against the working directory once, so delete, write and read all use the same
     * folder.
     */
    static final File SDCARD = new File("sdcard").getAbsoluteFile();
    /**
     * The folder of sample SQL files. The stubs.dir property must be set, or new File(null) throws
     * a NullPointerException.
     */
    static final File STUBS = new File(System.getProperty("stubs.dir"));
    ActivityController<PrinevikKtvActivity> controller;
    PrinevikKtvActivity activity;
    KtvBox box;

    @Before
    public void clearStorage() throws Exception {
        // Removes files left by an earlier test, such as language.txt, netconfig.txt and the
        // databases, so each test begins with empty storage.
        delete(SDCARD);
        // The app's static state, as in a new process
        PrinevikKtvActivity.tLanguage = 0;
        PrinevikKtvActivity.tWaitDialog = null;
        PrinevikAdapter.tSongDb = PrinevikAdapter.tSingerDb = null;
        PrinevikAdapter.savedXiAiIds = null;
        XiAiView.xiai_tag = false;
    }

    @After
    public void stopAll() throws Exception {
        // box stays null in tests that never call startBox.
        if (box != null) {
            box.close();
        }
        // The app's receive and keeper threads never end by themselves.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by their class name, so only Thread subclasses declared in the
            // prinevik packages are stopped. This keeps them from running on into the next test.
            if (t.getClass().getName().startsWith("prinevik.")) {
                t.stop();
            }
        }
    }

    /**
     * Deletes depth-first. listFiles returns null for a plain file or a missing path, which ends
     * the recursion, and failed deletes are ignored.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    static void write(String name, String text) throws Exception {
        // The folder may be gone after clearStorage, so it is recreated first.
        SDCARD.mkdirs();
        Files.write(new File(SDCARD, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(SDCARD, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Builds a database from the stand-in's sample SQL. */
    static File buildDb(String sql, File db) throws Exception {
        db.getParentFile().mkdirs();
        // Deleting first makes a rebuild start empty instead of adding to tables already in the
        // file.
        db.delete();
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        // Statements are split at a semicolon followed by a newline, so each statement in the SQL
        // file must end that way. Blank pieces, such as what follows the last statement, are
        // skipped.
        for (String statement : new String(Files.readAllBytes(new File(STUBS, sql).toPath()), StandardCharsets.UTF_8).split(";\n")) {
            if (!statement.trim().isEmpty()) {
                d.execSQL(statement);
            }
        }
        d.close();
        return db;
    }

    /** The pad's own databases, as after an earlier download. */
    static void installDbs() throws Exception {
        buildDb("song.sql", new File(SDCARD, "song.db"));
        buildDb("singer.sql", new File(SDCARD, "singer.db"));
    }

    static void wifi(SupplicantState state) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The tests only vary the supplicant state; the RSSI is always -50.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(state);
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
    }

    void startBox(File... files) throws Exception {
        // The box listens on KtvBox.PORT and is handed the given database files along with this
        // character string.
        box = new KtvBox(KtvBox.PORT, "月小大海爱我心天", files);
    }

    /** Starts the app linked to the box stand-in on this machine, with the sample databases. */
    void startLinked() throws Exception {
        installDbs();
        write("netconfig.txt", "server=127.0.0.1\nssid=KTV\npass=\n");
        startBox();
        wifi(SupplicantState.COMPLETED);
        start();
        // The link counts as up once one pad is connected and at least one frame has arrived from
        // it.
        idleUntil(() -> box.padCount() == 1 && box.received.size() > 0);
    }

    /** Whether the box got a frame with this command from a pad. */
    boolean got(int cmd) {
        // Scans the received frames while holding the box's monitor. f[0] is compared as the
        // command and f[1] as the first argument.
        synchronized (box) {
            return box.received.stream().anyMatch(f -> f[0] == cmd);
        }
    }

    boolean got(int cmd, int arg1) {
        synchronized (box) {
            return box.received.stream().anyMatch(f -> f[0] == cmd && f[1] == arg1);
        }
    }

    /** Waits until the box got this command with this first argument from a pad. */
    void sent(int cmd, int arg1) throws Exception {
        idleUntil(() -> got(cmd, arg1));
    }

    /** The last frame with this command that the box got, once it came. */
    int[] last(int cmd) throws Exception {
        idleUntil(() -> got(cmd));
        synchronized (box) {
            // reduce keeps the later frame of each pair, which yields the last match. idleUntil
            // has already seen a match, so get() has a value.
            return box.received.stream().filter(f -> f[0] == cmd).reduce((a, b) -> b).get();
        }
    }

    void start() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(PrinevikKtvActivity.class).setup();
        activity = controller.get();
    }

    static void idleUntil(BooleanSupplier done) throws Exception {
        // The deadline is 20 s. The condition is checked right after each looper pass and before
        // the deadline check, so a condition met on the last pass still returns. The 20 ms sleep
        // lets the box and app threads progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static void idle(long ms) throws Exception {
        // Pumps the looper for the given time. idle(100) gives about five passes, and a zero or
        // negative time gives none.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The resource that a view's background was made from. */
    int bg(View v) {
        // Returns an R.drawable id, the resource that the background drawable was created from, so
        // tests compare it with R.drawable constants.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    String bgName(int id) {
        // Entry names let tests match families such as sys_wifi_1 to sys_wifi_4 without listing
        // ids.
        return activity.getResources().getResourceEntryName(bg(id));
    }

    int bg(int id) {
        return bg(view(id));
    }

    /** The names shown on the list's current page, by slot. */
    List<String> page(int[] nameIds) throws Exception {
        // Idles first so pending list updates land. A null selected view yields an empty list, and
        // hidden slots are left out.
        idle(100);
        View page = activity.tPrinevikList.getSelectedView();
        List<String> names = new ArrayList<>();
        for (int id : page == null ? new int[0] : nameIds) {
            TextView name = page.findViewById(id);
            if (name.getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    static final int[] SONGS = {R.id.songlist_name0, R.id.songlist_name1, R.id.songlist_name2, R.id.songlist_name3,
            R.id.songlist_name4, R.id.songlist_name5, R.id.songlist_name6, R.id.songlist_name7, R.id.songlist_name8};

    List<String> songs() throws Exception {
        return page(SONGS);
    }

    /** A finger's tap on a view of the list's current page. */
    void tap(View v) throws Exception {
        PrinevikList list = activity.tPrinevikList;
        int[] at = new int[2];
        int[] origin = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Finds the centre of v relative to the list's origin. For example, v at (300, 200) with
        // size 100 by 40 and the list at (0, 100) gives (350, 120).
        float x = at[0] - origin[0] + v.getWidth() / 2f;
        float y = at[1] - origin[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // The list receives both events itself, 50 ms apart, so its own touch handling decides
        // what was tapped.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    View slot(int id) {
        // Does not idle. Callers run songs() or page() first so the selected view is current.
        return activity.tPrinevikList.getSelectedView().findViewById(id);
    }

    void click(int id) {
        // Runs one looper pass only. Popup and page work that takes longer needs idle or
        // idleUntil.
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
