/*
 * Plain settings object; slide numbering starts at 1 unless a reader sets _nFirstSlideNumber.
 */
package com.tf.show.doc;

/**
 * Document-wide settings read with a presentation: the number of the first slide, and the id of
 * the session that last saved it.
 */
public class DocumentInfo {

	public int _nFirstSlideNumber = 1;
	public String sessionId;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
