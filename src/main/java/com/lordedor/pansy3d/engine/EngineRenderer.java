/*
 * Connects GLSurfaceView's callbacks to the engine: surface creation gives the shared resources
 * their context and sets a black clear colour and depth testing, a size change reaches the
 * viewport, scene and model, and each draw runs engine.update().
 */
package com.lordedor.pansy3d.engine;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The GL view's renderer: the engine's resources read from its context, the scene sized, one engine frame a draw. */
final class EngineRenderer implements GLSurfaceView.Renderer {

	private final RenderEngine engine;

	EngineRenderer(RenderEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Shaders.load reads its sources through this context, so it must be set before any shader
		// is loaded.
		engine.resources.context = engine.context;
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		if (engine.transitions.activeScene != null) {
			engine.transitions.activeScene.setSize(width, height);
		}
		if (engine.transitions.currentModel != null) {
			engine.transitions.currentModel.resize((float) width / height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		engine.update();
	}
}
