package com.tf.thinkdroid.calc.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.TextboxData;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.text.TextRun;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.CalcControlListener;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.util.EditorUtils;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Base for editor actions; it registers itself as listener on every non-null control and enables
 * or disables its own action ID when any of them changes.
 */
public abstract class BaseEditorAction extends Action implements CalcControlListener {

	public CalcControl[] controls;
	
	/**
	 * Constructor
	 * 
	 * @param activity
	 *            the activity this action belongs to.
	 * @param actionID
	 *            the ID of this action
	 */
	public BaseEditorAction(TFActivity activity, int actionID) {
		this(activity, actionID, null);
	}
	
	/**
	 * Constructor
	 * 
	 * @param activity
	 *            the activity this action belongs to.
	 * @param actionID
	 *            the ID of this action
	 */
	public BaseEditorAction(TFActivity activity, int actionID, CalcControl[] controls) {
		super(activity, actionID);
		
		this.controls = controls;
		// Runs after the field is set, so a null array or null entries attach nothing and leave
		// the action enabled.
		attachControls();
	}

	/**
	 * Get the CalcEditorActivity owning this action.
	 * 
	 * @return the CalcEditorActivity owning this action
	 */
	public final CalcEditorActivity getEditorActivity() {
		return (CalcEditorActivity) super.getActivity();
	}

	public final void attachControls() {
		if (controls != null) {
			for (int i = 0; i < controls.length; i++) {
				if (controls[i] != null) {
					controls[i].addListener(this);
				}
			}
		}
	}
	
	public final void firePropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
		// The old value is never passed on; listeners see null as the old value whatever the
		// caller supplies.
		CVMutableEvent evt = CVMutableEvent.obtain(source, propertyName, null, newValue);
		((CalcEditorActivity) super.getActivity()).propertyChange(evt);
		// The event is recycled straight after dispatch, so listeners must not keep a reference to
		// it.
		evt.recycle();
	}

	@Override
	public void action(ActionExtras extras) {
		// The cast requires the owning activity to be a CalcEditorActivity; any other activity
		// throws ClassCastException here.
		CalcViewerActivity activity = (CalcEditorActivity) super.getActivity();
		activity.propertyChange(CVMutableEvent.obtain(this, "actionStart", null, null));
		// Exceptions from the action are logged and swallowed, and "actionEnd" is always sent in
		// finally, so every "actionStart" gets a matching end even on failure.
		try {
			super.action(extras);
		} catch (final Exception e) {
			ErrorLog.logError("Calc editor action failed !", e);
		} finally {
			activity.propertyChange(CVMutableEvent.obtain(this, "actionEnd", null, null));
		}
	}
	
	public final void refreshEditor() {
		EditorUtils.notifyEdited((CalcEditorActivity) super.getActivity());
	}
	
	/**
	 * Does nothing when extras is null, the key is absent or the stored value is not a Runnable.
	 */
	public static void runSaveCallback(ActionExtras extras) {
		Runnable r = null;
		if (extras != null) {
			final Object tmp = extras.get("thinkdroid.action.savecallback");
			if (tmp instanceof Runnable) {
				r = (Runnable) tmp;
			}
		}
		if (r != null) {
			r.run();
		}
	}
	
	/**
	 * Changes the format of the selected cells (change gets a copy of each cell's format) as one
	 * undo step, and tells the views; with shapes selected, their text's instead (change gets each
	 * run's font with the text's alignment).
	 */
	protected final void changeSelectionFormat(String name, java.util.function.Consumer<CellFormat> change) {
		CalcEditorActivity activity = getEditorActivity();
		EditorBookView view = activity.getBookView2();
		CalcSheet sheet = view.getSheetDoc();
		if (activity.getSelectedShapes() != null) {
			// one undo step, as the cells' change
			activity.getUndoHelper().startRecording();
			for (int i = 0; i < activity.getSelectedShapes().size(); i++)
				changeShapeText(activity.getSelectedShapes().get(i), change);
			activity.getUndoHelper().stopRecording(false);
			firePropertyChange(view, "shapeProperties", null, null);
			view.invalidateView();
			return;
		}
		SheetSelection selection = sheet.getSelection();
		view.beginEdit();
		GeneralCEdit edit = new GeneralCEdit(activity, name, sheet, selection.copy());
		edit.storeBefore();
		for (CellRange range : selection.getRanges())
			sheet.changeFormat(range, change);
		view.addUndoableEdit(edit);
		view.endEdit();
		firePropertyChange(sheet, "cellFormat", null, selection);
		refreshEditor();
	}

	/** Changes each run's font of the shape's text, and its alignment, as change a cell's format. */
	private void changeShapeText(IShape shape, java.util.function.Consumer<CellFormat> change) {
		if (!ShapeTypeUtil.canHoldText(shape))
			return;
		FontTable fonts = getEditorActivity().getBook().fonts;
		// a copy, so that the step keeps the text box as it was for Undo
		ClientTextbox text = shape.getClientTextbox() instanceof ClientTextbox ? ((ClientTextbox) shape.getClientTextbox()).copy() : new TextboxData();
		TextRun[] runs = text.runs != null ? text.runs : new TextRun[] { new TextRun(0, 0) };
		CellFormat format = new CellFormat();
		format.horizontalAlignment = (byte) text.horizontalAlignment;
		format.verticalAlignment = (byte) text.verticalAlignment;
		for (int i = 0; i < runs.length; i++) {
			format.font = ((FontFormat) fonts.get(runs[i].fontIndex)).copy();
			change.accept(format);
			runs[i] = new TextRun(runs[i].start, fonts.indexOf(format.font));
		}
		text.runs = runs;
		text.horizontalAlignment = format.horizontalAlignment;
		text.verticalAlignment = format.verticalAlignment;
		shape.setClientTextbox(text);
	}

	/**
	 * Decide whether this action should be enabled or not. The action is
	 * disabled as soon as one of the Controls provided through the constructor
	 * rejects its input, otherwise it is enabled.
	 */
	@Override
	public void updateActionState() {
		if (controls != null) {
			for (int i = 0; i < controls.length; i++) {
				if (controls[i] != null && !controls[i].isAvailable()) {
					((CalcEditorActivity) super.getActivity()).setActionEnabled(getActionID(), false);			
					// The first invalid control decides; the remaining ones are not checked.
					return;
				}
			}
		}
		((CalcEditorActivity) super.getActivity()).setActionEnabled(getActionID(), true);
	}
}
