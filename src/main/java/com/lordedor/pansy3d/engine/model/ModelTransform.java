/*
 * Builds a model matrix from a kept position and scale; getMatrix rewrites and returns one array
 * on each call, so a kept reference changes with the next call.
 */
package com.lordedor.pansy3d.engine.model;

import android.opengl.Matrix;

/** Where a model stands and how it is scaled, as a model matrix. */
public final class ModelTransform {

	private final float[] position = new float[3];
	private final float[] scale = {1f, 1f, 1f};
	private final float[] matrix = new float[16];

	public void setPosition(float x, float y, float z) {
		position[0] = x;
		position[1] = y;
		position[2] = z;
	}

	public void setScale(float x, float y, float z) {
		scale[0] = x;
		scale[1] = y;
		scale[2] = z;
	}

	public float[] getMatrix() {
		Matrix.setIdentityM(matrix, 0);
		Matrix.translateM(matrix, 0, position[0], position[1], position[2]);
		// Translate then scale gives T times S: vertices are scaled about the model's origin and
		// then moved.
		Matrix.scaleM(matrix, 0, scale[0], scale[1], scale[2]);
		return matrix;
	}
}
