/*
 * Holds one animation as a plain record. SlideTimingReader fills it from a timing tree,
 * SlideTimingBuilder turns it back into one, and SlideTimingUtils carries lists of them with
 * copied shapes. The effect type and name are fixed; everything else is set after construction.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.drawing.IShape;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoNodeType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSpeed;

/**
 * One object animation of a slide: its class and effect, the shape it animates, when it starts
 * and how long it runs.
 */
public class AnimationInfo {

	public final AnimationEffectType type;
	public final String name;
	private int presetID;
	private long shapeID;
	private long shapeOrder;
	/**
	 * If never set, the trigger and speed stay OnClick and Fast, and the preset id, shape id,
	 * order and colour stay 0.
	 */
	private AnimationInfoNodeType nodeType = AnimationInfoNodeType.OnClick;
	private AnimationInfoSpeed speed = AnimationInfoSpeed.Fast;
	private int color;
	private IShape shape;

	/**
	 * name may be null, as it is when the reader finds no known preset for the effect.
	 */
	public AnimationInfo(AnimationEffectType type, String name) {
		this.type = type;
		this.name = name;
	}

	public AnimationEffectType getEffectType() {
		return type;
	}

	public int getPresetID() {
		return presetID;
	}

	public void setPresetID(int presetID) {
		this.presetID = presetID;
	}

	public long getShapeID() {
		return shapeID;
	}

	public void setShapeID(long shapeID) {
		this.shapeID = shapeID;
	}

	public long getShapeOrder() {
		return shapeOrder;
	}

	public void setShapeOrder(Long shapeOrder) {
		// The boxed order is unboxed here, so a null argument throws NullPointerException.
		this.shapeOrder = shapeOrder.longValue();
	}

	public AnimationInfoNodeType getNodeType() {
		return nodeType;
	}

	public void setNodeType(AnimationInfoNodeType nodeType) {
		this.nodeType = nodeType;
	}

	public AnimationInfoSpeed getSpeed() {
		return speed;
	}

	public void setSpeed(AnimationInfoSpeed speed) {
		this.speed = speed;
	}

	/** The colour of a colour typewriter effect (ARGB). */
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** The media shape a media animation plays. */
	public IShape getShape() {
		return shape;
	}

	public void setShape(IShape shape) {
		this.shape = shape;
	}
}
