/*
 * Runs find and replace over the document through the native interface. find asks the engine for
 * the next or previous match from the selection. It then counts every match in the story text to
 * learn how many there are and how many lie before the selection, and hands both numbers to the
 * finder view on the UI thread. replace pastes over the current match and searches on, but only
 * after a search that found something. The listeners from getFinderViewAction feed the text, the
 * options and the step direction into the shared fields that find reads.
 */
package com.tf.thinkdroid.write.ni.action;

import android.view.MenuItem;
import android.widget.Toast;

import com.tf.ni.Range;
import com.tf.thinkdroid.common.widget.FinderKeywordChangeListener;
import com.tf.thinkdroid.common.widget.FinderNextListener;
import com.tf.thinkdroid.common.widget.FinderOptionsListener;
import com.tf.thinkdroid.common.widget.FinderPreviousListener;
import com.tf.thinkdroid.common.widget.FinderReplaceListener;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.Locale;

/**
 * Find and replace in the document: the search text and its options, and the listeners that the
 * find bar and the action bar's search field take by action id (9999054 the text, 9999005 next,
 * 9999006 previous, 9999055 replace, 9999058 the options). After each search the bar shows which
 * match of how many is selected.
 */
public class FindContext {
    /** Option ids of the find bar. */
    static final int OPTION_MATCH_CASE = 0;
    static final int OPTION_WHOLE_WORDS = 1;
    /** Directions of WriteInterface.find. */
    static final int FIND_PREVIOUS = 1;
    static final int FIND_NEXT = 2;

    final AbstractWriteActivity mWriteActivity;
    final WriteInterface mNi;
    Toast mToast;
    /**
     * Empty means no search: find returns at once until text is set, and onClose puts it back to
     * empty.
     */
    String mFindWhat = "";
    boolean mIsCaseSensitive;
    boolean mIsWholeWordsOnly;
    /**
     * Set while a search runs, so a find started from a listener during one is dropped rather than
     * nested.
     */
    boolean mInProgress;
    /**
     * Whether the last search found a match; replace does nothing while it is false.
     */
    private boolean mHasResult;

    public FindContext(AbstractWriteActivity activity, WriteInterface ni) {
        mWriteActivity = activity;
        mNi = ni;
    }

    /** Whether a search result is shown. */
    public boolean isEnabled() {
        return mHasResult;
    }

    public void clearResult() {
        mHasResult = false;
    }

    public void onClose() {
        clearResult();
        mFindWhat = "";
    }

    /** Searches from the selection and shows the outcome on the find bar. */
    void find(int direction) {
        // The non-empty check also keeps countMatches from looping forever, since indexOf of an
        // empty string matches at the same index again and again.
        if (mInProgress || mFindWhat == null || mFindWhat.length() == 0) {
            return;
        }
        mInProgress = true;
        try {
            int docId = mWriteActivity.getDocId();
            boolean found = mNi.find(docId, mFindWhat, mIsCaseSensitive, mIsWholeWordsOnly, direction);
            mHasResult = found;
            // No match gives zero of zero without reading the story text.
            int[] place = found ? countMatches(docId) : new int[]{0, 0};
            FinderView finderView = mWriteActivity.getWriteUIManager().getFinderView();
            if (finderView != null) {
                // runOnUiThread runs the update at once when already on the UI thread and posts it
                // otherwise; it gets the total first and the number of matches before the
                // selection second.
                mWriteActivity.runOnUiThread(new FindContext$1(this, place[0], place[1]));
            }
        } finally {
            // Cleared in finally, so an exception from the engine does not leave every later
            // search blocked.
            mInProgress = false;
        }
    }

    /** The number of matches in the story and the index of the selected one. */
    private int[] countMatches(int docId) {
        // The whole story is read on each successful search, so the cost grows with the document's
        // length.
        String text = mNi.getText(docId, 0, mNi.getStoryLength(docId));
        String what = mFindWhat;
        if (!mIsCaseSensitive) {
            // Both sides are lowered with Locale.ROOT so that case folding does not depend on the
            // device's language.
            text = text.toLowerCase(Locale.ROOT);
            what = what.toLowerCase(Locale.ROOT);
        }
        Range range = new Range();
        mNi.getRange(docId, range);
        int total = 0;
        int order = 0;
        // Matches don't overlap: the next search starts past the whole match, so "aa" in "aaaa"
        // counts 2. With "abc" in "abcabcabc" and the selection starting at 3, matches at 0, 3 and
        // 6 give total 3 and order 1.
        for (int at = text.indexOf(what); at >= 0; at = text.indexOf(what, at + what.length())) {
            if (at < range.mStart) {
                order++;
            }
            total++;
        }
        return new int[]{total, order};
    }

    /** Puts the replacement in place of the match and finds the next one. */
    void replace(String with) {
        if (!mHasResult) {
            return;
        }
        // Pastes over the engine's current selection, which a successful find leaves on the match.
        mNi.pasteContents(mWriteActivity.getDocType(), mWriteActivity.getDocId(), 1, with);
        // Searching on sets mHasResult again, so once no further match is found the next replace
        // does nothing.
        find(FIND_NEXT);
    }

    /**
     * Each call builds a new listener, and unknown ids give null. Changes to the text and the
     * options take effect only at the next search.
     */
    public Object getFinderViewAction(int actionId) {
        switch (actionId) {
            case 9999054:
                return new Keyword();
            case 9999005:
                return new Step(FIND_NEXT);
            case 9999006:
                return new Step(FIND_PREVIOUS);
            case 9999055:
                return new FinderReplaceListener() {
                    @Override
                    public void onReplace() {
                        FinderView finderView = mWriteActivity.getWriteUIManager().getFinderView();
                        // The replacement is read from the replace field when the button is
                        // pressed, not tracked as it changes.
                        replace(finderView.replaceEditText.getKeyword());
                    }
                };
            case 9999058:
                return new FinderOptionsListener() {
                    @Override
                    public void onChangeChecked(int id, boolean checked) {
                        // Ids other than the two options are ignored.
                        if (id == OPTION_MATCH_CASE) {
                            mIsCaseSensitive = checked;
                        } else if (id == OPTION_WHOLE_WORDS) {
                            mIsWholeWordsOnly = checked;
                        }
                    }
                };
            default:
                return null;
        }
    }

    /** Goes to the next or the previous match, from the menu or the find bar. */
    /** The search text, from the action bar's search field or the find bar's field. */
    final class Keyword extends FindContext$2 implements FinderKeywordChangeListener {
        Keyword() {
            super(FindContext.this);
        }

        @Override
        public void onKeywordChange(CharSequence keyword) {
            // Forwards to the superclass's onQueryTextChange; changes to the replacement text,
            // below, are ignored.
            onQueryTextChange(keyword.toString());
        }

        @Override
        public void onReplaceKeywordChange(CharSequence replaceKeyword) {
        }
    }

    final class Step implements MenuItem.OnMenuItemClickListener, FinderNextListener, FinderPreviousListener {
        /**
         * Fixed at creation: all three callbacks search this way, so a Step made with FIND_NEXT
         * goes forward even through onPrevious.
         */
        private final int direction;

        Step(int direction) {
            this.direction = direction;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            find(direction);
            // True marks the menu click as handled.
            return true;
        }

        @Override
        public void onNext() {
            find(direction);
        }

        @Override
        public void onPrevious() {
            find(direction);
        }
    }
}
