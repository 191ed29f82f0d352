/*
 * Two tokens whose constant names equal the file text, so name() writes them.
 */
package com.tf.show.doc.anim;

/**
 * The values of how a time node keeps in step with its group (ST_TLTimeNodeSyncType), by their names in the file.
 */
public enum STTLTimeNodeSyncType {
	canSlip, locked
}
