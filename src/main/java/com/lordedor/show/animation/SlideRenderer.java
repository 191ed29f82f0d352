/*
 * Extends the editor's slide renderer with the fields a slide show reads for object animations and
 * transitions. The nested AnimationPlayer, Engine and NativeAnimator types have empty method
 * bodies, so release and DoOnBeginAction have no effect. Frame pairs a bitmap with its canvas, and
 * TransitionRenderer holds two frames and the source and target they show. The constructor only
 * passes the context to the superclass.
 */
package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The slide show's renderer. On the device a native animation engine plays the slides' object
 * animations and an OpenGL transition renderer (com.lordedor.pansy3d) draws the transitions
 * between two frames. Neither exists on this host, so this stand-in draws each slide as it is,
 * through the editor's own slide renderer: no engine is attached (animationPlayer stays null,
 * animationEnabled false) and no transition renderer either.
 */
public class SlideRenderer extends com.fendavio.office.dislikeshow.graphics.SlideRenderer {

	/** The native engine that plays a slide's build steps; none here. */
	public static final class AnimationPlayer {
		public Engine engine;

		public void release() {
		}
	}

	public static final class Engine {
		public long handle;
		public NativeAnimator nativeAnimator;
	}

	public static final class NativeAnimator {
		public void DoOnBeginAction(long handle, double seconds) {
		}
	}

	/**
	 * The two frames that a transition blends, and the slides they show: the transition that the
	 * pansy3d engine (RenderEngine.startRendering) is started for on a device.
	 */
	public static final class TransitionRenderer extends com.lordedor.sidetransition.FileCountTask {
		public Object source;
		public Object target;
		/**
		 * Both frames are final and made together with the renderer, so their bitmap and canvas
		 * are reassigned rather than the frames being replaced.
		 */
		public final Frame outgoing = new Frame();
		public final Frame incoming = new Frame();
	}

	public static final class Frame {
		public Bitmap bitmap;
		public Canvas canvas;
	}

	public boolean animationEnabled;
	public AnimationPlayer animationPlayer;
	public TransitionRenderer transitionRenderer;
	public Object pageCache;
	public Object overlay;

	public SlideRenderer(Context context) {
		super(context);
	}
}
