/*
 * Each constant is spelled exactly as its file token, so valueOf and name() convert both ways.
 */
package com.tf.show.doc.anim;

/**
 * The values of the kind of a time node (ST_TLTimeNodeType), by their names in the file.
 */
public enum STTLTimeNodeType {
	clickEffect, withEffect, afterEffect, mainSeq, interactiveSeq, clickPar, withGroup, afterGroup, tmRoot
}
