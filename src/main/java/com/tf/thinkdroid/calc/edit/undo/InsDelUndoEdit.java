/*
 * Builds a GeneralCEdit over the whole sheet and adds two things on top. One is the rule bounds
 * that the caller leaves in beforeRuleBoundsModifyInfos, set back after the base undo. The other
 * is the freeze panes, read before the command and again at undo.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * Cells, rows or columns inserted or deleted (editType as InsDelAction numbers them): shifting
 * moves every cell after them, so the whole sheet's state is kept.
 */
public class InsDelUndoEdit extends GeneralCEdit {

	protected final byte editType;
	/** The conditional format rules' bounds before the edit (null: none changed). */
	public java.util.ArrayList<RuleBoundsModifyInfo> beforeRuleBoundsModifyInfos;
	/** The freeze panes (frozen row and column, top row, left column) before and after: a row or column insert moves them. */
	private final int[] panesBefore;
	private int[] panesAfter;

	public InsDelUndoEdit(CalcViewerActivity activity, CalcSheet sheet, byte editType) {
		super(activity, "InsDel", sheet, new CellRange(0, 0, CalcSheet.MAX_ROW, CalcSheet.MAX_COL));
		this.editType = editType;
		// The before state and the panes are taken in the constructor, so the edit must be created
		// before the insert or delete runs.
		storeBefore();
		panesBefore = panes();
	}

	/** The sheet as it was, and the rules' bounds as they were. */
	@Override
	public void undo() {
		super.undo();
		if (beforeRuleBoundsModifyInfos != null) {
			// Each kept bound is set by its rule index after the base state has been restored.
			com.tf.cvcalc.doc.ConditionalRules rules = new com.tf.cvcalc.doc.ConditionalRules(sheet);
			for (RuleBoundsModifyInfo info : beforeRuleBoundsModifyInfos)
				rules.setBounds(info.ruleIndex, info.bounds);
		}
		// Read at undo time, as the after state is, so redo brings back the panes the sheet had
		// just before the undo.
		panesAfter = panes();
		setPanes(panesBefore);
	}

	@Override
	public void redo() {
		super.redo();
		setPanes(panesAfter);
	}

	private int[] panes() {
		CVSheet s = (CVSheet) sheet;
		return new int[] { s.getFrozenRow(), s.getFrozenCol(), s.getTopRow(), s.getLeftColumn() };
	}

	private void setPanes(int[] p) {
		CVSheet s = (CVSheet) sheet;
		s.setFreezeRow(p[0]);
		s.setFreezeColumn(p[1]);
		s.setTopRow(p[2]);
		s.setLeftColumn(p[3]);
	}
}
