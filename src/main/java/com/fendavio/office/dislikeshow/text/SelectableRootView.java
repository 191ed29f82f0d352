/*
 * Adds a selection on top of the plain text view. attachDocument lays out the document, copies its
 * text into the view's editable buffer and puts the caret at 0. The selection is held twice: in
 * the Selection object, and in the buffer where the input method reads it. syncBuffer pushes the
 * view's selection into the buffer, onSelectionChanged pulls the buffer's back, and syncText
 * refills the buffer after the document is edited directly. Drawing puts the highlight under the
 * text and the caret over it, touches go to a gesture detector first, and dispose detaches the
 * listener and the buffer's controller.
 */
package com.fendavio.office.dislikeshow.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.fendavio.office.dislikeshow.common.view.DefaultShowScroller;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextBias;
import com.tf.thinkdroid.common.text.TextEditable;

import java.awt.geom.Rectangle2D;

/**
 * A text view whose text can be selected: it draws the selected range, the caret and the
 * selection's handles, and turns touches into selections through its gesture listener.
 */
public class SelectableRootView extends RootView {

    protected GestureDetector gestureDetector;
    protected SelectionGestureListener gestureListener;
    /** Set while a change to the document is not to be answered. */
    protected boolean ignoreNotify;
    /** The text's extents when they were last looked at, for moving the view as the text grows. */
    protected float lastScrollX;
    protected float lastScrollY;
    protected TextEditor popupHost;
    protected TextEditor textEditorHelper;
    protected int savedScrollY;
    protected ViewConfig viewConfig;
    private boolean cursorVisible = true;
    private final Paint highlight = new Paint();
    private final Paint caretPaint = new Paint();

    public SelectableRootView(Context context) {
        super(context);
        // The selection is made before the gesture detector, which is created with this view.
        selection = new Selection(this);
        highlight.setColor(0x663399ff);
        caretPaint.setColor(Color.BLACK);
        caretPaint.setStrokeWidth(2f);
        createGestureDetector();
    }

    /**
     * Shows the document for editing: laid out at the view configuration's size, its text in the
     * view's buffer, with the caret at its start.
     */
    public void attachDocument(DefaultStyledDocument doc, float scale, float zoom, float marginRatio, ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
        this.zoom = zoom;
        // Without a view configuration, the document is laid out at a width and height of 0.
        setDocument(doc, viewConfig == null ? 0 : viewConfig.width, viewConfig == null ? 0 : viewConfig.height, scale);
        inputController = new TextInputController(this);
        setText(documentText(), null);
        ((TextEditable) getTextBuffer()).controller = inputController;
        // The caret starts at 0, and typed text takes the attributes found there.
        selection.setTextSelection(Selection.caret(0));
        updateInputAttributes(0);
    }

    private String documentText() {
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            // A bad location gives empty text instead of an error.
            return "";
        }
    }

    /** Puts the document's text into the buffer again after the document was changed directly. */
    public void syncText() {
        Editable buffer = getTextBufferOrNull();
        if (buffer == null || document == null) {
            return;
        }
        String text = documentText();
        // The buffer is rewritten only when its text differs from the document's.
        if (!text.contentEquals(buffer)) {
            TextEditable editable = (TextEditable) buffer;
            TextEditable.Controller c = editable.controller;
            // The controller is detached while the buffer is replaced, so the replace reaches no
            // controller, and then it is put back.
            editable.controller = null;
            editable.replace(0, editable.length(), text);
            editable.controller = c;
        }
        invalidateLayout();
    }

    /** Puts the selection into the buffer, where the input method reads it. */
    void syncBuffer(TextSelection ts) {
        Editable buffer = getTextBufferOrNull();
        // Skipped when the selection reaches past the buffer's end, which would be out of the
        // buffer's range.
        if (buffer != null && ts != null && ts.getEnd() <= buffer.length()) {
            android.text.Selection.setSelection(buffer, ts.markOffset, ts.dotOffset);
        }
    }

    /** The input method moved the buffer's selection: the view's follows. */
    @Override
    public void onSelectionChanged() {
        Editable buffer = getTextBufferOrNull();
        if (buffer == null) {
            return;
        }
        int s = android.text.Selection.getSelectionStart(buffer);
        int e = android.text.Selection.getSelectionEnd(buffer);
        // The buffer knows only offsets, so both ends get FORWARD bias and side 0.
        TextSelection now = new TextSelection(s, TextBias.FORWARD, e, TextBias.FORWARD, 0, 0);
        // A new range is set on the selection; an unchanged one goes straight to the handler
        // below, which only updates the input attributes and redraws.
        if (!now.equals(selection.getTextSelection())) {
            selection.setSelection(now);
        } else {
            onSelectionChanged(selection);
        }
    }

    /** The selection changed: typed text takes the attributes at the caret. */
    public void onSelectionChanged(Selection sel) {
        TextSelection ts = sel.getTextSelection();
        if (ts != null) {
            // Typed text takes the attributes of the character before the range's start.
            updateInputAttributes(ts.getStart());
        }
        invalidate();
    }

    public TextSelection getTextSelection() {
        return selection.getTextSelection();
    }

    /** Shows the range as the selection. */
    public void applySelection(TextSelection ts) {
        selection.setTextSelection(ts);
    }

    /** Collapses the selection to a caret at its start. */
    public void clearSelection() {
        TextSelection ts = selection.getTextSelection();
        // With no selection, the caret goes to 0.
        selection.setSelection(Selection.caret(ts == null ? 0 : ts.getStart()));
    }

    /** Forgets how the last gesture left the selection. */
    public void clearSelectionState() {
        rightHandler = false;
    }

    /** Puts the caret back within the text after the document changed under it. */
    public void restoreSelection() {
        syncText();
        // The buffer is refreshed before the selection is set on it again.
        TextSelection ts = selection.getTextSelection();
        selection.setSelection(ts == null ? Selection.caret(0) : ts);
    }

    public void refreshSelection() {
        invalidate();
    }

    public void refreshCursor() {
        // Makes the caret visible at once and redraws.
        cursorVisible = true;
        invalidate();
    }

    public void updateCursorUi() {
        refreshCursor();
    }

    public void updateSelectionView() {
        invalidate();
    }

    public void updateLayout() {
        syncText();
        requestLayout();
    }

    /** The extents the view moves from as the text grows. */
    public void initMarginBaselines() {
        lastScrollX = 0;
        lastScrollY = 0;
    }

    public void setZoomFactor(float zoom) {
        this.zoom = zoom;
        invalidateLayout();
        requestLayout();
    }

    public int getSavedScrollY() {
        return savedScrollY;
    }

    /** The scroller the view is in, if any. */
    public DefaultShowScroller getScroller() {
        // Walks up the parents to the nearest DefaultShowScroller, giving null when there is none.
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof DefaultShowScroller) {
                return (DefaultShowScroller) p;
            }
        }
        return null;
    }

    /** The view that zooms with the text. */
    public View getContentView() {
        return this;
    }

    public TextSelection getTapSelection(float x, float y) {
        return getSelectionAt(Math.round(x), Math.round(y));
    }

    public TextSelection getPressSelection(float x, float y, boolean word) {
        return getSelectionAt(Math.round(x), Math.round(y));
    }

    public TextSelection getSelectionAtPoint(float x, float y) {
        return getSelectionAt(Math.round(x), Math.round(y));
    }

    /** The area of the handle at the start of the selection, in view pixels. */
    public Rectangle2D.Float getStartHandleBounds() {
        TextSelection ts = selection.getTextSelection();
        return ts == null ? null : handleBounds(ts.getStart(), 0);
    }

    public Rectangle2D.Float getEndHandleBounds() {
        TextSelection ts = selection.getTextSelection();
        // The end handle uses side 2, so at a line's end it sits after that line's last character,
        // not at the next line's start.
        return ts == null ? null : handleBounds(ts.getEnd(), 2);
    }

    private Rectangle2D.Float handleBounds(int offset, int side) {
        Rectangle2D.Float r = getCaretBounds(offset, TextBias.FORWARD, side);
        if (r == null) {
            return null;
        }
        float size = 30 * getDensity();
        // The handle is a square 30 dp wide, centred on the caret's x just below it: at density 2
        // it is 60 pixels wide and starts 30 pixels left of the caret.
        return new Rectangle2D.Float(r.x - size / 2, r.y + r.height, size, size);
    }

    /** A tap with no other effect: the caret shows again. */
    public void onSingleTapped() {
        refreshCursor();
    }

    /** A drag of selected text ended. */
    public void finishDrag() {
        if (gestureListener != null) {
            gestureListener.setMode(SelectionGestureListener.NORMAL);
        }
    }

    protected void createGestureDetector() {
        gestureListener = new SelectionGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /** Whether the view takes key input; only an editable view does. */
    protected boolean shouldHandleInput() {
        // False here, so the caret is not drawn and touches are not claimed unless a subclass
        // returns true.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first; only events it does not consume reach the
        // text view.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // A view that takes input claims the touch even when the base view does not.
        return super.onTouchEvent(event) || shouldHandleInput();
    }

    public boolean isCursorBlinking() {
        return false;
    }

    /** Blinks the caret. */
    void toggleCursor() {
        cursorVisible = !cursorVisible;
        // postInvalidate is used because the blink task runs on the timer's thread, not the UI
        // thread.
        postInvalidate();
    }

    public int getCursorY() {
        return 0;
    }

    /** Notes what kind of change the text had (1 insert, 2 removal, 4 attributes). */
    public void setModifiedFlag(byte flag) {
    }

    /** Lets go of the document and the view's listeners. */
    public void dispose() {
        // Only a view that itself listens to the document unregisters from it.
        if (document != null && this instanceof com.tf.show.doc.text.event.DocumentEventListener) {
            document.removeListener((com.tf.show.doc.text.event.DocumentEventListener) this);
        }
        Editable buffer = getTextBufferOrNull();
        if (buffer instanceof TextEditable) {
            ((TextEditable) buffer).controller = null;
        }
    }

    @Override
    protected void drawText(DrawContext ctx) {
        TextSelection ts = selection.getTextSelection();
        if (ts != null && ts.hasSelection()) {
            // The highlight is drawn first so the text lies over it.
            drawHighlight(ctx.canvas, ts.getStart(), ts.getEnd());
        }
        super.drawText(ctx);
        // The caret is drawn only when nothing is selected, its blink phase shows it and the view
        // takes input.
        if (ts != null && !ts.hasSelection() && selection.isCursorEnabled() && cursorVisible && shouldHandleInput()) {
            Rectangle2D.Float r = getCaretBounds(ts.dotOffset, ts.dotBias, ts.dotState);
            if (r != null) {
                ctx.canvas.drawLine(r.x, r.y, r.x, r.y + r.height, caretPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, int start, int end) {
        for (int i = 0; i < presenter.getCount(); i++) {
            LayoutBox p = presenter.getBoxAt(i);
            for (int k = 0; k < p.getChildCount(); k++) {
                LayoutBox line = p.getChild(k);
                // The selection is clipped to each line: a selection from 5 to 50 over a line from
                // 20 to 40 highlights 20 to 40.
                int s = Math.max(start, line.getStartOffset());
                int e = Math.min(end, line.getEndOffset());
                if (s < e) {
                    Rectangle2D.Float a = getCaretBounds(s, TextBias.FORWARD, 0);
                    // The end uses side 2, so a range ending at a line's end is measured on that
                    // line, not the next.
                    Rectangle2D.Float b = getCaretBounds(e, TextBias.FORWARD, 2);
                    if (a != null && b != null) {
                        // The highlight is at least 4 pixels wide, so a selected range whose ends
                        // measure at the same x still shows.
                        canvas.drawRect(a.x, a.y, Math.max(b.x, a.x + 4), a.y + a.height, highlight);
                    }
                }
            }
        }
    }
}
