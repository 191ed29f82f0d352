/*
 * A ScrollView owned by a ContentWrapper that caps its measured height and keeps the wrapper's up
 * and down arrow buttons in step with the scroll position. Scrolling, window visibility changes
 * and each draw pass push the current offset to every button, and drawing shows or hides both
 * buttons together.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

final class PopupScrollView extends ScrollView {

	public PopupScrollView(ContentWrapper owner, Context context) {
		super(context);
    this.owner = owner;
	}

  private final ContentWrapper owner;

	/**
	 * ScrollView가 가질 수 있는 최대의 높이
	 */
	int maxHeight;

	public boolean scrollable = false;

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// ContentView의 크기를 먼저 측정해서 세로길이가 ScrollView가 가질 수 있는 최대값보다 작으면 ScrollView의
		// 높이를 ContentView의 높이로
		// 큰경우 ScrollView가 가질 수 있는 최대값으로
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
    
    // Example: content measuring 500 px with maxHeight 300 is clamped to 300, so the rest scrolls;
    // shorter content keeps its own height.
    viewHeight = viewHeight > maxHeight ? maxHeight : viewHeight;
		
    setMeasuredDimension(viewWidth, viewHeight);

		// PopupWindow사이즈를 고정으로 사용할 경우
    if (owner.fixedWidth != null && owner.fixedHeight != null) setMeasuredDimension(owner.fixedWidth, owner.fixedHeight);
	}

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < owner.scrollButtons.size(); i++) {
			ScrollArrowButton sb = (ScrollArrowButton) owner.scrollButtons.get(i);
			// t is the new top scroll offset, which the up button compares with zero and the down
			// button adds to the view height.
			sb.setOffset(t);
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		// 스크롤 버튼의 활성 상태에 따라 두 버튼을 보이거나 숨긴다.
		 boolean up = false;
		 boolean down = false;
    // Index 0 is the up button as built by setScrollView; any later index is read as the down
    // button.
    for ( int i = 0; i < owner.scrollButtons.size(); i++ ){
			ScrollArrowButton sb = (ScrollArrowButton) owner.scrollButtons.get(i);
			sb.setOffset(sb.offset);
		 if (i == 0) {
		 up = sb.isEnabled();
		 } else {
		 down = sb.isEnabled();
		 }
		 }
		 if (!up && !down) {
      // The buttons are created on the first draw that finds the list empty, since get(0) and
      // get(1) need both in the list.
      if(owner.scrollButtons.size() == 0) owner.setScrollView();
			final View upButton = (View) owner.scrollButtons.get(0);
			final View downButton = (View) owner.scrollButtons.get(1);
			// Both buttons stay hidden only when neither can scroll; if either can, both are
			// shown, and INVISIBLE keeps their layout space either way.
			if ((upButton.getVisibility() != View.INVISIBLE) || (downButton.getVisibility() != View.INVISIBLE)) {
				upButton.setVisibility(View.INVISIBLE);
				downButton.setVisibility(View.INVISIBLE);
			}
		 } else {
      if(owner.scrollButtons.size() == 0) owner.setScrollView();
      final View upButton = (View) owner.scrollButtons.get(0);
      final View downButton = (View) owner.scrollButtons.get(1);
      if ((upButton.getVisibility() != View.VISIBLE) || (downButton.getVisibility() != View.VISIBLE)) {
        upButton.setVisibility(View.VISIBLE);
        downButton.setVisibility(View.VISIBLE);
      }
		 }
		super.dispatchDraw(canvas);
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		for (int i = 0; i < owner.scrollButtons.size(); i++) {
			ScrollArrowButton sb = (ScrollArrowButton) owner.scrollButtons.get(i);
			sb.updateAppearance(sb.offset);
		}

	}
	
}
