/*
 * Contract between the office services and a document engine: callers open or create a document,
 * then read page counts, sheet mapping, slide notes and page bitmaps through getPageExtract, then
 * close it. The meaning of the int results, the flags and the option argument is set by each
 * implementation, not here.
 */
package com.tf.thinkdroid.common.service;

import android.graphics.Bitmap;

/**
 * The document engine behind the office services (HclCore for spreadsheets, HslCore for
 * presentations): opens a document and hands out its pages as bitmaps.
 */
public interface CoreConverter {

	int cancel();

	void closeDocument();

	int getDocumentType();

	PageExtract getPageExtract(int pageNum, int width, int height, String fileName, int backgroundColor, boolean option);

	int getSheetCount();

	String getSheetName(int sheetIndex);

	String getSheetNameWithIndex(int index);

	int getSheetNumOfPage(int pageNum);

	int getSheetPageOfPage(int pageNum);

	String getSlideNoteString(int pageNum);

	Bitmap getThumbnail(String path);

	int getTotalPageNum();

	boolean initialize(boolean force);

	int insertImage(int pageNum, String imagePath, Bitmap bitmap);

	int insertPageAfter(int pageNum);

	boolean newDocument(int width, int height);

	int openDocument(String path, float ratio, int width, int height, String password, long flags);

	int saveDocument(String path);

	void unInitialize();
}
