/*
 * Updates the selection when a row in the timing list panel is picked. The picked row's position
 * indexes actionQueue, which relies on TimingAction keeping rows and queue positions matched. All
 * rows whose effects belong to the same shape are selected, and that shape becomes the selected
 * shape in the editor. With an empty queue nothing happens, and false is returned either way.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.show.editor.filter.slidetiming.AnimationInfo;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Action for update list(Timing panel).
 * 
 */
public final class TimingItemAction extends ShowAction {

	

	public TimingItemAction(ShowEditorActivity editorActivity, int actionId) {
		super(editorActivity, R.id.show_action_format_shape_timing_item);
	}

	@Override
	protected final  boolean runFallback(ActionExtras resultItem) {
		ShowEditorActivity showEditorActivity = (ShowEditorActivity) getShowActivity();
		LinkedList<AnimationInfo> animationQueue = showEditorActivity.actionQueue;

		if (animationQueue.size() > 0) {
			SPopupManager menuManager = showEditorActivity.getPopupMenu();
			ListItemPanel listItemPopup = ((ListItemPanel) (menuManager.getPopup(showEditorActivity.itemIds[7]).findItem(R.id.show_action_format_shape_timing_item)));
			
			int itemPos =listItemPopup.getSelectedIndex();
			// The selected row must lie within the queue. Example: with queue shape ids 5, 7, 5
			// and row 2 picked, rows 0 and 2 are selected and shape 5 is selected.
			AnimationInfo animationData = animationQueue.get(itemPos);
			
			ArrayList<Integer> orderList = new ArrayList<Integer>();
			for (int index = 0; index < animationQueue.size(); index++) {
				if (animationData.getShapeID() == animationQueue.get(index).getShapeID()) {
					orderList.add(index);
				}
			}
			listItemPopup.setSelected(orderList);

			ArrayList<Long> shapeList = new ArrayList<Long>();
			shapeList.add(Long.valueOf(animationData.getShapeID()));
			showEditorActivity.getController().setSelectedShapes(shapeList);
		}
		return false;
	}

}
