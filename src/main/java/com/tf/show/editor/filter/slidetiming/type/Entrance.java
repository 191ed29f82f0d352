/*
 * Maps entrance effects between their preset ids in the file and their effect-list names; both
 * lookups scan the values in order and give null when nothing matches.
 */
package com.tf.show.editor.filter.slidetiming.type;

/**
 * The entrance effects, with the preset ids of the file and the names the effect list uses.
 */
public enum Entrance {
	Appear(1, "APPEAR"), Fly_In(2, "FLYIN"), Blinds(3, "BLIND"), Checkerboard(5, "CHECKERBOARD"),
	Circle(6, "CIRCLE"), Diamond(8, "DIAMOND"), Dissolve_In(9, "DISSOLVEIN"), Peek_In(12, "PEEKIN"),
	Plus(13, "PLUS"), Random_Bars(14, "RANDOMBARS"), Split(16, "SPLIT"), Wipe(22, "WIPE"),
	Color_Typewriter(27, "COLORTYPEWRITER");

	public final int presetID;
	public final String name;

	Entrance(int presetID, String name) {
		this.presetID = presetID;
		this.name = name;
	}

	/**
	 * A null name gives null, because equals(null) never holds.
	 */
	public static Entrance fromName(String name) {
		for (Entrance e : values()) {
			if (e.name.equals(name)) {
				return e;
			}
		}
		return null;
	}

	public static Entrance fromPresetID(int presetID) {
		for (Entrance e : values()) {
			if (e.presetID == presetID) {
				return e;
			}
		}
		return null;
	}

	/**
	 * A null entrance throws NullPointerException.
	 */
	public static int getPresetID(Entrance entrance) {
		return entrance.presetID;
	}
}
