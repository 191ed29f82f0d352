/*
 * Shows an alert dialog with one text field for a search query, and keeps its OK button enabled
 * only while the trimmed text is non-empty. When OK is pressed, line breaks and tabs are removed
 * from the text, the result is trimmed and passed to the SearchQueryListener, and the keyboard is
 * hidden before dismissal. The fragment instance is retained across activity recreation, so the
 * inflated view, the field and the last valid query are reused when the dialog is rebuilt. The
 * static show method reuses any fragment already registered under TAG and only swaps its listener.
 * Keyboard timing comes from TFDialogFragment through getFocusableEditText.
 */
package com.fendavio.office.namager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.util.FileNameInputFilter;
import com.fendavio.office.namager.util.TextLengthFilter;
import com.tf.thinkdroid.common.util.DeviceUtils;

public class SearchDialogFragment extends TFDialogFragment implements DialogInterface.OnClickListener, TextWatcher {
    /**
     * Used both to show the fragment and to look it up, so showSearchDialogFragment finds an
     * instance that is already showing instead of adding a second one.
     */
    public static final String TAG = "SearchDialogFragment";

    /**
     * Set only when onCreateDialog bails out on a restore; once it is true, afterTextChanged no
     * longer validates.
     */
    private boolean mCreationSkipped = false;

    private EditText mEditText;
    /**
     * Survives retention; onCreateDialog detaches and reuses it, so text typed before recreation
     * is kept.
     */
    private View mDialogView;

    /**
     * Only available after the dialog is shown, so it stays null until onStart; checkValidation
     * tolerates that.
     */
    private transient Button mOkBtn;
    /**
     * Holds the last trimmed non-empty text seen by checkValidation, is overwritten with the
     * cleaned text on OK, and is cleared on Cancel; it seeds a freshly inflated field.
     */
    private String mQuery;
    private SearchQueryListener mListener;

    public SearchDialogFragment() {
        // Arms the base class's one-shot flag so the keyboard opens on the first start.
        mShowKeyboardOnResume = true;
    }

    /**
     * Trims the text and treats null or empty as invalid. An invalid value disables OK and leaves
     * mQuery unchanged. For example, "  abc " stores "abc" and enables OK, while "   " trims to ""
     * and disables it.
     */
    private void checkValidation(String str, boolean showKeyboard) {
        if (str != null) {
            str = str.trim();
        }

        boolean retValue = true;

        if (TextUtils.isEmpty(str)) {
            retValue = false;
        }

        if (retValue) {
            mQuery = str;
        }

        if (mOkBtn != null) {
            mOkBtn.setEnabled(retValue);
        }
    }

    /**
     * If a fragment with TAG already exists, it is not shown again; only its listener is replaced,
     * for example after the activity is recreated.
     */
    public static final void showSearchDialogFragment(Activity activity, SearchQueryListener listener) {
        FragmentManager fm = activity.getFragmentManager();
        SearchDialogFragment searchDialog = (SearchDialogFragment) fm.findFragmentByTag(TAG);

        if (searchDialog == null) {
            searchDialog = new SearchDialogFragment();
            searchDialog.setOnDismissSearchDialogListener(listener);
            try {
                searchDialog.show(fm, TAG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            searchDialog.setOnDismissSearchDialogListener(listener);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // from Fragment

    /*
     * ( non-Javadoc)
     * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

     //////////////////////////////////////////////////////////////////////////////////////////////
    // from DialogFragment

    /*
     * ( non-Javadoc)
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retention is what keeps mDialogView, mEditText, mQuery and mListener alive across a
        // configuration change.
        setRetainInstance(true);
    }

    /*
     * (non-Javadoc)
     * @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On API level 19 only, a restore from saved state dismisses the fragment at once and
        // returns null instead of a dialog. The flag set here stops the text watcher from
        // validating afterwards.
        if (savedInstanceState != null && Build.VERSION.SDK_INT == 19) {
            mCreationSkipped = true;
            dismiss();
            return null;
        }

        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.search_title);

        builder.setNegativeButton(R.string.cancel, this);
        builder.setPositiveButton(R.string.ok, this);

        // A retained view still belongs to the previous window, so it must be removed from its old
        // parent before setView. If anything fails, the view is dropped and a new one is inflated
        // below.
        if (mDialogView != null) {
            try {
                ViewGroup parent = (ViewGroup) mDialogView.getParent();
                if (parent != null) {
                    parent.removeView(mDialogView);
                }
                builder.setView(mDialogView);
            } catch (Exception e) {
                e.printStackTrace();
                mDialogView = null;
            }
        }

        if (mDialogView == null) {
            LayoutInflater factory = LayoutInflater.from(activity);
            View textEntryView = factory.inflate(R.layout.search_dialog, null);
            mEditText = (EditText) textEntryView.findViewById(R.id.enter_text);
            mEditText.setHint(R.string.msg_search_hint);
            mEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            // On Samsung devices this second setInputType call replaces the no-suggestions type
            // instead of adding to it, and a private IME option is passed.
            if (DeviceUtils.isSamsung()) {
                mEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                mEditText.setPrivateImeOptions("inputType=filename");
            }

            // setFilters replaces any filters declared in the layout; the length filter runs
            // before the file-name filter.
            InputFilter[] filters = new InputFilter[2];
            filters[0] = new TextLengthFilter(activity);
            filters[1] = new FileNameInputFilter(activity);
            mEditText.setFilters(filters);

            builder.setView(textEntryView);

            // Restores the last valid query with the cursor placed at its end.
            if (mQuery == null) {
                mEditText.setText("");
            } else {
                mEditText.setText(mQuery);
                mEditText.setSelection(mQuery.length());
            }

            mDialogView = textEntryView;
        }

        return builder.create();
    }

    /*
     * ( non-Javadoc)
     * @see android.app.DialogFragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

        // The positive button exists only once the dialog is showing, which is why it is fetched
        // here rather than in onCreateDialog.
        AlertDialog dlg = (AlertDialog) getDialog();
        if (dlg != null) {
            mOkBtn = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        }
        if (mEditText != null) {
            String text = mEditText.getText().toString();
            // Validates the current text first so the OK state matches restored text. The watcher
            // is added here and removed in onStop, so repeated starts never register it twice.
            checkValidation(text, false);
            mEditText.addTextChangedListener(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mEditText != null) {
            mEditText.removeTextChangedListener(this);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // OnClickListener

    /*
     * ( non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     * int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores clicks that arrive while the fragment is detached or not resumed.
        if (!isAdded() || !isResumed()) {
            return;
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Cleans the text before it is reported. For example, "a\tb\n " loses its tab and
            // newline to become "ab ", and trimming then gives "ab".
            mQuery = mEditText.getText().toString();
            mQuery = mQuery.replace("\n", "");
            mQuery = mQuery.replace("\r", "");
            mQuery = mQuery.replace("\t", "");
            mQuery = mQuery.trim();

            if (mListener != null) {
                mListener.onQuerySubmitted(mQuery);
            }

            // hide virtual keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard explicitly before dismissing so it does not stay open over the
            // activity.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0, null);

            dismiss();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Clearing the query means a field inflated later starts empty.
            mQuery = null;
            dismiss();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // TextWatcher

    /*
     * ( non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /*
     * ( non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /*
     * ( non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (!mCreationSkipped) {
                String name = null;
                // An empty editable leaves name as null, which checkValidation treats as invalid
                // and so disables OK.
                if (s != null && s.length() > 0) {
                    name = s.toString();
                    if (name == null || name.length() <= 0) {
                        name = null;
                    }
                }
                checkValidation(name, true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    public void setOnDismissSearchDialogListener(SearchQueryListener listener) {
        // The stored listener is called only when OK is pressed, and it receives the cleaned
        // query.
        mListener = listener;
    }

    /**
     * Gives the base class the field it uses for showing and hiding the keyboard; it is null until
     * onCreateDialog inflates the view.
     */
    @Override
    public EditText getFocusableEditText() {
        return mEditText;
    }
}
