/*
 * Builds the password entry used by the protection popups: a single-line masked EditText inside a
 * vertical LinearLayout that consumes all touches on itself. Nothing exists until layout() runs,
 * so getView() and toString() depend on it having been called, and setSingleEnabled() does nothing
 * before then. The field's focus drives the CalcEditorActivity.inputEnabled flag, and both losing
 * focus and being detached from the window hide the soft keyboard and clear focus.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import android.content.Context;
import android.content.res.Resources;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ObservableItem;

/**
 * protection 관련 SPopup 에서 공통적으로 사용하는 비밀번호 입력 Item
 */
public final class PasswordInputItem extends ActionItem implements ObservableItem {

    // SPopup 내 좌측 여백 조정 Scale
    private int paddingScale = 0;

    /**
     * Root view returned by getView(); stays null until layout() builds it.
     */
    protected LinearLayout container;   // 비밀번호 입력 Item 의 Container
    protected Resources resources;

    /**
     * Holds the typed password that toString() returns; created in layout().
     */
    protected EditText passwordField; // 비밀번호 입력 EditText

    /**
     * Only stores the context and its Resources; the view tree is built later by layout().
     */
    public PasswordInputItem(Context context, int itemId) {
        super(context, -1);
        this.mContext = context;
        resources = mContext.getResources();
    }

    @Override
    public final View getView() {
        // Returns null if layout() has not run yet.
        return container;
    }

    @Override
    public final void layout() {
        int leftMargin = resources.getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_left_margin);
        int rightMargin = resources.getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_right_margin);
        int margin = resources.getDimensionPixelSize(R.dimen.sp_text_check_right_margin);

        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        container.setLayoutParams(layoutParams);
        // The left padding is leftMargin plus margin times paddingScale; with paddingScale at 0 it
        // is just leftMargin.
        container.setPadding(leftMargin + margin * paddingScale, 0, rightMargin, 0);
        container.setGravity(Gravity.CENTER_VERTICAL);

        passwordField = new EditText(mContext);

        ViewGroup.LayoutParams paramsProtectionEdit = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        passwordField.setLayoutParams(paramsProtectionEdit);
        // In right-to-left locales the text is right-aligned; otherwise it keeps the default
        // horizontal alignment and is only centered vertically.
        if (RtlUtil.isRtl(mContext)) {
            passwordField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            passwordField.setGravity(Gravity.CENTER_VERTICAL);
        }

        passwordField.setHint(resources.getString(R.string.calc_protection_password_virtual_text));
        passwordField.setSingleLine();
        // Shows each typed character as a mask while getText() still holds the plain text.
        passwordField.setTransformationMethod(new PasswordTransformationMethod());

        // Focus is requested before the field is attached to the container, so the focus listener
        // below is not yet registered when this call runs.
        passwordField.requestFocus();
        container.addView(passwordField);

        // Container 에 대한 터치 이벤트는 모두 소비한다
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }

                // The switch cases do nothing. Returning true for every action is what consumes
                // the touch, so touches on the container's empty area do not fall through to views
                // behind the popup.
                return true;
            }
        });

        // [View.OnAttachStateChangeListener] passwordField 가 Window 에서 Detach(해제) 되었을 때의 처리
        passwordField.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only a field that still has focus when it leaves the window hides the keyboard,
                // using the token of the window it is leaving.
                if (v.isFocused()) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    passwordField.clearFocus();
                }
            }
        });

        // [View.OnFocusChangeListener] passwordField 가 포커스 획득/해제 되었을 때의 처리
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Mirrors focus into the activity's inputEnabled flag. The cast requires the
            // constructor's Context to be a CalcEditorActivity, or a ClassCastException is thrown
            // on the first focus change.
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // SPopup 에서 키보드 입력 처리인 경우 inputEnabled 를 활성화
                ((CalcEditorActivity) mContext).inputEnabled = hasFocus;

                // On losing focus, hides the keyboard for this field's window and clears any focus
                // left on the field.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    passwordField.clearFocus();
                }
            }
        });
    }

    @Override
    public final void setSingleEnabled(boolean isEnabled) {
        // A null container means layout() has not run, so the call has no effect.
        if (container != null) {
            container.setEnabled(isEnabled);
            passwordField.setEnabled(isEnabled);

            if (isEnabled) {
                container.setAlpha(1f);
            } else {
                // Disabled state is shown by dimming the whole container to 45% opacity rather
                // than hiding it.
                container.setAlpha(0.45f);
            }
        }
    }

    @Override
    public final String toString() {
        // Returns the entered password as plain text; this throws a NullPointerException if
        // layout() has not created passwordField.
        return passwordField.getText().toString();
    }
}
