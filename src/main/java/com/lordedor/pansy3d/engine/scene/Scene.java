/*
 * Turns model matrices into clip space through a fixed camera and a perspective that setSize
 * sizes; render clears colour and depth, then has each model draw itself.
 */
package com.lordedor.pansy3d.engine.scene;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lordedor.pansy3d.engine.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/** The models drawn in a frame, seen through a perspective camera at the origin looking down -z. */
public final class Scene {

	public final List<BaseModel> models = new ArrayList<BaseModel>();
	public final float[] projection = new float[16];
	public final float[] view = new float[16];

	public Scene() {
		Matrix.setLookAtM(view, 0, 0f, 0f, 0f, 0f, 0f, -1f, 0f, 1f, 0f);
		// Starts at aspect 1 so that project works before the renderer's first setSize.
		setSize(1, 1);
	}

	public void setSize(int width, int height) {
		// Near 1 and far 100, so a model shows only between z -1 and -100.
		Matrix.perspectiveM(projection, 0, 30f, (float) width / height, 1f, 100f);
	}

	/** The model-view-projection matrix of a model matrix. */
	public float[] project(float[] model) {
		float[] viewModel = new float[16];
		float[] result = new float[16];
		Matrix.multiplyMM(viewModel, 0, view, 0, model, 0);
		Matrix.multiplyMM(result, 0, projection, 0, viewModel, 0);
		return result;
	}

	public void render() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		for (BaseModel model : models) {
			model.draw(this);
		}
	}
}
