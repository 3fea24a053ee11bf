/*
 * Checks PrinevikCommon's rules directly, and through a started activity checks how settings
 * files, battery broadcasts and a missing database are handled.
 */
package prinevik.activity.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules under the jobs: search codes, addresses, the settings files, battery levels, no database. */
public class RulesTest extends KtvTestBase {
    PrinevikCommon common = new PrinevikCommon(0);

    @Test
    public void initialsBecomeAnAbbrRange() {
        // H counts 8 at weight 14348907 and B counts 2 at weight 531441, so " HB" gives 115854138,
        // and the range runs one second-letter step up to 116385579.
        int h = 8 * 14348907, b = 2 * 531441;
        assertEquals(" ( abbr >= " + (h + b) + " and abbr < " + (h + b + 531441) + " ) ", common.RetNameSeekCode(" HB", 1));
        // Six A's at weights 14348907, 531441, 19683, 729, 27 and 1 sum to 14900788 with a range
        // one wide, so the seventh A adds nothing.
        assertEquals(" ( abbr >= 14900788 and abbr < 14900789 ) ", common.RetNameSeekCode(" AAAAAAA", 1));
        // A blank with no letters gives null.
        assertNull(common.RetNameSeekCode(" ", 1));
    }

    @Test
    public void addressesNeedFourNumbersBelow256() {
        // In mode 1 only the text before the newline is read, and all four numbers are needed.
        // Mode 0 lets a partial address through but still rejects 256 and a fifth number.
        assertEquals("127.0.0.1", common.RetIpAddrFromString(1, "127.0.0.1\nssid=x"));
        assertNull(common.RetIpAddrFromString(1, "10.0.1"));
        assertEquals("10.0", common.RetIpAddrFromString(0, "10.0"));
        assertNull(common.RetIpAddrFromString(0, "10.0.0.256"));
        assertNull(common.RetIpAddrFromString(0, "1.2.3.4.5"));
    }

    @Test
    public void settingsFilesAreReadAsTheCodeSays() throws Exception {
        write("language.txt", "language=En\n");
        // SERVER matches in upper case and each value ends at the first space. The three-letter
        // pass comes back as abc45678.
        write("netconfig.txt", "SERVER=10.1.2.3 x\nssid=Room_1 x\npass=abc\n");
        start();
        assertEquals(1, PrinevikKtvActivity.tLanguage);
        assertEquals("10.1.2.3", activity.tPrinevikNetSetup.tHostIp);
        assertEquals("Room_1", activity.tPrinevikNetSetup.tWifiSsid);
        assertEquals("abc45678", activity.tPrinevikNetSetup.tWifiPass);
    }

    @Test
    public void aKeyMissingFromTheNetConfigKeepsItsDefault() throws Exception {
        // With no ssid line, the field keeps its empty default.
        write("netconfig.txt", "server=10.1.2.3\npass=abc\n");
        start();
        assertEquals("10.1.2.3", activity.tPrinevikNetSetup.tHostIp);
        assertEquals("", activity.tPrinevikNetSetup.tWifiSsid);
    }

    @Test
    public void batteryLevelsHaveTheirBounds() throws Exception {
        start();
        // Level 95 still shows the 80 drawable and 96 shows the full one, so the top step starts
        // at 96, while 20 shows sys_battery_0.
        for (int[] level : new int[][] {{20, R.drawable.sys_battery_0}, {95, R.drawable.sys_battery_80},
                {96, R.drawable.sys_battery_100}}) {
            activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level[0])
                    .putExtra("status", BatteryManager.BATTERY_STATUS_FULL));
            // Each broadcast is handled after sendBroadcast returns, so each level is waited for
            // instead of asserted at once.
            idleUntil(() -> view(R.id.top_battery).getBackground() != null && bg(R.id.top_battery) == level[1]);
        }
    }

    @Test
    public void withoutADatabaseTheMenusAreEmpty() throws Exception {
        // With no database, the start shows this toast and the listing has a single empty page.
        start();
        assertEquals("Read the database failed ", ShadowToast.getTextOfLatestToast());
        click(R.id.main_yuzhong);
        assertEquals("1/1", text(R.id.listPageNo));
        assertEquals(Arrays.asList(), songs());
    }
}
