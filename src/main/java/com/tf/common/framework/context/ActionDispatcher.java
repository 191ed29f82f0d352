/*
 * Lets a screen's context be handed an action object to pass on; ContextManager implements it.
 */
package com.tf.common.framework.context;

/** Hands a named action of a screen on. */
public interface ActionDispatcher {

    void dispatch(Object action);
}
