package com.tf.thinkdroid.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;

public final class AsyncOfficeService extends com.samsung.android.sdk.office.aidl.c {
    private CoreConverter service;
    private Context context;
    private com.samsung.android.sdk.office.support.b taskQueue;
    
    private com.samsung.android.sdk.office.aidl.d listener;
    private com.samsung.android.sdk.office.aidl.a callback;

    private static final int NONE = -1;

    private boolean sizeLimited = false;
    private int pageCount = NONE;
    private int width;
    private int height;
    private boolean documentLoaded = false;
    
    public AsyncOfficeService(Context context, CoreConverter service) {
    	this.context = context;
        this.service = service;
        taskQueue = new com.samsung.android.sdk.office.support.b();
    }
    
    // Cancels all queued tasks.
    @Override
    public boolean b() {
    	documentLoaded = false;
    	if (taskQueue != null) {
    		try {
    			for (com.samsung.android.sdk.office.support.a task : (ArrayList<com.samsung.android.sdk.office.support.a>) taskQueue.a) {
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
    public synchronized String a(int sheetIndex) {
        if (documentLoaded && service != null) {
            return service.getSheetNameWithIndex(sheetIndex);
        } else {
            return null;
        }
    }

    // Queues closing of the document.
    @Override
    public synchronized void a() throws RemoteException {
    	if (service != null) {
    		com.samsung.android.sdk.office.support.c params = new com.samsung.android.sdk.office.support.c(5, service, taskQueue, listener, callback);
    		taskQueue.a(new com.samsung.android.sdk.office.support.a(), params);
    	} else {
    		if (listener != null) {
    			listener.b(-1);
    		}
    	}
    	pageCount = -1;
    	documentLoaded = false;
    }

    // Queues creation of a new document.
    @Override
    public synchronized void a(int bitmapWidth, int bitmapHeight, int fileType) throws RemoteException {
    	pageCount = fileType;
    	this.width = bitmapWidth;
    	this.height = bitmapHeight;
    	documentLoaded = false;

    	if (service != null) {
			service.initialize(sizeLimited);
      	}

    	if (service != null) {
    		if (!OfficeBaseService.isCreateSupportedDocument(service.getDocumentType())) {
    			pageCount = -1;
    			if (listener != null) {
    				listener.c(-31);
    			}
    		} else {
    			com.samsung.android.sdk.office.support.c params = new com.samsung.android.sdk.office.support.c(2, service, taskQueue, listener, callback);
    			params.j = bitmapWidth;
    			params.k = bitmapHeight;
    			params.h = fileType;
    			taskQueue.a(new com.samsung.android.sdk.office.support.a(), params);
    		}
    	} else {
    		if (listener != null) {
    			listener.c(-1);
    		}
    	}
    }

    // Queues rendering of a page.
    @Override
    public synchronized void a(int pageNumber, int bitmapWidth, int bitmapHeight, String imgPath, int bgColor, int imgType, boolean bInteractive) throws RemoteException {
    	if (service != null) {
    		if (bitmapWidth * bitmapHeight > 9216000){
                if (listener != null) {
    				listener.a(-42, pageNumber, null, null, null, -1, -1);
                }
				return;
            }

    		com.samsung.android.sdk.office.support.c params = new com.samsung.android.sdk.office.support.c(1, service, taskQueue, listener, callback);
    		params.i = pageNumber;
    		params.j = bitmapWidth;
    		params.k = bitmapHeight;
    		params.f = imgPath;
    		params.m = bgColor;
    		params.o = imgType;
    		boolean canInsert = FileUtil.isWritablePath(imgPath);
    		params.p = !canInsert? false : bInteractive;
    		taskQueue.a(new com.samsung.android.sdk.office.support.a(), params);
    	} else {
    		if (listener != null) {
    			listener.a(-1, pageNumber, null, null, null, -1, -1);
    		}
    	}
    }

    // Queues insertion of an image into a page.
    @Override
    public synchronized void a(int pageNumber, Bitmap bitmap, String imgPath) throws RemoteException {
    	if (service != null && !documentLoaded && !OfficeBaseService.isCreateSupportedDocument(service.getDocumentType())) {
    		if (listener != null) {
    			listener.a(-1, pageNumber);
    		}
    	} else if (!documentLoaded && pageCount > 0) {
    		if (bitmap == null && imgPath == null) {
    			if (listener != null) {
    				listener.a(-70, pageNumber);
    			}
    		} else {
    			if (bitmap != null && imgPath == null) {
    				imgPath = ServiceImageUtil.makeTemporaryBitmapToImageFile(bitmap);
    			}
    			
    			File imgFile = new File(imgPath);
    			if (!imgFile.exists()) {
    				if (listener != null) {
    					listener.a(-70, pageNumber);
    				}
    			} else if (imgFile.length() <= 0) {
    				if (listener != null) {
    					listener.a(-71, pageNumber);
    				}
    			} else if (!OfficeBaseService.checkSupportedImageType(imgPath)) {
    				if (listener != null) {
    					listener.a(-73, pageNumber);
    				}
    			} else {
    				if (service != null && !documentLoaded) {
    					com.samsung.android.sdk.office.support.c params = new com.samsung.android.sdk.office.support.c(3, service, taskQueue, listener, callback);
    					params.i = pageNumber;
    					params.h = pageCount;
    					params.f = imgPath;
    					params.q = bitmap;
    					taskQueue.a(new com.samsung.android.sdk.office.support.a(), params);
    				} else {
    					if (listener != null) {
    						listener.a(-1, pageNumber);
    					}
    				}
    			}
    		}
    	} else {
    		if (listener != null) {
    			listener.a(-72, pageNumber);
    		}
    	}
    }

    // Registers the result listener.
    @Override
    public synchronized void a(com.samsung.android.sdk.office.aidl.d listener) {
    	this.listener = listener;
    }

    // Queues saving of the document.
    @Override
    public synchronized void a(String sourcePath) throws RemoteException {
        if (service != null && !documentLoaded) {
        	if (!OfficeBaseService.isCreateSupportedDocument(service.getDocumentType())) {
        		if (listener != null) {
        			listener.d(-1);
        		}
        	} else {
        		com.samsung.android.sdk.office.support.c params = new com.samsung.android.sdk.office.support.c(4, service, taskQueue, listener, callback);
        		params.f = sourcePath;
        		taskQueue.a(new com.samsung.android.sdk.office.support.a(), params);
        	}
        } else {
            if (listener != null) {
                listener.d(-1);
            }
        }
    }

    // Queues opening of a document; a non-zero maxFileSize limits the file size.
    @Override
    public synchronized void a(String sourcePath, int width, int height, float ratio, String password, long maxFileSize) throws RemoteException {
        sizeLimited = maxFileSize != 0;
        
        if (service != null) {
        	service.initialize(sizeLimited);
        }
        
		if (sizeLimited && new File(sourcePath).length() > maxFileSize) {
			if (listener != null) {
				listener.a(-13);
			}
		} else {

	        if (service != null) {
	        	com.samsung.android.sdk.office.support.c params = new com.samsung.android.sdk.office.support.c(0, service, taskQueue, listener, callback);
	        	params.f = sourcePath;
	        	params.j = width;
	        	params.k = height;
	        	params.l = ratio;
	        	params.g = password;
	        	params.n = maxFileSize;
	        	
	        	taskQueue.a(new com.samsung.android.sdk.office.support.a(), params);

	        } else {
	            if (listener != null) {
	                listener.a(-1);
	            }
	        }
			documentLoaded = true;
		}
    }


    // Returns the note text of a slide.
    @Override
    public synchronized String b(int slideIndex) {
    	if (documentLoaded && service != null) {
    		return service.getSlideNoteString(slideIndex);
    	} else {
    		return null;
    	}
    }

    // Returns the number of sheets.
    @Override
    public synchronized int c() {
    	if (documentLoaded && service != null) {
   			return service.getSheetCount();
    	} else {
    		return 0;
    	}
    }


    // Returns the total page count.
    @Override
    public synchronized int d() {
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
