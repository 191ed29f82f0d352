/*
 * Arrow image above or below a popup's scroll view that dims and disables itself when no further
 * scrolling in its direction is possible.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/*
 * 상하로 스크롤 할 수 있도록 돕기위해서 사용하려는 View의 상하에 스크롤을 해주는 버튼, ContentWrapper에서 일정한 변화에 따라 처리해준다.
 */
final class ScrollArrowButton extends ImageView {
	private boolean up = true;

	private Drawable arrowDrawable;

	int offset = 0;

  private final ContentWrapper owner;

	public ScrollArrowButton(final ContentWrapper owner,Context context, Boolean type, Drawable drawable) {
		super(context);
    this.owner = owner;
		// With no type the button stays disabled, shows no image and keeps the default up
		// direction.
		if (type == null) {
			setEnabled(false);
		} else {
			up = type.booleanValue();
      arrowDrawable = drawable;

			setImageDrawable(arrowDrawable);
			if (up)
				setPadding(0, 6, 0, 0);
			else
				setPadding(0, 0, 0, 6);

			updateAppearance(0);
		}
	}
	
	public final void setOffset(int offset) {
		this.offset = offset;
		updateAppearance(offset);
	}

	final void updateAppearance(int offset) {
		if (up) {
			if (offset <= 0) {
				// Alpha 80 dims the arrow; 255 restores it fully opaque.
				setAlpha(80);
        setEnabled( false );
			} else {
			  setColorFilter(null);
				setAlpha(255);
        setEnabled( true );
			}
		} else {					
      // Example: a 300 px scroll view over 500 px of content disables the down arrow once the
      // offset reaches 200.
      if ((owner.scrollView.getHeight() + offset) >= owner.contentView.getHeight()) {
        setAlpha(80);
        setEnabled( false );
      } else {
        setColorFilter(null);
        setAlpha(255);
        setEnabled( true );
      }						
		} 
		invalidate();
	}
}
