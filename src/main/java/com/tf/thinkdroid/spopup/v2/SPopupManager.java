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

    static final int POPUP_IDS = 4808;

    static final int CONTENT_IDS = 408;

    final Context context;

    private final SparseArray popups = new SparseArray();

    private final SparseArray contents = new SparseArray();

    private int nextId = POPUP_IDS;

    private BasePopupView current = null;

    private int state = -1;

    private boolean docked = false;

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
        popup.setDockState(this);
        if (!dockable) {
            popup.disableDock(false);
        }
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
    public void show(BasePopupView popup, int tabId) {
        showPopup(popup, tabId, -1, -1, false);
    }

    /**
     * Shows the popup with the tab of the given id at x, y (-1: where its layout puts it), hiding
     * the popup shown before; animate is not used.
     */
    public void showPopup(BasePopupView popup, int tabId, int x, int y, boolean animate) {
        if (current != null && current != popup) {
            current.hide();
        }
        current = popup;
        popup.updatePosition(tabId, x, y);
    }

    /**
     * Opens the depth content over the tab of the popup shown, from the row of the given index
     * (1-based) or id, which stays selected while it is open.
     */
    public void showDepthContent(int contentId, int row) {
        DepthContent content = getContent(contentId);
        if (current == null || content == null) {
            return;
        }
        if (!content.isLayouted()) {
            content.layout();
        }
        current.addView(content.getView(), row);
        history.add(Integer.valueOf(contentId));
    }

    /** Closes the depth content opened from the row of the given index or id. */
    public void hideDepthContent(int contentId, int row) {
        DepthContent content = getContent(contentId);
        if (current == null || content == null || !content.isLayouted()) {
            return;
        }
        current.removeView2(content.getView(), row);
        history.remove(Integer.valueOf(contentId));
    }

    public void hide() {
        if (current != null) {
            BasePopupView popup = current;
            current = null;
            popup.hide();
        }
    }

    public void dismiss() {
        hide();
    }

    public boolean isShowing() {
        return current != null && current.shown;
    }

    /** Whether a depth content is open over the popup shown. */
    public boolean isExpanded() {
        return isShowing() && !history.isEmpty();
    }

    public boolean isActive() {
        return isShowing();
    }

    public boolean isDocked() {
        return docked;
    }

    public void showDocked() {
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
}
