/*
 * Handles the "no" button of the slide-show exit dialog built by ExitSlideShowAction. It drops
 * every page of handwriting from the notepad, then leaves the slide show without writing anything
 * into the document.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.DialogInterface;

import com.fendavio.office.dislikeshow.notepad.NotepadController;

final class ExitDiscardListener implements DialogInterface.OnClickListener
{
	ExitDiscardListener(ExitSlideShowAction action)
	{
		this.action = action;
	}

	private final ExitSlideShowAction action;

	public final void onClick(DialogInterface dialog, int which)
	{
		/*
		 * Discard the handwriting without saving it to the document
		 */
		NotepadController notepad = action.getShowActivity().getAnimationController().getNotepad();
		notepad.clearAllPages();
		action.getShowActivity().exitSlideShow();
	}
}
