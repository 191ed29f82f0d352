/*
 * Connects a background export to the UI. onPreExecute and onPostExecute post SaveTask$1 and
 * SaveTask$2 to the activity's handler, while progress updates set the shared dialog's max and
 * position directly. fileName, filePath and sendMail are read later by those runnables.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.thinkdroid.common.concurrent.BackgroundTask;

final class SaveTask extends BackgroundTask
{
  final SaveController controller;
  String filePath;
  String fileName;
  boolean sendMail;

  SaveTask(SaveController controller, String fname, String fpath, boolean sendEmail)
  {
    this.controller = controller;
    this.fileName = fname;
    this.filePath = fpath;
    this.sendMail = sendEmail;
  }


	public final void onPreExecute() {
			this.controller.activity.getHandler().post(new SaveTask$1(this));
	}
  
	public final void onPostExecute(Object object) {
		this.controller.activity.getHandler().post(new SaveTask$2(this, object));
	}
  
	public final void onProgressUpdate(Object[]objects) {
		// Expects two Integers in the order max, current; for example {10, 3} shows 3 of 10.
		Integer[] progress = (Integer[]) objects;
		int max = progress[0];
		int current = progress[1];
		this.controller.progressDialog.setMax(max);
		this.controller.progressDialog.setProgress(current);
	}

  public final void onCancelled()
  {
  }
}
