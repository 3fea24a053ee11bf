package prinevik.activity.ktv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        PrinevikKtvActivity a = Robolectric.buildActivity(PrinevikKtvActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("TITLE " + ((android.widget.TextView) a.findViewById(R.id.top_info)).getText());
        System.out.println("W " + a.findViewById(R.id.main_bianhao).getWidth() + " " + a.getResources().getDisplayMetrics().widthPixels);
    }
}
