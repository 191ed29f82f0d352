/*
 * Opens the file properties screen for the open document, building the intent from the document's
 * file path and name and marking it with a "SHOW_PROPERTIES_ACTION" extra.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Intent;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.util.IntentHelper;

import java.io.File;

/**
 * Shows the document properties
 * 
 */
public final class PropertiesAction extends ShowAction {

    /**
     * @param context 
     * The show activity
     */
    public PropertiesAction(ShowActivity context, int id) {
        super(context, R.id.show_action_properties);
    }

    @Override
    protected final Intent createIntent() {
        ShowActivity context = getShowActivity();
        // The path is turned into a File and then a file URI, so it must not be null, because the
        // File constructor throws NullPointerException on null.
        String path = DocumentContext.of(context.getDocument()).getFilePath();
        File url = new File(path);
        String fileName = DocumentContext.of(context.getDocument()).getFileName();
        Intent intent = IntentHelper.createFilePropertiesIntent(Uri.fromFile(url), fileName, context);
        intent.putExtra("SHOW_PROPERTIES_ACTION", true);
        return intent;
    }
}
