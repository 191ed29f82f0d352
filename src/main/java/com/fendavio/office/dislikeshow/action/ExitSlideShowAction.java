package com.fendavio.office.dislikeshow.action;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.notepad.PenShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Leaves the slide show, first asking whether to keep pen drawings when any exist.
 */
public final class ExitSlideShowAction extends ShowAction {

	public ExitSlideShowAction(ShowActivity showActivity, int id)
	{
		super(showActivity, R.id.show_action_slideshow_exit);
	}

	@Override
	protected final boolean runFallback(ActionExtras actExt)
	{
		ShowActivity showActivity = getShowActivity();

		NotepadController notepad = showActivity.getAnimationController().getNotepad();
		showActivity.cancelAutoHide();
		// The dialog is shown only when there is something to lose; otherwise the show exits at
		// once.
		if (notepad != null && notepad.hasShapes())
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(showActivity);
			builder.setTitle(showActivity.getString(R.string.exit));
			builder.setMessage(showActivity.getString(R.string.msg_slideshow_exit));

			builder.setPositiveButton(R.string.yes, new ExitSaveListener(this));
			builder.setNegativeButton(R.string.no, new ExitDiscardListener(this));
			// The dialog does not block, so the orientation reset below runs before the user
			// answers.
			builder.show();
		}
		else
		{
			showActivity.exitSlideShow();
		}

		// Releases any orientation lock taken for the show.
		showActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		return super.runFallback(actExt);
	}

	/**
	 * Serialize {@link com.fendavio.office.dislikeshow.notepad.PenShape} to specified
	 * {@link Appendable}, rescaled from the source area to the slide size
	 * 
	 * @param srcWidth
	 *            int of source area width for width rescale
	 * @param srcHeight
	 *            int of source area height for height rescale
	 * @param shapes
	 *            {@link java.util.ArrayList} of a slide pen collections
	 * @param dest
	 *            {@link Appendable} destination of the serialized shapes
	 * @throws IOException
	 */
	void writeInkShapes(int srcWidth, int srcHeight, ArrayList shapes, Appendable dest) throws IOException {
		int count = shapes != null ? shapes.size() : 0;
		Slide slide = getShowActivity().getCurrentSlide();
		if (slide != null) {
			Dimension mSize = slide.getSize();
			int mWidth = (int) mSize.getWidth();
			int mHeight = (int) mSize.getHeight();
			if (count > 0) {

				for (int i = 0; i < count; i++) {
					((PenShape) shapes.get(i)).rescale(new RectF(0, 0, srcWidth, srcHeight), new RectF(0, 0, mWidth, mHeight));
					((PenShape) shapes.get(i)).writeTo(dest);
					dest.append("\n");
				}
			}
		}
	}

}
