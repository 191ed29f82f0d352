/*
 * Drives SharedView with touch events over a page of shared content, then checks the marks left on
 * the page model and on the drawn pixels. ShareConfig's mode selects what a gesture does: mode 1
 * leaves a pen stroke and mode 3 erases. The mode is global, so tearDown puts it back to 0. The
 * two tests pass different arguments to SharedPage.getPage, and drawing uses native graphics so
 * pixel colours can be read back.
 */
package com.jaldevex.screenshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tf.thinkdroid.share.ShareConfig;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedViewTest {

	@After
	public void tearDown() {
		ShareConfig.setMode(0);
	}

	private static Bitmap draw(SharedView view) {
		// The same 320 x 200 bitmap size is used in every call, so the pixel coordinates in the
		// assertions match touch coordinates on the view.
		Bitmap shown = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown;
	}

	private static void touch(SharedView view, int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and position vary.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A screen showing the shared page: its white 160 x 100 image arrives, shown twice as large on the 320 wide screen. */
	private static SharedView show(SharedPage page, int pageNo) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		SharedView view = new SharedView(activity, null);
		root.addView(view);
		activity.setContentView(root);

		Bitmap image = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.WHITE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The page image arrives as PNG bytes in the page cache, so setPage has something to show.
		// The white check below confirms the image is drawn before any stroke is added.
		page.cache.put(png.toByteArray());
		view.setPage(pageNo, 0);
		// The 160 x 100 image is scaled to the 320 wide view, giving 320 x 200, so point (60, 20)
		// falls on it and reads white.
		assertEquals(Color.WHITE, draw(view).getPixel(60, 20));
		return view;
	}

	@Test
	public void aPenGestureOnTheSharedPageStaysAsAStroke() throws Exception {
		SharedPage page = SharedPage.getPage(0, 1);
		SharedView view = show(page, 0);

		ShareConfig.setMode(1);
		// Down, two moves and up make one stroke through (20,20), (100,20) and (200,100). The
		// segment along y = 20 is what the pixel check at (60, 20) finds.
		touch(view, MotionEvent.ACTION_DOWN, 20, 20);
		touch(view, MotionEvent.ACTION_MOVE, 100, 20);
		touch(view, MotionEvent.ACTION_MOVE, 200, 100);
		touch(view, MotionEvent.ACTION_UP, 200, 100);
		// a cancelled gesture leaves nothing
		touch(view, MotionEvent.ACTION_DOWN, 20, 150);
		touch(view, MotionEvent.ACTION_MOVE, 100, 150);
		// ACTION_CANCEL ends the second gesture without adding a shape. That is why the page holds
		// a single shape and (60, 150) stays white.
		touch(view, MotionEvent.ACTION_CANCEL, 100, 150);

		assertEquals(1, page.size());
		assertTrue(page.get(0) instanceof PenShape2);
		Bitmap shown = draw(view);
		assertEquals(ShareConfig.getHighlightColor(), shown.getPixel(60, 20));
		assertEquals(Color.WHITE, shown.getPixel(60, 150));
	}

	@Test
	public void anEraserTapTakesAwayTheStrokeUnderIt() throws Exception {
		SharedPage page = SharedPage.getPage(1, 2);
		SharedView view = show(page, 1);
		ShareConfig.setMode(1);
		touch(view, MotionEvent.ACTION_DOWN, 20, 20);
		touch(view, MotionEvent.ACTION_MOVE, 200, 100);
		touch(view, MotionEvent.ACTION_UP, 200, 100);
		// (110, 60) lies on the straight segment from (20,20) to (200,100). The slope is 80/180,
		// so at x = 110 the height is 20 + 90·80/180 = 60.
		assertEquals(ShareConfig.getHighlightColor(), draw(view).getPixel(110, 60));

		ShareConfig.setMode(3);
		// The invalidation flag is reset first, so wasInvalidated below proves that the erase
		// itself asked for a redraw.
		shadowOf(view).clearWasInvalidated();
		touch(view, MotionEvent.ACTION_DOWN, 110, 60);
		touch(view, MotionEvent.ACTION_UP, 110, 60);
		assertEquals(0, page.size());
		assertTrue(shadowOf(view).wasInvalidated());
		assertEquals(Color.WHITE, draw(view).getPixel(110, 60));
	}
}
