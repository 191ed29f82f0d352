/*
 * Stand-in for Samsung AllShare's screen cast manager, a device service (casting the screen to a TV,
 * mirrored or as a dual screen) that these machines lack: it holds the cast modes that the show's
 * presenter button looks up by name, so the button runs as on a device that offers the dual mode.
 */
package com.sec.android.allshare.screen;

public class ScreenCastManager {

	/** The cast modes, named as StartDualScreenAction.findScreenMode asks for them. */
	public enum ScreenMode {
		DUAL
	}
}
