/*
 * Find bar action that also replaces the current match. doIt toggles the finder bar, creating it
 * on first use with this object as its listener, while onReplace swaps the matched text in the
 * text being edited and moves on to the next match through onNext. Each replacement runs as a
 * compound undo edit with the document's edit cache attached, updates the searcher's match range
 * and re-caches the slide's text so later searches see the new content.
 */
package com.fendavio.office.dislikeshow.action;

import android.util.Log;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.findreplace.SearchHandlerBase;
import com.fendavio.office.dislikeshow.findreplace.SlideSearchHelper;
import com.fendavio.office.dislikeshow.findreplace.TextSearcher;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.Selection;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextLayout;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.FinderReplaceListener;
import com.tf.thinkdroid.common.widget.FinderView;

/**
 * Find action that also handles replacing.
 */
public final class ReplaceAction extends FindAction implements FinderReplaceListener {

    public ReplaceAction(ShowActivity editor, int attrKey) {
        super(editor, R.id.show_action_findreplace);
    }

    @Override
    protected final void doIt(ActionExtras capture) {
        final ShowEditorActivity editorActivity = (ShowEditorActivity)getShowActivity();
        FinderView finder = editorActivity.getFinderView();
        // The finder view is created lazily and registers this action as its listener.
        if (finder == null) {
            finder = editorActivity.setupFinderView(this);
        }
        if (finder != null) {
            // Acts as a toggle: a visible bar is hidden and the top margin kept for it is
            // released.
            if (finder.getVisibility() == View.VISIBLE) {
                finder.setVisibility(View.GONE);
                editorActivity.setUiMargins(0,0,0,0);
            } else {
                finder.setReplaceVisible(false);
                // The top margin equals the finder bar height so the slide content starts below
                // the bar.
                editorActivity.setUiMargins(0, (int)editorActivity.getResources().getDimension(
                        R.dimen.show_finder_bar_height), 0, 0);
                finder.setMessageLayoutVisibility(View.GONE);
                this.prepareFinder();

                ShowEditorPresenter mgr = (ShowEditorPresenter)editorActivity
                                                               .getStateManager();
                // Text editing is left before searching, and the finder is asked to take focus.
                if (mgr.isEditing()) {
                    mgr.exitTextEditing();
                    finder.postFocusRequest();
                }
                // A keyword already set on the activity is filled in and searched at once instead
                // of waiting for user input.
                if(editorActivity.searchKeyword != null){
                    finder.setVisibility(View.VISIBLE, false);
                    finder.setFindKeywordText(editorActivity.searchKeyword);
                    this.onNext();
                } else {
                    finder.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.widget.FinderReplaceListener#onReplace()
     */
    @Override
    public final void onReplace() {
        // Nothing happens without a non-empty search string and a non-null replacement; an empty
        // replacement is allowed and deletes the match.
        if (searchText != null && searchText.length() != 0) {
            if (replaceText != null) {
                ShowEditorActivity editor = (ShowEditorActivity)getShowActivity();
                SearchHandlerBase fmgr = editor.getFindReplaceManager();
                ShowBaseMode mgr = getShowActivity().getStateManager();
                // Outside text editing there is no selected match to replace, so the search only
                // advances to the next match.
                if (mgr.isEditing()) {
                    EditableRootView rootView = (EditableRootView)mgr.getSelectableRootView();

                    DefaultStyledDocument doc = rootView.getDocument();
                    Selection sel = rootView.getSelection();
                    TextLayout layout = rootView.getTextLayout();
                    if (sel != null) {
                        TextSelection sel2 = sel.getTextSelection();
                        String selectedText = TextColorUtils.getText(doc, sel2.getStart(),
                                                                                 sel2.getEnd()
                                                                                         - sel2.getStart());
                        // An empty selection is skipped and the search moves on.
                        if (selectedText.length() > 0) {
                            sel2 = sel.getTextSelection();
                            // The replaced range runs from the mark offset to the dot offset; with
                            // mark 4, dot 9 and replacement "cat", five characters become three
                            // and the match range becomes 4 to 7.
                            int selStart = sel2.markOffset, selEnd = sel2.dotOffset;

                            ShowUndoManager2 manager = ((ShowEditorActivity)getShowActivity())
                                    .getUndoManager2();
                            try {
                                manager.createCompoundEdit();
                                // Set a document as a caching document
                                doc.attachEditCache(manager.shapeEdits);

                                String rptxt = replaceText.toString();
                                // The replacement goes through the attached cache so it is
                                // gathered into the shape edits of the compound edit.
                                doc.replace(selStart, selEnd - selStart, rptxt, layout);
                                int replaceEnd = selStart + rptxt.length();
                                // update the search range
                                TextSearcher txtIndex = fmgr.textIndex;
                                txtIndex.matchStart = selStart;
                                txtIndex.matchEnd = replaceEnd;

                                // The commit happens only on success; detaching the cache and
                                // ending the compound edit sit in finally, so a
                                // BadLocationException still leaves the document uncached and the
                                // compound edit closed.
                                manager.commitTextEdit();
                            } catch (BadLocationException e) {
                                e.printStackTrace();
                            } finally {
                                // Cancel a document as a normal type document
                                doc.detachEditCache(manager.shapeEdits);
                                manager.endCompoundEdit();
                            }
                            // if there is a replacement operation, The text need to be re-cached.
                            SlideSearchHelper slideSearchHelper = (SlideSearchHelper)editor
                                    .getFindReplaceManager();
                            // Re-caching by slide id keeps the searchable text in step with the
                            // edited document.
                            if (slideSearchHelper != null) {
                                slideSearchHelper.cacheSlideText(editor.getCurrentSlide().getSlideId());
                            }
                            // After a replacement the next match is selected, so repeated presses
                            // walk through successive matches.
                            onNext();
                        } else {
                            this.onNext();
                        }
                    }
                } else {
                    onNext();
                }

                Log.d("ReplaceAction", "onReplace:" + searchText + " " + replaceText);
            }
        }
    }
}
