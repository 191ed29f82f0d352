/*
 * Prints a Write document by having the native layer save the chosen pages straight to a PDF file,
 * instead of drawing pages onto the print canvas, which is why draw does nothing. getTotalPage
 * returns the document's page count whatever media size is passed, and getPreparedMediaSize offers
 * none. exportPdfFile sets the activity's save-for-print flag before the native save. The flag is
 * cleared only when the save does not report a storage error.
 */
package com.tf.thinkdroid.write.ni.action;

import android.graphics.Canvas;
import android.os.CancellationSignal;
import android.print.PrintAttributes;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.action.PdfPrintAction;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.Iterator;
import java.util.TreeSet;

class WriteKitkatPrintAction extends PdfPrintAction {
    
    public WriteKitkatPrintAction(WriteViewerActionManager manager, AbstractWriteActivity context, int resId) {
        // The resId parameter is ignored; 0 is passed to the superclass.
        super(context, 0);
        this.manager = manager;
    }
    
    @Override
    public boolean canExportPdf() {
        return true;
    }
    
    @Override
    public boolean isSameDirectionWithMedia(int pageOrientation, boolean rtl) {
        return false;
    }
    
    @Override
    public PrintAttributes.MediaSize getPreparedMediaSize() {
        return null;
    }
    
    @Override
    public int getTotalPage(PrintAttributes.MediaSize mediaSize) {
        return manager.mWriteActivity.getTotalPageCount();
    }
    
    @Override
    public void draw(int pageNum, Canvas canvas, PrintAttributes attributes) {
        // do nothing, write viewer does not draw page for print
    }
    
    final WriteViewerActionManager manager;
    
    @Override
    public boolean exportPdfFile(TreeSet setPages, String fileName, CancellationSignal cancellationSignal) {
        manager.mWriteActivity.setSaveForPrint(true);
        
        boolean result = true;
        // A TreeSet iterates in ascending order, so the array is sorted; for example, pages {3, 1,
        // 2} give [1, 2, 3]. Elements must be Integer for the cast below.
        int[] selectedPage = new int[setPages.size()];
        int i = 0;
        Iterator iter = setPages.iterator();
        while (iter.hasNext()) {
            selectedPage[i++] = (Integer) iter.next();
        }
        
        int errorTyp = manager.mNativeInterface.savePDFPages(manager.mWriteActivity.getDocType(), manager.mWriteActivity.getDocId(), fileName,
                selectedPage, false, cancellationSignal);
        
        // 12: not enough storage space
        if (errorTyp == 12) {
            manager.mWriteActivity.getWriteUIManager().showToastMessage(
                    manager.mWriteActivity.getString(R.string.msg_not_enough_sdcard_space));
            // Cancelling the signal stops the print flow, and the save-for-print flag stays set on
            // this path.
            cancellationSignal.cancel();
            result = false;
        } else {
            // Reached for any error code other than 12, including success, and result stays true.
            manager.mWriteActivity.setSaveForPrint(false);
        }
        
        return result;
    }
    
}
