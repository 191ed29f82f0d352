/*
 * Takes each picture that the picture worker finishes for a slide id and stores it in the
 * manager's slideCache under that id. Any older picture for the id is evicted first. Then, on the
 * activity handler, it fires a type 1 drawable change for the slide. When the slide's document
 * index is 3 or more, it also asks the snapshot manager, if one exists, to recycle snapshots.
 */
package com.fendavio.office.dislikeshow.view;

import com.fendavio.office.dislikeshow.SlideSnapshotManager;
import com.fendavio.office.dislikeshow.common.concurrent.ResultCallback;

final class LoadCallback implements ResultCallback {
    final SlideViewManager manager;

    LoadCallback(SlideViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int n, Object result) {
        final int n2 = n;
        final SlidePicture picture = (SlidePicture) result;
        // Evicting before the put recycles the old picture and the bitmap drawn from it, so
        // neither stays behind once the new picture takes the same key.
        if (this.manager.slideCache.getPicture(n) != null) {
            this.manager.evictSlide(n, true);
        }
        // The index is resolved here, on the callback's thread, so the posted task uses the
        // slide's position at the moment the result arrived.
        final int n3 = this.manager.activity.getController().getDocumentHolder().owner.indexOfSlide(n);
        this.manager.slideCache.pictures.put(n2, picture);
        this.manager.activity.postToHandler(new Runnable() {
            @Override
            public final void run() {
                try {
                    manager.notifyDrawableChanged(1, n2);
                    // For example, a slide at index 5 triggers snapshot recycling, while slides at
                    // indexes 0 to 2 do not.
                    if (n3 >= 3) {
                        SlideSnapshotManager slideSnapshotManager = SlideSnapshotManager.getInstance();
                        if (slideSnapshotManager != null) {
                            slideSnapshotManager.recycleSnapshots();
                        }
                    }
                }
                catch (Throwable throwable) {
                    // Failures in listeners are printed here instead of leaving the posted task.
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
