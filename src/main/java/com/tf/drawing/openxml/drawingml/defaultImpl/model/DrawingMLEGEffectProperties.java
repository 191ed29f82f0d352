package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** The effect properties (EG_EffectProperties) of a DrawingML element, kept as read. */
public class DrawingMLEGEffectProperties {
}
