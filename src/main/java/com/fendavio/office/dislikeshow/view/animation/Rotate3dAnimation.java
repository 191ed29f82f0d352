/*
 * Rotates a view about the vertical axis with a camera, moving it along the z axis for depth,
 * around a fixed pivot point. The constructor fixes the angle range, pivot, depth and direction.
 * initialize creates the camera, which applyTransformation then reuses on every frame, so
 * initialize must run before the first frame.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation
{

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth,
			boolean reverse)
	{
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	protected final void applyTransformation(float interpolatedTime, Transformation transformation)
	{
		float from = fromDegrees;
		// Linear interpolation between the two angles: going from 0 to 90 at time 0.5 gives 45
		// degrees.
		float degrees = from + (toDegrees - from) * interpolatedTime;
		float cx = centerX;
		float cy = centerY;
		Camera camera = this.camera;
		Matrix matrix = transformation.getMatrix();
		// Save and restore keep each frame's translate and rotate from adding onto the previous
		// frame's.
		camera.save();
		// With reverse set, the view starts in the screen plane and recedes to full depth.
		// Otherwise it starts at full depth and comes forward to zero.
		if (reverse)
			camera.translate(0.0F, 0.0F, depth * interpolatedTime);
		else
			camera.translate(0.0F, 0.0F, depth * (1.0F - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the camera matrix and back after it makes the turn
		// happen about (cx, cy) instead of the view's top-left corner.
		matrix.preTranslate(-cx, -cy);
		matrix.postTranslate(cx, cy);
	}

	public final void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	private final float centerX;
	private final float centerY;
	private Camera camera;
	private final float depth;
	private final float fromDegrees;
	private final boolean reverse;
	private final float toDegrees;
}
