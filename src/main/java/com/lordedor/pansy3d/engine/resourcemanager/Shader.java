/*
 * Builds a GL program from two raw-resource sources and wraps the calls a model draws with. create
 * reads both sources as UTF-8, compiles and links them, and looks up the attribute and matrix
 * locations once. A draw then runs use, setMesh, setTransform, bindTexture for each unit, the
 * mesh's draw, and end; setFloat and setInt act on whichever program is in use.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.scene.Scene;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A GL program made of a vertex and a fragment shader whose sources are raw resources. It draws a
 * mesh (attributes aPosition and aTexCoord) under the matrix uMVPMatrix, with the slides'
 * textures on units 0 and 1 (Sampler and Sampler2).
 */
public final class Shader {

	/** The sources of the engine's transitions' shaders, set when the engine starts rendering. */
	public static int dialogPaddingTopMaterial;
	public static int dialogPaddingMaterial;
	public static int dialogFixedHeightMajor;
	public static int dialogCornerRadiusMaterial;
	public static int disabledAlphaMaterialDark;
	public static int dialogTitleDividerMaterial;
	public static int actionBarElevationMaterial;
	public static int actionBarDefaultPaddingStartMaterial;
	public static int floatingWindowZ;
	public static int editTextInsetTopMaterial;
	public static int dialogListPaddingTopNoTitle;
	public static int dialogListPaddingBottomNoButtons;
	public static int buttonInsetHorizontalMaterial;
	public static int alertDialogButtonDimen;
	public static int actionBarStackedTabMaxWidth;
	public static int actionBarStackedMaxHeight;
	public static int actionBarDefaultPaddingEndMaterial;
	public static int actionBarDefaultHeightMaterial;
	public static int actionBarContentInsetWithNav;
	public static int actionBarContentInsetMaterial;
	public static int dialogFixedWidthMinor;
	public static int dialogFixedWidthMajor;
	public static int alertDialogButtonBarHeight;
	public static int actionButtonMinWidthOverflowMaterial;
	public static int actionButtonMinWidthMaterial;
	public static int actionButtonMinHeightMaterial;
	public static int actionBarOverflowPaddingStartMaterial;
	public static int actionBarOverflowPaddingEndMaterial;
	public static int dropdownItemIconWidth;
	public static int disabledAlphaMaterialLight;
	public static int actionBarSubtitleTopMarginMaterial;
	public static int actionBarSubtitleBottomMarginMaterial;
	public static int controlCornerMaterial;
	public static int configPrefDialogWidth;
	public static int dialogMinWidthMinor;
	public static int dialogMinWidthMajor;
	public static int editTextInsetHorizontalMaterial;
	public static int editTextInsetBottomMaterial;
	public static int controlPaddingMaterial;
	public static int controlInsetMaterial;

	final int vertexId;
	final int fragmentId;
	int program;
	/**
	 * Looked up once in build, then reused by setMesh, setTransform and end on every draw.
	 */
	private int positionHandle;
	private int texCoordHandle;
	private int matrixHandle;

	Shader(int vertexId, int fragmentId) {
		this.vertexId = vertexId;
		this.fragmentId = fragmentId;
	}

	/** The program of the two sources, compiled and linked. */
	public static Shader create(int vertexId, int fragmentId, Context context) {
		Shader shader = new Shader(vertexId, fragmentId);
		// build issues GLES20 calls, so create has to run on a thread with a current GL context.
		shader.build(context);
		return shader;
	}

	private void build(Context context) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, read(context, vertexId)));
		GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, read(context, fragmentId)));
		GLES20.glLinkProgram(program);
		// The sources must declare these exact names; a name that is missing or not used by the
		// linked program gives location -1.
		positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
		matrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}

	private static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	private static String read(Context context, int id) {
		// try-with-resources closes the stream even when reading fails, and the IOException
		// becomes an unchecked IllegalStateException, so create throws rather than compiling
		// partial source.
		try (InputStream in = context.getResources().openRawResource(id)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read gives -1 at the end of the stream and otherwise at least one byte for this
			// buffer, so > 0 stops the loop only at the end.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// Decoding once, after all bytes are in, keeps whole a multi-byte character that
			// straddles two 4096-byte reads.
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getUniformLocation(String name) {
		return GLES20.glGetUniformLocation(program, name);
	}

	public void use() {
		GLES20.glUseProgram(program);
	}

	/** Feeds the mesh's positions and texture coordinates to the program's attributes. */
	public void setMesh(Mesh mesh) {
		// Both attributes read the same buffer, each stepping STRIDE (20 bytes) to the next
		// vertex; x, y, z start at float 0.
		mesh.vertices.position(0);
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, Mesh.STRIDE, mesh.vertices);
		GLES20.glEnableVertexAttribArray(positionHandle);
		// The Buffer overload starts at the buffer's current position, so moving to float 3 points
		// aTexCoord at u, v; the position is left at 3.
		mesh.vertices.position(3);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, Mesh.STRIDE, mesh.vertices);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
	}

	/** The model's matrix seen through the scene (a parent's matrix before it, when given). */
	public void setTransform(ModelTransform transform, Scene scene, float[] parent) {
		// getMatrix hands back the transform's own array, so the combined product goes into a new
		// array instead of overwriting it.
		float[] model = transform.getMatrix();
		if (parent != null) {
			float[] combined = new float[16];
			android.opengl.Matrix.multiplyMM(combined, 0, parent, 0, model, 0);
			model = combined;
		}
		// project adds the scene's view and projection; transpose is false because
		// android.opengl.Matrix arrays are column-major, as GL reads them.
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, scene.project(model), 0);
	}

	public void bindTexture(int texture, int unit) {
		// The unit counts from GL_TEXTURE0, so unit 1 is GL_TEXTURE1; a sampler reads that unit
		// once its uniform is set to 1 with setInt.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
	}

	public void end() {
		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(texCoordHandle);
		GLES20.glUseProgram(0);
	}

	public static void setFloat(int handle, float value) {
		GLES20.glUniform1f(handle, value);
	}

	public static void setInt(int handle, int value) {
		GLES20.glUniform1i(handle, value);
	}
}
