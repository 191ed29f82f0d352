/*
 * Turns a numeric key code into a slide move and reports whether the key was used. handleKeyCode
 * tests three states in order: mode three with the slide show view visible, then an active flow
 * view, then an unzoomed slide view. Only the first state that matches gets the key, so a zoomed
 * view in neither of the other states handles nothing. The activity given to the constructor
 * supplies every controller and view used here.
 */
package com.fendavio.office.dislikeshow;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;

public final class ShowKeyNavigator {

    /**
     * Checks a key code to determine what to do in navigation. If the activity should respond to
     * the key, it executes the appropriate method and returns {@code true}, otherwise it returns
     * {@code false}.
     */
    public final boolean handleKeyCode(int keyCode) {
        boolean ret = false;

        // The slide show branch wins even while the flow controller is active, because the flow
        // test sits in the else branch.
        if (activity.getStateManager().isModeThree()
                && this.activity.getSlideShowView().getVisibility() == View.VISIBLE) {
            switch (keyCode) {
            case 3:
                // The move is posted rather than run here, so true is returned before the slide
                // changes; the visible-slide step and the animation step then run together in one
                // handler pass.
                activity.postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        activity.showController.goToPreviousVisible();
                        activity.getAnimationController().previousSlide();
                    }
                });
                ret = true;
                break;
            case 4:
                activity.postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        activity.showController.goToNextVisible();
                        activity.getAnimationController().nextSlide();
                    }
                });
                ret = true;
                break;
            }
        } else if (activity.getFlowController().active) {
            FlowSlideView flowView = (FlowSlideView) activity.findViewById(R.id.show_ui_flow);
            if (flowView != null) {
                switch (keyCode) {
                // Codes 1 and 2 do the same thing here; any other code, or a missing flow view,
                // leaves ret false.
                case 1:
                    flowView.refresh();
                    ret = true;
                    break;
                case 2:
                    flowView.refresh();
                    ret = true;
                    break;
                default:
                    ret = false;
                    break;
                }
            }
        } else if (!activity.getZoomController().isZoomed()) {
            switch (keyCode) {
            case 1:
                // Each code acts in one scrolling direction only: 1 and 2 need vertical scrolling,
                // 3 and 4 need horizontal. A code for the other direction breaks out with ret
                // still false.
                if (activity.isVerticalScrolling) {
                    activity.showController.goToPreviousSlide(true, false);
                    ret = true;
                }
                break;
            case 2:
                if (activity.isVerticalScrolling) {
                    activity.showController.goToNextSlide(true, false);
                    ret = true;
                }
                break;
            case 3:
                if (!activity.isVerticalScrolling) {
                    activity.showController.goToPreviousSlide(true, true);
                    ret = true;
                }
                break;
            case 4:
                if (!activity.isVerticalScrolling) {
                    activity.showController.goToNextSlide(true, true);
                    ret = true;
                }
                break;
            default:
                ret = false;
                break;
            }
        }

        return ret;
    }

    public ShowKeyNavigator(ShowActivity show) {
        this.activity = show;
    }

    /** the Show object */
    ShowActivity activity;
}
