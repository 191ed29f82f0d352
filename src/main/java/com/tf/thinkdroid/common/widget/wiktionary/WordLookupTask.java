package com.tf.thinkdroid.common.widget.wiktionary;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.estrong.office.document.editor.global.R;

/**
 * Looks up a word with the popup's content helper in the background,
 * shows progress until {@link #doInBackground} returns, then loads the
 * resulting definitions in html into the popup's web view on the
 * UI thread using loadDataWithBaseURL.
 */
public final class WordLookupTask extends AsyncTask {
    /** Word to look up; may be null. */
    private String word;
    private IDicContentHelper.Languages language;
    private final DictionaryPopup popup;
	final DictionaryPopup owner;
    
    public WordLookupTask(DictionaryPopup owner, DictionaryPopup popup, IDicContentHelper.Languages language, String word) {
        this.owner = owner;
        this.popup = popup;
        this.language = language;
        this.word = word;
    }
    
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the lookup, so the spinner shows while the request is in
        // flight.
        popup.progressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the UI thread; it must not touch views, only read the popup's fields.
        String definitions = fetchDefinition(); 
        return definitions;
    }
    
    @Override
    protected void onProgressUpdate(Object[] values) {}
    
    @Override
    protected void onPostExecute(Object result) {
        String definitions = (String) result;
        // A cancelled task skips onPostExecute, so the web view then keeps its previous content
        // and the spinner stays visible.
        popup.webView.loadDataWithBaseURL("wiktionary", definitions, "text/html", "utf-8", null);
        popup.progressBar.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Fetches the definitions html, or a message if the lookup fails.
     * Cancels the task if the popup is no longer focusable.
     */
    private String fetchDefinition() {
        Resources r = popup.context.getResources();
        String definitions = null;
        // A null word skips the lookup and falls through to the no-results message.
        if(word != null) {
            try {
                definitions = popup.contentHelper.getDefinitions(language, word);
            } catch (IDicContentHelper.ApiException e) {
                definitions = r.getString(R.string.msg_dictionary_invalid_response);
                Log.e("PopupDictionary", "Problem making wiktionary request", e);
            } catch (IDicContentHelper.ParseException e) {
                // A parse failure is shown as no results rather than as an invalid response.
                definitions = r.getString(R.string.msg_dictionary_no_results, word);
                Log.e("PopupDictionary", "Problem making wiktionary request", e);
            }
        }
        // Covers a null word and a helper that returns null, so onPostExecute never loads null.
        if (definitions == null) {
            definitions = r.getString(R.string.msg_dictionary_no_results, word);
        } 
        // When the popup is no longer focusable the task cancels itself, which stops the result
        // from being loaded.
        if(!popup.popupWindow.isFocusable()) {
            cancel(true);
        }
        return definitions;
    }
}
