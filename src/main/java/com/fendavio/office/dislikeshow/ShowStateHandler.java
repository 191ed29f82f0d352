/*
 * Reacts to each state change of the slide editor by driving the ShowEditorActivity: building
 * slide thumbnails, moving to the first or requested slide, reporting load errors, toggling the
 * action bar and finishing the save flow. stateChanged runs four switches in a row on the same new
 * state, so one state can trigger work in several of them. The old state is read only to tell an
 * arrival in state 6 from state 7 or 11 apart from other arrivals. UI work that should not run
 * inline is handed to the activity through postToHandler, and two flags keep one-time steps from
 * repeating when the same state arrives again.
 */
package com.fendavio.office.dislikeshow;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.event.StateChangeEvent;
import com.fendavio.office.dislikeshow.event.StateChangeListener;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.ContextRegistry;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.common.app.StatusHandler;
import com.tf.thinkdroid.common.util.UploadUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;

import java.io.File;
import java.io.FileNotFoundException;

final class ShowStateHandler implements StateChangeListener {
   /**
    * Set after the first successful onDocumentShown report; shared by the state 5 and state 6
    * paths, so the document is reported as shown at most once per handler.
    */
   private boolean recordSaved = false;
   final ShowEditorActivity activity;
   /**
    * Set the first time state 5 arrives, so the exit-slideshow and action bar show work is posted
    * only once.
    */
   private boolean actionbarInitialized = false;

   @Override
   public final void stateChanged(StateChangeEvent event) {
      boolean actionbarEnabled = true;
      // Both states must be Integer objects; any other type throws ClassCastException and null
      // throws NullPointerException before any switch runs.
      int newState = ((Integer)event.newState).intValue();
      int oldState = ((Integer)event.oldState).intValue();
      ShowLog.checkTime("[ShowEditorActivity] stateChanged state :: " + newState + ", slideId :: " + event.value);
      switch(newState) {
         case 2:
            SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
            // The slide size is computed once; later state 2 events skip straight to restarting
            // the filler.
            if(!storage.hasSlideSize) {
               storage.slideSize = storage.activity.getController().getDocumentHolder().owner.getPaperSize(1.0F);
               int width = storage.slideSize.width;
               int height = storage.slideSize.height;
               // scale the longer side of the slide to the bitmap width
               if(height < width) {
                  // For a 720x540 slide and a 200 pixel bitmap width, scale is 200/720, about
                  // 0.278, giving a 200x150 bitmap; a 540x720 slide takes the else branch and
                  // gives 150x200.
                  storage.scale = (float)storage.bitmapSize.width / width;
               } else {
                  storage.scale = (float)storage.bitmapSize.width / height;
               }

               // Uses the old bitmap width, read above, before overwriting both dimensions with
               // the scaled slide size.
               storage.bitmapSize.setSize(Math.round(width * storage.scale), Math.round(height * storage.scale));
               SlideBitmapStorage.sizeKnown = true;
            }

            (new SlideBitmapStorage.SlideBitmapFiller(storage)).start();
            this.activity.updatePreview();
            break;
         case 3:
            ShowActivity showActivity = this.activity;
            // The ready thread is started only when the activity reports it can finish without
            // saving.
            if(showActivity.canFinishWithoutSave()) {
               (new ShowActivity.DocumentReadyThread(showActivity, showActivity)).start();
            }

            int slideCount = this.activity.getController().getDocumentHolder().owner.getSlideCount();
            // Fullscreen mode is on exactly when the document has no slides.
            this.activity.isFullscreenMode = slideCount == 0;

            try {
               if(slideCount > 0) {
                  // An initialPage of -1 means no start page was requested, so the first slide is
                  // shown with changeSlideFull instead.
                  if(this.activity.initialPage != -1) {
                     this.activity.getController().changeSlide(this.activity.initialPage, false, false, true, true);
                  } else {
                     this.activity.getController().changeSlideFull(0, false, false, true, true, true);
                  }
               } else {
                  this.activity.getFlowView().refresh();
               }

               this.activity.setPageNumberEnabled(true);
               this.activity.setSlideShowButtonVisibility(0);
            } catch(Exception e) {
               // Failures are only printed, so the layout request below is still posted.
               e.printStackTrace();
            }

            this.activity.postToHandler(new Runnable() {
               @Override
               public final void run() {
                  ShowLog.trace(" STATE_DOCUMENT_READY : call FlowSlideView requestLayout ");
                  ShowStateHandler.this.activity.getFlowView().requestLayout();
               }
            });
            break;
         case 5:
            if(!this.actionbarInitialized) {
               this.activity.postToHandler(new Runnable() {
                  @Override
                  public final void run() {
                     try {
                        ShowStateHandler.this.activity.onExitSlideShow();
                        ShowStateHandler.this.activity.getActionbarManager().show();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               });
               this.actionbarInitialized = true;
            }
            break;
         case 6:
            if(this.activity.initialPage != -1) {
               this.activity.getController().changeSlide(this.activity.initialPage, false, false, true, true);
            } else {
               this.activity.getController().changeSlideFull(0, false, false, true, true, true);
            }

            ActionBarManager actionbarManager = this.activity.getActionbarManager();
            if(actionbarManager != null && !actionbarManager.isItemsVisible()) {
               actionbarManager.showItems();
            }

            // The popup items are refreshed only while the first item id is still 0.
            if(this.activity.itemIds[0] == 0) {
               this.activity.updateSpopupItems();
            }

            this.activity.invalidateOptionsMenu();
            this.activity.onPostSaveHook();
            this.activity.invalidateOptionsMenu();
            this.activity.loadSuggestions();
            // the items that need a slide (insert, the popups) are enabled now that the slides are read
            this.activity.getStateManager().onResume();
            // Coming from state 7, the save result is shown; with a slideshow running the activity
            // finishes on success, while a loader error just clears the running flag, which the
            // last switch below relies on.
            if(7 == oldState) {
               this.activity.showSaveResult();
               if(this.activity.isSlideShowRunning) {
                  if(this.activity.showController.getDocumentHolder().owner.error == null) {
                     this.activity.finish();
                  } else {
                     this.activity.isSlideShowRunning = false;
                  }
               } else {
                  this.activity.getDocumentContext().isLocal();
               }
            }

            Thread thread = new Thread(new ShowActivity.BackgroundTask(this.activity));
            // Priority 1 is Thread.MIN_PRIORITY, so the background task yields to the UI thread.
            thread.setPriority(1);
            thread.start();
            break;
         case 10:
            // Marks the registered context for this document type as a temp file, which
            // prepareDocumentFile later clears and deletes.
            ContextRegistry.getInstance().getContext(this.activity.getType()).setTempFile(true);
            this.activity.updateMenuItems();
            this.activity.setActionbarEnabled(false);
            this.activity.showMessageDialog(this.activity.getResources().getString(R.string.show_title_app), false);
            ImageButton insertSlideButton = (ImageButton)this.activity.findViewById(R.id.show_insert_slide_button);
            if(insertSlideButton != null) {
               insertSlideButton.setEnabled(false);
            }

            int loadedSlideCount = this.activity.getController().getDocumentHolder().owner.getLoadedSlideCount();
            // Keeps the current slide inside the loaded range: with 3 slides loaded and
            // currentIndex 5, the view goes to slide 2.
            if(this.activity.getController().currentIndex > loadedSlideCount - 1) {
               this.activity.getController().goToSlide(loadedSlideCount - 1);
            }
            break;
         default:
            break;
      }

      // the action bar stays enabled only for a non-new document in state 1 and for state 11
      switch(newState) {
         case -2:
            this.postDeferredUpdate();
            actionbarEnabled = false;
            break;
         case -1:
            this.postDeferredUpdate();
            Throwable loadError = this.activity.showController.getDocumentHolder().owner.error;
            // Out-of-memory gets a plain message and DRM failures an error dialog; each breaks out
            // early so no load-result dialog follows.
            if(loadError instanceof OutOfMemoryError) {
               this.activity.showMessage(this.activity.getString(R.string.msg_not_enough_memory), false);
               actionbarEnabled = false;
               break;
            }
            if(loadError instanceof DRMException) {
               this.activity.showErrorDialog(this.activity.getString(R.string.show_title_app), loadError.getMessage(), loadError, this.activity);
               actionbarEnabled = false;
               break;
            }

            // A missing file maps to error code 1007 and every other load error to 1006.
            int errorCode = loadError instanceof FileNotFoundException ? 1007 : 1006;
            ShowDoc document = this.activity.showController.getDocumentHolder().owner.document;
            int fileType = ShowEditorActivity.getFileType(this.activity.showController.getFilePath());
            DocumentLoadResult loadResult = new DocumentLoadResult(false, document, fileType, errorCode, loadError);
            this.activity.showLoadError(loadResult);
            actionbarEnabled = false;
            break;
         case 0:
            actionbarEnabled = false;
            break;
         case 1:
            // A document opened with the newfile extra set loses the action bar in state 1.
            if(!this.activity.getIntent().getBooleanExtra("newfile", false)) {
               break;
            }
            actionbarEnabled = false;
            break;
         case 3:
            actionbarEnabled = false;
            break;
         case 5:
            actionbarEnabled = false;
            break;
         case 6:
            this.postDeferredUpdate();
            // The ready notification is skipped when state 6 follows state 7, since that path is
            // handled by the save branch of the last switch.
            if(oldState != 7) {
               try {
                  this.activity.statusHandler.onDocumentReady(this.activity.showController.getDocumentHolder().owner.document);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }
            actionbarEnabled = false;
            break;
         case 7:
            actionbarEnabled = false;
            break;
         case 11:
            this.activity.postToHandler(new Runnable() {
               @Override
               public final void run() {
                  ShowStateHandler.this.activity.showPrintDialog();
               }
            });
            break;
         default:
            actionbarEnabled = false;
            break;
      }

      // Applied on every state change, after the switch above settles the value.
      this.activity.setActionbarEnabled(actionbarEnabled);
      this.activity.onPresentationEnd();
      switch(newState) {
         case 5:
            try {
               ShowDocLoader loader = this.activity.showController.getDocumentHolder().owner;
               // The flag is set only after the report returns; a thrown error leaves it false, so
               // a later state 5 or 6 retries.
               if(!this.recordSaved) {
                  this.activity.statusHandler.onDocumentShown(loader.document);
                  this.recordSaved = true;
               }
            } catch (Throwable e) {
               e.printStackTrace();
            }
            break;
         case 6:
            // Arrivals in state 6 from state 7 or 11 are not counted as the document being shown.
            if(oldState != 7 && oldState != 11) {
               this.activity.getController().getDocumentHolder();

               try {
                  ShowDocLoader loader = this.activity.showController.getDocumentHolder().owner;
                  if(!this.recordSaved) {
                     this.activity.statusHandler.onDocumentShown(loader.document);
                     this.recordSaved = true;
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }
            break;
         default:
            break;
      }

      switch(newState) {
         case 5:
         case 6:
         case 7:
         // States 5, 6, 7 and 9 all post entering the slideshow mode and closing the options menu.
         case 9:
            this.activity.postToHandler(new Runnable() {
               @Override
               public final void run() {
                  try {
                     ShowStateHandler.this.activity.onEnterSlideShow();
                     ShowStateHandler.this.activity.closeOptionsMenu();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            });
            break;
         default:
            break;
      }

      switch(newState) {
         case 6:
            if(7 == oldState) {
               SlideStateManager controller = this.activity.showController;
               ShowDocLoader loader = controller.getDocumentHolder().owner;
               Throwable error = loader.error;
               StatusHandler statusHandler = this.activity.statusHandler;
               DocumentContext documentContext = this.activity.getDocumentContext();
               // A running slideshow at this point means no loader error was seen earlier, so the
               // file is finalized, thumbnails are generated and the activity finishes without
               // opening the document again.
               if(this.activity.isSlideShowRunning) {
                  if(error == null) {
                     this.prepareDocumentFile(documentContext);
                     this.activity.speak(controller.getFileName());
                     SlideSnapshotManager.getInstance().generateSnapshots(this.activity);
                     this.activity.finish();
                     break;
                  } else {
                     this.activity.isSlideShowRunning = false;
                  }
               }

               if(error == null) {
                  this.prepareDocumentFile(documentContext);
                  this.activity.speak(controller.getFileName());
                  if(this.activity.getIntent().getBooleanExtra("templatefile", false)) {
                     this.activity.getIntent().putExtra("templatefile", false);
                  }

                  Boolean resultFlag = loader.resultFlag;
                  int openMode;
                  // A loader resultFlag selects open mode 12 with that flag; without one the mode
                  // is 11 with a flag of true.
                  if(resultFlag != null) {
                     openMode = 12;
                  } else {
                     resultFlag = Boolean.TRUE;
                     openMode = 11;
                  }

                  // Upload runs only for a local document in open mode 11, passing the saved path
                  // and the selected directory through the activity's intent.
                  if(documentContext.isLocal() && openMode == 11) {
                     Intent intent = this.activity.getIntent();
                     intent.putExtra("savedFilePath", documentContext.getFilePath());
                     intent.putExtra("destFileDirForUpload", intent.getStringExtra("selected_dir"));
                     UploadUtils.upload(this.activity, intent);
                  }

                  this.activity.speak(controller.getFileName());
                  String displayName = documentContext.getDisplayName();
                  statusHandler.openDocument(documentContext, controller.getFilePath(), displayName, openMode, resultFlag.booleanValue(), false, false);
               } else {
                  DocumentContext failedContext = DocumentContext.fromDocument(loader.document);
                  controller.getFilePath();
                  failedContext.getDisplayName();
                  statusHandler.onLoadFailed();
               }
            }
            break;
         default:
            break;
      }
   }

   /**
    * Finalizes the DocumentContext after a successful save: a temp file loses its temp mark and is
    * deleted, the context is marked clean and its source URI cleared, and a non-local context
    * takes on the controller's name, path and type.
    */
   private void prepareDocumentFile(DocumentContext documentContext) {
      SlideStateManager controller = this.activity.showController;
      if(documentContext.isTempFile()) {
         documentContext.setTempFile(false);
         if(documentContext.getFilePath() != null) {
            File tempFile = new File(documentContext.getFilePath());
            // When immediate deletion fails, the file is queued for deletion at VM exit instead.
            if(!tempFile.delete()) {
               tempFile.deleteOnExit();
            }
         }
      }

      documentContext.setDirty(false);
      documentContext.setSourceUri(null);
      if(!documentContext.isLocal()) {
         documentContext.setFileName(controller.getFileName());
         documentContext.setFilePath(controller.getFilePath());
         documentContext.setFileType(ShowEditorActivity.getFileType(controller.getFilePath()));
         ShowEditorActivity editorActivity = this.activity;
         // A copy of the current intent gets a file URI for the saved path and replaces the
         // activity's intent, so later reads of the intent see the local file.
         Intent intent = new Intent(editorActivity.getIntent());
         intent.setData(Uri.fromFile(new File(editorActivity.getController().getFilePath())));
         editorActivity.setIntent(intent);
      }

   }

   /**
    * Keeps the activity as the target of every state-driven action; the handler keeps no other
    * reference to it.
    */
   ShowStateHandler(ShowEditorActivity activity) {
      this.activity = activity;
   }

   /**
    * Posts dismissal of the progress dialog; used for states -2, -1 and 6.
    */
   private void postDeferredUpdate() {
      this.activity.postToHandler(new Runnable() {
         @Override
         public final void run() {
            ShowStateHandler.this.activity.dismissProgressDialog();
         }
      });
   }
}
