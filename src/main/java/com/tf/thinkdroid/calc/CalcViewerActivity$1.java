/*
 * Handles load-related messages on the activity's handler and ignores all of them once the
 * activity is finishing. For a loaded book it applies the filters gathered during load, clears
 * freezes that split nothing, then opens and announces the book. Other codes report a load error,
 * show a dialog, or cancel the load.
 */
package com.tf.thinkdroid.calc;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.filter.Filter;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

import java.util.List;

final class CalcViewerActivity$1
extends Handler {
    final CalcViewerActivity activity;

    @Override
    public final void handleMessage(Message message) {
        if (!this.activity.isFinishing()) {
            switch (message.what) {
                case 256: {
                    if (DebugFlags.isDebug()) {
                        Log.d("Calcdroid", "load completed");
                    }
                    AutoTestMonitor.reportLoadingTime(this.activity);
                    // message.obj must be the loaded CVBook; it is stored first because each later
                    // step reads it back from the activity.
                    this.activity.document = (CVBook)message.obj;
                    CVBook book = this.activity.document;
                    // Filters read during load are applied only now that the book is set, and the
                    // list is then dropped.
                    for (Filter filter : (List<Filter>) book.loadedFilters) {
                        filter.apply();
                    }
                    book.loadedFilters = null;
                    try {
                        CVBook openedBook = this.activity.document;
                        int sheetCount = openedBook.getSheetCount();
                        // Example: a sheet frozen at x = 3 with columns 0 to 10 gives columnSplit
                        // true, so the freeze stays; x = 0 and y = 0 make both flags false.
                        for (int index = 0; index < sheetCount; ++index) {
                            CVSheet sheet = openedBook.getSheet(index);
                            if (!sheet.isFrozen()) continue;
                            int y = sheet.y;
                            int x = sheet.x;
                            boolean columnSplit = x > 0 && sheet.firstColumn() < x && sheet.getLastColumn() >= x;
                            boolean rowSplit = y > 0 && sheet.firstRow() < y && sheet.getLastRow() >= y;
                            // a freeze whose split lies in neither direction is cleared
                            if (columnSplit || rowSplit) continue;
                            sheet.setFrozen(false);
                            sheet.setFreezeRow(0);
                            sheet.setFreezeColumn(0);
                        }
                    }
                    catch (Exception exception) {
                        // A failure in the freeze pass closes the activity with an error result
                        // built from the exception, and the break skips onBookOpened.
                        DocumentLoadResult documentLoadResult = this.activity.documentLoader.createErrorResult(exception);
                        this.activity.finishWithOpenError(documentLoadResult, this.activity.getString(R.string.tfcalc), null);
                        break;
                    }
                    // The book is opened and then broadcast as the new activeBook value;
                    // afterwards the dialog that case 259 shows is removed and the document state
                    // is reset.
                    this.activity.onBookOpened(this.activity.document);
                    CVMutableEvent event = CVMutableEvent.obtain(this, "activeBook", null, this.activity.document);
                    this.activity.propertyChange(event);
                    event.recycle();
                    this.activity.removeDialog(259);
                    this.activity.resetDocumentState();
                    break;
                }
                case 512: {
                    // Here the loader's stored result, not an exception, supplies the error.
                    this.activity.finishWithOpenError(this.activity.documentLoader.loadResult, this.activity.getString(R.string.tfcalc), null);
                    break;
                }
                case 260: {
                    this.activity.showDialog(260);
                    break;
                }
                case 262: {
                    this.activity.showDialog(262);
                    break;
                }
                case 259: {
                    this.activity.showDialog(259);
                    break;
                }
                case 8: {
                    // Cancels the load, shows a message, marks the session active, removes dialog
                    // 259 and releases the current thread through ThreadGate.
                    this.activity.documentLoader.cancel();
                    this.activity.showMessageDialog(this.activity.getResources().getString(R.string.tfcalc), false);
                    this.activity.markSessionActive();
                    this.activity.removeDialog(259);
                    ThreadGate.release(Thread.currentThread());
                }
            }
        }
    }

    CalcViewerActivity$1(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}
