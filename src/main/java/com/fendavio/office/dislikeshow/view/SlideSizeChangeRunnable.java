/*
 * Carries out one size change posted by SlideSizeChangeListener. It cancels an active zoom except
 * on the first change, lays out the text editor again after a large change during editing, and
 * then refreshes the thumbnail bar (if present) and the preview view.
 */
package com.fendavio.office.dislikeshow.view;

import com.fendavio.office.dislikeshow.text.EditableRootView;

final class SlideSizeChangeRunnable implements Runnable {
	
	final SlideSizeChangeListener owner;
	final int first;
	final int second;
	
	/**
	 * The listener passes newWidth as first and oldWidth as second; only their absolute difference
	 * is used.
	 */
	SlideSizeChangeRunnable(SlideSizeChangeListener listener, int first, int second){
		owner = listener;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final void run() {
		boolean isEditing = owner.activity.getStateManager().isEditing();
		boolean isCommentViewTextSetted = owner.commentTextSet;
		
		// Zoom is cancelled only after the comment text has been set once.
		if(owner.activity.getZoomController().isActive() && isCommentViewTextSetted){
			owner.activity.getZoomController().cancel();
		}

		// only re-layout the text editor when the size changed noticeably
		if (isEditing && Math.abs(first - second) > 150) {
			EditableRootView root = (EditableRootView) owner.activity.getStateManager().getSelectableRootView();
			root.updateLayoutMargins();
			root.refreshSelection();
		}

		if (!isCommentViewTextSetted) {
			owner.commentTextSet = true;
		}

		if (owner.activity.getThumbnailBar() != null) {
			owner.activity.getThumbnailBar().refresh();
		}

		owner.activity.getPreviewView().requestLayout();
		owner.activity.getPreviewView().invalidate();
	}
}
