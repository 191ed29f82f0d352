/*
 * The model's message texts by key, from one bundle that is loaded when the class is first used.
 */
package com.tf.calc.doc.util;

import java.util.ResourceBundle;

/** The model's messages by key (Messages.properties beside this class). */
public final class MessageResources {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.tf.calc.doc.util.Messages");

	private MessageResources() {
	}

	public static String getString(String key) {
		// An unknown key makes ResourceBundle throw MissingResourceException rather than return
		// null.
		return BUNDLE.getString(key);
	}
}
