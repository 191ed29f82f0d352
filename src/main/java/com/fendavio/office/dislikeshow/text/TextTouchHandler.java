/*
 * Turns touch gestures on the editable text view into caret, selection and context-menu actions. A
 * single tap moves the caret or selects a whole field, commits a pending composition when the
 * caret moves away, and either raises the keyboard or toggles the caret menu when the same spot is
 * tapped again. Double tap and long press expand the hit point to a word and show the selection
 * menu. endTouch finishes a handle or drag gesture and places the menu beside the selection.
 * setMode stores the gesture mode used by endTouch, and popupVisible and suppressed carry state
 * from one gesture to the next.
 */
package com.fendavio.office.dislikeshow.text;

import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextElement;
import com.tf.thinkdroid.common.text.ComposingTextUtils;
import com.tf.thinkdroid.common.util.DisplayUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.BasePopupView;

import java.awt.geom.Rectangle2D;

public final class TextTouchHandler extends SelectionGestureListener {

    /**
     * Tracks whether the caret menu is showing: showPopup flips it and shows the menu only when it
     * was false, and moving to another range resets it.
     */
    private boolean popupVisible = false;

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // A null range means the tap hit no text, and the tap is left unconsumed.
        TextSelection range = this.view.getSelectionAt((int) e.getX(), (int) e.getY());
        if (range != null) {
            // The context is cast to ShowActivity and ShowEditorActivity, so the view must be
            // hosted by the editor activity.
            ShowActivity appCtrl = ((ShowActivity) this.view.getContext());
            EditorSpopup spopupViewManager = ((ShowEditorActivity) appCtrl).getSpopupViewManager();
            // On small portrait screens with the drawer open, the drawer and slide-show flags are
            // cleared when the main container is taller than half of the value
            // DisplayUtils2.getWindowMetrics returns at index 1.
            if (!appCtrl.isLargeScreen() && appCtrl.isPortrait() && appCtrl.hasDrawer) {
                RelativeLayout container = (RelativeLayout) appCtrl.findViewById(R.id.show_ui_main);
                if (DisplayUtils2.getWindowMetrics(appCtrl)[1] / 2 < container.getHeight()) {
                    appCtrl.hasDrawer = false;
                    appCtrl.setSlideShowActive(false);
                }
            }
            // A tap inside a field selects the whole field.
            DefaultStyledDocument doc = this.view.getDocument();
            int start = range.getStart();
            TextSelection hitLink;
            if (ParagraphAttributes.getField(doc.getCharacterElement(start)) != null) {
                int fieldStart = doc.getFieldStart(start, (FieldData) null);
                int fieldEnd = doc.getFieldEnd(start, null);
                hitLink = new TextSelection(fieldStart, TextBias.FORWARD, fieldEnd, TextBias.BACKWARD, 0, 2);
            } else {
                hitLink = null;
            }
            final TextSelection tempSelection =  hitLink != null ? hitLink : range;
            final TextSelection currentSelection = this.view.getCaret().getSelection();
            // The pointer index comes from the action bits. A stylus tap with suppressed unset
            // raises the keyboard and skips the handle check, then sets suppressed so the next
            // stylus tap takes the handle path; any finger tap clears it.
            boolean isStylus = e.getToolType((e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) == MotionEvent.TOOL_TYPE_STYLUS;
            if (isStylus && !suppressed) {
                InputMethodManager imm =
                        (InputMethodManager) appCtrl.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
                suppressed = true;
            } else {
                if (!isStylus){
                    suppressed = false;
                }
                // A tap on the caret handle while the keyboard is showing shows the menu for the
                // current selection without moving the caret.
                boolean onHandle = hitTestHandle(currentSelection, true, e, false);
                if (onHandle && !spopupViewManager.keyboardHidden) {
                    showPopup(currentSelection);
                    return true;
                }
            }
            // Moving to a different range resets popupVisible, so a later tap on that same spot
            // shows the menu rather than hiding it.
            if (currentSelection != null && !currentSelection.equals(tempSelection)) {
                popupVisible =  false;
            }

            if (currentSelection != null && !currentSelection.equals(tempSelection)) {
                EditableRootView rootView = (EditableRootView)view;
                Editable editable = rootView.getEditable();
                int composingSpanStart = ComposingTextUtils.getComposingSpanStart(editable);
                // Commit a pending composition before the caret moves away from where it started.
                if(composingSpanStart != -1 && composingSpanStart != tempSelection.dotOffset ) {
                    // The composing spans are rewritten and cleared, the caret moves to the tapped
                    // range and the IME is restarted. The tap is consumed here, and the normal
                    // update below is skipped.
                    ComposingTextUtils.setComposingSpans(editable);
                    editable.clearSpans();
                    this.view.getCaret().updateSelection(tempSelection, tempSelection, false);
                    InputMethodManager imm =  (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.restartInput(view);
                    this.view.onSelectionChanged();
                    return true;
                }
            }
            // The old range is passed in alongside the new one, and the checks below still compare
            // against the old range captured before this update.
            this.view.getCaret().updateSelection(currentSelection, tempSelection, false);

            // Tapping the current position again raises the keyboard when focus is missing or the
            // keyboard is hidden, and otherwise toggles the caret menu.
            if (currentSelection.equals(tempSelection)) {
                InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!view.hasFocus() || spopupViewManager.keyboardHidden) {
                    view.requestFocus();
                    imm.showSoftInput(view, 0);
                    spopupViewManager.keyboardHidden = false;
                }
                else {
                    showPopup(tempSelection);
                }
                this.view.onSelectionChanged();
                return true;
            } else {
                InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!view.hasFocus() || spopupViewManager.keyboardHidden) {
                    view.requestFocus();
                    imm.showSoftInput(view, 0);
                    spopupViewManager.keyboardHidden = false;
                }

                // Moving the caret to a new position clears the menu flag and leaves the tap
                // unconsumed.
                popupVisible = false;
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The menu goes below the caret at the dot end. When the caret's bottom lies lower than the
     * main UI view, anchor switches from 1 to 2 and y resets to the view's top.
     */
    private void showPopup(TextSelection range){
        int[] location = new int[2];
        this.view.getLocationOnScreen(location);

        // Without caret bounds, the view's screen origin is used as the position.
        Rectangle2D.Float rect = this.view.getCaretBounds(range.dotOffset,
            range.dotBias, range.dotState);

        float x = location[0];
        float y = location[1];
        if (rect != null) {
            x += rect.x;
            y += rect.y;
        }

        ShowActivity appCtrl = ((ShowActivity) this.view.getContext());
        ContextMenuController spopupController = appCtrl.getThumbnailBar();

        // Without a menu controller nothing is shown and popupVisible keeps its value.
        if (spopupController != null) {
            if (rect != null) {
                x = rect.x + location[0];
                y = location[1] + rect.y + rect.height + DisplayUtils.getMenuOffset();
            }
            View content = appCtrl.findViewById(android.R.id.content);
            View uiMainView = appCtrl.findViewById(R.id.show_ui_main);
            int anchor = 1;
            if (uiMainView.getHeight() + content.getTop() < y) {
                y = location[1];
                anchor = 2;
            }
            boolean rtlStyle = false;

            TextElement el = view.getDocument().getCharacterElement(range.getStart());
            int bidi = ParagraphAttributes.getTextDirection(el.getAttributes());
            // Any defined text direction (not -1) at the range start asks for the right-to-left
            // menu style.
            rtlStyle = (bidi != -1);
            // Because the flag flips on every call, consecutive calls alternate between showing
            // the menu and doing nothing.
            if(!popupVisible){
                spopupController.showContextMenuAt(8, view, anchor, (int) x, (int) y, true, rtlStyle);
            }
            popupVisible = !popupVisible;
        }
    }

    /**
     * Selects the word around the range and shows the selection menu below the word's dot end,
     * falling back to the mark end's top-left when dot bounds are null. It returns true whenever a
     * word was found, even if no menu controller exists.
     */
    private boolean showPopupForRange(TextSelection range){
        if (range != null) {
            final TextSelection wordRange = range.expandToWord(view.getDocument());
            if (wordRange != null) {
                view.getCaret().setSelection(wordRange);

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                Rectangle2D.Float rect = view.getCaretBounds(wordRange.markOffset,
                    wordRange.markBias, wordRange.markState);
                float x = location[0];
                float y = location[1];
                if (rect != null) {
                    x += rect.x;
                    y += rect.y;
                }

                ShowActivity appCtrl = ((ShowActivity) view.getContext());
                ContextMenuController spopupController = appCtrl.getThumbnailBar();

                if (spopupController != null) {
                    rect = view.getCaretBounds(wordRange.dotOffset,
                            wordRange.dotBias, wordRange.dotState);
                    if (rect != null) {
                        x = rect.x + location[0];
                        y = location[1] + rect.y + rect.height + DisplayUtils.getMenuOffset();
                    }
                    View content = appCtrl.findViewById(android.R.id.content);
                    View uiMainView = appCtrl.findViewById(R.id.show_ui_main);
                    int anchor = 1;
                    if (uiMainView.getHeight() + content.getTop() < y) {
                        y = location[1];
                        anchor = 2;
                    }
                    boolean rtlStyle = false;

                    TextElement el = view.getDocument().getCharacterElement(wordRange.getStart());
                    int bidi = ParagraphAttributes.getTextDirection(el.getAttributes());
                    rtlStyle = (bidi != -1);

                    spopupController.showContextMenuAt(6, view, anchor, (int) x, (int) y, true, rtlStyle);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (this.view != null) {
            float x = e.getX();
            float y = e.getY();

            // 「▲」「◎」をタップしたかどうかを確認。
            final Rectangle2D.Float startResizeingBallHitBound = view.getStartHandleBounds();
            final Rectangle2D.Float endResizeingBallHitBound = view.getEndHandleBounds();
            if (startResizeingBallHitBound != null && endResizeingBallHitBound != null) {
                boolean isHitToDragHandles =
                        (startResizeingBallHitBound.contains(x, y)
                                || endResizeingBallHitBound.contains(x, y));
                if (!isHitToDragHandles) {
                    return;
                }
            }

            TextSelection range = this.view.getSelectionAtPoint(x, y);
            // setMode(0) ends any gesture mode once a word is selected, restarting the cursor
            // timer and parent touch handling.
            if(showPopupForRange(range)){
                setMode(0);
            }
        }

        // クリック処理
        if (this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected final void init() {
        // handleOffset is 30 scaled by display density and rounded, e.g. 60 at density 2.0.
        this.handleOffset =
                Math.round(30.0F * this.view.getContext().getResources().getDisplayMetrics().density);
        popupVisible =  false;
        suppressed = false;
        ensureHandler();
    }
    public TextTouchHandler(SelectableRootView view) {
        super(view);
    }

    /**************************************************************************
     * ROOT VIEW GESTURE METHODS
     *************************************************************************/

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Same stylus rule as the single tap. A finger double tap outside the current selection
        // selects the word and shows its menu. The event is reported as consumed in every case.
        boolean isStylus = (e.getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_STYLUS);
        if (isStylus && !suppressed) {
            InputMethodManager imm =
                    (InputMethodManager) ((ShowActivity) view.getContext()).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
            suppressed = true;
        } else {
            if (!isStylus){
                suppressed = false;
            }
            TextSelection range = view.getSelectionAtPoint(e.getX(), e.getY());
            if (range != null && !tapInsideSelection(range)) {
                showPopupForRange(range);
            }
        }
        return true;
    }

    @Override
    public final boolean endTouch(MotionEvent e) {
        // lastX and lastY reset to -1, so the next gesture starts with no previous point.
        enableParentTouch();
        lastX = -1;
        lastY = -1;

        // Mode 1 places the menu below the dot end, and mode 2 places it above the mark end with
        // anchor 2. When bounds are null either keeps anchor 1 at the view origin. Mode 3 ends a
        // drag through finishDrag.
        switch (mode) {
            case 1:
            case 2: {
                TextSelection range = view.getCaret().getSelection();
                int anchor;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                float x = location[0];
                float y = location[1];
                if (mode == 1) {
                    anchor = 1;
                    Rectangle2D.Float rect = view.getCaretBounds(range.dotOffset,
                            range.dotBias, range.dotState);
                    if (rect != null) {
                        x += rect.x;
                        y += rect.height + rect.y + DisplayUtils.getMenuOffset();
                    }
                } else {
                    anchor = 1;
                    Rectangle2D.Float rect = view.getCaretBounds(range.markOffset,
                            range.markBias, range.markState);
                    if (rect != null) {
                        x += rect.x;
                        y += rect.y;
                        anchor = 2;
                    }
                }

                ShowActivity appCtrl = ((ShowActivity) view.getContext());
                ContextMenuController spopupController = appCtrl.getThumbnailBar();

                if (spopupController != null) {
                    // When the menu does not fit, a below placement moves above the mark end. An
                    // above placement moves under the action bar when the view's top is off
                    // screen, and otherwise switches to anchor 1 at the same point.
                    if(!spopupController.canShowMenu(6, anchor, (int) x, (int) y)){
                        if (anchor == 1) {
                            Rectangle2D.Float rect = view.getCaretBounds(range.markOffset,
                                    range.markBias, range.markState);
                            // When the mark bounds are null the menu stays below.
                            if (rect != null) {
                                x = rect.x + location[0];
                                y = location[1] + rect.y;
                                anchor = 2;
                            }
                        } else if (location[1] < 0){
                            y = appCtrl.getActionBar().getHeight();
                            anchor = 1;
                        } else {
                            anchor = 1;
                        }
                    }

                    int dir = -1;

                    // The first character in the selection with a defined direction decides the
                    // menu style; an empty selection scans nothing and gives the non-RTL style.
                    for (int i = range.getStart(); i < range.getEnd(); ++i) {
                        TextElement el = view.getDocument().getCharacterElement(i);
                        int bidi = ParagraphAttributes.getTextDirection(el.getAttributes());
                        if (bidi != -1) {
                            dir = bidi;
                            break;
                        }
                    }
                    boolean isRtl = (dir != -1);
                    spopupController.showContextMenuAt(6, view, anchor, Math.round(x), Math.round(y), true, isRtl);
                }
                break;
            }
            case 3:
                view.finishDrag();
                break;
            default:
                break;
        }

        boolean consumed = false;
        // Any active mode is cleared, and the touch is then reported as consumed.
        if (mode != 0) {
            setMode(0);
            consumed = true;
        }

        // After every touch end, the presenter refreshes the current popup if there is one.
        ShowEditorActivity appCtrl  = (ShowEditorActivity)view.getContext();
        if (appCtrl != null) {
            EditorSpopup manager = appCtrl.getSpopupViewManager();
            BasePopupView popupView = manager.currentPopup;
            ShowEditorPresenter mainController = (ShowEditorPresenter)appCtrl.getStateManager();
            if ( popupView != null && mainController != null) {
                mainController.updatePopup(popupView, true);
            }
        }
        return consumed;
    }

    @Override
    public final void setMode(final int mode) {
        this.mode = mode;
        EditableRootView rootView = (EditableRootView)view;

        if(rootView.cursorTimer != null){
            if(mode != 0){
                rootView.cursorTimer.setRunning(false);
                disableParentTouch();
            }
            else{
                rootView.cursorTimer.setRunning(true);
                enableParentTouch();
            }
        }

        this.view.invalidate();
    }
}
