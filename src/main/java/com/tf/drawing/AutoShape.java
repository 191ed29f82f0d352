/*
 * A DefaultShape with an optional outline path, null for preset geometry; only lines and straight
 * connectors get a default one.
 */
package com.tf.drawing;

/** A shape of a preset type (rectangle, ellipse, arrow, picture frame, text box ...) or a free path. */
public class AutoShape extends DefaultShape {

	/**
	 * getPath's LINE default is never stored here, so isInkType sees only a path that was set.
	 */
	private ShapePath path;

	public AutoShape(int shapeType) {
		super(shapeType);
	}

	/** The free-form outline; a line (20) or straight connector (32) is its diagonal; null for other preset geometry. */
	public ShapePath getPath() {
		return path == null && (shapeType == 20 || shapeType == 32) ? ShapePath.LINE : path;
	}

	public void setPath(ShapePath path) {
		this.path = path;
	}

	/** Ink is a free-hand stroke: a free-form shape whose path is drawn open. */
	@Override
	public boolean isInkType() {
		return shapeType == 0 && path != null && !path.isClosed();
	}
}
