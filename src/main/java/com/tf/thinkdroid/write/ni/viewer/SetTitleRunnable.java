/*
 * Applies the title captured at construction to the stored activity through setTitle when this
 * runnable is run.
 */
package com.tf.thinkdroid.write.ni.viewer;

class SetTitleRunnable implements Runnable
{
	
	final AbstractWriteActivity owner;
	final AbstractWriteActivity activity;
	final String title;
	
	SetTitleRunnable(AbstractWriteActivity owner, AbstractWriteActivity activity, String title) {
		super();
		this.owner = owner;
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void run()
	{
		activity.setTitle(title);
	}
	
}
