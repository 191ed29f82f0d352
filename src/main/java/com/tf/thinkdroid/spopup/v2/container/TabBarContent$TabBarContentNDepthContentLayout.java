/*
 * Frame layout that stacks the tab strip and, while depth content is open, the depth wrapper, and
 * manages the popup content's height. showTab selects a tab, starts hiding open depth content and
 * picks a height by screen class and orientation. removeTabView and clearTab take the wrapper off
 * again and restore lastHeight. Every resize goes through setLayoutHeight, which records
 * savedHeight and applies the height to this view and the tab strip unless the owner's
 * layoutLocked is set. The static heights on TabBarContent are shared by all instances and written
 * by computeTabbarHeight, updateMaxContentHeight and the animation listeners.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.TabActionListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem$Mode;

import java.util.ArrayList;

public class TabBarContent$TabBarContentNDepthContentLayout extends FrameLayout {
	public TabBarContent$TabBarContentLayout tabLayout;
	public TabBarContent$DepthWrapper depthWrapper;
	public int savedHeight;
	int lastHeight;
	private boolean hidePending;
	private int pendingTabIndex;
	public int animState;
	Resources r;
	public int contentHeight;
	public final TabBarContent owner;

	public TabBarContent$TabBarContentNDepthContentLayout(TabBarContent t, Context context, int dockId) {
	    super(context);
	    this.owner = t;
	    this.tabLayout = null;
	    this.depthWrapper = null;
	    this.savedHeight = -1;
	    this.lastHeight = -1;
	    this.hidePending = false;
	    this.pendingTabIndex = -1;
	    this.animState = TabBarContent.AnimationState.IDLE;
	    this.r = null;
	    this.contentHeight = -1;
	    this.r = this.getResources();
	    this.contentHeight = this.r.getDimensionPixelSize(R.dimen.sp_tabaction_content_height);
	    this.tabLayout = new TabBarContent$TabBarContentLayout(this.owner, t.context, dockId);
	    this.getResources().getConfiguration();
	    // updateLayout installs layout params, which must exist before savedHeight is read from
	    // getLayoutParams below.
	    this.updateLayout();
	    this.addView((View) this.tabLayout);
	    this.depthWrapper = new TabBarContent$DepthWrapper(this.owner, t.context);
	    this.depthWrapper.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
	    this.savedHeight = this.getLayoutParams().height;
	    // Here selectTab returns early because the tab strip constructor already selected dockId.
	    this.showTab(dockId, false);
	}

	final void showTab(final int tabId, final boolean isOrientationChanged) {
	    // On an orientation change the tab is only selected, TabActionListeners are told with -1
	    // as the old id, and lastHeight is measured, without resizing or touching depth content.
	    if (isOrientationChanged) {
	        this.tabLayout.selectTab(tabId);
	        for (ComponentListener component : this.owner.mListeners) {
	            if (!(component instanceof TabActionListener)) continue;
	            ((TabActionListener) component).onTabActionContentChanged(-1, tabId);
	        }
	        this.lastHeight = this.computeHeight(this.tabLayout);
	    } else {
	        if (this.depthWrapper.getChildCount() > 0) {
	            // A set contentLocked flag is consumed and keeps the depth content shown this
	            // once.
	            if (this.owner.contentLocked) {
	                this.owner.contentLocked = false;
	            } else {
	                final int selId = this.owner.layout.getSelectedId();
	                Animation animation = AnimationUtils.loadAnimation(this.owner.context, R.anim.sp_anim_depth_hiding);
	                animation.setAnimationListener(new TabBarContent$TabBarContentNDepthContentLayout$1(this));
	                // A hide starts only from IDLE, so a repeated call while hiding neither
	                // restarts it nor deselects again.
	                if (this.animState == TabBarContent.AnimationState.IDLE) {
	                    this.depthWrapper.startAnimation(animation);
	                    this.animState = TabBarContent.AnimationState.HIDING;
	                    ((TabComponent) this.owner.components.get(selId)).setItemSelected(this.owner.pendingTabId, false);
	                    this.owner.pendingTabId = -1;
	                    this.hidePending = false;
	                    this.pendingTabIndex = -1;
	                }
	            }
	        }
	        this.tabLayout.selectTab(tabId);
	        // h keeps the previous height, so the layout is resized when the height changed or
	        // while depth content is still shown.
	        int h = this.lastHeight;
	        // Large screens measure the tab strip. On other screens in orientation 1, the phone
	        // height is recomputed unless an expand is in progress, in which case the maximum is
	        // kept. Any other case leaves lastHeight unchanged.
	        if (DisplayUtils2.isLargeScreen(this.owner.context)) {
	            this.lastHeight = this.computeHeight(this.tabLayout);
	        } else if (this.r.getConfiguration().orientation == 1) {
	            if (TabBarContent.animationIdle) {
	                this.computeTabbarHeight();
	                this.lastHeight = TabBarContent.phoneContentHeight;
	            } else {
	                this.lastHeight = TabBarContent.maxContentHeight;
	            }
	        }
	        if (this.depthWrapper.getChildCount() > 0) {
	            this.setLayoutHeight(this.lastHeight);
	        }
	        if (h != this.lastHeight) {
	            this.setLayoutHeight(this.lastHeight);
	        }
	        this.tabLayout.setDescendantFocusability(131072);
	    }
	}

	/**
	 * Uses the content dimension unless the decor is too short for action bar, tab bar and
	 * content. For example, decor 1000, action bar 100, tab bar 150 and content 800 sum to 1050,
	 * so the content gets 1000 - 100 - 150 = 750.
	 */
	private void computeTabbarHeight() {
	    Activity a = (Activity) this.owner.context;
	    Resources r = this.getResources();
	    DisplayMetrics dm = new DisplayMetrics();
	    a.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int actionBarHeight = a.getActionBar().isShowing() ? a.getActionBar().getHeight() : 0;
	    int phoneTabBarHeight = r.getDimensionPixelSize(R.dimen.sp_phone_tabbar_height);
	    int tabContentHeight = r.getDimensionPixelSize(R.dimen.sp_tabaction_content_height);
	    if (TabBarContent.decorHeight < actionBarHeight + phoneTabBarHeight + tabContentHeight) {
	        TabBarContent.phoneContentHeight = TabBarContent.decorHeight - actionBarHeight - phoneTabBarHeight;
	    } else {
	        TabBarContent.phoneContentHeight = tabContentHeight;
	    }
	}

	// 화면 높이에서 액션바와 탭바 높이를 뺀 값을 최대 컨텐츠 높이로 저장한다.
	static void updateMaxContentHeight(TabBarContent$TabBarContentNDepthContentLayout layout) {
	    Activity activity = (Activity) layout.owner.context;
	    View decorView = activity.getWindow().getDecorView();
	    DisplayMetrics metrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int actionBarHeight = activity.getActionBar().isShowing() ? activity.getActionBar().getHeight() : 0;
	    int phoneTabBarHeight = layout.r.getDimensionPixelSize(R.dimen.sp_phone_tabbar_height);
	    // Unlike computeTabbarHeight, this reads the decor view's current height, not the stored
	    // decorHeight.
	    TabBarContent.maxContentHeight = decorView.getHeight() - actionBarHeight - phoneTabBarHeight;
	}

	/**
	 * Runs the shrink for 200 ms at constant speed on the owner's layout. The owner's
	 * showAnimationListener then stores phoneContentHeight as lastHeight and sets animationIdle.
	 */
	public static void startShrinkAnimation(TabBarContent$TabBarContentNDepthContentLayout layout) {
	    Animation animation = new TabBarContent$TabBarContentNDepthContentLayout$3(layout);
	    animation.setDuration(200L);
	    animation.setInterpolator(new LinearInterpolator());
	    animation.setAnimationListener(layout.owner.showAnimationListener);
	    layout.owner.layout.startAnimation(animation);
	}

	public static void startExpandAnimation(TabBarContent$TabBarContentNDepthContentLayout layout) {
	    Animation animation = new TabBarContent$TabBarContentNDepthContentLayout$2(layout);
	    animation.setAnimationListener(layout.owner.hideAnimationListener);
	    animation.setInterpolator(new LinearInterpolator());
	    animation.setDuration(200L);
	    // Cleared before starting, so showTab and updateLayout use maxContentHeight while
	    // expanded.
	    TabBarContent.animationIdle = false;
	    layout.owner.layout.startAnimation(animation);
	}

	public final void removeTabView(View view) {
	    // The wrapper leaves the frame only when it holds fewer than two views, meaning this is
	    // the last one. On large screens a GridItemHeight tag resets minimum heights to zero, and
	    // an untagged view has lastHeight measured again.
	    if (this.getChildCount() > 0 && this.depthWrapper.getChildCount() < 2) {
	        this.removeView((View) this.depthWrapper);
	        if (DisplayUtils2.isLargeScreen(this.owner.context)) {
	            if (view.getTag() != null) {
	                if (view.getTag().equals("GridItemHeight")) {
	                    view.setMinimumHeight(0);
	                    this.owner.layout.setMinimumHeight(0);
	                    this.owner.layout.depthWrapper.setMinimumHeight(0);
	                    this.owner.layout.tabLayout.setMinimumHeight(0);
	                }
	            } else {
	                this.lastHeight = this.computeHeight(this.tabLayout);
	            }
	        }
	        this.setLayoutHeight(this.lastHeight);
	        this.tabLayout.setDescendantFocusability(131072);
	    }
	    // The view is removed from the wrapper after the check above, so that count still included
	    // it.
	    if (this.depthWrapper.getChildCount() > 0) {
	        this.depthWrapper.removeView(view);
	    }
	    this.notifyValueChanged();
	}

	/**
	 * Each ValueChangeListener is told with SINGLE mode and this layout's id, and a null listener
	 * list is skipped.
	 */
	final void notifyValueChanged() {
	    if (this.owner.mListeners != null) {
	        for (ComponentListener component : this.owner.mListeners) {
	            if (!(component instanceof ValueChangeListener)) continue;
	            ((ValueChangeListener) component).onValueChanged(GalleryItem$Mode.SINGLE, this.getId());
	        }
	    }
	}

	/**
	 * Unlike removeTabView, this drops every depth view at once and checks only the first child's
	 * tag. It does nothing while this frame has no children.
	 */
	public final void clearTab() {
	    if (this.getChildCount() > 0) {
	        if (this.depthWrapper.getChildCount() > 0) {
	            View child = this.depthWrapper.getChildAt(0);
	            if (child != null && child.getTag() != null && child.getTag().equals("GridItemHeight")) {
	                child.setMinimumHeight(0);
	                this.owner.layout.setMinimumHeight(0);
	                this.owner.layout.depthWrapper.setMinimumHeight(0);
	                this.owner.layout.tabLayout.setMinimumHeight(0);
	            }
	        }
	        this.removeView((View) this.depthWrapper);
	        this.depthWrapper.removeAllViews();
	        this.notifyValueChanged();
	        this.setLayoutHeight(this.lastHeight);
	        this.tabLayout.setDescendantFocusability(131072);
	    }
	}

	public final int getSelectedId() {
	    return this.tabLayout.selectedId;
	}

	/**
	 * Caps the measured bottom at contentHeight only when it exceeds both savedHeight and
	 * contentHeight. For example, saved 300, content 600 and measured 800 give 600, while saved
	 * 900 keeps 800.
	 */
	public int computeHeight(View view) {
	    Rect viewRect = DisplayUtils2.getMeasuredRect(view);
	    if (viewRect.bottom > this.savedHeight && viewRect.bottom > this.contentHeight) {
	        viewRect.bottom = this.contentHeight;
	    }
	    return viewRect.bottom;
	}

	/**
	 * Equal heights are ignored. Values of zero or below, such as -1, are applied but not stored
	 * in savedHeight. With layoutLocked set, only savedHeight changes.
	 */
	public final void setLayoutHeight(int h) {
	    if (this.savedHeight != h) {
	        if (h > 0) {
	            this.savedHeight = h;
	        }
	        if (!this.owner.layoutLocked) {
	            ViewGroup.LayoutParams contentLayoutParams = this.getLayoutParams();
	            contentLayoutParams.height = h;
	            this.setLayoutParams(contentLayoutParams);
	            ViewGroup.LayoutParams tabContentlayoutParams = this.tabLayout.getLayoutParams();
	            tabContentlayoutParams.height = h;
	            this.tabLayout.setLayoutParams(tabContentlayoutParams);
	        }
	    }
	}

	public final void refreshLayout() {
	    this.owner.context.getResources().getConfiguration();
	    this.updateLayout();
	    // Read from the params, so a -1 set by updateLayout lands in savedHeight, which
	    // setLayoutHeight would not store.
	    this.savedHeight = this.getLayoutParams().height;
	    this.setLayoutHeight(this.savedHeight);
	}

	/**
	 * On non-large screens, orientation 1 uses full width with the expanded or phone height, and
	 * other orientations match the parent. Large screens keep a positive lastHeight below
	 * contentHeight, or else use contentHeight; for example, lastHeight 400 with content 600 gives
	 * 400.
	 */
	public final void updateLayout() {
	    int width = this.r.getDimensionPixelSize(R.dimen.sp_tabbar_width);
	    int height;
	    Configuration conf = this.r.getConfiguration();
	    if (!DisplayUtils2.isLargeScreen(this.owner.context)) {
	        if (conf.orientation == 1) {
	            width = -1;
	            if (!TabBarContent.animationIdle) {
	                height = TabBarContent.maxContentHeight;
	            } else {
	                this.computeTabbarHeight();
	                height = TabBarContent.phoneContentHeight;
	            }
	        } else {
	            height = -1;
	        }
	    } else if (this.lastHeight > 0 && this.lastHeight < this.contentHeight) {
	        height = this.lastHeight;
	    } else {
	        height = this.contentHeight;
	    }
	    this.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	    // Also applies the height to the tab strip and stores it in savedHeight when positive.
	    this.setLayoutHeight(height);
	    this.lastHeight = height;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    if (this.depthWrapper.getParent() != null) {
	        // While attached, the wrapper gets every touch and itself forwards touches outside its
	        // child to the tab strip.
	        return this.depthWrapper.dispatchTouchEvent(event);
	    }
	    return this.tabLayout.dispatchTouchEvent(event);
	}

	@Override
	protected void onConfigurationChanged(Configuration c) {
	    this.updateLayout();
	    super.onConfigurationChanged(c);
	}

}
