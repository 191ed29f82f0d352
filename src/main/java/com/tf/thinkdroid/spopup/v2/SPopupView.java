package com.tf.thinkdroid.spopup.v2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.container.TabBar;
import com.tf.thinkdroid.spopup.v2.container.TabBarContent;
import com.tf.thinkdroid.spopup.v2.container.TabBarContent$TabBarContentNDepthContentLayout;
import com.tf.thinkdroid.spopup.v2.item.TabActionItem;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

/**
 * Popup with a tab bar and tab content. On tablets it places itself in a docked region beside the
 * activity content, and otherwise in a wrapping layout laid over the content.
 */
public class SPopupView extends BasePopupView {

    // ~ Instance fields -------------------------------------------------------------------------

    /** the context of the activity */
    Context context2 = null;

    PopupContainer contentView = null;
    
    /**
     * Area of an undocked popup that counts as inside for touch handling. Null means it is built
     * again on the next ACTION_DOWN.
     */
    Rect touchBounds = null;

    /** wraps the popup view while it is not docked */
    SPopupView$WrappingLayout wrappingLayout = null;

    /**
     * Action id of the tab last selected; -1 until a tab is chosen, and layout() then starts from
     * the first mapped container.
     */
    int currentIndex = -1;

    /**
     * Region that holds the undocked popup.
     */
    private FrameLayout undockedRegion = null;

    /**
     * Docked Popup will be added on it.
     */
    private RTLSupportLinearLayout dockedRegion = null;

    /**
     * Set by attachView and cleared by detachView; isAnimating() reports this flag.
     */
    private boolean attached = false;
    
    private ViewGroup contentRoot = null;

    /** Whether the tablet layout is to be shown (SPopupTabLayout); see updateShownState. */
    boolean shouldShow = false;
    
    /** The title shown over the items of a popup without tabs (the page setup's). */
    String title = null;

    boolean titleVisible = true;

    /** The action ids of categories, counted down so that they meet no item's. */
    private int nextCategoryId = -2;

    // ~ Methods ---------------------------------------------------------------------------------

    /** Shows or hides the tab bar, as a popup of one page has none. */
    public final void setTabVisible(boolean visible) {
        tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setTitleVisible(boolean visible) {
        titleVisible = visible;
    }

    /** The popup's title; the icon and the action of a title button are not used. */
    public final void setTitle(String title, int iconResId, int actionId) {
        this.title = title;
    }

    /** A category of items (a page with its own tab), which the items added next go into. */
    public final int addCategory(String name, int iconResId) {
        int index = addActionItem(name, nextCategoryId--, iconResId);
        addItem(name, iconResId);
        return index;
    }

    SPopupView(Context context) {
        super(context);
        this.context2 = context;
        // The cast comes before the instanceof check below, so a context that is not an Activity
        // throws ClassCastException here.
        Activity activity = (Activity)context2;
        View decorView = activity.getWindow().getDecorView();
        contentRoot = (ViewGroup)decorView.findViewById(android.R.id.content);
        
        // Regions are found by id first, so later popups in the same window reuse them instead of
        // wrapping the content a second time.
        if(tablet && context2 instanceof Activity){
            // check if there is spopup regions already.
            
            View tmpUnDockedRegion = decorView.findViewById(R.id.sp_undocked_region);
            View tmpDockedRegion = decorView.findViewById(R.id.sp_docked_region);
            
            // Both regions must exist to be reused; if only one is found, a new pair is built.
            if(tmpUnDockedRegion != null && tmpDockedRegion != null){
                this.undockedRegion = (FrameLayout) tmpUnDockedRegion;
                this.dockedRegion = (RTLSupportLinearLayout) tmpDockedRegion;
            } else {
                undockedRegion = new FrameLayout(context2);
                undockedRegion.setId(R.id.sp_undocked_region);
                undockedRegion.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                
                dockedRegion = new RTLSupportLinearLayout(context2);
                dockedRegion.setId(R.id.sp_docked_region);
                dockedRegion.setOrientation(LinearLayout.HORIZONTAL);
                dockedRegion.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                
                // The content view must leave its parent before it is added to dockedRegion,
                // because a view can have only one parent.
                ViewGroup parent = (ViewGroup) contentRoot.getParent();
                parent.removeView(contentRoot);
                
                // Weight 1 lets the content take the remaining width, so a popup added with weight
                // 0 sits beside it.
                dockedRegion.addView(contentRoot, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                undockedRegion.addView(dockedRegion);
                
                LinearLayout scd = new LinearLayout(context2);
                // The new container takes android.R.id.content so that lookups of the content id
                // still find the top of the tree. The old content keeps its own id,
                // sp_org_content, so the two ids do not clash.
                scd.setId(android.R.id.content);
                contentRoot.setId(R.id.sp_org_content);
                scd.addView(undockedRegion);
                
                parent.addView(scd);
            }                
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void layout() {
        // currentIndex is an action id, mapped through itemIndexMap to the container index that
        // createLayout expects.
        if (currentIndex != -1)
            createLayout(itemIndexMap.get(currentIndex));
        else
            createLayout(itemIndexMap.values[0]);
    }

    /**
     * Selects the tab of the given action id, laying the popup out first if needed.
     * 
     * @param index
     *            action id of the tab
     */
    @Override
    protected final void selectIndex(int index) {
        // Does nothing until a layout exists, so the ensureLayouted call below never builds one
        // from here.
        if (!isLayouted())
            return;
        ensureLayouted(index);
        tabBar.setCurrentTab(index);
        int containerIndex = itemIndexMap.get(index);
        tabBarContent.setupLayout(containerIndex);
        // Switching tabs clears the dock history when a PopupManager has been set.
        if (getDockState() != null)
            getDockState().history.clear();
        if (currentIndex != index) {
            notifyTabContent(currentIndex, ContentListener.TAB_CLOSE);
        }
        currentIndex = index;
        notifyTabContent(index, ContentListener.TAB_OPEN);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void show() {
        // layout should be already executed at this moment.
        if (!isLayouted()) {
            // Without a layout, show() goes through updatePosition with the first tab key. That
            // path lays out, attaches and shows the popup.
            updatePosition(itemIndexMap.keys[0], -1, -1);
            return;
        }

        // On large screens a docked popup is moved to the docked state. A popup already showing is
        // undocked first.
        if (DisplayUtils2.isLargeScreen(context2) && this.docked) {
            if (showing)
                contentView.onUndocked();
            contentView.onDocked();
        }

        this.attachView(-1, -1);

        // Small screens always use the undocked presentation, whatever the dock flag says.
        if (!DisplayUtils2.isLargeScreen(context2))
            contentView.onUndocked();
        
        // While docking is suspended, the PopupManager state is not applied to the content.
        if(!dockingSuspended){
            SPopupManager dockState = getDockState();
            if (dockState != null) {
                if (dockState.isDocked()) {
                    tabBarContent.showDocked();
                    tabBarContent.onComponenetStateChanged(ComponentStates.DOCKED);
                } else {
                    tabBarContent.showUndocked();
                    tabBarContent.onComponenetStateChanged(ComponentStates.UNDOCKED);
                }
            }
        }
        // Listeners are told the popup is shown only after the view is attached and its dock state
        // is applied.
        super.show();
        // set the flag which indicates whether the tab handle is visible or not 
        if(!DisplayUtils2.isLargeScreen(context2) && contentRoot.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            tabBar.setTabHandleVisible(true);
        } else {
            tabBar.setTabHandleVisible(false);
        }
        tabBarContent.scrollToTop();
    }

    /**
     * Adds the popup view to the view tree. Negative top values become -1, and left == -1 means no
     * explicit position.
     */
    private void attachView(int left, int top) {
        if (top < 0)
            top = -1;

        // set the parent depends on the mode.
        View rootView = this.getView();

        // A tablet popup that is already showing goes straight into dockedRegion. The view is
        // added only when it has no parent.
        if (tablet && this.showing) {

            if (rootView.getParent() == null) {
                // When right aligned, the popup is inserted at index 0, before the content.
                // Otherwise it is appended after the content.
                if(this.rightAligned){
                    this.dockedRegion.addView(rootView, 0, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
                }else{
                    this.dockedRegion.addView(rootView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
                }
            }

        } else {

            RelativeLayout.LayoutParams lp = null;
            if (rootView.getParent() == null) {
                // check if wrappingLayout is created or not.
                if (wrappingLayout == null){
                    wrappingLayout = new SPopupView$WrappingLayout(this, context2);
                    wrappingLayout.setId(R.id.sp_wrapping_layout);
                    FrameLayout.LayoutParams wrapparams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    wrappingLayout.setLayoutParams(wrapparams);
                }
                // An explicit position is used only on phones that are not dockable and only when
                // a left value is given. Every other case uses the container's own layout params.
                if(!DisplayUtils2.isLargeScreen(context2) && !tablet && left != -1){
                    SPopupTabLayout tabLayout = (SPopupTabLayout) contentView;
                    lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = top;
                    // In RTL the left margin is mirrored against the window width. Example: width
                    // 1080, left 100, tab bar 80 gives a margin of 900.
                    if(RtlUtil.isRtl(tabLayout.popupView.context2)){
                        int [] wxh = DisplayUtils2.getWindowMetrics(tabLayout.popupView.context2);
                        int tabBarHeight = SpopupResources.getTabbarWidth(tabLayout.popupView.context2);
                        lp.leftMargin = wxh[0] - left - tabBarHeight;
                    }else{
                        lp.leftMargin = left;
                    }
                } else {
                    lp = contentView.createLayoutParams();
                }
                wrappingLayout.addView(rootView, lp);
                if(!tablet){
                    // Index 1 puts the wrapper above the first child of contentRoot. This throws
                    // if contentRoot has no children.
                    contentRoot.addView(wrappingLayout, 1);
                } else {
                    // A suspended popup goes at index 1; otherwise it goes on top of every other
                    // child of undockedRegion.
                    if (dockingSuspended)
                        this.undockedRegion.addView(wrappingLayout, 1);
                    else
                        this.undockedRegion.addView(wrappingLayout, undockedRegion.getChildCount());
                }
                
            }
        }

        this.attached = true;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void updatePosition(int index, int left, int top){
        // Updates tab item modes, then lays out, attaches, selects and shows the tab for index.
        // index -1 just shows, and -2 means the current tab.
        TabBar bar = tabBar;
        if (bar.items != null && bar.items.size() > 0) {
            int visibleItems = 0;
            TabActionItem lastVisibleItem = null;
            // Every visible item shows as an icon; a single visible item shows as text instead.
            for (int i = 0; i < bar.items.size(); i++) {
                TabActionItem ok = (TabActionItem) bar.items.valueAt(i);
                if (ok.getVisibility() == View.VISIBLE){
                    ok.setMode(TabActionItem.MODE_ICON);
                    visibleItems++;
                    lastVisibleItem = ok;
                }
            }
            // if there is one action item, should set to show text
            if (visibleItems == 1) {
                lastVisibleItem.setMode(TabActionItem.MODE_TEXT);
            }
        }
        if (index == -1) {
            this.show();
            return;
        }
        // if -2 is entered index should be seek from current tab.
        if (index == -2) {
            index = tabBar.currentIndex;
            if (index == -1) {
                this.show();
                return;
            }
        }
        // Values below 4808 are read as 1-based positions into itemIndexMap.keys; larger values
        // are used as action ids unchanged.
        if (index < 4808)
            index = itemIndexMap.keys[index - 1];
        ensureLayouted(index);
        if (DisplayUtils2.isLargeScreen(context2) && this.docked) {
            if (showing)
                contentView.onUndocked();
            contentView.onDocked();
        }
        // Passing -1 for left discards top, so the popup is attached without a position.
        if(left == -1){
            this.attachView(-1, -1);
        } else {
            this.attachView(left, top);
        }
        
        if (tablet){
            if(!DisplayUtils2.isLargeScreen(context2))
                contentView.onUndocked();
        }
        
        if(!dockingSuspended){
            SPopupManager dockState = getDockState();
            if (dockState != null) {
                if (dockState.isDocked()) {
                    tabBarContent.showDocked();
                    tabBarContent.onComponenetStateChanged(ComponentStates.DOCKED);
                } else {
                    tabBarContent.showUndocked();
                    tabBarContent.onComponenetStateChanged(ComponentStates.UNDOCKED);
                }
            }
        }
        SPopupView spView = this;
        // change selected tab item
        spView.tabBar.setCurrentTab(index);
        // selectIndex also clears the dock history and sets currentIndex; the next line sets
        // currentIndex again.
        spView.selectIndex(index);
        
        spView.currentIndex = index;
        
        super.show();
        // set the flag which indicates whether the tab handle is visible or not 
        if(!DisplayUtils2.isLargeScreen(context2) && contentRoot.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            spView.tabBar.setTabHandleVisible(true);
        } else {
            spView.tabBar.setTabHandleVisible(false);
        }
        spView.tabBarContent.scrollToTop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void hide() {
        // On a tablet whose regions were never built, hide does nothing, not even notify
        // listeners.
        if (tablet)
            if (undockedRegion == null || dockedRegion == null) return;
        // The depth layout is reset before the view is detached.
        this.onDetached();
        detachView();
        
        if (!DisplayUtils2.isLargeScreen(context2)) {
            TabBarContent content = this.tabBarContent;
            // recycle view
            if (!TabBarContent.animationIdle) {
                if (content.layout != null) {
                    TabBarContent.resetAnimationIdle(true);
                    TabBarContent$TabBarContentNDepthContentLayout layout = content.layout;
                    content.context.getResources().getConfiguration();
                    layout.refreshLayout();
                }
            }
        }
        
        super.hide();
    }

    /**
     * Static entry point that lets other classes attach the popup without a position.
     */
    static void access$4100(SPopupView view) {
        view.attachView(-1, -1);
    }

    /**
     * Builds the layout for index only once and only for an Activity context. A freshly built view
     * is detached from any old parent so attachView can add it again.
     */
    private void ensureLayouted(int index) {
        if (isLayouted())
            return;
        if (!(context2 instanceof Activity))
            return;
        if (!isLayouted())
            this.createLayout(itemIndexMap.get(index));
        
        tabBar.setCurrentTab(index);
        
        View rootView = getView();
        // if rootLayout exists, remove it.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Large screens get a tab layout and a listener for size changes of the content; small screens
     * get a window layout.
     */
    private void createLayout(int initialIndex) {
        if (DisplayUtils2.isLargeScreen(context2)) {
            contentView = new SPopupTabLayout(this, context2, initialIndex);
            // set the listener to handle the size changes of tabBarContent
            tabBarContent.getView().addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 0));
        } else {
            contentView = new PopupWindowLayout(this, context2, initialIndex);
        }
    }

    /**
     * Removes the popup view from wherever attachView placed it. The branches mirror its cases:
     * docked region, tablet undocked region, or contentRoot.
     */
    final void detachView() {
        View rootView = this.getView();
        if (rootView != null) {
            // remove the rootView from dockedRegion or from undockedRegion depends on the current mode
            // and check if it exists in wrappingLayout or not.
            if (tablet && this.showing) {
                if (rootView.getParent() != null) {
                    if (rootView.getParent() == this.dockedRegion)
                        this.dockedRegion.removeView(rootView);
                }
            } else if (tablet && wrappingLayout != null
                    && wrappingLayout.getParent() == undockedRegion) {
                // release pointer under wrappingLayout also.
                wrappingLayout.removeAllViews();
                undockedRegion.removeView(wrappingLayout);
            } else {
                if (wrappingLayout != null) {
                    wrappingLayout.removeAllViews();
                    contentRoot.removeView(wrappingLayout);
                }
            }
        }
        
        this.attached = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addView(View child, int index) {
        super.addView(child, index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void removeView2(View child, int index) {
        super.removeView2(child, index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDocked() {
        // just ignore if your device is not a tablet
        if (!tablet) {
            return;
        } else {
            contentView.onDocked();
            // must call higher class method.
            tabBar.onComponenetStateChanged(ComponentStates.DOCKED);
            tabBarContent.onComponenetStateChanged(ComponentStates.DOCKED);
            super.onDocked();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onUndocked() {
        contentView.onUndocked();
        tabBar.onComponenetStateChanged(ComponentStates.UNDOCKED);
        tabBarContent.onComponenetStateChanged(ComponentStates.UNDOCKED);
        super.onUndocked();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setDepth(int depth) {
        tabBarContent.pendingTabId = depth;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onGravityChanged(int gravity) {
        
        // The gravity given is the side the popup is shown on, mapped to the rightAligned flag
        // with RTL taken into account. Any value other than LEFT or RIGHT throws.
        if(gravity == Gravity.LEFT){
            // show at left
            if(RtlUtil.isRtl(this.context2)){
                this.setRightAligned(false);
            } else {
                this.setRightAligned(true);
            }
        } else if(gravity == Gravity.RIGHT) {
            if(RtlUtil.isRtl(this.context2)){
                this.setRightAligned(true);
            } else {
                this.setRightAligned(false);
            }
        } else {
            throw new RuntimeException("You should call with only Gravity.LEFT or Gravity.RIGHT");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View getView() {
        return contentView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isLayouted() {
        return (contentView != null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getGravity() {
        // Reverse of onGravityChanged, so the value set there is returned here.
        int gravity = Gravity.RIGHT;
        if (RtlUtil.isRtl(this.context2)) {
            gravity = (this.rightAligned) ? Gravity.RIGHT : Gravity.LEFT;
        } else {
            gravity = (this.rightAligned) ? Gravity.LEFT : Gravity.RIGHT;
        }
        return gravity;
    }

    /**
     * The popup counts as showing while it is shown and is to be shown.
     */
    final void updateShownState() {
        showing = shown && shouldShow;
    }

    /**
     * Height of the tab content, 0 before it is laid out.
     */
    @Override
    public final int getContentHeight() {
        return tabBarContent.isLayouted() ? tabBarContent.getView().getHeight() : 0;
    }

    /**
     * Marks the popup as docked and relays out the tab bar content.
     */
    public final void forceShow() {
        // Sets the docked flag directly; it does not notify listeners and does not attach the
        // view.
        this.docked = true;
        
        tabBarContent.relayout();
    }

    /*
     * ============================================================================================
     * 
     * Accessors and Mutators Section
     * 
     * ============================================================================================
     */
    /**
     * Returns whether the popup view is attached to its parent.
     * 
     * @return true if attached
     */
    @Override
    public final boolean isAnimating() {
        return attached;
    }

    /**
     * Returns the showing flag of the popup.
     * 
     * @return the showing flag
     */
    @Override
    public final boolean isShowing() {
        return showing;
    }

    /**
     * Returns whether the popup is docked or undocked.
     * 
     * @return the current popup state
     */
    @Override
    public final boolean isDocked() {
        return docked;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDetached() {
        // A state of -1 skips the reset, and so does a missing PopupManager.
        SPopupManager dockState = getDockState();
        if (dockState != null && dockState.getState() != -1) {
            TabBarContent$TabBarContentNDepthContentLayout layout = (TabBarContent$TabBarContentNDepthContentLayout) tabBarContent.getView();
            if (layout != null) {
              layout.clearTab();
            } 
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void releaseLayout(){
        
        // Children are cleared from the container and from the parents of the tab bar and content.
        // This lets those views be added again by the next layout.
        if (isLayouted()) {
            contentView.removeAllViews();
            ViewGroup parent = null;
            parent = (ViewGroup) tabBar.getView().getParent();
            if (parent != null)
                parent.removeAllViews();
            parent = (ViewGroup) tabBarContent.getView().getParent();
            if (parent != null)
                parent.removeAllViews();
        }
        
        // Clearing contentView makes isLayouted() false, so the next show or ensureLayouted builds
        // a new layout.
        contentView = null;
    }

	@Override
	public final void setVisibility(int visibility) {
		if (contentView != null) {
			contentView.setVisibility(visibility);
		}
	}
}
