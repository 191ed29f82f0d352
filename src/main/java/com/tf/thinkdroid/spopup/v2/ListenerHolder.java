/*
 * A ComponentListenerImpl whose owner is always a BasePopupView, so the tab changes it hears
 * select that popup's tab.
 */
package com.tf.thinkdroid.spopup.v2;

/**
 * The popup's own listener, which its manager hands events to; they go on to the popup's
 * listeners.
 */
final class ListenerHolder extends ComponentListenerImpl {

    ListenerHolder(BasePopupView popup, byte unused) {
        super(popup);
    }
}
