/*
 * Plain holder of a slide's transition settings. The defaults are fast speed, a one-second
 * duration, direction -1 and advance on click only.
 */
package com.tf.show.doc;

/**
 * The transition into a slide during the show: the effect type, its direction, speed (0 slow,
 * 1 medium, 2 fast), duration in seconds and the delay before an automatic advance in ms (-1 on
 * click only).
 */
public class SlideTransition {

	public int type;
	public int effect;
	public int direction = -1;
	public float speed = 2;
	public float duration = 1;
	public int delay = -1;
}
