/*
 * Runs one document operation on a background thread against a CoreConverter and reports a status
 * code to a ResultCallback: 0 for success, -2 for cancelled or no converter, and other negatives
 * for failures. TaskQueue.submit starts each task with one TaskParams. doInBackground hands it to
 * runOperation, which records it, picks the work by operation code 0 to 5 (open, extract page, new
 * document, insert image, save, close) and returns the same TaskParams. onPostExecute then removes
 * the task from the queue's list, and the cancellation hooks report -2 through the matching
 * callback method.
 */
package com.samsung.android.sdk.office.support;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.samsung.android.sdk.office.aidl.SofficeHyperlinkInterface;
import com.samsung.android.sdk.office.aidl.ResultCallback;
import com.tf.thinkdroid.common.service.CoreConverter;
import com.tf.thinkdroid.common.service.FileUtil;
import com.tf.thinkdroid.common.service.OfficeBaseService;
import com.tf.thinkdroid.common.service.PageExtract;
import com.tf.thinkdroid.common.service.ServiceImageUtil;

import java.io.File;
import java.util.ArrayList;

public final class DocumentTask extends AsyncTask {
    /**
     * Set only by runOperation when background work begins; the cancellation hooks read it to
     * decide whether to report and for which operation.
     */
    private TaskParams params = null;

    /**
     * Every operation's cancellation is reported as -2, the same code runOperation sends when it
     * finds the task cancelled.
     */
    @Override
    @SuppressLint({"NewApi"})
    protected final void onCancelled(Object result) {
        // Receives the value returned by doInBackground; runOperation already reports for the task
        // it ran, so this reports cancellation only when runOperation did not run.
        TaskParams taskParams = (TaskParams) result;
        if (taskParams != null && this.params == null) {
            ResultCallback callback = taskParams.callback;
            int operation = taskParams.operation;
            if (callback != null) {
                try {
                    switch (operation) {
                        case 0:
                            callback.onDocumentOpened(-2);
                            break;
                        case 1:
                            callback.onPageExtracted(-2, this.params.pageNumber, null, null, null, -1, -1);
                            break;
                        case 2:
                            callback.onNewDocument(-2);
                            break;
                        case 3:
                            callback.onImageInserted(-2, this.params.pageNumber);
                            break;
                        case 4:
                            callback.onDocumentSaved(-2);
                            break;
                        case 5:
                            callback.onDocumentClosed(-2);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the TaskParams returned by runOperation; removing this task from the queue's list
     * balances the add made in TaskQueue.submit.
     */
    @Override
    protected final void onPostExecute(Object result) {
        ((TaskParams) result).queue.tasks.remove(this);
    }

    /**
     * Only Params[0] is read, and TaskQueue.submit passes a one-element array. Each report sends
     * the status code first and, for page operations, the requested page number.
     */
    private TaskParams runOperation(TaskParams[] Params) {
        this.params = Params[0];
        CoreConverter converter = Params[0].converter;
        ResultCallback callback = Params[0].callback;
        int operation = Params[0].operation;
        // A task already cancelled, or given no converter, does no work and reports -2 through the
        // callback matching its operation.
        if (isCancelled() || converter == null) {
            if (callback != null) {
                try {
                    switch (operation) {
                        case 0:
                            callback.onDocumentOpened(-2);
                            break;
                        case 1:
                            callback.onPageExtracted(-2, this.params.pageNumber, null, null, null, -1, -1);
                            break;
                        case 2:
                            callback.onNewDocument(-2);
                            break;
                        case 3:
                            callback.onImageInserted(-2, this.params.pageNumber);
                            break;
                        case 4:
                            callback.onDocumentSaved(-2);
                            break;
                        case 5:
                            callback.onDocumentClosed(-2);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Stays null unless a page extraction prepares a location for an image file.
                String preparedPath = null;
                switch (operation) {
                    case 0:
                        int openResult = converter.openDocument(this.params.filePath, this.params.flags, this.params.width, this.params.height, this.params.password, this.params.cacheKey);
                        // Any non-negative converter result collapses to 0, so callers see only 0
                        // for success.
                        if (openResult >= 0) {
                            openResult = 0;
                        } else if (openResult == -12) {
                            // -12 only when a password was supplied, -11 when none was given
                            if (this.params.password == null || this.params.password.isEmpty()) {
                                openResult = -11;
                            } else {
                                openResult = -12;
                            }
                        } else if (new File(this.params.filePath).exists()) {
                            openResult = -18;
                        } else {
                            openResult = -10;
                        }
                        if (callback != null) {
                            callback.onDocumentOpened(openResult);
                            break;
                        }
                        break;
                    case 1:
                        int extractPageNumber = this.params.pageNumber;
                        // An image file is prepared only for a writable path; otherwise
                        // preparedPath stays null and the page comes back only as a bitmap.
                        if (FileUtil.isWritablePath(this.params.filePath)) {
                            preparedPath = ServiceImageUtil.prepare(this.params.filePath);
                        }
                        PageExtract pageExtract = converter.getPageExtract(extractPageNumber, this.params.width, this.params.height, preparedPath, this.params.backgroundColor, this.params.extractOption);
                        if (pageExtract != null) {
                            // bmp is the extracted bitmap fitted to the requested size and
                            // background colour, and is what the callback gets when no image file
                            // is written.
                            Bitmap bmp = OfficeBaseService.getBitmapWithColor(pageExtract.bitmap, this.params.width, this.params.height, this.params.backgroundColor);
                            String imgUri = null;
                            if (preparedPath != null) {
                                try {
                                    Bitmap clearBmp = pageExtract.bitmap;
                                    boolean hasCacheKey = this.params.cacheKey != 0;
                                    // When the file is written, the callback gets its URI and a
                                    // null bitmap; hasCacheKey is true for any non-zero cacheKey.
                                    String imgUri2 = ServiceImageUtil.generateBitmapToImgFileWithException(clearBmp, this.params.filePath, this.params.pageNumber, this.params.format, hasCacheKey, this.params.scale);
                                    bmp = null;
                                    imgUri = imgUri2;
                                } catch (IllegalStateException e2) {
                                    // An IllegalStateException while writing reports -41 and any
                                    // other exception reports -42. The break leaves the switch, so
                                    // no success report follows.
                                    e2.printStackTrace();
                                    if (null == null) {
                                        callback.onPageExtracted(-41, this.params.pageNumber, null, null, null, -1, -1);
                                        break;
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                    if (null == null) {
                                        callback.onPageExtracted(-42, this.params.pageNumber, null, null, null, -1, -1);
                                        break;
                                    }
                                }
                            }
                            if (callback != null) {
                                SofficeHyperlinkInterface[] hyperlinks = (SofficeHyperlinkInterface[]) pageExtract.hyperlinks;
                                // A null or empty hyperlink array is reported as a null list;
                                // otherwise the links are copied in order into an ArrayList. Both
                                // paths look up the sheet number and sheet page for the same page.
                                if (hyperlinks == null || hyperlinks.length <= 0) {
                                    callback.onPageExtracted(0, this.params.pageNumber, bmp, imgUri, null, converter.getSheetNumOfPage(extractPageNumber), converter.getSheetPageOfPage(extractPageNumber));
                                    break;
                                } else {
                                    ArrayList<SofficeHyperlinkInterface> result = new ArrayList<>();
                                    for (SofficeHyperlinkInterface o : hyperlinks) {
                                        result.add(o);
                                    }
                                    callback.onPageExtracted(0, this.params.pageNumber, bmp, imgUri, result, converter.getSheetNumOfPage(extractPageNumber), converter.getSheetPageOfPage(extractPageNumber));
                                    break;
                                }
                            }
                        } else {
                            // A null extract is reported as -1, with no bitmap, URI or links and
                            // -1 for sheet number and sheet page.
                            if (callback != null) {
                                callback.onPageExtracted(-1, this.params.pageNumber, null, null, null, -1, -1);
                                break;
                            }
                        }
                        break;
                    case 2:
                        // The boolean from newDocument becomes 0 for success or -1 for failure.
                        boolean success = converter.newDocument(this.params.width, this.params.height);
                        int i = success ? 0 : -1;
                        if (callback != null) {
                            callback.onNewDocument(i);
                            break;
                        }
                        break;
                    case 3:
                        int pageNumber = this.params.pageNumber;
                        int insertResult = converter.insertImage(pageNumber, this.params.filePath, this.params.imageOptions);
                        // After a successful insert, a page is added after pageNumber only when
                        // pageNumber + 1 is below pageCount. With pageCount 5, pageNumber 2 gives
                        // 3 < 5 and adds one; pageNumber 4 gives 5 < 5 and adds none.
                        if (insertResult >= 0 && pageNumber + 1 < this.params.pageCount) {
                            converter.insertPageAfter(pageNumber);
                        }
                        // Negative insert results are reported unchanged, and the page-adding step
                        // above is skipped for them.
                        if (insertResult >= 0) {
                            insertResult = 0;
                        }
                        if (callback != null) {
                            callback.onImageInserted(insertResult, pageNumber);
                            break;
                        }
                        break;
                    case 4:
                        File file = new File(this.params.filePath);
                        File parent = file.getParentFile();
                        // Missing parent directories are created before saving; the result of
                        // mkdirs is not checked.
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        int saveResult = converter.saveDocument(this.params.filePath);
                        if (saveResult >= 0) {
                            saveResult = 0;
                            // a reported success without a written file counts as a failure
                            if (!file.exists()) {
                                saveResult = -51;
                            }
                        }
                        if (callback != null) {
                            callback.onDocumentSaved(saveResult);
                            break;
                        }
                        break;
                    case 5:
                        // Closing reports 0 unless closeDocument throws, in which case the outer
                        // catch logs it and no callback is made.
                        converter.closeDocument();
                        if (callback != null) {
                            callback.onDocumentClosed(0);
                            break;
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception from the converter or a callback ends the operation with only a
                // stack trace. No error code is sent, and the TaskParams is still returned.
                e.printStackTrace();
            }
        }
        // Returning the params gives onPostExecute and onCancelled(Object) the queue and callback
        // they need.
        return Params[0];
    }

    /**
     * The cast relies on TaskQueue.submit passing an array whose runtime type is TaskParams[].
     */
    @Override
    protected final Object doInBackground(Object[] object) {
        return runOperation((TaskParams[]) object);
    }

    /**
     * Reports -2 only after runOperation has stored the params; unknown operation codes report
     * nothing.
     */
    @Override
    protected final void onCancelled() {
        if (this.params != null) {
            ResultCallback callback = this.params.callback;
            int operation = this.params.operation;
            if (callback != null) {
                try {
                    switch (operation) {
                        case 0:
                            callback.onDocumentOpened(-2);
                            return;
                        case 1:
                            callback.onPageExtracted(-2, this.params.pageNumber, null, null, null, -1, -1);
                            return;
                        case 2:
                            callback.onNewDocument(-2);
                            return;
                        case 3:
                            callback.onImageInserted(-2, this.params.pageNumber);
                            return;
                        case 4:
                            callback.onDocumentSaved(-2);
                            return;
                        case 5:
                            callback.onDocumentClosed(-2);
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
