package com.tf.thinkdroid.calc.edit.undo;

import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * The editor's undo manager for drawing objects: the shape edits made between startRecording and
 * stopRecording (or from beginGroup) are undone as one step.
 */
public class DrawingUndoHelper extends DrawingUndoManager {

	public DrawingUndoHelper(CalcViewerActivity activity) {
	}

	public void startRecording() {
		beginCompoundEdit();
	}

	/** Ends the recording; cancel drops what was recorded. */
	public void stopRecording(boolean cancel) {
		if (cancel)
			suspend();
		endCompoundEdit();
		if (cancel)
			resume();
	}

	/** Tells the editor's undo and redo controls that the history changed. */
	public void postEdit() {
		fireStateChanged();
	}

	public void beginGroup() {
		beginCompoundEdit();
	}

	public void endGroup() {
		endCompoundEdit();
	}
}
