/*
 * The class cannot be instantiated; its one static method hands release to TextureManager.reset,
 * so callers need no instance.
 */
package com.lordedor.show.animation;

/**
 * The shaders and textures that the OpenGL transition renderer shares between shows. That
 * renderer (com.lordedor.pansy3d) does not draw on this host (see SlideRenderer): its texture
 * manager is reset, and there is nothing else to release.
 */
public final class TransitionResources {

	private TransitionResources() {
	}

	public static void release() {
		com.lordedor.pansy3d.engine.resourcemanager.TextureManager.reset();
	}
}
