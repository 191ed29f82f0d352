/*
 * Keeps one shared store of pooled RGB_565 bitmaps and SlidePicture views for the slides of the
 * current ShowActivity. The constructor takes the bitmap size and the bitmap-to-slide scale from
 * the first snapshot and the document info, or from the screen size when there is no snapshot, and
 * then creates 24 views. obtainBitmap and obtainView take from their pools while holding the
 * pool's lock. When a pool is empty, they ask the view manager to recycle or evict slides away
 * from the visible ones, then call themselves again. getInstance returns null until initStorage
 * has run; initStorage replaces the instance when the activity changes.
 */
package com.fendavio.office.dislikeshow;

import android.graphics.Bitmap;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.view.SlidePicture;
import com.fendavio.office.dislikeshow.view.SlideViewManager;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.common.SlideSizes;
import com.tf.show.util.MemoryController;
import com.tf.thinkdroid.common.util.DisplayUtils2;

import java.awt.Dimension;
import java.util.ArrayList;

public final class SlideBitmapStorage implements MemoryController
{
	/**
	 * Set only by initStorage.
	 */
	private static SlideBitmapStorage instance;

	/**
	 * RGB_565 stores 2 bytes per pixel and has no alpha channel.
	 */
	public static final Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	/**
	 * Set to true by the constructor when the first snapshot gave the bitmap size; nothing in this
	 * class sets it back to false.
	 */
	public static boolean sizeKnown = false;

	/**
	 * Pixel size of every pooled bitmap and of every view made by fillViewPool.
	 */
	public Dimension bitmapSize;
	/**
	 * Bitmap width divided by slide width in device units.
	 */
	public float scale;
	public Dimension slideSize;
	/**
	 * Counts obtainBitmap misses where evictFarSlide found nothing to free; taking a pooled bitmap
	 * resets it to 0.
	 */
	private int fullSlideCount = 0;

	public ArrayList bitmapPool = new ArrayList();
	private ArrayList viewPool = new ArrayList();
	public int preloadCount = 3;

	/**
	 * initStorage compares this activity with the new one to decide whether to rebuild the store.
	 */
	ShowActivity activity;

	private SlideBitmapStorage(ShowActivity activity)
	{

		this.activity = activity;

		SlideSnapshotManager snapshotManager = SlideSnapshotManager.getInstance();
		float slideWidth;
		float slideHeight;
		// If slide 0 already has a snapshot, its pixel size becomes the bitmap size.
		Bitmap firstBitmap = snapshotManager.getSnapshot(0);
		if (firstBitmap != null)
		{
			bitmapSize = new Dimension(firstBitmap.getWidth(), firstBitmap.getHeight());
			DocumentInfo documentInfo = snapshotManager.getDocumentInfo();
			// Uses the first entry of SlideSizes.SIZES when there is no document info.
			slideWidth = documentInfo == null ? SlideSizes.SIZES[0][0] : documentInfo.width;

			documentInfo = snapshotManager.getDocumentInfo();
			slideHeight = documentInfo == null ? SlideSizes.SIZES[0][1] : documentInfo.height;
			slideSize = new Dimension(Math.round(ShowUtils.toDeviceUnits(slideWidth)), Math.round(ShowUtils
					.toDeviceUnits(slideHeight)));
			// For example, an 800-pixel-wide snapshot of a slide 1600 device units wide gives a
			// scale of 0.5.
			scale = (float)bitmapSize.width / slideSize.width;
			// Field initializers run before the constructor body, so hasSlideSize is still false
			// here unless this branch sets it.
			hasSlideSize = true;
			SlideBitmapStorage.sizeKnown = true;
		}
		DocumentInfo docInfo = snapshotManager.getDocumentInfo();
		// The number of slides, capped at 3: 2 slides give 2, 10 slides give 3, and no document
		// info gives 0.
		this.preloadCount = docInfo == null ? 0 : (3 < docInfo.slideCount ? 3 : docInfo.slideCount);
		activity.isFullscreenMode = (preloadCount == 0);
		if (!hasSlideSize)
		{
			float[] screenSize = DisplayUtils2.getScreenSize(activity);
			// the bitmap follows the smaller screen side, at most 800 pixels
			int BITMAP_SIZE = (int)Math.min(Math.min(screenSize[0], screenSize[1]), 800.0F);

			// Fixed slide size used when there is no snapshot. On a 1080x1920 screen, BITMAP_SIZE
			// is 800; the width is larger, so scale is 800/3200 = 0.25 and bitmapSize is 800x600.
			slideSize = new Dimension(3200, 2400);
			slideWidth = slideSize.width;
			slideHeight = slideSize.height;
			// calculate scale factor
			if (slideHeight < slideWidth)
			{
				scale = BITMAP_SIZE / slideWidth;
			}
			else
			{
				scale = BITMAP_SIZE / slideHeight;
			}

			bitmapSize = new Dimension(Math.round(slideWidth * scale), Math.round(slideHeight * scale));

		}
		// Runs last because every view is built with the bitmapSize computed above.
		fillViewPool();
	}

	/**
	 * A thread that, when run, appends 24 new bitmaps of the storage's bitmapSize to its
	 * bitmapPool.
	 */
	static final class SlideBitmapFiller extends Thread
	{
		final SlideBitmapStorage storage;

		SlideBitmapFiller(SlideBitmapStorage storage)
		{
			super();
			this.storage = storage;
		}

		@Override
		public void run()
		{
			for (int i = 0; i < 24; i++)
			{
				storage.bitmapPool.add(ShowAndroidMemoryManager.createBitmap(storage.bitmapSize.width, storage.bitmapSize.height,
						bitmapConfig));
			}
		}
	}

	/**
	 * Hands out the oldest pooled bitmap. On an empty pool, it first tries evictFarSlide. If that
	 * frees nothing, it recycles every slide bitmap outside the visible range and counts a miss.
	 * After 10 misses it adds 4 new bitmaps to the pool, then calls itself again.
	 */
	public Bitmap obtainBitmap()
	{
		Bitmap image = null;
		synchronized (bitmapPool)
		{
			if (bitmapPool.size() > 0)
			{
				fullSlideCount = 0;
				image = (Bitmap)bitmapPool.remove(0);
			} 
			else
			{
				if (!evictFarSlide())
				{
					SlideViewManager viewManager = activity.getViewManager();
					ShowDocLoader docLoader = activity.showController.getDocumentHolder().owner;
					PreviewSlideView previewView = activity.getPreviewView();

					int slideCount = docLoader.document.getSlideCount();
					// Starts as an empty range. With neither the flow view nor the preview
					// showing, every slide is outside it; with 5 slides, indexes 0 to 4 are all
					// recycled.
					int firstVisible = slideCount;
					int lastVisible = 0;

					if (activity.getFlowController().active)
					{
						FlowSlideView flowView = activity.getFlowView();
						if (flowView != null)
						{
							firstVisible = flowView.firstVisiblePage;
							lastVisible = flowView.lastVisiblePage;
						}
					}

					if (previewView != null && previewView.getVisibility() == View.VISIBLE)
					{
						// Joins the flow range and the preview range. For example, flow 2..4 and
						// preview 6..8 become 2..8, so slide 5 is kept too.
						firstVisible = Math.min(firstVisible, previewView.firstVisible);
						lastVisible = Math.max(lastVisible, previewView.lastVisible);
					}
					for (int i = 0; i < slideCount; i++)
					{
						if (i < firstVisible || lastVisible < i)
						{
							int srcSlideId = docLoader.getSlideId(i);
							viewManager.recycleBitmap(srcSlideId);
						}
					}
					fullSlideCount++;
				}
				// grow the pool after repeated misses
				if (fullSlideCount == 10)
				{
					TFLog.d(TFLog.Category.SHOW, "SlideBitmapStorage Fullllllllll increase SlideBitmapPool");
					for (int i = 0; i < 4; i++)
					{
						bitmapPool.add(ShowAndroidMemoryManager.createBitmap(bitmapSize.width, bitmapSize.height, bitmapConfig));
					}
					fullSlideCount = 0;
				}

				// Java locks are reentrant, so this call can take the bitmapPool lock again while
				// the current call still holds it.
				return obtainBitmap();
			}
		}

		return image;
	}

	/**
	 * Recycles the bitmap of the last slide outside the window around the current page.
	 */
	private boolean evictFarSlide()
	{
		SlideViewManager viewManager = activity.getViewManager();
		ShowDocLoader docLoader = activity.showController.getDocumentHolder().owner;

		int currentPageIndex = activity.getFlowController().active ?
				activity.getFlowView().firstVisiblePage : docLoader.indexOfSlide(activity.getCurrentSlide().getSlideId());

		int totalSlides = activity.getController().getDocumentHolder().owner.getSlideCount();

		// Works out a window of 2 * deactivationWindow slides around the current page. With 30
		// slides, numMovingWindow is 11 and deactivationWindow is 5. With current page 27, the
		// edges start at 22..31, are shifted left by 2, and become 20..29.
		int numMovingWindow = Math.min(11, totalSlides / 2 - 1);

		int deactivationWindow = Math.max(numMovingWindow / 2, 1);

		int leftEdge = Math.max(currentPageIndex - deactivationWindow, 0);
		int rightEdge = leftEdge + deactivationWindow * 2 - 1;

		if (rightEdge > totalSlides - 1)
		{
			int diff = rightEdge - (totalSlides - 1);
			rightEdge = totalSlides - 1;
			// Shifts the window left by the overflow so it keeps its width, but never below index
			// 0.
			leftEdge = Math.max(leftEdge -= diff, 0);
		}

		int farAwayIndex = -1;
		// Each match overwrites farAwayIndex, so the highest-indexed slide outside the window that
		// has a bitmap is the one recycled.
		for (int i = 0; i < totalSlides; i++)
		{
			if (i < leftEdge || rightEdge < i)
			{
				int srcSlideId = docLoader.getSlideId(i);
				if (viewManager.hasBitmap(srcSlideId))
				{
					farAwayIndex = i;
				}
			}
		}

		if (farAwayIndex != -1)
		{
			int srcSlideId = docLoader.getSlideId(farAwayIndex);
			viewManager.recycleBitmap(srcSlideId);
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Recycles slide view as possible.
	 */
	public void releaseView(SlidePicture view)
	{
		synchronized (viewPool)
		{
			// Stops one view from being pooled twice, which would let obtainView hand the same
			// instance to two slides.
			if (viewPool.contains(view) == false)
			{
				// clear ref of the player before pooling the view.
				if (view.player != null)
				{
					view.player.release();
					view.player = null;
				}
				viewPool.add(view);
			}
		}
	}

	/**
	 * Evicts the farthest slide picture when a view is requested.
	 */
	public void preloadFarthestSlide()
	{
		SlideViewManager viewManager = activity.getViewManager();
		ShowDocLoader loader = activity.showController.getDocumentHolder().owner;

		int currentSlideIndex;
		if (activity.getFlowController().active)
		{
			// In flow mode the current index is the flow view's first visible page, or 0 if the
			// view is not found.
			FlowSlideView flowView = (FlowSlideView)activity.findViewById(R.id.show_ui_flow);
	        if (flowView != null)
	        {
	            currentSlideIndex = flowView.firstVisiblePage;
	        }
	        else
	        {
	        	currentSlideIndex = 0;
	        }
		}
		else
		{
			int slideId = activity.getCurrentSlide().getSlideId();
			currentSlideIndex = loader.indexOfSlide(slideId);
		}

		PreviewSlideView previewView = activity.getPreviewView();
		boolean flagPreviewVisible = previewView.getVisibility() == View.VISIBLE;

		int slideCount = activity.getController().getDocumentHolder().owner.getSlideCount();
		int farthestCandidateIndex = -1;
		int farthestDistance = 0;
		for (int i = 0; i < slideCount; i++)
		{
			if (i == currentSlideIndex)
			{
				continue;
			}
			// Slides visible in the preview are never chosen as the farthest candidate.
			if (flagPreviewVisible && (previewView.firstVisible <= i && i <= previewView.lastVisible))
			{
				continue;
			}
			int srcSlideId = loader.getSlideId(i);
			if (viewManager.hasPicture(srcSlideId))
			{
				int currentDistance = Math.abs(i - currentSlideIndex);
				// A strict comparison keeps the earlier index on ties. With the current slide at
				// 5, slides 2 and 8 are both 3 away, and slide 2 is chosen.
				if (currentDistance > farthestDistance)
				{
					farthestDistance = currentDistance;
					farthestCandidateIndex = i;
				}
			}
		}
		// Reached when only the current slide or slides visible in the preview have pictures. It
		// then evicts the highest-indexed slide that has a picture.
		if (farthestCandidateIndex == -1)
		{
			for (int i = slideCount - 1; i >= 0; i--)
			{
				int srcSlideId = loader.getSlideId(i);
				if (viewManager.hasPicture(srcSlideId))
				{
					viewManager.evictSlide(srcSlideId, true);
					return;
				}
			}
		}
		else
		{
			int srcSlideId = loader.getSlideId(farthestCandidateIndex);
			viewManager.evictSlide(srcSlideId, true);
		}

	}

	public static SlideBitmapStorage getInstance()
	{
		return instance;
	}

    public static void initStorage(ShowActivity activity) 
    {
            ShowLog.checkTime("[SlideBitmapStorage] initBitmapStorage start");
            // Rebuilds when there is no instance or a different non-null activity is given; a null
            // activity keeps the existing instance.
            if (instance == null
                            || (activity != null && (activity != instance.activity))) 
            {
                    if (instance != null) 
                    {
                            // Recycles the old store's pooled bitmaps before it is replaced.
                            instance.recycleBitmaps();
                    }
                    instance = new SlideBitmapStorage(activity);
            }
    }

    boolean hasSlideSize = false; 
    private void fillViewPool() 
    {
            for (int i = 0; i < 24; i++) 
            {
                    SlidePicture slidePicture = new SlidePicture(bitmapSize);
                    viewPool.add(slidePicture);
            }
    }
 
	/**
	 * Takes the first pooled view and loads imagePath into it. On an empty pool, it evicts the
	 * farthest slide's picture, then calls itself again under the same reentrant lock.
	 */
	public SlidePicture obtainView(String imagePath)
	{
		SlidePicture slideView = null;

		synchronized (viewPool)
		{
			if (viewPool.size() > 0)
			{
				slideView = (SlidePicture)viewPool.remove(0);
				slideView.loadPicture(imagePath); 
			}
			else
			{
				preloadFarthestSlide(); 
				return obtainView(imagePath); 
			}
		}

		return slideView;
	} 

	/*
	 * Recycles the bitmaps of pool
	 */
	public void recycleBitmaps()
	{ 
		if (bitmapPool != null)
		{
			Bitmap bmp;
			for (int i = 0; i < bitmapPool.size(); i++)
			{
				bmp = (Bitmap)bitmapPool.get(i);
				if (bmp != null)
				{
					bmp.recycle();
				}
			}
			// Empties the list after recycling, so obtainBitmap cannot hand out a bitmap that was
			// recycled here.
			bitmapPool.clear();
		}
	}

	/**
	 * Frees at most one slide bitmap and ignores whether one was found.
	 */
	@Override
	public void releaseMemory()
	{
		evictFarSlide();
	}
}
