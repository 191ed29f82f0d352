/*
 * Keeps the selected shapes in order of selection and sends the whole list to the engine with
 * selectShapes after each change. The last item is the active shape. Outside multi-selection
 * setTarget replaces the list; inside it setTarget appends, and endMultiSelection shrinks the list
 * back to the active shape. The candidate and the tooltip flag are only stored for callers and
 * play no part in drawing.
 */
package com.tf.thinkdroid.write.ni.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes that the editor has selected (one, or several in multi-selection) and the one a touch
 * is about to select; it draws a tracker frame around each selected shape.
 */
public class WriteMultiShapeBoundsHandler {
    private final AbstractWriteActivity activity;
    private final WriteEditorView view;
    /**
     * The last shape added is the active one; getTargets returns this list itself, not a copy.
     */
    private final List<ShapeInfo> targets = new ArrayList<ShapeInfo>();
    private ShapeInfo candidate;
    private boolean multiSelection;
    private boolean showTooltip = true;
    private final Paint paint = new Paint();

    public WriteMultiShapeBoundsHandler(AbstractWriteActivity activity, WriteEditorView view) {
        this.activity = activity;
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
    }

    public int countTargets() {
        return targets.size();
    }

    public List<ShapeInfo> getTargets() {
        return targets;
    }

    /** The shape selected last, which the popups and menus act on. */
    public ShapeInfo getActiveTarget() {
        return targets.isEmpty() ? null : targets.get(targets.size() - 1);
    }

    /** Selects the shape alone, or adds it to the selection in multi-selection (null clears it). */
    public void setTarget(ShapeInfo target) {
        // Outside multi-selection, setTarget(null) clears the list; inside it, null leaves the
        // list as it is but still sends it again. A shape already in the list is added again.
        if (!multiSelection) {
            targets.clear();
        }
        if (target != null) {
            targets.add(target);
        }
        activity.writeInterface.selectShapes(activity.getDocId(), targets);
    }

    public ShapeInfo getCandidate() {
        return candidate;
    }

    public void setCandidate(ShapeInfo candidate) {
        this.candidate = candidate;
    }

    public void startMultiSelection() {
        multiSelection = true;
    }

    public void endMultiSelection() {
        multiSelection = false;
        ShapeInfo active = getActiveTarget();
        // After selecting A, B and C, only C stays selected.
        targets.clear();
        if (active != null) {
            targets.add(active);
        }
        activity.writeInterface.selectShapes(activity.getDocId(), targets);
    }

    public boolean isOnMultiSelection() {
        return multiSelection;
    }

    public boolean isMultSelected() {
        return targets.size() > 1;
    }

    /** Whether the active shape stands in a line of text (moves with it) rather than floating. */
    public boolean isInlineShape() {
        ShapeInfo active = getActiveTarget();
        // A text-flow value of 0 is what counts as inline here.
        return active != null && active.mTextFlow == 0;
    }

    public void setShowTooltip(boolean showTooltip) {
        this.showTooltip = showTooltip;
    }

    /** Reads the selected shape's bounds from the document again and redraws the frames. */
    public void updateTracker() {
        ShapeInfo active = getActiveTarget();
        if (active != null) {
            // The engine fills the active ShapeInfo's fields in place.
            activity.writeInterface.getSelectedShapeInfo(activity.getDocId(), active);
        }
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        for (ShapeInfo info : targets) {
            // Frames use each shape's stored coordinates directly, drawn with the blue 2-pixel
            // stroke set in the constructor.
            canvas.drawRect(new RectF(info.mX, info.mY, info.mX + info.mW, info.mY + info.mH), paint);
        }
    }
}
