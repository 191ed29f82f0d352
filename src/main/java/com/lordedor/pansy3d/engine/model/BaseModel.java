/*
 * Adds to TransitionModel the state of one slide transition: texture ids, slide index and layout,
 * direction, TransitionState, and a width and height. setDirection starts a fresh animation, load
 * records which slide, resize sets the size from the view's aspect, and release deletes the
 * textures through freeResources, which subclasses can override.
 */
package com.lordedor.pansy3d.engine.model;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.scene.Scene;
import com.lordedor.pansy3d.transitions.models.TransitionModel;

/**
 * A model of the engine: a transition between two slide textures (source leaving, target coming),
 * at a size of width to height, run for a time in a direction.
 */
public abstract class BaseModel extends TransitionModel {

	/** The GL textures of the slide leaving and the slide coming; -1 for none. */
	public int sourceTexture = -1;
	public int targetTexture = -1;
	protected int slideIndex;
	protected int slideLayout;
	protected boolean reversed;
	protected TransitionState state;
	private float width = 1f;
	private float height = 1f;

	/** Runs the transition for the given seconds, in the direction its type names. */
	public void setDirection(float time, int transitionType, boolean reversed, TransitionState state) {
		// A new Animation, rather than a reset one, restarts elapsed at 0 with running true.
		animation = new Animation();
		animation.duration = time;
		this.reversed = reversed;
		this.state = state;
	}

	public void load(int slideIndex, int slideLayout, EngineResources resources) {
		this.slideIndex = slideIndex;
		this.slideLayout = slideLayout;
	}

	/** Sized for a view of the given width to height ratio: the height is 1. */
	@Override
	public void resize(float aspect) {
		// For a 1920x1080 view the aspect is about 1.78, so width becomes 1.78 and height 1.
		width = aspect;
		height = 1f;
	}

	protected void recalcScale() {
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public abstract void draw(Scene scene);

	public void release() {
		freeResources();
	}

	/** Deletes the slides' textures. */
	protected void freeResources() {
		int[] textures = {sourceTexture, targetTexture};
		for (int texture : textures) {
			if (texture != -1) {
				GLES20.glDeleteTextures(1, new int[] {texture}, 0);
			}
		}
		// Reset to -1 so that a second release finds nothing and deletes no texture twice.
		sourceTexture = -1;
		targetTexture = -1;
	}
}
