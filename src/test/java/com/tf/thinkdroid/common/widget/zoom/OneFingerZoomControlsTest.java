/*
 * Feeds synthetic touch events to OneFingerZoomControls over a view 100 pixels tall and checks the
 * zoom it reports to the listener. The listener writes into the shared zoom array, which the
 * Zoomable source also reads. The expected values show the zoom doubling or halving for each view
 * height dragged, clamped to the source's range of 0.25 to 1.
 */
package com.tf.thinkdroid.common.widget.zoom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A drag up zooms in, a drag down zooms out, always within the source's range. */
@RunWith(RobolectricTestRunner.class)
public class OneFingerZoomControlsTest {

    @Test
    public void dragZoomsWithinTheRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = new View(activity);
        page.layout(0, 0, 100, 100);
        // Held in an array so the listener lambda can write what getZoom later returns; each drag
        // starts from the zoom the previous one left.
        float[] zoom = {0.5f};
        OneFingerZoomControls controls = new OneFingerZoomControls(activity);
        controls.setZoomSource(new Zoomable() {
            public float getZoom() { return zoom[0]; }
            public float getMaxZoom() { return 1f; }
            public float getMinZoom() { return 0.25f; }
            public View getZoomView() { return page; }
        });
        controls.setZoomListener(z -> zoom[0] = z);

        drag(controls, 100, 0);   // up by the view's height: doubled
        assertEquals(1f, zoom[0], 0.001f);
        drag(controls, 0, 100);   // down by the height: halved
        assertEquals(0.5f, zoom[0], 0.001f);
        drag(controls, 0, 300);   // far down: held at the minimum
        assertEquals(0.25f, zoom[0], 0.001f);
    }

    /**
     * The down event goes to touchListener and the move to onTouchListener, two separate fields of
     * the controls. Both are passed a null view.
     */
    private static void drag(OneFingerZoomControls controls, float fromY, float toY) {
        controls.touchListener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        controls.onTouchListener.onTouch(null, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
    }
}
