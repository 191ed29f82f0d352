/*
 * Lets other code reach an activity's WriteEventController through this single getter, whatever
 * the activity's class.
 */
package com.tf.thinkdroid.write.ni.util;

import com.tf.thinkdroid.write.ni.edit.WriteEventController;

/** An activity whose touches and document events go through the editor's event controller. */
public interface IEventControllerContainer {
	WriteEventController getEventController();
}
