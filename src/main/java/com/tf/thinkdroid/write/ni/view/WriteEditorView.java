/*
 * Extends the document view for editing. onCreateInputConnection hands the keyboard whatever
 * connection was set, and onDraw layers the shape trackers, the crop tracker and the pad's strokes
 * over the document. The caret and the handlers are made by separate calls after construction. The
 * view must live in an AbstractWriteActivity, since its context is cast to one.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tf.thinkdroid.write.ni.Caret;
import com.tf.thinkdroid.write.ni.edit.WriteInputConnection;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.widget.WriteCropTracker;
import com.tf.thinkdroid.write.ni.widget.WriteMultiShapeBoundsHandler;

import java.util.HashMap;

/**
 * The editing view: the document view with a blinking caret (drawn by the caret view over it when
 * there is one), the input connection that the soft keyboard types through, the shape trackers
 * and the crop tracker.
 */
public class WriteEditorView extends WriteView {
    private WriteInputConnection inputConnection;
    private WriteCaretView caretView;
    private WriteMultiShapeBoundsHandler multiShapeBoundsHandler;
    private WriteCropTracker cropTracker;
    private final HashMap<String, Object> options = new HashMap<String, Object>();
    private boolean freedrawMode;
    private boolean visibleSelectionHandler = true;
    private boolean visibleTrackers;

    public WriteEditorView(Context context) {
        super(context);
        // Focusable in touch mode, so a tap can give it focus and the soft keyboard can connect to
        // it.
        setFocusableInTouchMode(true);
    }

    public WriteEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
    }

    /** Makes the caret, which blinks by redrawing this view and the caret view. */
    public void createCaret() {
        // The caret is made with 24 dp in pixels, for example 48 at density 2.
        caret = new Caret((int) (24 * getResources().getDisplayMetrics().density));
        caret.setView(this);
    }

    public void setCaretView(WriteCaretView caretView) {
        this.caretView = caretView;
        // Only a caret that already exists is moved to the caret view, so createCaret runs first;
        // a caret made afterwards stays on this view.
        if (caret != null) {
            caret.setView(caretView);
        }
    }

    @Override
    public WriteCaretView getCaretView() {
        return caretView;
    }

    /** Makes the handlers of the shapes and the crop, once the document is open. */
    public void initializeEditorHandlers() {
        // Each handler is made only once; later calls keep the existing ones.
        if (multiShapeBoundsHandler == null) {
            multiShapeBoundsHandler = new WriteMultiShapeBoundsHandler((AbstractWriteActivity) getContext(), this);
        }
        if (cropTracker == null) {
            cropTracker = new WriteCropTracker((AbstractWriteActivity) getContext(), this);
        }
    }

    public WriteMultiShapeBoundsHandler getMultiShapeBoundsHandler() {
        // Made on first request, and that request makes the crop tracker too.
        if (multiShapeBoundsHandler == null) {
            initializeEditorHandlers();
        }
        return multiShapeBoundsHandler;
    }

    public WriteCropTracker getCropTracker() {
        if (cropTracker == null) {
            initializeEditorHandlers();
        }
        return cropTracker;
    }

    public void setInputConnection(WriteInputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public WriteInputConnection getInputConnection() {
        return inputConnection;
    }

    /**
     * Each visibility setter redraws the view at once so that the change shows.
     */
    public void setFreedrawMode(boolean freedrawMode) {
        this.freedrawMode = freedrawMode;
        invalidate();
    }

    @Override
    public boolean isFreedrawMode() {
        return freedrawMode;
    }

    public void setVisibleSelectionHandler(boolean visible) {
        visibleSelectionHandler = visible;
        invalidate();
    }

    public void setVisibleTrackers(boolean visible) {
        visibleTrackers = visible;
        invalidate();
    }

    public void setOption(String key, Object value) {
        // A later put with the same key replaces the value, and getOption gives null for an
        // unknown key.
        options.put(key, value);
    }

    public Object getOption(String key) {
        return options.get(key);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Plain multi-line text. NO_EXTRACT_UI keeps the keyboard from opening its full-screen
        // editor in landscape.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // This is null until setInputConnection runs, and until then the keyboard gets no
        // connection.
        return inputConnection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Trackers are drawn over the document only when they are shown and already made; onDraw
        // never makes them.
        if (visibleTrackers && multiShapeBoundsHandler != null) {
            multiShapeBoundsHandler.draw(canvas);
        }
        if (cropTracker != null && cropTracker.isVisible() && cropTracker.getTarget() != null) {
            cropTracker.draw(canvas);
        }
        // the free drawing's strokes on the pad, as they are drawn
        if (((AbstractWriteActivity) getContext()).getScribblePadHandler() instanceof WriteScribblePadHandler) {
            ((WriteScribblePadHandler) ((AbstractWriteActivity) getContext()).getScribblePadHandler()).draw(canvas);
        }
    }

    boolean isVisibleSelectionHandler() {
        return visibleSelectionHandler;
    }
}
