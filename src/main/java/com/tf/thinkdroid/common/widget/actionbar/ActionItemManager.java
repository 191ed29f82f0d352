/*
 * In-memory store of action bar items: each id maps to a property bag, and two ordered id lists
 * record which ids were added as popup items and which as action items. Setters go through
 * updateProperty, which stores a value only when it differs, adds the id to the change list and
 * raises the public changed flag. The bar clears that flag in invalidateMenu and the list via
 * clearChanged in onPrepareOptionsMenu. Getters fall back to defaults for absent properties:
 * disabled, visible, no parent, no text or icon.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.thinkdroid.common.widget.ActionMenuState;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Stores the popup and action items of the action bar and their properties.
 */
public final class ActionItemManager implements ActionMenuState {
    /** Real identifiers as per used in API of action bar wrapper */
    protected Vector popupItemIds = new Vector();
    
    /** Real identifiers as per used in API of action bar wrapper */
    protected Vector actionItemIds = new Vector();

    /** map of all action bars properties. Maps real id to properties based on identifiers as used in map API */
    protected HashMap itemsById = new HashMap();

    /**
     * Identifiers of items changed since the last clear
     */
    protected Vector changedIds = new Vector();

    /** Observers for items states */
    protected Vector observers = new Vector();
    /** control when command changed its state */
    public boolean changed = false;

    /**
     * Update changes in one property for one item.
     * 
     * This method stores the new value and marks the item as changed.
     * 
     * @param pItemId
     *            - identifier of items to change state
     * @param pPropertyName
     *            - name of property to change value
     * @param pNewValue
     *            - new value to set
     */
    private void updateProperty(int pItemId, String pPropertyName, Object pNewValue) {
        // A null on either side always counts as a change. Otherwise Integers, Booleans and
        // Strings are compared by value and other objects with equals. For example, a second
        // setEnabled(7, true) finds Boolean.TRUE already stored and returns without marking
        // anything.
        try {
            boolean changed = false;
            Object currentValue = this.getProperty(pItemId, pPropertyName);

            // A new value of another class than the stored one throws ClassCastException here; it
            // is caught below, so nothing changes.
            if ((currentValue != null) && (pNewValue != null)) {
                if (currentValue instanceof Integer) {
                    if (((Integer) currentValue).intValue() != ((Integer) pNewValue).intValue()) changed = true;
                } else if (currentValue instanceof Boolean) {
                    if (((Boolean) currentValue).booleanValue() != ((Boolean) pNewValue).booleanValue()) changed = true;
                } else if (currentValue instanceof String) {
                    if (((String) currentValue).compareTo((String) pNewValue) != 0) changed = true;
                } else if (!currentValue.equals(pNewValue)) {
                    changed = true;
                }
            } else {
                changed = true;
            }

            if (!changed) return;

            // The flag is raised before the item is looked up. For an id never registered the
            // lookup yields null, so the put throws and the exception is caught: nothing is stored
            // and the id is not marked, though the flag stays set.
            this.changed = true;

            ItemProperties properties = (ItemProperties) itemsById.get(pItemId);
            properties.put(pPropertyName, pNewValue);
            this.markChanged(pItemId);

            properties.getInt("type");

            for (Object observer : this.observers) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always appends the id to the given list. A first registration stores the bag and marks the
     * id. Registering an id already known from the other list instead turns the existing bag into
     * type 5 and copies in only the properties it lacks, keeping existing values, without marking
     * a change.
     */
    private void registerItem(Vector pItemsGroup, ItemProperties pProperties) {
        Integer itemId = (Integer) pProperties.get("id");
        pItemsGroup.add(itemId);
        if (!itemsById.containsKey(itemId)) {
            itemsById.put(itemId, pProperties);
            this.markChanged(itemId);
            this.changed = true;
        } else {
            ItemProperties existingProperties = (ItemProperties) itemsById.get(itemId);
            Set keys = pProperties.keys();
            existingProperties.put("type", Integer.valueOf(5));
            Iterator keysIterator = keys.iterator();
            while (keysIterator.hasNext()) {
                String propertyName = (String) keysIterator.next();
                Object propertyValue = existingProperties.get(propertyName);
                if (propertyValue == null) {
                    existingProperties.put(propertyName, pProperties.get(propertyName));
                }
            }
        }
    }

    /**
     * The kind becomes the stored type: 1 for popup items, 4 for action items.
     */
    private static ItemProperties createItem(int pItemId, int kind) {
        return new PropertyBag(pItemId, kind);
    }

    /**
     * Keeps each id at most once in the change list.
     */
    private void markChanged(int pItemId) {
        if (!changedIds.contains(pItemId)) {
            changedIds.add(Integer.valueOf(pItemId));
        }
    }

    /**
     * Unknown ids report type 3, which AbstractActionBar routes to the popup menu state.
     */
    public final int getType(int pItemId) {
        ItemProperties props = (ItemProperties) itemsById.get(pItemId);
        return (props == null) ? 3 : props.getInt("type");
    }

    public final Enumeration getPopupItemIds() {
        return this.popupItemIds.elements();
    }

    @Override
    public final void setVisibility(int pIid, int pVisibility) {
        this.updateProperty(pIid, "visibility", Integer.valueOf(pVisibility));
    }

    public final void addActionItem(int pGroup, int pItemId, String pTitle,
            Drawable pIconResId, boolean pHasSpecificAction) {
        // Only duplicates among action ids are skipped; an id already added as a popup item is
        // merged by registerItem.
        if (!actionItemIds.contains(pItemId)) {
            ItemProperties properties = createItem(pItemId, 4);
            properties.put("parentId", Integer.valueOf(0));
            properties.put("text", pTitle);
            properties.put("icon", pIconResId);
            properties.put("hasSpecificAction", Boolean.valueOf(pHasSpecificAction));

            registerItem(actionItemIds, properties);
        }
    }

    /**
     * Add action item
     * 
     * @param pGroup not used
     * @param pItemId id of new item
     * @param pTitle title
     * @param pIconResId icon
     * @param pHasSpecificAction true if this action item has specific action
     * @param pWithOrder true to give this item the order 1
     */
    public final void addActionItemWithOrder(int pGroup, int pItemId, String pTitle,
            Drawable pIconResId, boolean pHasSpecificAction, boolean pWithOrder) {
        if (!actionItemIds.contains(pItemId)) {
            ItemProperties properties = createItem(pItemId, 4);
            properties.put("parentId", Integer.valueOf(0));
            properties.put("text", pTitle);
            properties.put("icon", pIconResId);
            properties.put("hasSpecificAction", Boolean.valueOf(pHasSpecificAction));
            // Order 1 sorts the entry before items left at populateMenu's default of 100.
            if (pWithOrder) {
                properties.put("order", Integer.valueOf(1));
            }

            registerItem(actionItemIds, properties);
        }
    }

    public final void setIcon(int pIid, Drawable drawable) {
        this.updateProperty(pIid, "icon", drawable);
    }

    @Override
    public final void setSelectedObject(int pIid, Object pObject) {
        this.updateProperty(pIid, "selectedWithObject", pObject);
    }

    public final void setActionItemText(int pItemId, String pTitle) {
        // Text changes are ignored for ids not added as action items.
        if (actionItemIds.contains(pItemId)) {
            this.updateProperty(pItemId, "text", pTitle);
        }
    }

    @Override
    public final void setSelected(int pIid, boolean pObject) {
        this.updateProperty(pIid, "selected", Boolean.valueOf(pObject));
    }

    public final void addPopupItem(Integer pItemId, String pTitle, Drawable pIconResId, boolean pHasSpecificAction) {
        if (!popupItemIds.contains(pItemId)) {
            ItemProperties properties = createItem(pItemId.intValue(), 1);
            properties.put("text", pTitle);
            properties.put("icon", pIconResId);
            properties.put("hasSpecificAction", Boolean.valueOf(pHasSpecificAction));

            registerItem(popupItemIds, properties);
        }
    }

    /**
     * 
     * @param pItemId item identifier
     * @param pTitle item title
     * @param pIconResId item icon
     * @param pHasSpecificAction true if this item has dedicated action to fire
     * @param pParentItem not used
     * @param pWithOrder true to give this item the order 1
     */
    public final void addPopupItemWithOrder(Integer pItemId,
            String pTitle,
            Drawable pIconResId,
            boolean pHasSpecificAction,
            View pParentItem,
            boolean pWithOrder) {
        if (!popupItemIds.contains(pItemId)) {
            ItemProperties properties = createItem(pItemId.intValue(), 1);
            properties.put("text", pTitle);
            properties.put("icon", pIconResId);
            properties.put("hasSpecificAction", Boolean.valueOf(pHasSpecificAction));

            if (pWithOrder) {
                properties.put("order", Integer.valueOf(1));
            }

            registerItem(popupItemIds, properties);
        }
    }

    public final int getPopupCount() {
        return popupItemIds.size();
    }

    @Override
    public final Boolean isEnabled(int pIid) {
        Object value = getProperty(pIid, "enabled");
        // An item with no stored enabled value counts as disabled.
        return (value == null) ? Boolean.FALSE : ((Boolean) value);
    }

    public final void setText(int pIid, String pText) {
        this.updateProperty(pIid, "text", pText);
    }

    @Override
    public final void setEnabled(int pIid, boolean pEnable) {
        this.updateProperty(pIid, "enabled", Boolean.valueOf(pEnable));
    }

    public final int getParentId(int pIid) {
        Object parentId = getProperty(pIid, "parentId");
        // 0 means a top-level item with no submenu parent.
        return (parentId == null) ? 0 : ((Integer) parentId).intValue();
    }

    protected final Object getProperty(int pItemId, String name) {
        Object value = null;
        try {
            // For an unknown id the map returns null and the next call throws. The exception is
            // caught and printed and null is returned, so getters fall back to their defaults.
            ItemProperties objProp = (ItemProperties) this.itemsById.get(pItemId);
            value = objProp.get(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return value;
    }

    public final Enumeration getActionItemIds() {
        return this.actionItemIds.elements();
    }

    public final Drawable getIcon(int pItemId) {
        Object icon = getProperty(pItemId, "icon");
        return (icon == null) ? null : ((Drawable) icon);
    }

    public final Enumeration getChangedIds() {
        // The enumeration reads the underlying list, so callers consume it before clearChanged
        // empties it.
        return this.changedIds.elements();
    }

    public final String getText(int pItemId) {
        Object text = getProperty(pItemId, "text");
        return (text == null) ? null : (String) text;
    }

    public final void clearChanged() {
        this.changedIds.removeAllElements();
    }

    public final boolean hasSpecificAction(int pItemId) {
        Object specificAction = getProperty(pItemId, "hasSpecificAction");
        return (specificAction == null) ? false : ((Boolean) specificAction).booleanValue();
    }

    public final int getVisibility(int pItemId) {
        Object visibility = getProperty(pItemId, "visibility");
        // An item without a stored visibility counts as VISIBLE.
        return (visibility == null) ? View.VISIBLE : ((Integer) visibility).intValue();
    }
}
