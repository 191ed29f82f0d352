/*
 * Maps exit effects between their preset ids in the file and their effect-list names; both lookups
 * scan the values in order and give null when nothing matches.
 */
package com.tf.show.editor.filter.slidetiming.type;

/**
 * The exit effects, with the preset ids of the file and the names the effect list uses.
 */
public enum Exit {
	Disappear(1, "DISAPPEAR"), Fly_Out(2, "FLYOUT"), Blinds(3, "BLIND"), Checkerboard(5, "CHECKERBOARD"),
	Circle(6, "CIRCLE"), Diamond(8, "DIAMOND"), Dissolve_Out(9, "DISSOLVEOUT"), Peek_Out(12, "PEEKOUT"),
	Plus(13, "PLUS"), Random_Bars(14, "RANDOMBARS"), Split(16, "SPLIT"), Wheel(21, "WHEEL"), Wipe(22, "WIPE"),
	Color_Typewriter(27, "COLORTYPEWRITER");

	public final int presetID;
	public final String name;

	Exit(int presetID, String name) {
		this.presetID = presetID;
		this.name = name;
	}

	/**
	 * Names such as "BLIND" and "WIPE" also occur in Entrance, so a name alone does not tell which
	 * list it came from.
	 */
	public static Exit fromName(String name) {
		for (Exit e : values()) {
			if (e.name.equals(name)) {
				return e;
			}
		}
		return null;
	}

	public static Exit fromPresetID(int presetID) {
		for (Exit e : values()) {
			if (e.presetID == presetID) {
				return e;
			}
		}
		return null;
	}

	/**
	 * A null exit throws NullPointerException.
	 */
	public static int getPresetID(Exit exit) {
		return exit.presetID;
	}
}
