/*
 * Runs an insert action's result handling on a background thread, and holds back the resulting
 * selection until the slide view has redrawn. doIt starts an AsyncTask that shows a progress
 * dialog and dispatches on the result code to the superclass's run methods. On success it calls
 * notifyChanged from that background thread. notifyChanged registers a one-shot drawable listener,
 * lets the superclass notify, and blocks until the listener reports a redraw. It then applies any
 * selection that selectShapes stored in resultList in the meantime, so change, redraw and
 * selection always happen in that order.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.view.SlideViewManager;
import com.fendavio.office.dislikeshow.widget.adapter.DrawableChangeEvent;
import com.fendavio.office.dislikeshow.widget.adapter.DrawableChangeListener;
import com.estrong.office.document.editor.global.R;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DeviceUtils;

import java.util.ArrayList;

public class AsyncInsertAction extends InsertShapeAction2 {
    protected boolean enabled = DeviceUtils.isSamsung();
    /**
     * Selection stored by selectShapes while a change is in flight; notifyChanged hands it to the
     * superclass after the redraw. It stays null until something selects shapes and keeps its last
     * value afterwards.
     */
    protected ArrayList resultList = null;
    
    public AsyncInsertAction(ShowEditorActivity activity, int requestCode) {
        super(activity, requestCode);
    }

    @Override
    protected ShapeList createShapeRange(Intent intent) {
        // Returns no shapes; the gallery subclasses override this with their own insertion.
        return null;
    }

    @Override
    protected final void notifyChanged() {
        // Lock and flag shared by the listener, which may fire on another thread, and the thread
        // waiting below; the one-element array lets the anonymous class set the flag.
        final Object obj = new Object();
        final boolean[] drawn = {false};
        final ShowEditorActivity showEditorActivity = (ShowEditorActivity) getActivity();
        final SlideViewManager slideViewManager = showEditorActivity.getViewManager();
        final DrawableChangeListener drawableChangeListener =
                new DrawableChangeListener() {
                    @Override
                    public final void onDrawableChanged(DrawableChangeEvent event) {
                        // -2: drawing ran out of memory
                        if (event.getEventType() == -2) {
                            String str = showEditorActivity.getString(R.string.msg_not_enough_memory);
                            showEditorActivity.showMessage(str, false);
                        }
                        // The flag is set and waiters are woken for every event type, so an
                        // out-of-memory event also ends the wait.
                        synchronized (obj) {
                            drawn[0] = true;
                            obj.notifyAll();
                        }
                    }
                };
        // Registered before super.notifyChanged, so a redraw triggered by that call cannot slip
        // past unseen.
        slideViewManager.addDrawableListener(drawableChangeListener);
        
        super.notifyChanged();
        
        // Wait until the view has redrawn
        synchronized (obj) {
            try {
                // Waits until the event has come (it may come before this point, which a single
                // wait missed, blocking the background tasks after it). An interrupt is logged and
                // the method carries on.
                while (!drawn[0]) {
                    obj.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        // Removed only after the wait, under the listener list's own monitor, so the listener
        // serves this one redraw.
        synchronized (slideViewManager.listeners) {
            slideViewManager.listeners.remove(drawableChangeListener);
        }
        
        // Selection comes last so it reaches a view that already shows the inserted shapes.
        if (resultList != null) {
            super.selectShapes(resultList);
        }
    }
    
    @Override
    protected final void selectShapes(ArrayList shapeList) {
        // Only records the list; the real selection happens at the end of notifyChanged.
        resultList = shapeList;
    }
    
    @Override
    protected void doIt(final ActionExtras actionExtras) {
        Intent intent = getExtraIntent(actionExtras);
        // Without a result intent, the superclass handles the call on the caller's thread.
        if (intent == null) {
            super.doIt(actionExtras);
            return;
        }
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] params) {
                // A null code runs the action directly; RESULT_OK (-1) confirms, RESULT_CANCELED
                // (0) takes the default, 1 asks isSupported, and any other code fails.
                Integer result = Action.getExtraResultCode(actionExtras);
                if (result == null) {
                    runAction(actionExtras);
                } else {
                    switch (result.intValue()) {
                        case Activity.RESULT_OK:
                            actionResult = runConfirmed(actionExtras);
                            break;
                            
                        case Activity.RESULT_CANCELED:
                            actionResult = runDefault();
                            break;
                            
                        case 1:
                            actionResult = isSupported();
                            break;
                            
                            default:
                                actionResult = false;
                                break;
                    }
                }
                
                // Called here on the background thread, where notifyChanged can block on its
                // redraw wait without holding up the UI thread.
                if (actionResult) {
                    notifyChanged();
                }
                
                return null;
            }

            @Override
            protected final void onPreExecute() {
                // Runs on the UI thread before doInBackground, so the dialog is up while the work
                // runs.
                super.onPreExecute();
                ((ShowEditorActivity) getActivity()).showProgressDialog();
            }
            
            @Override
            protected final void onPostExecute(Object result) {
                // Runs on the UI thread after doInBackground returns null; the dialog closes
                // whether or not the action succeeded.
                super.onPostExecute((Integer)result);
                ((ShowEditorActivity) getActivity()).dismissProgressDialog();
            }
        }.execute(new Integer[] {null, null});
    }
}
