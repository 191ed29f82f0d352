/*
 * The constants match the file tokens exactly, so valueOf reads them.
 */
package com.tf.show.doc.anim;

/**
 * The values of when a time node may start again (ST_TLTimeNodeRestartType), by their names in the file.
 */
public enum STTLTimeNodeRestartType {
	always, whenNotActive, never
}
