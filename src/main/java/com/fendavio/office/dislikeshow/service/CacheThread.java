/*
 * Background worker that builds thumbnail caches for presentations queued by TFCacheService. It
 * takes paths one at a time from the service's pendingFiles queue, skips names without a
 * presentation extension and files whose first thumbnail is already cached, then loads the
 * document through a ShowDocLoader and the show reader. From the loaded document it writes the
 * slide count and paper size, and thumbnails of up to three slides, into the file's thumbnail
 * cache directory, then unregisters the document. When the queue is empty it waits on itself until
 * the service notifies it.
 */
package com.fendavio.office.dislikeshow.service;

import com.fendavio.office.dislikeshow.SlideSnapshotManager;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader$1;
import com.fendavio.office.dislikeshow.doc.ShowLoadTask;
import com.tf.base.DebugFlags;
import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.ShowFileType;
import com.tf.show.filter.ShowFilterFactory;
import com.tf.show.filter.ShowReader;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;

import android.util.DisplayMetrics;

final class CacheThread extends Thread {
    /**
     * Owning service, read for its pending queue, resources and context; the service's thread
     * offers paths to that queue and notifies this thread.
     */
    final TFCacheService service;

    CacheThread(TFCacheService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Thread.run only calls a Runnable target, and this thread is built with none, so this
        // call does nothing.
        super.run();
        // The loop never exits; each path is polled once, so a file that fails or is skipped is
        // not retried.
        while (true) {
            final String pendging = (String)service.pendingFiles.poll();
            if (pendging == null) {
                synchronized (this) {
                    try {
                        // Sleeps until onStartCommand calls notify, unless a file was queued since
                        // the poll; an interrupt only restarts the loop.
                        if (service.pendingFiles.isEmpty()) this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }

            File file = new File(pendging);
            String fileName = file.getName().toLowerCase();
            // The match is on the lowercased name, so .PPTX and .pptx both pass; any other file is
            // dropped silently.
            boolean supported = fileName.endsWith(".ppt") || fileName.endsWith(".pptx")
              || fileName.endsWith(".pot") || fileName.endsWith(".potx")
              || fileName.endsWith(".pps") || fileName.endsWith(".ppsx");
            if (!supported) {
                continue;
            }

            try {
                String uri = TFCacheService.toFileUri(pendging);
                AndroidDocumentSession document = new AndroidDocumentSession(service, uri);
                String cachePath = FileUtils.getThumbnailCacheDir(service, android.net.Uri.parse(uri));
                file = new File(cachePath);
                // A missing cache directory is created; an existing one that already holds
                // thumbnail 0 marks the file as rendered, so it is skipped without loading.
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    final File image = new File(cachePath + SlideSnapshotManager.getThumbnailName(0));
                    if (image.exists()) {
                        continue;
                    }
                }
                ShowDocLoader task = new ShowDocLoader(document, pendging,false,false,null,null);
                // The thrown exception lands in the outer catch, which logs it and moves on to the
                // next queued path.
                if (task.source == null) {
                    throw new NullPointerException("DocumentSession is null");
                }
                if (DebugFlags.isDebug()) {
                    DebugFlags.log("OpenTask", "#open ::  " + task.fileName);
                }
                long startTime = System.currentTimeMillis();
                task.document = new ShowDoc();
                // Registering binds the document to its source in DocumentContext; the matching
                // removal comes after the thumbnails are written.
                DocumentContext.register(task.document, task.source);
                RoBinary binary = task.source.getRoBinary();
                try {
                    ShowReader reader = ShowFilterFactory.createReader(binary, task.source);
                    if (DebugFlags.isDebug()) {
                        DebugFlags.log("OpenTask", "#reader ::  " + reader);
                    }
                    ShowLoadTask loadTask = new ShowLoadTask(task);
                    reader.addListener(new ShowDocLoader$1(task, loadTask));
                    // Read errors are printed and swallowed, so a partly read document still gets
                    // its info and thumbnails from whatever slides were read.
                    try {
                        reader.read(binary, task.document);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        task.document.readResult = reader.getReadResult();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DebugFlags.isDebug()) {
                    DebugFlags.log("OpenTask",
                            "#taken time to load completely ::  " + (System.currentTimeMillis() - startTime));
                }

                DocumentContext ctx = DocumentContext.getContext(task.document);
                ctx.setDirty(false);
                ctx.setFilePath(task.fileName);
                // the framework's loader is the last imported document's; the service may run before any
                DocumentLoader loader = DocumentLoader.getInstance() != null ? DocumentLoader.getInstance() : new com.fendavio.office.dislikeshow.ShowDocumentLoader(null);
                ctx.setLoaderKey(loader.createKey(3, task.fileName));
                ctx.setFileType(ShowFileType
                        .detect(task.fileName, task.source, binary));
                ShowDoc doc = task.document;
                ArrayList slides = doc.getSlides();
                int slideCount = slides.size();

                SlideSnapshotManager.writeDocumentInfo(slideCount,
                        task.document.getPageSetup()._paperSize, cachePath);

                Dimension slideSize = task.getPaperSize(1.0F);
                int width = slideSize.width;
                int height = slideSize.height;
                DisplayMetrics displayMetrics = service.getResources().getDisplayMetrics();
                // Index 0 holds the longer screen side and index 1 the shorter, so the thumbnail
                // size does not depend on orientation.
                float[] screenSize = new float[]{
                        displayMetrics.heightPixels > displayMetrics.widthPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels,
                        displayMetrics.heightPixels > displayMetrics.widthPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels
                };
                float min;

                // thumbnails fit the shorter screen side, at most 800 pixels
                int max = (int) Math.min(Math.min(screenSize[0],
                        screenSize[1]), 800);
                // The longer slide side is scaled to max, keeping the aspect ratio: on a 1080 by
                // 1920 screen max is 800, so a 960 by 540 slide gets a factor of about 0.833 and
                // an 800 by 450 thumbnail.
                if (height < width) {
                    min = ((float) max) / ((float) width);
                } else {
                    min = ((float) max) / ((float) height);
                }
                slideSize = new Dimension(Math.round(min * width), Math.round(min * height));

                // Only the first three slides at most get thumbnails; with no slides the loop is
                // skipped, but the document info has already been written.
                int index = Math.min(slideCount, 3);
                for (int i = 0; i < index; i++) {
                    Slide slide = (Slide) slides.get(i);
                    SlideSnapshotManager.saveSlideThumbnail(service, slide,
                            i, cachePath, slideSize.width, slideSize.height);
                }

                // Clearing the session and removing the context takes the document out of
                // DocumentContext, so the registry does not keep it once its thumbnails are done.
                DocumentContext ctx2 = DocumentContext.getContext(doc);
                ctx2.setSession((DocumentSession) null);
                DocumentContext.remove(doc);
            } catch (Throwable e) {
                // Any failure, Errors included, is logged and the loop carries on with the next
                // queued path.
                TFLog.error(TFLog.Category.SHOW, "cound not open file", e);
            }
        }
    }
}
