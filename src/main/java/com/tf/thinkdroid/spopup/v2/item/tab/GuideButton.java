/*
 * A toggle image view. Each tap flips the view's selected state and then reports the new state to
 * every SelectionListener in containers through onGuideClicked. A long press shows a tooltip built
 * from getContentDescription. The icon comes from getIconResId, which subclasses override, and a
 * value of -1 leaves the view with no image. The SpopupComponent methods are empty or return fixed
 * values.
 */
package com.tf.thinkdroid.spopup.v2.item.tab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.container.SelectionListener;

import java.util.ArrayList;
import java.util.Iterator;

public class GuideButton extends ImageView implements View.OnClickListener, View.OnLongClickListener, SpopupComponent {
	
	public ArrayList containers = null;
	protected Context context;

	public GuideButton(Context context) {
		super(context);

		this.context = context;
		
		containers = new ArrayList(1);
		
		this.setOnClickListener(this);
		this.setOnLongClickListener(this);

		// getIconResId is called during construction, so a subclass override runs before that
		// subclass's own fields are set and must not read them.
		int iconResId = getIconResId();
		
		if (iconResId != -1) {
			setImageResource(iconResId);
		} else {
			// Resource id 0 gives the view no image at all.
			setImageResource(0);
		}
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
	}
	
	public int getIconResId() {
		return -1;
	}
	
	// Member functions of SpopupComponent
	
	@Override
	public void layout() {
	}
	
	@Override
	public void releaseLayout() {
	}
	
	@Override
	public boolean isLayouted() {
		return true;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public Object getSelected() {
		return null;
	}

	@Override
	public void onComponenetStateChanged(ComponentStates toState, Object... params) {
	}
	
	public void setSingleEnabled(boolean aIsEnable) {
	}
	
	@Override
	public int getActionId() {
		return -1;
	}

	public void setActionId(int actionId) {
	}

	@Override
	public void setSelected(Object value) {
	}

	@Override
	public void onClick(View v) {
		// The selected state is changed before any listener runs, so a listener that reads
		// isSelected sees the new value.
		if (v.isSelected()) {
			v.setSelected(false);
			if (containers != null) {
				Iterator i = containers.iterator();
				while (i.hasNext()) {
					((SelectionListener)i.next()).onGuideClicked(false);
				}
			}
		} else {
			v.setSelected(true);
			if (containers != null) {
				Iterator i = containers.iterator();
				while (i.hasNext()) {
					((SelectionListener)i.next()).onGuideClicked(true);
				}
			}
		}
		
	}
	
	@Override
	public boolean onLongClick(View v) {
		DisplayUtils2.showTooltip(context, v, getContentDescription());
		// Returning true consumes the long press, so no click, and so no selection toggle, follows
		// it.
		return true;
	}

}
