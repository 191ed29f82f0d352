/*
 * Holds mutable static names of add-on classes, left null or empty so that callers find none
 * configured.
 */
package com.tf.base;

/**
 * Class names of the add-on modules; none is bundled with this build.
 */
public final class AddOnClassNames {
	public static String beamProviderClass = null;
	public static String motionProviderClass = null;
	public static String[] serviceHandlerClasses = new String[0];

	private AddOnClassNames() {
	}
}
