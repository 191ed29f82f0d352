/*
 * Creates popups, menus and depth contents and registers each by id, and keeps track of the one
 * popup shown, the depth contents opened over it and a dock flag. Ids come from one counter, which
 * each popup or menu advances by POPUP_IDS and each content by CONTENT_IDS, so ids are never
 * reused. Showing a popup hides the one shown before. Depth contents are added to the current
 * popup's view and pushed on history, then removed and popped when hidden. Many methods are other
 * names for the same few operations.
 */
package com.tf.thinkdroid.spopup.v2;

import android.content.Context;

import com.tf.common.util.algo.SparseArray;

import java.util.ArrayList;

/**
 * Makes the property popups of an activity and the depth contents that they open, gives each
 * its block of ids, and shows one popup at a time. A popup owns 4808 ids (its tabs, contents and
 * items), a depth content 408.
 */
public class SPopupManager implements com.tf.thinkdroid.common.spopup.v2.SPopupManager {

    /**
     * With nextId starting here, the first popup gets 4808, a content made next gets 9616, and the
     * popup after that 10024.
     */
    static final int POPUP_IDS = 4808;

    static final int CONTENT_IDS = 408;

    final Context context;

    /**
     * Holds popups and menus by id; depth contents are kept apart in contents.
     */
    private final SparseArray popups = new SparseArray();

    private final SparseArray contents = new SparseArray();

    /**
     * Starts at POPUP_IDS, so no id below 4808 is ever given out.
     */
    private int nextId = POPUP_IDS;

    /**
     * The popup shown last; only hide() clears it, and isShowing also checks the popup's own shown
     * flag.
     */
    private BasePopupView current = null;

    /**
     * Only setState changes it, and the manager itself never reads it.
     */
    private int state = -1;

    /**
     * Kept apart from any popup, so it holds even when none is current; showDocked and
     * showUndocked also tell the current popup.
     */
    private boolean docked = false;

    private boolean initialized = false;

    /** The view that a toolbar's popup menu opens under, when it is not a toolbar button. */
    public android.view.View menuAnchor = null;

    /** The listener of the popup laid out last (SPopupTabLayout sets it). */
    public ComponentListener defaultListener = null;

    /** The depth contents opened in the current tab; cleared when the tab changes. */
    public final ArrayList history = new ArrayList();

    public SPopupManager(Context context) {
        this.context = context;
    }

    /** A new tabbed popup; one that is not dockable always floats over the content. */
    public BasePopupView createPopup(boolean dockable) {
        SPopupView popup = new SPopupView(context);
        popup.setId(nextId);
        nextId += POPUP_IDS;
        // The popup gets this manager for its dock state.
        popup.setDockState(this);
        if (!dockable) {
            popup.disableDock(false);
        }
        // Registered under its new id, which getPopup and show(int, int) look up.
        popups.put(popup.getId(), popup);
        return popup;
    }

    /** A new depth content, the page that an item of a popup opens. */
    public DepthContent createContent() {
        DepthContent content = new DepthContent(context);
        content.setId(nextId);
        nextId += CONTENT_IDS;
        contents.put(content.getId(), content);
        return content;
    }

    /** A popup of sub menus for a format toolbar, shown under the button that opens it. */
    public SPopupMenu createMenu(android.view.View anchor) {
        SPopupMenu menu = new SPopupMenu(context);
        menu.setId(nextId);
        nextId += POPUP_IDS;
        menu.setDockState(this);
        // Menus always have docking disabled, as non-dockable popups do.
        menu.disableDock(false);
        popups.put(menu.getId(), menu);
        return menu;
    }

    /*
     * The names by which the word processor's popups reach the manager.
     */

    public SPopupView createSPopupView(boolean dockable) {
        return (SPopupView) createPopup(dockable);
    }

    public SPopupView createSPopup(boolean dockable) {
        return (SPopupView) createPopup(dockable);
    }

    public DepthContent createDepthContent() {
        return createContent();
    }

    public DepthContent getDepthContent(int id) {
        return getContent(id);
    }

    public BasePopupView getPopupView(int id) {
        return getPopup(id);
    }

    /** Closes the depth content opened from the row of the given index or id. */
    public void closeDepthContent(int contentId, int row) {
        hideDepthContent(contentId, row);
    }

    /** Goes back from the depth content to the page it was opened from. */
    public void navigateBack(int contentId, int row) {
        hideDepthContent(contentId, row);
    }

    /** Hands the value to the activity's action of the given id, as an item of the popup does. */
    public void sendActionValue(int actionId, int itemId, int value) {
        // The value is boxed as an Integer for ActionItem.onAction.
        com.tf.thinkdroid.spopup.v2.item.ActionItem.onAction(context, actionId, Integer.valueOf(value));
    }

    /** Whether the popups' shared parts have been made (they are made on first show). */
    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
    }

    /** The id of the depth content opened last, -1 when none is open. */
    public int getCurrentContentId() {
        // This is the last id pushed by showDepthContent, that is, the content opened most
        // recently.
        return history.isEmpty() ? -1 : ((Integer) history.get(history.size() - 1)).intValue();
    }

    /** The id of the popup shown now, -1 when none is. */
    public int getShownSPopupId() {
        return isShowing() ? current.getId() : -1;
    }

    /** Shows the popup of the given id with the tab shown last (animate is not used). */
    public void showSPopup(int popupId, boolean animate) {
        BasePopupView popup = getPopup(popupId);
        if (popup != null) {
            show(popup, -1);
        }
    }

    public void showSPopupWithTab(int popupId, int tabId, boolean animate) {
        BasePopupView popup = getPopup(popupId);
        if (popup != null) {
            show(popup, tabId);
        }
    }

    /** Selects the tab of the given id in the popup shown; announce is not used. */
    public void setSelectedTab(int tabId, boolean announce) {
        if (current != null) {
            // The tab id is handed to selectIndex; with no current popup nothing happens, while a
            // current popup that is hidden still changes tab.
            current.selectIndex(tabId);
        }
    }

    public boolean isHidden() {
        return !isShowing();
    }

    /** Whether the user pinned the popup open; these popups are never pinned. */
    public boolean isPinned() {
        return false;
    }

    /** Whether the popup stays open while the document is edited (docked beside it). */
    public boolean isKeptOpen() {
        return docked;
    }

    /** Whether the popup ignores being closed now (while it animates). */
    public boolean isLocked() {
        return current != null && current.animating;
    }

    public DepthContent getContent(int id) {
        return (DepthContent) contents.get(id);
    }

    public DepthContent findDepthContent(int id) {
        return getContent(id);
    }

    public BasePopupView getPopup(int id) {
        return (BasePopupView) popups.get(id);
    }

    /**
     * Shows the popup with the tab of the given id (-1: the tab shown last or the first one),
     * hiding the popup shown before.
     */
    /** Shows the popup of the given id with the tab of the given id. */
    public void show(int popupId, int tabId) {
        BasePopupView popup = getPopup(popupId);
        if (popup != null) {
            show(popup, tabId);
        }
    }

    public void show(BasePopupView popup, int tabId) {
        showPopup(popup, tabId, -1, -1, false);
    }

    /**
     * Shows the popup with the tab of the given id at x, y (-1: where its layout puts it), hiding
     * the popup shown before; animate is not used.
     */
    public void showPopup(BasePopupView popup, int tabId, int x, int y, boolean animate) {
        // The previous popup is hidden only when it is a different one; showing the current popup
        // again just moves it or changes its tab.
        if (current != null && current != popup) {
            current.hide();
        }
        // current is set before updatePosition, so the popup is already current while it places
        // itself.
        current = popup;
        popup.updatePosition(tabId, x, y);
    }

    /**
     * Opens the depth content over the tab of the popup shown, from the row of the given index
     * (1-based) or id, which stays selected while it is open.
     */
    public void showDepthContent(int contentId, int row) {
        DepthContent content = getContent(contentId);
        // Nothing opens without a current popup or for an unknown id.
        if (current == null || content == null) {
            return;
        }
        // A content is laid out the first time it is opened and reused after that.
        if (!content.isLayouted()) {
            content.layout();
        }
        current.addView(content.getView(), row);
        // Opening the same content twice pushes its id twice, and each hide removes one copy.
        history.add(Integer.valueOf(contentId));
    }

    /** Opens the depth content from the row given, as showDepthContent does by its id. */
    public void showContent(DepthContent content, int row) {
        showDepthContent(content.getId(), row);
    }

    /** Closes the depth content opened from the row of the given index or id. */
    public void hideDepthContent(int contentId, int row) {
        DepthContent content = getContent(contentId);
        // A content never laid out was never opened, so there is nothing to remove.
        if (current == null || content == null || !content.isLayouted()) {
            return;
        }
        current.removeView2(content.getView(), row);
        // Integer.valueOf makes this remove(Object), which drops the first equal id; a plain int
        // would be taken as an index.
        history.remove(Integer.valueOf(contentId));
    }

    public void hide() {
        if (current != null) {
            BasePopupView popup = current;
            // current is cleared before popup.hide() runs, so a call back into hide() from it
            // finds nothing to hide, and isShowing already answers false.
            current = null;
            popup.hide();
        }
    }

    public void dismiss() {
        hide();
    }

    public boolean isShowing() {
        // A current popup counts as showing only while its own shown flag is set.
        return current != null && current.shown;
    }

    /** Whether a depth content is open over the popup shown. */
    public boolean isExpanded() {
        // True only when a popup shows and at least one depth content is on history.
        return isShowing() && !history.isEmpty();
    }

    public boolean isActive() {
        return isShowing();
    }

    public boolean isDocked() {
        return docked;
    }

    public void showDocked() {
        // The flag is set even without a current popup; a popup shown later is not told of it by
        // showPopup.
        docked = true;
        if (current != null) {
            current.onDocked();
        }
    }

    public void showUndocked() {
        docked = false;
        if (current != null) {
            current.onUndocked();
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    // The spreadsheet editor's names for the popup's state.

    public boolean isAnimating() {
        return current != null && current.animating;
    }

    /** The popup neither zooms nor scrolls the content under it. */
    public boolean isZooming() {
        return false;
    }

    public boolean isScrolling() {
        return false;
    }

    /** How many depth contents are open over the popup shown. */
    public int getDepth() {
        return history.size();
    }

    /** Shows the popup at the tab of the item. */
    public void updatePopupState(BasePopupView popup, int itemId) {
        // The item id is used as the tab id.
        show(popup, itemId);
    }

    public void setPopupVisible(int popupId, boolean visible) {
        if (visible) {
            showSPopup(popupId, false);
        } else if (current != null && current == popups.get(popupId)) {
            // Reached only when the given id is the current popup; hiding any other id does
            // nothing.
            hide();
        }
    }

    public void showSubMenu(int contentId) {
        // Row 0 is passed as the row the content opens from.
        showDepthContent(contentId, 0);
    }

    /** Opens the depth content (menu) from the row (subMenu), the state that restoreState goes back from. */
    public void saveState(int menu, int subMenu) {
        showDepthContent(menu, subMenu);
    }

    /** Goes back from the depth content (menu) opened from the row (subMenu) to the page under it, the state before saveState. */
    public void restoreState(int menu, int subMenu) {
        hideDepthContent(menu, subMenu);
    }
}
