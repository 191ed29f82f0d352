/*
 * Sets the vertical text anchor on the selected shapes, or on the selected cells of a selected
 * table. The three subclasses in this document call applyVerticalAlign from doIt with 0, 1 or 2.
 * All changes sit between beginUpdate and endUpdate on the undo manager's slide edits. One shape
 * edit is added before anything changes, so the prior state of every selected shape is captured,
 * and the slide is refreshed after each change.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.table.TableCellLayout;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.RectBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Apply vertical alignment to the selected shapes.
 * 
 */
public abstract class VerticalAlignAction extends ShowAction {
	/**
	 * The anchor value is written as given to each cell's properties or to a new text format.
	 */
	protected final void applyVerticalAlign(final int newAlign) {
		final ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
		ShapeList shapes = ShapeFillUtil.getSelectedShapes(showActivity.getDrawingSource(), true);

		ShowUndoManager2 undoManager = showActivity.getUndoManager2();
		// The update group opens before any edit and is closed by endUpdate and notifyChanged
		// after the loop.
		undoManager.slideEdits.beginUpdate();

		// Added before the loop changes anything, so the captured state predates the new anchor.
		undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), shapes));
		for (int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			ShowBaseMode stateManager = getShowActivity().getStateManager();
			if (stateManager.isEditing()) {
				// While editing with several shapes selected, only the secondary shape is changed,
				// and setting i to the size ends the loop after this pass.
				if (shapes.size() > 1) {
					shape = stateManager.getSecondaryShape();
					i = shapes.size();
				}
			}
			boolean applied = false;
			if (shape instanceof ShowTableShape) {
				ShowTableShape table = (ShowTableShape) shape;
				for (int rowIndex = 0; rowIndex < table.getTableRowList().size(); rowIndex++) {
					TableRow row = table.getTableRowList().get(rowIndex);
					for (int cellIndex = 0; cellIndex < row.getTableCellList().size(); cellIndex++) {
						TableCell cell = row.getTableCellList().get(cellIndex);
						boolean cellApplied = false;
						// Only selected cells are changed; other cells keep their anchor.
						if (cell.isSelected()) {
							if (table != null) {
								TableCellProperties prop = cell.getTableCellProperties();
								prop.setAnchor(newAlign);
								// The properties object is written back to the cell after its
								// anchor is set.
								cell.setTableCellProperties(prop);
								cellApplied = true;
							}

							// refresh slide to reflect changes
							if (cellApplied) {

								// The cell rectangle comes from the table's layout for this shape
								// id and is converted to device units, then truncated to ints.
								Rectangle2D dblBounds = TableCellLayout.getLayout(table.getShapeID()).getCellBounds(table, rowIndex, cellIndex);

								float x = ShowUtils.toDeviceUnits((float) dblBounds.getX());
								float y = ShowUtils.toDeviceUnits((float) dblBounds.getY());
								float w = ShowUtils.toDeviceUnits((float) dblBounds.getWidth());
								float h = ShowUtils.toDeviceUnits((float) dblBounds.getHeight());
								Rectangle cellBounds = new Rectangle((int) x, (int) y, (int) w, (int) h);

								TableCellProperties cellProp = cell.getTableCellProperties();
								STCoordinate marL = cellProp.getLeftMargin();
								STCoordinate marR = cellProp.getRightMargin();
								STCoordinate marT = cellProp.getTopMargin();
								STCoordinate marB = cellProp.getBottomMargin();

								Long marLVal;
								Long marTVal;
								Long marRVal;
								Long marBVal;

								// Cell margins are used only when all four are defined; otherwise
								// the shape's four text insets are used.
								if (marL != null && marR != null && marT != null && marB != null) {
									marLVal = marL.getValue();
									marTVal = marT.getValue();
									marRVal = marR.getValue();
									marBVal = marB.getValue();
								} else {
									TextFormat textFormat = shape.getTextFormat();
									marLVal = (long) textFormat.getIntProperty(TextFormat.INSET_LEFT);
									marTVal = (long) textFormat.getIntProperty(TextFormat.INSET_TOP);
									marRVal = (long) textFormat.getIntProperty(TextFormat.INSET_RIGHT);
									marBVal = (long) textFormat.getIntProperty(TextFormat.INSET_BOTTOM);
								}
								Insets insets = new Insets(marTVal.intValue(), marLVal.intValue(), marBVal.intValue(), marRVal.intValue());

								// The refresh runs once per changed cell, so a table with three
								// selected cells refreshes three times.
								refreshSlide(showActivity);
							}
						}
					}
				}
			} else if (shape != null) {
				if (shape != null) {

					// A newly built text format carrying the anchor replaces the shape's format,
					// so the insets read below come from it.
					TextFormat val = new TextFormat(false);
					val.setAnchor(newAlign);
					shape.setTextFormat(val);
					applied = true;
				}
				// get text box spec rectangle.
				Rectangle textboxRect = new Rectangle();
				ShapeBounds shapeBounds = shape.getBounds();
				// When the bounds are not RectBounds, the textbox is set from an empty rectangle
				// at the origin.
				if (shapeBounds instanceof RectBounds) {
					RectBounds tb = (RectBounds) shapeBounds;
					textboxRect = tb.toRectangle(shape);
				}
				// The textbox bounds are reapplied from the shape's rectangle after the format
				// change.
				shape.getTextboxRect().setBounds(shape, new Rectangle(textboxRect.x, textboxRect.y, textboxRect.width, textboxRect.height), false);
				// read the text insets
				TextFormat textFormat = shape.getTextFormat();

				int topMar = textFormat.getIntProperty(TextFormat.INSET_TOP);
				int leftMar = textFormat.getIntProperty(TextFormat.INSET_LEFT);
				int bottomMar = textFormat.getIntProperty(TextFormat.INSET_BOTTOM);
				int rightMar = textFormat.getIntProperty(TextFormat.INSET_RIGHT);
				Insets insets = new Insets(topMar, leftMar, bottomMar, rightMar);

				if (applied) {
					int anchor = textFormat.getIntProperty(TextFormat.ANCHOR);

					// Refreshes only after a new format was applied.
					refreshSlide(showActivity);
				}
			}
		}

		// Closes the update group opened before the loop, then notifies listeners of the change.
		undoManager.slideEdits.endUpdate();
		undoManager.slideEdits.notifyChanged();

	}

	/**
	 * Tells the document holder the current slide changed, then redraws the slide view.
	 */
	private static void refreshSlide(ShowEditorActivity showActivity) {
		Slide slide = showActivity.getCurrentSlide();
		// refresh slide to reflect changes
		showActivity.getController().getDocumentHolder().fireSlideChanged(slide, -1);

		// refresh everything
		showActivity.getStateManager().getSlideView().refresh();
	}

	/**
	 * Constructor
	 * 
	 * @param showActivity ShowEditorActivity
	 * @param actionId int
	 */
	public VerticalAlignAction(ShowEditorActivity showActivity, int actionId) {
		super(showActivity, actionId);
	}
}
