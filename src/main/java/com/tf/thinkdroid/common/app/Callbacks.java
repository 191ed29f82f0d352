/*
 * Lets an activity hand out, through one getter, the Callback its actions report to.
 */
package com.tf.thinkdroid.common.app;

import com.tf.common.api.Callback;

/**
 * An activity that gives the callback its actions report to.
 */
public interface Callbacks {

    Callback getCallback();
}
