/*
 * Raises the slide transition duration in the transition popup by half a second, capped at 59.5,
 * and writes the result to the transition menu and the root popup content. The step buttons are
 * enabled or disabled for the new value, and the transition gallery updates its apply state.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.widget.SlideTransitionGallery;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;

/**
 * This Action lengthens the duration of the transition in 0.50 seconds.
 * 
 */
public final class TransitionDurationIncreaseAction extends ShowAction {
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean runFallback(ActionExtras extras) {
		final EditorSpopup spopupView = ((ShowEditorActivity)getShowActivity())
				.getSpopupViewManager();
		DepthContent rootItem = spopupView.spopupManager
				.getContent(spopupView.activity.itemIds[17]) ;

		NumberGalleryItem durationItem = (NumberGalleryItem)spopupView.getTransitionMenu()
				.findItem(R.id.show_action_slide_transition_duration);
		float currentValue = Float.parseFloat(durationItem.getValue());
		
		// lengthen by 0.5
		if (Math.abs(currentValue - 0.01) < 0.0000001) {
			currentValue = 0.5F;
		} else {
			currentValue += 0.5F;
			// Example: 59.3 becomes 59.8, which is capped to 59.5; the increase button is then
			// disabled, because its enable test needs a value strictly below 59.5.
			if (currentValue > 59.50) {
				currentValue = 59.5F;
			}
		}
		spopupView.getTransitionMenu().setItemEnabled(R.id.show_action_slide_transition_duration_decrease, (currentValue > 0.01));
		spopupView.getTransitionMenu().setItemEnabled(R.id.show_action_slide_transition_duration_increase, (currentValue < 59.50));
		spopupView.getTransitionMenu().setSelectedObject(R.id.show_action_slide_transition_duration, Float.valueOf(currentValue));
		rootItem.setSelectedObject(R.id.show_action_slide_transition_duration, Float.valueOf(currentValue));
		((SlideTransitionGallery)spopupView.getTransitionMenu().findItem(R.id.show_action_slide_transition_type)).updateApplyState();
		// False is returned on every call, just as in the decrease action.
		return false;
	}

	/**
	 * A constructor of Duration increase Action.
	 * 
	 * @param activity
	 *            The Activity to start this Action.
	 * @param actionID
	 *            The id of this Action
	 */
	public TransitionDurationIncreaseAction(ShowEditorActivity activity,
			int actionID) {
		super(activity, R.id.show_action_slide_transition_duration_increase);
	}
}
