/*
 * Shows the wrapped adapter's rows as if the dragged row already sat at targetPosition, remapping
 * item, id, view-type and view lookups while a drag is active. The source is wrapped in a
 * ContainerListAdapter unless it already is one. setDragging starts or ends a drag and fires the
 * local observable so registered lists redraw. Observers are registered with both the wrapped
 * adapter and that observable.
 */
package com.tf.thinkdroid.common.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

final class DragReorderAdapter extends WrapperListAdapter
{
	/**
	 * -1 means no drag; isDragging tests for any value of 0 or more.
	 */
	private int draggedPosition = -1;
	int targetPosition = -1;

	DataSetObservable observable = new DataSetObservable();

	DragReorderAdapter(ListAdapter adapter)
	{
		super(adapter instanceof ContainerListAdapter ? adapter : new ContainerListAdapter(adapter));
	}

	final boolean isDragging()
	{
		return draggedPosition >= 0;
	}

	final void setDragging(boolean dragging, int position)
	{
		if (dragging)
		{
			// A second start during a drag is ignored, so the first dragged position stays fixed;
			// targetPosition starts equal to it, which makes translatePosition an identity
			// mapping.
			if (!isDragging() && position != draggedPosition)
			{
				draggedPosition = position;
				targetPosition = position;
				observable.notifyChanged();
			}
		}
		else if (isDragging())
		{
			draggedPosition = -1;
			targetPosition = -1;
			observable.notifyChanged();
		}
	}

	public final Object getItem(int position)
	{
		return super.getItem(isDragging() ? translatePosition(position) : position);
	}

	public final long getItemId(int position)
	{
		return super.getItemId(isDragging() ? translatePosition(position) : position);
	}

	public final int getItemViewType(int position)
	{
		return super.getItemViewType(isDragging() ? translatePosition(position) : position);
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view;

		if (isDragging())
		{
			view = super.getView(translatePosition(position), convertView, parent);
			// The row in the target slot is hidden to leave a gap; the other branch sets VISIBLE
			// so recycled views hidden during a drag show again.
			view.setVisibility(position == targetPosition ? View.INVISIBLE : View.VISIBLE);
		}
		else
		{
			view = super.getView(position, convertView, parent);
			view.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Maps a displayed position to a wrapped-adapter index. With dragged 5 and target 2, display 2
	 * gives 5, and 3, 4 and 5 give 2, 3 and 4. With dragged 2 and target 5, display 5 gives 2, and
	 * 2, 3 and 4 give 3, 4 and 5. Positions outside the range are unchanged.
	 */
	private int translatePosition(int position)
	{
		int start = draggedPosition;
		int end = targetPosition;

		if (end != start)
		{
			if (end < start)
			{
				if (position >= end && position <= start)
				{
					if (position == end)
					{
						position = start;
					}
					else
					{
						position--;
					}
				}
			}
			else
			{
				if (position >= start && position <= end)
				{
					if (position == end)
					{
						position = start;
					}
					else
					{
						position++;
					}
				}
			}
		}

		return position;
	}

	// Registers with the base adapter and with the local drag observable.
	public final void registerDataSetObserver(DataSetObserver observer)
	{
		super.registerDataSetObserver(observer);
		observable.registerObserver(observer);
	}

	// Unregisters from the base adapter and from the local drag observable.
	public final void unregisterDataSetObserver(DataSetObserver observer)
	{
		// Android's Observable.unregisterObserver throws IllegalStateException for an observer it
		// does not hold; that exception is swallowed here.
		try
		{
			super.unregisterDataSetObserver(observer);
			observable.unregisterObserver(observer);
		}
		catch (IllegalStateException e) {}
	}
}
