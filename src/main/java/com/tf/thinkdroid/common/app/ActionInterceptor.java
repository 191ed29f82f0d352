package com.tf.thinkdroid.common.app;

/**
 * Sees every action of an activity before and after it runs. A true from onBeforeAction stops the
 * action.
 */
public interface ActionInterceptor {

    boolean onBeforeAction(ActionEvent event);

    boolean onAfterAction(ActionEvent event);
}
