/*
 * Builds interleaved vertices, six per grid cell, into a direct float buffer in native order.
 * Shader.setMesh points its attributes into that buffer, and draw() renders it with one
 * glDrawArrays call.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A flat grid of columns x rows quads over the square -1..1, as triangles with their texture
 * coordinates (x, y, z, u, v a vertex), so that a vertex shader can bend it.
 */
public final class Mesh {

	static final int STRIDE = 5 * 4;
	final FloatBuffer vertices;
	final int count;

	public Mesh(int columns, int rows) {
		count = columns * rows * 6;
		vertices = ByteBuffer.allocateDirect(count * STRIDE).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				// Two triangles per cell, with v growing downward: in a 2 by 2 grid, corner (1, 1)
				// gives u 0.5 and v 0.5, and so x 0 and y 0, the centre.
				int[][] corners = {{c, r}, {c + 1, r}, {c, r + 1}, {c + 1, r}, {c + 1, r + 1}, {c, r + 1}};
				for (int[] p : corners) {
					float u = (float) p[0] / columns;
					float v = (float) p[1] / rows;
					vertices.put(u * 2f - 1f).put(1f - v * 2f).put(0f).put(u).put(v);
				}
			}
		}
		vertices.position(0);
	}

	/** The grid that a name such as "densedshape20x20" gives: 20 columns, 20 rows. */
	public static Mesh named(String name) {
		// For "densedshape20x20" the last 'e' ends "shape", so size is "20x20" and x is 2.
		String size = name.substring(name.lastIndexOf('e') + 1);
		int x = size.indexOf('x');
		return new Mesh(Integer.parseInt(size.substring(0, x)), Integer.parseInt(size.substring(x + 1)));
	}

	public void draw() {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
	}
}
