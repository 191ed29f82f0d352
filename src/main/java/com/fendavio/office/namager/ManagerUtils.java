/*
 * Static helpers shared by the file manager screens. cacheFiles passes file paths to the cache
 * service through intents. isMultiTap, armMultiTapGuard and resetMultiTapGuard share lastTapTime
 * and multiTapGuard to reject taps that come too close together. getScreenSize and
 * getStatusBarHeight feed the window checks in isSoftKeyboardVisible and isWindowOffset. The two
 * summary methods turn a file's size and modified time into one display line, and
 * showProgressDialog and dismissProgressDialog find the same dialog fragment through the tag
 * "ProgressDialogFragment". All state is static, so every caller in the process shares it.
 */
package com.fendavio.office.namager;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import com.fendavio.office.namager.dialog.ProgressDialogFragment;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.VirtualLocalRootFile;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.util.DisplayUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class ManagerUtils {
    /**
     * Last result of isHwpViewerInstalled; each call queries again and overwrites it.
     */
    private static Boolean hwpViewerInstalled;
    private static String logTag = "ManagerUtils";


    /**
     * Does nothing if context or list is null, and every element must be a FileNode. Directories
     * are skipped. One TYPE 1 intent carries all file paths as an array, then one TYPE 2 intent
     * goes out per path in list order. A list that is empty or holds only directories still sends
     * the TYPE 1 intent with an empty array and no TYPE 2 intents. Outside debug mode each intent
     * is limited to this app's package.
     */
    public static final void cacheFiles(Context context, ArrayList paramArrayList) {
        if ((context != null) && (paramArrayList != null)) {
            ArrayList localArrayList = new ArrayList();
            Iterator localIterator = paramArrayList.iterator();
            while (localIterator.hasNext()) {
                FileNode file = (FileNode) localIterator.next();
                if (!file.isDirectory()) {
                    localArrayList.add(file.getPath());
                }
            }
            String[] arrayOfString = (String[]) localArrayList.toArray(new String[localArrayList.size()]);
            Intent intent = new Intent("com.tf.intent.action.TF_CACHE_SERVICE");
            intent.putExtra("PATH", arrayOfString);
            intent.putExtra("TYPE", (byte) 1);
            if (!DebugFlags.isDebugMode()) {
                intent.setPackage(context.getPackageName());
            }
            // A failed start is only printed, so the per-path requests below still go out.
            try {
                context.startService(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            Iterator pathIterator = localArrayList.iterator();
            while (pathIterator.hasNext()) {
                String str = (String) pathIterator.next();
                Intent localIntent2 = new Intent("com.tf.intent.action.TF_CACHE_SERVICE");
                localIntent2.putExtra("PATH", str);
                localIntent2.putExtra("TYPE", (byte) 2);
                if (!DebugFlags.isDebugMode()) {
                    localIntent2.setPackage(context.getPackageName());
                }
                if (DebugFlags.isDebugMode()) {
                    Log.d("com.tf.intent.action.TF_CACHE_SERVICE", str);
                }
                // Caught per path, so one failed request does not stop the rest.
                try {
                    context.startService(localIntent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Elapsed-realtime stamp of the last accepted tap, or of the latest tap while the guard is
     * armed; 0 lets the first tap after start pass.
     */
    private static long lastTapTime = 0;
    /**
     * Set by armMultiTapGuard. It widens the window to 1000 ms and makes rejected taps restart it,
     * until a tap is accepted.
     */
    private static boolean multiTapGuard = false;


    /**
     * Returns true when a tap comes too soon after the previous one
     * (300 ms, or 1000 ms while the guard is armed).
     */
    public static boolean isMultiTap() {
        int i = 300;
        if (multiTapGuard) {
            i = 1000;
        }
        long currMilli = SystemClock.elapsedRealtime();
        // The test is strictly greater, so a tap exactly 300 ms after the last accepted one is
        // still rejected. Example, unguarded, last tap at 10000: a tap at 10200 gives 9900, which
        // is not above 10000, so it returns true. A tap at 10301 gives 10001, so it is accepted,
        // stored, and the guard is cleared.
        if (currMilli - i > lastTapTime) {
            lastTapTime = currMilli;
            multiTapGuard = false;
            return false;
        }
        // Unguarded, a rejected tap leaves the stamp alone, so the window counts from the last
        // accepted tap. Guarded, each rejected tap pushes the window out by another 1000 ms.
        if (multiTapGuard) {
            lastTapTime = currMilli;
        }
        if (DebugFlags.isDebugMode())
            Log.d(logTag, "checkPreventingMultiTap...");

        return true;

    }

    /**
     * <div style="white-space:pre">
     * Get screen size in pixels of current device by given context
     * </div>
     *
     * @param _context context which want to get screen size
     * @return screen width and height in pixels
     */
    public static Point getScreenSize(Context _context) {
        Resources res = _context.getResources();
        int widthPixels = res.getDisplayMetrics().widthPixels;
        int heightPixels = res.getDisplayMetrics().heightPixels;
        return new Point(widthPixels, heightPixels);
    }

    /**
     * <div style="white-space:pre">
     * Get Summary of given FileNode
     * </div>
     *
     * @param fileNode which want to get summary
     * @return String of summary info
     */
    public static String getFileSummary(Context context, FileNode fileNode) {
        // A null node yields the directory label alone. A directory gives the label, a comma and
        // the date, and a file gives its formatted size, a comma and the date. A size of -1 means
        // unknown and leaves only the date, with no leading comma.
        String summary = "";
        if (fileNode == null) {
            summary = context.getString(com.estrong.office.document.editor.global.R.string.directory);
        } else {
            /* check file size */
            String size = "";
            if (fileNode.isDirectory()) {
                size = context.getString(com.estrong.office.document.editor.global.R.string.directory);
            } else {
                if (fileNode.getSize() == -1) {
                    size = "";
                } else {
                    size = Formatter.formatFileSize(context, fileNode.getSize());
                }
            }

            /* check file modified date */
            if (TextUtils.isEmpty(size)) {
                summary = DisplayUtils2.formatDateTime(context, new Date(fileNode.getLastModified()));
            } else {
                summary = size + ", " + DisplayUtils2.formatDateTime(context, new Date(fileNode.getLastModified()));
            }
        }

        return summary;
    }


    /**
     * <div style="white-space:pre">
     * Get Summary of given FileItem
     * </div>
     *
     * @param fileItem which want to get summary
     * @return String of summary info
     */
    public static String getFileItemSummary(Context context, FileItem fileItem) {
        // Unlike getFileSummary, a null item yields the directory label, and an item wrapping a
        // VirtualLocalRootFile returns an empty string.
        String summary = "";
        String size = "";
        if (fileItem == null) {
            summary = context.getString(com.estrong.office.document.editor.global.R.string.directory);
        } else {

            if (fileItem.file instanceof VirtualLocalRootFile == false) {
                if (fileItem.file.isDirectory()) {
                    // Returns early, so a parent-folder row carries the label with no date.
                    if (fileItem instanceof DefaultFileItem) {
                        return context.getString(com.estrong.office.document.editor.global.R.string.parent_folder);
                    }
                    size = context.getString(com.estrong.office.document.editor.global.R.string.directory);
                } else {
                    if (fileItem.file.getSize() == -1) {
                        size = "";
                    } else {
                        size = Formatter.formatFileSize(context, fileItem.file.getSize());
                    }
                }
                /* check file modified date */
                if (TextUtils.isEmpty(size)) {
                    summary = DisplayUtils2.formatDateTime(context, new Date(fileItem.file.getLastModified()));
                } else {
                    summary = size + ", " + DisplayUtils2.formatDateTime(context, new Date(fileItem.file.getLastModified()));
                }
            }
        }
        return summary;
    }


    /**
     * <div style="white-space:pre">
     * Show progress dialog with message and listener for cancel event
     * </div>
     *
     * @param listener which will be called when user press back key
     * @param message  which will appear on progress
     */
    public static void showProgressDialogWithMessage(FragmentManager fragmentManager,
                                                     DialogInterface.OnCancelListener listener, String message) {
        // Passes -1 as the title resource id; showProgressDialog stores it as "titleResId" for the
        // fragment.
        showProgressDialog(fragmentManager, listener, -1, message);
    }

    /**
     * @param resId       title resource id to be displayed
     * @param message     message to be displayed
     */
    public static void showProgressDialog(FragmentManager fragmentManager,
                                          DialogInterface.OnCancelListener listener, int resId, String message) {
        if (fragmentManager == null) {
            return;
        }

        // The fixed tag is how this method and dismissProgressDialog find the same fragment, so
        // these helpers add at most one per manager.
        ProgressDialogFragment progressDlg = (ProgressDialogFragment) fragmentManager.findFragmentByTag("ProgressDialogFragment");
        // If the dialog is already added, this returns before touching message, title or listener,
        // so the first caller's listener stays.
        if (progressDlg != null && progressDlg.isAdded()) {
            return;
        }

        if (progressDlg == null) {
            progressDlg = new ProgressDialogFragment();
        }

        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("titleResId", resId);
        // setArguments can throw once the fragment is attached or its state is saved. The failure
        // is printed and the earlier arguments are kept.
        try {
            progressDlg.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDlg.cancelListener = listener;
        if (progressDlg.isVisible()) {
            return;
        }

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(progressDlg, "ProgressDialogFragment");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where commit would throw.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <div style="white-space:pre">
     * Dismiss ProgressDialog.
     * </div>
     */
    public static void dismissProgressDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }

        ProgressDialogFragment progressDlg = (ProgressDialogFragment) fragmentManager.findFragmentByTag("ProgressDialogFragment");
        // Dismissed only if attached; allowing state loss keeps this from throwing after state is
        // saved.
        if (progressDlg != null && progressDlg.isAdded())
            progressDlg.dismissAllowingStateLoss();
    }

    /**
     * Reports the keyboard as visible whenever the visible frame is narrower or shorter than the
     * screen, with the status bar height added back to the frame height. Example: a 1080x1920
     * screen, a 63 px status bar and a 1080x1857 frame give 1920, so false. A 1080x1000 frame
     * gives 1063, so true. Any exception yields false.
     */
    public static boolean isSoftKeyboardVisible(Activity activity) {
        boolean visible = false;
        try {
            Point point = getScreenSize(activity);
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusbarHeight = getStatusBarHeight(activity);
            int width = rect.width();
            int height = statusbarHeight + rect.height();
            if (width >= point.x && height >= point.y) {
                visible = false;
            } else {
                visible = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            visible = false;
        }
        return visible;

    }


    /**
     * <div style="white-space:pre">
     * Check whether Hwp viewer is installed or not
     * </div>
     *
     * @param context
     * @param shouldClear not used; the check is always done again.
     */
    public static boolean isHwpViewerInstalled(Activity context, boolean shouldClear) {
        // Looks for any activity that handles the opener action with this category; a non-empty
        // match list counts as installed.
        String ACTION_OPENER = "com.lordedor.intent.action.OPENER";
        String CATEGORY_HWP = "com.lordedor.intent.category.HWP";
        //checks intent contains hwp category actions
        Intent testIntent = new Intent(ACTION_OPENER);
        testIntent.addCategory(CATEGORY_HWP);
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(
                testIntent, 0);
        if (resInfos != null && !resInfos.isEmpty()) {
            hwpViewerInstalled = Boolean.TRUE;
        } else {
            hwpViewerInstalled = Boolean.FALSE;
        }

        return hwpViewerInstalled;
    }

    /**
     * Returns false only when the visible frame starts at the left edge and right below the status
     * bar as given by getStatusBarHeight. Any other origin counts as offset, including a top of 0.
     */
    public static boolean isWindowOffset(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect windowRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(windowRect);

        if (windowRect.left == 0 && windowRect.top == getStatusBarHeight(activity)) {
            return false;
        }

        return true;
    }

    /**
     * <div style="white-space:pre">
     * Get height of status bar</div>
     *
     * @param context context which want to get height of status bar
     * @return Height of status bar
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's "status_bar_height" dimension by name. getIdentifier returns 0
        // when it is absent, and the method then returns 0 without reading a resource.
        Resources resources = context.getResources();
        int height = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        if (height > 0) {
            height = resources.getDimensionPixelSize(height);
        } else {
            height = 0;
        }

        return height;
    }


    /**
     * Guards the following touch events from ghost multi-tap, for a time.
     * Call <code>resetMultiTapGuard()</code> to reset the guard manually.
     */
    public static void armMultiTapGuard() {
        // Takes effect in isMultiTap until the next accepted tap clears it.
        multiTapGuard = true;
    }

    /**
     * Resets the multi-tap guard.
     *
     * @see #armMultiTapGuard()
     */
    public static void resetMultiTapGuard() {
        // A zero stamp makes the next isMultiTap call accept its tap, as long as more than the
        // window has passed since boot.
        lastTapTime = 0;
        multiTapGuard = false;
    }
}
