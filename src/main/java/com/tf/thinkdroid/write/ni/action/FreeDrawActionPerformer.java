/*
 * Routes the free-draw popup's buttons to pen-type, line-colour and line-thickness actions, all
 * built around the owning InsertShapeWithFreeDrawingAction. The owner installs one instance as the
 * activity's performer when the pen popup opens, and the activity then calls one of the perform
 * methods. Apart from the table-input path, each path runs the mapped action and then asks the
 * owner's scribble pad handler to insert the strokes drawn so far into the Write document,
 * switching the view back to content draw mode 1.
 */
package com.tf.thinkdroid.write.ni.action;

import android.app.Activity;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.freedraw.LineColorAction;
import com.tf.thinkdroid.common.freedraw.LineThicknessAction;
import com.tf.thinkdroid.common.freedraw.PenTypeAction;
import com.tf.thinkdroid.spopup.SPopupActionPerformer;
import com.tf.thinkdroid.write.ni.view.WriteScribblePadHandler;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.Hashtable;

class FreeDrawActionPerformer extends SPopupActionPerformer {
	/**
	 * Supplies the scribble pad handler read after each action; it is also the controller passed
	 * to every mapped action.
	 */
	final InsertShapeWithFreeDrawingAction owner;
	/**
	 * Keyed by popup id; the int ids are autoboxed to Integer on both put and get, so lookups by
	 * actionId match.
	 */
	private Hashtable actionMap = new Hashtable();
	
	public FreeDrawActionPerformer(
			InsertShapeWithFreeDrawingAction owner, ActionFrameWorkActivity activity) {
		this.owner = owner;
		// The three pen kinds share PenTypeAction and the three thickness ids share
		// LineThicknessAction; each instance is given its own id to tell them apart.
		actionMap.put(R.id.sp_act_freedraw_pen, new PenTypeAction(owner, activity, R.id.sp_act_freedraw_pen));
		actionMap.put(R.id.sp_act_freedraw_signpen, new PenTypeAction(owner, activity, R.id.sp_act_freedraw_signpen));
		actionMap.put(R.id.sp_act_freedraw_highlighter, new PenTypeAction(owner, activity, R.id.sp_act_freedraw_highlighter));
		actionMap.put(R.id.sp_act_freedraw_line_color, new LineColorAction(owner, activity, R.id.sp_act_freedraw_line_color));
		actionMap.put(R.id.sp_act_freedraw_line_thickness_decrease, new LineThicknessAction(owner, activity, R.id.sp_act_freedraw_line_thickness_decrease));
		actionMap.put(R.id.sp_act_freedraw_line_thickness, new LineThicknessAction(owner, activity, R.id.sp_act_freedraw_line_thickness));
		actionMap.put(R.id.sp_act_freedraw_line_thickness_increase, new LineThicknessAction(owner, activity, R.id.sp_act_freedraw_line_thickness_increase));
	}
	
	@Override
	public void performAction(Activity activity, int actionId) {
		// An unknown id is skipped here, but unlike the extras variants the shape insertion below
		// still runs.
		Action action = (Action) actionMap.get(actionId);
		if(action != null) {
			action.onClick(null);
		}
		
		WriteScribblePadHandler scribblePadHandler = owner.getScribblePadHandler();
		// Pending strokes are committed only when the handler exists and the activity is a Write
		// activity.
		if (scribblePadHandler != null && activity instanceof AbstractWriteActivity) {
			scribblePadHandler.insertShape((AbstractWriteActivity) activity);
			WriteView writeView = ((AbstractWriteActivity) activity).getWriteView();
			if(writeView != null) {
				writeView.setContentDrawMode(1);
			}
		}
		
	}

	@Override
	public void performActionWithExtras(Activity activity, int actionId,
			Intent data) {
		Action action = (Action) actionMap.get(actionId);
		if(action != null) {
			// set default args.
			ActionExtras extras = new ActionExtras();
			// The result code is always RESULT_OK, so the action treats the data as a confirmed
			// result.
			Action.setExtraIntent(extras, data);
			Action.setExtraResultCode(extras, Activity.RESULT_OK);
			action.action(extras);
			
			WriteScribblePadHandler scribblePadHandler = owner.getScribblePadHandler();
			if (scribblePadHandler != null && activity instanceof AbstractWriteActivity) {
				scribblePadHandler.insertShape((AbstractWriteActivity) activity);
				WriteView writeView = ((AbstractWriteActivity) activity).getWriteView();
				if(writeView != null) {
					writeView.setContentDrawMode(1);
				}
			}
		}
	}

	@Override
	public void performActionWithExtras(Activity activity, Object selected,
			int actionId) {
		Action action = (Action) actionMap.get(actionId);
		if(action != null) {
			// set default args.
			ActionExtras extras = new ActionExtras(1);
			// The popup's selected value is the only extra passed.
			Action.setExtraSelected(extras, selected);
			action.action(extras);
			
			WriteScribblePadHandler scribblePadHandler = owner.getScribblePadHandler();
			if (scribblePadHandler != null && activity instanceof AbstractWriteActivity) {
				scribblePadHandler.insertShape((AbstractWriteActivity) activity);
				WriteView writeView = ((AbstractWriteActivity) activity).getWriteView();
				if(writeView != null) {
					writeView.setContentDrawMode(1);
				}
			}
		}
	}

	@Override
	public void performTableInputAction(Activity activity, int actionId,
			int[] selecteds) {
		// Table input sets no shape insertion or draw mode afterwards; an unknown id does nothing.
		Action action = (Action) actionMap.get(actionId);
		if (action != null) {
			ActionExtras extras = new ActionExtras(1);
			Intent data = new Intent();
			data.putExtra("values", selecteds);
			// The selected cells travel in an Intent under "values", and the extras ask for the
			// popup to close.
			extras.put("thinkdroid.action.closepopup", Boolean.valueOf(true));
			Action.setExtraIntent(extras, data);
			Action.setExtraResultCode(extras, Activity.RESULT_OK);
			action.action(extras);
		}
	}

}
