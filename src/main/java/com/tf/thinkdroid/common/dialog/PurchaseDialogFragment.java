/*
 * Shows at most one retained purchase prompt built from a title and a message. OK opens the
 * network dialog from NetworkDialogHelper, whose callback opens an app-store page for a fixed
 * package and then dismisses this prompt; Cancel just dismisses it. Every dismissal runs the
 * optional listener.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

public class PurchaseDialogFragment extends DialogFragment {

  private Callback dismissListener;

  public static final void show(final Activity activity, final String title, final String message, final Callback dismissListener) {
    FragmentManager manager = activity.getFragmentManager();
    PurchaseDialogFragment fragment = (PurchaseDialogFragment)manager.findFragmentByTag("PurchaseDialogFragment");
    
    manager.beginTransaction().commitAllowingStateLoss();
    
    // When a prompt is already shown under this tag, the new title, message and listener are
    // dropped.
    if (fragment == null) {
      final Bundle args = new Bundle();
      args.putString("title", title);
      args.putString("message", message);

      fragment = new PurchaseDialogFragment();
      fragment.dismissListener = dismissListener;
      
      try {
        fragment.setArguments(args);
      } catch (Exception e) {
        e.printStackTrace();
      }
      fragment.show(manager, "PurchaseDialogFragment");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retained so that this instance, with its listener field, survives activity recreation.
    setRetainInstance(true);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();

    // Without arguments, no dialog is built and null is returned.
    if (args != null) {
      
      String title = args.getString("title");
      String message = args.getString("message");

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      // A null title or message is left out of the dialog.
      if (title != null) {
        builder.setTitle(title);
      }
      if (message != null) {
        builder.setMessage(message);
      }
      builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          // getActivity() is read here and again inside the callback, so the fragment must still
          // be attached at both points.
          NetworkDialogHelper.showNetworkDialog(getActivity(), new Runnable() {
            
            @Override
            public void run() {
              SamsungUtils.launchSamsungApps(getActivity(), "com.lordedor.office.hwp.editor.hwp_apk");
              dismiss();
            }
          }, false);
        }
      });
      builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
          dismiss();
        }
      });
      return builder.create();
    }

    return null;
  }

  @Override
  public void onDestroyView() {
    // keep the retained dialog from being dismissed when its view is destroyed
    if (getDialog() != null && getRetainInstance()) {
      getDialog().setDismissMessage(null);
    }
    super.onDestroyView();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs after every dismissal, whichever button caused it.
    if(dismissListener != null) {
      dismissListener.execute();
    }
  }
}
