/*
 * Models one slide comment and builds its marker label and popup title from the author that the
 * presentation holds for authorId. Ids come from a counter shared by all instances, and copy
 * reuses the id so that an undo copy still matches the original. Author lookups go through
 * slide.document, so a comment with no slide, or whose slide has no document, shows empty initials
 * and no name.
 */
package com.tf.show.doc;

import java.awt.Point;
import java.text.DateFormat;
import java.util.Date;

/**
 * A comment on a slide: its author, date, text and the point of the slide it is anchored to.
 */
public class ShowComment {

	/**
	 * Bumped only inside the synchronized nextId, so new comments get distinct ids starting at 1.
	 */
	private static int lastId;

	private final long id;
	public Slide slide;
	public int authorId;
	public int colorIndex;
	/** The number of the comment among its author's comments, shown on its marker. */
	public int index;
	public Point anchor;
	public Date date;
	public String comment = "";
	public boolean isSelected;

	public ShowComment(Slide slide, int authorId, int colorIndex) {
		this(slide, authorId, colorIndex, nextId());
	}

	private ShowComment(Slide slide, int authorId, int colorIndex, long id) {
		this.slide = slide;
		this.authorId = authorId;
		this.colorIndex = colorIndex;
		this.id = id;
	}

	private static synchronized long nextId() {
		return ++lastId;
	}

	public long getId() {
		return id;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setText(CharSequence text) {
		this.comment = text == null ? "" : text.toString();
	}

	public String getDateText() {
		return date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
	}

	private CommentAuthor getAuthor() {
		return slide == null || slide.document == null ? null : slide.document.getAuthor(authorId);
	}

	/**
	 * The text of the comment's marker: the author's initials and the comment's number.
	 */
	public String getLabel() {
		CommentAuthor author = getAuthor();
		String initials = author == null || author.initials == null ? "" : author.initials;
		// Example: initials "AB" and index 3 give "AB3"; without an author, the label is just "3".
		return initials + index;
	}

	/**
	 * The header of the comment's popup: the author's name and the date.
	 */
	public String getTitle() {
		CommentAuthor author = getAuthor();
		// With no author the title is the date alone; with no date it is the author's name
		// followed by a space.
		return (author == null ? "" : author.name + " ") + getDateText();
	}

	/**
	 * A copy with the same id, for undoing an edit of the comment.
	 */
	public ShowComment copy() {
		ShowComment c = new ShowComment(slide, authorId, colorIndex, id);
		c.index = index;
		// Point and Date are copied, so edits to the copy's anchor or date leave the original
		// unchanged.
		c.anchor = anchor == null ? null : new Point(anchor);
		c.date = date == null ? null : new Date(date.getTime());
		c.comment = comment;
		c.isSelected = isSelected;
		return c;
	}
}
