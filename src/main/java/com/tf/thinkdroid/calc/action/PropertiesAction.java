/*
 * Opens a file properties screen for the open workbook, built by IntentHelper from the document's
 * path and name. The name falls back to the last path segment when the document context has none.
 * The action reports itself disabled for new documents.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentHelper;

import java.io.File;

public final class PropertiesAction extends CalcAction {
    public PropertiesAction(TFActivity activity, int actionID, ControlFactory controlFactory) {
        // The actionID argument is ignored; the action uses calc_menu_prop and is tied to the
        // factory's control number 6.
        super(activity, R.id.calc_menu_prop, new CalcControl[] { controlFactory.getControl(6) });
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcViewerActivity activity = getCalcActivity();
        
        DocumentContext context = DocumentContext.getDocumentContext(activity.getBook());
        String filePath = context.getFilePath();
        String fileName = context.getFileName();
        // fall back to the last path segment when no file name is known
        if(fileName == null && filePath != null && filePath.lastIndexOf('/') >= 0) {
        	// Takes the text after the last slash, e.g. "/sdcard/docs/budget.xlsx" gives
        	// "budget.xlsx".
        	fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        }
        
        // Requires filePath to be non-null, since new File(null) throws NullPointerException.
        Uri uri = Uri.fromFile(new File(filePath));

        // Without a file name nothing is started.
        if (uri != null && fileName != null) {
            Intent i = IntentHelper.createFilePropertiesIntent(uri, fileName, activity);
            activity.startActivity(i);
        }
    }

    /**
     * check whether the action is enable
     * 
     * @return true if enabled, false if disabled
     */
    @Override
    public final boolean isEnabled() {
    	boolean isEnable = super.isEnabled();
    	DocumentContext context = DocumentContext.getDocumentContext(getCalcActivity().getBook());
		// Both conditions must hold: the base class must enable the action and the document must
		// not be new.
		return isEnable && !context.isNewDocument();
    }
}
