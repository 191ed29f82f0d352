/*
 * Listens for drags on the write view and, when text is dropped, inserts the first item's text at
 * the start of the word under the drop point.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** Text dragged from another window onto the document is typed where it is dropped. */
public class MultiWindowDropHandler implements View.OnDragListener {
	private final AbstractWriteActivity activity;
	private final WriteView view;

	public MultiWindowDropHandler(AbstractWriteActivity activity, WriteView view) {
		this.activity = activity;
		this.view = view;
	}

	public void init() {
		// Without a view no listener is set and no drop is ever received.
		if (view != null) {
			view.setOnDragListener(this);
		}
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			// Returning false for drags without text means this view gets no further events for
			// them.
			return event.getClipDescription() != null && event.getClipDescription().hasMimeType("text/*");
		case DragEvent.ACTION_DROP:
			ClipData data = event.getClipData();
			// With no item, or no document open (a negative id), the drop is refused.
			if (data == null || data.getItemCount() == 0 || activity.getDocId() < 0) {
				return false;
			}
			CharSequence text = data.getItemAt(0).coerceToText(activity);
			activity.writeInterface.selectWordAt(activity, event.getX(), event.getY());
			// The word under the point is selected and then collapsed to its start, so the text
			// goes in before that word rather than replacing it.
			activity.writeInterface.setRange(activity.getDocId(), rangeStart(), rangeStart());
			activity.writeInterface.insertText(activity.getDocId(), text.toString());
			view.invalidate();
			return true;
		default:
			return true;
		}
	}

	private int rangeStart() {
		com.tf.ni.Range range = new com.tf.ni.Range();
		activity.writeInterface.getRange(activity.getDocId(), range);
		return range.mStart;
	}
}
