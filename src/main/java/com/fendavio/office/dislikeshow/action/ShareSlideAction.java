/*
 * Produces the bitmap that is shared for a slide. The slide is the controller's current one,
 * unless the flow view is visible with exactly one selected page, in which case that page is used.
 * A cached bitmap for the slide id is reused when the view manager has one; otherwise the slide is
 * rendered fresh. The constructor ignores commandID and registers under
 * R.id.show_action_share_slide.
 */
package com.fendavio.office.dislikeshow.action;

import android.graphics.Bitmap;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.fendavio.office.dislikeshow.view.SlideBitmapRenderer;
import com.fendavio.office.dislikeshow.view.SlideViewManager;
import com.tf.show.doc.Slide;

import java.util.ArrayList;

public final class ShareSlideAction extends ShareImageAction {

    public ShareSlideAction(ShowActivity activity, int commandID) {
        super(activity, R.id.show_action_share_slide);
    }

    @Override
    protected final Bitmap createBitmap(ShowActivity showActivity) {
        SlideViewManager viewManager = showActivity.getViewManager();
        // The flow selection overrides this index only when exactly one page is selected; zero or
        // several selected pages keep the current slide.
        int slideIndex = showActivity.getController().currentIndex;
        if (getShowActivity().getFlowController().visible) {
            FlowSlideView flow = (FlowSlideView) getShowActivity().findViewById(R.id.show_ui_flow);
            ArrayList<Integer> pages = flow.selectedPages;
            if (pages.size() == 1) {
                slideIndex = pages.get(0).intValue();
            }
        }
        // The view manager caches bitmaps by slide id, so the index is converted to an id before
        // the lookup.
        int slideId = showActivity.getController().getDocumentHolder().owner.getSlideId(slideIndex);
        Bitmap bmp = viewManager.loadBitmap(slideId);
        if (bmp != null) {
            bmp = Bitmap.createBitmap(bmp);
        } else {
            Slide slide = showActivity.getController().getDocumentHolder().owner.getSlide(slideIndex);
            // When nothing is cached, the slide is rendered at a fixed 493 by 385 size through the
            // default renderer.
            bmp = SlideBitmapRenderer.renderSlideDefault(showActivity, showActivity.createGraphicsHelper(),
                    slide, 493, 385);
        }

        return bmp;
    }
}
