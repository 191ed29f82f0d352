/*
 * Plain holder for four document properties, all null until set. revision is an Integer, so an
 * unset revision stays null rather than 0. The Date is stored and returned as the same object, so
 * changing it from outside changes the summary too.
 */
package com.tf.spreadsheet.doc;

import java.util.Date;

/**
 * The workbook's document properties that saving stamps: author, last author, last save date and
 * revision.
 */
public class DocumentSummary {

	private String author;
	private String lastAuthor;
	private Date lastSavedDate;
	private Integer revision;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLastAuthor() {
		return lastAuthor;
	}

	public void setLastAuthor(String lastAuthor) {
		this.lastAuthor = lastAuthor;
	}

	public Date getLastSavedDate() {
		return lastSavedDate;
	}

	public void setLastSavedDate(Date date) {
		lastSavedDate = date;
	}

	public Integer getRevision() {
		return revision;
	}

	public void setRevision(Integer revision) {
		this.revision = revision;
	}
}
