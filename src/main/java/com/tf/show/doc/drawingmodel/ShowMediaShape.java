/*
 * Media picture frame that keeps its kind, external object id, stored media name and path in
 * fields. Its playback flags go through put under the keys below.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.show.doc.media.MediaType;

/**
 * A movie or sound on a slide: a picture frame that plays the document's external object or
 * media entry it names.
 */
public class ShowMediaShape extends ShowAutoShape {

	/** Property keys: play when the slide shows; the object's links were looked up. */
	public static final int AUTO_PLAY = 1001;
	public static final int LINKS_FETCHED = 1002;
	public static final int LOOPING = 1003;

	/**
	 * A new shape starts as video, with media id -1 and no name or path.
	 */
	private MediaType mediaType = MediaType.Video;
	private int mediaId = -1;
	private String mediaName;
	private String mediaPath;

	public ShowMediaShape() {
		super(75);
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType type) {
		mediaType = type;
	}

	/** The id of the external object that the shape plays. */
	public int getExternalObjectId() {
		return mediaId;
	}

	public void setMediaId(int id) {
		mediaId = id;
	}

	/** The name of the media entry kept in the file, or null for an external object. */
	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String name) {
		mediaName = name;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String path) {
		mediaPath = path;
	}

	public void setLooping(boolean looping) {
		// Stored as a Boolean under LOOPING; this class writes no other key.
		put(LOOPING, Boolean.valueOf(looping));
	}
}
