/*
 * Each constant's name equals its file token, so valueOf and name() convert directly.
 */
package com.tf.show.doc.anim;

/**
 * The values of what a time node leaves when it ends (ST_TLTimeNodeFillType), by their names in the file.
 */
public enum STTLTimeNodeFillType {
	remove, freeze, hold, transition
}
