/*
 * Three popup-level callbacks, each carrying the popup's id. TabBarEventListener overrides
 * onTabActionChanged so that the tab bar switches first.
 */
package com.tf.thinkdroid.spopup.v2;

/**
 * Told when a tab of a popup is chosen (onTabActionChanged), when the content under a tab changes
 * and when the guide button is switched.
 */
public interface TabActionListener2 extends ComponentListener {

    void onGuideButtonChanged(int popupId, boolean enabled);

    void onTabActionChanged(int popupId, int tabActionId);

    void onTabActionContentChanged(int popupId, int tabActionId);
}
