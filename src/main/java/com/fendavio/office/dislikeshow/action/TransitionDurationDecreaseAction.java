/*
 * Lowers the slide transition duration shown in the transition popup by half a second, rounds it
 * to three decimals and keeps it at or above 0.01. It writes the result to both the transition
 * menu and the root popup content. It also enables or disables the two step buttons for the new
 * value and has the transition gallery update its apply state.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.widget.SlideTransitionGallery;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;

import java.math.BigDecimal;

/**
 * This Action Decreases the duration of the transition in 0.5 seconds.
 * 
 */
public final class TransitionDurationDecreaseAction extends ShowAction {
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean runFallback(ActionExtras extras) {
		float decreaseToThis;
		final EditorSpopup spopupView = ((ShowEditorActivity)getShowActivity())
				.getSpopupViewManager();
		DepthContent rootItem = spopupView.spopupManager
				.getContent(spopupView.activity.itemIds[17]);

		NumberGalleryItem durationItem = (NumberGalleryItem)spopupView.getTransitionMenu()
				.findItem(R.id.show_action_slide_transition_duration);
		// The current value is read back as text from the duration item, so that item must hold a
		// string that Float.parseFloat accepts.
		float currentValue = Float.parseFloat(durationItem.getValue());

		// decrease by 0.5
		decreaseToThis = currentValue - 0.5F;
		BigDecimal zoomLevelDecimal = new BigDecimal(decreaseToThis);
		// The difference is rounded to three decimal places, half up, before it is clamped and
		// shown.
		decreaseToThis = zoomLevelDecimal.setScale(3, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		// A value of 0.5 drops to 0 and is clamped to 0.01; the decrease button is then disabled,
		// because its enable test needs a value strictly above 0.01.
		if (decreaseToThis < 0.01) {
			decreaseToThis = 0.01F;
		}
		spopupView.getTransitionMenu().setItemEnabled(R.id.show_action_slide_transition_duration_decrease, (decreaseToThis > 0.01));
		spopupView.getTransitionMenu().setItemEnabled(R.id.show_action_slide_transition_duration_increase, (decreaseToThis < 59.50));
		spopupView.getTransitionMenu().setSelectedObject(R.id.show_action_slide_transition_duration, Float.valueOf(decreaseToThis));
		rootItem.setSelectedObject(R.id.show_action_slide_transition_duration, Float.valueOf(decreaseToThis));
		((SlideTransitionGallery)spopupView.getTransitionMenu().findItem(R.id.show_action_slide_transition_type)).updateApplyState();
		// False is returned on every call.
		return false;
	}

	/**
	 * A constructor of a duration decrease Action.
	 * 
	 * @param activity
	 *            The Activity to run this Action.
	 * @param actionID
	 *            The id of this Action
	 */
	public TransitionDurationDecreaseAction(ShowEditorActivity activity,
			int actionID) {
		super(activity, R.id.show_action_slide_transition_duration_decrease);
	}
}
