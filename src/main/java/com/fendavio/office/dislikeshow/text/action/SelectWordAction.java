/*
 * Widens the caret's selection to the word around it and then shows a text context menu next to
 * the selection. Menu placement is posted to the activity's handler, so it runs after doIt has set
 * the new selection and returned. The menu is first tried above the selection's mark end, and it
 * moves below the dot end when the thumbnail bar's controller says it cannot be shown there.
 */
package com.fendavio.office.dislikeshow.text.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.action.ShowActionType;
import com.fendavio.office.dislikeshow.text.RootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DisplayUtils;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public final class SelectWordAction extends ShowAction {

    public SelectWordAction(ShowActivity showActivity, int charSequence) {
        // The int argument is ignored; the action id is always the select-word resource id.
        super(showActivity, R.id.show_action_text_select_word);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        final RootView view = getShowActivity().getStateManager().getSelectableRootView();

        // When expandToWord returns null, the caret is left as it was, no menu is posted and the
        // extra action type is not set.
        final TextSelection selection = view.getCaret().getSelection().expandToWord(view.getDocument());
        if (selection != null) {
            view.getCaret().setSelection(selection);

            getShowActivity().getHandler().post(new Runnable() {
                public final void run() {
                    int[] eleLocation = new int[2];
                    view.getLocationOnScreen(eleLocation);

                    // Screen point of the mark: the view's on-screen origin plus the mark's
                    // model-to-view bounds, raised by the popup offset; if modelToView returns
                    // null, the view's own corner is used.
                    Rectangle2D.Float cellBounds = view.modelToView(selection.markOffset, selection.markBias, selection.markState);
                    Rectangle rect = cellBounds != null ? cellBounds.getBounds() : null;

                    int actuallX = eleLocation[0];
                    int actuallY = eleLocation[1];
                    if (rect != null) {
                        actuallX += rect.x;
                        actuallY += rect.y - DisplayUtils.getPopupOffset();
                    }

                    ContextMenuController menuController = getShowActivity().getThumbnailBar();
                    // Anchor 2 goes with the above-the-selection position; it switches to 1 only
                    // when falling back to below.
                    int anchor = 2;
                    if (menuController != null) {
                        // show the menu below the selection when it does not fit above
                        if (!menuController.canShowMenu(6, anchor, actuallX, actuallY)) {
                            anchor = 1;
                            // The fallback uses the dot end and places the menu under the
                            // character box, adding its height plus the popup offset.
                            cellBounds = view.modelToView(selection.dotOffset, selection.dotBias, selection.dotState);
                            if (cellBounds != null) {
                                rect = cellBounds.getBounds();
                            }
                            // rect holds the mark bounds if the dot lookup returned null; with
                            // neither, the menu stays at the view's corner.
                            if (rect != null) {
                                actuallX = eleLocation[0] + rect.x;
                                actuallY = eleLocation[1] + rect.y + rect.height + DisplayUtils.getPopupOffset();
                            }
                        }

                        // The bullet flag reflects only the paragraph at the selection start:
                        // getBulletType returning -1 means not bulleted, and any other value means
                        // bulleted.
                        int pos = ParagraphAttributes.getBulletType(
                                view.getDocument().getParagraphElement(selection.getStart()).getAttributes());
                        boolean isBulleted = false;
                        if (pos != -1) {
                            isBulleted = true;
                        }

                        menuController.showContextMenuAt(6, view, anchor, actuallX, actuallY, true, isBulleted);
                    }
                }
            });
            // Set right after posting, before the menu runnable has run.
            setExtraActionType(extras, ShowActionType.NOTHING.toString());
        }

    }

}
