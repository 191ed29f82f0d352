/*
 * Base for actions that may ask the user through an AlertDialog before changing shapes. An
 * unconfirmed run (runFallback) either applies a selection already present in the extras or builds
 * a dialog from the current items. Confirming in the dialog, or calling applyResult directly,
 * stores the choice in resultData and posts a DialogResultTask, which feeds those extras back into
 * action. The confirmed run (runConfirmed) turns the stored selection into a result with
 * computeResult and hands it to applySelection along with a fresh getItems list. Subclasses supply
 * the items, the result and the edit, and may override the dialog hooks.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public abstract class DialogAction extends ShowAction {

	/**
	 * The last dialog created; showDialog checks it so a second dialog is not opened while this
	 * one is showing.
	 */
	protected AlertDialog dialog;
	/**
	 * Created lazily, reused across applyResult calls, and passed to action by DialogResultTask.
	 */
	ActionExtras resultData;
	private Runnable onFinish = null;

	protected DialogAction(ShowEditorActivity activity, int id)
	{
		super(activity, id);
	}

	protected abstract List getItems();

	private AlertDialog createDialog(Context context, Object selection)
	{
		AlertDialog dialog = newDialog(context, selection);

		Resources res = context.getResources();

		CharSequence title;
		// A missing title resource falls back to the application title instead of failing.
		try
		{
			title = res.getText(getTitleRes());
		}
		catch (Resources.NotFoundException e)
		{
			title = res.getText(R.string.show_title_app);
		}
		dialog.setTitle(title);

		CharSequence message;
		try
		{
			message = res.getText(0);
			dialog.setMessage(message);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}

		DialogInterface.OnClickListener clistener = createClickListener();
		// The OK button exists only when a click listener is supplied. Cancel is always added with
		// a null listener, so it just dismisses the dialog.
		if (clistener != null)
		{
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				context.getString(R.string.ok), clistener);
		}
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
			context.getString(R.string.cancel), (DialogInterface.OnClickListener)null);

		View dialogView = createDialogView(context, selection, dialog);
		if (dialogView != null)
		{
			dialog.setView(dialogView);
		}

		return dialog;
	}

	protected abstract Object computeResult(Object selection);

	protected void showDialog(Context context, Object selection)
	{
		// A new dialog is built only when none is showing, so repeated triggers do not stack
		// dialogs.
		if (dialog == null || !dialog.isShowing())
		{
			dialog = createDialog(context, selection);
			if (dialog != null)
			{
				dialog.show();
			}
		}
	}

	protected abstract boolean applySelection(List<IShape> items, Object selection,
			ActionExtras toolbarAction);

	protected Object getSelectionFromItems(List items)
	{
		return null;
	}

	protected View createDialogView(Context context, Object selection,
			AlertDialog dialog)
	{
		return null;
	}

	protected Object transformResult(Object object)
	{
		return null;
	}

	protected AlertDialog newDialog(Context context, Object selection)
	{
		return new AlertDialog.Builder(context).create();
	}

	protected Object getDialogValue(AlertDialog dialog)
	{
		return null;
	}

	protected DialogInterface.OnClickListener createClickListener()
	{
		return new DialogClickListener(this);
	}

	@Override
	protected boolean runFallback(ActionExtras action)
	{
		Object selection;
		if (action == null)
		{
			selection = null;
		}
		else
		{
			selection = action.get("thinkdroid.action.selected");
		}

		// A selection already in the extras skips the dialog and goes straight to applyResult.
		if (selection != null)
		{
			applyResult(selection);
		}
		else
		{
			selection = getSelectionFromItems(getItems());
			selection = transformResult(selection);
			showDialog((ShowEditorActivity)getShowActivity(), selection);
		}

		// Returns false on both paths; the change happens later, when the posted result task calls
		// action with the stored extras.
		return false;
	}

	@Override
	protected final boolean runConfirmed(ActionExtras action)
	{
		// action is dereferenced here without a null check, unlike in runFallback.
		Object selection = action.get("thinkdroid.action.selected");
		selection = computeResult(selection);

		return applySelection(getItems(), selection, action);
	}

	protected int getTitleRes()
	{
		return R.string.show_title_app;
	}

	protected void onPrepareData(ActionExtras result)
	{

	}

	protected void applyResult(Object result)
	{
		ActionExtras extras = this.resultData;

		if (extras == null)
		{
			extras = new ActionExtras();
			this.resultData = extras;
		}

		// The result code is the positive button whether the value came from the dialog or from a
		// direct call.
		extras.put("thinkdroid.action.result_code",
			Integer.valueOf(DialogInterface.BUTTON_POSITIVE));
		extras.put("thinkdroid.action.selected", result);
		// Runs after both keys are set, so subclasses can add to or override the extras.
		onPrepareData(resultData);

		Runnable onFinish = this.onFinish;
		if (onFinish == null)
		{
			// When no onFinish task is set, a fresh DialogResultTask is used.
			onFinish = new DialogResultTask(this);
		}

		ShowEditorActivity activity = (ShowEditorActivity)getShowActivity();
		// Posting defers action until the handler runs the task, after the current click or call
		// has returned.
		activity.getHandler().post(onFinish);
	}

}
