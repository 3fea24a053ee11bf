/*
 * Lets the activity's drawing thread render into real bitmaps, and lets tests read back how many
 * frames were posted and what the last one held.
 */
package prinevik.activity.ktv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part: a SurfaceView with a surface, as on the device. Its holder's lockCanvas gives a
 * Canvas over a new bitmap the size of the view, and unlockCanvasAndPost takes it back as the frame
 * posted. Registered for every run in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class ShadowKtvSurfaceView extends ShadowSurfaceView {
    /**
     * A single holder per view, so every getHolder call returns the same counters that the tests
     * read.
     */
    private final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public class Holder extends FakeSurfaceHolder {
        private Bitmap drawing;
        /** The frame last posted, and how many frames were posted. */
        public volatile Bitmap posted;
        public volatile int frames;
        /** Whether the surface is gone, so that lockCanvas gives null; how often it was asked. */
        public volatile boolean gone;
        public volatile int locks;

        /**
         * Synchronized with unlockCanvasAndPost so that posted is always the bitmap of the canvas
         * just locked. The fields are volatile because tests poll them from their own thread.
         */
        @Override
        public synchronized Canvas lockCanvas() {
            // Counted before the gone check, so calls that get null still count.
            locks++;
            if (gone) {
                return null;
            }
            // Math.max keeps the size at least 1 by 1, since createBitmap rejects a zero width or
            // height, as a view has before layout.
            drawing = Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()), Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // The canvas passed in is not examined; the frame taken is the bitmap handed out by
            // the last lockCanvas.
            posted = drawing;
            frames++;
        }
    }
}
