/*
 * Relative layout that holds one depth content view, tracked in child, and splits touches by
 * position. Touches inside the child's bounds go through normal view handling. Touches outside are
 * forwarded to the owner's tab strip, and a tap there that did not move beyond the slop re-shows
 * the selected tab, which starts hiding the depth content. The enclosing frame layout routes all
 * of its touches here while this wrapper has a parent.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportRelativeLayout;
import com.tf.thinkdroid.spopup.v2.DepthContentLayout;

public final class TabBarContent$DepthWrapper extends RTLSupportRelativeLayout {
		private int touchSlop;
	    private View child;
	    private float downX;
	    private float downY;
	    private boolean dragged;
	    private Rect childBounds;
		final TabBarContent owner;

	    public TabBarContent$DepthWrapper(TabBarContent t, Context context) {
	        super(context);
	        this.owner = t;
	        this.touchSlop = -1;
	        this.child = null;
	        this.downX = 0.0f;
	        this.downY = 0.0f;
	        this.dragged = false;
	        this.childBounds = null;
	        // The slop distance is read from the sp_sub_tabbar_width dimension and replaces the -1
	        // set above.
	        this.touchSlop = this.getResources().getDimensionPixelSize(R.dimen.sp_sub_tabbar_width);
	    }

	    public static View getChild(TabBarContent$DepthWrapper wrapper) {
	        return wrapper.child;
	    }

	    public DepthContentLayout getDepthLayout() {
	        // Returns null when there is no child or the child is not a DepthContentLayout, so
	        // callers such as onComponenetStateChanged check for null.
	        return this.child != null && this.child instanceof DepthContentLayout ? (DepthContentLayout) this.child : null;
	    }

	    @Override
	    public void addView(View v) {
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        params.addRule(11, -1);
	        params.addRule(10, -1);
	        params.addRule(12, -1);
	        // Only the most recently added view is remembered, and removeView clears it whichever
	        // view is removed.
	        this.child = v;
	        super.addView(v, params);
	    }

	    @Override
	    public void removeAllViews() {
	        this.child = null;
	        super.removeAllViews();
	    }

	    @Override
	    public void removeView(View view) {
	        this.child = null;
	        super.removeView(view);
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        boolean ret = true;

	        // The bounds are captured once, on the first touch after a child exists, and
	        // childBounds is never reset afterwards.
	        if (this.childBounds == null && this.child != null) {
	            this.childBounds = new Rect(this.child.getLeft(), this.child.getTop(), this.child.getRight(), this.child.getBottom());
	        }

	        float x = event.getX();
	        float y = event.getY();

	        // Strict comparisons make a touch exactly on an edge count as outside the child.
	        if (this.childBounds != null && x > this.childBounds.left && x < this.childBounds.right && y > this.childBounds.top && y < this.childBounds.bottom) {
	            ret = super.onTouchEvent(event);
	        } else {
	            // 자식 영역 밖의 터치는 탭 레이아웃으로 전달하고, 드래그 없이 떼면 현재 탭을 다시 보여 준다.
	            int action = event.getAction();
	            if (action == MotionEvent.ACTION_DOWN) {
	                this.downX = event.getX();
	                this.downY = event.getY();
	                this.owner.layout.tabLayout.dispatchTouchEvent(event);
	            } else if (action == MotionEvent.ACTION_MOVE) {
	                float x2 = event.getX();
	                float y2 = event.getY();

	                if (Math.abs(x2 - this.downX) > this.touchSlop || Math.abs(y2 - this.downY) > this.touchSlop) {
	                    this.dragged = true;
	                }

	                this.owner.layout.tabLayout.dispatchTouchEvent(event);
	            } else if (action == MotionEvent.ACTION_UP) {
	                if (this.dragged) {
	                    this.owner.layout.tabLayout.dispatchTouchEvent(event);
	                } else {
	                    this.owner.layout.showTab(this.owner.layout.getSelectedId(), false);
	                }
	                // Reset after every UP so the next gesture starts undragged.
	                this.dragged = false;
	            } else {
	                ret = super.onTouchEvent(event);
	            }
	        }
	        return ret;
	    }

}
