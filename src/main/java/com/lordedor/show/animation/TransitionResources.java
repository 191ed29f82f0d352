package com.lordedor.show.animation;

/**
 * The shaders and textures that the OpenGL transition renderer shares between shows. That
 * renderer is absent on this host (see SlideRenderer), so there is nothing to release.
 */
public final class TransitionResources {

	private TransitionResources() {
	}

	public static void release() {
	}
}
