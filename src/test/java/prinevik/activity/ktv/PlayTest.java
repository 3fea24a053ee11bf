/*
 * Drives the activity through ordering, the selected list, the playback buttons, the tuner, the
 * battery icon and screen locking, and checks both what the pad shows and what the box recorded or
 * holds. Each test starts the activity, linked or not, and uses the base class helpers to tap
 * views. Wherever the result comes in on another thread, it waits with idleUntil or idle before
 * asserting. Control tests pair each click with the frame sent checks and the drawable the button
 * swaps to.
 */
package prinevik.activity.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Ordering, the selected list, playback controls, tuner, battery and sleep. */
public class PlayTest extends KtvTestBase {

    /**
     * Opens the main_yuzhong listing and taps the first-page slot of each SONGS entry in the order
     * given. With a link and nothing playing, the first tap starts its song and later taps queue
     * behind it.
     */
    void orderFirstPage(int... slots) throws Exception {
        click(R.id.main_yuzhong);
        songs();
        for (int slot : slots) {
            tap(slot(SONGS[slot]));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingASongOrdersItAndTappingAgainRemovesIt() throws Exception {
        startLinked();
        orderFirstPage(4, 5);
        // Slot 4 arrives while nothing plays, so the box makes its song, 5, the playing one, and
        // slot 5's song, 6, goes into the queue.
        assertEquals(Arrays.asList(6), box.queue());
        assertEquals(5, box.playing());
        // The selected count covers the playing song as well as the queue, hence 2.
        assertEquals("2", text(R.id.sys_yixuan_num));
        assertEquals(R.drawable.songbg_selected, bg(slot(R.id.songlist_imageview5)));
        // The flight animation sits in a private field, so reflection reads it, and its end point
        // p3 is checked against a fixed screen spot.
        java.lang.reflect.Field flight = PrinevikKtvActivity.class.getDeclaredField("tPrinevikFligeSurface");
        flight.setAccessible(true);
        android.graphics.Point end = ((PrinevikFligeSurface) flight.get(activity)).p3;
        assertEquals(new android.graphics.Point(1164, 704), end);
        // The flight's 20 ticks and its last run, which clears the surface, all post a frame.
        SurfaceView view = view(R.id.main_surfaceview);
        ShadowKtvSurfaceView.Holder surface = (ShadowKtvSurfaceView.Holder) view.getHolder();
        Bitmap clear = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // A fresh ARGB_8888 bitmap of the view's size is wholly transparent, so matching it shows
        // that the last posted frame left the surface cleared.
        idleUntil(() -> surface.frames >= 21 && surface.posted.sameAs(clear));
        tap(slot(SONGS[5]));
        // Tapping the queued song again removes it: the last 0x61 frame carries the song number 6
        // as its second argument, and the queue empties while the playing song keeps the count at
        // 1.
        assertEquals(6, last(0x61)[2]);
        assertEquals("1", text(R.id.sys_yixuan_num));
        assertEquals(Arrays.asList(), box.queue());
        // A flight while the surface is gone, as when the screen is left mid-animation, still runs to its end.
        surface.gone = true;
        // With gone set, lockCanvas returns null but still counts, so 21 more calls show the
        // flight kept asking for the surface on every run instead of stopping at the first null.
        int locks = surface.locks;
        tap(slot(SONGS[5]));
        idleUntil(() -> surface.locks >= locks + 21);
    }

    @Test
    public void withoutALinkNothingIsOrderedOrPlayed() throws Exception {
        // Databases are installed but start() makes no link, so the tap below orders nothing and
        // the count stays 0.
        installDbs();
        start();
        orderFirstPage(4);
        assertEquals("0", text(R.id.sys_yixuan_num));
        click(R.id.sys_zanting);
        click(R.id.sys_jingyin);
        click(R.id.sys_bangchan);
        // The buttons keep their starting drawables, so none of the three clicks toggled anything
        // without a link.
        assertEquals(R.drawable.sys_pause_en, bg(R.id.sys_zanting));
        assertEquals(R.drawable.sys_mute_en, bg(R.id.sys_jingyin));
        assertEquals(R.drawable.sys_banchang_en, bg(R.id.sys_bangchan));
    }

    @Test
    public void selectedListMovesFirstDeletesAndToggles() throws Exception {
        startLinked();
        // Slot 0 plays, and slots 3, 4 and 5 queue songs 4, 5 and 6 in that order.
        orderFirstPage(0, 3, 4, 5);
        click(R.id.sys_yixuan);
        // The selected list is a private field, so reflection reaches its PopupWindow.
        java.lang.reflect.Field selected = PrinevikKtvActivity.class.getDeclaredField("tPrinevikYidianList");
        selected.setAccessible(true);
        PopupWindow popup = ((PrinevikYidianList) selected.get(activity)).tPopupWindow;
        View list = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals("  Playing ：", ((TextView) list.findViewById(R.id.yidianlist_playingText)).getText().toString());
        assertEquals("月亮代表我的心", ((TextView) list.findViewById(R.id.yidianlist_playingname)).getText().toString());
        ListView rows = list.findViewById(R.id.yidianlist_list);
        // populateItems makes the ListView build its rows so getChildAt can reach them.
        shadowOf(rows).populateItems();
        assertEquals("3、Let It Go", ((TextView) rows.getChildAt(2).findViewById(R.id.yidianitem_text)).getText().toString());
        // Clicking row 2 sends 0x62 with that index, and the box moves song 6 from the end of [4,
        // 5, 6] to the front.
        shadowOf(rows).performItemClick(2);
        assertEquals(2, last(0x62)[1]);
        assertEquals(Arrays.asList(6, 4, 5), box.queue());
        shadowOf(rows).populateItems();
        assertEquals("1、Let It Go", ((TextView) rows.getChildAt(0).findViewById(R.id.yidianitem_text)).getText().toString());
        // The image on row 1 deletes song 4. The queue changes on the box's thread, so the test
        // waits for [6, 5] instead of asserting at once.
        rows.getChildAt(1).findViewById(R.id.yidianitem_image).performClick();
        idleUntil(() -> box.queue().equals(Arrays.asList(6, 5)));
        // 3 counts the playing song plus the two still queued.
        assertEquals("3", text(R.id.sys_yixuan_num));
        // sys_yixuan toggles the popup: this click closes it and the next one opens it again.
        click(R.id.sys_yixuan);
        assertFalse(popup.isShowing());
        click(R.id.sys_yixuan);
        assertEquals(R.drawable.exit1, bg(list.findViewById(R.id.yidianlist_exit)));
        list.findViewById(R.id.yidianlist_exit).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void playbackControlsGoThroughTheBox() throws Exception {
        startLinked();
        // Slot 0 plays and slot 3's song waits in the queue.
        orderFirstPage(0, 3);
        // Next sends 0x30 with 0, the queued Happy Birthday becomes the playing song, and the
        // count drops to 1.
        click(R.id.sys_next);
        sent(0x30, 0);
        assertEquals("Happy Birthday", activity.tPrinevikList.RetPlayingName());
        assertEquals("1", text(R.id.sys_yixuan_num));
        click(R.id.sys_repeat);
        sent(0x31, 0);
        // The accompaniment button alternates 0x40 and 0x41, and its drawable flips with each
        // click.
        click(R.id.sys_bangchan);
        sent(0x40, 0);
        assertEquals(R.drawable.sys_yuanchang_en, bg(R.id.sys_bangchan));
        click(R.id.sys_bangchan);
        sent(0x41, 0);
        assertEquals(R.drawable.sys_banchang_en, bg(R.id.sys_bangchan));
        click(R.id.sys_zanting);
        sent(0x32, 0);
        assertEquals(R.drawable.sys_play_en, bg(R.id.sys_zanting));
        click(R.id.sys_zanting);
        sent(0x33, 0);
        assertEquals(R.drawable.sys_pause_en, bg(R.id.sys_zanting));
        // Mute sends 0x42. Lowering the volume from 15 then sends 0x44 with 14 and also turns the
        // mute icon off.
        click(R.id.sys_jingyin);
        sent(0x42, 0);
        assertEquals(R.drawable.sys_muteon_en, bg(R.id.sys_jingyin));
        click(R.id.sys_down);
        sent(0x44, 14);
        assertEquals(R.drawable.sys_mute_en, bg(R.id.sys_jingyin));
        // From 14, twenty steps would pass 31, but the volume stops there, so 0x44 goes out with
        // 31 and never with 32.
        for (int i = 0; i < 20; i++) {
            click(R.id.sys_up);
        }
        // Gives the last frames time to reach the box before sent and got look at them.
        idle(200);
        sent(0x44, 31);
        assertFalse(got(0x44, 32));
        assertEquals(31, activity.tVolVal);
        // Forty steps down from 31 stop at 0 and never send -1.
        for (int i = 0; i < 40; i++) {
            click(R.id.sys_down);
        }
        idle(200);
        sent(0x44, 0);
        assertFalse(got(0x44, -1));
        assertEquals(0, activity.tVolVal);
    }

    @Test
    public void tunerSetsVolumeToneVoiceAndScene() throws Exception {
        startLinked();
        click(R.id.sys_tiaoyin);
        View tuner = activity.tPrinevikTuner.tPopupWindow_tunerView;
        // The tuner starts at volume 15: one step up shows and sends 16, and one step down sends
        // 15.
        tuner.findViewById(R.id.tuner_vol_up).performClick();
        assertEquals("16", ((TextView) tuner.findViewById(R.id.tuner_vol_val)).getText().toString());
        sent(0x44, 16);
        tuner.findViewById(R.id.tuner_vol_down).performClick();
        sent(0x44, 15);
        // Five steps up end at 3, and the step down shows 2 with no 0x46 4 ever sent, so 3 is the
        // top of the tone range.
        for (int i = 0; i < 5; i++) {
            tuner.findViewById(R.id.tuner_tone_up).performClick();
        }
        assertEquals("3", ((TextView) tuner.findViewById(R.id.tuner_tone_val)).getText().toString());
        sent(0x46, 3);
        tuner.findViewById(R.id.tuner_tone_down).performClick();
        assertEquals("2", ((TextView) tuner.findViewById(R.id.tuner_tone_val)).getText().toString());
        assertFalse(got(0x46, 4));
        // Each voice button sends 0x90 with its number.
        tuner.findViewById(R.id.tuner_voice_3).performClick();
        sent(0x90, 3);

        // scene_top swaps the popup's content to the scene view, which then has a parent.
        tuner.findViewById(R.id.tuner_scene_top).performClick();
        View scene = activity.tPrinevikTuner.tPopupWindow_sceneView;
        assertTrue(scene.getParent() != null);
        assertEquals(View.VISIBLE, scene.findViewById(R.id.tuner_scene_4).getVisibility());
        // Each scene button sends 0x91 with its number and shows its down drawable. Choosing
        // another scene resets the rest to plain, and cancel sends -1 and clears the choice.
        scene.findViewById(R.id.tuner_scene_4).performClick();
        sent(0x91, 4);
        assertEquals(R.drawable.scene_4_down_en, bg(scene.findViewById(R.id.tuner_scene_4)));
        scene.findViewById(R.id.tuner_scene_2).performClick();
        sent(0x91, 2);
        assertEquals(R.drawable.scene_2_down_en, bg(scene.findViewById(R.id.tuner_scene_2)));
        assertEquals(R.drawable.scene_1_en, bg(scene.findViewById(R.id.tuner_scene_1)));
        scene.findViewById(R.id.tuner_scene_cancel).performClick();
        sent(0x91, -1);
        assertEquals(R.drawable.scene_2_en, bg(scene.findViewById(R.id.tuner_scene_2)));
        // scene_tuner_top swaps back to the tuner view, and sys_tiaoyin then closes the popup.
        scene.findViewById(R.id.scene_tuner_top).performClick();
        assertTrue(tuner.getParent() != null);
        click(R.id.sys_tiaoyin);
        assertFalse(activity.tPrinevikTuner.tPopupWindow.isShowing());
    }

    @Test
    public void batteryShowsItsLevelAndStepsWhileCharging() throws Exception {
        start();
        // The icon stays hidden until the first ACTION_BATTERY_CHANGED arrives, and level 45 of
        // 100 then shows the 40 drawable.
        assertEquals(View.INVISIBLE, view(R.id.top_battery).getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
        idleUntil(() -> view(R.id.top_battery).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.sys_battery_40, bg(R.id.top_battery));
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        // While charging, the icon cycles. The loop samples every 100 ms for up to 6 s and stops
        // at five distinct drawables. The LinkedHashSet keeps each one once, in the order first
        // seen.
        Set<String> shown = new LinkedHashSet<>();
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end && shown.size() < 5) {
            idle(100);
            shown.add(bgName(R.id.top_battery));
        }
        // The plain 40 icon seen before the charging frames is dropped, leaving the four charge
        // frames from 40 upward.
        shown.remove("sys_battery_40");
        assertEquals(Arrays.asList("sys_battery_charge_40", "sys_battery_charge_40_60", "sys_battery_charge_40_80",
                "sys_battery_charge_40_100"), Arrays.asList(shown.toArray()));
    }

    @Test
    public void screenOffClosesTheLinkAndUnlockRelinks() throws Exception {
        startLinked();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A linked start holds one Wi-Fi lock.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off drops the pad's link, and 2.5 s more of idling shows it does not come back on
        // its own.
        idleUntil(() -> box.padCount() == 0);
        idle(2500);
        assertEquals(0, box.padCount());
        // Unlocking links the pad again, and afterwards no Wi-Fi lock is held.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idleUntil(() -> box.padCount() == 1);
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
    }
}
