package com.tf.thinkdroid.spopup.v2;

/**
 * A listener of popup components; what it is told depends on the interfaces that it implements
 * too (ItemSelectionListener, ValueChangeListener, PopupStateListener ...).
 */
public interface ComponentListener {
}
