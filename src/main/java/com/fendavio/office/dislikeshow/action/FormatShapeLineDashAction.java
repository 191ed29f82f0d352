/*
 * Sets the dash pattern and end cap of shape lines from a list dialog, and reports the pattern the
 * shapes already share. A list position is the ordinal of a ShapeLineDashItem. computeResult turns
 * it into a {dash, endCap} pair, transformResult turns a pair back into a position, and
 * getSelectionFromItems reads the pair common to the shapes. applySelection writes the pair to
 * every shape with a line inside one undo update group, and tags the extras with SHAPE_STYLE when
 * anything changed.
 */
package com.fendavio.office.dislikeshow.action;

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

public final class FormatShapeLineDashAction extends ShapeAction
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

        // A null pair, which computeResult returns for an invalid position, or an empty shape list
        // leaves everything as it is and returns false.
        if (null != shapes && !shapes.isEmpty () && null != result && result.length > 1) {
            // One LineFormat holds only line-on, dash and end cap; shapes that already define a
            // line format are given this same instance, and the others get a copyFormat() of it.
            final LineFormat lineFormat = new LineFormat ();
            lineFormat.setLineOn (true);
            lineFormat.setDashStyle (result[0]);
            lineFormat.setEndCap (result[1]);

            ShowUndoManager2 undoManager2 = null;
            // The undo group is opened only for an editor activity, and it is closed below on the
            // same condition, so begin and end stay paired.
            if (getShowActivity () instanceof ShowEditorActivity) {
                undoManager2 = ((ShowEditorActivity) getShowActivity ()).getUndoManager2 ();
                undoManager2.slideEdits.beginUpdate();
            }
            for (final Object shapeObj : shapes) {
                final IShape shape = (IShape) shapeObj;
                if (ShapeTypeUtil.hasLine (shape)) {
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
     * Returns a 2-element int array, with index 0 holding dash info and index 1 holding end cap info. Or
     * {@code null}, if {@code selectedIndex} is invalid.
     */
    @Override
    protected final Object computeResult (Object selectedIndexResult)
    {
        final Integer selectedIndex = (Integer) selectedIndexResult;
        if (null != selectedIndex) {
            int idx = selectedIndex;
            // Example: index 3 is DASH, giving {6, 2}. An index of -1, which a ListView reports
            // when nothing is selected, or any index past the last item gives null.
            if (idx >= 0 && idx < ShapeLineDashItem.values ().length) {
                ShapeLineDashItem item = ShapeLineDashItem.values ()[idx];
                return new int[] { item.dash, item.endCap };
            }
        }
        return null;
    }


    @Override
    protected final Object getDialogValue (AlertDialog dialog)
    {
        final ListView lv = (ListView) dialog.findViewById (Integer.MAX_VALUE);
        return lv.getSelectedItemPosition ();
    }


    @Override
    protected final Object transformResult (Object result)
    {
        final int[] ints = (int[]) result;
        if (null != result && ints.length > 1) {
            // Each pair occurs once in ShapeLineDashItem, so this lookup is the inverse of
            // computeResult: {2, 0} maps back to 1 (ROUND_DOT), and an unknown or null pair gives
            // -1.
            for (final ShapeLineDashItem item : ShapeLineDashItem.values ()) {
                if (item.dash == ints[0] && item.endCap == ints[1]) {
                    return item.ordinal ();
                }
            }
        }
        return -1;
    }


    @Override
    protected final Object getSelectionFromItems (List shapes)
    {
        int dash = -1;
        int endCap = -1;

        if (null != shapes && !shapes.isEmpty ()) {
            int[] ret = null;
            for (Object shapeObj : shapes) {
                IShape shape = (IShape) shapeObj;
                if (ShapeTypeUtil.hasLine (shape)) {
                    LineFormat lineFormat = shape.getLineFormat ();
                    // A shape whose line is switched off counts as {-1, -1}, which matches no
                    // item.
                    if (lineFormat.getBooleanProperty (LineFormat.LINE_ON)) {
                        dash = lineFormat.getIntProperty (LineFormat.DASH_STYLE);
                        endCap = lineFormat.getIntProperty (LineFormat.END_CAP);
                    } else {
                        dash = endCap = -1;
                    }

                    if (ret == null) {
                        ret = new int[] { dash, endCap };
                    } else if (ret[0] != dash || ret[1] != endCap) {
                        return null;
                    }
                }
            }
            return ret;
        }
        return null;
    }


    public FormatShapeLineDashAction (final ShowEditorActivity act, final int requestCode)
    {
        super (act, R.id.show_action_format_shape_line_dash);
    }


    @Override
    protected final int getTitleRes ()
    {
        return R.string.line_dash;
    }
}
