/*
 * Runs the contextual action bar that CalcViewerActivity shows for a cell or shape selection.
 * Creating the mode inflates the menu, hides copy and freeze when shapes are selected, and titles
 * the freeze item by the active sheet's frozen state. Each handled click runs the matching
 * activity action and ends the mode through activity.actionMode, so that field must hold the
 * running mode. Destroying the mode hides the cell selection, clears the shape tracker target and
 * nulls activity.actionMode.
 */
package com.tf.thinkdroid.calc;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

final class ActionModeCallback implements ActionMode.Callback {
	protected final CalcViewerActivity activity;

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		// Selection mode is switched off only when cells were being picked, so ending a shape mode
		// fires no selectionMode event.
		activity.fullScreener.setActionModeShown(false);
		if (activity.bookView.selectingCells) {
			activity.propertyChange(CVMutableEvent.create(this, "selectionMode", null, Boolean.FALSE));
		}

		activity.bookView.fireCellSelectionVisible(false);
		activity.getBookView().setShapeTrackerTarget(null);
		// Clearing actionMode comes before updateFreezeMenu, so the freeze menu is refreshed with
		// no mode running.
		activity.actionMode = null;
		activity.updateFreezeMenu();
	}

	public ActionModeCallback(CalcViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() == R.id.calc_actionmode_copy) {
			activity.getAction(R.id.calc_act_copy_to_clipboard).action(null);
			// The mode is finished through the activity's field rather than the mode argument;
			// both are expected to be the same running mode.
			activity.actionMode.finish();
			
		} else if (item.getItemId() == R.id.calc_actionmode_share) {

			ShapeList shapeRange = activity.getShapeRange();
			// Sharing picks one target: selected shapes first, then the whole sheet if the
			// selection covers it, otherwise the selected cells.
			if (shapeRange != null && shapeRange.getCount() > 0) {
				activity.getAction(R.id.calc_act_shared_shape).action(null);
			} else {
				CVSheet sheet = activity.getBook().getActiveSheet();
				if (sheet.getSelection().isWholeSheet(sheet)) {
					activity.getAction(R.id.calc_act_shared_sheet).action(null);
				} else {
					activity.getAction(R.id.calc_act_shared_cell).action(null);
				}
			}
			
			// hide action mode
			activity.actionMode.finish();
		}else {
			if(item.getItemId() == R.id.calc_actionmode_freeze){
				activity.getAction(R.id.calc_act_freeze_panes).action(null);
				activity.actionMode.finish();
			}
			// Freeze is handled but still returns false, as does any unknown item id; only copy
			// and share report the click as consumed.
			return false;
		}
		return true;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		activity.fullScreener.setActionModeShown(true);
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.calc_actionmode, menu);

		/*
		 * Copy to clipboard not supported for shapes
		 */
		if (activity.getShapeRange() != null && activity.getShapeRange().getCount() != 0) {
			// Shapes hide the cell selection and both the copy and freeze items; otherwise both
			// items are made visible again.
			activity.bookView.fireCellSelectionVisible(false);
			menu.findItem(R.id.calc_actionmode_copy).setVisible(false);
			menu.findItem(R.id.calc_actionmode_freeze).setVisible(false);
			
		} else {
			activity.bookView.fireCellSelectionVisible(true);
			menu.findItem(R.id.calc_actionmode_copy).setVisible(true);
			menu.findItem(R.id.calc_actionmode_freeze).setVisible(true);
		}

		// With no active sheet the freeze item keeps the title it was inflated with.
		if(activity.document.getActiveSheet() != null){
			if(activity.document.getActiveSheet().isFrozen()){
				menu.findItem(R.id.calc_actionmode_freeze).setTitle(activity.getResources().getString(R.string.calc_unfreeze_panes));
			} else {
				menu.findItem(R.id.calc_actionmode_freeze).setTitle(activity.getResources().getString(R.string.calc_freeze_panes));
			}
		}
		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed after creation.
		return false;
	}
}
