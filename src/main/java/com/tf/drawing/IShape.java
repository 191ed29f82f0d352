/*
 * Declares the property keys and accessors that every drawing object offers. Each format (fill,
 * line, text, picture, effects) is stored as a value under its own shape key, while the format's
 * own settings live inside it under keys of its own class. Separate calls reach the additional
 * properties, the container, the resolve parent and the rotation, flip, lock and adjust values.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/**
 * A drawing object of a document: an autoshape, picture, text box, group or the page itself. Its
 * formats and other values are keyed properties; a property that the shape does not set is taken
 * from its resolve parent (a placeholder it inherits from).
 */
public interface IShape {

	/**
	 * Shape keys run from 1 to 34, while the format classes use their own ranges from 101 (fill),
	 * 201 (line), 501 (glow), 701, 801, 901 and 1001, so the two key sets never collide.
	 */
	int SHAPE_ID = 1;
	int SHAPE_NAME = 2;
	int SHAPE_FLAG = 3;
	int FILL_FORMAT = 4;
	/**
	 * Second name for FILL_FORMAT; both reach the same stored fill.
	 */
	int PROP_FILL_FORMAT = FILL_FORMAT;
	int SECONDARY_FILL_FORMAT = 5;
	int LINE_FORMAT = 6;
	int TEXT_FORMAT = 7;
	int BLIP_FORMAT = 8;
	/**
	 * Second name for BLIP_FORMAT.
	 */
	int PROP_BLIP_FORMAT = BLIP_FORMAT;
	int GLOW_FORMAT = 9;
	int INNER_SHADOW_FORMAT = 10;
	int OUTER_SHADOW_FORMAT = 11;
	int REFLECTION_FORMAT = 12;
	int SOFT_EDGES_FORMAT = 13;
	int SHAPE_3D_FORMAT = 14;
	int CLIENT_TEXTBOX = 15;
	int CLIENT_DATA = 16;
	int ANCHOR_BOUNDS = 17;
	int GROUP_BOUNDS = 18;
	int ROTATED_BOUNDS = 19;
	int ROTATION = 20;
	int FLIP_H = 21;
	int FLIP_V = 22;
	int VISIBLE = 23;
	int HIDDEN_IN_PRINT = 24;
	int DRAW_BACKGROUND = 25;
	int RENDER_FLAG = 26;
	int FORM_CONTROL = 27;
	int SIMPLE_PATH_INFO = 28;
	/** Set on a child whose fill is its group's (an additional property). */
	int GROUP_FILL_APPLIED = 29;
	int PROP_GROUP_INFO = 30;
	int LOCK_ASPECT_RATIO = 31;
	int LOCK_AGAINST_GROUPING = 32;
	int LOCK_ROTATION = 33;
	int ADJUST_VALUES = 34;

	int getShapeType();

	long getShapeID();

	void setShapeID(long id);

	ShapeBounds getBounds();

	void setBounds(IBounds bounds);

	/** Rotation in degrees, clockwise. */
	double getRotation();

	void setRotation(double degrees);

	boolean isFlipH();

	void setFlipH(boolean flip);

	boolean isFlipV();

	void setFlipV(boolean flip);

	boolean isHidden();

	void setHidden(boolean hidden);

	boolean isSelected();

	/**
	 * GroupShape passes this on to its children, so selecting a group selects every shape inside
	 * it.
	 */
	void setSelected(boolean selected);

	boolean isRotateOK();

	/**
	 * GroupShape passes this on to its children as well.
	 */
	void setRotateOK(boolean ok);

	boolean isFillOK();

	boolean isStrokeOK();

	boolean isInkType();

	boolean isLockAspectRatio();

	void setLockAspectRatio(boolean lock);

	boolean isLockAgainstGrouping();

	int getAdjustValue(int index);

	void setAdjustValue(int index, int value);

	/**
	 * The container is a DrawingDocument, which GroupShape extends, so a group can be the
	 * container of its children.
	 */
	DrawingDocument getContainer();

	void setContainer(DrawingDocument container);

	PropertyContainer getResolveParent();

	/**
	 * Any PropertyContainer can serve as the parent. A PropertyContainer's get walks from parent
	 * to parent until one of them defines the key.
	 */
	void setResolveParent(PropertyContainer parent);

	FillFormat getFillFormat();

	void setFillFormat(FillFormat format);

	LineFormat getLineFormat();

	void setLineFormat(LineFormat format);

	TextFormat getTextFormat();

	void setTextFormat(TextFormat format);

	BlipFormat getBlipFormat();

	void setBlipFormat(BlipFormat format);

	GlowFormat getGlowFormat();

	void setGlowFormat(GlowFormat format);

	InnerShadowFormat getInnerShadowFormat();

	void setInnerShadowFormat(InnerShadowFormat format);

	OuterShadowFormat getOuterShadowFormat();

	void setOuterShadowFormat(OuterShadowFormat format);

	ReflectionFormat getReflectionFormat();

	void setReflectionFormat(ReflectionFormat format);

	SoftEdgesFormat getSoftEdgesFormat();

	void setSoftEdgesFormat(SoftEdgesFormat format);

	Shape3DFormat getShape3DFormat();

	void setShape3DFormat(Shape3DFormat format);

	IClientTextbox getClientTextbox();

	void setClientTextbox(IClientTextbox textbox);

	ClientData getClientData();

	void setClientData(ClientData data);

	TextboxRect getTextboxRect();

	CoordinateSpace getCoordinateSpace();

	/** A copy of the shape with copies of its formats and bounds, in no container. */
	IShape copy();

	/**
	 * In PropertyContainer, isDefined and the Own getters look only at values stored on the
	 * container itself, while get and the other typed getters fall back to the resolve parent and
	 * then to defaults.
	 */
	boolean isDefined(int key);

	Object get(int key);

	/**
	 * In PropertyContainer, put returns the value previously stored on the container itself, or
	 * null, never an inherited one.
	 */
	Object put(int key, Object value);

	Object remove(int key);

	Object getOwnObjectProperty(int key);

	/**
	 * In PropertyContainer, a Boolean reads as itself and a Number reads as true when it is
	 * nonzero; anything else, including null, reads false.
	 */
	boolean getBooleanProperty(int key);

	boolean getOwnBooleanProperty(int key);

	void setBooleanProperty(int key, boolean value);

	void removeBooleanProperty(int key);

	/**
	 * In PropertyContainer, the int, long and double getters convert any Number, so an Integer
	 * that is stored can be read as a double; null or a non-number gives 0.
	 */
	int getIntProperty(int key);

	long getLongProperty(int key);

	double getDoubleProperty(int key);

	/**
	 * A second keyed table, separate from the one behind get and put, with its own calls to test,
	 * read and remove keys.
	 */
	Object getAdditionalProperty(int key);

	void putAdditionalProperty(int key, Object value);

	boolean isAdditionalPropertyDefined(int key);

	Object removeAdditionalProperty(int key);

	/** The rectangle the shape takes in its document. */
	Rectangle getShapeRect();
}
