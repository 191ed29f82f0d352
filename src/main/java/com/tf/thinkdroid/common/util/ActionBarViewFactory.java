/*
 * Builds the top-level vertical layout for an activity or dialog that hosts an action bar. Both
 * createLayout overloads go through createLayoutSafely. It finds the ActionFrameWorkActivity
 * behind the holder's container, either directly or through a dialog's context. inflateLayout then
 * creates a LinearLayout, installs a new action bar manager on the holder and inflates the module
 * layout into it. Exceptions are printed rather than thrown, so callers can get null back.
 */
package com.tf.thinkdroid.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.ActionbarContainerHolder;
import com.tf.thinkdroid.common.widget.actionbar.AbstractActionBar;

public class ActionBarViewFactory {
  private final static String TAG = "INIT_OPEN";
  /**
   * The container is created before anything else. If creating the action bar manager or inflating
   * then throws, the exception is printed and the empty or partly filled container is still
   * returned. A layoutId of -1 skips inflation and returns only the container with the manager set
   * on the holder.
   */
  private static ViewGroup inflateLayout(ActionFrameWorkActivity activity, ActionbarContainerHolder holder, int layoutId) {
    if(DebugFlags.isDebugMode()){
      PerfMeasure.log(TAG, ActionBarViewFactory.class.getName() + ".createView-start"); //$NON-NLS-1$
    }
    LinearLayout topLayout = null;
    try {
      topLayout = new LinearLayout(activity);
      topLayout.setOrientation(LinearLayout.VERTICAL);
      // The manager is created from the resolved activity, so a dialog host gets a manager built
      // on the activity behind the dialog.
      holder.setActionbarManager(AbstractActionBar.create(activity));
      if(layoutId != -1){
        if(DebugFlags.isDebugMode()){
          PerfMeasure.log(TAG, ActionBarViewFactory.class.getName() + ".createView.module-start"); //$NON-NLS-1$
        }
        // attachToRoot is true, so the inflated views become children of topLayout, and the
        // container is returned rather than the inflated root.
        activity.getLayoutInflater().inflate(layoutId, (ViewGroup)topLayout, true);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    if(DebugFlags.isDebugMode()){
      PerfMeasure.log(TAG, ActionBarViewFactory.class.getName() + ".createView-end"); //$NON-NLS-1$
    }
    return topLayout;
  }

  /**
   * Delegates with safe=false; see createLayoutSafely for how the host is resolved and when null
   * comes back.
   */
  public static ViewGroup createLayout(ActionbarContainerHolder holder, int layoutId) {
    return createLayoutSafely(holder, layoutId, false);
  }

  /**
   * FIXME: Apparently the param safe is not used.
   */
  public static ViewGroup createLayout(ActionbarContainerHolder holder, int layoutId, boolean safe) {
    return createLayoutSafely(holder, layoutId, true);
  }
  
  /**
   * Unwraps at most one ContextWrapper level through getBaseContext. Null is returned when the
   * result is not an ActionFrameWorkActivity or when reading the context throws.
   */
  private static ActionFrameWorkActivity getActivityFromDialog(Dialog dialog){
    try{
      Context context = dialog.getContext();
      if(context instanceof ContextWrapper){
        context = ((ContextWrapper)context).getBaseContext();
      }
      
      if(context instanceof ActionFrameWorkActivity){
        return (ActionFrameWorkActivity)context;
      }
    } catch(Exception e){
      e.printStackTrace();
    }
    
    return null;
  }  
  
  /**
   * A container that is neither an ActionFrameWorkActivity nor a Dialog throws inside the try. So
   * does a dialog whose context does not resolve to an activity, and so does a null container,
   * through getClass(). Each of these is caught, so the method returns null.
   */
  private static ViewGroup createLayoutSafely(ActionbarContainerHolder holder, int layoutId, boolean safe) {
    ViewGroup topLayout = null;
    try {
      Object actionbarContainer = holder.getActionbarContainer();
      final ActionFrameWorkActivity targetActivity;
      if(actionbarContainer instanceof ActionFrameWorkActivity){
        targetActivity = (ActionFrameWorkActivity) actionbarContainer;
        @SuppressWarnings("unused")
        final Window window = targetActivity.getWindow();              
      } else if(actionbarContainer instanceof Dialog){
        Dialog dlg = (Dialog) actionbarContainer;
        targetActivity = getActivityFromDialog(dlg);
        if(targetActivity == null){
          throw new IllegalStateException(""); //$NON-NLS-1$
        }
        @SuppressWarnings("unused")
        final Window dlgWindow =  dlg.getWindow();
      } else {
        throw new IllegalStateException("" + actionbarContainer.getClass().getName()); //$NON-NLS-1$
      }
      topLayout = inflateLayout(targetActivity, holder, layoutId);
    } catch(Exception e){
      e.printStackTrace();
    }
    return topLayout;
  }
}
