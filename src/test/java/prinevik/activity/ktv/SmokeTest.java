package prinevik.activity.ktv;

import java.io.File;

import org.junit.Test;

public class SmokeTest extends KtvTestBase {
    @Test
    public void downloads() throws Exception {
        File song = buildDb("song.sql", new File("box/song.db"));
        File singer = buildDb("singer.sql", new File("box/singer.db"));
        write("netconfig.txt", "server=127.0.0.1\nssid=KTV\npass=\n");
        startBox(song, singer);
        wifi(android.net.wifi.SupplicantState.COMPLETED);
        start();
        idleUntil(() -> box.received.stream().anyMatch(f -> f[0] == 0xd5));
        idleUntil(() -> PrinevikKtvActivity.tWaitDialog == null);
        System.out.println("SIZES " + new File(SDCARD, "song.db").length() + " " + song.length());
        click(R.id.main_yuzhong);
        idle(300);
        System.out.println("TITLE " + text(R.id.main_type_text) + " PAGE " + text(R.id.listPageNo));
        System.out.println("QUEUE " + box.queue());
    }
}
