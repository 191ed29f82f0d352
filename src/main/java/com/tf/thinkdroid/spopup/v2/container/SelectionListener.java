/*
 * TabBarListener implements this interface and passes each call, with its fire flag, to the
 * TabBar's holder.
 */
package com.tf.thinkdroid.spopup.v2.container;

/**
 * Told when the OK, guide or cancel button of a popup's tab bar is pressed; fire is false when
 * the button was already selected.
 */
public interface SelectionListener {

    void onOkClicked(boolean fire);

    void onGuideClicked(boolean fire);

    void onCancelClicked(boolean fire);
}
