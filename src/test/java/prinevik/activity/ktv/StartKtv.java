/*
 * Brings the whole pad up against a local box that serves two databases built from SQL, waits
 * until it is fully linked, and prints the name, place, size and content of each visible, named
 * view on the main screen.
 */
package prinevik.activity.ktv;

import android.net.wifi.SupplicantState;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

/**
 * The README's start: the box stand-in serves the sample databases, Wi-Fi is reported connected,
 * and PrinevikKtvActivity comes up through Robolectric, links, downloads and shows its main screen.
 */
public class StartKtv extends KtvTestBase {
    @Test
    public void mainScreen() throws Exception {
        // The pad reads the box address from netconfig.txt, so it is pointed at this machine.
        write("netconfig.txt", "server=127.0.0.1\nssid=KTV\npass=\n");
        startBox(buildDb("song.sql", new File("box/song.db")), buildDb("singer.sql", new File("box/singer.db")));
        wifi(SupplicantState.COMPLETED);
        start();
        // Ready means the box got 0xd5 from the pad, the wait dialog has closed, and the Wi-Fi
        // icon is one of sys_wifi_1 to sys_wifi_4.
        idleUntil(() -> got(0xd5) && PrinevikKtvActivity.tWaitDialog == null && bgName(R.id.top_wifi).matches("sys_wifi_[1-4]"));
        ViewGroup screen = view(R.id.mainRect);
        StringBuilder shown = new StringBuilder("\nPrinevikKtvActivity's main screen, linked to the KTV box at 127.0.0.1:"
                + ktvbox.KtvBox.PORT + ", databases downloaded:\n");
        for (int i = 0; i < screen.getChildCount(); i++) {
            View v = screen.getChildAt(i);
            // Views with no id have no resource name to print, and hidden ones are not on screen.
            if (v.getId() == View.NO_ID || v.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Each row gives the name, left and top, width and height, then a TextView's text or
            // the name of the background drawable when bg finds one.
            shown.append(String.format("  %-16s at %4d,%3d %4dx%-3d %s%n", activity.getResources().getResourceEntryName(v.getId()),
                    v.getLeft(), v.getTop(), v.getWidth(), v.getHeight(),
                    v instanceof TextView ? "\"" + ((TextView) v).getText() + "\""
                            : v.getBackground() != null && bg(v) != 0 ? "image " + activity.getResources().getResourceEntryName(bg(v)) : ""));
        }
        System.out.println(shown);
    }
}
