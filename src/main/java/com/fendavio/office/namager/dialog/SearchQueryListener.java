/*
 * Declares a callback that receives the cleaned query text when the search is confirmed with OK.
 */
package com.fendavio.office.namager.dialog;

public interface SearchQueryListener {
    public void onQuerySubmitted(String query);
}
