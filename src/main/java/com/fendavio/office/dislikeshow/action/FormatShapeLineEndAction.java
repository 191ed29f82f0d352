/*
 * Sets the head and tail styles of shape lines from a list dialog, and reports the pair the shapes
 * already share. Positions in the list are ordinals of ShapeLineEndItem. computeResult maps a
 * position to {head, tail}, transformResult maps a pair back, and getSelectionFromItems finds the
 * pair common to the shapes. applySelection writes the pair, with the line switched on, to each
 * shape that has line ends. It does this inside one undo update group that also records a
 * ShowShapeEdit, and tags the extras with SHAPE_STYLE when any shape changed.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class FormatShapeLineEndAction extends ShapeAction
{
    @Override
    protected final DialogInterface.OnClickListener createClickListener ()
    {
        return null;
    }


    @Override
    protected final void showDialog (final Context context, final Object selectedIndex)
    {
        applyResult ((Integer) selectedIndex);
    }


    @Override
    protected final boolean applySelection (final List shapes, final Object selectedIndexResult, final ActionExtras extras)
    {
        boolean changed = false;

        final int[] result = (int[]) selectedIndexResult;

        // A null pair from an invalid position, or an empty shape list, changes nothing and
        // returns false.
        if (null != shapes && !shapes.isEmpty () && null != result && result.length > 1) {
            final LineFormat lineFormat = new LineFormat ();
            lineFormat.setLineOn (true);
            lineFormat.setHeadStyle (result[0]);
            lineFormat.setTailStyle (result[1]);

            ShowUndoManager2 undoManager2 = null;
            if (getShowActivity () instanceof ShowEditorActivity) {
                undoManager2 = ((ShowEditorActivity) getShowActivity ()).getUndoManager2 ();
                undoManager2.slideEdits.beginUpdate();
                // The shape edit is added at the start of the group, before any line format is
                // replaced, and only when the activity is an editor.
                undoManager2.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), shapes));
            }

            for (final Object shapeObj : shapes) {
                final IShape shape = (IShape) shapeObj;
                // Only shapes that pass hasLineEnds are written, while getSelectionFromItems reads
                // every shape that passes hasLine.
                if (ShapeTypeUtil.hasLineEnds (shape)) {
                    // Shapes that already define a line format receive the shared lineFormat
                    // instance, and the rest get a copyFormat() of it.
                    if (shape.isDefined (IShape.LINE_FORMAT)) {
                        shape.setLineFormat (lineFormat);
                    } else {
                        shape.setLineFormat (lineFormat.copyFormat ());
                    }

                    changed = true;
                }
            }

            if (changed) {
                setExtraActionType (extras, ShowActionType.SHAPE_STYLE.toString ());
            }

            if (undoManager2 != null) {
                undoManager2.slideEdits.endUpdate();
                undoManager2.slideEdits.notifyChanged();
            }
        }

        return changed;
    }


    /**
     * Returns a 2-element int array, with index 0 holding head info and index 1 holding tail info. Or
     * {@code null}, if {@code selectedIndex} is invalid.
     */
    @Override
    protected final Object computeResult (Object selectedIndexResult)
    {
        final Integer selectedIndex = (Integer) selectedIndexResult;
        if (null != selectedIndex) {
            int idx = selectedIndex;
            // Example: index 7 is STYLE_08, giving {3, 1}; a negative index or one past STYLE_11
            // gives null.
            if (idx >= 0 && idx < ShapeLineEndItem.values ().length) {
                ShapeLineEndItem item = ShapeLineEndItem.values ()[idx];
                return new int[] { item.head, item.tail };
            }
        }
        return null;
    }


    @Override
    protected final Object getDialogValue (AlertDialog dialog)
    {
        // Returns the selected position of the ListView found under the id Integer.MAX_VALUE; this
        // is -1 when nothing is selected, which computeResult turns into null.
        final ListView lv = (ListView) dialog.findViewById (Integer.MAX_VALUE);
        return lv.getSelectedItemPosition ();
    }


    @Override
    protected final Object transformResult (Object result)
    {
        final int[] ints = (int[]) result;
        if (null != result && ints.length > 1) {
            // No two items share a pair, so this lookup undoes computeResult: {5, 0} gives 2
            // (STYLE_03), while an unmatched or null pair gives -1.
            for (final ShapeLineEndItem item : ShapeLineEndItem.values ()) {
                if (item.head == ints[0] && item.tail == ints[1]) {
                    return item.ordinal ();
                }
            }
        }
        return -1;
    }


    @Override
    protected final Object getSelectionFromItems (List shapes)
    {
        int head = -1;
        int tail = -1;

        if (null != shapes && !shapes.isEmpty ()) {
            int[] ret = null;
            for (Object shapeObj : shapes) {
                IShape shape = (IShape) shapeObj;
                if (ShapeTypeUtil.hasLine (shape)) {
                    LineFormat lineFormat = shape.getLineFormat ();
                    // A switched-off line is recorded as {-1, -1}, which matches no item.
                    if (lineFormat.getBooleanProperty (LineFormat.LINE_ON)) {
                        head = lineFormat.getIntProperty (LineFormat.HEAD_STYLE);
                        tail = lineFormat.getIntProperty (LineFormat.TAIL_STYLE);
                    } else {
                        head = tail = -1;
                    }

                    if (ret == null) {
                        ret = new int[] { head, tail };
                    } else if (ret[0] != head || ret[1] != tail) {
                        return null;
                    }
                }
            }
            return ret;
        }
        return null;
    }


    public FormatShapeLineEndAction (final ShowEditorActivity act, final int requestCode)
    {
        super (act, R.id.show_action_format_shape_line_end);
    }


    @Override
    protected final int getTitleRes ()
    {
        return R.string.line_end;
    }
}
