/*
 * Builds an OK/Cancel dialog with width and height fields and a keep-ratio box. The static create
 * wraps the private constructor, SideWatcher links the two fields while text changes, and isValid
 * gates both the OK button and the onClick callback. The ratio is fixed from the starting size,
 * and the shared updating flag stops one field's rewrite from bouncing back through the other
 * field's watcher.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;

/**
 * Asks for a new width and height in pixels, each from 1 up to its maximum. With "keep ratio"
 * ticked, changing one side changes the other in proportion.
 */
public final class SizeDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final EditText widthField;
    private final EditText heightField;
    private final CheckBox keepRatio;
    private final int maxWidth;
    private final int maxHeight;
    /**
     * Width over height of the starting size; it is 1 when either side is not positive, which also
     * avoids a division by zero.
     */
    private final float ratio;
    /** Hears the size set (PositiveDialogListener by the word processor's name). */
    public interface OnSizeSetListener extends PositiveDialogListener {
        void onSizeSet(int width, int height);

        /**
         * Lets a caller written against onSizeSet be passed wherever a PositiveDialogListener is
         * expected.
         */
        @Override
        default void onPositive(DialogInterface dialog, int width, int height) {
            onSizeSet(width, height);
        }
    }

    private final PositiveDialogListener listener;
    /**
     * True while a watcher is writing the other field, so that write's own afterTextChanged skips
     * the ratio step.
     */
    private boolean updating;

    private SizeDialog(Context context, int width, int height, int maxWidth, int maxHeight,
            PositiveDialogListener listener) {
        super(context);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.listener = listener;
        this.ratio = (width > 0 && height > 0) ? (float) width / height : 1f;
        View view = LayoutInflater.from(context).inflate(R.layout.size_dialog, null);
        setView(view);
        setTitle(R.string.resize);
        widthField = (EditText) view.findViewById(R.id.size_width);
        heightField = (EditText) view.findViewById(R.id.size_height);
        keepRatio = (CheckBox) view.findViewById(R.id.size_keep_ratio);
        // The fields are filled before the watchers are added, so the starting text never triggers
        // a ratio rewrite.
        widthField.setText(String.valueOf(width));
        heightField.setText(String.valueOf(height));
        widthField.addTextChangedListener(new SideWatcher(true));
        heightField.addTextChangedListener(new SideWatcher(false));
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
    }

    public static SizeDialog create(Context context, int width, int height, int maxWidth, int maxHeight,
            PositiveDialogListener listener) {
        return new SizeDialog(context, width, height, maxWidth, maxHeight, listener);
    }

    /**
     * Empty, non-numeric or out-of-int-range text parses to 0, which isValid rejects.
     */
    private static int valueOf(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean isValid() {
        int w = valueOf(widthField);
        int h = valueOf(heightField);
        return w >= 1 && w <= maxWidth && h >= 1 && h <= maxHeight;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Buttons exist only once the dialog is shown, so the first enable check happens here.
        getButton(BUTTON_POSITIVE).setEnabled(isValid());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Checked again here, so the listener never gets an out-of-range size whatever the button
        // state is.
        if (which == BUTTON_POSITIVE && listener != null && isValid()) {
            listener.onPositive(dialog, valueOf(widthField), valueOf(heightField));
        }
    }

    private final class SideWatcher implements TextWatcher {
        private final boolean width;

        SideWatcher(boolean width) {
            this.width = width;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (!updating && keepRatio.isChecked()) {
                updating = true;
                // Example with a 200 x 100 start (ratio 2): typing width 300 sets height round(300
                // / 2) = 150, and typing height 40 sets width round(40 * 2) = 80.
                int value = valueOf(width ? widthField : heightField);
                if (width) {
                    heightField.setText(String.valueOf(Math.round(value / ratio)));
                } else {
                    widthField.setText(String.valueOf(Math.round(value * ratio)));
                }
                updating = false;
            }
            // getButton is null before the dialog is shown; both sides are checked, so a
            // proportional result beyond its maximum also disables OK.
            if (getButton(BUTTON_POSITIVE) != null) {
                getButton(BUTTON_POSITIVE).setEnabled(isValid());
            }
        }
    }
}
