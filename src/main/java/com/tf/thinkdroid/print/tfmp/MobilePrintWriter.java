/*
 * Writes the pages as PNGs into the cache's mobileprint folder, marked TYPE_PRINT. In flush it
 * connects to the print service, starts one job with the options and title, adds each image by
 * absolute path in page order, and finishes the job. Failures are only logged, and the client is
 * disconnected in every case.
 */
package com.tf.thinkdroid.print.tfmp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.softwareimaging.print.service.PrintJob;
import com.tf.thinkdroid.print.PrintCanvasUtil;
import com.tf.thinkdroid.print.PrintServiceClient;
import com.tf.thinkdroid.print.png.PngImageWriter;

import java.io.File;

/**
 * Prints through the mobile print service: each page becomes an image, and at the end the images
 * go to the service as one job with the print options.
 */
public class MobilePrintWriter extends PngImageWriter {
    /**
     * flush copies this into the static PrintServiceClient.action before connect reads it.
     */
    static final String ACTION_PRINT = "com.softwareimaging.print.service.domp.apc.PAGEPRINT";

    private final Activity activity;
    /**
     * Appears only in the log message.
     */
    private final Object printSource;
    private final Bundle options;

    public MobilePrintWriter(String title, Activity activity, Object printSource, Bundle options) {
        super(title, new File(activity.getCacheDir(), "mobileprint").getPath());
        this.activity = activity;
        this.printSource = printSource;
        this.options = options;
    }

    @Override
    public byte getPageType() {
        return PrintCanvasUtil.TYPE_PRINT;
    }

    /** Hands the page images to the print service; without a service they stay where they are. */
    @Override
    public void flush() {
        PrintServiceClient client = new PrintServiceClient(activity);
        // Because action is static and shared, it is set again on every flush, right before
        // connect.
        PrintServiceClient.action = ACTION_PRINT;
        try {
            // Waits up to five seconds; if no service answers, IllegalStateException is thrown and
            // caught below.
            PrintJob job = client.connect(5000L).createPrintJob(options, title);
            job.start();
            for (File page : imageFiles) {
                job.addPage(page.getAbsolutePath(), 0);
            }
            job.finish();
        } catch (InterruptedException | RuntimeException e) {
            // On any failure the page images stay in the cache folder.
            Log.w("MobilePrintWriter", "print " + title + " from " + printSource, e);
        } finally {
            // Runs even if connect failed; it unbinds only while bound.
            client.disconnect();
        }
    }
}
