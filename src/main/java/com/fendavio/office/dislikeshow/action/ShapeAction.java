/*
 * Base for actions that edit shapes on the current slide. Its getItems flattens groups, so
 * subclasses that keep it work on leaf shapes; for example, a group of two rectangles plus a
 * separate line yields three items. notifyChanged reports the current slide as changed, and a
 * click runs the action with the popup left open.
 */
package com.fendavio.office.dislikeshow.action;

import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

public abstract class ShapeAction extends DialogAction {

	@Override
	protected final void notifyChanged()
	{
		ShowActivity activity = getShowActivity();
		Slide slide = activity.getCurrentSlide();

		SlideStateManager controller = activity.getController();
		controller.getDocumentHolder().fireSlideChanged(slide, -1);
	}

	protected ShapeAction(ShowEditorActivity activity, int id)
	{
		super(activity, id);
	}

	/**
	 * Recurses depth first through group children, adding only non-group shapes in child order;
	 * null shapes are skipped.
	 */
	private static void collectShapes(List shapes, IShape shape,
			boolean allshapes)
	{
		if (shape != null)
		{
			if (shapes == null)
			{
				shapes = new ArrayList(1);
			}

			if (shape instanceof GroupShape)
			{
				GroupShape group = (GroupShape)shape;
				ShapeRange childs = group.getChildren();
				for (int i = 0, size = childs.size(); i < size; i++)
				{
					IShape child = childs.get(i);
					collectShapes(shapes, child, allshapes);
				}
			}
			else
			{
				shapes.add(shape);
			}
		}
	}

	@Override
	protected List getItems()
	{
		ShowEditorActivity activity = (ShowEditorActivity)getShowActivity();

		List shapes = new ArrayList();
		ShapeList drawables = activity.getDrawingSource();

		for (int i = 0, size = drawables.size(); i < size; i++)
		{
			IShape drawable = drawables.get(i);

			if (drawable != null)
			{
				collectShapes(shapes, drawable, true);
			}
			else
			{
				shapes = null;
			}
		}

		return shapes;
	}

	@Override
	public void onClick(View v)
	{
		ActionExtras toolbarAction = new ActionExtras();
		// The extras ask the toolbar to keep its popup open while the action runs.
		setExtraClosePopup(toolbarAction, false);
		action(toolbarAction);
	}
}
