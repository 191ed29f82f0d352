/*
 * Gives popup code a way to reach an activity's popup manager through the activity.
 */
package com.tf.thinkdroid.common.spopup.v2;

/**
 * An activity that shows property popups, and the manager that it shows them with.
 */
public interface SPopupHost {

    SPopupManager getSPopupManagerV2();
}
