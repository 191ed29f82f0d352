/*
 * Inflates the notepad toolbar layout from a ViewStub in the activity and keeps its pen, colour
 * preview, eraser, erase-all and exit views for the controller. setMode tints the button of the
 * active tool, and a long press on any of the four buttons shows a tooltip through the activity.
 * The eraser buttons are package-private because NotepadController enables and disables them.
 */
package com.fendavio.office.dislikeshow.notepad;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.widget.ToolbarTouchListener;

/**
 * Contains and manages views of toolbar
 */
public final class NotepadToolbarViews implements View.OnLongClickListener {
	// Views of toolbar
	public View toolbar;											//容器
	public ImageButton penButton;			//pen button
	public ImageView penColorPreview;		//pen color preview

	ImageButton eraserButton;
	ImageButton eraseAllButton;
	public ImageButton exitButton;

	private ShowActivity activity;
	/**
	 * Tint that setMode applies to the active tool's button. It is read once from resources in the
	 * constructor.
	 */
	private int touchColor;


	public NotepadToolbarViews(ShowActivity activity) {
		this.activity = activity;
		ViewStub stub = (ViewStub) activity.findViewById(R.id.show_ui_slideshow_ink_toolbar_controls_stub);
		// A ViewStub replaces itself with its layout on inflate and can be inflated only once, so
		// only one instance can be built per activity layout.
		toolbar = stub.inflate();

		penButton = (ImageButton)toolbar.findViewById(R.id.notepad_pen);
		penColorPreview = (ImageView)toolbar.findViewById(R.id.notepad_pen_color_prev);


		eraserButton = (ImageButton)toolbar.findViewById(R.id.notepad_eraser);
		eraseAllButton = (ImageButton)toolbar.findViewById(R.id.notepad_eraser_all);
		exitButton = (ImageButton)toolbar.findViewById(R.id.notepad_exit);

		// The exit and erase-all buttons share a single listener instance.
		ToolbarTouchListener t = new ToolbarTouchListener();
		exitButton.setOnTouchListener(t);
		eraseAllButton.setOnTouchListener(t);

		penButton.setOnLongClickListener(this);
		eraserButton.setOnLongClickListener(this);
		eraseAllButton.setOnLongClickListener(this);
		exitButton.setOnLongClickListener(this);

		touchColor = activity.getResources().getColor(R.color.show_slide_show_toolbar_touch_color);
	}

	/**
	 * Sets icon display state corresponding to interaction mode
	 * @param mode the given mode
	 */
	public void setMode(int mode) {
		// Mode 0 is the eraser and modes 1 to 3 are the pen styles. Any other mode, such as 4, 5
		// or 6 set by NotepadTouchHandler, leaves both buttons untinted.
		switch (mode) {
			// eraser
			case 0:
				penButton.clearColorFilter();
				eraserButton.setColorFilter(touchColor);
				break;

			// pen
			case 1:
			case 2:
			case 3:
				penButton.setColorFilter(touchColor);
				eraserButton.clearColorFilter();
				break;

			default:
				penButton.clearColorFilter();
				eraserButton.clearColorFilter();
				break;
		}
	}

	public boolean isShown() {
		return (this.toolbar.getVisibility() == View.VISIBLE);
	}

	/**
	 * Shows a tooltip for the long-pressed toolbar button
	 *
	 * @param v the given button
	 * @return true if a tooltip was shown
	 */
	@Override
	public boolean onLongClick(View v) {
		int resID = -1;
		if (v == penButton)
			resID = R.string.freedraw_pen_style;
		else if (v == eraserButton)
			resID = R.string.freedraw_eraser;
		else if (v == eraseAllButton)
			resID = R.string.show_talkback_slide_show_pen_erase_all;
		else if (v == exitButton)
			resID = R.string.show_talkback_slide_show_pen_exit;

		// resID stays -1 for any view other than the four buttons. In that case no tooltip is
		// shown, and returning false leaves the long press unconsumed.
		if (resID != -1)
			activity.showTooltip(activity.getResources().getString(resID), v, true);
		return (resID != -1);
	}
}
