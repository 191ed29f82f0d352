/*
 * Offers the earlier search queries in a popup list under the search field; tapping one puts it
 * into the SearchView and submits it. addQuery keeps the list newest first without repeats, and
 * showBelow opens the popup only when there is something to show. The showing flag is this class's
 * own record, set by showBelow and cleared by a tap, and it is what isHidden reports.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;

/** The earlier searches, offered below the search field; a tap searches one again. */
public class AutoCompletePopup {
    private final PopupWindow popup;
    private final ArrayAdapter<String> queries;
    /**
     * Not read from the popup window; dismiss leaves it as it is.
     */
    private boolean showing;

    public AutoCompletePopup(Context context, final SearchView searchView) {
        queries = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(queries);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passing true submits the query, so the search runs straight away.
                searchView.setQuery(queries.getItem(position), true);
                setShowing(false);
                dismiss();
            }
        });
        // The last argument makes the popup not focusable, so the search field keeps focus and key
        // input while the list is open.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    public boolean isHidden() {
        return !showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void dismiss() {
        popup.dismiss();
    }

    /** Keeps the query first in the list, once. */
    void addQuery(String query) {
        // Removing first means a repeated query moves to the top instead of appearing twice;
        // example: the list b, a with a added becomes a, b.
        queries.remove(query);
        queries.insert(query, 0);
    }

    void showBelow(View anchor) {
        // Nothing is shown with an empty list, or before the anchor is attached to a window, since
        // a popup needs the anchor's window token.
        if (queries.getCount() > 0 && anchor.getWindowToken() != null) {
            popup.showAsDropDown(anchor);
            showing = true;
        }
    }
}
