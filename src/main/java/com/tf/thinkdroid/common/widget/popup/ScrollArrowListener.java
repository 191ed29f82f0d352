/*
 * Scrolls the owner's scroll view smoothly by 20 dp up or down each time its arrow is pressed.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

final class ScrollArrowListener implements View.OnTouchListener{

	private boolean up;

  private final ContentWrapper owner;

	public ScrollArrowListener ( ContentWrapper owner, Boolean type ) {
	  this.owner = owner;
	  // Unboxing a null type would throw, so this listener is only attached when a direction is
	  // given.
	  up = type;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int y = owner.scrollView.getScrollY();
		 if (event.getAction() == MotionEvent.ACTION_DOWN) {
			 if(up){
         owner.scrollView.smoothScrollTo(owner.scrollView.getScrollX(), y - DisplayUtils2.dipToPx(owner.context, 20) );   
				}else{
         owner.scrollView.smoothScrollTo(owner.scrollView.getScrollX(), y + DisplayUtils2.dipToPx(owner.context, 20) );
				}
		 }
		// Every event is consumed, and only ACTION_DOWN scrolls.
		return true;
	}
	
}
