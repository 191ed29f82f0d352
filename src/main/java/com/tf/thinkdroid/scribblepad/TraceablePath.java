/*
 * Extends Path so that every moveTo, lineTo, quadTo, cubicTo and close also appends a command
 * letter and its points to a Trace. The trace, not the native path, answers isEmpty and
 * computeBounds, and it is what copyTo replays and writeTo prints. The two must therefore stay in
 * step: reset replaces the trace, and transform maps its points with the same matrix. Quadratic
 * curves are recorded as cubic ones, so a trace holds only M, L, C and Z.
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Arrays;

/**
 * A path that keeps a trace of what it was drawn with, so that it can be written out as path text
 * ({@code M x y}, {@code L x y}, {@code C x1 y1 x2 y2 x y}, {@code Z}) and copied.
 */
public class TraceablePath extends Path {

	/** The commands and coordinates drawn so far. */
	public static final class Trace {
		/**
		 * The two arrays are read in parallel: M and L own two floats each, C six and Z none, in
		 * order.
		 */
		public char[] commands = new char[16];
		public int commandCount;
		public float[] coordinates = new float[64];
		public int coordinateCount;

		void add(char command, float... xy) {
			if (commandCount == commands.length) {
				commands = Arrays.copyOf(commands, commandCount * 2);
			}
			commands[commandCount++] = command;
			// The coordinates array grows to the larger of double its size or what is needed; with
			// 62 of 64 used, a C of 6 floats grows it to 128.
			if (coordinateCount + xy.length > coordinates.length) {
				coordinates = Arrays.copyOf(coordinates, Math.max(coordinates.length * 2, coordinateCount + xy.length));
			}
			System.arraycopy(xy, 0, coordinates, coordinateCount, xy.length);
			coordinateCount += xy.length;
		}

		/** The smallest whole rectangle around every coordinate. */
		public Rectangle getBounds() {
			if (coordinateCount == 0) {
				return new Rectangle();
			}
			float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
			for (int i = 0; i < coordinateCount; i += 2) {
				l = Math.min(l, coordinates[i]);
				r = Math.max(r, coordinates[i]);
				t = Math.min(t, coordinates[i + 1]);
				b = Math.max(b, coordinates[i + 1]);
			}
			// Flooring the low edge and ceiling the high one keeps every point inside: points
			// (1.5, 2.2) and (4.1, 3.0) give x 1, y 2, width 4, height 1.
			int x = (int) Math.floor(l);
			int y = (int) Math.floor(t);
			return new Rectangle(x, y, (int) Math.ceil(r) - x, (int) Math.ceil(b) - y);
		}
	}

	public Trace trace = new Trace();

	@Override
	public void moveTo(float x, float y) {
		super.moveTo(x, y);
		trace.add('M', x, y);
	}

	@Override
	public void lineTo(float x, float y) {
		super.lineTo(x, y);
		trace.add('L', x, y);
	}

	/** Recorded as the cubic curve it equals. */
	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		float[] c = trace.coordinates;
		// The start point is the last recorded pair, or (0, 0) before any point.
		float x0 = trace.coordinateCount >= 2 ? c[trace.coordinateCount - 2] : 0;
		float y0 = trace.coordinateCount >= 2 ? c[trace.coordinateCount - 1] : 0;
		// Each cubic control lies two thirds of the way from an end toward the quadratic control,
		// so start (0, 0), control (3, 3), end (6, 0) gives controls (2, 2) and (4, 2); the call
		// goes through the overridden cubicTo, so both the path and the trace take the curve.
		cubicTo(x0 + 2f / 3 * (x1 - x0), y0 + 2f / 3 * (y1 - y0), x2 + 2f / 3 * (x1 - x2), y2 + 2f / 3 * (y1 - y2), x2, y2);
	}

	@Override
	public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		super.cubicTo(x1, y1, x2, y2, x3, y3);
		trace.add('C', x1, y1, x2, y2, x3, y3);
	}

	@Override
	public void close() {
		super.close();
		trace.add('Z');
	}

	@Override
	public void reset() {
		super.reset();
		trace = new Trace();
	}

	@Override
	public boolean isEmpty() {
		return trace.commandCount == 0;
	}

	@Override
	public void transform(Matrix matrix) {
		super.transform(matrix);
		// Maps coordinateCount / 2 points in place; Z records no points, so the count is exact.
		matrix.mapPoints(trace.coordinates, 0, trace.coordinates, 0, trace.coordinateCount / 2);
	}

	@Override
	public void computeBounds(RectF bounds, boolean exact) {
		// An empty trace gives an empty box rather than one built from the MAX_VALUE starting
		// values.
		if (trace.coordinateCount == 0) {
			bounds.setEmpty();
			return;
		}
		// Control points count as well, so a curve's box can reach past the line drawn.
		float l = Float.MAX_VALUE, t = Float.MAX_VALUE, rr = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
		for (int i = 0; i < trace.coordinateCount; i += 2) {
			l = Math.min(l, trace.coordinates[i]);
			rr = Math.max(rr, trace.coordinates[i]);
			t = Math.min(t, trace.coordinates[i + 1]);
			b = Math.max(b, trace.coordinates[i + 1]);
		}
		bounds.set(l, t, rr, b);
	}

	/** Draws this path again into {@code target}, moved by (dx, dy). */
	public void copyTo(TraceablePath target, float dx, float dy) {
		// The target is cleared first; its own overridden moveTo and the rest then rebuild both
		// its native path and its trace.
		target.reset();
		float[] c = trace.coordinates;
		int at = 0;
		for (int i = 0; i < trace.commandCount; i++) {
			switch (trace.commands[i]) {
			case 'M': target.moveTo(c[at] + dx, c[at + 1] + dy); at += 2; break;
			case 'L': target.lineTo(c[at] + dx, c[at + 1] + dy); at += 2; break;
			case 'C': target.cubicTo(c[at] + dx, c[at + 1] + dy, c[at + 2] + dx, c[at + 3] + dy, c[at + 4] + dx, c[at + 5] + dy); at += 6; break;
			case 'Z': target.close(); break;
			}
		}
		target.setFillType(getFillType());
	}

	/** Writes the path as path text, each coordinate multiplied by {@code scale}. */
	public void writeTo(Appendable out, float scale) throws IOException {
		float[] c = trace.coordinates;
		int at = 0;
		for (int i = 0; i < trace.commandCount; i++) {
			char command = trace.commands[i];
			out.append(command);
			// Each command is written as its letter, then 6, 0 or 2 numbers, then a space: a move
			// to (1, 2) and a line to (3, 4) at scale 2 give "M 2.0 4.0 L 6.0 8.0 ".
			int n = command == 'C' ? 6 : command == 'Z' ? 0 : 2;
			for (int k = 0; k < n; k++) {
				out.append(' ').append(Float.toString(c[at++] * scale));
			}
			out.append(' ');
		}
	}

	public void writeTo(Appendable out) throws IOException {
		writeTo(out, 1f);
	}
}
