/*
 * Holds one fixed size pair: SIZES[i][0] is the width and SIZES[i][1] the height.
 */
package com.tf.show.common;

/**
 * Slide sizes in document units (twips), width then height; the first is the default 4:3
 * on-screen show of 10 by 7.5 inches.
 */
public final class SlideSizes {

	public static final int[][] SIZES = { { 14400, 10800 } };
}
