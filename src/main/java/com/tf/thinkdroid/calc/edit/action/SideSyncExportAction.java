/*
 * Saves a timestamped copy of the current document into a fixed folder under external storage and
 * returns the copy's path, blocking until the save is done. exportSideSyncCopy remaps the file
 * type, creates the folder and calls the inherited saveDocument. It then polls the inherited
 * saveTask every 500 ms until saved is true and the file exists. doIt runs this for the editor's
 * book and discards the returned path.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.os.Environment;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.io.File;

/**
 * SideSync export copy
 * 
 */
public final class SideSyncExportAction extends SaveAction {

	public SideSyncExportAction(TFActivity activity, int sync, int controlFactory) {
		// The sync and controlFactory arguments are ignored; the superclass always gets 0, 0 and
		// null.
		super(activity, 0, 0, null);
	}
	
	public final String exportSideSyncCopy(DocumentContext contextDocument) {
		
	    boolean readOnly;
        boolean newFile = false;
        
        readOnly = contextDocument.isReadOnly();
        newFile = contextDocument.isNewFile();

		int type = contextDocument.getFileType();

		// Read-only documents, new documents and type 203 are saved as type 254, and type 201 as
		// type 252; every other type is kept.
		if (readOnly || newFile || type == 203) {
			type = 254;
		}
		
		if (type == 201) {
			type = 252;
		}		

        String fileTitle = contextDocument.getFileName();
        // Splits at the last dot, so "book.xlsx" gives "book" and ".xlsx". A name with no dot
        // makes lastIndexOf return -1, and substring then throws.
        String fileName = fileTitle.substring(0, fileTitle.lastIndexOf("."));
        String extension = fileTitle.substring(fileTitle.lastIndexOf("."));
    
        //make sidesync dir    
        String sidesyncPath = Environment.getExternalStorageDirectory() + File.separator + ".Hnc" + File.separator + "file" + File.separator + "sidesync" + File.separator;
        File sidesyncDir = new File(sidesyncPath);
        if (!sidesyncDir.isDirectory()) {
        	sidesyncDir.mkdirs();
        }
        
        //SaveFile   
        String tempSaveName = sidesyncPath + fileName + " " + String.valueOf(System.currentTimeMillis()) + extension;        	
        
        this.saveDocument(type, tempSaveName, null);
        
		// wait until the save task has written the file
		while (true) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			
			if (saveTask != null) {
				if (saveTask.saved && new File(tempSaveName).exists())
					break;
				}
		}
		return tempSaveName;
	}
	
	@Override
	protected final void doIt(final ActionExtras extras) {
		DocumentContext contextDocument = DocumentContext.getContext(getEditorActivity().getBook());
		exportSideSyncCopy(contextDocument);
	}
	
}
