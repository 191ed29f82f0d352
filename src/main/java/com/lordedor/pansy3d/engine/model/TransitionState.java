/*
 * Two values; a model receives one of them through BaseModel.setDirection.
 */
package com.lordedor.pansy3d.engine.model;

/** Whether a transition is showing the slide that leaves or the one that comes. */
public enum TransitionState {
	OUTGOING, INCOMING
}
