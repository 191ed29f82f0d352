/*
 * Background task that turns document filter events into ShowDocLoader state. handleProgress maps
 * each event type to a loader state or to a field such as error, document or cachedSlideCount.
 * Cancelling reports STATE_TERMINATED, and finishing clears the loader's loadTask.
 */
package com.fendavio.office.dislikeshow.doc;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.FilterEvent;
import com.tf.thinkdroid.common.concurrent.BackgroundTask;

public final class ShowLoadTask extends BackgroundTask {
	private final ShowDocLoader owner;

	public ShowLoadTask(ShowDocLoader showDocLoader) {
		this.owner = showDocLoader;
	}

	@Override
	public void onCancelled() {
		owner.setState(ShowDocLoader.STATE_TERMINATED, -1);
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		FilterEvent[] state = (FilterEvent[]) values;
		handleProgress(state);
	}

	@Override
	public void onPostExecute(Object value) {
		super.onPostExecute((ShowDoc) value);
		owner.loadTask = null;
	}

	/**
	 * Maps a filter event to the loading state of the owner.
	 */
	public void handleProgress(FilterEvent... events) {
		// Only the first event of the array is used.
		FilterEvent event = events[0];
		switch (event.type) {
			case -1:
				owner.error = event.error;
				owner.setState(ShowDocLoader.STATE_ERROR, -1);
				break;

			case 1:
				owner.document = event.document;
				owner.setState(ShowDocLoader.STATE_PRESENTATION_LOADED, -1);
				break;

			// The total is stored without a state change, and getSlideCount returns it until
			// STATE_LOADED is reached.
			case 2:
				owner.cachedSlideCount = event.total;
				break;

			case 3:
				owner.setState(ShowDocLoader.STATE_MODEL_LOADED, -1);
				break;

			case 4:
				owner.setState(ShowDocLoader.STATE_PAINTER_VALIDATED, -1);
				break;

			case 5:
				// A negative slide index is ignored, so no slide-loaded state is reported for it.
				if (event.slideIndex >= 0) {
					owner.setState(ShowDocLoader.STATE_SLIDE_LOADED, event.slideIndex);
				}
				break;

			case 6:
				owner.setState(ShowDocLoader.STATE_LOADED, -1);
				break;

			// setState passes this on to listeners without replacing the stored state.
			case 9:
				owner.setState(ShowDocLoader.STATE_SLIDE_ID_LOADED, -1);
				break;

			case 10:
				owner.setState(ShowDocLoader.STATE_REQUIRE_PASSWORD, -1);
				break;

			default:
				break;
		}
	}
}
