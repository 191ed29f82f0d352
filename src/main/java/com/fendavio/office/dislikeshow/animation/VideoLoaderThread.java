/*
 * Background loop that turns queued media shapes into playable URIs. It takes shapes from the
 * controller's queue, waits on its own monitor when the queue is empty, and reuses a URI already
 * cached for the shape ID. Otherwise it posts message 1 to show the loading indicator. It then
 * writes the embedded media bytes to a cache file, or builds a URI from the linked external movie
 * object. Results go to the main-looper handler as message 2 with the URI, or as message 3 with an
 * error text.
 */
package com.fendavio.office.dislikeshow.animation;

import android.net.Uri;
import android.os.Message;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalObject;

import java.io.IOException;

final class VideoLoaderThread extends Thread {
    final SlideVideoController owner;

    VideoLoaderThread(SlideVideoController owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        super.run();
        while (true) {
            IShape shape = (IShape) owner.pendingShapes.poll();

            if (shape == null) {
                // Sleeps until enqueueVideo notifies; an interrupt is only logged and the loop
                // polls again.
                synchronized (this) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                ShowDoc doc = owner.activity.getController().getDocumentHolder().owner.document;
                Uri uri = null;
                long shapeId = shape.getShapeID();
                boolean ready = false;
                // A URI cached by an earlier load is reused, which skips message 1 and the file
                // write.
                uri = (Uri) owner.videoUris.get(shapeId);

                if (uri == null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = shape;
                    owner.messageHandler.sendMessage(message);

                    try {
                        ShowMediaShape mediaShape = (ShowMediaShape) shape;
                        String mediaName = mediaShape.getMediaName();
                        Uri.Builder builder = new Uri.Builder();
                        if (mediaName != null) {
                            // Only the final segment of the media name is kept, e.g.
                            // media/clip1.mp4 is written to clip1.mp4 in the cache directory.
                            java.io.File media = new java.io.File(owner.activity.getCacheDir(), new java.io.File(mediaName).getName());
                            // the media's bytes are kept in the document; the player reads a file
                            java.io.FileOutputStream out = new java.io.FileOutputStream(media);
                            try {
                                out.write(doc.getMedia(mediaName).getBytes());
                            } finally {
                                // The stream is closed even when reading the media or writing it
                                // throws.
                                out.close();
                            }
                            String path = media.getPath();
                            // The path is set whole so its slashes are kept.
                            builder.scheme("file").path(path);
                            uri = builder.build();
                        } else {
                            // For external movies, any object other than an ExternalMCIMovieObject
                            // leaves uri null, which leads to message 3 with errorEncrypedFile.
                            ExternalObject object = doc.getExternalObject(Integer.valueOf(mediaShape.getExternalObjectId()));
                            if (!(object instanceof ExternalMCIMovieObject)) {
                                uri = null;
                            } else {
                                ExternalMCIMovieObject movieObject = (ExternalMCIMovieObject) object;
                                String movieUri = movieObject.uri;
                                if (movieObject.isFileUri) {
                                    builder.scheme("file");
                                    builder = builder.path(movieUri);
                                } else if (!movieUri.contains("content://")) {
                                    builder.scheme("content");
                                    builder.authority("media");
                                    builder = builder.encodedPath(movieUri);
                                } else {
                                    builder = builder.path(movieUri);
                                }
                                uri = builder.build();
                            }
                        }
                        // A freshly built source sets ready, so the handler sets it on the player;
                        // a cached URI leaves ready false, and the handler then only refreshes the
                        // play state.
                        ready = true;
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // The exception text goes to the handler, which compares it with the
                        // out-of-space message.
                        String error = e1.getMessage();
                        message = new Message();
                        message.what = 3;
                        message.obj = new VideoMessage(owner, shape, null, true, error);
                        owner.messageHandler.sendMessage(message);
                        ready = true;
                    }
                }

                if (uri != null) {
                    // Caches the URI by shape ID so later taps on the same shape reuse it.
                    owner.videoUris.put(shapeId, uri);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new VideoMessage(owner, shape, uri, ready, null);
                    owner.messageHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = new VideoMessage(owner, shape, null, ready, "errorEncrypedFile");
                    owner.messageHandler.sendMessage(message);
                }
            }
        }
    }
}
