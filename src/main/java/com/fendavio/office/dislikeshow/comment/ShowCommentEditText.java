package com.fendavio.office.dislikeshow.comment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.provider.CopyProvider;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.widget.TFCommonEditText;

public class ShowCommentEditText extends TFCommonEditText {
    private final static String     TAG             = "ShowCommentEditText";

    private int                     mode;
    private boolean                 needsEditableFactory = true;
    private boolean                 setupPending    = true;
    private CommentOffsetListener   modeChangeListener;
    boolean                         textChanged;

    private void initView() {
        setMode(1);
        if (this.setupPending) {
            this.setupPending = false;
        }

        if (this.needsEditableFactory) {
            setEditableFactory(new Editable.Factory() {
                @Override
                public Editable newEditable(CharSequence source) {
                    return new UnderlineStrippingBuilder(source);
                }
            });
            this.needsEditableFactory = false;
        }

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (isEditing() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                int state;
                int adjust;
                boolean keyboardHidden = false;
                boolean adjustPan;
                final Activity activity = (Activity) getContext();

                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                state = (attrs.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
                adjust = (attrs.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
                if (DebugFlags.isDebugEnabled()) {
                    Log.d("ShowCommentUtils", "[soft input] state: " + state + ", adjust: " + adjust);
                }

                if (((adjust & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) != 0) && ((adjust & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) != 0)) {
                    adjustPan = true;
                } else {
                    adjustPan = false;
                }

                if (!adjustPan) {
                    // the content view shrinks while the soft keyboard is on screen
                    View decorView = activity.getWindow().getDecorView();
                    View contentView = activity.findViewById(android.R.id.content);
                    int decorViewHeight = decorView.getHeight();
                    int contentViewHeight = contentView.getHeight();
                    if (decorViewHeight > 0 && contentViewHeight > 0) {
                        if (contentViewHeight < Math.round(decorViewHeight * 0.75)) {
                            keyboardHidden = true;
                        }
                    }
                }

                if (keyboardHidden) {
                    toggleSoftInput(false);
                } else {
                    setMode(1);
                }
            }

            return true;
        }

        return false;
    }

    private boolean toggleSoftInput(boolean show) {
        boolean isActive = false;

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (DebugFlags.isDebugEnabled()) {
                Log.d(TAG, "is active: " + imm.isActive(this));
            }

            if (show) {
                isActive = SoftInputUtils.showSoftInput(imm, this, 0, null);
            } else {
                isActive = imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }

        return isActive;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (android.R.id.paste == id && !setupPending) {
            final ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = null;
            if (clipboardHasText(clipboardManager)) {
                clip = clipboardManager.getPrimaryClip();
                ClipData paste = null;
                if (clip != null) {
                    CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                    StringBuilder sb = new StringBuilder();
                    int length = text.length();
                    for (int i = 0; i < length; i++) {
                        char ch = text.charAt(i);
                        if (DebugFlags.isDebugEnabled()) {
                            Log.d(TAG, "char: " + ch + "(0x" + Integer.toHexString(ch) + ")");
                        }

                        if (ch == '\u000B') {
                            sb.append('\n');
                        } else {
                            sb.append(ch);
                        }
                    }
                    text = sb;

                    paste = ClipData.newPlainText("TemporaryClipForPasteAction", text);
                }

                if (paste != null) {
                    clipboardManager.setPrimaryClip(paste);
                } else {
                    clip = null;
                }
            }

            boolean handled = super.onTextContextMenuItem(id);
            // restore the original clip after pasting the converted text
            if (clip != null) {
                clipboardManager.setPrimaryClip(clip);
            }
            return handled;
        }

        return super.onTextContextMenuItem(id);
    }

    public ShowCommentEditText(Context context) {
        this(context, null);
    }

    public ShowCommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShowCommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private boolean clipboardHasText(ClipboardManager clipboardManager) {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null) {
            return false;
        }

        Uri uri = clip.getItemAt(0).getUri();
        if (uri == null) {
            return false;
        }

        ContentResolver resolver = getContext().getContentResolver();
        if ("vnd.seltatec.cursor.item/vnd.tf.thinkdroid.copy".equals(resolver.getType(uri))) {
            Cursor cursor = resolver.query(uri, CopyProvider.projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String mime = cursor.getString(cursor.getColumnIndex("mime_type"));
                        if ("text".equals(mime)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }

        return false;
    }

    private boolean isFocusBlocked() {
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            if (vg.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                return true;
            } else {
                parent = vg.getParent();
            }
        }

        return false;
    }

    public final boolean isEditing() {
        return mode == 2;
    }

    public final void showSoftInputDelayed() {
        if (!toggleSoftInput(true)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleSoftInput(true);
                }
            }, 500L);
        }
    }

    @Override
    protected boolean getDefaultEditable() {
        return false;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return null;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (isEditing()) {
            if (DebugFlags.isDebugEnabled()) {
                Log.d(TAG, "CharSequence(type): " + text.getClass().getSimpleName() + ", length: " + text.length() + ", start: " + start + ", before: " + lengthBefore + ", after: " + lengthAfter);
            }

            this.textChanged = true;
        }
    }

    public void setMode(int newMode) {
        if (mode != newMode) {
            final int oldMode = this.mode;
            this.mode = newMode;

            ShowBaseMode stateMode = null;
            if (getContext() instanceof ShowActivity) {
                stateMode = ((ShowActivity) getContext()).getStateManager();
            }

            switch (newMode) {
            case 1:
                setKeyListener(null);
                setMovementMethod(null);
                toggleSoftInput(false);
                clearFocus();
                if (stateMode != null) {
                    stateMode.onHidden(true);
                }
                break;
            case 2:
                this.textChanged = false;
                setKeyListener(TextKeyListener.getInstance());
                setMovementMethod(ArrowKeyMovementMethod.getInstance());
                setFocusableInTouchMode(true);
                setSelection(getText().length());
                boolean takeFocused = requestFocus();
                if (DebugFlags.isDebugEnabled()) {
                    Log.d(TAG, "isFocusable: " + isFocusable() + ", visibility: " + getVisibility()
                            + ", is in touch mode: " + isInTouchMode() + ", is focusable in touch mode: "
                            + isFocusableInTouchMode() + ", is blocked: " + isFocusBlocked()
                            + ", takeFocused: " + takeFocused);
                }
                int inputType = getInputType();
                inputType |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                setInputType(inputType);
                showSoftInputDelayed();
                if (stateMode != null) {
                    stateMode.onHidden(false);
                }
                break;
            default:
                break;
            }

            if (this.modeChangeListener != null) {
                this.modeChangeListener.onPositionChanged(oldMode, newMode);
            }
        }

        if (DebugFlags.isDebugEnabled()) {
            Log.d(TAG, "Input Type: 0x" + Integer.toHexString(getInputType()) + ", IME Options: 0x" + Integer.toHexString(getImeOptions()));
        }
    }

    public void setOnModeChangeListener(CommentOffsetListener listener) {
        this.modeChangeListener = listener;
    }
}
