/*
 * Retained dialog fragment that starts one InstallTask and shows its progress, with a confirmation
 * prompt opened by the back key. While initialState is true, back sets downloading and shows the
 * download prompt; otherwise back sets paused and shows the pause prompt. Continue clears that
 * flag and hides the buttons; cancel stops the task, deletes sharedDir once past the initial state
 * and finishes the host with a cancelled result. Because the instance is retained, onCreateView
 * reapplies the prompt for the saved flags and onActivityCreated refreshes context without
 * starting a second task.
 */
package com.fendavio.office.namager.shared;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SharedInstallDialog extends DialogFragment {

    /**
     * Chooses between the download prompt and the pause prompt, and decides whether cancel deletes
     * sharedDir.
     */
    boolean initialState = true;
    boolean downloading;
    boolean paused;
    boolean waitingToShow = false;
    long requiredSize;
    long totalSize;
    int retryCount;
    InstallTask installTask;
    Button cancelButton;
    Button continueButton;
    ProgressBar progressBar;
    InstallListener listener;
    boolean cancelled = false;
    TextView stateText; // btw, state, not status ^^

    /**
     * Extra dialog dismissed in onDestroyView and shown again in onActivityCreated.
     */
    Dialog pendingDialog;
    /**
     * Set by requestHide; from then on the dialog is hidden now if it exists and again on each
     * resume.
     */
    boolean hideOnResume;
    /**
     * Activity captured in onActivityCreated; the click handlers and the show...State methods read
     * strings from it.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        Context activity = getActivity();

        // A diagonal in [8, 9) at extra-high density picks the Mondrian layout; otherwise 6 or
        // less picks the small layout and anything larger the large one, so 7 gives large.
        double screenDiagonal = StorageUtils.getScreenDiagonal(activity);

        boolean isMondrian = false;
        if (screenDiagonal >= 8 && screenDiagonal < 9) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);
            isMondrian = metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH;
        }

        View v;
        if (isMondrian) {
            v = inflater.inflate(R.layout.shared_progress_dialog_mondrian, null, true);
        }else if(StorageUtils.getScreenDiagonal(getActivity()) <= 6d) {
            v = inflater.inflate(R.layout.shared_progress_dialog, null, true);
        }else {
            v = inflater.inflate(R.layout.shared_progress_dialog_large, null, true);
        }

        stateText = (TextView) v.findViewById(R.id.install_state_text);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        progressBar.setIndeterminate(true);

        if (RtlUtil.isRtl(getActivity())) {
            // Mirrors the bar for right-to-left layouts.
            progressBar.setRotation(180);
        }

        cancelButton = (Button) v.findViewById(R.id.cancel_btn);
        continueButton = (Button) v.findViewById(R.id.continue_btn);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                installTask.cancel(true);
                if (!initialState) {
                    StorageUtils.deleteDirectory(SharedPaths.sharedDir.getAbsolutePath());
                }
                cancelled = true;
                // Finishing through the host releases the install lock and returns
                // RESULT_CANCELED.
                SharedInstallActivity.finishWithResult(context, false);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // In the initial state, continue restores the progress view that the download
                // prompt hid and clears downloading so back can prompt again.
                if (initialState) {
                    // Progress should be visible in [initialState]
                    progressBar.setVisibility(View.VISIBLE);
                    stateText
                            .setText(context.getString(R.string.unpacked_dialog_init_state_text));
                    continueButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    getDialog().setTitle(
                            context.getString(R.string.unpacked_dialog_title));
                    downloading = false;
                } else {
                    continueButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    getDialog().setTitle(
                            context.getString(R.string.unpacked_dialog_title));
                    // Clearing paused lets the next back press show the pause prompt again;
                    // progress is left visible because showPauseState never hides it.
                    paused = false;

                }

            }
        });

        // Every key event is consumed, so back never dismisses the dialog; a back press switches
        // to the prompt only when it is not already showing.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public final boolean onKey(DialogInterface dialog,
                                       int keyCode, android.view.KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (initialState) {
                            if (downloading == false) {
                                downloading = true;
                                showDownloadState();
                            }
                        } else {
                            if (paused == false) {
                                paused = true;
                                showPauseState();
                            }
                        }
                    }
                }
                return true;
            }
        });

        // Restores the open prompt after the retained fragment rebuilds its view, for example
        // after rotation while paused.
        if (initialState) {
            if (downloading) {
                showDownloadState();
            }
        } else {
            if (paused) {
                showPauseState();
            }
        }
        return v;
    }

    void requestHide() {
        hideOnResume = true;
        hideIfReady();
    }

    /**
     * Sums the size of the bundled shared archive inside the given APK and the system font file.
     */
    void calculateRequiredSize(String apkPath) {
        ZipFile zipFile = null;
        try {
            long assetSize = 0;
            try {
                zipFile = new ZipFile(apkPath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                assetSize = 0;
                // Keeps the size of the last entry named assets/APC_Shared.zip, compared
                // case-insensitively, or 0 if there is none.
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry.getName().equalsIgnoreCase("assets/APC_Shared.zip")) {
                        assetSize = entry.getSize();
                    }
                }
            } catch (IOException e) {
                // Retry once with a new handle
                ZipFile retryFile = new ZipFile(apkPath);
                // If the retry also throws, the outer catch prints it and requiredSize keeps its
                // previous value.
                try {
                    Enumeration<? extends ZipEntry> entries = retryFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        if (entry.getName().equalsIgnoreCase("assets/APC_Shared.zip")) {
                            assetSize = entry.getSize();
                        }
                    }
                } finally {
                    retryFile.close();
                }
            }
            // Adds the asset size to the length of that system file, each cast to int; a 5000-byte
            // asset and a missing file give 5000, and getSize reports -1 when the size is unknown.
            requiredSize = (int) assetSize + (int) new File("/system/hncfont95.dat").length();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the first handle on every path; the retry handle is closed in its own
            // finally.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final void hideIfReady() {
        // getDialog is null before the dialog exists, so a hide request made then waits for
        // onResume.
        if (hideOnResume && getDialog() != null) {
            getDialog().hide();
        }
    }

    final void showPauseState() {
        getDialog().setTitle(context.getString(R.string.unpacked_dialog_pause_title));
        stateText.setText(context.getString(R.string.unpacked_dialog_pause_message));
        continueButton.setText(context.getString(R.string.unpacked_dialog_pause_btn_continue));
        cancelButton.setText(context.getString(R.string.unpacked_dialog_pause_btn_cancel));
        continueButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        paused = true;
    }

    final void showDownloadState() {
        // Hides progress so the prompt replaces it; continue in the initial state shows it again.
        progressBar.setVisibility(View.GONE);
        getDialog().setTitle(context.getString(R.string.unpacked_dialog_pause_title));
        stateText.setText(context.getString(R.string.unpacked_dialog_downlod_message));
        continueButton
                .setText(context.getString(R.string.unpacked_dialog_pause_downlod_btn_continue));
        cancelButton
                .setText(context.getString(R.string.unpacked_dialog_pause_downlod_btn_cancel));
        continueButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        downloading = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        // The task starts only on first attachment; a retained instance keeps its running task
        // across recreation.
        if (installTask == null) {
            installTask = new InstallTask(this, (byte) 0);
            installTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if ((pendingDialog != null || waitingToShow) && !pendingDialog.isShowing()) {
            waitingToShow = false;
            pendingDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps installTask, the flags and pendingDialog across configuration changes.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // Clearing the dismiss message keeps the dialog from being dismissed when a retained
            // fragment's view is destroyed.
            getDialog().setDismissMessage(null);
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            // Dismissed with the old activity's view; onActivityCreated shows it again once the
            // new activity is attached.
            pendingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a pending hide request once the dialog exists.
        hideIfReady();
    }
}
