/*
 * Puts every item view of the wrapped adapter inside a DragItemHolder, which is returned as the
 * row. A recycled holder hands its old content view back to the wrapped adapter for reuse.
 */
package com.tf.thinkdroid.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

final class ContainerListAdapter extends WrapperListAdapter
{
	ContainerListAdapter(ListAdapter adapter)
	{
		super(adapter);
	}

	public final View getView(int position, View view, ViewGroup parent)
	{
		DragItemHolder holder;
		View content;

		if (view instanceof DragItemHolder)
		{
			holder = (DragItemHolder) view;
			content = holder.getContentView();
		}
		else
		{
			holder = new DragItemHolder(parent.getContext());
			content = null;
		}

		content = super.getView(position, content, holder);

		int childCount = holder.getChildCount();

		if (childCount > 1)
		{
			// Removing from index 1 keeps only the holder's first child; with three children,
			// indexes 1 and 2 go, so the content added next becomes child 1.
			holder.removeViews(1, childCount - 1);
		}

		holder.addView(content);
		return holder;
	}
}
