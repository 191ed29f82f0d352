/*
 * Container of tab components in a popup. It gives each added component an id spaced 436 apart
 * from its own, keeps them in a sparse array, and builds its view tree lazily in setupLayout.
 * Height requests pass through setHeight or setContentHeight, which ignore them while
 * animationState is not IDLE, and collapse and showLayout lock and unlock resizing through
 * layoutLocked. Static fields hold window-derived heights and the animation flag shared by all
 * instances and the layout classes. Docking changes are passed to the open depth content and to
 * every tab component.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.DepthContentLayout;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.util.IdFactory;

public final class TabBarContent extends ItemContainer {
	public SparseArray components;
	private int idCounter = 0;
	public Context context;
	public TabBarContent$TabBarContentNDepthContentLayout layout;
	
	/**
	 * 깊이 컨텐츠를 숨길 때 선택 해제할 항목의 id를 보관한다.
	 */
	public int pendingTabId = -1;
	/**
	 * 레이아웃 변화를 막는 flag 변수. collapse, showLayout과 함께 쓰인다. 이 변수가 true 이면 레이아웃 크기변화를 막는다.
	 */
	boolean layoutLocked = false;
	boolean useScrollLayout = true;
	/** Set when the popup is laid out again (BasePopupView.setRightAligned). */
	public boolean relayoutRequested = false;
	
	/**
	 * 하나의 탭 안에서 몇 개의 animation이 있는지를 저장하기 위한 변수
	 */
	public int pendingAnimations = 0;
	
	/**
	 * 출력된 컨텐츠의 조작 상태를 표현하기 위한 변수 
	 */
	public int animationState = AnimationState.IDLE;
	
	/**
	 * Select 되어 있는 상태에서 Tab을 선택해도 Hide animation 동작을 막기 위한 변수.  
	 */
	public boolean contentLocked = false;
	
	/**
	 * Decor view height, set by setupLayout or on attach and read by computeTabbarHeight.
	 */
	static int decorHeight = 0;
	static int maxContentHeight = 0;
	static int phoneContentHeight = 0;
	/**
	 * False only from the start of an expand animation until an animation listener or
	 * resetAnimationIdle sets it again.
	 */
	public static boolean animationIdle = true;
	
	public TabBarContent(Context context) {
		this.context = context;
		components = new SparseArray(5);	// components
	}
	
	public static void resetAnimationIdle(boolean b) {
		animationIdle = true;
	}
	public static int resetPendingAnimations(TabBarContent v0, int i) {
		v0.pendingAnimations = 0;
		return 0;
	}
	
	public final int addComponent(TabComponent component) {
		// For example, with mId 1000 the first component gets 1002, the second 1438 and the third
		// 1874.
		int id = (this.mId) + (idCounter * 436 + 2);	// sub component 하나당 436씩 떨어진 id 값을 갖는다.
		IdFactory.registerChildId(mId, id);
		components.put(id, component);
		idCounter++;
		
		this.handoverListenerTo(component);
		component.setId(id);
		component.parent = this;
		
		if (component instanceof ApplyableAction) {
			// Only takes effect if the layout has not been built yet, since the tab strip reads it
			// in its constructor.
			this.useScrollLayout = false;
		}
		
		this.addChildren(new SpopupComponent[]{component});
		return id;
	}
	
	public final void setScrollLayout(boolean useScrollLayout) {
		this.useScrollLayout = useScrollLayout;
	}

	public final void relayout() {
		this.layout.refreshLayout();
	}

	@Override
	public final ItemContainer findContainerFor(ActionItem item) {
		return null;
	}

	@Override
	public final ListenableItem findItem(int id) {
		ListenableItem item = null;
		for(int i=0; i < components.size(); i++) {
			item = ((TabComponent) components.valueAt(i)).findItem(id);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	@Override
	public final SpopupComponent findComponent(int id) {
		SpopupComponent c = this;
		if (id != mId) {
			// Reverses the id formula. With mId 1000, id 1438 gives offset 436 and index 1, and
			// that component is asked for the id. Ids below mId + 2 give null.
			int offset = id - mId - 2;
			int i = offset % 436;
			if (offset < 0 || i < 0) {
				c = null;
			} else {
				c = ((TabComponent) components.valueAt(offset / 436)).findComponent(id);
			}
		}
		return c;
	}

	@Override
	final public void onComponenetStateChanged(ComponentStates state, Object... obj) {
		DepthContentLayout depthLayout;
		switch (state) {
			case DOCKED:
				depthLayout = layout.depthWrapper.getDepthLayout();
				if (depthLayout != null) {
					depthLayout.content.onComponenetStateChanged(ComponentStates.DOCKED);
				}
				for (int i = 0; i < components.size(); i++) {
					((TabComponent) components.valueAt(i)).onComponenetStateChanged(state, obj);
				}
				break;
			case UNDOCKED:
				depthLayout = layout.depthWrapper.getDepthLayout();
				if (depthLayout != null) {
					depthLayout.content.onComponenetStateChanged(ComponentStates.UNDOCKED);
				}
				for (int i = 0; i < components.size(); i++) {
					((TabComponent) components.valueAt(i)).onComponenetStateChanged(state, obj);
				}
				break;
			default:
				break;
		}
	}

	final public void showLayout() {
		layoutLocked = false;
		layout.refreshLayout();
	}
	final public void collapse() {
		// The -1 height is applied before the lock, and later changes are blocked until
		// showLayout.
		layout.setLayoutHeight(-1);
		layoutLocked = true;
	}
	public final void setupLayout(int dockId) {
   	    // The first call builds the layout showing dockId, and later calls only switch to dockId.
   	    if (layout == null) {
   	    	layout = new TabBarContent$TabBarContentNDepthContentLayout(this, context, dockId);
   	    	layout.setId(R.id.sp_tab_bar_content);
   	    } else {
   	    	layout.showTab(dockId, false);
   	    }
   	    final Activity activity = (Activity) context;
   	    
   	  // On Samsung devices the decor height is taken on attach and tracked through layout changes.
   	  // Elsewhere it is read once here, which gives 0 if the window has not been laid out yet.
   	  if (DeviceUtils.isSamsung()) {
		layout.addOnAttachStateChangeListener(new TabBarContent$1(this, activity));
   	  } else {
   		decorHeight = activity.getWindow().getDecorView().getHeight();
   	  }
	}

	/** Docked, the content takes the height of the window beside it. */
	public final void showDocked() {
		setHeight(LayoutParams.MATCH_PARENT);
	}

	/** Undocked, the content has its own height again. */
	public final void showUndocked() {
		showLayout();
	}

	public final void setContentHeight(int height) {
		// Ignored without a layout or during an animation. Heights are capped at the
		// sp_tabaction_content_height dimension.
		if ((layout == null) || (animationState != 0)) return;
		
		int tab_content_max_height = context.getResources().getDimensionPixelSize(R.dimen.sp_tabaction_content_height);
		if (height < tab_content_max_height) {
			layout.setLayoutHeight(height);
		} else {
			layout.setLayoutHeight(tab_content_max_height);
		}
	}

	
	public final void setHeight(int height) {
		// Unlike setContentHeight there is no null check, so the layout must already be built.
		if (animationState != AnimationState.IDLE) return;
 
		layout.setLayoutHeight(height);
	}

	@Override
	public final View getView() {
		return layout;
	}

	@Override
	public final boolean isLayouted() {
		return (layout != null);
	}

	@Override
	public final void layout() {
		setupLayout(0);
	}

	@Override
	public final void releaseLayout() {
		// Only the reference is dropped, so isLayouted turns false and the next layout call builds
		// a new view tree.
		layout = null;
	}
	
	public final void scrollToTop() {
		// The scroll view is always created but is shown only when useScrollLayout was set at
		// build time.
		layout.tabLayout.scrollView.scrollTo(0, 0);
	}

	/**
	 * HIDING is used only by the layout's animState, while animationState takes IDLE or STARTED.
	 */
	static final class AnimationState {
		static final int IDLE = 0;
		static final int HIDING = 1;
		static final int STARTED = 4;
	}

	/**
	 * showAnimationListener is attached to the shrink animation and hideAnimationListener to the
	 * expand animation.
	 */
	View.OnLayoutChangeListener decorLayoutListener = new TabBarContent$2(this);
	Animation.AnimationListener showAnimationListener = new TabBarContent$5(this);
	Animation.AnimationListener hideAnimationListener = new TabBarContent$6(this);
	public View.OnLayoutChangeListener tabLayoutListener = null;
}
