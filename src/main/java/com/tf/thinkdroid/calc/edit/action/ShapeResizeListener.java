/*
 * Applies the width and height from a positive dialog result to one shape. The shape's
 * cell-anchored bounds are turned into a rectangle and only its size is replaced, so the x and y
 * stay as they were. The rectangle is then converted back to shape bounds, and the view is redrawn
 * and refocused.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.DialogInterface;

import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.widget.PositiveDialogListener;

import java.awt.Rectangle;

/**
 * A listener for shape resizing.
 */
final class ShapeResizeListener implements PositiveDialogListener {

		private final ResizePictureAction owner;
		IShape shape;
        /**
         * Constructor.
         */
        ShapeResizeListener(ResizePictureAction owner, IShape shape) {
        	this.owner = owner;
            this.shape = shape;
        }

        @Override
        public final void onPositive(DialogInterface dialog, int width, int height) {
            // Resize.
        	CalcEditorActivity editor = owner.getEditorActivity();
            EditorBookView bookView = editor.getBookView2();
            Rectangle bounds = editor.getEditorBookView().toRectangle((CellAnchoredBounds) shape.getBounds());
            bounds.width = width;
            bounds.height = height;
            DrawingUndoManager um = editor.getDrawingUndoManager();
            // setBounds is bracketed by beginUpdate and endUpdate on the drawing undo manager, and
            // listeners are told afterwards through fireStateChanged.
            um.beginUpdate();
            shape.setBounds(bookView.toShapeBounds(bounds));
            um.endUpdate();
            um.fireStateChanged();
            
			// Invalidate the picture.
			editor.getEditorBookView().invalidateView();
			bookView.requestFocus();
        }
    }
