/*
 * Floating slide-show toolbar. It inflates the controls layout, finds its nine image buttons, and
 * wires each to a shared touch listener, a long-press tooltip handler and a click action. The
 * constructor registers the menu-back, previous and next actions with the activity before reading
 * them back, and binds the other buttons to actions the activity already holds. The
 * setOn...ClickListener methods replace those bindings later, and onLongClick maps each button to
 * a tooltip string. Only the two-argument constructor builds any of this; the one-argument
 * constructor leaves every button field null.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.MenuBackAction;
import com.fendavio.office.dislikeshow.action.NextSlideAction;
import com.fendavio.office.dislikeshow.action.PrevSlideAction;

/**
 * Slide Show Controller.
 * Has float buttons.
 * 
 */
public class SlideShowControls extends LinearLayout implements View.OnLongClickListener
{
    private ImageButton menuBackButton;
    public ImageButton previousButton;
    private ImageButton nextButton;
    private ImageButton exitButton;
    public ImageButton noteButton;
    public ImageButton penButton;
    public ImageButton laserButton;
    public ImageButton laserToolbarButton;
    public ImageButton presenterButton;

    /**
     * Timestamp.
     */
    public long timestamp = 0;

    /**
     * Constructor.
     * 
     * @param context Context.
     * @param attr Attributeset
     */
    public SlideShowControls(Context context, AttributeSet attr)
    {
        super(context, attr);
        // The layout is inflated with no parent and then added, so its layout params are set
        // explicitly at the end of the constructor.
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(R.layout.show_slideshow_controls, null);
        addView(child);

        // Every lookup searches the inflated child, so the layout must contain each of these ids.
        menuBackButton = (ImageButton)findViewById(com.estrong.office.document.editor.global.R.id.slideshow_menu_back);
        previousButton = (ImageButton)findViewById(com.estrong.office.document.editor.global.R.id.slideshow_prev);
        nextButton = (ImageButton)findViewById(com.estrong.office.document.editor.global.R.id.slideshow_next);
        exitButton = (ImageButton)findViewById(com.estrong.office.document.editor.global.R.id.slideshow_exit);
        noteButton = (ImageButton)findViewById(com.estrong.office.document.editor.global.R.id.slideshow_note);
        penButton = (ImageButton)findViewById(com.estrong.office.document.editor.global.R.id.slideshow_pen);
        laserButton = (ImageButton)findViewById(com.estrong.office.document.editor.global.R.id.slideshow_razer);
        laserToolbarButton = (ImageButton)findViewById(com.estrong.office.document.editor.global.R.id.slideshow_laser_toolbar);
        presenterButton = (ImageButton)findViewById(com.estrong.office.document.editor.global.R.id.slideshow_presenter);

        // Transparent backgrounds leave only each button's image drawn over the slide.
        presenterButton.setBackgroundColor(0x00000000);

        menuBackButton.setBackgroundColor(0x00000000);
        previousButton.setBackgroundColor(0x00000000);
        nextButton.setBackgroundColor(0x00000000);
        exitButton.setBackgroundColor(0x00000000);
        noteButton.setBackgroundColor(0x00000000);
        penButton.setBackgroundColor(0x00000000);
        laserButton.setBackgroundColor(0x00000000);
        laserToolbarButton.setBackgroundColor(0x00000000);
        // One touch listener instance is shared by the buttons listed below.
        ToolbarTouchListener listener = new ToolbarTouchListener();
        menuBackButton.setOnTouchListener(listener);
        previousButton.setOnTouchListener(listener);
        nextButton.setOnTouchListener(listener);
        exitButton.setOnTouchListener(listener);
        noteButton.setOnTouchListener(listener);
        penButton.setOnTouchListener(listener);
        laserButton.setOnTouchListener(listener);
        presenterButton.setOnTouchListener(listener);

        // Long presses on all nine buttons go to onLongClick, which shows a tooltip.
        menuBackButton.setOnLongClickListener(this);
        previousButton.setOnLongClickListener(this);
        nextButton.setOnLongClickListener(this);
        exitButton.setOnLongClickListener(this);
        noteButton.setOnLongClickListener(this);
        penButton.setOnLongClickListener(this);
        laserButton.setOnLongClickListener(this);
        presenterButton.setOnLongClickListener(this);
        laserToolbarButton.setOnLongClickListener(this);

        // Each button runs its show action; those the activity does not build are registered
        // here, as the notepad registers its own.
        ShowActivity activity = (ShowActivity) context;
        // The context must be a ShowActivity; each action is stored under its id so the getAction
        // calls below can find it.
        activity.putAction(R.id.show_action_slideshow_menu_back, new MenuBackAction(activity, R.id.show_action_slideshow_menu_back));
        activity.putAction(R.id.show_action_slideshow_prev, new PrevSlideAction(activity, R.id.show_action_slideshow_prev));
        activity.putAction(R.id.show_action_slideshow_next, new NextSlideAction(activity, R.id.show_action_slideshow_next));
        // The three actions put just above are read back here, so the putAction calls must come
        // first.
        menuBackButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_menu_back));
        previousButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_prev));
        nextButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_next));
        // These ids are not registered here, so the activity must already hold their actions when
        // this view is built.
        exitButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_exit));
        noteButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_note));
        penButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_pen));
        laserButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_razer));
        laserToolbarButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_laser_toolbar));
        presenterButton.setOnClickListener(activity.getAction(R.id.show_action_slideshow_dual));

        // getDimension returns a float, which is truncated to whole pixels here.
        int toolbar_height = (int)context.getResources().getDimension(com.estrong.office.document.editor.global.R.dimen.show_slide_show_toolbar_height);

        // The toolbar fills the width and takes the fixed toolbar height, because a root inflated
        // without a parent keeps none of its declared layout params.
        child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, toolbar_height));
    }

    /**
     * Constructor.
     * 
     * @param context Context.
     */
    public SlideShowControls(Context context)
    {
        // Builds an empty layout: nothing is inflated, and no listener or action is set.
        super(context);
    }

    /**
     * Disable a button.
     * 
     * @param button the ImageButton.
     * @param enable enable/disable button.
     */
    public static final void setButtonEnabled(ImageButton button, boolean enable)
    {
        button.setEnabled(enable);
        // A disabled button is also drawn at half opacity; enabling it restores full opacity.
        button.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Hides the pen button.
     */
    public final void hidePenButton()
    {
        this.penButton.setVisibility(GONE);
    }

    /**
     * Clicks the exit button without a sound effect.
     */
    public final void performExitClick()
    {
        // Sound effects are off only for this one synthetic click and are turned back on
        // afterwards, so later taps still make their sound.
        this.exitButton.setSoundEffectsEnabled(false);
        this.exitButton.performClick();
        this.exitButton.setSoundEffectsEnabled(true);
    }

    @Override
    public boolean onLongClick(View view)
    {
        final int resId;
        // -1 marks a view that is not one of the toolbar buttons.
        int retId = -1;
        if (view == menuBackButton)
        {
            retId = com.estrong.office.document.editor.global.R.string.show_talkback_slide_show_toolbar_close;
        }
        else if (view == previousButton)
        {
            retId = com.estrong.office.document.editor.global.R.string.previous;
        }
        else if (view == nextButton)
        {
            retId = com.estrong.office.document.editor.global.R.string.next;
        }
        else if (view == exitButton)
        {
            retId = com.estrong.office.document.editor.global.R.string.show_talkback_slide_show_exit;
        }
        else if (view == noteButton)
        {
            retId = com.estrong.office.document.editor.global.R.string.show_label_slide_note;
        }
        else if (view == penButton)
        {
            retId = com.estrong.office.document.editor.global.R.string.show_talkback_slide_show_pen;
        }
        else if (view == laserButton)
        {
            retId = com.estrong.office.document.editor.global.R.string.show_talkback_slide_show_laser;
        }
        else if (view == presenterButton)
        {
            retId = com.estrong.office.document.editor.global.R.string.show_talkback_slide_show_presenter;
        }
        else if (view == laserToolbarButton)
        {
            // The laser toolbar button uses the same tooltip text as the laser button.
            retId = com.estrong.office.document.editor.global.R.string.show_talkback_slide_show_laser;
        }

        resId = retId;
        boolean isShow = false;
        // Only a matched button gets a tooltip; returning true then consumes the long press, while
        // any other view returns false.
        if (resId != -1)
        {
            ((ShowActivity)getContext()).showTooltip(getContext().getResources().getString(resId), view, true);
            isShow = true;
        }

        return isShow;
    }

    /**
     * Sets the click listener for Exit button.
     * 
     * @param listener the listener.
     */
    public void setOnExitClickListener(View.OnClickListener listener)
    {
        // Replaces the exit action bound in the constructor; performExitClick then triggers this
        // listener.
        this.exitButton.setOnClickListener(listener);
    }

    /**
     * Sets the click listener for laser toolbar button.
     * 
     * @param listener the listener.
     */
    public void setOnLaserToolbarClickListener(View.OnClickListener listener)
    {
        // Replaces the laser toolbar action bound in the constructor.
        this.laserToolbarButton.setOnClickListener(listener);
    }

    /**
     * Sets the click listener for slideshow_menu_back button.
     * 
     * @param listener the listener.
     */
    public void setOnMenuBackClickListener(View.OnClickListener listener)
    {
        this.menuBackButton.setOnClickListener(listener);
    }

    /**
     * Sets the click listener for next button.
     * 
     * @param listener the listener.
     */
    public void setOnNextClickListener(View.OnClickListener listener)
    {
        // Replaces the NextSlideAction bound in the constructor.
        this.nextButton.setOnClickListener(listener);
    }

    /**
     * Sets the click listener for note button.
     * 
     * @param listener the listener.
     */
    public void setOnNoteClickListener(View.OnClickListener listener)
    {
        this.noteButton.setOnClickListener(listener);
    }

    /**
     * Sets the click listener for pen button.
     * 
     * @param listener the listener.
     */
    public void setOnPenClickListener(View.OnClickListener listener)
    {
        this.penButton.setOnClickListener(listener);
    }

    /**
     * Sets the click listener for present button.
     * 
     * @param listener the listener.
     */
    public void setOnPresenterClickListener(View.OnClickListener listener)
    {
        this.presenterButton.setOnClickListener(listener);
    }

    /**
     * Sets the click listener for previous button.
     * 
     * @param listener the listener.
     */
    public void setOnPreviewClickListener(View.OnClickListener listener)
    {
        // Sets the listener of previousButton, replacing the PrevSlideAction bound in the
        // constructor.
        this.previousButton.setOnClickListener(listener);
    }

    /**
     * Sets the click listener for laser button.
     * 
     * @param listener the listener.
     */
    public void setOnRazerClickListener(View.OnClickListener listener)
    {
        this.laserButton.setOnClickListener(listener);
    }
}
