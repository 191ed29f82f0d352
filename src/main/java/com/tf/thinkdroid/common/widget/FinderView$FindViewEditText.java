/*
 * Builds one search input row: a single-line text field with a clear button laid over its end,
 * inside a relative layout, styled from the owning finder view's resources, colors and item
 * height. The IME Done action hides the keyboard and drops focus. Each focus change updates the
 * owner's editFocused flag, notifies the owner's focus listener and may hide the keyboard,
 * depending on which of the owner's find and replace fields still holds focus. The remaining
 * methods forward text, hint, key listener and extract-UI settings to the inner field. The
 * constructor reads the owner's resources, itemHeight, textColor, hintColor and longClickListener,
 * so the owner must set these before building a row.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;

public final class FinderView$FindViewEditText extends RTLSupportLinearLayout {
  final FinderView owner;
  private ImageButton closeButton;
  /**
   * Width kept free at the field's end for the clear button: the icon's intrinsic width plus the
   * button's right margin.
   */
  private int closeButtonSpace;
  /**
   * Package-visible because the owner's clearFocus reaches the inner field directly.
   */
  TFCommonEditText editText;
  
  public FinderView$FindViewEditText(FinderView view, Context context) {
    super(context);
    this.owner = view;
    RelativeLayout relativeLayout = new RelativeLayout(context);
    relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    this.editText = new TFCommonEditText(context);

    LinearLayout.LayoutParams editTextlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.owner.itemHeight);
    // setMarginStart and setMarginEnd exist only from API 17; older platforms get the same value
    // as fixed left and right margins.
    if(Build.VERSION.SDK_INT >= 17) {
      editTextlayoutParams.setMarginStart(this.owner.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin));
      editTextlayoutParams.setMarginEnd(this.owner.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin));
    } else {
      editTextlayoutParams.setMargins(this.owner.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin), 0, this.owner.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin), 0);
    }

    editText.setLayoutParams(editTextlayoutParams);
    editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    editText.setSingleLine();
    editText.setMaxLines(1);
    editText.setEllipsize(TextUtils.TruncateAt.END);
    // Text typed or pasted beyond 1024 characters is cut off by this filter.
    InputFilter[] inputFilters = { new InputFilter.LengthFilter(1024) };
    editText.setFilters(inputFilters);
    ViewUtils.setupEditText(context, this.editText);
    // ORs Done into the IME options left by setupEditText instead of replacing them.
    editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_ACTION_DONE);
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Done hides the keyboard, clears focus and consumes the event; any other action returns
        // false so default handling proceeds.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          InputMethodManager inputMethodManager = (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
          inputMethodManager.hideSoftInputFromWindow(FinderView$FindViewEditText.this.editText.getWindowToken(), 0);
          // Clearing focus triggers the focus listener below, which updates the owner's
          // editFocused flag.
          FinderView$FindViewEditText.this.editText.clearFocus();
          return true;
        } else {
          return false;
        }
      }
    });

    if(RtlUtil.isRtl(context)) {
      editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    editText.setTextSize(owner.resources.getInteger(R.integer.fs_findview_text_size));
    editText.setTextColor(owner.textColor);
    editText.setHintTextColor(owner.hintColor);
    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public final void onFocusChange(View changedView, boolean gotFocus) {
        // Both rows write the same owner flag, so it holds whatever the most recent focus event
        // from either field reported.
        owner.editFocused = gotFocus;

        if(owner.editTextFocusListener != null) owner.editTextFocusListener.onFocusChanged(gotFocus);

        // Hide the keyboard once neither search field keeps the focus.
        InputMethodManager inputMethodManager = (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The owner assigns findEditText only after this constructor returns, so focus events that
        // arrive before then are ignored.
        if (owner.findEditText == null) {
          return;
        }

        // With no replace row, the keyboard is hidden when the find row lacks focus or this field
        // lost it. With both rows present, it is also hidden when this field lost focus while
        // either the find row or the replace row lacks focus.
        if (owner.replaceEditText == null) {
          if (!owner.findEditText.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
          } else if (!gotFocus) {
            inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
          }
        } else if (!owner.findEditText.hasFocus() && !owner.replaceEditText.hasFocus()) {
          inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        } else if (!gotFocus && !owner.findEditText.hasFocus()) {
          inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        } else if (!gotFocus && !owner.replaceEditText.hasFocus()) {
          inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
      }
    });

    relativeLayout.addView(this.editText);
    Drawable closeImage = context.getResources().getDrawable(R.drawable.fs_insertbar_delete);
    // For example, a 24 px icon with an 8 px margin reserves 32 px.
    this.closeButtonSpace = closeImage.getIntrinsicWidth() + this.owner.resources.getDimensionPixelSize(R.dimen.fs_findview_closebutton_right_margin);
    this.closeButton = new ImageButton(context);
    FrameLayout.LayoutParams imageButtonLayoutParams = new FrameLayout.LayoutParams(owner.resources.getDimensionPixelSize(R.dimen.fs_findview_closebutton_size), owner.resources.getDimensionPixelSize(R.dimen.fs_findview_closebutton_size), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    this.closeButton.setLayoutParams(imageButtonLayoutParams);
    this.closeButton.setBackgroundResource(R.drawable.fs_btn_bg);
    this.closeButton.setImageDrawable(closeImage);
    this.closeButton.setContentDescription(owner.resources.getString(R.string.finderview_clear));
    // Shares the owner's long-click listener, which shows this content description as a tooltip.
    this.closeButton.setOnLongClickListener(owner.longClickListener);
    // Keeps the button out of focus handling, so it does not take focus from the text field.
    this.closeButton.setFocusable(false);
    this.closeButton.setOnClickListener(new FinderView$FindViewEditText$3(this, owner));

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Pins the button to the right edge, centred vertically, so it sits over the end of the text
    // field.
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    layoutParams.rightMargin = this.owner.resources.getDimensionPixelSize(R.dimen.fs_findview_closebutton_right_margin);
    relativeLayout.addView(this.closeButton, layoutParams);

    // Uses closeButtonSpace as the right padding so typed text stops before the button instead of
    // running under it.
    this.editText.setPadding(this.owner.resources.getDimensionPixelSize(R.dimen.fs_findview_edittext_left_padding), 0, this.closeButtonSpace, 0);
    addView(relativeLayout);
  }

  public final void setDisableExtractUI(boolean disable) {
    editText.setDisableExtractUI(disable);
  }
  
  @Override
  public final void setOnKeyListener(View.OnKeyListener keyListener) {
    editText.setOnKeyListener(keyListener);
  }
  
  public final void setHint(CharSequence hint) {
    editText.setHint(hint);
  }
  
  public final void setText(CharSequence keyword) {
    editText.setText(keyword);
  }
  
  public final void addTextWatcher(TextWatcher textWatcher) {
    editText.addTextChangedListener(textWatcher);
  }
  
  public final String getKeyword() {
    // Returns an empty string when nothing has been typed.
    return editText.getText().toString();
  }
  
  public final void clearText() {
    // Clears the Editable in place, so registered TextWatchers are notified of the change.
    editText.getText().clear();
  }
  
  public final void setCloseButtonAlpha(boolean enabled) {
    // When disabled, the button is drawn at 40% opacity and ignores clicks; when enabled, it is
    // fully opaque.
    if (enabled) {
      closeButton.setAlpha(1.0F);
    } else {
      closeButton.setAlpha(0.4F);
    }
    
    closeButton.setEnabled(enabled);
  }
  
  public final void setFocusOnEditText() {
    // Focus is requested before the keyboard is asked for, so the keyboard targets this field.
    editText.requestFocus();
    showSoftInput();
  }
  
  public final void showSoftInput() {
    InputMethodManager inputMethodManager = (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    SoftInputUtils.showSoftInput(inputMethodManager, editText, 0, null);
  }
  
  public boolean enabledFlag = false;
}
