/*
 * Base of the background tasks that export pages as images; being a TFAsyncTask gives
 * PageImageMaker an isCancelled flag to check between pages.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.thinkdroid.common.concurrent.TFAsyncTask;

/**
 * The page image exports of a WriteViewerShareHandler (each subclass keeps the handler); their
 * PageImageMaker stops when the task is cancelled.
 */
abstract class ImageExporter extends TFAsyncTask {

    ImageExporter(WriteViewerShareHandler handler) {
    }
}
