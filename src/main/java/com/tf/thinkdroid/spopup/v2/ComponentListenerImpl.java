/*
 * Forwards a child component's events to every listener of its owner that implements the matching
 * interface. PopupComponent.addListenerOf puts one of these on each child. An owner's listeners
 * may themselves be such forwarders, so events climb the container tree one owner at a time. A tab
 * change on a BasePopupView owner also selects that tab and is passed on under the owner's id.
 */
package com.tf.thinkdroid.spopup.v2;

/**
 * Passes the item selections, value changes and tab changes of a child on to the listeners of
 * its owner. A popup that owns it also switches to the tab that was chosen.
 */
public class ComponentListenerImpl implements ItemSelectionListener, ValueChangeListener,
        TabActionListener2 {
    final PopupComponent owner;

    public ComponentListenerImpl(PopupComponent owner) {
        this.owner = owner;
    }

    private Object[] listeners() {
        // A copy is iterated, so a listener may add or remove listeners while it is being called;
        // with no list, no one is told.
        return owner.mListeners == null ? new Object[0] : owner.mListeners.toArray();
    }

    @Override
    public void onItemSelected(int index, int id) {
        for (Object l : listeners()) {
            if (l instanceof ItemSelectionListener) {
                ((ItemSelectionListener) l).onItemSelected(index, id);
            }
        }
    }

    @Override
    public void onValueChanged(Object value, int id) {
        for (Object l : listeners()) {
            if (l instanceof ValueChangeListener) {
                ((ValueChangeListener) l).onValueChanged(value, id);
            }
        }
    }

    @Override
    public void onTabActionChanged(int popupId, int tabActionId) {
        // The popup switches to the chosen tab first, and then its listeners hear the popup's own
        // id in place of the child's.
        if (owner instanceof BasePopupView) {
            ((BasePopupView) owner).selectIndex(tabActionId);
            popupId = owner.getId();
        }
        for (Object l : listeners()) {
            if (l instanceof TabActionListener2) {
                ((TabActionListener2) l).onTabActionChanged(popupId, tabActionId);
            }
        }
    }

    @Override
    public void onTabActionContentChanged(int popupId, int tabActionId) {
        for (Object l : listeners()) {
            if (l instanceof TabActionListener2) {
                ((TabActionListener2) l).onTabActionContentChanged(popupId, tabActionId);
            }
        }
    }

    @Override
    public void onGuideButtonChanged(int popupId, boolean enabled) {
        for (Object l : listeners()) {
            if (l instanceof TabActionListener2) {
                ((TabActionListener2) l).onGuideButtonChanged(popupId, enabled);
            }
        }
    }
}
