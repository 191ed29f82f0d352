package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.widget.SlideTransitionGallery;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.DepthContent;

import java.util.List;

/**
 * This Action sets the duration of the transition from an entered value.
 * 
 * @see TransitionDurationDecreaseAction
 * @see TransitionDurationIncreaseAction
 * 
 */
public final class TransitionDurationInputAction extends DialogAction {
	@Override
	protected final List getItems() {
		// There is no list to choose from; the value comes from the entered text.
		return null;

	}

	@Override
	protected final Object computeResult(Object input) {
		// the popup's page of durations hands a Float
		return input instanceof Float ? input : parseFloatOrNull((String)input);

	}

	/**
	 * Returns the input value, when the input text is a number format.
	 */
	private static Float parseFloatOrNull(String inputText) {
		// Returns null for null or non-numeric text instead of throwing.
		Float ret = null;
		if (inputText != null) {
			try {
				ret = Float.parseFloat(inputText);

			} catch (NumberFormatException exception) {
			}
		}
		return ret;

	}

	@Override
	protected final boolean applySelection(List items, Object selectedRevision,
			ActionExtras extras) {
		final EditorSpopup spopupView = ((ShowEditorActivity)getShowActivity())
				.getSpopupViewManager();
		// Throws if the result is null, which happens when the entered text is not a number.
		float selected = ((Float)selectedRevision).floatValue();
		DepthContent menu = spopupView.spopupManager
				.getContent(spopupView.activity.itemIds[17]);

		// Uses the same bounds as the step actions: decrease is enabled above 0.01, and increase
		// is enabled below 59.5. The entered value itself is not clamped.
		spopupView.getTransitionMenu().setItemEnabled(R.id.show_action_slide_transition_duration_decrease, (selected > 0.01));
		spopupView.getTransitionMenu().setItemEnabled(R.id.show_action_slide_transition_duration_increase, (selected < 59.50));
		spopupView.getTransitionMenu().setSelectedObject(R.id.show_action_slide_transition_duration, Float.valueOf(selected));
		menu.setSelectedObject(R.id.show_action_slide_transition_duration, Float.valueOf(selected));
		((SlideTransitionGallery)spopupView.getTransitionMenu()
				.findItem(R.id.show_action_slide_transition_type))
				.updateApplyState();
		// Returning false leaves the popup open.
		return false;
	}

	/**
	 * A constructor of a duration input action.
	 * 
	 * @param activity
	 *            The activity to run this action.
	 * @param actionID
	 *            The id of this action.
	 */
	public TransitionDurationInputAction(ShowEditorActivity activity,
			int actionID) {
		super(activity, R.id.show_action_slide_transition_duration);
	}
}
