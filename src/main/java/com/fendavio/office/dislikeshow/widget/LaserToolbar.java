/*
 * Builds the laser-pointer toolbar of the slide show from a view stub and wires its four buttons:
 * prev, next, laser pen and exit. Clicks go to action objects kept by the show activity, two of
 * which the constructor registers itself. Long clicks show a tooltip through onLongClick, which
 * maps the pressed button to a string. Prev, next and exit also share one touch listener that
 * tints them while pressed.
 */
package com.fendavio.office.dislikeshow.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.LaserPenAction;
import com.fendavio.office.dislikeshow.action.ResumeEditModeAction;

/**
 * The class managed laser toolbar.
 *
 */
public final class LaserToolbar implements View.OnLongClickListener {

	/** The activity. */
	private ShowActivity activity;
	
	/** The next button. */
	public ImageButton nextButton;
	
	/** The prev button. */
	public ImageButton prevButton;
	
	/** The laser pen button. */
	public ImageButton laserPenButton;
	
	/** The laser exit button. */
	public ImageButton laserExitButton;
	
	/** The laser pen preview. */
	public ImageView laserPenPreview;
	
	/** The controls. */
	public View controls;
	
	/**
	 * The Constructor.
	 */
	public LaserToolbar(ShowActivity a) {
		activity = a;
		
		// Inflate controls toolbar
        ViewStub vstub = (ViewStub)activity.findViewById(R.id.show_ui_slideshow_laser_toolbar_controls_stub);
        // Inflating replaces the stub in the hierarchy, so the stub id is found only before the
        // first inflation; building a second toolbar on the same activity view would get null
        // here.
        controls = vstub.inflate();

        // Get controls.
        prevButton = (ImageButton) controls.findViewById(R.id.slideshow_prev);
        nextButton = (ImageButton) controls.findViewById(R.id.slideshow_next);
        laserPenButton = (ImageButton) controls.findViewById(R.id.slideshow_laser_pen);
        laserExitButton = (ImageButton) controls.findViewById(R.id.slideshow_laser_exit);
        laserPenPreview = (ImageView) controls.findViewById(R.id.slideshow_laser_pen_preview);

        // 툴팁이 보이도록 리스너를 부여한다.
        prevButton.setOnLongClickListener(this);
        nextButton.setOnLongClickListener(this);
        laserPenButton.setOnLongClickListener(this);
        laserExitButton.setOnLongClickListener(this);
        
        // One listener instance serves all three buttons and keeps no per-view state; because it
        // returns false, the press still reaches click and long-click handling.
        View.OnTouchListener listener = new ToolbarTouchListener();
        prevButton.setOnTouchListener(listener);
        nextButton.setOnTouchListener(listener);
        laserExitButton.setOnTouchListener(listener);

        // The toolbar's buttons run the show's actions; the laser's own ones are registered here.
        activity.putAction(R.id.show_action_slideshow_laser_pen, new LaserPenAction(activity, R.id.show_action_slideshow_laser_pen));
        activity.putAction(R.id.slideshow_laser_exit, new ResumeEditModeAction(activity, R.id.slideshow_laser_exit));
        // Prev and next actions are read from the activity, so they must already be registered
        // there before this toolbar is built; the pen and exit actions are fetched right after
        // being put above.
        prevButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_prev));
        nextButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_next));
        laserPenButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_laser_pen));
        laserExitButton.setOnClickListener(activity.getAction(R.id.slideshow_laser_exit));
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@Override
	public final boolean onLongClick(View v) {
		// -1 marks a view that is not one of the four buttons; for it no tooltip is shown and
		// false is returned, so the long click is not consumed.
		int titleId = -1;
		boolean retVal = true;
		
		if (v == prevButton) {
			titleId = R.string.previous;
		} else if (v == nextButton) {
			titleId = R.string.next;
		} else if (v == laserPenButton) {
			titleId = R.string.show_talkback_slide_show_laser_color;
		} else if (v == laserExitButton) {
			titleId = R.string.show_slideshow_laser_exit;
		}

		if (titleId != -1){
            activity.showTooltip(activity.getResources().getString(titleId), v, true);
        } else {
            retVal = false;
        }
		
		return retVal;
	}
}
