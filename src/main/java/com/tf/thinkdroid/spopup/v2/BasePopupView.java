package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.container.ItemContainer;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.container.TabBar;
import com.tf.thinkdroid.spopup.v2.container.TabBarContent;
import com.tf.thinkdroid.spopup.v2.container.TabBarContent$3;
import com.tf.thinkdroid.spopup.v2.container.TabBarContent$4;
import com.tf.thinkdroid.spopup.v2.container.TabBarContent$DepthWrapper;
import com.tf.thinkdroid.spopup.v2.container.TabBarContent$TabBarContentNDepthContentLayout;
import com.tf.thinkdroid.spopup.v2.container.TabComponent;
import com.tf.thinkdroid.spopup.v2.container.SelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;
import com.tf.thinkdroid.spopup.v2.item.TabActionItem;

import java.util.ArrayList;

/**
 * Common state for popups made of a TabBar and a TabBarContent. Tab action items map to content
 * containers through itemIndexMap.
 */
public abstract class BasePopupView extends ItemContainer implements PopupLayout{

    // ~ Instance fields -------------------------------------------------------------------------
    /**
     * Context of the popup
     */
    protected Context context = null;

    /**
     * Tab bar located at top area, it contains ActionItems
     */
    protected TabBar tabBar = null;

    /**
     * Tab bar content for use with a tabBar, it contains Containers
     */
    protected TabBarContent tabBarContent = null;

    /**
     * Index map between ActionItem and Container.
     */
    protected com.tf.common.util.algo.IntIntMap itemIndexMap = null;

    /**
     * Index of the last tab added. Sub items and items are added to this tab's container.
     */
    protected int selectedIndex = -1;

    /**
     * Index returned by the last addSubItem; addItemWithAction and addItemAtIndex use it as the
     * indent.
     */
    protected int lastIndex = -1;

    /**
     * Index map for searching an item by id
     */
    protected com.tf.common.util.algo.IntIntMap actionIdMap = null;

    protected Handler handler = null;
    
    /** Holds the listeners of the popup */
    protected ListenerHolder listenerHolder = null;

    private SelectionListener selectionListener = null;
    
    ValueChangeListener listener = null;

    public boolean autoShowFlag = false;
    
    protected boolean autoDock = true;
    
    /**
     * When set, the dock state is not applied while the popup is shown.
     */
    protected boolean dockingSuspended = false;
    
    /**
     * This variable makes popup set to be dockable or not.
     * 
     */
    protected boolean dockable = true;

    /** Whether the popup may be dragged. */
    protected boolean movable = true;

    /** Whether a touch outside the undocked popup leaves it open, as for a popup not dockable. */
    protected boolean stayOpen = false;
    
    /**
     * When set, an outside touch that hides the popup is not passed on.
     */
    protected boolean cancelled = false;
    
    protected boolean shown = false;
    
    /** flag which indicates when popup animating or not. */
    protected boolean animating = false;
    
    protected boolean showing = false;
    
    /**
     * Flag which indicates whether the popup is docked.
     */
    protected boolean docked = false;
    
    /**
     * Indicates if popup is aligned to right or not.
     */
    protected boolean rightAligned = false;
    
    /**
     * Manager of the dock state.
     */
    protected SPopupManager dockState = null;
    
    /**
     * Whether the popup uses the docked and undocked regions of the window.
     */
    protected boolean tablet = false;
    
    // ~ Methods ---------------------------------------------------------------------------------

    BasePopupView(Context context) {
        super();
        this.context = context;
        // The tab bar and content are created here and are never null afterwards.
        tabBar = new TabBar(context);
        tabBarContent = new TabBarContent(context);
        tabBar.parentContainer = this;
        tabBarContent.parentContainer = this;
        tabBar.addListenerOf(this);
        tabBarContent.addListenerOf(this);
        // Keys are tab bar indexes and values are container indexes. actionIdMap maps item action
        // ids to their indexes.
        itemIndexMap = new com.tf.common.util.algo.IntIntMap(5);
        actionIdMap = new com.tf.common.util.algo.IntIntMap();
        listenerHolder = new ListenerHolder(this, (byte) 0);
        handler = new Handler();
        selectionListener = new SelectionListenerImpl(this);
        tabBar.holder = selectionListener;
        // we always need a tabbar and a content
        this.addChildren(new SpopupComponent[] {tabBar, tabBarContent});
        this.tablet = false;
    }
    
    /*
     * ============================================================================================
     * 
     * Item Zone
     * 
     * ============================================================================================
     */
    /**
     * Adds a TabActionItem with a new TabComponent to the tab bar.
     */
    public final int addActionItem(String name, int actionId, int iconResId) {
        TabActionItem item = new TabActionItem(context, name, actionId, iconResId);
        TabComponent component = new TabComponent(context);
        // The new tab becomes selectedIndex, so later addItem calls go into its container.
        int index = addTabAction(item, component);
        return index;
    }

    /**
     * Adds a sub item to the container of the last added TabActionItem.
     */
    public final int addSubItem(ContainerItem item, SubTabActionContent subContent) {
        // to decrease the number of map,
        // the mapping here should be 'index' instead of 'actionId'
        TabComponent component =
            (TabComponent) tabBarContent.components.get(
                itemIndexMap.get(selectedIndex));
        // lastIndex is updated so that later items and selections refer to this sub item.
        return lastIndex = component.addSubItem(item, subContent);
    }
    
    /**
     * name is unused. The item goes into the container of the selected tab, and its action id maps
     * to its index within that container.
     */
    private int addItemInternal(String name, int indent, ListenableItem item, int lineFeed) {
        TabComponent component =
            (TabComponent) tabBarContent.components.get(
                itemIndexMap.get(selectedIndex));
        int index = 0;
        // add into right position
        index = component.addItem(indent, item, lineFeed);
        // add into the map for searching by actionId.
        actionIdMap.put(item.getActionId(), index);
        return index;
    }

    /** The background colour of the popup's tab bar. */
    public final void setTabColor(int color) {
        tabBar.tabColor = color;
        if (tabBar.getView() != null) {
            tabBar.getView().setBackgroundColor(color);
        }
    }

    public final void clearSelection() {
        tabBar.clearSelection();
    }

    public final void setOKButtonVisible(boolean visible) {
        TabBar tabBar = this.tabBar;
        // The flag is stored even before the button bar exists; once the bar exists it is updated
        // right away.
        tabBar.okButtonVisible = visible;
        if (tabBar.tabBarLayout != null) {
            tabBar.tabBarLayout.setOKButtonVisibility(tabBar.okButtonVisible);
        }
    }

    public final void setCancelButtonVisible(boolean visible) {
        TabBar tabBar = this.tabBar;
        tabBar.cancelButtonVisible = visible;
        if (tabBar.tabBarLayout != null) {
            tabBar.tabBarLayout.setCancelButtonVisibility(tabBar.cancelButtonVisible);
        }
    }
    
    public final void setGuideButtonType(byte type) {
        TabBar tabBar = this.tabBar;
        // The guide type stored is always 0, whatever argument is passed.
        tabBar.guideButtonType = 0;
        if (tabBar.tabBarLayout != null) {
            tabBar.tabBarLayout.setGuideButtonType(tabBar.guideButtonType);
        }
    }
    
    /**
     * Sets the selected index of the sub content created by the last addSubItem in the selected
     * tab.
     */
    public final void selectIndexInternal(int index) {
        int offset = lastIndex;
        TabComponent component =
            (TabComponent) tabBarContent.components.get(
                itemIndexMap.get(selectedIndex));
        offset = component.indexMap.get(offset);
        SubTabActionContent subContent = (SubTabActionContent) component.subContents.contents.get(offset);
        subContent.selectedIndex = index;
    }
    
    /*
     * ============================================================================================
     * 
     * Visual Setup Section
     * 
     * ============================================================================================
     */
    /**
     * Add a view to the slave container. This operation happens with animation.
     */
    @Override
    public void addView(View child, int index) {
        if (tabBarContent != null) {
            if (this.listener != null)
                tabBarContent.addListener(listener);
            TabBarContent content = tabBarContent;
            // The labeled block lets a missing depth wrapper or shown view skip the rest of the
            // setup. animating is still set below.
            showDepth: {
                if ((content.layout != null && child != null) && child.getParent() == null) {
                    // State 1 means a depth view is showing. It is removed without animation, and
                    // the depth counters are reset before the new one comes in.
                    if (content.animationState == 1) {
                        // drop the depth view that is still showing
                        TabBarContent$DepthWrapper wrapper = content.layout.depthWrapper;
                        if (wrapper == null) {
                            break showDepth;
                        }
                        View shownView = TabBarContent$DepthWrapper.getChild(wrapper);
                        if (shownView == null) {
                            break showDepth;
                        }
                        shownView.clearAnimation();
                        content.layout.removeTabView(shownView);
                        content.pendingTabId = -1;
                        content.pendingAnimations = 0;
                    }
                    // Views tagged GridItemHeight set the minimum depth height on themselves and
                    // on every enclosing layout.
                    if (child.getTag() != null && child.getTag().equals("GridItemHeight")) {
                        int minHeight = content.context.getResources()
                                .getDimensionPixelSize(R.dimen.sp_depth_content_minimum_height);
                        child.setMinimumHeight(minHeight);
                        content.layout.setMinimumHeight(minHeight);
                        content.layout.depthWrapper.setMinimumHeight(minHeight);
                        content.layout.tabLayout.setMinimumHeight(minHeight);
                    }
                    TabBarContent$TabBarContentNDepthContentLayout layout = content.layout;
                    // A nonzero layout state is reset: the wrapper is emptied, removed from the
                    // layout, and the depth level set to 0.
                    if (layout.animState != 0) {
                        layout.depthWrapper.clearAnimation();
                        layout.depthWrapper.removeAllViews();
                        if (layout.getChildCount() > 0) {
                            layout.removeView(layout.depthWrapper);
                        }
                        TabBarContent.resetPendingAnimations(content, 0);
                        layout.animState = 0;
                    }
                    int height = layout.computeHeight(child);
                    // The content height grows only when a maximum is set and the child is taller
                    // than it. Views tagged FullSize then take the full height.
                    if (layout.contentHeight > 0 && height > layout.contentHeight) {
                        layout.setLayoutHeight(height);
                    }
                    if (child.getTag() != null && child.getTag().equals("FullSize")) {
                        layout.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    layout.depthWrapper.addView(child);
                    // The wrapper is added to the layout only while it holds a single child, which
                    // avoids adding it twice.
                    if (layout.depthWrapper.getChildCount() < 2) {
                        layout.addView(layout.depthWrapper);
                    }
                    // 393216 is ViewGroup.FOCUS_BLOCK_DESCENDANTS, so the content below cannot
                    // take focus while a depth view is shown.
                    layout.tabLayout.setDescendantFocusability(393216);
                    Animation animation = AnimationUtils.loadAnimation(content.context, R.anim.sp_anim_depth_showing);
                    animation.setAnimationListener(new TabBarContent$3(content, index));
                    child.startAnimation(animation);
                    content.animationState = 1;
                    // The first depth records its index and a count of 1. Later depths raise the
                    // count only when the recorded depth is above 0.
                    if (content.pendingTabId == -1) {
                        content.pendingTabId = index;
                        content.pendingAnimations = 1;
                    } else if (content.pendingTabId > 0) {
                        content.pendingAnimations++;
                    }
                }
            }
            animating = true;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void removeView2(View child, int index) {
        if(tabBarContent != null) {
            TabBarContent content = tabBarContent;
            // the last depth is closed without animation
            if (content.pendingAnimations == 1)
                content.layout.clearTab();
            else {
                Animation animation = AnimationUtils.loadAnimation(content.context, R.anim.sp_anim_depth_hiding);
                animation.setAnimationListener(new TabBarContent$4(content, index, child));
                child.startAnimation(animation);
                content.animationState = 2;
            }
            // animating is cleared only for dock state -1. A missing PopupManager throws here.
            if (this.dockState.getState() == -1)
                animating = false;
        }
    }
    
    /**
     * Flags if aligned to right or not.
     * 
     * @param rightAligned
     *            true to be aligned on right
     */
    public void setRightAligned(boolean rightAligned) {
        // When alignment changes on a laid-out popup, the layout is released and built again so
        // the views can move to the other side.
        if (this.rightAligned != rightAligned) {
            this.rightAligned = rightAligned;
            if (this.isLayouted()) {
                releaseLayout();
                tabBarContent.relayoutRequested = true;
                this.layout();
            }
        }
    }
    /**
     * Returns a depth of the currently showing component.
     * <p>현재 활성화된 아이템의 깊이를 반환함.</p>
     * 
     * @return depth
     */
    public final int getDepth() {
        return tabBarContent.pendingTabId;
    }

    /** The row that a depth content opens from (the depth shown), for calc's back handlers. */
    public final int getDisplayState() {
        return getDepth();
    }

    /** Whether the popup holds no component. */
    public final boolean isEmpty() {
        return children == null || children.isEmpty();
    }
    
    /**
     * Returns a index of the currently showing component.
     * <p>현재 활성화된 아이템의 색인정보를 반환함.</p>
     * 
     * @return actionId
     */
    public final int getCurrentTabId() {
        return tabBar.currentIndex;
    }

    private int addContainerItem(ContainerItem item) {
        return addSubItem(item, new SubTabActionContent(context));
    }

    /**
     * Add an TabActionItem.
     * <p>
     * set each TabActionItem's container. The container contains sub items of each TabActionItem.
     * </p>
     * 
     * @param item
     *            TabActionItem
     * @param component
     *            Container
     * @return index of tabaction's view
     */
    public final int addTabAction(TabActionItem item, TabComponent component) {
        // The tab bar index is the key and the container index the value. The action id then maps
        // to the tab bar index.
        int searchIndex = tabBar.addItem(item);
        int contIndex = tabBarContent.addComponent(component);
        itemIndexMap.put(searchIndex, contIndex);
        selectedIndex = searchIndex;
        // insert into ActionId map for searching each container by actionId.
        actionIdMap.put(item.getActionId(), searchIndex);
        return selectedIndex;
    }
    /*
     * ============================================================================================
     * 
     * The following methods can be used only by TabbedPopup
     * 
     * ============================================================================================
     */

    /**
     * 
     * Add Item into ArrayList at the lastIndex position.
     * It cannot be used for TabComponent
     * 
     * @param name Item Name
     * @param iconId Item's Icon Resource ID
     * @return Item's index added
     */
    public final int addItem(String name, int iconId) {
        ContainerItem item = new ContainerItem(context, name, iconId);
        return this.addContainerItem(item);
    }
    
    /**
     * 
     * A integration interface for adding an item with wanted action to TabComponent Container
     * It cannot be used for TabComponent
     * 
     * @param name Item Name
     * @param item ListenableItem
     * @return Item's index added
     */
    public final int addItemWithAction(String name, ListenableItem item) {
        return addItemInternal(name, lastIndex, item, 0);
    }
    
    /**
     * 
     * Adds a sub item with two resource ids to the container of the last added TabActionItem.
     * 
     * @param name Item Name
     * @param iconId Item's Icon Resource ID
     * @return Item's index added
     */
    public final int addTabItem(String name, int iconId, int resId) {
        ContainerItem item = new ContainerItem(context, name, iconId, resId);
        return this.addContainerItem(item);
    }
    
    /**
     * 
     * A integration interface for adding an item with linefeed to TabComponent Container
     * It cannot be used for TabComponent
     * 
     * @param name Item Name
     * @param item ListenableItem
     * @param indent unused
     * @return Item's index added
     */
    public final int addItemAtIndex(String name, ListenableItem item, int indent) {
        return addItemInternal(name, lastIndex, item, 1);
    }

    /*
     * ============================================================================================
     * 
     * Finder Section
     * 
     * ============================================================================================
     */

    /**
     * {@inheritDoc}
     */
    @Override
    public final ItemContainer findContainerFor(ActionItem item) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ListenableItem findItem(int actionCommand) {
        // search ActionItems first
        ListenableItem item = tabBar.findItem(actionCommand);
        if (item == null) {
            // search each container
            item = this.tabBarContent.findItem(actionCommand);
        }
        return item;
    }

    /*
     * The names by which the word processor's popups build their tabs and items.
     */

    /** A tab (addActionItem with the arguments in the word processor's order). */
    public final int addTab(String name, int iconResId, int actionId) {
        return addActionItem(name, iconResId, actionId);
    }

    /** A sub tab of the last tab, which the items added next go into. */
    public final int addSubTab(String name, int iconResId) {
        return addItem(name, iconResId);
    }

    /** A sub tab of the last tab that answers to an action id (the spreadsheet editor's form). */
    public final int addSubTab(String name, int iconResId, int actionId) {
        return addTabItem(name, iconResId, actionId);
    }

    /** A titled sub tab with an icon, which the items added next go into. */
    public final int addTitle(String name, int iconResId) {
        return addSubTab(name, iconResId);
    }

    /** An item of the last sub tab (addItemWithAction). */
    public final int addItem(String name, ListenableItem item) {
        return addItemWithAction(name, item);
    }

    /** A sub tab that is one item itself. */
    public final int addSubTabItem(String name, com.tf.thinkdroid.spopup.v2.item.TextItem2 item) {
        return addItemWithAction(name, item);
    }

    public final int addSubTabAction(ContainerItem item, SubTabActionContent subContent) {
        return addSubItem(item, subContent);
    }

    public final ListenableItem getItem(int actionId) {
        return findItem(actionId);
    }

    /** The content of the tab of the given index, whose listeners hear it opened and closed. */
    public final TabComponent getTabActionContent(int tabIndex) {
        return (TabComponent) tabBarContent.components.get(itemIndexMap.get(tabIndex));
    }

    /** Tells the content listeners of the tab of the given index that it opened or closed. */
    final void notifyTabContent(int tabIndex, int type) {
        if (tabIndex < 0 || itemIndexMap.get(tabIndex) < 0) {
            return;
        }
        TabComponent component = getTabActionContent(tabIndex);
        if (component.mListeners == null) {
            return;
        }
        for (ComponentListener listener : new java.util.ArrayList<ComponentListener>(component.mListeners)) {
            if (listener instanceof TabActionContentListener) {
                ((TabActionContentListener) listener).onEventAction(type);
            }
        }
    }

    public final void setDockable(boolean dockable) {
        this.dockable = dockable;
    }

    /** Whether the popup may be dragged; these popups stay where they are laid out. */
    /** Keeps the popup open on a touch outside it (popups whose choices are tried one after another). */
    public final void setStayOpen(boolean stayOpen) {
        this.stayOpen = stayOpen;
    }

    /**
     * The settings of the write part's TableEditPopup: these popups hide as their manager hides
     * them, are never animated and have one look, so the three change nothing; cancelable is kept.
     */
    public boolean cancelable = true;

    public final void setAutoHide(boolean autoHide) {
    }

    public final void setAnimated(boolean animated) {
    }

    public final void setStyle(byte style) {
    }

    /** Whether the tab pages are laid out in a scroll view; read when the layout is built. */
    public final void setScrollable(boolean scrollable) {
        tabBarContent.setScrollLayout(scrollable);
    }

    /** Shows or hides the popup's title bar: its tab bar, with the tabs and the OK and Cancel buttons. */
    public final void setTitleBarVisible(boolean visible) {
        tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A popup of one page: its lone tab is shown as the bar's title, not as a tab to switch to. */
    public final void setSingleTab(boolean singleTab) {
        tabBar.singleTab = singleTab;
    }

    /** Lets the row of tabs scroll sideways when they do not fit (a popup of many tabs). */
    public final void setTabsScrollable(boolean scrollable) {
        tabBar.tabsScrollable = scrollable;
    }

    public final void setMovable(boolean movable) {
        this.movable = movable;
    }

    /**
     * @param dockState
     *            the dockState to set
     */
    public final void setDockState(SPopupManager dockState) {
        this.dockState = dockState;
    }

    public final boolean isDockingSuspended() {
        return dockingSuspended;
    }

    public final boolean isDockable() {
        return dockable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final SpopupComponent findComponent(int index) {
        // Ids come from this popup's id. Offsets from 0 up to 4807 belong to children, with
        // multiples of 436 going to the tab bar and the rest to the content. Any other id gives
        // null.
        if (index == this.mId){
            return this;
        } else {
            int relativeIndex = index - this.mId - 1;
            // relativeIndex is the index relative to this layout.
            if (0 <= relativeIndex && relativeIndex < 4808) {
                if (relativeIndex % 436 == 0)
                    return tabBar.findComponent(index);
                else
                    return tabBarContent.findComponent(index);
            } else
                return null;
        }
    }
    
    /*
     * ============================================================================================
     * 
     * Layout Section
     * 
     * ============================================================================================
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {
        // shown is set before listeners are told, so a listener reading it sees true.
        shown = true;
        if (mListeners != null) {
            // Only PopupStateListener instances are notified. The cast assumes mListeners is an
            // ArrayList.
            for (ComponentListener listener : mListeners) {
                if (listener instanceof PopupStateListener) {
                    ((PopupStateListener) listener).onPopupShown(mId);
                }
            }
        }
    }
    
    /**
     * Clears the docking suspended flag; the argument is ignored.
     * @param suspended
     */
    public final void setDockingSuspended(boolean suspended) {
        this.dockingSuspended = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hide() {
        shown = false;
        if (mListeners != null) {
            for (ComponentListener listener : mListeners) {
                if (listener instanceof PopupStateListener) {
                    ((PopupStateListener) listener).onPopupHidden(mId);
                }
            }
        }
    }

    /**
     * Disables docking of the popup; the argument is ignored.
     */
    public final void disableDock(boolean dockable) {
        this.dockable = false;
    }

    /**
     * State changes sent to the popup itself are ignored.
     */
    @Override
    public void onComponenetStateChanged(ComponentStates state, Object... args) {
        // nothing to do
    }

    public void onDocked() {
        if (mListeners != null) {
            for (ComponentListener listener : mListeners) {
                if (listener instanceof PopupStateListener) {
                    ((PopupStateListener) listener).onPopupDocked(mId);
                }
            }
        }
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        this.tabBar.setId(id);
        this.tabBarContent.setId(id);
    }

    protected abstract void selectIndex(int index);

    public final void setCancelled(boolean cancelled) {
        // The flag is always set to true, whatever argument is passed.
        this.cancelled = true;
    }

    @Override
    public ComponentListener newInstanceListener() {
        return new ComponentListenerImpl(this);
    }

    @Override
    public void layout() {
        // Content is laid out before the tab bar.
        this.tabBarContent.layout();
        this.tabBar.layout();
    }

    public void onUndocked() {
        if (mListeners != null) {
            for (ComponentListener listener : mListeners) {
                if (listener instanceof PopupStateListener) {
                    ((PopupStateListener) listener).onPopupUndocked(mId);
                }
            }
        }
    }
    
    public abstract void setDepth(int depth);

    /**
     * Get PopupManager component.
     * <p>
     * PopupManager 컴포넌트를 반환함.</p>
     */
    public final SPopupManager getDockState() {
        return dockState;
    }


    // The spreadsheet editor's names for the item and state members above.

    public final void setChecked(int id, boolean checked) {
        setItemSelected(id, checked);
    }

    public final boolean isItemChecked(int id) {
        return Boolean.TRUE.equals(isItemSelected(id));
    }

    public final void setItemIntValue(int id, int visibility) {
        setItemVisibility(id, visibility);
    }

    /** The id of the tab that is selected. */
    public final int getCheckedId() {
        return getCurrentTabId();
    }

    public final int getSelectedItemId() {
        return getCurrentTabId();
    }

    public final boolean isOpen() {
        return isShowing();
    }

    /** Whether the popup floats over the content rather than docking. */
    public final boolean isFloating() {
        return !docked;
    }

    public final boolean isPending() {
        return animating;
    }

    /** Gravity.RIGHT aligns the popup to the right; any other gravity to the left. */
    public final void setGravity(int gravity) {
        setRightAligned((gravity & android.view.Gravity.RIGHT) == android.view.Gravity.RIGHT);
    }
}
