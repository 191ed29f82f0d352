package com.tf.thinkdroid.calc;

import android.util.Log;
import android.view.KeyEvent;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.KeyEventHandler;

/**
 * A key handler of the Viewer.
 */
public final class MenuKeyHandler extends KeyEventHandler {

    /**
     * Constructor.
     * 
     * @param host the activity which will handle the event.
     */
    public MenuKeyHandler(CalcViewerActivity host) {
        super(host);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DebugFlags.isEnabled()) {
            Log.d("Calcdroid", "onKeyDown: event=" + event);
        }

        boolean handled = false;
        // the search key opens the find bar
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Only the first key-down event opens the find bar; auto-repeat events while the key
            // is held are not handled.
            if (event.getRepeatCount() == 0) {
                ((CalcViewerActivity) host).runAction(R.id.calc_menu_find, (ActionExtras) null);
                handled = true;
            }
        }

        // False lets keys other than search, and search repeats, go on to other handlers.
        return handled;
    }
}
