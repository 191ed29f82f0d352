/*
 * Background task tied to a print action that reports how printing ended. On cancel or completion,
 * it first sets the action's printJob to null. A cancelled task or a Throwable result shows a
 * short print-failure toast. Any other result, null included, starts the activity's resultIntent
 * for a result with request code 7369332. The pre-execute and progress hooks do nothing.
 */
package com.fendavio.office.dislikeshow.action;

import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.concurrent.BackgroundTask;
import com.tf.thinkdroid.common.util.IntentHelper;

public final class PrintTask extends BackgroundTask {

	private final PrintAction3 printAction;

	public PrintTask(PrintAction3 action3) {
		printAction = action3;
	}

	/**
	 * @see com.tf.thinkdroid.common.concurrent.BackgroundTask#onCancelled()
	 */
	@Override
	public final void onCancelled() {
		printAction.printJob = null;
		// 취소되었다면, 오류만 표시한다.
		Toast.makeText(printAction.getShowActivity(), R.string.show_msg_print_fail, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @see com.tf.thinkdroid.common.concurrent.BackgroundTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public final void onPostExecute(Object result) {
		printAction.printJob = null;
		final ShowActivity activity = printAction.getShowActivity();
		
		// Failures arrive as a Throwable passed in as the result, not as a thrown exception.
		if (result instanceof Throwable == false) {
			IntentHelper.startActivityForResultSafely(activity, activity.resultIntent,
					7369332);
		} else {
			// 오류만 표시
			Toast.makeText(activity, R.string.show_msg_print_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @see com.tf.thinkdroid.common.concurrent.BackgroundTask#onPreExecute()
	 */
	@Override
	public final void onPreExecute() {
	}

	/**
	 * @see com.tf.thinkdroid.common.concurrent.BackgroundTask#onProgressUpdate(java.lang.Object[])
	 */
	@Override
	public final void onProgressUpdate(Object[] values) {
	}
	
}
