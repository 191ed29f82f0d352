/*
 * Names the two dock states a component can be told about.
 */
package com.tf.thinkdroid.spopup.v2;

/**
 * States that a popup passes down to its components.
 */
public enum ComponentStates {
    DOCKED,
    UNDOCKED
}
