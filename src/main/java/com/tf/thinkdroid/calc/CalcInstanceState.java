package com.tf.thinkdroid.calc;

/** What a viewer keeps across a configuration change: the workbook it shows. */
public class CalcInstanceState {
}
