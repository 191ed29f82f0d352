package com.tf.thinkdroid.calcchart;

/** An action that hears the chart changes that it starts. */
public interface ActionListener extends ChartActionListener {
}
