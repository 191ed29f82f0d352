/*
 * Lets the user pick one outline width for the selected shapes with a slider in a dialog.
 * getSelectionFromItems finds the width the line-capable shapes share. transformResult turns it
 * into slider units (width times four) as a string, and createDialogView builds a SizePicker and
 * sets its progress from that string. getDialogValue reads the progress back as a string, and
 * computeResult divides it by four. applySelection gives one LineFormat with that width to each
 * line-capable shape. The picker is found again by the id Integer.MAX_VALUE, so createDialogView
 * and getDialogValue must use the same id.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class ShapeLineWidthPickerAction extends ShapeAction {
    @Override
    protected final boolean applySelection(List items, Object result, ActionExtras extras) {
        Float newValue = (Float) result;
        boolean changed = false;
        // A null width, from mixed input or no input, leaves every shape untouched.
        if (items != null && !items.isEmpty() && newValue != null) {
            LineFormat lineFormat = new LineFormat();
            lineFormat.setLineOn(true);
            // A negative width is clamped to 0.
            lineFormat.setWidth(newValue.floatValue() < 0.0F ? 0.0 : newValue.floatValue());

            for (IShape shape : (List<IShape>) items) {
                if (ShapeTypeUtil.supportsLine(shape)) {
                    if (shape.isDefined(IShape.LINE_FORMAT)) {
                        shape.setLineFormat(lineFormat);
                    } else {
                        shape.setLineFormat(lineFormat.copyFormat());
                    }
                    changed = true;
                }
            }

            if (changed)
                setExtraActionType(extras, ShowActionType.SHAPE_STYLE.toString());
        }

        return changed;
    }

    @Override
    protected final View createDialogView(Context context, Object selection, AlertDialog forDialog) {
        String newValue = (String) selection;

        SizePicker picker = new SizePicker(context);

        // getDialogValue looks the picker up by this id.
        picker.setId(Integer.MAX_VALUE);
        picker.setOrientation(LinearLayout.VERTICAL);
        // Progress counts quarter units, so 0 to 128 covers widths 0 to 32 in steps of 0.25.
        picker.seekBar.setMax(128);
        SizeIndicatorView preview = picker.sizeView;
        // The preview is forced to a measured size of 128, with its pixel size capped to match,
        // and requestLayout re-measures it.
        if (preview.measuredSize != 128) {
            preview.measuredSize = 128;
            if (preview.sizePx > 128) {
                preview.sizePx = 128;
            }
            preview.requestLayout();
        }
        // The text from transformResult may be decimal, such as "3.0", so it is parsed as a float
        // and rounded.
        picker.seekBar.setProgress(Math.round(Float.parseFloat(newValue)));

        return picker;
    }

    @Override
    protected final Object getDialogValue(AlertDialog dialog) {
        SizePicker picker = (SizePicker) dialog.findViewById(Integer.MAX_VALUE);
        String result = null;
        if (picker != null) {
            // Example: progress 12 becomes "12", which computeResult turns into a width of 3.0.
            result = String.valueOf(picker.seekBar.getProgress());
        }
        return result;
    }

    @Override
    protected final Object transformResult(Object param) {
        // A null width, which happens when the shapes differ, shows the default 0.75, so the
        // slider starts at 3.
        Float width = (Float) param;
        if (width == null) {
            width = 0.75F;
        }
        // Example: a width of 1.5 becomes "6.0", which createDialogView rounds to progress 6.
        return String.valueOf(width * 4.0F);
    }

    @Override
    protected final Object computeResult(Object param) {
        if (param instanceof Float) {
            return param; // the popup's page of widths
        }
        // Any non-Float param must be a String; text that is not a number throws
        // NumberFormatException, because nothing catches it here.
        String newValue = (String) param;
        return (newValue != null) ? Float.valueOf(newValue) / 4.0F : null;
    }

    @Override
    protected final void onPrepareData(ActionExtras extras) {
        // Keeps the popup open after the action runs.
        extras.put("thinkdroid.action.closepopup", false);
    }

    @Override
    protected final Object getSelectionFromItems(List items) {
        // Returns null when the list is empty, when no shape supports a line, or when two
        // line-capable shapes differ.
        Float result = null;
        if (items != null && !items.isEmpty()) {
            Float width = null;
            // check if the selected shapes have the same width
            for (IShape shape : (List<IShape>) items) {
                if (ShapeTypeUtil.supportsLine(shape)) {
                    LineFormat linefmt = shape.getLineFormat();

                    // A shape whose line is off counts as width 0, so an off line and a 0-width
                    // line match.
                    Float sel = linefmt.getBooleanProperty(LineFormat.LINE_ON) ? (float) linefmt.getDoubleProperty(LineFormat.LINE_WIDTH) : 0.0f;
                    if (width == null) {
                        width = sel;
                    } else if (!width.equals(sel)) {
                        return null;
                    }
                }
            }

            result = width;
        }
        return result;
    }

    @Override
    protected final int getTitleRes() {
        return R.string.line_width;
    }

    public ShapeLineWidthPickerAction(ShowEditorActivity val, int val1) {
        // The val1 argument is not used; the id is always the line-width id.
        super(val, R.id.show_action_format_shape_line_width);
    }
}
