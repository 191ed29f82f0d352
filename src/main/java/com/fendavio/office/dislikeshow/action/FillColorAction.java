/*
 * Applies a chosen fill colour and opacity to the fillable shapes in a list and records the change
 * for undo. applyColor builds one FillFormat from the colour and alpha supplied by
 * ShapeColorAction and sets it on each fillable shape. For a table shape without a defined fill,
 * it also posts a fill-context edit for the first selected cell. The colour of the last shape
 * filled goes back through the extras as an ARGB value.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowTableFillContextEdit;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableSelectionModel;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.drawing.util.DrawingColorUtil;

import java.util.Iterator;
import java.util.List;

/**
 * The class which takes care of the fill color.
 */
public final class FillColorAction extends ShapeColorAction 
{
    /**
     * The actionId argument is ignored; the fixed fill-colour id is always passed up.
     */
    public FillColorAction(ShowEditorActivity context, int actionId) 
    {
        super(context, R.id.show_action_format_shape_fill_color);
    }

    /**
     * Supplies the value that ShapeColorAction stores in the automatic MSOColor.
     */
    @Override
    protected final int getAutomaticColor() 
    {
        return 4;
    }

    @Override
    protected final boolean applyColor(List selectedShapes, MSOColor msoColor, float alpha, ActionExtras extras)
    {
        FillFormat fillFormat = new FillFormat(false);
        
        // A zero alpha turns the fill off instead of painting a fully transparent solid fill. Any
        // positive alpha gives a fill of type 0 with that colour and opacity.
        if (alpha > 0) 
        {
            fillFormat.setFilled(true);
            fillFormat.setFillType(0);
            fillFormat.setColor(msoColor);
            fillFormat.setOpacity(alpha);
        } 
        else 
        {
            fillFormat.setFilled(false);
        }
        
        ShowUndoManager2 undoMan2 = null;
        // Undo is recorded only when the host is a ShowEditorActivity. Otherwise undoMan2 stays
        // null and the begin and end calls are skipped.
        if (getShowActivity() instanceof ShowEditorActivity) 
        {
            undoMan2 = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
        }
        
        if (undoMan2 != null) 
        {
            undoMan2.slideEdits.beginUpdate();
            undoMan2.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), selectedShapes));
        }
        int currentColor = 0;
        boolean result = false;
        for (Iterator iter = selectedShapes.iterator(); iter.hasNext();) 
        {
            IShape shape = (IShape) iter.next();
            if (ShapeTypeUtil.isFillable(shape)) 
            {
                // Every shape that already defines a fill format receives this same FillFormat
                // instance, while the other branch gives each shape its own copy.
                if(shape.isDefined(IShape.FILL_FORMAT))
                {
                    shape.setFillFormat(fillFormat);
                }
                else
                {
                    if (shape instanceof ShowTableShape) 
                    {
                        ShowTableShape table = (ShowTableShape) shape;
                        TableSelectionModel tableSelectionModel = TableSelectionModel.createSelectionModel(table);
                        TableCell cell = null;
                        TableFillContext fillContext = null;
    
                        // first selected cell, or the first cell when nothing is selected
                        rowLoop:
                        for (TableRow row : (List<TableRow>) table.getTableRowList()) 
                        {
                            for (TableCell tc : (List<TableCell>) row.getTableCellList()) 
                            {
                                // When no cell is selected, the first cell of the first row is
                                // taken; otherwise the first selected cell in row order is taken.
                                // The labelled break leaves both loops at once.
                                if (!tableSelectionModel.hasSelection() || tc.isSelected()) 
                                {
                                    cell = tc;
                                    break rowLoop;
                                }
                            }
                        }
    
                        if (cell != null) 
                        {
                            // The old context is copied so the edit keeps the cell's fill as it
                            // was before the new one is applied.
                            fillContext = cell.getTableCellProperties().getFillContext()
                                    .copy();
                        }
    
                        TableFillContext newContext = TableFillContext.fillFormatToFillContext(fillFormat
                                .copyFormat());
    
                        ShowTableFillContextEdit edit = new ShowTableFillContextEdit((ShowEditorActivity) getShowActivity(), cell,
                                fillContext, newContext);
                        // The table cell edit goes straight to the undo manager through postEdit,
                        // not into the slideEdits group.
                        undoMan2.postEdit(edit);
                    }
    
                    shape.setFillFormat(fillFormat.copyFormat());
                }
                // A filled format reports ARGB built from its colour and opacity, and an unfilled
                // one reports 0. Each fillable shape overwrites this value, so the last one wins.
                currentColor = fillFormat
                        .getBooleanProperty(FillFormat.FILLED) ? DrawingColorUtil
                        .toArgb(fillFormat.getColor(), fillFormat.getDoubleProperty(FillFormat.OPACITY), shape)
                        : 0;
                result = true;
            }
        }

        // The new value reaches the extras only if at least one shape was fillable.
        if (result) 
        {
            setExtraNewValue(extras, currentColor);
        }
        
        if (undoMan2 != null) 
        {
            undoMan2.slideEdits.endUpdate();
            undoMan2.slideEdits.notifyChanged();
        }
        
        return result;
    }
}
