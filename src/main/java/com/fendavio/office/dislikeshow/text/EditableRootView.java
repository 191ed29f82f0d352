/*
 * Turns a text-layout root view into an editable text surface for a slide shape. It registers
 * itself as a listener on the attached styled document. Each insert, remove or change notification
 * records the latest event, pushes attributes into the matching layout box, shifts the layout
 * margins when the scroll extent changes, marks the document modified and ORs a bit into
 * modifiedFlags. Batch-edit begin and end bracket input: the length saved at the start is compared
 * at the end to build one undoable edit from the pending event. Key dispatch sends caret, tab,
 * back and page keys to activity actions, and a timer task drives cursor blinking.
 */
package com.fendavio.office.dislikeshow.text;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.event.DocumentEventListener;
import com.tf.show.doc.text.event.UndoableEditEvent;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.text.ComposingTextUtils;
import com.tf.thinkdroid.common.text.MetaKeyUtils;
import com.tf.thinkdroid.common.text.TFTextView.BufferType;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

public class EditableRootView extends SelectableRootView implements
        DocumentEventListener {

    /**
     * Bit set of the edit kinds seen: setModifiedFlag ORs in 1 for an insert, 2 for a removal and
     * 4 for an attribute change, so an insert followed by a removal leaves 3.
     */
    int modifiedFlags = 0;

    /**
     * While true, insert and change notifications skip attribute application, margin updates and
     * modified marking; leaving paste mode applies them once over the whole document.
     */
    private boolean pasteMode = false; // It is flag whether EditableRootView is on paste mode or not.

    /**
     * Created lazily by startTimer and torn down by dispose; isCursorBlinking reads its blinking
     * flag.
     */
    CursorTimer cursorTimer;

    /**
     * Document length captured by onBeginBatchEdit; onEndBatchEdit compares the current length
     * against it to tell insertion from removal.
     */
    private int savedLength = 0;

    /**
     * Last removal event from onRemoveUpdate, kept so onEndBatchEdit can reuse it or take the
     * removed text from it.
     */
    private DocumentEvent pendingRemoval = null;

    /**
     * Last insertion event from onInsertUpdate, reused as the undo edit when its offset and length
     * match the finished batch.
     */
    private DocumentEvent pendingInsertion = null;

    /**
     * Constructs an EditableRootView.
     *
     * @param context
     *            a context.
     */
    public EditableRootView(Context context) {
        super(context);
    }

    /**
     * Attaches a document.
     * @param doc a document.
     * @param scale a scale.
     * @param zoom a zoom level.
     * @param marginRatio a margin ratio.
     * @param viewConfig a view configuration.
     */
    @Override
    public final void attachDocument(DefaultStyledDocument doc, float scale, float zoom,
            float marginRatio, ViewConfig viewConfig) {
        // Registering as a listener routes every edit of this document to onInsertUpdate,
        // onRemoveUpdate and onChangeUpdate.
        super.attachDocument(doc, scale, zoom, marginRatio, viewConfig);

        // Adds this to the document listener for text events.
        doc.addListener(this);

        // Makes this focusable.
        this.setFocusable(true);
        // Being focusable in touch mode lets a tap give this view focus, which onFocusChanged then
        // uses to show the soft keyboard.
        this.setFocusableInTouchMode(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // For a vertical text format, the default size from each measure spec is doubled in both
        // dimensions; horizontal text keeps the inherited measurement.
        if (presenter.textEditor.editing.getTextFormat().isVertical()) {
            setMeasuredDimension(
                    getDefaultSize(
                            getSuggestedMinimumWidth(),
                            widthMeasureSpec) * 2,
                    getDefaultSize(
                            getSuggestedMinimumHeight(),
                            heightMeasureSpec) * 2);
        } else {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onBeginBatchEdit() {

        // Records the length before the input edits so the end of the batch can tell insertion
        // from removal by comparing lengths.
        DefaultStyledDocument doc = getStyledDocument();
        savedLength = doc.getLength();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onEndBatchEdit() {

        DefaultStyledDocument doc = getStyledDocument();
        if (doc != null) {
            int newLength = doc.getLength();

            // With no activity, or an unchanged length, no undo event is made; for example,
            // replacing one character with another inside a batch leaves the length equal and
            // records nothing.
            if (activity == null || savedLength == newLength) {
                return;
            }
            // There is a change on doc.Make edit event.

            // 0: insertion, 1: removal
            int eventType = (newLength > savedLength) ? 0 : 1;

            UndoableEditEvent comepoundUndoEvent = null;
            // For an insertion the selection start sits just after the new text, so offset is the
            // caret minus the added length: saved 10, new 13, caret 8 gives length 3 and offset 5.
            // A pending insertion with the same offset and length is reused; otherwise a fresh
            // insertion event is built.
            if (eventType == 0 && pendingInsertion != null) {

                int length = newLength - savedLength;
                int offset = android.text.Selection.getSelectionStart(getTextBuffer())
                        - length;

                if (offset == pendingInsertion.offset && length == pendingInsertion.length) {
                    comepoundUndoEvent = new UndoableEditEvent(this,
                            pendingInsertion);

                } else {
                    DocumentEvent insertEvent = new DocumentEvent(doc, offset,
                            length, 0);
                    comepoundUndoEvent = new UndoableEditEvent(this,
                            insertEvent);
                }
            } else if (pendingRemoval != null) {

                // For a removal the caret sits where the text was taken out, so the offset is the
                // selection start and the length is the saved length minus the new length.
                int length = savedLength - newLength;

                int offset = android.text.Selection.getSelectionStart(getTextBuffer());
                String text = pendingRemoval.text;

                // The pending removal is reused as is when both its offset and its length match
                // the batch.
                if (offset == pendingRemoval.offset && length == pendingRemoval.length) {
                    comepoundUndoEvent = new UndoableEditEvent(this,
                            pendingRemoval);
                } else {
                    // When the pending removal holds more text than this batch removed, a slice is
                    // taken relative to its offset: a pending removal at 4 holding "abcdef", with
                    // 2 removed at caret 6, gives substring(2, 4), which is "cd". An out-of-range
                    // index is logged and the full pending text is kept.
                    if(text != null && text.length() != length){
                        try {
                            //from the removal index to removal index + length(the length of remove text)
                            int removalIndex = offset - pendingRemoval.offset;
                            text = pendingRemoval.text.substring(removalIndex, removalIndex + length);
                        } catch (Exception e) {
                            Log.e("EditorRootView onEndBatchEdit : ", e.toString());
                        }
                    }
                    // The event type carries the direction computed from the two lengths.
                    DocumentEvent removeEvent = new DocumentEvent(doc, offset,
                            length, eventType);
                    removeEvent.text = text;
                    comepoundUndoEvent = new UndoableEditEvent(this,
                            removeEvent);
                }
            }
            // The single event goes to the shape-edit queue of the activity's undo manager, so a
            // whole batch is recorded as one edit.
            if (comepoundUndoEvent != null) {
                activity.getUndoManager2().shapeEdits.undoableEditHappened(comepoundUndoEvent);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSelectionChanged(Selection sel) {
        if (activity == null) {
            return;
        }

        ShowBaseMode stateManager = activity.getStateManager();
        // A non-zero gesture mode means a touch gesture is driving the selection: the state is
        // resumed, the old selection drawing is cleared, the cursor is refreshed and the
        // controller's selection is re-applied. The base handler is not called on this path.
        if (gestureListener != null && gestureListener.getMode() != 0) {
            stateManager.onResume();
            clearSelectionState(); // Clears the screen for next selection.
            refreshCursor();
            TextSelection ts = getSelectionController().getTextSelection();
            if (ts != null) {
                applySelection(ts);
            }
        } else {
            // While input is enabled and the find bar shows its replace controls, replace is
            // enabled only when the new selection covers some text; a null selection leaves the
            // button as it was.
            if (stateManager.isInputEnabled()) {
                FinderView finderView = activity.getFinderView();
                if(finderView != null && finderView.isReplaceVisible()){
                    TextSelection textSelection = sel.getTextSelection();
                    if(textSelection != null){
                        if(textSelection.hasSelection()){
                            finderView.replaceButton.setEnabled(true);
                        } else {
                            finderView.replaceButton.setEnabled(false);
                        }
                    }
                }
            }
            super.onSelectionChanged(sel);

            // The cursor is re-enabled after the base handling so the caret shows at the new
            // selection before the popup views refresh.
            getSelectionController().setCursorEnabled(true);
            updateCursorUi();

            stateManager.onResume();
            ((ShowEditorActivity) activity).getSpopupViewManager().refresh();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispose() {
        // Cancels the blink task before its timer, then drops the holder so a later startTimer
        // builds a fresh one.
        if (cursorTimer != null) {
            CursorTimer timer = cursorTimer;
            if (timer.blinkTask != null) {
                timer.blinkTask.cancel();
                timer.blinkTask = null;
            }
            if (timer.timer != null) {
                timer.timer.cancel();
                timer.timer = null;
            }
            cursorTimer = null;
        }
        // Unregisters from the popup host so it no longer refers to this disposed view.
        if (popupHost != null) {
            popupHost.unregister(this);
        }
        super.dispose();
    }

    /**
     * Shows the soft keyboard when this gains focus.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The keyboard is shown only when the popup manager is not dismissed, focus was gained,
        // and there is no range selection (either a bare caret or no selection at all).
        if (!((ShowEditorActivity) activity).getSpopupViewManager().dismissed &&
                gainFocus && (getSelectionController().getTextSelection() == null
                || !getSelectionController().getTextSelection().hasSelection())) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, 0);
        }
    }

    /**
     * Resets the suppressed flag of the gesture listener.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (gestureListener != null) {
            // Any size change clears the gesture listener's suppressed flag.
            gestureListener.suppressed = false;
        }
    }

    @Override
    protected final void createGestureDetector() {

        // A single text touch handler serves as both the gesture listener and the listener of the
        // detector that feeds it.
        gestureListener = new TextTouchHandler(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);

    }

    @Override
    protected final boolean shouldHandleInput() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onInsertUpdate(DocumentEvent textEvent) {
        if (activity == null) {
            return;
        }
        // Recorded even while undo is suspended, so onEndBatchEdit can still match it.
        pendingInsertion = textEvent;
        if (!activity.getUndoManager2().suspended) {
            // While the undo manager is suspended nothing more happens. In paste mode the
            // attribute, margin and modified steps wait for setPasteMode(false), but insert bit 1
            // is still set.
            if (pasteMode == false) {
                applyEventAttributes(textEvent);
                updateLayoutMargins();
                markModified();
            }
            setModifiedFlag((byte) 1);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onRemoveUpdate(DocumentEvent textEvent) {
        if (activity == null) {
            return;
        }
        pendingRemoval = textEvent;

        if (activity.getUndoManager2().suspended) {
            return;
        }

        // With ignoreNotify set, removals are skipped while the document holds more than one
        // character; at length 0 or 1 they still go through.
        if (ignoreNotify && (textEvent.doc.getLength() > 1)) {
            return;
        }

        // Baselines are filled first so updateLayoutMargins has last scroll values to compare
        // against; initMarginBaselines only fills a baseline that is still zero.
        initMarginBaselines();
        updateLayoutMargins();
        markModified();
        setModifiedFlag((byte) 2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onChangeUpdate(DocumentEvent textEvent) {
        if (activity == null) {
            return;
        }

        if (activity.getUndoManager2().suspended) {
            return;
        }

        if (ignoreNotify) {
            return;
        }

        // Attribute changes during paste mode are left to the whole-document pass in
        // setPasteMode(false).
        if (pasteMode == false) {
            applyEventAttributes(textEvent);
            markModified();
            setModifiedFlag((byte) 4);
        }
    }

    /**
     * Returns the text buffer as an editable.
     */
    public final Editable getEditable() {
        return super.getTextBuffer();
    }

    /**
     * Searches backwards from the event offset for the first position that has a layout box; with
     * an offset of 7 and boxes only at 0 and 5, the box at 5 is used. It falls back to the first
     * box, and does nothing when the presenter has no boxes.
     */
    private void applyEventAttributes(DocumentEvent textEvent) {
        // Find LayoutBox and apply.
        if (presenter == null) {
            return;
        }

        LayoutBox box = null;
        TextLayoutPresenter presenter = this.presenter;

        int pos = textEvent.offset;
        for (int p = pos; p >= 0; p--) {
            LayoutBox tempBox = presenter.getLayoutBoxAt(p);
            if (tempBox != null) {
                box = TextLayoutPresenter.resolveBox(tempBox);
                break;
            }
        }
        if (box == null) {
            // Assume top.
            if (presenter.getCount() > 0) {
                box = presenter.getBoxAt(0);
                box = TextLayoutPresenter.resolveBox(box);
            }
        }
        if (box != null) {
            presenter.applyEvent(box, textEvent);
        }
    }

    /**
     * dx and dy start as NaN, meaning no move. Each branch derives them from how far the
     * presenter's scroll extent changed since the last call, and only non-NaN values are rounded
     * into the left and top margins. A zero baseline counts as unset, so that axis is not adjusted
     * on that call.
     */
    public final void updateLayoutMargins() {

        /** The amount by which the left margin moves. */
        float dx = Float.NaN;

        /** The amount by which the top margin moves. */
        float dy = Float.NaN;

        float scrollX = presenter.getScrollX();
        float scrollY = presenter.getScrollY();

        boolean vertical = presenter.textEditor.editing.getTextFormat().isVertical();

        // Adjusts x-scroll.
        if (lastScrollX != 0 && lastScrollX != scrollX) {

            // Anchor modes 1 and 4 move by half the delta, modes 2 and 5 by the full delta, and
            // others not at all. If toDeviceUnits of the delta is 10 and density is 2, modes 1 and
            // 4 move by 10 and modes 2 and 5 by 20.
            int anchorMode = presenter.textEditor.anchorSource.getAnchor();

            // With a table selected, the anchor comes from the first selected cell, read through
            // tracker 0 of the current slide view. The lookup is the same for every table shape in
            // the list, so any table on the slide triggers it.
            if (presenter.hasTableSelection()){

                // Takes the anchor of the selected table cell instead.
                ShapeList shapeList = activity.getDrawingSource();
                for(int i = 0; i < shapeList.size(); i++){
                    if(shapeList.getShape(i) instanceof ShowTableShape){
                        ShapeTracker tracker = (ShapeTracker) activity.getCurrentSlideView().getTracker(0);
                        TableSelectionController controller = (TableSelectionController) tracker.getExtraData();
                        CellInfo cellInfo = controller.getFirstSelectedCell();

                        if (cellInfo != null){
                            TableCell cell = cellInfo.selectedCell;
                            if (cell != null) {

                                TableCellProperties cellProperty = cell.getTableCellProperties();
                                if (cellProperty != null) {
                                    anchorMode = cellProperty.getAnchor();
                                }
                            }
                        }
                    }
                }

                // In a table, horizontal text turns a change in x extent into a top-margin move,
                // not a left-margin move.
                if (vertical) {

                    dy = Float.NaN;

                } else {
                    switch (anchorMode) {
                        case 1:
                        case 4:

                            dy = ShowUtils.toDeviceUnits(lastScrollX-scrollX) * getDensity() * 0.5f;
                            break;

                        case 2:
                        case 5:

                            dy = ShowUtils.toDeviceUnits(lastScrollX-scrollX) * getDensity();
                            break;

                        default:
                            dy = Float.NaN;
                            break;
                    }
                }

                // The editing shape's bounds grow by the delta. For vertical text, modes 1 and 4
                // also move x back by half and the default moves it back fully; with diff 20 and
                // mode 1, x drops by 10 and width grows by 20. The int fields truncate the half
                // steps.
                if ( presenter.hasSelectedShape() ) {

                    IShape editingShape = presenter.textEditor.editing;
                    Rectangle rect = ShapeBoundsUtil.getBounds(
                            editingShape
                    );

                    float diff = scrollX - lastScrollX;

                    if (vertical) {

                        switch (anchorMode) {
                            case 1:
                            case 4:

                                rect.x -= diff * 0.5f;
                                rect.width += diff;

                                dx = -( ShowUtils.toDeviceUnits(lastScrollX-scrollX) * getDensity() * 0.5f );
                                break;

                            case 2:
                            case 5:

                                rect.width += diff;

                                dx = -( ShowUtils.toDeviceUnits(lastScrollX-scrollX) * getDensity() );
                                break;

                            default:

                                rect.x -= diff;
                                rect.width += diff;

                                dx = Float.NaN;
                                break;
                        }
                    } else {
                        switch (anchorMode) {
                            case 1:
                            case 4:

                                rect.y -= diff * 0.5f;
                                break;

                            case 2:
                            case 5:

                                rect.y -= diff;
                                break;

                            default:
                                break;
                        }

                        rect.height += diff;
                        dx = Float.NaN;
                    }

                    ShapeBoundsUtil.setBounds(
                            editingShape,
                            rect
                    );

                    // Reports the resized shape to the document holder so the new bounds are seen
                    // outside this view.
                    activity.getController().getDocumentHolder().onShapeChanged(editingShape, 2);
                } else {
                    dx = Float.NaN;
                }

            } else if (vertical) {
                // Outside a table, only vertical text moves the left margin, by the negated delta
                // scaled by density; horizontal text gets no margin change from x.
                switch (anchorMode) {
                    case 1:
                    case 4:

                        dx = -( ShowUtils.toDeviceUnits(lastScrollX-scrollX) * getDensity() * 0.5f );
                        break;

                    case 2:
                    case 5:

                        dx = -( ShowUtils.toDeviceUnits(lastScrollX-scrollX) * getDensity() );
                        break;

                    default:
                        break;
                }
            }
        }
        // The baseline is updated even when nothing moved, so the next call measures from the
        // current extent.
        lastScrollX = scrollX;

        // Adjusts y-scroll.
        if (lastScrollY != 0 && lastScrollY != scrollY && !presenter.hasTableSelection()) {

            // The first paragraph's alignment decides: 1 moves by half the delta and 2 by the full
            // delta, scaled by the view scale rather than density. Vertical text moves the top
            // margin and horizontal text the left. This is skipped while a table is selected.
            int paragraphAlignment = ParagraphAttributes.getAlignment(
                    getStyledDocument().getParagraphElement(0).getAttributes()
            );

            if (vertical) {

                switch (paragraphAlignment) {
                    case 1:
                        dy = ShowUtils.toDeviceUnits(lastScrollY - scrollY) * scale * 0.5f;
                        break;
                    case 2:
                        dy = ShowUtils.toDeviceUnits(lastScrollY - scrollY) * scale;
                        break;
                    default:
                        break;
                }

            } else {

                switch (paragraphAlignment) {
                    case 1:
                        dx = ShowUtils.toDeviceUnits(lastScrollY - scrollY) * scale * 0.5f;
                        break;
                    case 2:
                        dx = ShowUtils.toDeviceUnits(lastScrollY - scrollY) * scale;
                        break;
                    default:
                        break;
                }
            }

            // The shape grows along the same axis. For vertical text, alignment 1 moves y back by
            // half and alignment 2 by the full delta; for horizontal text, x moves back the same
            // way.
            if ( presenter.hasSelectedShape() ) {

                IShape editingShape = presenter.textEditor.editing;
                Rectangle rect = ShapeBoundsUtil.getBounds(
                        editingShape
                );

                float diff = scrollY - lastScrollY;

                if (vertical) {

                    switch (paragraphAlignment) {
                        case 1:

                            rect.y -= diff * 0.5f;
                            rect.height += diff;
                            break;

                        case 2:

                            rect.y -= diff;
                            rect.height += diff;
                            break;

                        default:

                            rect.height += diff;
                            break;
                    }

                } else {

                    switch (paragraphAlignment) {
                        case 1:

                            rect.x -= diff * 0.5f;
                            break;

                        case 2:

                            rect.x -= diff;
                            break;

                        default:

                            break;
                    }
                    rect.width += diff;
                }

                ShapeBoundsUtil.setBounds(
                        editingShape,
                        rect
                );

                activity.getController().getDocumentHolder().onShapeChanged(editingShape, 2);
            }
        }
        lastScrollY = scrollY;

        // With both deltas NaN the layout params are left alone; otherwise Math.round applies, so
        // 7.5 becomes 8 and -2.5 becomes -2.
        if (!Float.isNaN(dx) || !Float.isNaN(dy)) {

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
            int mx = param.leftMargin;
            if (!Float.isNaN(dx)) {
                mx += Math.round(dx);
            }

            int my = param.topMargin;
            if (!Float.isNaN(dy)) {
                my += Math.round(dy);
            }

            param.setMargins(mx, my, param.rightMargin, param.bottomMargin);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void refreshSelection() {
        // Re-applies the controller's current text selection, if any, so it is drawn again.
        TextSelection ts = getSelectionController().getTextSelection();
        if (ts != null) {
            applySelection(ts);
        }
    }

    private void markModified() {

        // Only the first change flips the document to modified and calls onEnterSlideShow; later
        // edits find it already modified and do nothing.
        ShowDocLoader documentHolder = activity
                .getController()
                .getDocument();
        // Marks as modified.
        if (documentHolder != null && !documentHolder.isModified()) {

            documentHolder.setModified(true);

            activity.onEnterSlideShow();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void initMarginBaselines() {
        super.initMarginBaselines();
        // Each baseline is filled only while it is still zero, so an existing baseline is kept.
        if (lastScrollX == 0) {
            lastScrollX = presenter.getScrollX();
        }
        if (lastScrollY == 0) {
            lastScrollY = presenter.getScrollY();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onTextUpdated() {
        super.onTextUpdated();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Enter events other than ACTION_UP are consumed. On release, a fresh ACTION_DOWN Enter
        // event replaces the original and goes on through dispatch, so one down event passes per
        // key release.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {

            // newline
            if (action != KeyEvent.ACTION_UP) {
                return true;
            }
            event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves text editing on both down and up actions and consumes the event.
            activity.getStateManager().exitTextEditing();
            return true;
        }

        if (isFocused()) {

            // if this view is actually focused.

            if (action == KeyEvent.ACTION_DOWN) {

                // Caret keys run the move-caret action, with the key event attached as an extra,
                // and consume the event.
                ActionExtras extras = new ActionExtras(1);
                Action.setExtraKeyEvent(extras, event);

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_MOVE_HOME:
                    case KeyEvent.KEYCODE_MOVE_END: {
                        int actionID = R.id.show_action_text_move_caret;
                        activity.getAction(actionID).action(extras);

                        // Without Shift, the spannable's meta state is adjusted and reset after
                        // the move; with Shift it is left in place.
                        if (!event.isShiftPressed()) {
                            MetaKeyUtils.adjustMetaAfterKeypress(getSpannable());
                            MetaKeyUtils.resetMetaState(getSpannable());
                        }

                        return true;
                    }
                    case KeyEvent.KEYCODE_TAB: {

                        // Tab raises the list level only when the current paragraph has bullets;
                        // otherwise it falls through to default dispatch.
                        ShowEditorPresenter mode = (ShowEditorPresenter) activity.getStateManager();
                        if (mode.hasBullets) {
                            // TAB increases the list level.
                            int actionID = R.id.show_action_edit_text_paragraph_increase_indent;
                            activity.getAction(actionID).action(new ActionExtras());
                            return true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_PAGE_UP:
                    case KeyEvent.KEYCODE_PAGE_DOWN: {
                        // Page keys go to the screen-cast control on release and are consumed;
                        // their down events reach default dispatch.
                        activity.getScreenCastControl().onKey(null, keyCode, event);
                        return true;
                    }
                    default:
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Creates the holder lazily. Only when it is enabled does it start a daemon Timer and schedule
     * the blink task at fixed delay, from time zero, with the holder's interval. A second call
     * while a task exists schedules nothing new.
     */
    public final void startTimer() {
        if (cursorTimer == null) {
            cursorTimer = new CursorTimer(this);
        }
        CursorTimer timer = cursorTimer;
        if (timer.enabled) {
            if (timer.timer == null) {
                timer.timer = new Timer(true);
            }
            if (timer.blinkTask == null) {
                timer.blinkTask = new CursorBlinkTask(timer);
                timer.timer.schedule(timer.blinkTask, 0L, timer.interval);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCursorY() {
        // Returns the y of the cursor rectangle at the selection mark, truncated to int, or 0 when
        // there is no buffer, selection or rectangle.
        if (getTextBufferOrNull() == null) {
            return 0;
        }

        TextSelection ts = getSelectionController().getTextSelection();
        if (ts != null) {
            Rectangle2D.Float rect = computeCursorRect(ts.markOffset,
                    ts.markBias, ts.markState);
            if (rect != null) {
                return (int) rect.y;
            }
        }
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onTextContextMenuItem(int id) {

        // The four standard context-menu ids are mapped to the matching text actions; any other id
        // reports unhandled.
        boolean handled = true;
        switch (id) {
            case android.R.id.selectAll: {
                activity.getAction(
                        R.id.show_action_text_select_all
                ).action(new ActionExtras());
                break;
            }

            case android.R.id.cut: {
                activity.getAction(
                        R.id.show_action_edit_text_cut
                ).action(new ActionExtras());
                break;
            }

            case android.R.id.copy: {
                activity.getAction(
                        R.id.show_action_text_copy
                ).action(new ActionExtras());
                break;
            }

            case android.R.id.paste: {
                activity.getAction(
                        R.id.show_action_edit_text_paste
                ).action(new ActionExtras());
                break;
            }

            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isCursorBlinking() {
        // False until startTimer has created the holder and again after dispose.
        return cursorTimer != null && cursorTimer.blinking;
    }

    @Override
    public void setModifiedFlag(byte insert){
        // Bits accumulate by OR, so repeating a flag changes nothing.
        modifiedFlags |= insert;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        boolean ret = true;
        InputMethodManager imm;
        if (activity != null) {
            imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        } else {
            return super.dispatchKeyEventPreIme(event);
        }

        // With the input method active, Back strips the composing spans, hides the keyboard and
        // dismisses the helper popup before the input method sees the key, and consumes it.
        if (imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            ComposingTextUtils.removeComposingSpans(getSpannable());
            activity.getStateManager().hideKeyboard(this);
            ((TextEditorHelper) textEditorHelper).dismissPopup();
            return ret;
        } else {
            ret = super.dispatchKeyEventPreIme(event);
        }

        return ret;
    }

    /**
     * Enters or leaves paste mode.
     *
     * @param pasteMode
     *          whether text is being pasted.
     */
    public void setPasteMode(boolean pasteMode){

        // Leaving paste mode catches up on the work the notifications skipped, treating the whole
        // document as one change event from 0 to its length: attributes, margins, the modified
        // mark and bit 4.
        if(!pasteMode){
            applyEventAttributes(new DocumentEvent(getStyledDocument(),0,getStyledDocument().getLength() ,2));
            updateLayoutMargins();
            markModified();
            setModifiedFlag((byte) 4);
        }

        this.pasteMode = pasteMode;

        // Entering paste mode saves the length, and leaving it builds one undo edit covering the
        // pasted text.
        if (pasteMode == false) {
            onEndBatchEdit();
        } else {
            onBeginBatchEdit();
        }
    }

    /**
     * Sets the text; the buffer is always editable.
     * @param text text which should be inserted
     * @param type type
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Whatever type is requested, the buffer is created as editable so the document edits
        // above can change it.
        super.setText(text, BufferType.EDITABLE);
    }
}
