/*
 * Owns the SlideShowView that draws slides. show looks the view up, gives it a ZoomedPageSize
 * adapter when it has none, and starts the show. startAnimation then starts the render thread the
 * first time and can refresh, and stop tears down the threads, renderer and bitmaps. Most
 * lifecycle calls are empty here, so after show the manager drives drawing only through
 * startAnimation and stop.
 */
package com.fendavio.office.dislikeshow.animation;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.widget.ToolbarTouchListener;
import com.fendavio.office.dislikeshow.widget.adapter.ZoomedPageSize;
import com.lordedor.show.animation.SlideRenderer;
import com.lordedor.show.animation.SlideShowView;
import com.lordedor.show.animation.TransitionResources;

/**
 * This module handles drawing of slides, and their transitions.
 */
public final class SlideShowModule implements AnimationModule {
  /** native view that draws slides*/
  protected SlideShowView slideShowView;
  /** slide show activity */
  private ShowActivity activity;
  /** zoomed page adapter */
  private ZoomedPageSize adapter = null;

  public SlideShowModule(ShowActivity activities) {
    this.activity = activities;
  }

  public void reset() {
    // Does nothing here. 
  }

  /**
   * Needs show to have set the view first. It pauses playback and stops and drops both threads. It
   * then releases the animation player, clears the transition renderer's source, target and
   * buffers, recycles the three bitmaps and resets the scale. Finally it detaches the renderer and
   * adapter, so the next show sets the adapter again.
   */
  public void stop() {
    SlideShowView view = slideShowView;
    if (view.isPlaying()) {
      view.pause();
    }
    if (view.renderThread != null) {
      view.renderThread.setRunning(false);
      view.renderThread.interrupt();
    }
    view.renderThread = null;
    if (view.animationThread != null) {
      view.animationThread.setRunning(false);
    }
    view.animationThread = null;

    // Release everything the renderer holds
    if (view.renderer != null) {
      SlideRenderer renderer = view.renderer;
      if (renderer.animationPlayer != null) {
        renderer.animationPlayer.release();
        renderer.animationPlayer = null;
      }
      if (renderer.transitionRenderer != null) {
        renderer.transitionRenderer.source = null;
        renderer.transitionRenderer.target = null;
        renderer.transitionRenderer.outgoing.bitmap = null;
        renderer.transitionRenderer.outgoing.canvas = null;
        renderer.transitionRenderer.incoming.bitmap = null;
        renderer.transitionRenderer.incoming.canvas = null;
        TransitionResources.release();
        renderer.transitionRenderer = null;
      }
      if (renderer.pageCache != null) {
        renderer.pageCache = null;
      }
      SlideRenderer.recycle(renderer.frontBitmap);
      SlideRenderer.recycle(renderer.backBitmap);
      SlideRenderer.recycle(renderer.tempBitmap);
      if (renderer.overlay != null) {
        renderer.overlay = null;
      }
      renderer.scale = 1.0f;
    }
    view.renderer = null;
    view.currentIndex = -1;
    view.pageAdapter = null;

    System.gc();
    slideShowView.setVisibility(View.GONE);
  }

  public void attach(int slideIndex) {
    // Does nothing here. 
  }

  public void pause() {
    // Does nothing here. 
  }

  public void setSlideIndex(int index) {
    // Does nothing here. 
  }

  public void resume() {
    // Does nothing here. 
  }

  public void update() {
    // Does nothing here. 
  }

  public void restart() {
    // Does nothing here. 
  }

  public void show() {
    slideShowView = (SlideShowView) activity.findViewById(R.id.show_drawable_native_slide_view);

    // The adapter is created once and reused, so a view that lost its adapter in stop gets the
    // same one back.
    if (slideShowView.getPageAdapter() == null) {
      if(adapter == null) {
        adapter = new ZoomedPageSize(activity);
      }
      ZoomedPageSize temp = adapter;
      slideShowView.setAdapter(temp);
    }
    activity.setDisplayMode(0);
    activity.getMenuButton().setOnTouchListener(new ToolbarTouchListener());
    activity.getMenuButton().setOnClickListener(activity.getAction(R.id.show_action_slideshow_menu));
    // prepare runs before the view is made visible and before startShow.
    slideShowView.prepare();
    slideShowView.setVisibility(View.VISIBLE);
    slideShowView.startShow();
  }

  /**
   * Does nothing while the view is hidden or gone, so it has no effect after stop. If the view is
   * still waiting to start, it fires the engine's begin action under the renderer lock, starts the
   * render thread, makes the requested index current and refreshes. Direction 1 adds one more
   * refresh; AnimationManager.resetSlide passes 0.
   */
  public void startAnimation(int dir) {
    if (slideShowView.getVisibility() == View.GONE || slideShowView.getVisibility() == View.INVISIBLE) {
      return;
    }

    slideShowView.prepare();

    // Start the render thread if the view is still waiting for it
    SlideShowView view = slideShowView;
    if (view.waitingForStart) {
      synchronized (view.renderer) {
        SlideRenderer renderer = view.renderer;
        // The time is passed in seconds, so 1500 ms becomes 1.5.
        if (renderer.animationEnabled && renderer.animationPlayer != null) {
          renderer.animationPlayer.engine.nativeAnimator.DoOnBeginAction(
              renderer.animationPlayer.engine.handle, System.currentTimeMillis() / 1000.0);
        }
      }
      view.renderThread.setRunning(true);
      // isAlive stops an already running thread from being started twice, which Thread.start would
      // reject.
      if (!view.renderThread.isAlive()) {
        view.renderThread.start();
      }
      view.currentIndex = view.requestedIndex;
      view.refresh();
      view.waitingForStart = false;
    }

    if (dir == 1) {
      slideShowView.refresh();
    }
  }

  public SlideShowView getSlideShowView() {
    return slideShowView;
  }
}
