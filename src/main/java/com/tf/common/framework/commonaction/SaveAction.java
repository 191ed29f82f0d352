/*
 * Saves the open document. doIt reads save options from the action extras and from flags in the
 * shared ContextManager, then builds a worker thread. That thread either saves in place (method
 * 11) or saves under a new name (method 12), records the outcome with the activity's save tracker,
 * and queues follow-up steps on the activity's handler: upload, recent list, board, send or exit.
 * A macro warning and a password warning may hold back the thread's start behind dialogs. A static
 * callback is shared by every instance and is posted once after a save ends.
 */
package com.tf.common.framework.commonaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.fendavio.office.namager.VolumeUtils;
import com.fendavio.office.namager.file.StorageVolume;
import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.common.api.Document;
import com.tf.common.api.DocumentHolder;
import com.tf.common.api.ProductTypeProvider;
import com.tf.common.framework.context.ContextItem;
import com.tf.common.framework.context.ContextList;
import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextValue;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.FileCheck;
import com.tf.thinkdroid.common.action.NewDocumentAction;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.common.util.UploadUtils;
import com.tf.thinkdroid.common.util.UriConvertTask;
import com.seltatec.document.DocumentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.undo.UndoManager;

/**
 * Action bound to a TFActivity that also acts as DocumentHolder and ProductTypeProvider. Each doIt
 * call creates at most one worker thread, and that thread starts only if no dialog is shown or the
 * user confirms it.
 */
public class SaveAction extends Action {

    /**
     * Holds the extras of the latest doIt call. saveAsDocument and the worker thread read the
     * extra intent from it later, so a newer doIt call replaces what an earlier thread still
     * running would see.
     */
    ActionExtras actionParams;
    /**
     * Static, so all SaveAction instances share it. It is set only when a non-null Runnable
     * arrives, and cleared on a cancelled result or right after it is posted.
     */
    static         Object saveCallback;

    @Override
    public void doIt(final ActionExtras params) {

        actionParams = params;

        // A value under this key is used only if it is a Runnable. Anything else is treated as no
        // callback.
        Object tmpSaveCallback = params.get("thinkdroid.action.savecallback");
        final Runnable saveCallback;
        
        if (tmpSaveCallback != null && tmpSaveCallback instanceof Runnable) {
        	saveCallback = (Runnable) tmpSaveCallback;
        } else {
			saveCallback = null;
		}
        
        // Only a non-null callback overwrites the static field. A callback left pending from an
        // earlier call survives a later call that passes none.
        if ( saveCallback != null ) {
        	this.saveCallback = saveCallback;
        }

        final ActionFrameWorkActivity activity = getActivity();
        final ContextManager cmByActivity = ContextManager.getInstance((ProductTypeProvider) activity);
        
        // A cancelled result resets the exit and both send flags to false and removes
        // file_creation and the pending callback. Nothing queued by the earlier request runs, and
        // no save starts.
        Integer result = getExtraResultCode(params);
        if (result != null && result == Activity.RESULT_CANCELED) {
        	cmByActivity.put("action.save.exit", new ContextValue(false));
        	cmByActivity.put("action.save.send", new ContextValue(false));
        	cmByActivity.put("action.save.send_dropbox", new ContextValue(false));
        	cmByActivity.remove((Object) "action.save.file_creation");
        	SaveAction.saveCallback = null;
        	return;
        }

        // Each option falls back to false or null when params or its extra intent is absent. These
        // four values steer the save-as branches and the board step below.
        final boolean overwrite = (params == null ? false : (getExtraIntent(params) == null ? false : getExtraIntent(params).getBooleanExtra("overwrited_file", false)));
        final String  selectedDir = (params == null ? null : (getExtraIntent(params) == null ? null : getExtraIntent(params).getStringExtra("selected_dir")));
        final String  fileName    = (params == null ? null : (getExtraIntent(params) == null ? null : getExtraIntent(params).getStringExtra("saveas_new_name")));
        final boolean isSaveToBoard = (params == null ? false : (getExtraIntent(params) == null ? false : getExtraIntent(params).getBooleanExtra("is_save_to_board", false)));

        final boolean isSaveAs;
        // The stored value is cast to Boolean, so a value of any other type throws
        // ClassCastException here. setSaveAs and setSesameSave store the matching keys.
        if (params != null && params.has("action.save.saveas")) {
			isSaveAs = ((Boolean) params.get("action.save.saveas")).booleanValue();
        } else {
        	isSaveAs = false;
        }

        final boolean sesameSave;
        if (params != null && params.has("action.save.sesamesave")) {
        	sesameSave = ((Boolean) params.get("action.save.sesamesave")).booleanValue();
        } else {
        	sesameSave = false;
        }

        // The activity must implement DocumentHolder. With no document loaded, the action ends
        // without starting anything.
        final DocumentHolder holder = (DocumentHolder) activity;
        final Document document = holder.getDocument();

        if (document == null) {
            return;
        }
        
        final DocumentContext context = DocumentContext.forDocument(document);

        // onBeforeSaveAction returning false vetoes the save before any thread is built.
        if (context == null || !SaveActionFactory.getInstance().onBeforeSaveAction(holder)) {
        	return;
        }

        // The follow-up flags are read on the calling thread and captured as finals. Changes made
        // to them after this point do not affect the running save.
        final boolean isExitAfterSaved = cmByActivity.getBoolean("action.save.exit");
        final boolean isSendAfterSaved = cmByActivity.getBoolean("action.save.send");
        final boolean isSendDropboxAfterSaved = cmByActivity.getBoolean("action.save.send_dropbox");
        final int fileCreation = cmByActivity.getInt("action.save.file_creation");

        // File work runs on this thread. Every UI effect it causes is posted through the activity
        // handler.
        Thread th = new Thread(new Runnable() {

            public void run() {

                // If another save has marked the context busy, this thread returns at once.
                // Otherwise it marks the context busy until run ends.
                ContextManager localContext = ContextManager.getInstance(holder);
                if (localContext.isBusy()) {
                    return;
                }

                localContext.setBusy(true);

                // The document is read again because dialogs may delay the start of this thread
                // after doIt returned.
                final Document localDocument = holder.getDocument();
                if (localDocument == null) {
                    return;
                }

                DocumentContext localDocumentContext = DocumentContext.forDocument(localDocument);
                if (localDocumentContext == null) {
                    return;
                }

                // 11: saved in place, 12: saved under a new name
                int method = 11;
                DocumentModel savedDocument;

                // A real path passed in the activity intent is applied to the context once and
                // then removed, so a later save does not reuse it.
                final String realFilePath = getActivity().getIntent().getStringExtra("local_contenturi_realpath");
                if (realFilePath != null) {
                	localDocumentContext.setRealPath(realFilePath);
                    getActivity().getIntent().removeExtra("local_contenturi_realpath");
                }

                // Save-as takes one of two routes. Without a chosen directory it saves by display
                // name; with one it splits the directory into parent and child. Every other case
                // goes through the decision chain in the else branch.
                if (isSaveAs && selectedDir == null && !sesameSave) {
                    savedDocument = saveWithDisplayName(holder);
                    method = 12;
                } else if (isSaveAs && selectedDir != null && !sesameSave) {
                	
                    // Example: with selectedDir "/sdcard/Docs/report", fileParent is
                    // "/sdcard/Docs/" and fileChild is "report". Without any '/', lastIndexOf
                    // gives -1, so the parent becomes "" and the child the whole string.
                    String fileParent = selectedDir.substring(0, selectedDir.lastIndexOf('/') + 1);
                    String fileChild  = selectedDir.substring(selectedDir.lastIndexOf('/') + 1, selectedDir.length());
                    String[] path = {fileParent, fileChild};
                  
                    // fileName from the extras becomes the display name. The overwrite flag only
                    // reaches the tracker.
                    savedDocument = saveAsDocument(holder, path, fileName, -1, overwrite, isSaveToBoard, false);
                    method = 12;
                } else {

                	// The delegate supplies the default directory and name used when a sesameSave
                	// has to create a new file.
                	SaveDelegate delegate = SaveActionFactory.getInstance().getActionDelegator(holder.getType());

                    boolean isModified                = localDocumentContext.isModified();
                    boolean isReadOnly                = localDocumentContext.isReadOnly();
                    boolean isTemplate                = localDocumentContext.isTemplate();
                    boolean fromContentFile           = ((TFActivity) getActivity()).originalUri.toString().startsWith("content://");
                    String currrentDocumentFilePath   = localDocumentContext.getFilePath();
                    String documentFilePath    = localDocumentContext.getFilePath();
                    
                    // 내부 저장소가 아닌지 체크하기 위한 변수
                    Boolean isExternalStorage = true;
                    
                    // With a null path the flag stays true here and is inverted to false below.
                    // Otherwise it starts as false, and the first volume whose root string occurs
                    // in the path sets it to that volume's isPrimary.
                    if(documentFilePath != null) {
                    	isExternalStorage = false;
                    	
                    	// 저장 볼륨 리스트를 불러오고 저장된 볼륨과 대조하여 볼륨이 있는지 체크함
                    	ArrayList<StorageVolume> volumes = VolumeUtils.loadVolumes(activity);
                    	
	                    for(int i = 0; i < volumes.size(); i++){
	                    	if(documentFilePath.contains(volumes.get(i).file.toString())){
	                    		isExternalStorage = volumes.get(i).isPrimary;
	                    		break;
	                    	}
	                    }
                    }
                    
                    // 문서가 외부저장소 문서인지 체크를 위해 변수를 넣어줌
                    // isExternalStorage가 False 일경우에만 외부저장소 파일인 것이다.
                    if(!isExternalStorage){
                    	// After the inversion, true means the path matched a volume that is not
                    	// primary, or matched no volume at all. A null path or a primary-volume
                    	// path gives false. Example: a path on the primary volume gives isPrimary
                    	// true, which becomes false.
                    	isExternalStorage = true;
                    } else {
                    	isExternalStorage = false;
                    }

                    // A file counts as a cache file when it has no path, or when its path contains
                    // any of three app-owned roots. The test is a substring match, so the root may
                    // appear anywhere in the path.
                    boolean isCacheFile = false;
                    if (currrentDocumentFilePath == null) {
                    	isCacheFile = true;
                    } else {
                        if (currrentDocumentFilePath.indexOf(FileUtils.getCacheBaseDir()) != -1
                            || currrentDocumentFilePath.indexOf(activity.getCacheDir().getAbsolutePath()) != -1 
                            || currrentDocumentFilePath.indexOf(activity.getFilesDir().getAbsolutePath()) != -1) {

                            isCacheFile = true;
                        }
                    }
                    
                    // Documents of the listed type codes are marked non-exportable.
                    boolean nonExportableFilter = false;
                    int currentType = localDocumentContext.getDocumentType();
                    
                	if ( currentType == 302
                	  || currentType == 305
                	  || currentType == 303
                	  || currentType == 306
                	  || currentType == 202
                	  || currentType == 204
                	  || currentType == 206
                	  || currentType == 207
                	  || currentType == 208
                      || currentType == 211
                      || currentType == 212
                      || currentType == 262
                      || currentType == 263
                	  || currentType == 213
                	  || currentType == 214 ) {
                		nonExportableFilter = true;
                	}
                	// When a path is known, the flag is recomputed: it is true if the type matched
                	// or the lowercase path ends in xlt, xltx, pot or potx (for example "a.POTX").
                	// With a null path, only the type test counts.
                	if ( currrentDocumentFilePath != null ) {                	
	                	if ( nonExportableFilter
	                			|| currrentDocumentFilePath.toLowerCase().endsWith("xlt") 
	                			|| currrentDocumentFilePath.toLowerCase().endsWith("xltx")
	                			|| currrentDocumentFilePath.toLowerCase().endsWith("pot")
	                			|| currrentDocumentFilePath.toLowerCase().endsWith("potx") ) {
	                		nonExportableFilter = true;
	                	} else {
	                		nonExportableFilter = false;
	                	}
                	}

					// Logs the inputs of the decision below, in debug builds only.
					if(DebugFlags.isDebugEnabled()) {
						Log.d("TF-AndroidSaveAction", "modified=" + isModified);
						Log.d("TF-AndroidSaveAction", "readOnly=" + isReadOnly);
						Log.d("TF-AndroidSaveAction", "templateFile=" + isTemplate);
						Log.d("TF-AndroidSaveAction", "fromContentFile=" + fromContentFile);
						Log.d("TF-AndroidSaveAction", "isCacheFile=" + isCacheFile);
						Log.d("TF-AndroidSaveAction", "nonExportableFilter=" + nonExportableFilter);
						Log.d("TF-AndroidSaveAction", "currrentDocumentFilePath=" + currrentDocumentFilePath);
						Log.d("TF-AndroidSaveAction", "FileUtils.getCacheRootDir()=" + FileUtils.getCacheBaseDir());
						Log.d("TF-AndroidSaveAction", "activity.getCacheDir().getAbsolutePath()=" + activity.getCacheDir().getAbsolutePath());
						Log.d("TF-AndroidSaveAction", "(activity.getFilesDir().getAbsolutePath()=" + activity.getFilesDir().getAbsolutePath());
						Log.d("TF-AndroidSaveAction", localDocumentContext.toString());
					}

					// A modified sesameSave writes in place when the file exists and is writable,
					// not a template and exportable. Otherwise it creates a new file in the
					// delegate's default directory. An unmodified sesameSave falls through to the
					// chain below.
					if ( sesameSave && isModified ) {
                        if ( !isNewOrMissingFile(localDocumentContext) && !isReadOnly && !isTemplate && !nonExportableFilter ) {
                            method = 11;
                            savedDocument = saveDocumentFromContext(holder, localDocumentContext, sesameSave);
                        } else {
                        	
                        	String parent = delegate.getDefaultDirectory();
                            String name = delegate.getDefaultName(holder, localDocumentContext);
                            int localFormatType = -1;
                            // The module type picks the format: 1 gives 254, which yields ".xlsx";
                            // 2 gives 161, which yields ".docx"; 3 gives 304, which yields
                            // ".pptx". Any other type keeps -1 and gets no extension.
                            switch( holder.getType() ) {
                            case 1 : {
                                localFormatType = 254;
                            } break;
                            case 2 : {
                                localFormatType = 161;
                            } break;
                            case 3 : {
                                localFormatType = 304;
                            } break;
                            }

                            // For new, missing or non-exportable files, one known extension is cut
                            // from the default name so the module extension is not doubled.
                            // Example: "Plan.potx" becomes "Plan", then "Plan.pptx".
                            if ( isNewOrMissingFile(localDocumentContext) || nonExportableFilter ) {
                            	String temp = name.toLowerCase();
	                            if ( temp.endsWith(".docx") || temp.endsWith(".csv") || temp.endsWith(".txt") || temp.endsWith(".xlt") || temp.endsWith(".xlsx") || temp.endsWith(".xltx") || temp.endsWith(".xlsm") || temp.endsWith(".pot") || temp.endsWith(".potx") || temp.endsWith(".pps") || temp.endsWith(".ppsx") || temp.endsWith(".pptx") ) {
	                            	name = name.substring(0, name.lastIndexOf("."));
	                            }
                            }

                            String ext;
                            if ( localFormatType == 161 ) {
                                ext = ".docx";
                            } else if ( localFormatType == 254 ) {
                                ext = ".xlsx";
                            } else if ( localFormatType == 304 ) {
                                ext = ".pptx";
                            } else {
                                ext = "";
                            }

                            String fd = parent;
                            if (!fd.endsWith("/") || !fd.endsWith("\\")) {
                                fd += "/";
                            }
                            // Counts up until no file of that name exists. Example: if Report.docx
                            // and Report1.docx exist, the result is Report2.docx. path[1] repeats
                            // the same choice of name.
                            int i = 0;
                            FileCheck dir = new FileCheck(fd);
                            FileCheck f = new FileCheck(dir, name + ext);
                            while (f.exists()) {
                                i++;
                                f = new FileCheck(dir, name + i + ext);
                            }
                            
                            String[] path = {fd, i == 0 ? name + ext : name + i + ext};
                          
                            method = 12;
                            // The new name is already in path, so no display name is passed.
                            savedDocument = saveAsDocument(holder, path, null, -1, false, isSaveToBoard, sesameSave);
                        }
                    } else if ( isReadOnly ) {
                        // Read-only, sync, special, new or missing, template and non-exportable
                        // documents all save under a new name. They are checked in this order and
                        // the first match wins.
                        method = 12;
                        savedDocument = saveWithDisplayName(holder);
                    } else if ( localDocumentContext.isSyncFile() ) {
                        method = 12;
                        savedDocument = saveWithDisplayName(holder);
                    } else if ( localDocumentContext.isSpecial() ) {
                        method = 12;
                        savedDocument = saveWithDisplayName(holder);
                    } else if ( isNewOrMissingFile(localDocumentContext) ) {
                        method = 12;
                        savedDocument = saveWithDisplayName(holder);
                    } else if ( isTemplate ) {
                        method = 12;
                        savedDocument = saveWithDisplayName(holder);
                    } else if ( nonExportableFilter ) {
                        method = 12;
                        savedDocument = saveWithDisplayName(holder);
                    } else if ( fromContentFile && isCacheFile ) {
                    	// A cache copy of a content-URI document is saved in place only when this
                    	// run received a real path. Otherwise it is saved under a new name.
                    	method = 12;
                    	if (realFilePath != null) {
                        	method = 11;
                    		savedDocument = saveDocumentFromContext(holder, localDocumentContext, false);
                        } else {
                        	savedDocument = saveWithDisplayName(holder);
                        }
                    } else if ( isExternalStorage ) {
                    	// A path that is off the primary volume or matches no volume forces a save
                    	// under a new name.
                    	method = 12;
                    	savedDocument = saveWithDisplayName(holder);
                    } else if ( isModified ) {
                        // Only modified documents are written in place. An unmodified one leaves
                        // savedDocument null, and it is replaced below.
                        method = 11;
                        savedDocument = saveDocumentFromContext(holder, localDocumentContext, false);
                    } else {
                        savedDocument = null;
                    }

                    // In this branch a null result becomes a failed model with error code 10000.
                    // The steps below then read fields from a model instead of null.
                    if ( savedDocument == null ) {
                        savedDocument = new DocumentModel(false, localDocument, -1, 10000, null, null, false, new IllegalStateException("save fail"));
                    }
                }

                DocumentHolder resultHolder = holder;
                DocumentModel resultDocument = savedDocument;
                // Reads the context of the document in the result, which after a save under a new
                // name may describe the new file.
                final DocumentContext resultDocumentContext = DocumentContext.forDocument(resultDocument.document);
                TFActivity tfActivity = (TFActivity) activity;

                if ( resultDocument.success ) {

                	// After a save under a new name, the display-name extra is set to fileName
                	// (possibly null). saveas_new_name is removed so a later call does not pick up
                	// the old name.
                	if ( method == 12 ) {
                		tfActivity.getIntent().putExtra("file_display_name", fileName);
                		if (actionParams != null) {
							Intent intent = getExtraIntent(actionParams);
							if (intent != null) {
								intent.removeExtra("saveas_new_name");
							}
						}
					}

                	// When the extras ask for a board save, a service is started with both extra
                	// sets merged. The activity intent is merged second, so its values win for
                	// shared keys. Outside debug builds the intent is limited to this app's
                	// package.
                	boolean enableSaveToBoard = false;
                	Intent intent = getExtraIntent(actionParams);
					if (intent != null) {
	                	enableSaveToBoard = intent.getBooleanExtra("is_save_to_board", false);
	                	if ( enableSaveToBoard ) {
		                	Intent newIntent = new Intent();
		                    if (!DebugFlags.isDebugEnabled()) {
		                        newIntent.setPackage(activity.getPackageName());
		                    }
		                	newIntent.setAction("com.tf.intent.action.ADDTO_BOARD");
		                	newIntent.putExtras(intent);
		                	newIntent.putExtras(tfActivity.getIntent());
		                	activity.startService(newIntent);
	                	}
	                	// The collection broadcast also needs the collection feature enabled. Only
	                	// receivers holding the named permission get it.
	                	if ( enableSaveToBoard && FileExtUtil.isCollectionEnabled( activity ) ) {
		                    Intent collection = new Intent("com.tf.intent.action.SAVED_COLLECTION_FILE");
		                    collection.putExtras(intent);
		                    activity.sendBroadcast(collection, "com.tf.thinkdroid.permission.THINKDROID_BROADCAST");
	                	}
					}

                    // Only in-place saves of upload targets are uploaded. The saved path and
                    // selected_dir are written into the activity intent before it is passed on.
                    if (resultDocumentContext.isUploadTarget() && method == 11) {
                    	Activity act = getActivity(); 
                    	Intent intent1 = act.getIntent();
                    	intent1.putExtra("savedFilePath", resultDocumentContext.getSavedFilePath());
                    	intent1.putExtra("destFileDirForUpload", intent1.getStringExtra("selected_dir"));
                    	UploadUtils.upload(act, intent1);
                    }

                    // Only saves under a new name refresh the file list. The same saves go to the
                    // recent list unless they went to a board or an upload target.
                    if ( method == 12 ) {
                        tfActivity.setFileListRefresh();
                    }

                    if ( method == 12 && !enableSaveToBoard && !resultDocumentContext.isUploadTarget()) {
                        String filePath = resultDocumentContext.getFilePath();
                        ActionUtils.addToRecent(activity, filePath);
                    }
                    
                    // A fresh delegate is built by reflection. When it reports a backup and the
                    // context stores a backup path, that path is added to the recent list too.
                    SaveDelegate delegate = createSaveDelegate( resultHolder.getType() );
                	if ( delegate != null && delegate.hasBackup(resultHolder) ) {
                		final String strBackupFilePath = resultDocumentContext.getString("BackupFilePath", null);
    					if( strBackupFilePath != null) {
    						ActionUtils.addToRecent(activity, strBackupFilePath);
    					}
                	}

                    if(DebugFlags.isDebugEnabled()) {
                        Log.d("AndroidSaveAction", "processDocumentExportResult isNewFile : " + resultDocumentContext.isNewFile());
                    }

                    // Undo history is dropped after each successful save, so undo cannot step back
                    // past the saved state.
                    clearUndoHistory(resultHolder);

                    checkDocumentState(resultHolder);
                } else if (resultDocument.errorCode == 1005) {

                	// Code 1005 is what both save methods return when write permission is missing.
                	// The request is posted to the UI thread, with request code 5 for saves under
                	// a new name and 4 for in-place saves.
                	final int action = method;
                	tfActivity.getHandler().post(new Runnable() {
                		@Override
                		public void run() {
                			ArrayList<String> permissions = new ArrayList<>();
                			permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                			if (action == 12) {
                				PermissionUtils.ensurePermissions(activity, permissions, 5);
							} else {
								PermissionUtils.ensurePermissions(activity, permissions, 4);
							}
                		}
                	});
                }

                // The callback runs after both success and failure, except for error code 1007. It
                // is cleared after posting so it runs once.
                if (SaveAction.saveCallback != null
                		&& resultDocument.errorCode != 1007
                		&& resultDocument.errorCode != 1007) {
                	
                	if(DebugFlags.isDebugEnabled()) {
                    	Log.d("AndroidSaveAction", "SAVECALLBACK action call");
                    }
                	
                	tfActivity.getHandler().post((Runnable) SaveAction.saveCallback);
                	SaveAction.saveCallback = null;
                }

                // At most one follow-up runs, checked in the order send, send_dropbox, exit, and
                // each only after a successful save. The send steps receive the exit flag and pass
                // it on as their request code.
                if (isSendAfterSaved && resultDocument.success) {
                	((TFActivity) holder).getHandler().post(new Runnable() {
						@Override
						public void run() {
							sendFile(holder, isExitAfterSaved);
						}
                	});
                } else if (isSendDropboxAfterSaved && resultDocument.success) {
                	((TFActivity) holder).getHandler().post(new Runnable() {
						@Override
						public void run() {
							sendToDropbox(holder, isExitAfterSaved);
						}
                	});
                } else if (isExitAfterSaved && resultDocument.success) {
                	((TFActivity) holder).getHandler().post(new Runnable() {
						@Override
						public void run() {
							Activity act = (TFActivity) holder;
							act.finish();
							// After finishing, a file_creation value other than -1 opens a new
							// document of that module with the module's default extension.
							if (fileCreation != -1) {
								IntentHelper.startActivityChecked(act, IntentHelper.createNewFileIntent(act, fileCreation, NewDocumentAction.getModuleDefaultExtension(fileCreation)));
							}
						}
                	});
                }
                // Clears the busy flag on the path that reaches the end of run.
                localContext.setBusy(false);
            }
        }, "Android Save Action Thread");

        // A macro warning comes first, then a password warning. Save-as with a chosen directory
        // skips both and starts at once. Cancelling a dialog leaves the thread unstarted.
        if (hasMacro()) {
        	if (isSaveAs) {
        		if (selectedDir == null) {
        			showMacroWarning(params, context, selectedDir, th, isSaveAs);
        		} else {
        			th.start();
        		}
        	} else {
        		showMacroWarning(params, context, selectedDir, th, isSaveAs);
        	}
        } else if (context.getPassword() != null) {
        	if (isSaveAs) {
        		if (selectedDir == null) {
        			showPasswordWarning(th);
        		} else {
        			th.start();
        		}
        	} else {
        		showPasswordWarning(th);
        	}
        } else {
        	th.start();
        }
    }

    /**
     * Walks every item in the context list without stopping early. Any item with sourceType 1003
     * makes the result true, and an empty list gives false.
     */
    private boolean hasMacro() {
        ContextList items = DocumentContext.forDocument(((DocumentHolder) getActivity()).getDocument()).getContextList();
        boolean found = false;
        if (items.hasItems()) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                // item type 1003 marks a macro
                if (((ContextItem) iterator.next()).sourceType == 1003) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * The delegate class is instantiated by its name from CommonActionType. The result is null
     * when loading or instantiation throws, or when the object is not a SaveDelegate.
     */
    protected static SaveDelegate createSaveDelegate(int type) {
        String saveAction = CommonActionType.forType(type).saveAction;
        try {
            Object delegate = Class.forName(saveAction).newInstance();
            if (delegate instanceof SaveDelegate) {
                return (SaveDelegate) delegate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a failed model with code 1005 and no file access if write permission is missing.
     * Otherwise it brackets the save with tracker calls and always calls the delegate's afterSave.
     * A failure is reported and logged as an export error; a success is recorded as method 11.
     */
    public final DocumentModel saveDocumentFromContext(DocumentHolder holder, DocumentContext context, boolean sesameSave) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        DocumentModel result;
        // allGranted is checked over a one-element array built from the list.
        if (!PermissionUtils.allGranted(PermissionUtils.checkPermissions(getActivity(), permissions.toArray(new String[permissions.size()])))) {
            result = new DocumentModel(false, holder.getDocument(), 0, 1005, null, null, false, null);
        } else {
            SaveProcessor processor = SaveActionFactory.getInstance();
            TFActivity activity = (TFActivity) holder;
            Document document = activity.getDocument();
            // The tracker's before values come from the activity's current document, while the
            // save itself uses the context that was passed in.
            DocumentContext current = DocumentContext.forDocument(document);
            String filePath = current.getFilePath();
            boolean boardFile = current.isBoardFile();
            String displayName = current.getDisplayName();
            activity.saveTracker.onBeforeExport(document, filePath, displayName, boardFile);
            result = processor.saveDocument(holder, context, sesameSave);
            SaveActionFactory.getInstance().getActionDelegator(holder.getType()).afterSave(holder, result);
            if (!result.success) {
                reportSaveFailure(holder, result);
                DocumentContext after = DocumentContext.forDocument(activity.getDocument());
                after.getFilePath();
                after.getDisplayName();
                activity.saveTracker.onExportError();
            } else {
                DocumentContext after = DocumentContext.forDocument(activity.getDocument());
                String savedPath = after.getFilePath();
                String savedName = after.getDisplayName();
                boolean savedBoardFile = after.isBoardFile();
                activity.saveTracker.onExported(after, savedPath, savedName, 11, false, savedBoardFile, sesameSave);
            }
        }
        return result;
    }

    /**
     * The permission check matches saveDocumentFromContext. A success is recorded as method 12,
     * and overwrite only reaches the tracker's onExported.
     */
    public final DocumentModel saveAsDocument(DocumentHolder holder, String[] path, String displayName, int formatType,
            boolean overwrite, boolean saveToBoard, boolean sesameSave) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        DocumentModel result;
        if (!PermissionUtils.allGranted(PermissionUtils.checkPermissions(getActivity(), permissions.toArray(new String[permissions.size()])))) {
            result = new DocumentModel(false, holder.getDocument(), 0, 1005, null, null, false, null);
        } else {
            SaveProcessor processor = SaveActionFactory.getInstance();
            TFActivity activity = (TFActivity) holder;
            // A null path (a display-name save) skips onBeforeExport. The two path parts are
            // joined by plain concatenation, so path[0] needs its trailing separator, as the
            // worker supplies.
            if (path != null) {
                Document document = activity.getDocument();
                activity.saveTracker.onBeforeExport(document, path[0] + path[1], displayName, saveToBoard);
            }
            result = processor.saveAsDocument(holder, path, displayName, -1, saveToBoard, sesameSave);
            SaveActionFactory.getInstance().getActionDelegator(holder.getType()).afterSave(holder, result);
            if (!result.success) {
                holder.getDocument();
                if (path != null) {
                    new StringBuilder().append(path[0]).append(path[1]);
                }
                // Failures with code 1007 show no message and log no export error.
                if (result.errorCode != 1007) {
                    reportSaveFailure(holder, result);
                    activity.saveTracker.onExportError();
                }
            } else {
                DocumentContext context = DocumentContext.forDocument(activity.getDocument());
                String savedPath = context.getFilePath();
                String savedName = context.getDisplayName();
                // The board flag is read from the extras of the latest doIt call, not from the
                // saveToBoard argument.
                Intent extraIntent = getExtraIntent(actionParams);
                boolean toBoard = extraIntent != null ? extraIntent.getBooleanExtra("is_save_to_board", false) : false;
                activity.saveTracker.onExported(context, savedPath, savedName, 12, overwrite, toBoard, sesameSave);
            }
        }
        return result;
    }

    /**
     * For code 1008 in module type 2, the result's message is shown, or the exception's message if
     * it is empty. Otherwise an unhandled failure shows the read-only text for 1005 or 1006 and a
     * generic text for any other code. Every message is posted to the UI thread.
     */
    private void reportSaveFailure(DocumentHolder holder, DocumentModel result) {
        boolean isWordProcessor = holder.getType() == 2;
        int errorCode = result.errorCode;
        if (errorCode == 1008 && isWordProcessor) {
            String errorMessage = result.errorMessage;
            final String message = errorMessage == null || errorMessage.equals("") ? result.exception.getMessage() : errorMessage;
            final TFActivity activity = (TFActivity) holder;
            activity.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity.showMessage(message, false);
                }
            });
        } else if (!result.errorHandled) {
            final TFActivity activity = (TFActivity) holder;
            if (errorCode != 1006 && errorCode != 1005) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showMessage("error - save failed", false);
                    }
                });
            } else {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showMessage("error - readonly", false);
                    }
                });
            }
        }
    }

    /**
     * True when the context is flagged new, has no path, or its path names no existing file.
     */
    private boolean isNewOrMissingFile(DocumentContext context) {
        boolean newOrMissing = true;
        if (!context.isNewFile()) {
            String filePath = context.getFilePath();
            if (filePath != null && new FileCheck(filePath).exists()) {
                newOrMissing = false;
            }
        }
        return newOrMissing;
    }

    /**
     * The file URI is converted on the thread pool, and onPostExecute hands the list to onResult
     * on the UI thread. Only the first converted URI is sent. The subject is the app name, " - "
     * and the file name, for example "App - report.docx". The send flag is cleared only when a URI
     * came back.
     */
    private void sendFile(DocumentHolder holder, final boolean exitAfterSend) {
        final Activity activity = (Activity) holder;
        String filePath = DocumentContext.forDocument(holder.getDocument()).getFilePath();
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        final String subject = activity.getString(R.string.app_name) + " - " + file.getName();
        new UriConvertTask(getActivity()) {
            @Override
            protected void onResult(ArrayList list) {
                if (list != null && list.size() > 0) {
                    Intent intent = IntentHelper.createSendIntent(getActivity(), (Uri) list.get(0), subject);
                    // 4128: request code that finishes the activity after sending
                    int requestCode = exitAfterSend ? 4128 : -1;
                    IntentHelper.startActivityForResultSafely(activity, intent, requestCode);
                    ContextManager.getInstance((ProductTypeProvider) activity)
                            .put("action.save.send", new ContextValue(false));
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                onResult((ArrayList) result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{uri});
    }

    /**
     * Starts the landing-page activity with the file URI as the stream extra. The flag is cleared
     * right after the start attempt, with no conversion step.
     */
    private void sendToDropbox(DocumentHolder holder, boolean exitAfterSend) {
        Activity activity = (Activity) holder;
        String filePath = DocumentContext.forDocument(holder.getDocument()).getFilePath();
        Uri uri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent("com.dropbox.android.intent.action.DOCS_LANDING_PAGE");
        intent.putExtra("android.intent.extra.STREAM", uri);
        IntentHelper.startActivityForResultSafely(activity, intent, exitAfterSend ? 4128 : -1);
        ContextManager.getInstance((ProductTypeProvider) activity)
                .put("action.save.send_dropbox", new ContextValue(false));
    }

    public SaveAction(TFActivity activity, int actionId) {
        super(activity, actionId);
    }

    /**
     * Confirming applies the same password rule as doIt: save-as with a chosen directory starts
     * the thread directly, and every other save shows the password warning first. The negative
     * button and cancel leave the thread unstarted.
     */
    private void showMacroWarning(ActionExtras params, final DocumentContext context, final String selectedDir,
            final Thread thread, final boolean isSaveAs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getActivity().getString(R.string.macro_unsupport_message),
                getActivity().getString(R.string.app_name)));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.continuation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (context.getPassword() != null) {
                    if (isSaveAs) {
                        if (selectedDir == null) {
                            showPasswordWarning(thread);
                        } else {
                            thread.start();
                        }
                    } else {
                        showPasswordWarning(thread);
                    }
                } else {
                    thread.start();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * doIt reads this key and casts its value to Boolean.
     */
    public static final void setSesameSave(ActionExtras params, boolean sesameSave) {
        params.put("action.save.sesamesave", Boolean.valueOf(sesameSave));
    }

    /**
     * The thread starts only on OK, and a Thread object can be started once.
     */
    private void showPasswordWarning(final Thread thread) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_lost_password);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                thread.start();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public static void setInterval(ActionExtras params, boolean interval) {
        params.put("action.save.interval", Boolean.valueOf(interval));
    }

    public static void setSaveInterval(ActionExtras params, boolean interval) {
        setInterval(params, interval);
    }

    public static void setEncrypt(ActionExtras params, boolean encrypt) {
        params.put("action.save.encrypt", Boolean.valueOf(encrypt));
    }

    /**
     * doIt reads this key to choose the save-as branches.
     */
    public static final void setSaveAs(ActionExtras params, boolean saveAs) {
        params.put("action.save.saveas", Boolean.valueOf(saveAs));
    }

    public static final void setSaveToBoard(ActionExtras params, boolean saveToBoard) {
        params.put("is_save_to_board", Boolean.valueOf(saveToBoard));
    }

    /**
     * discardAllEdits empties the edit list, so undo and redo have nothing left to act on.
     */
    public void clearUndoHistory(DocumentHolder holder) {
        UndoManager manager = ((TFActivity) holder).getUndoManager();
        if (manager != null) {
            manager.discardAllEdits();
        }
    }

    public void checkDocumentState(DocumentHolder holder) {
        DocumentContext context = DocumentContext.forDocument(holder.getDocument());
        if (context.isUploadTarget() || context.isShared() || context.isNewFile() || context.isTemplate() || context.getPassword() == null) {}
    }

    /**
     * Saves under a new name with no path, taking the display name from the activity intent's
     * file_display_name extra. The worker overwrites that extra after each successful save under a
     * new name.
     */
    public final DocumentModel saveWithDisplayName(DocumentHolder holder) {
        return saveAsDocument(holder, null, getActivity().getIntent().getStringExtra("file_display_name"), -1, false, false, false);
    }
}
