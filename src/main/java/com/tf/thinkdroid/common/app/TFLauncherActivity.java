/*
 * Receives a document intent and forwards it to one of the package's own document activities,
 * picked by file extension or MIME type. onCreateBeWraped hands a LaunchRunnable to the network
 * dialog helper; that runnable caches activity class names in static fields, builds shared helpers
 * and calls deliverIntent. File URIs are resolved at once, while content URIs go to LaunchTask and
 * are copied to a local file by prepareIntentData. handleIntent attaches menu intents as extras,
 * may detour through an activation or purchase step, and retargets hwp documents to an external
 * handler. launchIntent starts the result, and request codes 1000, 2000 and 3000 bring the
 * activation, font and update flows back through onActivityResult.
 */
package com.tf.thinkdroid.common.app;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.provider.RecentFilesProvider;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.dex.DexSupport;
import com.tf.thinkdroid.common.dialog.PurchaseDialogFragment;
import com.tf.thinkdroid.common.font.InitializeFontActivity;
import com.fendavio.office.namager.AppPreferences;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.util.PurchaseDialogs;
import com.tf.thinkdroid.common.util.TaskUtils;
import com.tf.thinkdroid.common.util.UriUtils;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import androidx.core.content.FileProvider;

public class TFLauncherActivity extends LordedorActivity {
    // calc activity label
    static final int CALC = 0;
    // show activity label
    static final int SHOW = 3;
    // write activity label
    static final int WRITE = 6;

    /**
     * These indices must equal the position of their label in activityLabels; for example CALC2 =
     * 1 selects the second entry, CALC2. Together with CALC, SHOW and WRITE they cover indices 0
     * to 8 in calc, show, write order.
     */
    static final int CALC2 = 1;
    static final int SHOW2 = 4;
    static final int WRITE2 = 7;

    static final int CALC3 = 2;
    static final int SHOW3 = 5;
    static final int WRITE3 = 8;
    
    /**
     * PDF and HWPVIEWER continue the same sequence as 9 and 10, the last two of the eleven labels.
     */
    static final int PDF = 9;

    static final int HWPVIEWER = 10;

    // Activity labels
    static final String[] activityLabels = {"CALC", "CALC2", "CALC3", "SHOW", "SHOW2", "SHOW3", "WRITE",
            "WRITE2", "WRITE3", "PDF", "HWPVIEWER"};

    /**
     * Overwritten by LaunchRunnable with getPackageName() before any class name is resolved;
     * resolveIntentByType passes it as the package in every setClassName call.
     */
    static String ownPackage = "com.tf.thinkdroid";

    // intent to launch, also kept while waiting for the drive activation result
    private Intent pendingIntent;

    /**
     * Activity class names filled by LaunchRunnable from the package's activity descriptions;
     * static, so they persist across launcher instances in the same process. When calc2Class,
     * show2Class or write2Class is null, resolveIntentByType always uses the first class of that
     * kind without checking for running activities.
     */
    static String calcClass = null;
    static String showClass = null;
    static String writeClass = null;

    static String calc2Class = null;
    static String show2Class = null;
    static String write2Class = null;

    static String calc3Class = null;
    static String show3Class = null;
    static String write3Class = null;
    
    static String pdfClass = null;

    /**
     * When this stays null, hwp intents keep their MIME type change but get no target class from
     * resolveIntentByType.
     */
    static String hwpViewerClass = null;

    /**
     * Set only by the request-3000 success path; once true, LaunchRunnable.run returns
     * immediately.
     */
    boolean intentHandled;

    /**
     * These three are null until LaunchRunnable.run creates them; code that posts to handler,
     * shows maxAppsDialog or executes contentLoader assumes that run has happened.
     */
    AlertDialog maxAppsDialog = null;
    Handler handler = null;
    LaunchTask contentLoader = null;

    /**
     * Shared across instances; set when an update is found and cleared only by the request-3000
     * results.
     */
    static boolean launchPending = false;

    // 폰트 초기화 작업 중 여부.
    private static boolean fontInitRunning = false;

    /**
     * Finishes at once when there is no intent. Otherwise a LaunchRunnable is handed to the
     * network dialog helper, but only when canCheckForUpdate allows it; if it does not, nothing
     * further is started from here. onActivityResult calls this method again after a successful
     * request 3000.
     */
    @Override
    protected void onCreateBeWraped(Bundle savedInstanceState) {
        final Intent intent = this.getIntent();

        if (intent == null) {
            finish();
            return;
        }

        if (IntentHelper.canCheckForUpdate(TFLauncherActivity.this)) {
            NetworkDialogHelper.showNetworkDialog(this, new LaunchRunnable(this,
                intent), true);
        }
    }

    /**
     * Clears the static fontInitRunning flag, so a true left over from an earlier instance in the
     * same process cannot stop checkAndInitFonts from starting the font activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 폰트 초기화 작업 최초전 초기화
        fontInitRunning = false;
    }

    /**
     * True only when the intent has data and one of these holds: a content URI whose MIME type
     * maps to an hwp extension, an existing HOffice9 directory under the cache base, a file URI,
     * or any other non-null scheme arriving without the read-URI grant flag. For example, a
     * content URI for a spreadsheet that carries FLAG_GRANT_READ_URI_PERMISSION gives false, while
     * the same URI without the flag gives true.
     */
    @Override
    protected boolean supportedCheckPermissionOnCreateTime() {
        if (getIntent() != null && getIntent().getData() != null) {
            // A data URI without a scheme is not treated as a content URI here.
            if (ContentResolver.SCHEME_CONTENT.equals(getIntent().getData().getScheme())) {
                String[] ext = MimeTypes.getExtensions(getIntent().getType());
                if (null != ext && 0 < ext.length) {
                    for (String fileExt : ext) {
                        if (FileExtUtil.isHwpExtension(fileExt)) {
                            return true;
                        }
                    }
                }
            }
            // The directory's existence alone is enough to return true, before the scheme is
            // examined at all.
            File test = new File(FileUtils.getCacheBaseDir() + "/HOffice9"); 
            if (test.exists()) {
                return true;
            } else {
                if (getIntent().getData().getScheme() != null) {
                    if (getIntent().getData().getScheme().equals(ContentResolver.SCHEME_FILE)) {
                        return true;
                    } else if (((getIntent().getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) == false) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (DebugFlags.isDebug()){
            Log.d("TFLauncherActivity", "[TFLauncherActivity] onDestroy()");
        }

        super.onDestroy();
    }

    /**
     * Adds only a debug log before the normal finish.
     */
    @Override
    public void finish() {
        if (DebugFlags.isDebug()){
            Log.d("Thinkdroid", "[TFLauncherActivity] finish");
        }

        super.finish();
    }

    /**
     * Run by LaunchTask off the main thread for a document given by content URI: installs the
     * secondary code, then copies the document to a local file and points the intent at it. The
     * read grant that came with the intent (newTask) is dropped by that copy. False when the copy
     * fails.
     */
    final boolean installSecondaryDex(Boolean newTask) {
        // The dex install always runs, even when the copy then fails; the boolean returned is
        // prepareIntentData's alone.
        DexSupport.installSecondaryDex(this);
        return prepareIntentData();
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * check and initialize fonts
     * 
     * @return  return true if fonts are not initialized.
     */
    final boolean checkAndInitFonts() {
        // The font check depends on the secondary-code state. When DexSupport reports it as not
        // installed, InitializeFontActivity is started for request code 2000, with storage_path
        // set to the files-directory path plus a trailing slash.
        boolean isNeedInitFonts = DexSupport.isNotInstalled();
        if (isNeedInitFonts){
            String storagePath = FileUtils.getFilesDirPath(this) + "/";
            Intent intent = new Intent(this, InitializeFontActivity.class);
            intent.putExtra("storage_path", storagePath);

            try{
                // The static flag stops a second call from launching another font activity while
                // one is pending; either result of request 2000 clears it, and so does onCreate.
                if (!fontInitRunning) {
                    startActivityForResult(intent, 2000);
                    fontInitRunning = true;
                }

                if(DebugFlags.isDebug()){
                    Log.e("TFLauncherActivity", "DOING_PROCESSING_FONT_INITIALIZE : " + fontInitRunning);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if(DebugFlags.isDebug()){
            Log.e("TFLauncherActivity", "MultiDexSupport.shouldCheck() : " + isNeedInitFonts);
        }

        // True makes LaunchRunnable skip deliverIntent; onActivityResult then delivers the stored
        // intent after RESULT_OK from the font activity.
        return isNeedInitFonts;
    }

    /**
     * If file manager gives us a content type url, get the data from it at local 
     * file directory and replace the intent options with a file type url and make it as an intent which the calc, show or write can use.
     */
    final boolean prepareIntentData() {

        // returnVal is never changed, so success is signalled by reaching the end; every failure
        // path returns false directly.
        boolean returnVal = true;

        try {
            Intent intent = getIntent();
            ContentResolver contentResolver = getContentResolver();
            final Uri uri = intent.getData();
            final String contentType = intent.getType();
            // handleIntent reads originaluri back to reach the provider's content when it
            // retargets hwp documents.
            getIntent().putExtra("originaluri", getIntent().getData()); // keep the content url from the file manager
            // Keyed by the URI string, the helper supplies the default target directory used on
            // the copy path below.
            LocalFileHelper prefHelper = new LocalFileHelper(this, uri.toString());
            // new file or template file: use the file under the cache directory.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                && ((intent.getBooleanExtra("newfile", false)
                || intent.getBooleanExtra("templatefile", false)))) {
                // On API 24 and above, new and template files are not copied: the URI's path is
                // appended to the cache directory and that file is used in place. For example, a
                // data path of /new/Book1.xlsx maps to cacheDir/new/Book1.xlsx.
                File localFile = new File(getCacheDir().getAbsolutePath() + intent.getData().getPath()); // get file path for local cache
                // Paths that canonicalise outside the cache directory, for instance through ..
                // segments, end preparation with false before the file is used.
                if (!isInsideDirectory(getCacheDir(), localFile)) {
                    return false;
                }
                Uri tmpUri = Uri.fromFile(localFile);
                String filePath = localFile.getCanonicalPath();

                // Everything after the last dot is taken as the extension, so /x/Report.docx gives
                // docx; with no dot, lastIndexOf returns -1 and the whole path is used.
                String unknownFileExt  = filePath.substring(filePath.lastIndexOf(".") + 1);

                // Now sync the intent data with the new file uri
                intent.setDataAndType(tmpUri, contentType);

                // The data now names a local file, so the read-grant flag that came with the
                // original content URI is cleared.
                intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent newIntent = resolveIntentByType(intent, unknownFileExt);
                // The extension is tried first; only when it matches no known type does the
                // original URI's scheme or MIME type decide. setIntent can store null when neither
                // path recognises the document.
                setIntent(newIntent == null && uri != null ? resolveIntentByUri(intent, uri) : newIntent);
            } else {
                // read stream from the source
                InputStream srcInputStream = null;
                try {
                    AssetFileDescriptor afd = null;
                    // An asset descriptor is tried first. If it cannot be opened
                    // (FileNotFoundException), a plain input stream is tried, and when that fails
                    // too the preparation returns false.
                    afd = contentResolver.openAssetFileDescriptor(uri, "r");
                    srcInputStream = afd.createInputStream();
                } catch (FileNotFoundException e) {
                    try {
                        srcInputStream = contentResolver.openInputStream(uri);
                    } catch (FileNotFoundException e1) {
                        if (DebugFlags.isDebug()) {
                            e1.printStackTrace();
                        }
                        return false;
                    }
                }

                // The real path is recorded only as the local_contenturi_realpath extra, which
                // launchIntent later uses for the recent-files entry; the copy itself does not
                // depend on it.
                String realPath = UriUtils.getRealPath(this, uri);

                // fall back to the real path given by the caller
                if (realPath == null) {
                    if (getIntent().getBooleanExtra("from-myfiles", false)) {  //this is for file in internal storage
                        realPath = getIntent().getStringExtra("AbsolutePath");
                    } else {  //this is for file from external sdcard or device
                        realPath = (String) getIntent().getSerializableExtra("local_contenturi_realpath");
                    }
                }
                intent.putExtra("local_contenturi_realpath", realPath);

                // choose target directory
                String localDir = prefHelper.getLocalDirectory();
                // Recognised share targets are copied under the cache's provider_files directory
                // instead of the helper's directory.
                if (IntentHelper.isKnownShareTarget(uri.toString())) {
                    localDir = getCacheDir().getAbsolutePath() + "/provider_files/";

                }
                // target file name
                String filename = IntentHelper.resolveFileNameFromContext(this, intent);
                File localFile = new File(localDir, filename); // get file path for local cache
                // A file name that would place the copy outside localDir closes the source stream
                // and fails the preparation.
                if (!isInsideDirectory(new File(localDir == null ? "" : localDir), localFile)) {
                    if (srcInputStream != null) {
                        srcInputStream.close();
                    }
                    return false;
                }
                String filePath = localFile.getCanonicalPath();
                // An IOException during the copy reaches the outer catch and returns false before
                // the intent's data is replaced, although the extras added above remain.
                RoBinary.writeToFile(srcInputStream, localFile, -1);
                Uri tmpUri = Uri.fromFile(localFile);

                String unknownFileExt  = filePath.substring(filePath.lastIndexOf(".") + 1);

                // Now sync the intent data with the new file uri which move into the local dir from the content provider
                intent.setDataAndType(tmpUri, contentType);

                intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent newIntent = resolveIntentByType(intent, unknownFileExt);
                setIntent(newIntent == null && uri != null ? resolveIntentByUri(intent, uri) : newIntent);

                srcInputStream.close();
            }
        } catch (IOException e) {
            if (DebugFlags.isDebug()) {
                e.printStackTrace();
            }
            return false;
        }

        return returnVal;
    }

    /**
     * This method resolves intent by clicked uri's scheme.
     * @param intent A intent to resolve intent.
     * @param uri A uri. it can be file or content scheme.
     * @return Resolved Intent by uri, or the given intent for other schemes.
     */
    private Intent resolveIntentByUri(Intent intent, Uri uri) {

        // An offset of one skips the dot itself, so Sheet.xls yields xls.
        final int EXT_INDEX_FROM_FILENAME = 1;
        Intent newIntent;

        if (uri.getScheme() != null && uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            String filePath = uri.getLastPathSegment();
            String ext = filePath.substring(filePath.lastIndexOf(".") + EXT_INDEX_FROM_FILENAME);
            newIntent = resolveIntentByType(intent, ext);
        } else if (uri.getScheme() != null && uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = getContentResolver();
            // The provider's own MIME type takes precedence and the intent's type is only a
            // fallback; with neither, no extension can be chosen, so null is returned.
            String contentType = contentResolver.getType(uri);
            if (contentType == null) {
                if (intent.getType() != null) {
                    contentType = intent.getType();
                } else {
                    return null;
                }
            }

            String ext;
            String[] exts = MimeTypes.getExtensions(contentType);
            if (exts != null && exts.length > 0) {
                // Only the first extension mapped to the MIME type is used for resolution.
                ext = exts[0];
            } else {
                return null;
            }

            newIntent = resolveIntentByType(intent, ext);
        } else {
            // Other schemes pass through, so this can return the caller's own intent object rather
            // than a copy.
            newIntent = intent;
        }

        return newIntent;
    }

    /**
     * This method resolves intent by media type.
     * @param intent Intent to deliver.
     * @param ext File extension.
     * @return A resolved intent.
     */
    private Intent resolveIntentByType(Intent intent, String ext) {
        Intent newIntent = null;
        // Works on a copy of the intent; the target is chosen by calling setClassName on that
        // copy.
        newIntent = new Intent(intent);
        
        // The same slot rule applies to calc, show and write. With no second class known, the
        // first is always used. Otherwise the first class not found among recent tasks wins, then
        // the first whose task name is not reported running. If all six checks fail, the
        // maximum-apps dialog is posted and the copy is returned with no new class. For example,
        // with calcClass among recent tasks and calc2Class absent, calc2Class is chosen.
        if (FileExtUtil.isExcelExtension(ext)) {
            // asume that not run any calc activity.
            if (calc2Class == null) {
                newIntent.setClassName(ownPackage, calcClass);
            } else { // final path.
                if (!isActivityRunning(calcClass)) {
                    newIntent.setClassName(ownPackage, calcClass);
                } else if (!isActivityRunning(calc2Class)) {
                    newIntent.setClassName(ownPackage, calc2Class);
                } else if (!isActivityRunning(calc3Class)) {
                    newIntent.setClassName(ownPackage, calc3Class);
                } else if(!TaskUtils.isTaskRunning(this, "calc")) {
                    newIntent.setClassName(ownPackage, calcClass);
                } else if(!TaskUtils.isTaskRunning(this, "calc2")) {
                    newIntent.setClassName(ownPackage, calc2Class);
                } else if(!TaskUtils.isTaskRunning(this, "calc3")) {
                    newIntent.setClassName(ownPackage, calc3Class);
                } else {
                    // Posted on the handler created by LaunchRunnable instead of being shown
                    // inline; that handler is null until the runnable has run.
                    handler.post(new ShowCalcDialogRunnable(this));
                }
            }
        } else if (FileExtUtil.isPowerPointExtension(ext)) {
            // asume that not run any show activity.
            if (show2Class == null) {
                newIntent.setClassName(ownPackage, showClass);
            } else { // final path.
                if (!isActivityRunning(showClass)) {
                    newIntent.setClassName(ownPackage, showClass);
                } else if (!isActivityRunning(show2Class)) {
                    newIntent.setClassName(ownPackage, show2Class);
                } else if (!isActivityRunning(show3Class)) {
                    newIntent.setClassName(ownPackage, show3Class);
                } else if(!TaskUtils.isTaskRunning(this, "show")) {
                    newIntent.setClassName(ownPackage, showClass);
                } else if(!TaskUtils.isTaskRunning(this, "show2")) {
                    newIntent.setClassName(ownPackage, show2Class);
                } else if(!TaskUtils.isTaskRunning(this, "show3")) {
                    newIntent.setClassName(ownPackage, show3Class);
                } else {
                    handler.post(new ShowShowDialogRunnable(this));
                }
            }
        } else if (FileExtUtil.isWordExtension(ext) || "text/plain".equals(newIntent.getType())) {
            // asume that not run any write activity.
            if (write2Class == null) {
                // Also reached for any intent typed text/plain regardless of its extension, so
                // plain text opens in a write class.
                newIntent.setClassName(ownPackage, writeClass);
            } else { // final path.
                if (!isActivityRunning(writeClass)) {
                    newIntent.setClassName(ownPackage, writeClass);
                } else if (!isActivityRunning(write2Class)) {
                    newIntent.setClassName(ownPackage, write2Class);
                } else if (!isActivityRunning(write3Class)) {
                    newIntent.setClassName(ownPackage, write3Class);
                } else if(!TaskUtils.isTaskRunning(this, "write")) {
                    newIntent.setClassName(ownPackage, writeClass);
                } else if(!TaskUtils.isTaskRunning(this, "write2")) {
                    newIntent.setClassName(ownPackage, write2Class);
                } else if(!TaskUtils.isTaskRunning(this, "write3")) {
                    newIntent.setClassName(ownPackage, write3Class);
                } else {
                    handler.post(new ShowWriteDialogRunnable(this));
                }
            }
        } else if (FileExtUtil.isPdfExtension(ext)) {
            // PDF has a single class with no slot rotation.
            newIntent.setClassName(ownPackage, pdfClass);
        } else if (FileExtUtil.isHwpExtension(ext)) {
            // Hwp data is retyped as application/hwp. When no viewer class was found, no class is
            // set here, and deliverIntent still passes hwp intents on without a component.
            newIntent.setDataAndType(newIntent.getData(), "application/hwp");
            if (hwpViewerClass != null) {
                newIntent.setClassName(ownPackage, hwpViewerClass);
            }
        } else {
            // Unknown extensions give null, which callers treat as an invalid format or answer by
            // falling back to URI-based resolution.
            newIntent = null;
        }
        return newIntent;
    }

    /**
     * This method deliver retrieved intent to registered activities.
     * @param intent A intent to deliver.
     */
    void deliverIntent(Intent intent) {
        Log.d("TFLauncherActivity", "[TFLauncherActivity] deliverIntent = " + intent);
        Uri uri = intent.getData();

        // An intent without data or a scheme cannot be routed, so the launcher just ends.
        if (uri == null) {
            finish();
            return;
        }

        String scheme = uri.getScheme();
        if (scheme == null) {
            finish();
            return;
        }

        // Whether the caller granted read access is captured before setFlags replaces every flag
        // with FLAG_ACTIVITY_FORWARD_RESULT, so a result set by the target goes back to whoever
        // started the launcher. The captured value is passed to LaunchTask as its first argument.
        boolean isNewTask = (intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0;
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        if (DebugFlags.isDebug()) {
            Log.w("Thinkdroid", "[TFLauncherActivity] Intent = " + intent);
        }

        // A new file need not exist yet, so the existence check below is skipped for it.
        boolean newfile = getIntent().getBooleanExtra("newfile", false);

        if (scheme.equals("file")) {
            String localPath = uri.getPath();
            File localFile = new File(localPath);
            if (!localFile.exists() && !newfile) {
                // the file is deleted
                maxAppsDialog.setMessage(String.format(
                    getString(R.string.msg_file_not_found), localFile.getName()));
                // The shared dialog is reused with a file-not-found message; its cancel listener
                // finishes the launcher.
                maxAppsDialog.show();
            } else {
                // check file extension and mime type
                String extension = FileUtils.getFileExtension(localFile);
                Intent newIntent = resolveIntentByType(intent, extension);

                if (newIntent == null) {
                    maxAppsDialog.setMessage(getString(R.string.msg_invalid_format));
                    maxAppsDialog.show();
                } else {
                    ComponentName component = newIntent.getComponent();
                    // Only intents with a target class are handed on. An hwp intent without one
                    // still goes to handleIntent, which retargets it to an external hwp handler;
                    // any other intent without a component gets no further action here.
                    if (component != null && component.getClassName() != null) {
                        handleIntent(newIntent);
                    } else {
                        // hwp intents may have no component
                        if (FileExtUtil.isHwpExtension(extension)) {
                            handleIntent(newIntent);
                        }
                    }
                }
            }
        } else if (scheme.equals("content")) {
            if (DebugFlags.isDebug()) {
                Log.w("Thinkdroid", "[TFLauncherActivity] Intent : " + intent);
            }
            // The intent is stored on the activity first because prepareIntentData reads it back
            // through getIntent() rather than taking it as an argument.
            setIntent(intent);
            contentLoader.execute(new Boolean[]{isNewTask, false});
        } else {
            // invalid document
            String message = String.format(getString(R.string.msg_file_not_found), "");
            // Schemes other than file and content get a one-off dialog whose message has an empty
            // file name; both OK and cancel finish the launcher.
            new AlertDialog.Builder(this).
                    setTitle(R.string.app_name).
                    setMessage(message).
                    setOnCancelListener(new FinishOnCancelDialogListener(this)).
                    setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Handle intent. 
     * Checks the 1drive activation first and, if the intent is hwp, converts it for the hwp apps before launching.
     * @param intent A intent to handle.
     */
    final void handleIntent(Intent intent) {
        // A null intent simply ends the launcher.
        if (intent == null) {
            finish();
        } else {
            // The read grant is removed and NEW_TASK added so the target starts in its own task;
            // the hwp branch below builds its own intent with a fresh grant.
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            boolean addEditMenu = FileExtUtil.isEditMenuEnabled(this);
            if (addEditMenu) {
                // Built but never started here: it travels inside the launch intent as
                // edit_menu_intent, alongside the add_edit_menu flag, and carries copies of all
                // the intent's extras.
                final Intent editIntent = new Intent("com.tf.intent.action.EDIT");
                editIntent.setPackage(getPackageName());
                // typed as the document, so that only the editor of its kind takes it
                editIntent.setType(intent.getType() != null ? intent.getType() : MimeTypes.getMimeType(intent.getData().getPath()));
                editIntent.putExtra(Intent.EXTRA_STREAM, intent.getData());
                editIntent.putExtras(intent);
                intent.putExtra("add_edit_menu", true);
                intent.putExtra("edit_menu_intent", editIntent);
            }

            // Add [Add to Collection] menu and verify for 1drive trial
            if (FileExtUtil.isCollectionEnabled(this)) {

                Intent collectionIntent = new Intent("com.tf.intent.action.ADDTO_COLLECTION");
                collectionIntent.setPackage("com.tf.thinkdroid.amlite");
                collectionIntent.putExtra(Intent.EXTRA_STREAM, intent.getData());
                collectionIntent.putExtras(intent);
                intent.putExtra("collection_menu_intent", collectionIntent);

                // The stored value is the expiry time written by onActivityResult for request
                // 1000; it defaults to 0 when absent, so with the collection menu enabled the
                // first launch always asks for activation.
                if (AppPreferences.getInstance(TFLauncherActivity.this).preferences.getLong("drive_activate_date", 0L)
                        < System.currentTimeMillis()) {
                    // ask for the drive activation
                    Intent purchaseIntent = new Intent("com.tf.intent.action.ACTIVATE");
                    purchaseIntent.addCategory("com.tf.intent.category.1DRIVE");
                    List<ResolveInfo> activitiesToHandleIntent = getPackageManager()
                        .queryIntentActivities(purchaseIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // With no activity for the activation action, the purchase dialog is shown
                    // instead, and either of its outcomes finishes the launcher without opening
                    // the document.
                    if (activitiesToHandleIntent.isEmpty()) {
                        PurchaseDialogs.showPurchaseDialog(this, 8, new FinishPurchaseListener(this));
                        return;
                    } else {
                        // save intent to handle on activity result
                        pendingIntent = intent;
                        // The launch resumes in onActivityResult, which starts pendingIntent only
                        // on RESULT_OK; this path returns before the hwp handling below.
                        startActivityForResult(purchaseIntent, 1000);
                        return;
                    }

                }
            }

            if (intent.getData() != null) {
                final String ext = FileUtils.getUriExtension(intent.getData());
                if (FileExtUtil.isHwpExtension(ext)) {
                    // originaluri, added by prepareIntentData, names the provider's content;
                    // documents that arrived as file URIs fall back to the launcher's own intent
                    // data.
                    Uri originalUri;
                    if (intent.getExtras() == null
                            || (originalUri = (Uri) intent.getExtras().getParcelable("originaluri")) == null) {
                        originalUri = getIntent().getData();
                    }
                    boolean installHwp = true;
                    // testIntent becomes the launch intent: it keeps the action and type but
                    // carries the original URI, a read grant and the hwp category.
                    Intent testIntent = new Intent();
                    testIntent.setAction(intent.getAction());
                    testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    testIntent.setDataAndType(originalUri, intent.getType());
                    testIntent.addCategory("com.lordedor.intent.category.HWP");
                    // With flags of 0, activities are counted even if they do not declare the
                    // default category.
                    List<ResolveInfo> resolList = getPackageManager().queryIntentActivities(testIntent, 0);

                    // Only the Lordedor viewer or editor packages count as installed HWP handlers;
                    // if none is found, a purchase dialog is shown.
                    if (!resolList.isEmpty()) { // 의도에 따른 app이 없을 경우 리스트가 비어 있게 된다
                        if (!resolList.isEmpty()) {
                            for (ResolveInfo ri : resolList) {
                                // Hwp Viewer or Editor apk 중 존재하는지 체크한다
                                if ((!(ri.activityInfo.packageName.contains("com.lordedor.office.hwp.viewer")
                                     || ri.activityInfo.packageName.contains("com.lordedor.office.hwp.editor")))) {
                                    continue;
                                } else {
                                    installHwp = false;
                                    break;
                                }
                            }
                        }
                    }

                    // Without a matching hwp package, the purchase prompt is shown and the launch
                    // stops; FinishCallback finishes the launcher when the dialog invokes it.
                    if (installHwp) {
                        PurchaseDialogFragment.show(this,
                                getResources().getString(R.string.app_name),
                                getResources().getString(R.string.inducement_to_purchase_hwp, getString(R.string.tfhwp)),
                                new FinishCallback(this));
                        return;
                    }

                    // From API 24, a file URI cannot be handed to another app. A content URI is
                    // therefore obtained from UriUtils for the path, or else by copying the
                    // original content into provider_files and sharing it through FileProvider.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri;
                        uri = UriUtils.getContentUri(this,
                                testIntent.getData().getPath());
                        if (uri == null) {
                            // copy the document to the cache and share it through the file provider
                            String filePath = getCacheDir().getAbsolutePath() + "/provider_files/";
                            FileUtils.ensureDirectory(filePath);
                            // The URI path is appended to provider_files and must stay inside it;
                            // otherwise the launcher finishes without launching anything.
                            File localFile = new File(filePath + File.separator + testIntent.getData().getPath()); // get file path for local cache
                            if (!isInsideDirectory(new File(filePath), localFile)) {
                                finish();
                                return;
                            }
                            InputStream input =  null;
                            ContentResolver resolver = getContentResolver();

                            try {
                                AssetFileDescriptor afd =  resolver.openAssetFileDescriptor(originalUri, "r");
                                input =  afd.createInputStream();
                            } catch (FileNotFoundException e1) {
                                try {
                                    input =  resolver.openInputStream(originalUri);
                                } catch (FileNotFoundException e2) {
                                    if (DebugFlags.isDebug()) {
                                        e2.printStackTrace();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                RoBinary.writeToFile(input, localFile, -1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The grant flag lets the receiving app read the FileProvider URI. The
                            // authority is the package name plus .fileprovider, which must match
                            // the provider this app declares.
                            testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", localFile);
                            testIntent.putExtra("local_contenturi_realpath", UriUtils.getRealPath(this, originalUri));
                        }
                        // Whichever content URI was obtained replaces testIntent's data, keeping
                        // its type.
                        testIntent.setDataAndType(uri, testIntent.getType());
                    }
                    intent = testIntent;
                }
            }

            // launchIntent reads only pendingIntent, so it is set just before the call.
            pendingIntent = intent;
            launchIntent();
            finish();
        }
    }

    /**
     * Launch intent which can handle.
     */
    private void launchIntent() {
        if (DebugFlags.isDebug()){
            Log.d("Thinkdroid", "launch : " + pendingIntent);
        }
        // Starts pendingIntent first. The document is then added to recent files only when
        // RecentFilesProvider is registered for this package; otherwise the lookup throws
        // NameNotFoundException and this step is skipped.
        startActivity(pendingIntent);
        try{
            PackageManager pm = getPackageManager();
            pm.getProviderInfo(new ComponentName(this, RecentFilesProvider.class), PackageManager.GET_META_DATA);

            // The recent entry comes from the launcher's current intent, which prepareIntentData
            // has pointed at the local copy for content documents, so a copied file records its
            // source path through the local_contenturi_realpath extra.
            Uri uri = getIntent().getData();
            if (uri.getScheme()!=null && uri.getScheme().equalsIgnoreCase("file")){
                String thinkPath = getIntent().getStringExtra("local_contenturi_realpath");
                // A file given as such (not copied from a content URI) is its own real path.
                if (thinkPath == null) {
                    thinkPath = uri.getPath();
                }
                // Any exception from the recents update is swallowed, because the document has
                // already been started by this point.
                try{
                    RecentFilesProvider.addToRecent(this, thinkPath);
                } catch(Exception e){
                }
            }
        }catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (DebugFlags.isDebug()){
            Log.d("Thinkdroid", "[TFLauncherActivity] onActivityResult reqCode = " + reqCode + ", resultCode = " + resultCode);
        }

        // Request 1000 is the activation started in handleIntent. Success at time T stores T plus
        // one calendar month as the new expiry, then starts the saved pendingIntent and finishes.
        // Other result codes are not handled here.
        if (reqCode == 1000) {
            if (resultCode == RESULT_OK) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                cal.add(Calendar.MONTH, 1);
                long activation_valid_date = cal.getTimeInMillis();
                AppPreferences.getInstance(TFLauncherActivity.this).preferences.edit()
                        .putLong("drive_activate_date", activation_valid_date).commit();
                launchIntent();
                finish();
            }
        } else if (reqCode == 2000) {
            if (resultCode == RESULT_OK) {
                // 폰트 초기화 작업 종료 및 시작델리버로 인텐트 보내야 함.
                fontInitRunning = false;

                Intent originalIntent = getIntent();
                Log.d("Thinkdroid", "[TFLaunhcerActivity] onActivityResult reqCode = " + reqCode
                    + ", resultCode = " + resultCode + ", originalIntent = " +  originalIntent);
                deliverIntent(originalIntent);
            } else if (resultCode == RESULT_CANCELED){
                // 폰트 초기화 작업 종료
                fontInitRunning = false;

                finish();
            }
        } else if (reqCode == 3000) {
            if (resultCode == RESULT_OK) {
                launchPending = false;
                Log.d("Thinkdroid", "[TFLaunhcerActivity] onActivityResult reqCode = " + reqCode + ", resultCode = " + resultCode + ", originalIntent = " +  getIntent());
                intentHandled = true;
                onCreateBeWraped(null);
            } else if (resultCode == RESULT_CANCELED) {
                launchPending = false;
                finish();
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check.
     * The added trailing separator keeps a sibling with a shared prefix from matching: a base of
     * /data/cache/ rejects /data/cache2/x, and the directory itself also fails. An IOException
     * while canonicalising counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * This method checks whether an activity of the given class is among the recent tasks
     * @param className activity class name
     */
    private boolean isActivityRunning(String className) {
        // Scans up to 100 recent tasks and compares each task's base component class name
        // case-insensitively; a class found in any of them counts as running.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(100, 0);

        for (ActivityManager.RecentTaskInfo info : recentTasks) {
            if (info.baseIntent.getComponent().getClassName().equalsIgnoreCase(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check the external storage available or not
     * @return The size of external storage available. Bytes
     */
    public static long getExternalAvailableBytes() {
        // -1 means external storage is not mounted. Otherwise the result is available blocks times
        // block size, for example 1000 blocks of 4096 bytes gives 4,096,000. Holding blockSize as
        // a long makes the multiplication use long arithmetic.
        long availableBytes = -1L;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File stat = Environment.getExternalStorageDirectory();
            StatFs fsStat = new StatFs(stat.getPath());
            long blockSize = fsStat.getBlockSize();
            availableBytes = fsStat.getAvailableBlocks()
                * blockSize; // in bytes
        }
        return availableBytes;
    }
}
