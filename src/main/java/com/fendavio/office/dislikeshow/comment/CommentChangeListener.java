/*
 * Reacts to document change events that carry a comment change and brings the slide show screen in
 * line with them. Events of any other type, or events arriving while the flow controller is
 * suspended, are ignored. The low 16 bits of the comment event type pick the case: one selects a
 * comment and moves to its slide, possibly opening edit mode through posted runnables; another
 * follows a selection change; a third refreshes an open comment panel's date and text. Any
 * exception thrown while handling is printed and not rethrown.
 */
package com.fendavio.office.dislikeshow.comment;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.event.CommentChangeEvent;
import com.fendavio.office.dislikeshow.event.DocumentChangeEvent;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;

/**
 * 監聽 {@link CommentChangeEvent}，並更新畫面。
 */
public final class CommentChangeListener implements DocumentChangeListener {

    /**
     * Activity whose controllers, views and preferences every branch reads; it is set by the
     * constructor.
     */
    ShowActivity activity;

    @Override
    public final void documentChanged(DocumentChangeEvent event) {
        try {
            if (event._nType != 11) {
                return;
            }

            if (activity.getFlowController().suspended) {
                return;
            }

            CommentChangeEvent _event = event._commentChangeEvent;
            // Only the low 16 bits name the change; the upper bits carry extra flags that cases 1
            // and 3 test separately.
            switch (_event.type & 0xffff) {
                case 1: {
                    final SlideStateManager stateManager = activity.getController();
                    if (stateManager == null) {
                        break;
                    }

                    // Turning the show-all-comments preference on also finishes the activity's
                    // current session; this happens only when the preference was off.
                    if (!ShowPreferences.isShowAllComments(activity)) {
                        ShowPreferences.setShowAllComments(activity, true);
                        activity.finishSession();
                    }

                    /*
                     * 切換到評註所在的投影片。
                     */
                    final ShowComment comment = _event.comment;
                    Slide slide = comment.slide;
                    // Navigation happens only when the comment's slide differs from the current
                    // one, avoiding a redundant goToSlide.
                    int index = slide.document.getSlideIndex(slide);
                    if (index != stateManager.currentIndex) {
                        stateManager.goToSlide(index);
                    }

                    /*
                     * 選取該評註。
                     */
                    stateManager.setCurrentComment(comment.getId(), true);

                    /*
                     * 新評註時進入可編輯的狀態。
                     */
                    final boolean newOne = (_event.type & ~0xffff) == 0;
                    // When no upper flag bits are set, the event counts as a new comment and is
                    // opened for editing; otherwise selecting it is all that happens.
                    if (newOne) {
                        final Runnable postAction = new CommentChangeListener$1(this, comment);
                        boolean moveAction = false;
                        // When zoomed, and both the scroller view and the slide view exist, a
                        // scroll runnable is posted instead; it posts postAction itself after
                        // scrolling, and moveAction records that it took over.
                        if (activity.getZoomController().isZoomed()) {
                            View view = activity.findViewById(R.id.show_ui_screen_scroller);
                            SlideView slideView = activity.getViewManager().getViewAt(index);
                            if (view != null && slideView != null) {
                                // The slide view's zoom is read now, so the later scroll uses the
                                // zoom at event time.
                                final float zoom = slideView.zoom;
                                /*
                                 * 先捲到評註的位置，再進入可編輯的狀態。
                                 */
                                activity.postRunnable(new CommentChangeListener$2(this, comment, zoom, view, postAction));
                                moveAction = true;
                            }
                        }

                        // If not zoomed, or a view was missing, edit mode is posted straight away.
                        if (!moveAction) {
                            activity.postRunnable(postAction);
                        }
                    }

                    break;
                }
                case 2: {
                    final SlideStateManager stateManager = activity.getController();
                    if (stateManager == null) {
                        break;
                    }

                    // A non-null selection selects that comment and follows its slide. With none,
                    // selection is cleared with id 0, and the slide of the event's comment, if
                    // any, is still shown.
                    final ShowComment selection = _event.selected;
                    Slide currentSlide;
                    if (selection != null) {
                        currentSlide = selection.slide;
                        stateManager.setCurrentComment(selection.getId(), true);
                    } else {
                        ShowComment current = _event.comment;
                        currentSlide = current != null ? current.slide : null;
                        stateManager.setCurrentComment(0L, true);
                    }

                    // Both branches may leave currentSlide null, in which case the current slide
                    // stays as it is.
                    if (currentSlide != null) {
                        int slideIndex = currentSlide.document.getSlideIndex(currentSlide);
                        if (slideIndex != stateManager.currentIndex) {
                            stateManager.goToSlide(slideIndex);
                        }
                    }

                    break;
                }
                case 3:
                    // Case 3 acts only when the upper bits equal exactly 65536, that is bit 16
                    // alone.
                    if ((_event.type & ~0xffff) == 65536) {
                        ShowComment target = _event.comment;
                        CommentPopupManager panel = activity.getCommentController();
                        // Refresh happens only when the panel is open on this very comment
                        // instance, compared by reference, so changes to other comments leave the
                        // panel alone.
                        if (panel.showing && target != null && target == panel.comment) {
                            panel.dateView.setText(target.getDateText());
                            panel.contentEdit.setText(target.comment);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity must be non-null; documentChanged dereferences it without checks.
     */
    public CommentChangeListener(ShowActivity activity) {
        this.activity = activity;
    }
}
