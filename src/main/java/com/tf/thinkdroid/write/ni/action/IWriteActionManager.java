/*
 * Carries out the word processor's actions by id from clicks, menu items or direct calls, and
 * gives out the find context, the finder listeners and the text-to-speech helper.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;



/**
 * Runs the word processor's actions by id (the viewer's 9999001-9999072, the editor's
 * 8888000-8888271), from clicks, menu items and code.
 */
public interface IWriteActionManager extends View.OnClickListener, MenuItem.OnMenuItemClickListener {
    void performAction(int actionId);

    /**
     * The tag carries the action's input, such as a page size in inches or a table position.
     */
    void performAction(int actionId, Object tag);

    FindContext getFindContext();

    Object getFinderViewAction(int actionId);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void sendOriginalDocument();

    void updateStatus(int what);

    TtsHelper getTtsHelper();
}
