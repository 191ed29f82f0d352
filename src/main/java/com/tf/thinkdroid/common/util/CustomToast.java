package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A toast of the editors that keeps its platform toast (toast), so that its text, place and time
 * can change and it can be shown again.
 */
public class CustomToast {

    /** The platform toast shown. */
    public final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(Toast.makeText(context, text, duration));
    }

    public void setText(CharSequence text) {
        toast.setText(text);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public View getView() {
        return toast.getView();
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
