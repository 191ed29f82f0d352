/*
 * A one-line chart title editor row: a left spacer whose width comes from a resource, an EditText
 * in the middle, and a confirm ImageButton on the right. setText loads a committed value, clears
 * focus and disables the button, and typing while the field is focused enables it again. Clicking
 * the button compares the field with the last committed text and, if they differ, passes the new
 * string and the constructor's depth to the parent ChartTitleBarView. Focus changes of the field
 * go to an optional outside listener, and detaching the field hides the soft keyboard.
 */
package com.tf.thinkdroid.calcchart.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;

public class ChartTitleEditView extends RelativeLayout {
    EditText editText;
    ImageButton okButton;
    View.OnFocusChangeListener textFocusChangeListener;
    /**
     * Last value committed through setText, starting empty; the OK click compares against it to
     * skip unchanged commits.
     */
    String text;

    // Hides the soft keyboard shown for the given view and drops the edit field's focus
    private void hideSoftInput(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
        this.editText.clearFocus();
    }

    public ChartTitleEditView(Context context, final int depth) {
        super(context);
        this.text = "";

        final Resources res = context.getResources();

        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setGravity(Gravity.CENTER_VERTICAL);

        final View depthIndentView = new View(context);
        depthIndentView.setId(R.id.chart_ui_title_edit_view_indent);

        this.editText = new EditText(context);
        this.editText.setGravity(Gravity.CENTER_VERTICAL);
        this.editText.setTextColor(res.getColor(R.color.chart_title_edit_text_color));
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                res.getInteger(R.integer.chart_title_edit_text_size));
        this.editText.setSingleLine();
        this.editText.addTextChangedListener(new TextWatcher() {
            // While the field is focused, any edit enables OK; when it is unfocused and the
            // committed text is non-empty, OK is disabled; unfocused with empty committed text
            // leaves the button as it was.
            private void onTextResult() {
                if (ChartTitleEditView.this.editText.isFocused()) {
                    ChartTitleEditView.this.setOkButtonEnabled(true);
                } else
                    if (!TextUtils.isEmpty(ChartTitleEditView.this.text)) {
                        ChartTitleEditView.this.setOkButtonEnabled(false);
                    }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                onTextResult();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        this.editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View view) {
            }

            // Hiding the keyboard here keeps the soft input from staying open after the field
            // leaves the window.
            public void onViewDetachedFromWindow(View view) {
                ChartTitleEditView.this.hideSoftInput(view);
            }
        });
        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (ChartTitleEditView.this.textFocusChangeListener != null) {
                    ChartTitleEditView.this.textFocusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        });

        this.okButton = new ImageButton(context);
        this.okButton.setBackgroundResource(R.drawable.sp_calc_btn_chart_title_edit_ok);
        this.okButton.setImageResource(R.drawable.sp_submenu_btn_confirm);
        this.okButton.setId(R.id.chart_ui_title_edit_view_ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String charSequence = ChartTitleEditView.this.editText.getText().toString();
                // For example, committed "Sales" and field "Sales" returns at once without
                // touching the button state.
                if (ChartTitleEditView.this.text.equals(charSequence)) {
                    return;
                } else {
                    // Focus is cleared first, so the focus listener sees hasFocus false before the
                    // parent is notified.
                    ChartTitleEditView.this.editText.clearFocus();
                    // The parent must be a ChartTitleBarView, or this cast throws.
                    final ChartTitleBarView chartTitleBarView = (ChartTitleBarView) ChartTitleEditView.this.getParent();
                    final int i = depth;
                    chartTitleBarView.performChartTitleEditOKClicked(i, charSequence);
                    // this.text is not updated here; it changes only through setText.
                    ChartTitleEditView.this.setOkButtonEnabled(false);
                }
            }
        });

        // The height of -1 is MATCH_PARENT; the width comes from a fixed resource, and depth is
        // only passed on at commit, not used for sizing.
        LayoutParams depthIndentViewLayoutParams = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.sp_depth_content_indentation_level_width), -1);
        depthIndentViewLayoutParams.addRule(ALIGN_PARENT_LEFT);
        this.addView(depthIndentView, depthIndentViewLayoutParams);

        // The ids set earlier are what RIGHT_OF and LEFT_OF refer to, so the field stretches
        // between the spacer and the button.
        LayoutParams editTextLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        editTextLayoutParams.addRule(RIGHT_OF, depthIndentView.getId());
        editTextLayoutParams.addRule(LEFT_OF, this.okButton.getId());
        editTextLayoutParams.addRule(CENTER_VERTICAL);
        this.addView(this.editText, editTextLayoutParams);

        RelativeLayout.LayoutParams okButtonLayoutParams = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.chart_title_edit_ok_width), res.getDimensionPixelSize(R.dimen.chart_title_edit_ok_height));
        okButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        okButtonLayoutParams.addRule(CENTER_VERTICAL);
        okButtonLayoutParams.leftMargin = res.getDimensionPixelSize(R.dimen.chart_title_edit_ok_left_margin);
        okButtonLayoutParams.rightMargin = res.getDimensionPixelSize(R.dimen.chart_title_edit_ok_right_margin);
        this.addView(this.okButton, okButtonLayoutParams);
    }

    /**
     * Keeps the button's enabled state and its alpha in step.
     */
    final void setOkButtonEnabled(final boolean enabled) {
        this.okButton.setEnabled(enabled);
        applyEnabledAlpha(this.okButton, enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.editText.setEnabled(enabled);
        // The button is enabled directly, not through setOkButtonEnabled, so setEnabled(true)
        // makes OK clickable even when the text is unchanged; dimming applies to the whole row
        // instead.
        this.okButton.setEnabled(enabled);

        applyEnabledAlpha(this, enabled);
    }

    public void setText(String text) {
        // Setting the field fires the watcher while the field may still be focused, which can
        // enable OK; the later clearFocus and setOkButtonEnabled(false) leave it disabled.
        // this.text is assigned after this call, so the watcher still sees the old committed
        // value.
        this.editText.setText(text);

        if (editText.isFocused()) {
            editText.clearFocus();
        }

        this.text = text;

        // Disable ok button
        this.setOkButtonEnabled(false);
    }

    public void setTextFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.textFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Full opacity when enabled, 0.45 when disabled.
     */
    private static void applyEnabledAlpha(final View view, final boolean enabled) {
        if (enabled) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.45f);
        }
    }

}
