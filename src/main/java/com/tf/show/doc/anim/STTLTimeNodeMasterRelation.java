/*
 * The constant names are the exact file tokens, so name() gives the text.
 */
package com.tf.show.doc.anim;

/**
 * The values of how a time node relates to the master's (ST_TLTimeNodeMasterRelation), by their names in the file.
 */
public enum STTLTimeNodeMasterRelation {
	sameClick, lastClick, nextClick
}
