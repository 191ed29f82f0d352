/*
 * Receives one ActionEvent per action run, first through onBeforeAction and then through
 * onAfterAction, both called by Action.action after doIt has finished.
 */
package com.tf.thinkdroid.common.app;

/**
 * Sees every action of an activity once it has run, with the type that the action gave itself
 * (Action.EXTRA_ACTION_TYPE) as the event's label.
 */
public interface ActionInterceptor {

    boolean onBeforeAction(ActionEvent event);

    boolean onAfterAction(ActionEvent event);
}
