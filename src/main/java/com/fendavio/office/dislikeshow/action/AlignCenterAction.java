/*
 * Centres the top-level drawing-source shapes horizontally on the middle of their combined
 * bounding box, recorded as a single undoable edit. As with bottom alignment, showDialog skips the
 * dialog and hands the selection to applyResult. onPrepareData marks the result so the popup stays
 * open.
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

public final class AlignCenterAction extends ShapeAction {

	public AlignCenterAction(ShowEditorActivity activity, int id)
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

		if (items.size() > 1)
		{
			ShowUndoManager2 undoMgr = ((ShowEditorActivity)getShowActivity())
				.getUndoManager2();
			undoMgr.slideEdits.beginUpdate();

			undoMgr.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
			// refRect grows into the union of all bounds; it starts as a copy of the first
			// rectangle, so add() changes only refRect.
			Rectangle refRect = null;
			for (IShape shape : (List<IShape>)items)
			{
				Rectangle rect = ShapeBoundsUtil.getBounds(shape);
				if (refRect == null)
				{
					refRect = new Rectangle(rect);
				}
				else
				{
					refRect.add(rect);
				}
			}

			// Uses integer halves. Shapes at x 0, width 10 and x 30, width 20 give a union at x 0
			// with width 50, so the centre is 25.
			int x = refRect.x + refRect.width / 2;
			for (IShape shape : (List<IShape>)items)
			{
				Rectangle rect = ShapeBoundsUtil.getBounds(shape);
				// Only x moves, so the shapes above end at x 20 and x 15; their widths and
				// vertical positions are kept.
				rect.x = x - rect.width / 2;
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

	@Override
	protected final void onPrepareData(ActionExtras result)
	{
		// Asks the toolbar to leave its popup open after this action.
		result.put("thinkdroid.action.closepopup", Boolean.valueOf(false));
	}
}
