/*
 * Holds a shape's state in two places: the inherited keyed table (id, rotation, flips, visibility,
 * locks, adjust values, formats, text box, client data) and plain fields for type, bounds,
 * container, selection and a separate map of extra properties. getDefaultValue supplies VISIBLE as
 * true, so an untouched shape is not hidden. Format getters hand out a fresh empty format when
 * none is set. Fill, line and text formats merge into the shape's own; effect formats replace or
 * remove it. copy builds a detached duplicate.
 */
package com.tf.drawing;

import com.tf.drawing.util.ShapeTypeUtil;

import java.awt.Rectangle;
import java.util.HashMap;

/** The shape that every kind of drawing object builds on: type, bounds, formats and properties. */
public class DefaultShape extends PropertyContainer implements IShape {

	protected int shapeType;
	protected ShapeBounds bounds;
	/**
	 * Not serialized; copy clears it, and a container's children list sets it when the shape is
	 * added.
	 */
	protected transient DrawingDocument container;
	protected boolean selected;
	/**
	 * Kept apart from the property table; copy gives the new shape its own map holding the same
	 * values.
	 */
	protected HashMap<Integer, Object> additionalProperties = new HashMap<Integer, Object>();

	public DefaultShape(int shapeType) {
		this.shapeType = shapeType;
	}

	public int getShapeType() {
		return shapeType;
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}

	public long getShapeID() {
		return getLongProperty(SHAPE_ID);
	}

	public void setShapeID(long id) {
		put(SHAPE_ID, id);
	}

	public ShapeBounds getBounds() {
		// Without bounds of its own the shape returns those of resolveParent when that is a shape,
		// so the object may belong to another shape and changing it in place changes that shape
		// too.
		if (bounds == null && resolveParent instanceof IShape) {
			return ((IShape) resolveParent).getBounds();
		}
		return bounds;
	}

	public void setBounds(IBounds bounds) {
		// Any IBounds that is not a ShapeBounds fails here with a ClassCastException.
		this.bounds = (ShapeBounds) bounds;
	}

	public Rectangle getShapeRect() {
		ShapeBounds b = getBounds();
		// No bounds at all gives an empty rectangle rather than null.
		return b == null ? new Rectangle() : b.getRectangle(this);
	}

	public double getRotation() {
		return getDoubleProperty(ROTATION);
	}

	public void setRotation(double degrees) {
		put(ROTATION, degrees);
	}

	public boolean isFlipH() {
		return getBooleanProperty(FLIP_H);
	}

	public void setFlipH(boolean flip) {
		put(FLIP_H, flip);
	}

	public boolean isFlipV() {
		return getBooleanProperty(FLIP_V);
	}

	public void setFlipV(boolean flip) {
		put(FLIP_V, flip);
	}

	public boolean isHidden() {
		// Stored inverted as VISIBLE, which defaults to true.
		return !getBooleanProperty(VISIBLE);
	}

	public void setHidden(boolean hidden) {
		put(VISIBLE, !hidden);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isRotateOK() {
		// Also inverted: LOCK_ROTATION set means rotation is not allowed.
		return !getBooleanProperty(LOCK_ROTATION);
	}

	public void setRotateOK(boolean ok) {
		put(LOCK_ROTATION, !ok);
	}

	public boolean isFillOK() {
		return ShapeTypeUtil.canFill(this);
	}

	public boolean isStrokeOK() {
		return ShapeTypeUtil.canLine(this);
	}

	public boolean isInkType() {
		return false;
	}

	public boolean isLockAspectRatio() {
		return getBooleanProperty(LOCK_ASPECT_RATIO);
	}

	public void setLockAspectRatio(boolean lock) {
		put(LOCK_ASPECT_RATIO, lock);
	}

	public boolean isLockAgainstGrouping() {
		return getBooleanProperty(LOCK_AGAINST_GROUPING);
	}

	public void setLockAgainstGrouping(boolean lock) {
		put(LOCK_AGAINST_GROUPING, lock);
	}

	/** Adjust values in the 0..21600 space of the shape's geometry; unset ones read as the type's default. */
	public int getAdjustValue(int index) {
		int[] values = (int[]) get(ADJUST_VALUES);
		// Integer.MIN_VALUE marks a slot never set, as does an index past the array; both fall
		// back to the type's default.
		if (values != null && index < values.length && values[index] != Integer.MIN_VALUE) {
			return values[index];
		}
		return ShapeTypeUtil.getDefaultAdjustValue(shapeType, index);
	}

	public void setAdjustValue(int index, int value) {
		// Only the shape's own array is written, never one reached through get; a shape without
		// its own starts a new one.
		int[] values = (int[]) getOwnObjectProperty(ADJUST_VALUES);
		if (values == null || values.length <= index) {
			// E.g. setting index 10 with no array makes 11 slots, 0 to 9 marked unset; setting
			// index 2 makes the minimum of 8.
			int[] grown = new int[Math.max(index + 1, 8)];
			java.util.Arrays.fill(grown, Integer.MIN_VALUE);
			if (values != null) {
				System.arraycopy(values, 0, grown, 0, values.length);
			}
			values = grown;
			put(ADJUST_VALUES, values);
		}
		// An array already long enough is changed in place without another put.
		values[index] = value;
	}

	public DrawingDocument getContainer() {
		return container;
	}

	public void setContainer(DrawingDocument container) {
		this.container = container;
	}

	@Override
	protected Object getDefaultValue(int key) {
		// Only VISIBLE has a default here; every other key reads null until set.
		return key == VISIBLE ? Boolean.TRUE : null;
	}

	public FillFormat getFillFormat() {
		FillFormat f = (FillFormat) get(FILL_FORMAT);
		// The fresh format is not stored, here and in the getters below: changes to it are lost
		// unless passed back through the setter.
		return f != null ? f : new FillFormat();
	}

	public void setFillFormat(FillFormat format) {
		mergeFormat(FILL_FORMAT, format);
	}

	public LineFormat getLineFormat() {
		LineFormat f = (LineFormat) get(LINE_FORMAT);
		return f != null ? f : new LineFormat();
	}

	public void setLineFormat(LineFormat format) {
		mergeFormat(LINE_FORMAT, format);
	}

	public TextFormat getTextFormat() {
		TextFormat f = (TextFormat) get(TEXT_FORMAT);
		return f != null ? f : new TextFormat();
	}

	public void setTextFormat(TextFormat format) {
		mergeFormat(TEXT_FORMAT, format);
	}

	public BlipFormat getBlipFormat() {
		BlipFormat f = (BlipFormat) get(BLIP_FORMAT);
		return f != null ? f : new BlipFormat();
	}

	public void setBlipFormat(BlipFormat format) {
		// A plain put, not a merge: a new blip format replaces the picture index and crop
		// together.
		put(BLIP_FORMAT, format);
	}

	public GlowFormat getGlowFormat() {
		GlowFormat f = (GlowFormat) get(GLOW_FORMAT);
		return f != null ? f : new GlowFormat();
	}

	public void setGlowFormat(GlowFormat format) {
		putFormat(GLOW_FORMAT, format);
	}

	public InnerShadowFormat getInnerShadowFormat() {
		InnerShadowFormat f = (InnerShadowFormat) get(INNER_SHADOW_FORMAT);
		return f != null ? f : new InnerShadowFormat();
	}

	public void setInnerShadowFormat(InnerShadowFormat format) {
		putFormat(INNER_SHADOW_FORMAT, format);
	}

	public OuterShadowFormat getOuterShadowFormat() {
		OuterShadowFormat f = (OuterShadowFormat) get(OUTER_SHADOW_FORMAT);
		return f != null ? f : new OuterShadowFormat();
	}

	public void setOuterShadowFormat(OuterShadowFormat format) {
		putFormat(OUTER_SHADOW_FORMAT, format);
	}

	public ReflectionFormat getReflectionFormat() {
		ReflectionFormat f = (ReflectionFormat) get(REFLECTION_FORMAT);
		return f != null ? f : new ReflectionFormat();
	}

	public void setReflectionFormat(ReflectionFormat format) {
		putFormat(REFLECTION_FORMAT, format);
	}

	public SoftEdgesFormat getSoftEdgesFormat() {
		SoftEdgesFormat f = (SoftEdgesFormat) get(SOFT_EDGES_FORMAT);
		return f != null ? f : new SoftEdgesFormat();
	}

	public void setSoftEdgesFormat(SoftEdgesFormat format) {
		putFormat(SOFT_EDGES_FORMAT, format);
	}

	public Shape3DFormat getShape3DFormat() {
		Shape3DFormat f = (Shape3DFormat) get(SHAPE_3D_FORMAT);
		return f != null ? f : new Shape3DFormat();
	}

	public void setShape3DFormat(Shape3DFormat format) {
		putFormat(SHAPE_3D_FORMAT, format);
	}

	/** A null effect format removes the shape's own one. */
	/**
	 * The format's properties put over the shape's own format of that kind: the format actions set a
	 * new format holding only the property they change (a dash keeps the line's colour and width).
	 */
	private void mergeFormat(int key, AbstractFormat format) {
		// Only the shape's own format is merged, so one reached through a parent's properties is
		// not copied in.
		Object own = getOwnObjectProperty(key);
		// Merging into a copy leaves the previous format object untouched; passing that same
		// object back just stores it again.
		if (format != null && own instanceof AbstractFormat && own != format) {
			AbstractFormat merged = ((AbstractFormat) own).copyFormat();
			merged.properties.putAll(format.properties);
			format = merged;
		}
		put(key, format);
	}

	private void putFormat(int key, AbstractFormat format) {
		if (format == null) {
			remove(key);
		} else {
			put(key, format);
		}
	}

	public IClientTextbox getClientTextbox() {
		// Read through get, unlike getClientData, which takes only the shape's own value.
		return (IClientTextbox) get(CLIENT_TEXTBOX);
	}

	public void setClientTextbox(IClientTextbox textbox) {
		put(CLIENT_TEXTBOX, textbox);
	}

	public ClientData getClientData() {
		return (ClientData) getOwnObjectProperty(CLIENT_DATA);
	}

	public void setClientData(ClientData data) {
		put(CLIENT_DATA, data);
	}

	public TextboxRect getTextboxRect() {
		// A new TextboxRect on each call.
		return new TextboxRect();
	}

	public CoordinateSpace getCoordinateSpace() {
		return new CoordinateSpace(getShapeRect());
	}

	public IShape copy() {
		// Properties come from copyProperties; the fields below are set by hand: bounds
		// deep-copied, container cleared so the copy starts detached, the extra-property map
		// copied with its values shared.
		DefaultShape c = (DefaultShape) copyProperties();
		c.bounds = bounds == null ? null : bounds.copy();
		c.container = null;
		c.selected = selected;
		c.additionalProperties = new HashMap<Integer, Object>(additionalProperties);
		return c;
	}

	public Object getAdditionalProperty(int key) {
		return additionalProperties.get(key);
	}

	public void putAdditionalProperty(int key, Object value) {
		additionalProperties.put(key, value);
	}

	public boolean isAdditionalPropertyDefined(int key) {
		return additionalProperties.containsKey(key);
	}

	public Object removeAdditionalProperty(int key) {
		return additionalProperties.remove(key);
	}

	@Override
	public boolean equals(Object o) {
		// Identity equality: two shapes with equal properties still differ, and changing
		// properties never moves a shape within a hash set.
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[id=" + getShapeID() + ", type=" + shapeType + "]";
	}
}
