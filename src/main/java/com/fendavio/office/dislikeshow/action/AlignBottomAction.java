/*
 * Aligns the bottom edges of the drawing-source shapes to the lowest bottom among them, as one
 * undoable step. The dialog is skipped: showDialog passes the selection straight to applyResult,
 * and the later confirmed run calls applySelection with the list from getItems. Here that list
 * holds the top-level shapes only, without flattening groups.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public final class AlignBottomAction extends ShapeAction {

	public AlignBottomAction(ShowEditorActivity activity, int id)
	{
		super(activity, id);
	}

	@Override
	protected final List getItems()
	{
		ShowEditorActivity activity = (ShowEditorActivity)getShowActivity();

		List<IShape> shapes = new ArrayList<IShape>();
		ShapeList drawables = activity.getDrawingSource();
		for (int i = 0, size = drawables.size(); i < size; i++)
		{
			IShape drawable = drawables.get(i);

			if (drawable != null)
			{
				shapes.add(drawable);
			}
		}

		return shapes;
	}

	@Override
	protected final Object computeResult(Object selection)
	{
		return null;
	}

	@Override
	protected final boolean applySelection(List items, Object result,
			ActionExtras toolbarAction)
	{
		boolean refresh = false;

		// With fewer than two shapes there is nothing to align against, so no edit is recorded and
		// false is returned.
		if (items.size() > 1)
		{
			ShowUndoManager2 undoMgr = ((ShowEditorActivity)getShowActivity())
				.getUndoManager2();
			undoMgr.slideEdits.beginUpdate();

			// The edit is created inside the beginUpdate/endUpdate pair and before any bounds
			// change, while the shapes still hold their old positions.
			undoMgr.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
			// Bottom becomes the largest y + height. For example, shapes with y 10, height 20 and
			// y 50, height 5 give bottoms 30 and 55, so bottom is 55.
			int bottom = -1;
			for (IShape shape : (List<IShape>)items)
			{
				Rectangle rect = ShapeBoundsUtil.getBounds(shape);
				int rb = (int)((double)rect.y + rect.height);
				if (rb > bottom)
				{
					bottom = rb;
				}
			}

			for (IShape shape : (List<IShape>)items)
			{
				Rectangle rect = ShapeBoundsUtil.getBounds(shape);
				// Keeps the height and moves only the top, so the shape with y 10, height 20 ends
				// at y 35.
				rect.y = bottom - rect.height;
				shape.setBounds(new RectangularBounds(rect));
			}

			undoMgr.slideEdits.endUpdate();
			undoMgr.slideEdits.notifyChanged();
			refresh = true;
		}
		return refresh;
	}

	@Override
	protected final void showDialog(Context context, Object selection)
	{
		applyResult(selection);
	}
}
