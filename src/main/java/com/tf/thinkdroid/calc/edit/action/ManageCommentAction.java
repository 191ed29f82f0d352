/*
 * Shows a list dialog of comment commands for the active cell and carries out the one picked. doIt
 * finds the comment, builds the labels and keeps the sheet, comment manager, comment and labels in
 * fields. onClick, called by the dialog, reads those fields, so doIt must have run first. onClick
 * maps the chosen label back to a command by string comparison. It runs the command between
 * drawing-undo beginUpdate and commit, and between the book view's beginEdit and endEdit. Then it
 * updates controls 8 and 9 and refreshes the action bar.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CellComment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CommentOptions;
import com.tf.cvcalc.doc.CVCommentManager;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.CommentUndoEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.ActionBarManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class ManageCommentAction extends BaseEditorAction implements
		DialogInterface.OnClickListener {

  /**
   * Set by doIt and read by onClick; they stay from the last doIt call.
   */
  private CVSheet sheetDoc;

  private CVCommentManager commentModel;

  private CellComment comment;

  /**
   * Its order is the dialog's order, so onClick indexes it with the clicked position.
   */
  private ArrayList menuItems;

  public ManageCommentAction(TFActivity activity, int titleResId) {
    super(activity, R.id.calc_act_manage_comment);
  }

  @Override
  protected final void doIt(ActionExtras extras) {
    CalcEditorActivity editor = getEditorActivity();
    Resources r = getEditorActivity().getResources();

    sheetDoc = getEditorActivity().getEditorBookView().getCurrentSheet();
    SheetSelection selection = sheetDoc.getSelection();
    commentModel = sheetDoc.getCommentManager();

    // Cleared on every call so a comment found earlier doesn't carry over to another cell.
    comment = null;
    menuItems = new ArrayList();

    // When the active cell lies in a merged range, the comment may sit on any cell of that range,
    // so only the first one the manager returns is used.
    CellRange range = sheetDoc.mergeTable.getMergedRange(selection.getActiveRow(),
        selection.getActiveColumn());
    if (range != null) {
      Iterator rangeComments = commentModel.getComments(range);

      if (rangeComments.hasNext()) {
        comment = (CellComment) rangeComments.next();
      }
    } else {
      comment = commentModel.getComment(selection.getActiveRow(),
          selection.getActiveColumn());
    }

    // With a comment the items are Edit, Delete, then Show or Hide from the shape's hidden flag.
    // Without one they are Delete, then Hide when the display mode is 2, else Show. One
    // all-comments item follows, giving four or three entries.
    if (comment != null) {
      menuItems.add(r.getString(R.string.calc_edit_comment));

      boolean hiddenComment = comment.shape.isHidden();
      menuItems.add(r.getString(R.string.calc_delete_comment));
      if (hiddenComment) {
        menuItems.add(r.getString(R.string.calc_show_comment));
      } else {
        menuItems.add(r.getString(R.string.calc_hide_comment));
      }
    } else {
      menuItems.add(r.getString(R.string.calc_delete_comment));
      if (CommentOptions.getDisplayMode() == 2) {
        menuItems.add(r.getString(R.string.calc_hide_comment));
      } else {
        menuItems.add(r.getString(R.string.calc_show_comment));
      }
    }

    ActionBarManager manager = getEditorActivity().getActionbarManager();
    String commentVisible = CalcPreferences.getCommentVisibility(getEditorActivity());
    // Preference value "2" yields the hide-all label, and the action bar item is retitled to the
    // same text so both offer the same command.
    if (commentVisible.equals("2")) {
      menuItems.add(r.getString(R.string.calc_hide_all_comments));
      manager.setItemTitle(R.id.calc_act_show_hide_all_comments, getEditorActivity()
          .getResources().getString(R.string.calc_hide_all_comments));
    } else {
      menuItems.add(r.getString(R.string.calc_show_all_comments));
      manager.setItemTitle(R.id.calc_act_show_hide_all_comments, getEditorActivity()
          .getResources().getString(R.string.calc_show_all_comments));
    }

    String[] ls = (String[]) menuItems.toArray(new String[menuItems.size()]);

    AlertDialog.Builder dialog = new AlertDialog.Builder(editor);
    dialog.setTitle(R.string.calc_manage_comment);
    dialog.setItems(ls, this);
    dialog.create().show();
  }

  // //////////////////////////////////////////////////////////////////////////
  // //////////////////////////////////////////////////////////////////////////
  //
  // DialogInterface.OnClickListener Implementation
  //
  // //////////////////////////////////////////////////////////////////////////
  // //////////////////////////////////////////////////////////////////////////
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Branches are chosen by comparing label text with resource strings, so if two labels had the
    // same text, the first matching branch would win.
    String selectedMenu = (String) menuItems.get(which);
    Resources r = getEditorActivity().getResources();
    SheetSelection selection = sheetDoc.getSelection();

    // Prepare undo/redo.
    CalcEditorActivity editor = getEditorActivity();
    EditorBookView bookView = editor.getBookView2();
    bookView.beginEdit();
    DrawingUndoManager undoMgr = editor.getDrawingUndoManager();

    undoMgr.beginUpdate();

    if (r.getString(R.string.calc_edit_comment).equals(selectedMenu)) {
      // Edit is only listed when a comment was found, so comment is not null here.
      comment.shape.setSelected(true);
      firePropertyChange(this, "shapeSelectionUpdate", null, null);
      firePropertyChange(sheetDoc, "shapeTextEditStarted", null, comment.shape);
    } else if (r.getString(R.string.calc_delete_comment).equals(
        selectedMenu)) {
      // Delete clears comments over every selected range, not only the active cell. The before
      // state is stored first and the undo edit is ended after, so one undo restores them all.
      int cnt = selection.getRangeCount();
      EditorBookView editorBookView = getEditorActivity()
          .getEditorBookView();

      CommentUndoEdit undoEdit = new CommentUndoEdit(
          commentModel, editorBookView.getUndoManager());
      undoEdit.storeBefore();
      for (int idx = 0; idx < cnt; ++idx) {
        commentModel.setComment(selection.getRange(idx),
            null);
      }

      undoEdit.end();

      // The editor then moves to state 2 with the active row and column in the bundle.
      Bundle bundle = new Bundle();
      bundle.putInt("row", selection.getActiveRow());
      bundle.putInt("col", selection.getActiveColumn());

      editor.getEditorState()
          .setState(2, bundle);
    } else if (r.getString(R.string.calc_show_comment)
        .equals(selectedMenu)) {
      // A single cell with a found comment changes only that shape; otherwise every comment in the
      // selection's bounding range is changed, which can include cells between separate ranges.
      if (selection.isSingleCell() && comment != null) {
        comment.shape.setHidden(false);
        firePropertyChange(this, "shapeSelectionUpdate", null, null);
      } else {
        setCommentsHidden(selection, false);
      }
    } else if (r.getString(R.string.calc_hide_comment)
        .equals(selectedMenu)) {
      if (selection.isSingleCell() && comment != null) {
        comment.shape.setHidden(true);
      } else {
        setCommentsHidden(selection, true);
      }
      firePropertyChange(this, "selction", null, null);
    } else if (r.getString(R.string.calc_show_all_comments)
        .equals(selectedMenu)) {
      // Show-all and hide-all both run the same toggle action with null extras; the label only
      // decides that one of these branches is taken.
      getEditorActivity()
          .getAction(R.id.calc_act_show_hide_all_comments).action(null);
    } else if (r.getString(R.string.calc_hide_all_comments)
        .equals(selectedMenu)) {
      getEditorActivity()
          .getAction(R.id.calc_act_show_hide_all_comments).action(null);
    }

    undoMgr.endUpdate();
    undoMgr.commit();

    bookView.endEdit();

    // Runs after the edit has ended, so the controls and action bar read the updated comments.
    getEditorActivity().getActionController()
        .getControl(8).update();
    getEditorActivity().getActionController()
        .getControl(9).update();
    getEditorActivity().getActionbarManager().refresh();
  }

  /**
   * Sets the hidden flag on each comment the manager returns for the bounding range; an empty
   * range changes nothing.
   */
  private void setCommentsHidden(SheetSelection selection, boolean hide) {
    Iterator rangeComments = commentModel.getComments(selection.getBoundingRange());
    while (rangeComments.hasNext()) {
      CellComment comment = (CellComment) rangeComments.next();
      comment.shape.setHidden(hide);
    }
  }

}
