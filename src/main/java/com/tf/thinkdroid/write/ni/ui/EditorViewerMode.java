package com.tf.thinkdroid.write.ni.ui;

/** Whether the editor screen edits the document or only shows it (read mode). */
public enum EditorViewerMode {
	EDITOR, VIEWER
}
