/*
 * Keeps per-author comment data: ShowComment reads the initials and name for its labels, and
 * Slide.addComment raises lastIndex to number new comments.
 */
package com.tf.show.doc;

/**
 * An author of comments, with the colour his comments are shown in and the number of his last
 * comment.
 */
public class CommentAuthor {

	public String name;
	public String initials;
	public int colorIndex;
	public int styleIndex;
	/**
	 * Incremented before use, so an author with lastIndex 3 gives the next comment number 4.
	 */
	public int lastIndex;
	private boolean active;

	public CommentAuthor(String name, String initials, int colorIndex, int lastIndex) {
		this.name = name;
		this.initials = initials;
		this.colorIndex = colorIndex;
		// styleIndex starts equal to colorIndex.
		this.styleIndex = colorIndex;
		this.lastIndex = lastIndex;
	}

	/**
	 * Marks the author as the one who writes on this device.
	 */
	public void activate() {
		active = true;
	}
}
