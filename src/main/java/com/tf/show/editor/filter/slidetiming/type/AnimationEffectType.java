/*
 * Maps each animation class to the presetClass text that the timing tree stores and to a label for
 * display.
 */
package com.tf.show.editor.filter.slidetiming.type;

/**
 * The classes of object animations, with their names in the file (presetClass) and labels.
 */
public enum AnimationEffectType {
	Entrance("entr", "Entrance"), Exit("exit", "Exit"), Emphasis("emph", "Emphasis"), MotionPath("path", "Motion path"),
	MediaCall("mediacall", "Media");

	public final String presetClass;
	/** The label of the class in the animation list. */
	public final String name;

	AnimationEffectType(String presetClass, String name) {
		this.presetClass = presetClass;
		this.name = name;
	}

	public static AnimationEffectType fromPresetClass(String presetClass) {
		for (AnimationEffectType t : values()) {
			// A linear, case-sensitive search; an unknown or null string gives null, so "exit"
			// gives Exit but "Exit" gives null.
			if (t.presetClass.equals(presetClass)) {
				return t;
			}
		}
		return null;
	}
}
