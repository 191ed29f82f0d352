/*
 * Run through the activity's handler for SearchTimerTask. It shows a long hint toast only while
 * the finder bar exists, then posts a ToastCancelTask, so the toast is cancelled as soon as the
 * handler reaches that task.
 */
package com.fendavio.office.dislikeshow.action;

import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.widget.FinderView;

final class ToastShowTask implements Runnable {

	final SearchTimerTask owner;

	ToastShowTask(SearchTimerTask timerTask)
	{
		owner = timerTask;
	}

	@Override
	public final void run()
	{
		ShowActivity activity = owner.owner.getShowActivity();
		FinderView finderView = activity.getFinderView();

		if (finderView != null)
		{
			Toast findText = Toast.makeText(activity, R.string.msg_search_text,
				Toast.LENGTH_LONG);
			findText.show();
			activity
				.postToHandler(new ToastCancelTask(owner.owner, findText));
		}
	}
}
