/*
 * Shows a yes/no confirmation before a cache entry is deleted in CacheManagementActivity. The
 * message resource, key, path and preference key come from the fragment arguments. Yes passes
 * them, with the matching Preference, to CacheManagementActivity.deleteCache, and No does nothing.
 * The fragment is retained across configuration changes, so its stored activity field is cleared
 * on detach and the dialog code uses getActivity() instead.
 */
package com.fendavio.office.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;

import com.estrong.office.document.editor.global.R;

public final class ConfirmDialogFragment extends DialogFragment{
    CacheManagementActivity activity;

    public ConfirmDialogFragment(){
        super();
    }

    public ConfirmDialogFragment(CacheManagementActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // The retained instance survives recreation of the host; onDestroyView below works
        // together with this.
        setRetainInstance(true);
    }

    @Override
    public void onDetach(){
        super.onDetach();
        activity = null;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle){
        Activity hostActivity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        Bundle arguments = getArguments();

        // Without arguments, a dialog with no message or buttons is returned.
        if (arguments == null){
                return builder.create();
        }

        final int message = arguments.getInt("message");
        final String key = arguments.getString("key");
        final String path = arguments.getString("path");
        // The preference is looked up through the current host activity, and Yes uses
        // the current getActivity().
        final Preference pref = ((CacheManagementActivity)hostActivity).findPreference(arguments.getString("pref_key"));
        AlertDialog dialog = builder.setMessage(message).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int whichButton)
            {
                CacheManagementActivity.deleteCache((CacheManagementActivity)getActivity(), key, path, pref);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
 
            @Override
            public final void onClick(DialogInterface dialog, int whichButton)
            {
            }
        }).setTitle(R.string.confirm_deletion_title).create();
        // Touches outside do not dismiss it, so the user has to answer or press back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public final void onDestroyView(){
        // Clearing the dismiss message keeps the retained dialog from being dismissed while its
        // view is torn down during a configuration change.
        if ((getDialog() != null) && (getRetainInstance()))
                getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
