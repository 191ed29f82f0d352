/*
 * Sets up a GLSurfaceView for OpenGL ES 2.0 rendering and performs per-frame engine work.
 * startRendering must succeed first. It checks the device's GL ES support, configures the view
 * with an EngineRenderer, starts a low-priority daemon RenderThread and fills the static Shader
 * resource fields. update performs one frame step: it measures elapsed seconds with the shared
 * FrameTimer, reports the current model's animation progress to frameListener, advances the
 * MenuActions transitions, renders their active scene and updates the FPS counter. State lives in
 * package-visible fields that are shared with the renderer and thread objects built from this
 * engine.
 */
package com.lordedor.pansy3d.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.estrong.office.document.editor.global.R;

import com.lordedor.pansy3d.transitions.MenuActions;
import com.lordedor.pansy3d.transitions.models.TransitionModel;
import com.lordedor.sidetransition.FileCountTask;
import com.lordedor.pansy3d.FrameListener;
import com.lordedor.pansy3d.ProgressListener;
import com.lordedor.pansy3d.engine.common.FpsCounter;
import com.lordedor.pansy3d.engine.resourcemanager.Shader;
import com.tf.base.TFLog;

import java.util.ArrayList;

public final class RenderEngine {
    public FrameListener frameListener;
    public EngineResources resources;
    public boolean paused = false;
    FrameTimer timer = new FrameTimer();
    public MenuActions transitions = new MenuActions();
    FpsCounter fpsCounter = new FpsCounter();
    EngineCallback renderer = new EngineCallback(this);
    public GLSurfaceView glView;
    boolean initialized;
    FileCountTask transition;
    Context context;
    Thread renderThread;
    ArrayList pending;

    /**
     * Returns false and leaves initialized unset when the device reports GL ES below 2.0, or when
     * the client version still cannot be set after one retry. It returns true after the full
     * setup. The resources, transition, context and view are stored before the version check, so
     * they are replaced even when it fails.
     */
    public final boolean startRendering(Context context2, GLSurfaceView glView2, FileCountTask sideTransition, ProgressListener atomicFlag) {
        resources = new EngineResources();
        transition = sideTransition;
        context = context2;
        glView = glView2;
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 131072 (2 << 16) means
        // ES 2.0 or newer.
        if ((((ActivityManager) context2.getSystemService("activity")).getDeviceConfigurationInfo()).reqGlEsVersion >= 131072) {
            try {
                glView2.setEGLContextClientVersion(2);
            } catch (Exception exception) {
                exception.printStackTrace();

                // A single retry after a one-second pause; a second failure aborts startup with
                // false.
                try {
                    Thread.sleep(1000l);
                    glView2.setEGLContextClientVersion(2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return false;
                }
            }
            // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
            // stencil. GLSurfaceView needs the client version and the config chooser set before
            // setRenderer.
            glView2.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glView2.setRenderer(new EngineRenderer(this));
            // Mode 0 draws only when a render is requested. It must follow setRenderer, because
            // GLSurfaceView requires a renderer first.
            glView2.setRenderMode(0);
            glView2.requestFocus();

            // Format -3 is PixelFormat.TRANSLUCENT, so content behind the view can show through
            // transparent pixels.
            if (atomicFlag != null && atomicFlag.translucent)
                glView2.getHolder().setFormat(-3);

            // As a daemon, this thread does not keep the process alive. It is started only if it
            // is not already running.
            renderThread = new RenderThread(this);
            if (!renderThread.isAlive()) {
                renderThread.setDaemon(true);
                renderThread.start();
            }
            // The timer holds the same thread, which then runs at priority 1, the lowest Java
            // thread priority.
            timer.thread = renderThread;
            timer.thread.setPriority(1);
            // Shader source resource ids
            Shader.dialogPaddingTopMaterial = R.raw.show_shader_dialog_padding_top_material;
            Shader.dialogPaddingMaterial = R.raw.show_shader_dialog_padding_material;
            Shader.dialogFixedHeightMajor = R.raw.show_shader_dialog_fixed_height_major;
            Shader.dialogCornerRadiusMaterial = R.raw.show_shader_dialog_corner_radius_material;
            Shader.disabledAlphaMaterialDark = R.raw.show_shader_disabled_alpha_material_dark;
            Shader.dialogTitleDividerMaterial = R.raw.show_shader_dialog_title_divider_material;
            Shader.actionBarElevationMaterial = R.raw.show_shader_action_bar_elevation_material;
            Shader.actionBarDefaultPaddingStartMaterial = R.raw.show_shader_action_bar_default_padding_start_material;
            Shader.floatingWindowZ = R.raw.show_shader_floating_window_z;
            Shader.editTextInsetTopMaterial = R.raw.show_shader_edit_text_inset_top_material;
            Shader.dialogListPaddingTopNoTitle = R.raw.show_shader_dialog_list_padding_top_no_title;
            Shader.dialogListPaddingBottomNoButtons = R.raw.show_shader_dialog_list_padding_bottom_no_buttons;
            Shader.buttonInsetHorizontalMaterial = R.raw.show_shader_button_inset_horizontal_material;
            Shader.alertDialogButtonDimen = R.raw.show_shader_alert_dialog_button_dimen;
            Shader.actionBarStackedTabMaxWidth = R.raw.show_shader_action_bar_stacked_tab_max_width;
            Shader.actionBarStackedMaxHeight = R.raw.show_shader_action_bar_stacked_max_height;
            Shader.actionBarDefaultPaddingEndMaterial = R.raw.show_shader_action_bar_default_padding_end_material;
            Shader.actionBarDefaultHeightMaterial = R.raw.show_shader_action_bar_default_height_material;
            Shader.actionBarContentInsetWithNav = R.raw.show_shader_action_bar_content_inset_with_nav;
            Shader.actionBarContentInsetMaterial = R.raw.show_shader_action_bar_content_inset_material;
            Shader.dialogFixedWidthMinor = R.raw.show_shader_dialog_fixed_width_minor;
            Shader.dialogFixedWidthMajor = R.raw.show_shader_dialog_fixed_width_major;
            Shader.alertDialogButtonBarHeight = R.raw.show_shader_alert_dialog_button_bar_height;
            Shader.actionButtonMinWidthOverflowMaterial = R.raw.show_shader_action_button_min_width_overflow_material;
            Shader.actionButtonMinWidthMaterial = R.raw.show_shader_action_button_min_width_material;
            Shader.actionButtonMinHeightMaterial = R.raw.show_shader_action_button_min_height_material;
            Shader.actionBarOverflowPaddingStartMaterial = R.raw.show_shader_action_bar_overflow_padding_start_material;
            Shader.actionBarOverflowPaddingEndMaterial = R.raw.show_shader_action_bar_overflow_padding_end_material;
            Shader.dropdownItemIconWidth = R.raw.show_shader_dropdown_item_icon_width;
            Shader.disabledAlphaMaterialLight = R.raw.show_shader_disabled_alpha_material_light;
            Shader.actionBarSubtitleTopMarginMaterial = R.raw.show_shader_action_bar_subtitle_top_margin_material;
            Shader.actionBarSubtitleBottomMarginMaterial = R.raw.show_shader_action_bar_subtitle_bottom_margin_material;
            Shader.controlCornerMaterial = R.raw.show_shader_control_corner_material;
            Shader.configPrefDialogWidth = R.raw.show_shader_config_pref_dialog_width;
            Shader.dialogMinWidthMinor = R.raw.show_shader_dialog_min_width_minor;
            Shader.dialogMinWidthMajor = R.raw.show_shader_dialog_min_width_major;
            Shader.editTextInsetHorizontalMaterial = R.raw.show_shader_edit_text_inset_horizontal_material;
            Shader.editTextInsetBottomMaterial = R.raw.show_shader_edit_text_inset_bottom_material;
            Shader.controlPaddingMaterial = R.raw.show_shader_control_padding_material;
            Shader.controlInsetMaterial = R.raw.show_shader_control_inset_material;
            // These Shader fields are static, so each successful start overwrites them for every
            // engine. initialized is set only after all of them are assigned.
            initialized = true;
            return true;
        }
        return false;
    }

    /**
     * Any exception in the frame is caught and dropped, so it never reaches the caller; the next
     * call simply runs again.
     */
    protected final void update() {
        float alpha = 0f;
        try {
            FrameTimer frameTimer = timer;
            // On the first frame lastFrameTime is 0, so it is set to now and elapsed comes out as
            // 0 rather than the whole epoch time. Later calls 16 ms apart give an elapsed of 0.016
            // seconds.
            if (frameTimer.lastFrameTime == 0)
                frameTimer.lastFrameTime = System.currentTimeMillis();
            float elapsed = (System.currentTimeMillis() - frameTimer.lastFrameTime) / 1000f;
            frameTimer.lastFrameTime = System.currentTimeMillis();
            // Progress is read before the transitions advance, so frameListener gets the value
            // from before this frame's update. It stays 0 when there is no current model or
            // animation.
            if (transitions != null) {
                TransitionModel model = transitions.currentModel;
                alpha = 0f;
                if (model != null && model.animation != null)
                    alpha = model.animation.getProgress();
                if (frameListener != null)
                    frameListener.onFrame(alpha);
                MenuActions menuActions = transitions;
                menuActions.update(elapsed);
            }
            MenuActions menu = transitions;
            if (menu != null) {
                if (menu.activeScene != null)
                    try {
                        // A render failure is only logged, and the frame counting below still
                        // runs.
                        menu.activeScene.render();
                    } catch (Exception exception) {
                        TFLog.d(TFLog.Category.COMMON, exception.getMessage(), exception);
                    }
                FpsCounter counter = fpsCounter;
                counter.frameCount++;
                long curation = System.currentTimeMillis();
                // Counts frames in windows of at least one second. For example, 60 calls within
                // 1000 ms set fps to 60 and restart the count at 0.
                if (curation - counter.lastTime >= 1000l) {
                    counter.fps = counter.frameCount;
                    counter.frameCount = 0;
                    counter.lastTime = curation;
                }
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Returns the same model whose animation progress update passes to frameListener.
     */
    public final TransitionModel getCurrentModel() {
        return transitions.currentModel;
    }
}
