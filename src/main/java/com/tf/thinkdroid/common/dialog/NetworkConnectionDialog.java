/*
 * Asks the user to confirm a network connection and offers a checkbox whose state is saved under
 * do_not_show_again_connect_WLAN in the default shared preferences when OK is pressed. The static
 * show method replaces any dialog already shown under the same tag and carries its checkbox state
 * into the new one through the arguments bundle. OK posts the callback through a Handler made in
 * onCreateDialog. Cancel finishes the host activity with RESULT_CANCELED only when isFinish is
 * set, while the back key always does.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

public class NetworkConnectionDialog extends DialogFragment {

  /**
   * Set by show rather than stored in the arguments, so it lives only in this instance.
   */
  Runnable callback;
  /**
   * Follows the checkbox so that show can copy it into the next instance.
   */
  boolean checkState;

  public static void show(Activity activity, String title, String message, Runnable callback, boolean isFinish) {
    FragmentManager manager = activity.getFragmentManager();
    NetworkConnectionDialog diagFragPrevious = (NetworkConnectionDialog) manager.findFragmentByTag("NetworkConnectionDialog");

    // Defaults to checked when no earlier dialog exists.
    boolean checkState = true;
    if (diagFragPrevious != null) {
      checkState = diagFragPrevious.checkState;
      diagFragPrevious.dismissAllowingStateLoss();
    }
    NetworkConnectionDialog diagFragment = new NetworkConnectionDialog();
    try {
      Bundle args = new Bundle();
      args.putString("title", title);
      args.putString("message", message);
      args.putBoolean("is_finish", isFinish);
      args.putBoolean("check_state", checkState);
      diagFragment.setArguments(args);

      diagFragment.show(manager, "NetworkConnectionDialog");
    } catch (Exception e) {
      e.printStackTrace();
      // If showing fails, the callback is never attached.
      return;
    }
    // Assigned after show(); the transaction that creates the dialog runs later, so the callback
    // is in place before OK can be pressed.
    diagFragment.callback = callback;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Handler handler = new Handler();
    final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
    String title = getArguments().getString("title");
    String message = getArguments().getString("message");
    // A missing is_finish flag counts as true.
    final boolean isFinish = getArguments().getBoolean("is_finish", true);
    checkState = getArguments().getBoolean("check_state", true);

    final CheckBox box = new CheckBox(getActivity());
    box.setText(getResources().getString(R.string.do_not_show_again));
   
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title);
    
    LinearLayout layout = new LinearLayout(getActivity());
    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    layout.setPadding(15, 15, 15, 15);
    layout.setOrientation(LinearLayout.VERTICAL);
    
    TextView textView = new TextView(getActivity());
    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    textView.setPadding(10, 0, 10, 20);
    textView.setText(message);
    
    layout.addView(textView);
    layout.addView(box);
    
    box.setChecked(checkState);
    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkState = isChecked;
      }
    });
    
      builder.setView(layout);
    
    builder.create();
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // Saves the checkbox itself, which matches checkState.
        editor.putBoolean("do_not_show_again_connect_WLAN", box.isChecked());
        editor.commit();
        handler.post(callback);
      }
    });
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        if (isFinish) {
          getActivity().setResult(Activity.RESULT_CANCELED);
          getActivity().finish();
        }
      }
    });
    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back finishes the activity whatever isFinish is. Returning false leaves the key to the
        // dialog, and setCancelable(false) keeps the dialog from cancelling on it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          getActivity().setResult(Activity.RESULT_CANCELED);
          getActivity().finish();
        }
        return false;
      }
    });
    builder.setCancelable(false);
    AlertDialog dialog = builder.show();
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onDestroyView() {
    // Only a retained fragment clears its dismiss message, so destroying its view does not dismiss
    // its dialog.
    if (getDialog() != null && getRetainInstance()) {
      getDialog().setDismissMessage(null);
    }
    super.onDestroyView();
  }
}
