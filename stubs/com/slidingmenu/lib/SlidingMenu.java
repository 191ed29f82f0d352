/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib), which no registry serves: a small
 * working side menu with the members that HomeActivity calls. The menu lies on the start side;
 * the content covers it and moves aside when the menu shows, or stays beside it while sliding is
 * off (a fixed menu).
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
	/** Mode: the menu on the left. */
	public static final int LEFT = 0;
	/** Mode: the menu on the right. */
	public static final int RIGHT = 1;

	public interface OnClosedListener {
		void onClosed();
	}

	public interface OnSizeChangedListener {
		void onSizeChanged(int width, int height);
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final List<View> ignoredViews = new ArrayList<View>();
	private int mode = LEFT;
	private int behindWidth;
	private int aboveOffset;
	private boolean slidingEnabled = true;
	private boolean menuShowing;
	private boolean aboveTouchEnabled = true;
	private boolean selectorEnabled;
	private Drawable selectorDrawable;
	private View selectedView;
	private OnClosedListener onClosedListener;
	private OnSizeChangedListener onSizeChangedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the window's content (the decor view's child) above the menu and this menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		setContent(content);
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
		relayout();
	}

	public void setMode(int mode) {
		this.mode = mode;
		relayout();
	}

	/**
	 * Ignored here, while SlidingMenu uses it to choose where a drag may open the menu: the
	 * margin, the full screen or nowhere.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setBehindWidthRes(int resId) {
		behindWidth = getResources().getDimensionPixelSize(resId);
		relayout();
	}

	public void setAboveOffsetRes(int resId) {
		aboveOffset = getResources().getDimensionPixelSize(resId);
		relayout();
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
		relayout();
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	public void setAboveTouchEnabled(boolean enabled) {
		aboveTouchEnabled = enabled;
	}

	public void setSelectorEnabled(boolean enabled) {
		selectorEnabled = enabled;
		updateSelector();
	}

	public void setSelectorDrawable(int resId) {
		selectorDrawable = getResources().getDrawable(resId, null);
		updateSelector();
	}

	public void setSelectedView(View view) {
		selectedView = view;
		updateSelector();
	}

	/**
	 * Here ignored views only get the selector's selected state, while SlidingMenu keeps a drag
	 * that starts on them from moving the menu.
	 */
	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		onSizeChangedListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * animate is ignored here, so the content jumps at once, while SlidingMenu scrolls it when
	 * animate is true.
	 */
	public void showMenu(boolean animate) {
		menuShowing = true;
		relayout();
	}

	public void showContent(boolean animate) {
		boolean wasShowing = menuShowing;
		menuShowing = false;
		relayout();
		if (wasShowing && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	public void toggle() {
		if (menuShowing) {
			showContent(true);
		} else {
			showMenu(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !aboveTouchEnabled || super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangedListener != null) {
			onSizeChangedListener.onSizeChanged(w, h);
		}
	}

	private void relayout() {
		LayoutParams menuParams = new LayoutParams(behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		behind.setLayoutParams(menuParams);
		int offset = slidingEnabled ? (menuShowing ? behindWidth : 0) : aboveOffset;
		above.setTranslationX(mode == RIGHT ? -offset : offset);
		behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
	}

	private void updateSelector() {
		for (int i = 0; i < ignoredViews.size(); i++) {
			View view = ignoredViews.get(i);
			view.setSelected(selectorEnabled && view == selectedView);
		}
	}
}
