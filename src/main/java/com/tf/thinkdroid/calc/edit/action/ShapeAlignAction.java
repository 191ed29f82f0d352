/*
 * Subclasses move the shapes in alignShapes, and performAction runs it and then redraws. Positions
 * are read with rectOf in view coordinates. They are written back with moveTo, which turns a view
 * rectangle into cell-anchored bounds. distribute sorts the selection by left or top edge and
 * places the inner shapes so the gaps are equal.
 */
package com.tf.thinkdroid.calc.edit.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.graphics.RectF;

import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Aligns or distributes the selected shapes; the moves are one undo step and the sheet is redrawn. */
public abstract class ShapeAlignAction extends DrawingAction {

	public ShapeAlignAction(TFActivity activity, int actionId, CalcControl[] controls) {
		super(activity, actionId, controls);
	}

	/** Moves the selected shapes. */
	protected abstract void alignShapes(ActionExtras extras);

	@Override
	protected final void performAction(ActionExtras extras) {
		alignShapes(extras);
		refreshEditor();
	}

	/** The shape's rectangle on the view. */
	protected final RectF rectOf(IShape shape) {
		return getEditorActivity().getBookView().toRectFOffset((CellAnchoredBounds) shape.getBounds());
	}

	/** Anchors the shape to the rectangle (view coordinates), keeping its size. */
	protected final void moveTo(IShape shape, RectF rect) {
		// toRangeFromRectF takes only the left and top to the sheet; the size is kept from the rectangle
		RectF r = new RectF(rect);
		getEditorActivity().getBookView().toRangeFromRectF(r);
		// Width and height come from the untouched input rectangle, whatever the conversion did to
		// right and bottom.
		r.right = r.left + rect.width();
		r.bottom = r.top + rect.height();
		shape.setBounds(getEditorActivity().getBookView().scrollState.rectFToBounds(r, false));
	}

	/**
	 * Spaces the selected shapes evenly between the first and the last of them (by left or by top
	 * edge): the gaps between neighbours become equal; the two outer shapes stay.
	 */
	protected final void distribute(boolean horizontal) {
		ShapeList shapes = getEditorActivity().getSelectedShapes();
		int n = shapes.size();
		// With fewer than three shapes there is no inner shape to move.
		if (n < 3)
			return;
		List<IShape> order = new ArrayList<IShape>();
		for (int i = 0; i < n; i++)
			order.add(shapes.getShape(i));
		Collections.sort(order, (a, b) -> Float.compare(horizontal ? rectOf(a).left : rectOf(a).top,
				horizontal ? rectOf(b).left : rectOf(b).top));
		RectF first = rectOf(order.get(0)), last = rectOf(order.get(n - 1));
		float used = 0;
		for (IShape s : order)
			used += horizontal ? rectOf(s).width() : rectOf(s).height();
		float span = horizontal ? last.right - first.left : last.bottom - first.top;
		// Example: a span of 100 and widths 20, 30 and 10 (60 in all) give a gap of (100 - 60) / 2
		// = 20. A negative gap makes neighbours overlap.
		float gap = (span - used) / (n - 1);
		// In the example, the middle shape starts at first.right + 20.
		float pos = (horizontal ? first.right : first.bottom) + gap;
		for (int i = 1; i < n - 1; i++) {
			IShape s = order.get(i);
			RectF r = rectOf(s);
			// Only the axis being distributed changes; the other edge stays where it was.
			r.offsetTo(horizontal ? pos : r.left, horizontal ? r.top : pos);
			moveTo(s, r);
			// pos moves on by the moved shape's own size plus the gap.
			pos += (horizontal ? r.width() : r.height()) + gap;
		}
	}
}
