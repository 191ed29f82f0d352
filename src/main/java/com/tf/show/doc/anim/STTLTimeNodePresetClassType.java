/*
 * The constants are spelled as the file writes them, so valueOf parses them.
 */
package com.tf.show.doc.anim;

/**
 * The values of the class of an effect (ST_TLTimeNodePresetClassType), by their names in the file.
 */
public enum STTLTimeNodePresetClassType {
	entr, exit, emph, path, verb, mediacall
}
