/*
 * Changes the style of the tables in the drawing source and builds the pickers for choosing a
 * style. applySelection reads the new choice (style id, then style) and the previous id from the
 * action extras. It registers the style in the current slide's document if absent and sets the id
 * on every table. It then posts one ShowTableStyleEdit to the editor's undo manager. showDialog
 * works out the style shared by all tables, or null when they differ, and builds six
 * TableStyleChooser instances of nine style ids each.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowTableStyleEdit;
import com.fendavio.office.dislikeshow.widget.TableStyleChooser;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleCategory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleIDSet;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * The action to change a table style. This registers the new style in the document's
 * table style list and applies it to the selected tables.
 *
 */
public final class TableStyleAction extends ShapeAction {
    
	@Override
	protected final Object computeResult(Object param) {
        return null;
    }

	@Override
	protected final void onPrepareData(ActionExtras item) {
		item.put("thinkdroid.action.closepopup", false);
	}
	
	/**
	 * Returns true after any change, even when the drawing source holds no shapes; in that case
	 * the style is still registered and an edit is still posted.
	 */
	@Override
	protected final boolean applySelection(List targets, Object params, ActionExtras resultItem) {
		boolean modified = false;
		
		Object newObject = Action.getExtraNewValue(resultItem);
		Object oldObject = Action.getExtraOldValue(resultItem);
		// When either extra is not an ArrayList, nothing is touched and false is returned.
		// Otherwise the new list must hold a TableStyleIDList at 0 and a DefaultTableStyle at 1,
		// and the old list a TableStyleIDList at 0, or the casts and get calls throw.
		if (newObject instanceof ArrayList && oldObject instanceof ArrayList) {
	    
			//arranging the data(TableStyleId & TableStyle)
			ArrayList newArray = (ArrayList)newObject;
			ArrayList oldArray = (ArrayList)oldObject;
			TableStyleIDList selectedTableStyleID = (TableStyleIDList) newArray.get(0);
			DefaultTableStyle selectedTableStyle = (DefaultTableStyle) newArray.get(1);
			TableStyleIDList beforeTableStyleID = (TableStyleIDList)oldArray.get(0);
			
			//registers the style in the document's table style list
			ShowEditorActivity editorActivity = (ShowEditorActivity)getShowActivity();
			TableStyleList styleList = editorActivity.getCurrentSlide().document.getTableStyleList();
			// An id that is already registered keeps its stored style, so selectedTableStyle is
			// only used for ids new to this document.
			if(!styleList.hasTableStyle(selectedTableStyleID)) {
				styleList.addTableStyle(selectedTableStyleID, selectedTableStyle);
			}
			
			//flagged while the new style is applied to the tables
			ShowUndoManager2 undoManager2 = editorActivity.getUndoManager2();
			// The flag is raised only around the loop that changes the tables and is cleared
			// before postEdit, so the posting happens with it false.
			undoManager2.suspended = true;
			
			ShapeList tableShapes = editorActivity.getDrawingSource();
			// Every shape in the drawing source is cast to ShowTableShape, so the drawing source
			// must hold only tables when this runs.
			for (int i = 0; i < tableShapes.size(); i++) {
			    ShowTableShape tableShape = (ShowTableShape) tableShapes.get(i);
				tableShape.getTableProperties().setTableStyleId(selectedTableStyleID);
			    TableStyleHandler.applyAllStyle(tableShape, false);
			}
			
			undoManager2.suspended = false;
	
			//undoable
			ShowUndoManager2 undoManager2_b = editorActivity.getUndoManager2();
			// The edit gets the same shape list, the single previous id from oldArray and the new
			// id and style, so one id is recorded as the before state for all tables.
			ShowTableStyleEdit undoable = new ShowTableStyleEdit(editorActivity, tableShapes, beforeTableStyleID, selectedTableStyleID, selectedTableStyle);
			undoManager2_b.postEdit(undoable);
			
			modified = true;
		}
		return modified;
	}
	
    @Override
    protected final void showDialog(Context context, Object params) {
        //checks current table style to make it "checked"

    	ShowActivity showact = (ShowActivity)context;
    	ShapeList tableShapes = showact.getDrawingSource();

    	TableStyleIDList latestTableStyleID = null;

    	// Leaves latestTableStyleID as the id shared by all tables, or null. Example: ids A, A, B
    	// give null at i = 2; one table gives its own id; an empty list gives null.
    	for (int i = 0; i <  tableShapes.size(); i++) {
    		ShowTableShape tableShape = (ShowTableShape) tableShapes.get(i);
    		TableStyleIDList selectedTableStyleIDList = tableShape.getTableProperties().getTableStyleId().getTableStyleID(); 
    		if(i > 0){
    			if(!selectedTableStyleIDList.equals(latestTableStyleID)) {
    				// the selected tables use different styles
    				latestTableStyleID = null;
    				break;
    			}
    		}
    		latestTableStyleID = selectedTableStyleIDList;
    	}
    	
		final ArrayList<TableStyleChooser> choosers = new ArrayList<TableStyleChooser>();
		int checkedIndex = -1;
		final int actionID = getActionID();
    	
		// Chooser i takes theme i and i+7, light i and i+7, medium i, i+7, i+14 and i+21, and dark
		// i. Example: i = 2 gives theme 2, 9; light 2, 9; medium 2, 9, 16, 23; dark 2. The theme
		// and light sets need at least 13 ids, medium 27 and dark 6.
		for (int i = 0; i < 6; i++) {
			ArrayList<TableStyleIDList> themeList = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Theme);  
			ArrayList<TableStyleIDList> lightList = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Light);
			ArrayList<TableStyleIDList> mediumList = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Medium);
			ArrayList<TableStyleIDList> darkList = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Dark);
			ArrayList<TableStyleIDList> idList = new ArrayList<TableStyleIDList>(); 
			
			//styles shown by each of the six choosers
			if(i == 0) {
				idList.add(themeList.get(0));
				idList.add(themeList.get(7));
				idList.add(lightList.get(0));
				idList.add(lightList.get(7));
				idList.add(mediumList.get(0));
				idList.add(mediumList.get(7));
				idList.add(mediumList.get(14));
				idList.add(mediumList.get(21));
				idList.add(darkList.get(0));
			}
			else if(i == 1) {
				idList.add(themeList.get(1));
				idList.add(themeList.get(8));
				idList.add(lightList.get(1));
				idList.add(lightList.get(8));
				idList.add(mediumList.get(1));
				idList.add(mediumList.get(8));
				idList.add(mediumList.get(15));
				idList.add(mediumList.get(22));
				idList.add(darkList.get(1));
			}
			else if(i == 2) {
				idList.add(themeList.get(2));
				idList.add(themeList.get(9));
				idList.add(lightList.get(2));
				idList.add(lightList.get(9));
				idList.add(mediumList.get(2));
				idList.add(mediumList.get(9));
				idList.add(mediumList.get(16));
				idList.add(mediumList.get(23));
				idList.add(darkList.get(2));
			}
			else if(i == 3) {
				idList.add(themeList.get(3));
				idList.add(themeList.get(10));
				idList.add(lightList.get(3));
				idList.add(lightList.get(10));
				idList.add(mediumList.get(3));
				idList.add(mediumList.get(10));
				idList.add(mediumList.get(17));
				idList.add(mediumList.get(24));
				idList.add(darkList.get(3));
			}
			else if(i == 4) {
				idList.add(themeList.get(4));
				idList.add(themeList.get(11));
				idList.add(lightList.get(4));
				idList.add(lightList.get(11));
				idList.add(mediumList.get(4));
				idList.add(mediumList.get(11));
				idList.add(mediumList.get(18));
				idList.add(mediumList.get(25));
				idList.add(darkList.get(4));
			}
			else if(i == 5) {
				idList.add(themeList.get(5));
				idList.add(themeList.get(12));
				idList.add(lightList.get(5));
				idList.add(lightList.get(12));
				idList.add(mediumList.get(5));
				idList.add(mediumList.get(12));
				idList.add(mediumList.get(19));
				idList.add(mediumList.get(26));
				idList.add(darkList.get(5));
			}
			
			// Each chooser gets the shared id, which may be null, so it can mark the current
			// style.
			TableStyleChooser chooser = new TableStyleChooser((ShowActivity) context, idList, actionID, latestTableStyleID);

	    	// title registration via tag
	    	chooser.setTag(222222222, getShowActivity().getResources().getString(R.string.table_style));
	    	
	    	// put check into certain TableStyleList
			if(checkedIndex == -1) {
	    		if(idList.contains(latestTableStyleID)) {
	    			checkedIndex = i;
	    		}
			}
			choosers.add(chooser);
		}
	}

	public TableStyleAction(ShowEditorActivity editorActivity, int actionID) {
		super(editorActivity, R.id.show_action_format_shape_table_style);
	}
}
