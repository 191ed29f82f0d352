/*
 * Holds a mutable static product setting that other code reads at run time.
 */
package com.tf.base;

/**
 * Build settings of this product.
 */
public final class Config {
	/** The vendor code sent to the licence server. */
	public static String vendor = "TF";

	private Config() {
	}
}
