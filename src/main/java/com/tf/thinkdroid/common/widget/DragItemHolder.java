package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

/**
 * A row of an ArrangeableListView: the drag handle first, then the row's own content. A drag
 * starts where the handle is.
 */
final class DragItemHolder extends LinearLayout {

    final View dragHandle;

    DragItemHolder(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView handle = new ImageView(context);
        handle.setImageResource(R.drawable.drag_handle);
        dragHandle = handle;
        addView(dragHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The row's content, or null before the adapter has given one. */
    View getContentView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }
}
