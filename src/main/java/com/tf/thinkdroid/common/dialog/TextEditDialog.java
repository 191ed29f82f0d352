/*
 * Shows a title-less text editor anchored to the bottom of the screen and preloaded with text.
 * Done converts backslashes, hands the string to textListener and dismisses the dialog. When the
 * field gains focus, a short countdown starts that repeatedly resets the window's top padding.
 * cancelListener, when set, is called every time the view is destroyed, including after Done.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

public class TextEditDialog extends DialogFragment {
    Dialog dialog;
    DialogMarker textListener;
    private Context context;
    private String text;
    private DialogInterface.OnCancelListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because the focus runnable and onDestroyView use it after this method
        // returns.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The context field is set from the hosting activity before this call.
        context = getActivity();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.textedit_dialog, null);
        final EditText edit = (EditText) view.findViewById(R.id.textedit_edit);
        edit.setText(text);
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View v, final boolean b) {
                if (b) {
                    // Runs 200 ms after the field gains focus.
                    v.postDelayed(new Runnable() {
                        public void run () {
                            Window window = dialog.getWindow();

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, Window.PROGRESS_VISIBILITY_ON);
                            }

                            v.getLocationOnScreen(new int[2]);
                            final int[] location = new int[2];
                            // Content height minus four times the field height, so a content
                            // height of 800 and a field height of 50 give 600.
                            final int distanceAnchor = window.findViewById(Window.ID_ANDROID_CONTENT).getHeight() - edit.getHeight() * 4;
                            dialog.getWindow().getDecorView().getLocationOnScreen(location);
                            // The timer lasts distanceAnchor minus the decor's absolute top and
                            // ticks every millisecond, so with the decor at 400 it runs for 200
                            // ms.
                            new CountDownTimer(distanceAnchor - Math.abs(location[1]), 1) {
                                public void onTick(long millisUntilFinished) {
                                    // location[1] is a local counter that rises by one per tick
                                    // until it reaches distanceAnchor. While it is below that
                                    // value, each tick sets the decor's top padding to 0 and keeps
                                    // the other sides.
                                    if (location[1] < distanceAnchor) {
                                        location[1]++;
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                            dialog.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, Window.PROGRESS_VISIBILITY_ON);
                                        }
                                        int topPadding = 0;
                                        // From API 17 on, start and end padding are used, so
                                        // right-to-left layouts keep their sides.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            dialog.getWindow().getDecorView().setPaddingRelative(dialog.getWindow().getDecorView().getPaddingStart(),
                                                    topPadding, dialog.getWindow().getDecorView().getPaddingEnd(), dialog.getWindow().getDecorView().getPaddingBottom());
                                        } else {
                                            dialog.getWindow().getDecorView().setPadding(dialog.getWindow().getDecorView().getPaddingLeft(), topPadding,
                                                    dialog.getWindow().getDecorView().getPaddingRight(), dialog.getWindow().getDecorView().getPaddingBottom());
                                        }
                                    }
                                }

                                public void onFinish() {
                                }
                            }.start();
                        }
                    }, 200);
                }
            }
        });
        view.findViewById(R.id.textedit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = edit.getText().toString();
                //문자열 내부에 있는 '\'를 '원화'로 변경한다.
                if (str.contains("\\")) {
                    // For example, a\b becomes a￦b (the fullwidth won sign), and the converted
                    // text is also shown in the field.
                    str = str.replace("\\", "￦");
                    edit.setText(str);
                }
                // textListener must be set before Done is tapped.
                textListener.setResult(str);
                dismiss();
            }
        });
        dialog.setContentView(view);

        WindowManager.LayoutParams params;
        params = dialog.getWindow().getAttributes();
        // Anchors the dialog to the bottom of the screen with a light 20% dim behind it.
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called on every view destruction, even after Done, with the dialog as its argument.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, once the dialog's window exists, so the dialog spans the full width.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
