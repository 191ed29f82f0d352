/*
 * The two media kinds; ShowMediaShape starts as Video.
 */
package com.tf.show.doc.media;

/**
 * The kinds of media a slide plays.
 */
public enum MediaType {
	Video, Audio
}
