/*
 * A close button for the popup tab bar. It paints its own X over a background drawable, and when
 * tapped it calls onCancelClicked on each SelectionListener held in containers. The flag it passes
 * is the opposite of the view's selected state, and this class never changes that state itself.
 * Its SpopupComponent methods do nothing or return fixed values: it always reports itself as laid
 * out, it has no selection, and its action id is -1.
 */
package com.tf.thinkdroid.spopup.v2.item.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.container.SelectionListener;

import java.util.ArrayList;
import java.util.Iterator;

public class CancelButton extends ImageButton implements View.OnClickListener, SpopupComponent {
	
	/**
	 * Listeners notified on click. The click handler casts each element to SelectionListener, so
	 * adding any other type fails with ClassCastException, and only when the button is tapped.
	 */
	public ArrayList containers = null;
	
	private Context context = null;
	/**
	 * One Paint is reused across draws; its color, stroke width and cap are set again on each
	 * onDraw call.
	 */
	private Paint paint = new Paint();
	
	public CancelButton(Context context) {
		super(context);
		containers = new ArrayList(1);
		this.context = context;

		this.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.sp_ok_button_size));
		this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sp_ok_button_size));
		this.setBackgroundResource(R.drawable.sp_tabbar_ok_cancel_button_bg);
		this.setOnClickListener(this);
		this.setContentDescription(getResources().getString(R.string.close));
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
	protected void onDraw(Canvas canvas) {
		// Draw a 'X' bar.
		int size = getResources().getDimensionPixelSize(R.dimen.sp_ok_button_size);
		int xSize = getResources().getDimensionPixelSize(R.dimen.sp_cancel_button_draw_x_size);
		// Inset of the X from each edge. For example, size 48 and xSize 20 give (48 - 20) / 2 =
		// 14, so each stroke runs from 14 to 34.
		int drawSize = (size - xSize) / 2;
		paint.setColor(getResources().getColor(R.color.sp_tabbar_cancel_btn_color));
		paint.setStrokeWidth(3);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		
		// Both diagonals sit in a size-by-size square measured from the view's top-left corner,
		// not from the view's measured width or height.
		canvas.drawLine(drawSize, drawSize, size - drawSize, size - drawSize, paint);
		canvas.drawLine(size - drawSize, drawSize, drawSize, size - drawSize, paint);
	}

	@Override
	public void onClick(View v) {
		// A selected view sends false and an unselected one sends true; since this class never
		// selects itself, the flag only changes if other code selects the view.
		if (v.isSelected()) {
			if (containers != null) {
				Iterator i = containers.iterator();
				while (i.hasNext()) {
					((SelectionListener)i.next()).onCancelClicked(false);
				}
			}
		} else {
			if (containers != null) {
				Iterator i = containers.iterator();
				while (i.hasNext()) {
					((SelectionListener)i.next()).onCancelClicked(true);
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
