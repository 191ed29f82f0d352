/*
 * Handles the "yes" button of the slide-show exit dialog. For each slide whose notepad page has
 * pen shapes, it serialises them through ExitSlideShowAction.writeInkShapes, inserts the result
 * into that slide as ink shapes and records an undoable edit. All of these edits sit in one
 * compound edit, so a single undo covers the whole save. Afterwards it turns the ink-annotation
 * preference on if it was off, clears the notepad, exits the slide show and notifies listeners.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.DialogInterface;
import android.graphics.Rect;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.undo.ShowInkShapeUndoableEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.lordedor.show.animation.SlideShowView;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.DisplayConfig;

import java.io.IOException;
import java.util.ArrayList;

final class ExitSaveListener implements DialogInterface.OnClickListener
{
	ExitSaveListener(ExitSlideShowAction action)
	{
		this.action = action;
	}

	private final ExitSlideShowAction action;

	public final void onClick(DialogInterface dialog, int which)
	{
		ShowActivity showActivity = action.getShowActivity();
		NotepadController notepad = showActivity.getAnimationController().getNotepad();
		/*
		 * save notes when slide-show exited
		 */
		ShowDocLoader loader = showActivity.getController().getDocument();
		ShowUndoManager2 undoManager2 = showActivity.getUndoManager2();
		ShowInkShapeUndoableEdit inkEdit = null;
		int index = 0;

		// The compound edit is opened before the loop and closed after it. Each per-slide edit
		// added inside therefore belongs to the same undo step, even when no slide has shapes.
		undoManager2.createCompoundEdit();
		int slideCount = loader.getSlideCount();
		for (index = 0; index < slideCount; index++)
		{
			// Pages with a null or empty shape list are skipped, so only slides that were drawn on
			// get an edit or a change event.
			if (notepad.getPageShapes(index) != null && notepad.getPageShapes(index).size() != 0)
			{
				ArrayList shapesArrayList = notepad.getPageShapes(index);
				Slide targetSlide = loader.getSlide(index);
				inkEdit = new ShowInkShapeUndoableEdit(showActivity, targetSlide);
				// The update bracket around the insertion groups the slide change. The edit object
				// is added only after endUpdate and notifyChanged have run.
				undoManager2.slideEdits.beginUpdate();

				StringBuilder sb = new StringBuilder(1024);
				Appendable app = sb;
				String symbolText = "";
				try
				{
					Rect notepadArea = notepad.bounds;
					// The notepad bounds are the source area. writeInkShapes rescales every shape
					// from these bounds to the current slide's size and writes one shape per line
					// into the builder.
					action.writeInkShapes(notepadArea.width(), notepadArea.height(), shapesArrayList, app);
					symbolText = sb.toString();
				}
				catch (IOException e)
				{
					symbolText = e.getMessage();
					e.printStackTrace();
				}
				ShowActivity m_act = action.getShowActivity();
				// The ratio converts from display scale to 72 units and divides out the slide
				// view's zoom, falling back to 1.0 when there is no viewport. For example, a
				// meanScale of 2 and a viewport scale of 1.5 give 72 / 2 / 1.5 = 24.
				float resizeRatio = 72 / DisplayConfig.meanScale;
				SlideShowView m_view = m_act.getAnimationController().getSlideShowView();
				float curScale = m_view.viewport != null ? m_view.viewport.scale : 1.0f;
				resizeRatio /= curScale;
				ShapeFillUtil.insertInkShapes(targetSlide, symbolText, resizeRatio);
				showActivity.getController().getDocumentHolder().fireSlideChanged(targetSlide, 4);
				
				undoManager2.slideEdits.endUpdate();
				undoManager2.slideEdits.notifyChanged();
				undoManager2.slideEdits.addEdit(inkEdit);
			}
		}
		undoManager2.endCompoundEdit();

		// Only turns the preference on and reapplies preferences when it was off; when it is
		// already on, nothing changes.
		if (!ShowPreferences.isShowInkAnnotations(showActivity))
		{
			ShowPreferences.setShowInkAnnotations(showActivity, true);
			showActivity.resetPreference(true);
		}

		// Pages are cleared only after every slide has been written, because the loop reads them
		// page by page.
		notepad.clearAllPages();
		action.getShowActivity().exitSlideShow();
		action.notifyChanged();
	}
}
