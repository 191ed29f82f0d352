/*
 * Manages the videos on the current slide as an animation module. show walks the slide's shapes,
 * flattening groups recursively. For each media shape it adds a video view to the external-object
 * screen, creates a VideoPlayer keyed by shape ID and queues auto-play shapes. A single
 * VideoLoaderThread consumes the queue and reports through a Handler on the main looper, which
 * updates players and the screen. attach must run before show on slides with media, since show
 * uses the screen that attach looks up; stop clears both maps and the screen's views.
 */
package com.fendavio.office.dislikeshow.animation;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.view.animation.SlideShowExternalObjectScreen;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.util.ShapeBoundsUtil;
import com.seltatec.io.StreamUtils;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class SlideVideoController implements AnimationModule {

    /**
     * Set by attach and cleared by resume; while set, the visibility listener re-hides the system
     * UI.
     */
    boolean started = false;

    /**
     * the owning activity
     */
    ShowActivity activity;

    /**
     * Becomes true on update or restart and is passed to each new video view; no method shown here
     * sets it back to false.
     */
    public boolean showing = false;

    /**
     * slide index
     */
    private int slideIndex = 0;

    /**
     * an external object view
     */
    SlideShowExternalObjectScreen externalScreen = null;

    /**
     * video player map
     */
    HashMap videoPlayers = new HashMap();

    /**
     * video URI map
     */
    HashMap videoUris = new HashMap();

    /**
     * thread for loading videos
     */
    private VideoLoaderThread videoLoader = new VideoLoaderThread(this);

    /**
     * shape queue waiting for setting a video
     */
    Queue pendingShapes = new LinkedList();

    /**
     * handler to manage video messages
     */
    public Handler messageHandler = new VideoMessageHandler(this, Looper.getMainLooper());

    public SlideVideoController(ShowActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void attach(int slideIndex) {
        started = true;
        this.slideIndex = slideIndex;

        // Looks up the screen in the activity's layout; show depends on this reference.
        externalScreen = (SlideShowExternalObjectScreen) activity.findViewById(R.id.show_externalobject_view);

        externalScreen.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-hides the system UI when the bars reappear (visibility 0) during a started
                // show that is not full screen, on API 19 or later with immersive mode enabled.
                if (started && visibility == 0 &&
                        !activity.isFullScreen() &&
                        19 /* KITKAT */ <= Build.VERSION.SDK_INT &&
                        activity.getStateManager().isImmersiveEnabled()) {
                    activity.hideSystemUI(activity.getWindow().getDecorView());
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reset() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void show() {
        // Re-reads the slide at slideIndex on each call, so update and restart repeat the view and
        // player setup; a player stored under an existing shape ID replaces the old entry.
        ShowDoc doc = activity.getController().getDocumentHolder().owner.document;
        Slide slide = doc.getSlide(slideIndex);

        if (slide != null) {
            ShapeList shapes = slide.getShapes();
            int orientation = activity.getResources().getConfiguration().orientation;

            for (int i = 0; i < shapes.size(); i++) {
                IShape shape = shapes.get(i);
                ShapeBounds shapeBounds = shape.getBounds();
                addMediaShape(doc, orientation, shape, shapeBounds, slide);
            }
        }
    }

    /**
     * A group is flattened through group.copy(). Each child of the copy is removed from that
     * group, given absolute rectangular bounds computed from the group rectangle and reparented to
     * the slide. If the child's fill type is 12, it also takes the group's fill and blip. The
     * second loop recurses on the original children, pairing each one with the converted child at
     * the same index for its bounds.
     */
    private void addMediaShape(ShowDoc doc, int orientation, IShape shape, ShapeBounds shapeBounds, Slide slide) {
        if (shape instanceof GroupShape) {
            ShapeRange shapeRange = ((GroupShape) shape).getChildren();
            GroupShape group = (GroupShape) shape;
            GroupShape _group = group.copy();
            java.awt.Rectangle rec = ShapeBoundsUtil.getBounds(_group);
            ShapeRange _shapeRange = new ShapeRange(_group.getChildren());
            for (int i2 = 0; i2 < _shapeRange.size(); i2++) {
                IShape iShape = _shapeRange.get(i2);
                _group.removeChild(iShape);
                ChildBounds childBounds = (ChildBounds) iShape.getBounds();
                Rectangle rectangle = childBounds.toAbsolute(rec);
                iShape.setContainer(slide);
                iShape.setBounds(new RectangularBounds(rectangle));
                iShape.removeAdditionalProperty(IShape.GROUP_FILL_APPLIED);

                if (iShape.isDefined(IShape.FILL_FORMAT)) {
                    FillFormat format = iShape.getFillFormat();
                    if (format.getIntProperty(FillFormat.TYPE) == 12) {
                        iShape.setFillFormat(_group.getFillFormat());
                        if (_group.isDefined(IShape.BLIP_FORMAT)) {
                            iShape.setBlipFormat(_group.getBlipFormat());
                        }

                        iShape.putAdditionalProperty(GroupShape.GROUP_FILL_APPLIED, Boolean.TRUE);
                    }
                }
            }

            for (int i2 = 0; i2 < _shapeRange.size(); i2++) {
                IShape iShape = _shapeRange.get(i2);
                // Recursing on the original child flattens nested groups again, while the bounds
                // come from the converted child.
                addMediaShape(doc, orientation, shapeRange.get(i2), iShape.getBounds(), slide);
            }
        } else if (shape instanceof ShowMediaShape) {
            // Each media shape makes the screen visible and gets a video view keyed by shape ID,
            // with the auto-play flag, the current showing flag and a listener that queues the
            // shape on tap.
            externalScreen.setVisibility(View.VISIBLE);
            externalScreen.addVideoView(
                    orientation, (RectangularBounds) shapeBounds, shape.getShapeID(),
                    ((ShowMediaShape) shape).getBooleanProperty(ShowMediaShape.AUTO_PLAY),
                    showing,
                    new MediaTouchListener(this, activity, shape));

            // Wraps the view and layout parameters just registered under the same shape ID, so
            // addVideoView has to run first.
            VideoPlayer videoPlayer = new VideoPlayer(activity,
                    externalScreen.getVideoView(shape.getShapeID()),
                    shape, externalScreen.getVideoViewLayoutParams(shape.getShapeID()));
            videoPlayers.put(shape.getShapeID(), videoPlayer);

            // Only auto-play shapes start loading at once; others wait for a tap.
            if (((ShowMediaShape) shape).getBooleanProperty(ShowMediaShape.AUTO_PLAY)) {
                enqueueVideo(shape);
            }
        }
    }

    /**
     * Adds the shape to the queue, then starts the loader on first use (state NEW); after that it
     * notifies the loader under its monitor, which the loader waits on when the queue is empty.
     */
    void enqueueVideo(IShape shape) {
        pendingShapes.offer(shape);

        if (videoLoader.getState() == Thread.State.NEW) {
            videoLoader.start();
        } else {
            synchronized (videoLoader) {
                videoLoader.notify();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void update() {
        // update and restart both set showing and rebuild the views through show.
        showing = true;
        show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void restart() {
        showing = true;
        show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void pause() {
        dispatchVideoAction(1);
    }

    @Override
    public final void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void resume() {
        // Clearing started stops the visibility listener from re-hiding the system UI.
        started = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void stop() {
        // Players that have a URI are stopped before the maps are cleared, because dispatch walks
        // videoPlayers. Then the views are removed, the screen is hidden and any StreamUtils load
        // in progress is cancelled.
        dispatchVideoAction(2);
        videoPlayers.clear();
        videoUris.clear();

        // externalScreen is still null if attach never ran.
        if (externalScreen != null) {
            externalScreen.clearVideoViews();
            externalScreen.setVisibility(View.GONE);
        }

        if (StreamUtils.isLoading()) {
            StreamUtils.setCanceled(true);
        }
    }

    /**
     * dispatches video actions
     *
     * @param type 0 calls showPaused, 1 calls showPlaying, 2 stops playback
     */
    private void dispatchVideoAction(int type) {
        for (int i = 0; i < videoPlayers.size(); i++) {
            for (Iterator iter = videoPlayers.keySet().iterator(); iter.hasNext(); ) {
                Object key = iter.next();
                VideoPlayer videoPlayer = (VideoPlayer) videoPlayers.get(key);

                if (type == 0) {
                    videoPlayer.showPaused();
                } else if (type == 1) {
                    videoPlayer.showPlaying();
                } else if (type == 2) {
                    // Only players whose source was set by the handler have a URI, so the others
                    // are skipped.
                    if (videoPlayer.uri != null) {
                        videoPlayer.videoView.stopPlayback();
                    }
                }
            }
        }
    }
}
