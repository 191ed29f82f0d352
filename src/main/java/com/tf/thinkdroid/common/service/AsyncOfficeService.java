/*
 * Adapts a CoreConverter engine to an asynchronous binder service. Open, new, extract page, insert
 * image, save and close each check their arguments, then pack them into a TaskParams and submit a
 * DocumentTask to one shared TaskQueue. A rejection is reported at once through the registered
 * ResultCallback. Queued tasks receive the engine, the queue and the listener, so
 * setResultCallback must come before any operation whose result is wanted. The synchronized
 * methods share documentLoaded and pageCount: openDocument sets documentLoaded so the getters
 * query the engine, while newDocument and closeDocument clear it. cancel is not synchronized and
 * only cancels tasks already in the queue.
 */
package com.tf.thinkdroid.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.samsung.android.sdk.office.aidl.IOfficeService;
import com.samsung.android.sdk.office.aidl.ResultCallback;
import com.samsung.android.sdk.office.support.DocumentTask;
import com.samsung.android.sdk.office.support.TaskParams;
import com.samsung.android.sdk.office.support.TaskQueue;

import java.io.File;
import java.util.ArrayList;

public final class AsyncOfficeService extends IOfficeService.Stub {
    private CoreConverter service;
    private Context context;
    private TaskQueue taskQueue;
    
    /**
     * Copied into each TaskParams when a task is submitted, so replacing it later leaves tasks
     * already queued with the earlier listener.
     */
    private ResultCallback listener;

    private static final int NONE = -1;

    private boolean sizeLimited = false;
    /**
     * Holds -1 until a document is set up. newDocument stores its fileType here, and
     * getTotalPageNum returns this value while documentLoaded is false.
     */
    private int pageCount = NONE;
    private int width;
    private int height;
    /**
     * Set by openDocument and cleared by newDocument, closeDocument and cancel. While it is true
     * the getters read the engine, and saveDocument and insertImage refuse.
     */
    private boolean documentLoaded = false;
    
    public AsyncOfficeService(Context context, CoreConverter service) {
    	this.context = context;
        this.service = service;
        taskQueue = new TaskQueue();
    }
    
    // Cancels all queued tasks.
    @Override
    public boolean cancel() {
    	documentLoaded = false;
    	if (taskQueue != null) {
    		try {
    			// Every queued task is asked to cancel. The method returns true whenever a queue
    			// exists, even if walking the list throws.
    			for (DocumentTask task : (ArrayList<DocumentTask>) taskQueue.tasks) {
    				task.cancel(true);
    			}
    		} catch (Exception e) {}
    		return true;
    	} else {
    		return false;
    	}
    }

    // Returns the sheet name at the given index.
    @Override
    public synchronized String getSheetName(int sheetIndex) {
        if (documentLoaded && service != null) {
            return service.getSheetNameWithIndex(sheetIndex);
        } else {
            return null;
        }
    }

    // Queues closing of the document.
    @Override
    public synchronized void closeDocument() throws RemoteException {
    	if (service != null) {
    		// The leading int of each TaskParams picks the operation, as the methods here show: 0
    		// open, 1 extract, 2 new, 3 insert image, 4 save, 5 close.
    		TaskParams params = new TaskParams(5, service, taskQueue, listener);
    		taskQueue.submit(new DocumentTask(), params);
    	} else {
    		if (listener != null) {
    			listener.onDocumentClosed(-1);
    		}
    	}
    	// Reset before the queued close runs, so getTotalPageNum returns -1 straight away.
    	pageCount = -1;
    	documentLoaded = false;
    }

    // Queues creation of a new document.
    @Override
    public synchronized void newDocument(int bitmapWidth, int bitmapHeight, int fileType) throws RemoteException {
    	pageCount = fileType;
    	this.width = bitmapWidth;
    	this.height = bitmapHeight;
    	documentLoaded = false;

    	if (service != null) {
			// The engine is reset with the size limit remembered from the last openDocument call.
			service.initialize(sizeLimited);
      	}

    	if (service != null) {
    		// Only types accepted by isCreateSupportedDocument can be created. Any other type puts
    		// pageCount back to -1 and reports -31 without queuing.
    		if (!OfficeBaseService.isCreateSupportedDocument(service.getDocumentType())) {
    			pageCount = -1;
    			if (listener != null) {
    				listener.onNewDocument(-31);
    			}
    		} else {
    			TaskParams params = new TaskParams(2, service, taskQueue, listener);
    			params.width = bitmapWidth;
    			params.height = bitmapHeight;
    			params.pageCount = fileType;
    			taskQueue.submit(new DocumentTask(), params);
    		}
    	} else {
    		if (listener != null) {
    			listener.onNewDocument(-1);
    		}
    	}
    }

    // Queues rendering of a page.
    @Override
    public synchronized void extractPage(int pageNumber, int bitmapWidth, int bitmapHeight, String imgPath, int bgColor, int imgType, boolean bInteractive) throws RemoteException {
    	if (service != null) {
    		// Bitmaps with more than 9216000 pixels are refused with -42 before queuing. For
    		// example 4000 x 3000 = 12000000 is refused, while 3000 x 3000 = 9000000 passes.
    		if (bitmapWidth * bitmapHeight > 9216000){
                if (listener != null) {
    				listener.onPageExtracted(-42, pageNumber, null, null, null, -1, -1);
                }
				return;
            }

    		TaskParams params = new TaskParams(1, service, taskQueue, listener);
    		params.pageNumber = pageNumber;
    		params.width = bitmapWidth;
    		params.height = bitmapHeight;
    		params.filePath = imgPath;
    		params.backgroundColor = bgColor;
    		params.format = imgType;
    		// Interactive extraction is kept only when imgPath passes isWritablePath; otherwise
    		// extractOption is forced to false.
    		boolean canInsert = FileUtil.isWritablePath(imgPath);
    		params.extractOption = !canInsert? false : bInteractive;
    		taskQueue.submit(new DocumentTask(), params);
    	} else {
    		if (listener != null) {
    			listener.onPageExtracted(-1, pageNumber, null, null, null, -1, -1);
    		}
    	}
    }

    // Queues insertion of an image into a page.
    @Override
    public synchronized void insertImage(int pageNumber, Bitmap bitmap, String imgPath) throws RemoteException {
    	// Checks run in this order. A document type that cannot be created fails with -1.
    	// Insertion then needs a new document (documentLoaded false and pageCount above 0), or it
    	// fails with -72. The image path must then exist (-70), be non-empty (-71) and be a
    	// supported image type (-73).
    	if (service != null && !documentLoaded && !OfficeBaseService.isCreateSupportedDocument(service.getDocumentType())) {
    		if (listener != null) {
    			listener.onImageInserted(-1, pageNumber);
    		}
    	} else if (!documentLoaded && pageCount > 0) {
    		if (bitmap == null && imgPath == null) {
    			if (listener != null) {
    				listener.onImageInserted(-70, pageNumber);
    			}
    		} else {
    			if (bitmap != null && imgPath == null) {
    				// Used only when no path is given. When both are given the path is checked,
    				// and the bitmap still travels in imageOptions.
    				imgPath = ServiceImageUtil.makeTemporaryBitmapToImageFile(bitmap);
    			}
    			
    			File imgFile = new File(imgPath);
    			if (!imgFile.exists()) {
    				if (listener != null) {
    					listener.onImageInserted(-70, pageNumber);
    				}
    			} else if (imgFile.length() <= 0) {
    				if (listener != null) {
    					listener.onImageInserted(-71, pageNumber);
    				}
    			} else if (!OfficeBaseService.checkSupportedImageType(imgPath)) {
    				if (listener != null) {
    					listener.onImageInserted(-73, pageNumber);
    				}
    			} else {
    				if (service != null && !documentLoaded) {
    					TaskParams params = new TaskParams(3, service, taskQueue, listener);
    					params.pageNumber = pageNumber;
    					params.pageCount = pageCount;
    					params.filePath = imgPath;
    					params.imageOptions = bitmap;
    					taskQueue.submit(new DocumentTask(), params);
    				} else {
    					if (listener != null) {
    						listener.onImageInserted(-1, pageNumber);
    					}
    				}
    			}
    		}
    	} else {
    		if (listener != null) {
    			listener.onImageInserted(-72, pageNumber);
    		}
    	}
    }

    // Registers the result listener.
    @Override
    public synchronized void setResultCallback(ResultCallback listener) {
    	this.listener = listener;
    }

    // Queues saving of the document.
    @Override
    public synchronized void saveDocument(String sourcePath) throws RemoteException {
        if (service != null && !documentLoaded) {
        	if (!OfficeBaseService.isCreateSupportedDocument(service.getDocumentType())) {
        		if (listener != null) {
        			listener.onDocumentSaved(-1);
        		}
        	} else {
        		TaskParams params = new TaskParams(4, service, taskQueue, listener);
        		params.filePath = sourcePath;
        		taskQueue.submit(new DocumentTask(), params);
        	}
        } else {
            if (listener != null) {
                listener.onDocumentSaved(-1);
            }
        }
    }

    // Queues opening of a document; a non-zero maxFileSize limits the file size.
    @Override
    public synchronized void openDocument(String sourcePath, int width, int height, float ratio, String password, long maxFileSize) throws RemoteException {
        // Any non-zero maxFileSize turns the limit on. The flag also goes to initialize here and
        // is reused by a later newDocument.
        sizeLimited = maxFileSize != 0;
        
        if (service != null) {
        	service.initialize(sizeLimited);
        }
        
		// For example, with maxFileSize 1000000 a file of 1500000 bytes is refused with -13,
		// nothing is queued, and documentLoaded keeps its old value.
		if (sizeLimited && new File(sourcePath).length() > maxFileSize) {
			if (listener != null) {
				listener.onDocumentOpened(-13);
			}
		} else {

	        if (service != null) {
	        	TaskParams params = new TaskParams(0, service, taskQueue, listener);
	        	params.filePath = sourcePath;
	        	params.width = width;
	        	params.height = height;
	        	params.flags = ratio;
	        	params.password = password;
	        	params.cacheKey = maxFileSize;
	        	
	        	taskQueue.submit(new DocumentTask(), params);

	        } else {
	            if (listener != null) {
	                listener.onDocumentOpened(-1);
	            }
	        }
			// Set as soon as the open is handed off, or reported with -1 when there is no engine,
			// not when the task finishes.
			documentLoaded = true;
		}
    }


    // Returns the note text of a slide.
    @Override
    public synchronized String getSlideNoteString(int slideIndex) {
    	if (documentLoaded && service != null) {
    		return service.getSlideNoteString(slideIndex);
    	} else {
    		return null;
    	}
    }

    // Returns the number of sheets.
    @Override
    public synchronized int getSheetCount() {
    	if (documentLoaded && service != null) {
   			return service.getSheetCount();
    	} else {
    		return 0;
    	}
    }


    // Returns the total page count.
    @Override
    public synchronized int getTotalPageNum() {
    	// After an open the engine is asked. Otherwise the stored pageCount comes back: the
    	// fileType after newDocument, or -1 initially, after close or after a refused creation.
    	if (documentLoaded) {
    		if (service != null) {
    			return service.getTotalPageNum();
    		} else {
    			return 0;
    		}
    	} else {
    		return pageCount;
    	}		  
    }

}
