/*
 * Turns nested compound edits on drawing shapes into one undo step in the editor's history. depth
 * counts the begins still open. The outermost begin snapshots the active sheet's shapes into a
 * ShapesEdit. The matching end compares them with their present state and, when anything differs,
 * adds the ShapesEdit to the book view's undo history. startRecording and beginGroup only begin,
 * while stopRecording and endGroup only end, so each must be paired with the other.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.CalcShapeEditTextView;

import java.util.Arrays;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The editor's undo manager for drawing objects: the shape edits made between startRecording and
 * stopRecording (or from beginGroup) are undone as one step.
 */
public class DrawingUndoHelper extends DrawingUndoManager {

	private final CalcEditorActivity activity;
	/**
	 * Begins minus ends; the snapshot is taken only when this goes from 0 to 1.
	 */
	private int depth;
	private ShapesEdit recording;

	public DrawingUndoHelper(CalcViewerActivity activity) {
		this.activity = (CalcEditorActivity) activity;
	}

	/** The outermost begin notes where the active sheet's shapes are. */
	@Override
	public synchronized void beginCompoundEdit() {
		if (depth++ == 0)
			recording = new ShapesEdit(activity.getBook().getActiveSheet().getShapes().toArray(new IShape[0]),
					activity.isShapeTextEditing() ? activity.shapeEditText : null);
		super.beginCompoundEdit();
	}

	/** The outermost end hands what changed to the editor's undo history, which the bar's Undo and Redo take, and turns Save on. */
	@Override
	public synchronized void endCompoundEdit() {
		super.endCompoundEdit();
		// depth > 0 makes an end with no begin open do nothing. With begin, begin, end, end, the
		// step is posted at the second end only.
		if (depth > 0 && --depth == 0 && recording != null && recording.end()) {
			activity.getEditorBookView().addUndoableEdit(recording);
			com.tf.thinkdroid.calc.edit.util.EditorUtils.notifyEdited(activity);
		}
	}

	public void startRecording() {
		beginCompoundEdit();
	}

	/** Ends the recording; cancel drops what was recorded. */
	public void stopRecording(boolean cancel) {
		if (cancel) {
			// A null recording makes the outermost end post nothing to the history.
			recording = null;
			suspend();
		}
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

	/** Where the shapes were (bounds, rotation, flips) and their text before the edit and after it; undo and redo put them back. */
	private static final class ShapesEdit extends AbstractUndoableEdit {
		/**
		 * The shapes of the active sheet when the outermost begin ran; a shape added later has no
		 * slot here.
		 */
		private final IShape[] shapes;
		private final Object[][] before;
		private Object[][] after;

		ShapesEdit(IShape[] shapes, CalcShapeEditTextView editing) {
			this.shapes = shapes;
			before = state(editing);
		}

		/** Notes the shapes as they are now: true when any of them moved, was sized, turned or flipped, or took another text. */
		boolean end() {
			after = state(null);
			return !Arrays.deepEquals(before, after);
		}

		/** A shape whose text is being edited stands unturned until the edit ends: its turn is the one that it takes back then. */
		private Object[][] state(CalcShapeEditTextView editing) {
			Object[][] state = new Object[shapes.length][];
			// The slots are bounds, rotation, horizontal flip, vertical flip and client text box,
			// in that order; apply reads them by these indexes.
			for (int i = 0; i < shapes.length; i++)
				state[i] = new Object[] { shapes[i].getBounds(), editing != null && editing.shape == shapes[i] ? editing.rotation : shapes[i].getRotation(),
						shapes[i].isFlipH(), shapes[i].isFlipV(), shapes[i].getClientTextbox() };
			return state;
		}

		/** Puts back only what the step changed (what differs from the other state): what changed since, in no step of its own, stays. */
		private void apply(Object[][] state, Object[][] other) {
			for (int i = 0; i < shapes.length; i++) {
				if (!state[i][0].equals(other[i][0]))
					shapes[i].setBounds((ShapeBounds) state[i][0]);
				if (!state[i][1].equals(other[i][1]))
					shapes[i].setRotation((Double) state[i][1]);
				if (!state[i][2].equals(other[i][2]))
					shapes[i].setFlipH((Boolean) state[i][2]);
				if (!state[i][3].equals(other[i][3]))
					shapes[i].setFlipV((Boolean) state[i][3]);
				if (state[i][4] != other[i][4])
					shapes[i].setClientTextbox((com.tf.drawing.IClientTextbox) state[i][4]);
			}
		}

		@Override
		public void undo() {
			super.undo();
			apply(before, after);
		}

		@Override
		public void redo() {
			super.redo();
			apply(after, before);
		}
	}
}
