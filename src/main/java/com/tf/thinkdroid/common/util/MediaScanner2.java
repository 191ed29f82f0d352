/*
 * Scans a list of file URIs with the platform media scanner, one at a time, and reports when the
 * list is used up. startScan copies the list into a queue and opens the connection.
 * onMediaScannerConnected starts the first scan, and each onScanCompleted callback polls and
 * starts the next, so only one scan runs at once. When a completion finds the queue empty, the
 * connection is closed and the listener's onComplete fires. An empty list fires onComplete
 * straight from the connect callback, without scanning anything.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.tf.base.DebugFlags;

import java.util.ArrayList;
import java.util.LinkedList;

public final class MediaScanner2 implements MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Queue of URIs still to scan; startScan replaces it and each callback removes one from the
     * front.
     */
    private LinkedList<Uri> pendingUris;
    private MediaScannerConnection connection;
    private Context context;
    private ScanCompleteListener listener;

    public MediaScanner2(Context context, ScanCompleteListener listener) {
        this.context = context;
        this.listener = listener;
        
        // The application context is passed to the connection rather than the given context; this
        // object is the connection's client for both callbacks.
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    private void scanFile(Uri uri) {
        // Does nothing unless the connection is up. Only the file path is handed over, with a null
        // MIME type, so the scanner works the type out itself.
        if (connection != null && connection.isConnected()) {
            connection.scanFile(uri.getPath(), null);
            
            boolean isDebug = DebugFlags.isDebugMode();
            if (isDebug) {
                Log.d("MediaScanner", "[scanFile] " + uri.getPath());
            }
        }
    }
    
    public final void startScan(ArrayList<Uri> uris) {
        // The queue is a copy, so polling it never changes the caller's list.
        pendingUris = new LinkedList<Uri>(uris);
        connection.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        // Starts only the first scan; the rest are chained from onScanCompleted.
        if (pendingUris != null && pendingUris.size() > 0) {
            Uri uri = pendingUris.poll();
            scanFile(uri);
        } else {
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Each finished scan pulls the next URI, so the scans run in list order, one after
        // another.
        if (pendingUris != null && pendingUris.size() > 0) {
            Uri scanUri = pendingUris.poll();
            scanFile(scanUri);
        } else {
            // The connection is closed only here, after the last scan has reported.
            connection.disconnect();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }
    
}
