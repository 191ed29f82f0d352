/*
 * Exports the workbook as PDF in two passes through doIt. On the first call, with no result intent
 * and no result code, it commits any pending cell or shape text edit, picks a default folder and
 * launches a save-as picker. If the book has a password, a confirmation dialog comes first. When
 * the picker returns RESULT_OK with its intent, SaveController saves to the chosen path. For a
 * board save, it also starts a service carrying both the picker's and the activity's extras. A
 * cancelled result skips both passes.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.common.framework.context.DocumentContext;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.action.SaveController;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;

public final class SaveAsPdfAction extends com.tf.thinkdroid.calc.edit.TitledEditorAction {

    /**
     * Extra keys: the first marks the launched intent as save-as, the second carries the exit flag
     * through from the caller.
     */
    private static String saveAsExtraKey = "calc.action.save.saveas";
    private static String exitExtraKey = "calc.action.save.exit";

	@Override
    protected final void doIt(final ActionExtras extras) {
	    CalcEditorActivity activity = getEditorActivity();

        Intent i = getExtraIntent(extras);
        Integer result = getExtraResultCode(extras);

        // result is null on the first pass; any value other than RESULT_CANCELED continues.
        if (result == null || result != TFActivity.RESULT_CANCELED) {
            boolean readOnly;
            boolean lostPassword = false;
            boolean newFile = false;

            readOnly = DocumentContext.getContext(activity.getBook()).isReadOnly();
            // Any non-null password sets lostPassword, which routes the launch through a warning
            // dialog further down.
            if (DocumentContext.getContext(activity.getBook()).getPassword() != null) {
                lostPassword = true;
            }
            newFile = DocumentContext.getContext(activity.getBook()).isNewFile();
            
            // Only a call with neither an intent nor a result is a fresh request. Otherwise the
            // else branch acts only when both are present and the result is RESULT_OK.
            if (i == null && result == null) { // Call save action
                if (activity.isCellEditFocused()) {
                    String inputString = activity.getEditText().getText().toString();
                    if (inputString != null && inputString.length() > 0) {
                        // Check if the string is formula
                        if (inputString.charAt(0) == '=') {
                            try {
                            	com.tf.calc.doc.formula.calculation.Calculator.check(inputString.substring(1));
                            } catch (FormulaException formulaException) {
                                activity.showErrorMessage(activity.getResources().getString(
                                        R.string.calc_msg_formula_invalid));
                                return;
                            }
                        }
                    }

                    // Commits the typed cell value through the input-cell-data action with
                    // keepFocus false, so the saved book includes it.
                    ActionExtras saveInput = new ActionExtras(2);
                    saveInput.put("keepFocus", false);
                    activity.getAction(R.id.calc_act_input_cell_data).action(saveInput);
                }

                if (activity.isShapeEditVisible()) {
                    activity.commitShapeTextEdit();
                }

                String folder = DocumentContext.getContext(getEditorActivity().getBook()).getFilePath();
                // Read-only and new documents default to the external root's documents folder plus
                // the file name. An existing file keeps its own path unless that path lies under
                // the cache base dir or the app cache dir, in which case it is redirected the same
                // way.
                if (readOnly || newFile) { // if readonly, save as is first
                    // choice

                    folder = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName() + "/"
                            + DocumentContext.getContext(getEditorActivity().getBook()).getFileName();
                } else {
                    if (folder.startsWith(FileUtils.getCacheBaseDir())
                            || folder.startsWith(activity.getCacheDir().getAbsolutePath())) {
                        folder = FileUtils.getExternalRoot()
                        + FileUtils.getDocumentsFolderName() + "/"
                        + DocumentContext.getContext(getEditorActivity().getBook()).getFileName();
                    }
                }

                // Builds a pdf save-as intent named after the document, flags it as save-as, and
                // copies the caller's exit extra, which defaults to false.
                Intent autoSaveIntent = IntentHelper.createSaveAsIntentFull(folder, "pdf", getEditorActivity(), 1, -1, DocumentContext.getContext(getEditorActivity().getBook()).getFileName());
                autoSaveIntent.putExtra(saveAsExtraKey, true);
                boolean exit = false;
                if (extras != null && extras.has(exitExtraKey)) {
                    exit = (Boolean) extras.get(exitExtraKey);
                }
                autoSaveIntent.putExtra(exitExtraKey, exit);

                if (lostPassword) {
                    String message = activity.getString(R.string.msg_lost_password);
                    CalcViewerActivity bookView = getEditorActivity();
                    AlertDialog msgDlg = new AlertDialog.Builder(bookView).create();
                    msgDlg.setMessage(message);
                    DialogInterface.OnClickListener clickListener = null;
                    if (autoSaveIntent != null) {
                        clickListener = new SaveAsPdfClickListener(this, bookView, autoSaveIntent);
                    }

                    msgDlg.setButton(DialogInterface.BUTTON_POSITIVE, bookView
                            .getString(R.string.ok), clickListener);
                    msgDlg.setButton(DialogInterface.BUTTON_NEGATIVE, bookView.getString(R.string.cancel),
                            (DialogInterface.OnClickListener) null);
                    msgDlg.show();
                } else {
                    // Without a password, the picker starts directly, with the action id as the
                    // request code, the same one the dialog listener uses.
                    IntentHelper.startActivityForResultSafely(activity, autoSaveIntent, getActionID());
                }
            } else {
                if (i != null && result != null && result == TFActivity.RESULT_OK) {

                    String path = i.getStringExtra("selected_dir");
                    boolean isBoard = i.getBooleanExtra("is_save_to_board", false);
                    // For a board save, the title comes from saveas_new_name; otherwise the title
                    // is the selected directory string itself.
                    String title = isBoard ? i.getStringExtra("saveas_new_name") : path;

                    i.getBooleanExtra(exitExtraKey, false);
                    CalcEditorActivity editorActivity = getEditorActivity();
                    SaveController shareData =
                        new SaveController(editorActivity);	
                    // openAfterSave is set before saveFile is called.
                    shareData.openAfterSave = true;
                    shareData.saveFile(path, title);
					if(isBoard)
					{
					   Intent saveToBoard = new Intent();
					   // Outside debug builds, the board intent is restricted to this app's
					   // package.
					   if(!DebugFlags.isDebug()) saveToBoard.setPackage(activity.getPackageName());
					   saveToBoard.setAction("com.tf.intent.action.ADDTO_BOARD");
					   saveToBoard.putExtras(i);
					   // putExtras is applied to the picker's extras first and the activity
					   // intent's extras second, so on a duplicate key the activity intent's value
					   // wins.
					   saveToBoard.putExtras(getEditorActivity().getIntent());
					   activity.startService(saveToBoard);						   
					}
                }
            }
        }
	}

	public SaveAsPdfAction(TFActivity tfactivity, int r_menu_save_as_pdf, int controlFactory, ControlFactory controlfactory) {
        // The three int parameters are ignored; the id and title come from resources, and controls
        // 0, 1, 7 and 38 come from the factory.
        super(
                tfactivity,
                R.id.calc_menu_save_as_pdf,
                R.string.save_as_pdf,
                new CalcControl[] {
                		controlfactory.getControl(0),
                		controlfactory.getControl(1),
                		controlfactory.getControl(7),
                		controlfactory.getControl(38)});
	}
}
