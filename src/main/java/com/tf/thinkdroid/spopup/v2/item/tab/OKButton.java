/*
 * A confirm button for the popup tab bar that shows a done icon over a background drawable. When
 * tapped, it calls onOkClicked on each SelectionListener held in containers, passing the opposite
 * of the view's selected state. The button never changes that state itself, so the flag only
 * varies if other code selects the view. Its SpopupComponent methods are empty or return fixed
 * values.
 */
package com.tf.thinkdroid.spopup.v2.item.tab;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.container.SelectionListener;

import java.util.ArrayList;
import java.util.Iterator;

public class OKButton extends ImageButton implements View.OnClickListener, SpopupComponent {
	
	/**
	 * Every element is cast to SelectionListener on click, so any other type fails there with
	 * ClassCastException.
	 */
	public ArrayList containers = null;
	
	private Context context = null;
	
	public OKButton(Context context) {
		super(context);
		containers = new ArrayList(1);
		this.context = context;

		// One dimension sets both the fixed layout height and the minimum width and height, so the
		// button is at least a square of that side; its width can still grow with its content.
		int height = getResources().getDimensionPixelSize(R.dimen.sp_ok_button_size);
		this.setContentDescription(this.context.getString(R.string.ok));
		this.setImageResource(R.drawable.sp_caption_done);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
		this.setMinimumWidth(height);
		this.setMinimumHeight(height);
		this.setBackgroundResource(R.drawable.sp_tabbar_ok_cancel_button_bg);
		this.setOnClickListener(this);
	}
	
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
	public int getActionId() {
		return -1;
	}

	@Override
	public void onClick(View v) {
		if (v.isSelected()) {
			if (containers != null) {
				Iterator i = containers.iterator();
				while (i.hasNext()) {
					((SelectionListener)i.next()).onOkClicked(false);
				}
			}
		} else {
			if (containers != null) {
				Iterator i = containers.iterator();
				while (i.hasNext()) {
					((SelectionListener)i.next()).onOkClicked(true);
				}
			}
		}
	}

	@Override
	public void onComponenetStateChanged(ComponentStates toState, Object... params) {
	}

	public void setActionId(int aActionId) {
	}
	
	@Override
	public void setSelected(Object aObj) {
	}

	public void setSingleEnabled(boolean aIsEnable) {
	}
}
