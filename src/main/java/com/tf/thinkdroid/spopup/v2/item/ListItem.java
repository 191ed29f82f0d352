/*
 * Shows a list row that holds one centered icon inside a ListItemContainer, with the row height
 * taken from a dimension resource. Only layout creates the container, so until it runs getView
 * returns null, isLayouted is false and selection changes are ignored.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.list.ListItemContainer;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItemContract;

/**
 * A list item.
 * 
 */
public final class ListItem extends ActionItem implements SupportItemContract {
	private ListItemContainer container;

	private Context context;
	
	/**
	 * Common initializer part in the constructor.
	 */
	protected ListItem(Context context,int imageResId, int actionId) {
		super(context, actionId);
		this.iconResId = imageResId;
		this.context = context;
		this.resources = context.getResources();
	}

	public final View getView() {
		return this.container;
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.spopup.v2.item.support.SupportItemContract#isLayouted()
	 */
	@Override
	public final boolean isLayouted() {
		return this.container != null;
	}
	
	/** Icon Drawable Resource */
	int iconResId;

	private String description;

	private Resources resources; 
	
	public final void layout() {
		this.container = new ListItemContainer(this.context);
		// AbsListView params suit a view used as a list row; the width fills the list and the
		// height comes from the row dimension.
		AbsListView.LayoutParams rLayout = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)this.resources.getDimension(R.dimen.sp_listitem_height));
		this.container.setLayoutParams(rLayout);

		// Add Icon
		ImageView image = new ImageView(context);
		image.setContentDescription(this.description);
		image.setImageResource(this.iconResId);
		FrameLayout.LayoutParams vIcon = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		vIcon.gravity = Gravity.CENTER;
		// Center gravity keeps the icon in the middle of the row whatever its size.
		this.container.addView(image, vIcon);
		
		super.layout();
	}

	@Override
	public final void setSelected(boolean selected) {
		// Before layout there is no container, so the call does nothing and the state is not kept
		// for later.
		if (this.container != null) {
			container.setSelected(selected);
		}
	}
}
