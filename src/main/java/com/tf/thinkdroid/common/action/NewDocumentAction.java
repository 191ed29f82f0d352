/*
 * Lets the user pick a kind of new document (word, spreadsheet or presentation) from a list
 * dialog. When the current document is modified, the choice goes to the subclass and the activity
 * closes; otherwise an activity is started to create the file. Subclasses supply the modified
 * check and what putProperty stores, and module numbers 1, 2 and 3 link the list position to a
 * default file extension.
 */
package com.tf.thinkdroid.common.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.IntentHelper;

public abstract class NewDocumentAction extends Action
{
    public NewDocumentAction(final ActionFrameWorkActivity act, final int actId) {
        super(act, actId);
    }

    /**
     * Maps module 2 to docx, 1 to xlsx and 3 to pptx; any other value also gives docx.
     */
    public static String getModuleDefaultExtension(final int module) {
        switch (module) {
            case 2: {
                return "docx";
            }
            case 1: {
                return "xlsx";
            }
            case 3: {
                return "pptx";
            }
            default: {
                return "docx";
            }
        }
    }

    @Override
    protected void doIt(final ActionExtras ext) {
        this.showChooseModuleDlg();
    }

    public abstract boolean isDocumentModified();

    public abstract void putProperty(final int p0);

    /**
     * Passes the chosen module to putProperty before finishing, so the subclass receives the
     * choice before the activity closes.
     */
    protected void handleDocumentModified(final int documentType) {
        this.putProperty(documentType);
        this.getActivity().finish();
    }

    protected void showChooseModuleDlg() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());
        // Labels are looked up by resource name at run time, so strings named word, spreadsheet
        // and presentation must exist in the app package; their order fixes the list positions the
        // click handler maps.
        final CharSequence[] items = { this.getActivity().getString(this.getActivity().getResources().getIdentifier("word", "string", this.getActivity().getPackageName())), this.getActivity().getString(this.getActivity().getResources().getIdentifier("spreadsheet", "string", this.getActivity().getPackageName())), this.getActivity().getString(this.getActivity().getResources().getIdentifier("presentation", "string", this.getActivity().getPackageName())) };
        alertDialog.setTitle(R.string.file_creation);
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int item) {
                // list position to module type: word -> 2, spreadsheet -> 1, presentation -> 3
                int module = 2;
                // Position 0, or any position not listed, keeps the word module 2.
                switch (item) {
                    case 1: {
                        module = 1;
                        break;
                    }
                    case 2: {
                        module = 3;
                        break;
                    }
                }
                final int module2 = module;
                if (NewDocumentAction.this.isDocumentModified()) {
                    NewDocumentAction.this.handleDocumentModified(module2);
                }
                else {
                    // E.g. tapping spreadsheet gives module 1, so the new-file intent asks for
                    // xlsx; after starting it, this activity finishes.
                    final Intent newFileIntent = IntentHelper.createNewFileIntent(NewDocumentAction.this.getActivity(), module2, getModuleDefaultExtension(module2));
                    IntentHelper.resolveFileNameFromContext(NewDocumentAction.this.getActivity(), newFileIntent);
                    IntentHelper.startActivityChecked(NewDocumentAction.this.getActivity(), newFileIntent);
                    NewDocumentAction.this.getActivity().finish();
                }
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
