package com.tf.thinkdroid.calc;

/** The viewer before a workbook has been read: nothing is shown. */
public class CalcEmptyState implements CalcLayoutProvider {
}
