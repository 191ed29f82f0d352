package com.tf.thinkdroid.calc;

/** What the viewer shows in place of a sheet while there is none to show. */
public interface CalcLayoutProvider {
}
