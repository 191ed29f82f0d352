/*
 * Fills in the two hooks that NotepadController.attach calls, registerActions and then
 * bindListeners. The first stores eleven notepad actions in the activity under their resource ids,
 * and the second looks four of them up again and sets them as click listeners on the toolbar
 * buttons. Attach assigns the toolbar field before either hook runs. The exit method goes through
 * the exit button's click listener rather than acting directly.
 */
package com.fendavio.office.dislikeshow.notepad;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.notepad.action.DeleteAction;
import com.fendavio.office.dislikeshow.notepad.action.DeleteAllAction;
import com.fendavio.office.dislikeshow.notepad.action.ExitAction;
import com.fendavio.office.dislikeshow.notepad.action.HighlighterAction;
import com.fendavio.office.dislikeshow.notepad.action.LineColorAction;
import com.fendavio.office.dislikeshow.notepad.action.LineSizeAction;
import com.fendavio.office.dislikeshow.notepad.action.LineSizeDecreaseAction;
import com.fendavio.office.dislikeshow.notepad.action.LineSizeIncreaseAction;
import com.fendavio.office.dislikeshow.notepad.action.PenAction;
import com.fendavio.office.dislikeshow.notepad.action.PenMenuAction;
import com.fendavio.office.dislikeshow.notepad.action.SignPenAction;

public final class NotepadToolbarController extends NotepadController
{
    public NotepadToolbarController(ShowActivity activity)
    {
        super(activity);
    }

    /**
     * Looks each action up by the same id it was stored under in registerActions. Only the pen
     * menu, delete, delete-all and exit actions are bound to buttons here.
     */
    @Override
    protected final void bindListeners()
    {
        toolbar.penButton.setOnClickListener(activity.getAction(R.id.notepad_action_pen_menu));
        toolbar.eraserButton.setOnClickListener(activity.getAction(R.id.notepad_action_delete));
        toolbar.eraseAllButton.setOnClickListener(activity.getAction(R.id.notepad_action_delete_all));
        toolbar.exitButton.setOnClickListener(activity.getAction(R.id.notepad_action_exit));
    }

    /**
     * Each action is built with the activity and its own id, and is stored under that same id.
     */
    @Override
    protected final void registerActions()
    {
        activity.putAction(R.id.notepad_action_pen_menu, new PenMenuAction(activity, R.id.notepad_action_pen_menu));
        activity.putAction(R.id.notepad_action_pen, new PenAction(activity, R.id.notepad_action_pen));
        activity.putAction(R.id.notepad_action_signpen, new SignPenAction(activity, R.id.notepad_action_signpen));
        activity.putAction(R.id.notepad_action_highlighter,
                new HighlighterAction(activity, R.id.notepad_action_highlighter));
        activity.putAction(R.id.notepad_action_line_size_decrease,
                new LineSizeDecreaseAction(activity, R.id.notepad_action_line_size_decrease));
        activity.putAction(R.id.notepad_action_line_size,
                new LineSizeAction(activity, R.id.notepad_action_line_size));
        activity.putAction(R.id.notepad_action_line_size_increase,
                new LineSizeIncreaseAction(activity, R.id.notepad_action_line_size_increase));
        activity.putAction(R.id.notepad_action_line_color,
                new LineColorAction(activity, R.id.notepad_action_line_color));
        activity.putAction(R.id.notepad_action_delete, new DeleteAction(activity, R.id.notepad_action_delete));
        activity.putAction(R.id.notepad_action_delete_all,
                new DeleteAllAction(activity, R.id.notepad_action_delete_all));
        activity.putAction(R.id.notepad_action_exit, new ExitAction(activity, R.id.notepad_action_exit));
    }

    @Override
    public final void exit()
    {
        // Requires attach to have run, since toolbar is null until then. performClick runs
        // whatever click listener bindListeners set on the button.
        toolbar.exitButton.performClick();
    }

}
