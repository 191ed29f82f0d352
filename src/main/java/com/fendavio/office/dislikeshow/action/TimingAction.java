/*
 * Adds the effect chosen in an entrance or exit panel to every shape in the drawing source. For
 * each shape it appends a label row to the timing list panel and an AnimationInfo to the editor's
 * actionQueue. Rows and queue entries share positions, so row n stands for queue entry n.
 * Subclasses set presetIndex before calling runFallback. A remove listener on each row deletes the
 * queue entry at the removed row's position and reselects the rows of the first shape.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.editor.filter.slidetiming.AnimationInfo;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoNodeType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSpeed;
import com.tf.show.editor.filter.slidetiming.type.Emphasis;
import com.tf.show.editor.filter.slidetiming.type.Entrance;
import com.tf.show.editor.filter.slidetiming.type.Exit;
import com.tf.show.editor.filter.slidetiming.type.MediaCall;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.RemoveListener;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Action for set 'Timing'.
 * 
 */
public class TimingAction extends ShowAction {
    /**
     * Index into itemIds of the popup holding the effect list; it is -1 until a subclass sets it,
     * and runFallback needs a valid index.
     */
    protected int presetIndex;
    /**
     * Kept as a field so the remove listeners, which run later, use the panel found by the most
     * recent run.
     */
    ListItemPanel timingPicker = null;

	public TimingAction(ShowEditorActivity editorActivity, int actionId) {
		super(editorActivity, actionId);
		presetIndex = -1;
	}

	@Override
	protected boolean runFallback(ActionExtras resultItem) {
		ShowEditorActivity showEditorActivity = (ShowEditorActivity) getShowActivity();
		SPopupManager menuManager = showEditorActivity.getPopupMenu();
		LinkedList<AnimationInfo> animationQueue = showEditorActivity.actionQueue;
		ShapeList shapeList = showEditorActivity.getDrawingSource();

		// For set Entrance or Exit effect
		int timingItemID = showEditorActivity.itemIds[presetIndex];
		ListItemPanel listItemPopup = (ListItemPanel) menuManager.getContent(timingItemID).findItem(getActionID());
		timingPicker = (ListItemPanel) menuManager.getPopup(showEditorActivity.itemIds[7])
				.findItem(R.id.show_action_format_shape_timing_item);
		

		// effectPos indexes both the label array and the effect-name array for the same action, so
		// each pair must list effects in the same order.
		int effectPos = listItemPopup.getSelectedIndex();
		String timingText = "";
		if (getActionID() == R.id.show_action_format_shape_timing_entrance) {
			timingText = AnimationPanelAction.entranceLabels[effectPos];
		} else if (getActionID() == R.id.show_action_format_shape_timing_exit) {
			timingText = AnimationPanelAction.exitLabels[effectPos];
		}

			// Captured before anything is added, so shape index i gets row order + i, the queue
			// slot it is appended to. Example: with 3 queued effects and 2 shapes, rows 3 and 4
			// are selected.
			int order = animationQueue.size();

			for (int index = 0; index < shapeList.size(); index++) {
				timingPicker.addItem(timingText, true, new RemoveListener() {
				@Override
				public final void onRemove(int index) {
					
					//Remove animation
					LinkedList<AnimationInfo> animationQueue = ((ShowEditorActivity) getShowActivity()).actionQueue;
					// Positions outside the queue are ignored. After a removal, the rows selected
					// are the queue positions whose shape id matches the first shape in the
					// drawing source, if there is one.
					if (index <= animationQueue.size() - 1 && index >= 0) {
					    animationQueue.remove(index);
						
						ShapeList shapeList = getShowActivity().getDrawingSource();
						IShape shape = null;
						if (shapeList != null && shapeList.size() > 0) {
						    shape = shapeList.get(0);
						}

						ArrayList<Integer> orderList = new ArrayList<Integer>();
						for (int i = 0; i < animationQueue.size(); i++) {
							if (shape != null && shape.getShapeID() == animationQueue.get(i).getShapeID()) {
								orderList.add(i);
							}
						}
						if (timingPicker != null) {
							timingPicker.setSelected(orderList);
						}
					}
				}
			});
			timingPicker.setSelectedIndex(order + index);
			
			IShape shape = shapeList.get(index);
			AnimationInfo animationData = null;
			
			if (getActionID() == R.id.show_action_format_shape_timing_entrance) {
				Entrance entrance = Entrance.fromName(AnimationPanelAction.entranceEffectNames[effectPos]);
				animationData = new AnimationInfo(AnimationEffectType.Entrance, entrance.name);
				animationData.setPresetID(Entrance.getPresetID(entrance));
			} else if (getActionID() == R.id.show_action_format_shape_timing_exit) {
				Exit exit = Exit.fromName(AnimationPanelAction.exitEffectNames[effectPos]);
				animationData = new AnimationInfo(AnimationEffectType.Exit, exit.name);
				animationData.setPresetID(Exit.getPresetID(exit));
			}

			if (animationData != null) {
				if (animationData.getEffectType() == AnimationEffectType.Emphasis) {
					if (animationData.getPresetID() == Emphasis.Change_Font.presetID || animationData.getPresetID() == Emphasis.Change_Font_Style.presetID)
						animationData.setSpeed(AnimationInfoSpeed.UntilEndOfSlide);
					else
						animationData.setSpeed(AnimationInfoSpeed.Fast);
				} else
					animationData.setSpeed(AnimationInfoSpeed.Fast);
				
				/*Set Color of Color_Typewriter*/
				if ( (animationData.getEffectType() == AnimationEffectType.Entrance && animationData.getPresetID() == Entrance.Color_Typewriter.presetID) 
						|| (animationData.getEffectType() == AnimationEffectType.Exit && animationData.getPresetID() == Exit.Color_Typewriter.presetID) ) {
					animationData.setColor(showEditorActivity.getCurrentSlide().getTypewriterColor());
				}
				
				animationData.setShapeID(shape.getShapeID());
				// One more than the shapeOrder of the last queued effect on the same shape, or 0
				// if none. Example: entries for this shape with orders 0 and 1 give 2.
				Long shapeOrder = Long.valueOf(0L);
				for (AnimationInfo data1 : animationQueue) {
					if (data1.getShapeID() == shape.getShapeID()) {
						shapeOrder = Long.valueOf(data1.getShapeOrder() + 1L);
					}
				}
				animationData.setShapeOrder(shapeOrder);
				// Only the first shape of the batch keeps the default node type; the rest are
				// marked WithPrevious.
				if (index > 0) {
					animationData.setNodeType(AnimationInfoNodeType.WithPrevious);
				}
				if (animationData.getEffectType() == AnimationEffectType.MediaCall) {
					animationData.setShape(shape);
					// a Play media effect starts after the previous effect
					if (animationData.getPresetID() == MediaCall.Play.presetID) { 
						animationData.setNodeType(AnimationInfoNodeType.AfterPrevious);
					}
				}
				// Appending at the end keeps queue positions matched to the rows added above.
				animationQueue.add(animationData);
			}
		}

		// The popup is hidden only when the one on screen is this effect panel.
		if (menuManager.getShownSPopupId() == timingItemID) {
			menuManager.hide();
		}
		
		return false;
	}
}
