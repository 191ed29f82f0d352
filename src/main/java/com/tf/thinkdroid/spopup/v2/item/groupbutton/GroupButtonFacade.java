/*
 * The callback receives the whole container, not the particular button that was clicked.
 */
package com.tf.thinkdroid.spopup.v2.item.groupbutton;

/** Takes the clicks of a GroupButtonContainer's buttons as a click on the container. */
public interface GroupButtonFacade {

    void onContainerClick(GroupButtonContainer container);
}
