package com.tf.thinkdroid.common.widget.track;

/** A tracker that offers actions on what it tracks (crop frames, menus over a target). */
public abstract class MenuActions extends AbstractTracker {
}
