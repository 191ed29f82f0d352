/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung Look SDK): it lets the program's calls
 * compile and run as on a device without the feature.
 */
package com.samsung.android.sdk.look;

public class Slook {
	/** The version of the Look features on this device: 0, none. */
	public int getVersionCode() {
		return 0;
	}
}
