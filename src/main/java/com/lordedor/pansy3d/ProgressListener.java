/*
 * Holds only a public flag, which callers set and read directly.
 */
package com.lordedor.pansy3d;

/** How the engine's view is shown while a transition runs: translucent lets the views under it show through. */
public class ProgressListener {

	public boolean translucent;
}
