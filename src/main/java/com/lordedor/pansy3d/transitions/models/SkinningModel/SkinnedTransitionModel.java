/*
 * Draws a transition on the "densedshape20x20" mesh with the skinned-transition shader, binding
 * sourceTexture and targetTexture and passing the animation ratio. load fetches the shader, the
 * mesh and the uniform locations, and places two transforms at z = -9. resize and recalcScale size
 * the transforms to half of ten times the model's width and height, and update reapplies that
 * scale each frame. draw then feeds the ratio and a direction flag to the shader.
 */
package com.lordedor.pansy3d.transitions.models.SkinningModel;

import android.opengl.GLES20;

import com.estrong.office.document.editor.global.R;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.BaseModel;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.TransitionState;
import com.lordedor.pansy3d.engine.resourcemanager.Mesh;
import com.lordedor.pansy3d.engine.resourcemanager.Shader;
import com.lordedor.pansy3d.engine.scene.Scene;

public final class SkinnedTransitionModel extends BaseModel {
    protected ModelTransform[] poses = new ModelTransform[2];
    protected Shader shader = null;
    protected Mesh texture = null;
    int aniRatioHandle;
    int samplerHandle;
    float offsetX;
    float offsetY;
    int flagHandle;
    int direction;

    @Override
    public final void setDirection(float time, int transitionType, boolean reversed, TransitionState state) {
        // Maps each transition type to the shader's Flag value: 1 gives 2, 2 gives 3, 3 gives 0, 4
        // gives 1, and any other type gives 0.
        direction = 0;
        if (transitionType == 1) {
            direction = 2;
        } else if (transitionType == 2) {
            direction = 3;
        } else if (transitionType == 3) {
            direction = 0;
        } else if (transitionType == 4) {
            direction = 1;
        }
        super.setDirection(time, transitionType, reversed, state);
    }

    @Override
    public final void load(int slideIndex, int slideLayout, EngineResources resources) {
        super.load(slideIndex, slideLayout, resources);
        shader = resources.shaders.load(R.raw.show_skinned_transition_vertex, R.raw.show_skinned_transition_fragment);
        texture = resources.meshes.get("densedshape20x20");
        for (int k = 0; k < 2; k++) {
            poses[k] = new ModelTransform();
            poses[k].setPosition(0f, 0f, -9f);
        }
        // Uniform locations are looked up once here, after the shader is loaded, and reused by
        // every draw.
        aniRatioHandle = shader.getUniformLocation("AniRatio");
        samplerHandle = shader.getUniformLocation("Sampler2");
        flagHandle = shader.getUniformLocation("Flag");
    }

    @Override
    public final void update(float minX) {
        super.update(minX);
        // The offsets stay 0 until resize or recalcScale runs, so an earlier update scales both
        // transforms to zero.
        for (int j = 0; j < 2; j++) {
            poses[j].setScale(offsetX, offsetY, 1.0f);
        }
    }

    @Override
    public final void resize(float width) {
        super.resize(width);
        // The offset is half of ten times the size, so a width of 1.6 gives an offsetX of 8.
        offsetX = (getWidth() * 10f) / 2f;
        offsetY = (getHeight() * 10f) / 2f;
        for (int k = 0; k < 2; k++) {
            poses[k].setScale(offsetX, offsetY, 1.0f);
        }
    }

    @Override
    protected final void recalcScale() {
        offsetX = (getWidth() * 10f) / 2f;
        offsetY = (getHeight() * 10f) / 2f;
        for (int j = 0; j < 2; j++) {
            poses[j].setScale(offsetX, offsetY, 1.0f);
        }
    }

    @Override
    public final void draw(Scene scene) {
        // Nothing is drawn until load has supplied both the shader and the mesh.
        if (shader != null) {
            if (texture != null) {
                shader.use();
                shader.setMesh(texture);
                // 2884 enables face culling, and the 2304 front-face setting below makes clockwise
                // triangles count as front-facing.
                GLES20.glEnable(2884);
                float ratio = animation.getRatio();
                Shader.setFloat(aniRatioHandle, ratio);
                Shader.setInt(flagHandle, direction);
                shader.setTransform(poses[0], scene, null);
                // Sets linear minifying and magnifying filters on whichever 2D texture is bound at
                // this point.
                GLES20.glTexParameterf(3553, 10241, 9729f);
                GLES20.glTexParameterf(3553, 10240, 9729f);
                GLES20.glFrontFace(2304);
                // The source texture goes to unit 0 and the target to unit 1. Sampler2 is then
                // pointed at unit 1 so the shader reads the target.
                shader.bindTexture(sourceTexture, 0);
                shader.bindTexture(targetTexture, 1);
                Shader.setInt(samplerHandle, 1);

                texture.draw();
                shader.end();
            }
        }
    }

    @Override
    public final void release() {
        // Frees resources through the base class before stopping the animation.
        freeResources();
        animation.stop();
    }
}
