/*
 * Runs a background job that checks whether a newer shared package exists, downloads its archive
 * with resumable HTTP range requests, and unpacks font data and a nested archive into local
 * storage while reporting progress to a dialog. doInBackground calls checkForUpdate, which runs
 * prepareDownload (a HEAD probe, then repeated downloadRange calls) and then installPackage
 * (extractFontData first, then extractNestedZip). Each step yields an ErrorInfo whose code
 * onPostExecute turns into cleanup and listener calls, or into an alert. All shared state lives in
 * the SharedInstallDialog fields: the downloading, paused and cancelled flags are polled here, and
 * totalSize, requiredSize and retryCount carry progress from the worker thread to the UI thread.
 */
package com.fendavio.office.namager.shared;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.util.samsung.ResponseAppsInfo;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Raw AsyncTask: params are ignored, progress arrives as Integer arrays, and the result is an
 * ErrorInfo or null.
 */
final class InstallTask extends AsyncTask{

    /**
     * Every flag, view and counter this task reads or writes belongs to this dialog, so the dialog
     * must outlive the task.
     */
    final SharedInstallDialog dialog;
    /**
     * One buffer serves both extractors; this works because they run one after the other on the
     * same worker thread.
     */
    private byte[] buffer = new byte[1024];
    /**
     * Set by checkForUpdate from the download result's message; installPackage reads it, and a
     * successful onPostExecute deletes the file.
     */
    private String archivePath;
    /**
     * Taken from the update response, parsed as an int for the upgrade check and the shared info,
     * and written as text by writeVersionFile.
     */
    private String versionCode;


    private InstallTask(SharedInstallDialog paramSharedInstallDialog){dialog=paramSharedInstallDialog;}

    /**
     * The byte argument only picks this overload and is never read; it delegates to the private
     * constructor.
     */
    InstallTask(SharedInstallDialog paramSharedInstallDialog, byte unused) {
        this(paramSharedInstallDialog);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] paramArrayOfInteger = (Integer[]) values;
        dialog.progressBar.setIndeterminate(false);
        try {
            switch (paramArrayOfInteger[0].intValue()) {
                case 0:

                    if (!dialog.downloading)
                    {
                        // Bytes are scaled down to KiB so large files fit the int progress bar;
                        // e.g. 3,145,728 of 5,242,880 bytes shows as 3072 of 5120.
                        long l1 = paramArrayOfInteger[1].intValue();
                        long l2 = paramArrayOfInteger[2].intValue();
                        dialog.stateText.setText(dialog.context.getString(R.string.unpacked_dialog_downlod_state_text) + "...");
                        dialog.progressBar.setMax((int)(l2 / 1024L));
                        dialog.progressBar.setProgress((int)(l1 / 1024L));
                    }
                    break;
                default:
                    // retryCount holds the last install percentage seen, so repeated or lower
                    // values are dropped and the bar only moves forward.
                    if (dialog.retryCount < paramArrayOfInteger[1].intValue())
                    {
                        dialog.retryCount = paramArrayOfInteger[1].intValue();

                        if (!dialog.paused)
                        {
                            // Values above 100 are recorded in retryCount but not drawn, which
                            // keeps the bar in range if totalSize outgrows requiredSize.
                            if (dialog.retryCount <= 100)
                            {
                                dialog.progressBar.setMax(100);
                                dialog.progressBar.setProgress(dialog.retryCount);
                                dialog.stateText.setText(dialog.context.getString(R.string.unpacked_dialog_install_state_text) + "...");
                            }
                        }
                    }
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {


        dialog.requestHide();
        if (obj == null)
            obj = new ErrorInfo(11);
        ErrorInfo localErrorInfo = (ErrorInfo)obj;
        if (localErrorInfo.code==0){
            // Success is only accepted when all four font info files exist in fInfoDir; a missing
            // one is reported as a cancellation, not as an error.
            boolean bIsFontFilesExisting = (SharedPaths.fInfoDir.exists()) && (new File(SharedPaths.fInfoDir, "df").exists()) && (new File(SharedPaths.fInfoDir, "sf").exists()) && (new File(SharedPaths.fInfoDir, "Ftable").exists()) && (new File(SharedPaths.fInfoDir, "Fdata").exists());
            if (!bIsFontFilesExisting) {
                // Without a listener the hosting activity is finished with a false result instead.
                if (dialog.listener == null)
                {
                    SharedInstallActivity.finishWithResult(dialog.context, false); return;
                }
                dialog.listener.onInstallCancelled(); return;
            }
            if (dialog.context == null)
            {
                dialog.listener.onInstallCancelled(); return;
            }

            try {
                // A null or non-numeric versionCode makes parseInt throw; the catch below absorbs
                // it, so the shared info is skipped but the install still completes.
                if (SamsungUtils.isInstalledApplication((Activity)dialog.context, "com.lordedor.androidpc.launcher.shared")) {

                        LauncherHelper.writeSharedInfo(SharedPaths.sharedInfoFile, Integer.parseInt(versionCode));

                }
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
            // The version file is rewritten whether or not the old one could be deleted, because
            // FileWriter truncates an existing file anyway.
            if (SharedPaths.versionInfoFile.exists() && !SharedPaths.versionInfoFile.delete())
            {
                writeVersionFile();
            }
            else
            {
                writeVersionFile();
            }

            // The cast assumes dialog.context is an Activity.
            String str = ((Activity) dialog.context).getIntent().getAction();
            if (str != null)
            {
                str.equals("com.lordedor.androidpc.intent.action.INSTALL_ONLY");
            }
            // Both the flag file and the downloaded archive are removed only after success, so a
            // failed run keeps the partial archive for prepareDownload to resume.
            if (SharedPaths.sharedFlagFile.exists()) {
                SharedPaths.sharedFlagFile.delete();
            }

            if(new File(archivePath).exists()){
                new File(archivePath).delete();
            }



            if (dialog.listener != null) {
                dialog.listener.onInstallDone();
            }
        }
        else
        {
            if (true)
            {
                Log.d("SharedInstallDialog", "ErrorCode : " + localErrorInfo.code);
            }
            // A cancelled install ends silently with no alert.
            if (dialog.cancelled)
            {
                return;
            }
            try
            {
                int i = localErrorInfo.code;

                AlertDialog.Builder localBuilder = new AlertDialog.Builder(dialog.context, 3);

                // Whatever the error, the only button finishes the activity with a false result.
                localBuilder.setPositiveButton(dialog.context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        SharedInstallActivity.finishWithResult(dialog.context, false);
                    }
                });
                // Code 3 comes from checkForUpdate when no upgrade is needed; the installed
                // version is still written to the version file.
                if (i == 3) {
                    localBuilder.setMessage(dialog.context.getResources().getString(R.string.unpacked_dialog_already_deployed));
                    if (SharedPaths.versionInfoFile.exists())
                    {
                        if (SharedPaths.versionInfoFile.delete())
                        {
                            writeVersionFile(); } else
                        {
                            writeVersionFile();
                        }
                    }
                    else writeVersionFile();
                }
                else
                {
                    // Code 12 comes from a failed update query or a network IOException while
                    // downloading, code 71 from either free-space check, and every other code gets
                    // the generic stop message.
                    if (i == 12) {
                        localBuilder.setMessage(dialog.context.getResources().getString(R.string.disconnect_network));
                    }
                    else if (i == 71) {
                        localBuilder.setMessage(dialog.context.getResources().getString(R.string.unpacked_dialog_overflow_message));

                    }
                    else
                    {

                        localBuilder.setMessage(dialog.context.getResources().getString(R.string.unpacked_dialog_stop_title));
                    }
                }
                // Not cancelable, so the OK button is the only way out and the activity is always
                // finished.
                localBuilder.setCancelable(false);

                dialog.pendingDialog = localBuilder.create();

                dialog.pendingDialog.show();


            }
            catch (Throwable localThrowable)
            {
                // If building or showing the alert throws, waitingToShow is set so the dialog
                // knows the alert was not displayed.
                dialog.waitingToShow = true;
                Log.d("SharedInstallDialog", "Failure during show the Error Messege");
                localThrowable.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private ErrorInfo prepareDownload(String url, String fileName, File outFile)
    {
        ErrorInfo localErrorInfo = null;
        String str1=null;
        long l = -1;

        boolean isProvidingRange = false;

        HttpURLConnection localHttpURLConnection=null;
        if ((url == null) || (outFile == null)) {
            localErrorInfo = new ErrorInfo(11);
        } else {
            // This static setting applies to every HttpURLConnection made afterwards in the
            // process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            try
            {
                localHttpURLConnection = (HttpURLConnection)new URL(url).openConnection();
                localHttpURLConnection.setRequestMethod("HEAD");
                localHttpURLConnection.setDefaultUseCaches(false);

                // Reading the header fields is what actually sends the request and waits for the
                // response.
                localHttpURLConnection.getHeaderFields();
                if (DebugFlags.isDebug()) {}
                int i = localHttpURLConnection.getResponseCode();

                // Status mapping: 5xx gives 51, 4xx gives 41, and 3xx (left over after redirects
                // are followed) gives 11; any code below 200 leaves both the error and the path
                // null, which ends in code 11.
                if (i >= 500) {
                    localErrorInfo = new ErrorInfo(51);
                } else if (i >= 400) {
                    localErrorInfo = new ErrorInfo(41);
                } else if (i >= 300) {
                    localErrorInfo = new ErrorInfo(11);
                } else if (i >= 200) {
                    String str2 = localHttpURLConnection.getHeaderField("Last-Modified");
                    if (localHttpURLConnection.getHeaderField("Content-Length") != null) {
                        // With no Content-Length header, l stays -1, so the cached-file match, the
                        // space check and the range end all use -1.
                        l = Long.valueOf(localHttpURLConnection.getHeaderField("Content-Length")).longValue();
                    }
                    if (localHttpURLConnection.getHeaderField("Accept-Ranges") != null) {
                        isProvidingRange = localHttpURLConnection.getHeaderField("Accept-Ranges").trim().equals("bytes");
                    }
                    // fileName must contain a '.', as the substrings around it insert the stamp
                    // before the last dot. E.g. "com.lordedor.androidpc.launcher.shared" with no
                    // Last-Modified and 1000 bytes becomes
                    // "com.lordedor.androidpc.launcher1000.shared".
                    int j = fileName.lastIndexOf('.');
                    // Colons, commas and spaces are stripped so the header value can sit inside a
                    // file name; the name changes whenever the server's timestamp or size changes,
                    // so a stale partial file is never resumed.
                    str2 = (str2 == null) ? "" : str2.replace(":", "").replace(",", "").replace(" ", "");
                    String str3 = fileName.substring(0, j) + str2 + l + fileName.substring(j, fileName.length());

                    if (!outFile.exists()) {
                        // outFile is a directory: the cache file is created inside it.
                        outFile.mkdirs();
                    }
                    str1 = new File(outFile, str3).getAbsolutePath();
                }
            }
            catch (MalformedURLException localMalformedURLException)
            {
                localErrorInfo = new ErrorInfo(11, localMalformedURLException);
            }
            catch (IOException localIOException)
            {
                localErrorInfo = new ErrorInfo(11, localIOException);
            }
            finally
            {
                if (localHttpURLConnection != null) {
                    localHttpURLConnection.disconnect();
                }
            }
            if (localErrorInfo != null) {
                return localErrorInfo;
            }
            if (str1 == null) {
                return new ErrorInfo(11);
            }

            // A cached file whose length equals the advertised length counts as complete, and
            // nothing is downloaded.
            if (new File(str1).length() == l) {
                return new ErrorInfo(1, str1);
            }
            StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

            long l4 = localStatFs.getBlockSizeLong();

            long l5 = localStatFs.getAvailableBlocksLong();
            // Three times the download size must be free on external storage; e.g. a 100 MB
            // archive needs 300 MB available.
            if (3L * l > l4 * l5) {
                return new ErrorInfo(71);
            }
            long l2 = 0L;

            // The length of an existing partial file becomes the first byte requested, so the
            // download resumes where the last run stopped.
            if (new File(str1).exists()) {
                l2 = new File(str1).length();
            }
            byte[] buf = new byte[10240];
            localErrorInfo = downloadRange(url, str1, l2, l, isProvidingRange, buf);
            // Code 4 means the server sent only part of the range; longValue is the next byte to
            // ask for, and the shared 10 KB buffer is reused for each request.
            while (localErrorInfo.code==4) {
                l2 = localErrorInfo.longValue;
                localErrorInfo = downloadRange(url, str1, l2, l, isProvidingRange, buf);
            }
        }
        return localErrorInfo;
    }
    private void writeVersionFile()
    {
        BufferedWriter localBufferedWriter = null;
        try
        {
            try
            {
                localBufferedWriter = new BufferedWriter(new FileWriter(SharedPaths.versionInfoFile));
                localBufferedWriter.write(versionCode);
            }
            catch (IOException localIOException)
            {
                localIOException.printStackTrace();
            }
        }
        finally
        {
            if (localBufferedWriter != null) {
                try
                {
                    localBufferedWriter.close();
                }
                catch (IOException localIOException4)
                {
                    // a failed close is ignored
                }

            }

        }
    }
    private ErrorInfo downloadRange(String url, String fileName, long range_start, long range_end, boolean isProvidingRange, byte[] buf)
    {
        FileOutputStream fout=null;
        InputStream is=null;
        BufferedInputStream bis=null;
        BufferedOutputStream bout=null;
        ErrorInfo errorInfo=new ErrorInfo(0,fileName);
        HttpURLConnection connection=null;

        try {

            // Loops without sleeping for as long as dialog.downloading is true, before any file or
            // connection is opened.
            while (dialog.downloading) {
                try {
                    if (dialog.context == null) {
                        SharedInstallActivity.finishWithResult(this.dialog.context, false);
                    }
                } catch (Throwable mthrowable) {
                    throw mthrowable;
                }
            }
            File file = new File(fileName);
            // Appending only when ranges are supported matters: without them the server resends
            // the whole file, so the old bytes must be discarded.
            if (file.exists() && isProvidingRange) {
                fout = new FileOutputStream(file, true);
            } else {
                fout = new FileOutputStream(file);
            }
            bout = new BufferedOutputStream(fout);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDefaultUseCaches(false);

            if (isProvidingRange) {
                // The header sent is e.g. "bytes=500-1000" for a resume at byte 500 of a 1000-byte
                // file.
                connection.addRequestProperty("Range", "bytes=" + String.valueOf(range_start) + "-" + range_end);
            }
            Map<String, List<String>> localMap = connection.getHeaderFields();
            if (DebugFlags.isDebug()) {
            }
            int rcode = connection.getResponseCode();

            if (rcode >= 500) {
                return new ErrorInfo(51);
            } else if (rcode >= 400) {
                return new ErrorInfo(41);
            } else if (rcode > 300) {
                return new ErrorInfo(51);
            } else if (rcode >= 200) {
                is = connection.getInputStream();
                bis = new BufferedInputStream(is);
                int count = 0;
                int read;
                // Each chunk is written before progress is published, so the reported position
                // never runs ahead of the data on disk.
                while ((read = bis.read(buf)) != -1) {
                    while (dialog.downloading) {
                        try {
                            if (dialog.context == null) {
                                SharedInstallActivity.finishWithResult(this.dialog.context, false);

                            }
                        } catch (Throwable mthrowable) {
                            throw mthrowable;
                        }

                    }
                    bout.write(buf, 0, read);

                    count += read;
                    // Progress reports absolute positions (range_start plus bytes read in this
                    // call) against the full length; the int casts only hold sizes below 2^31
                    // bytes.
                    publishProgress(new Integer[]{Integer.valueOf(0), Integer.valueOf(((int) range_start) + count), Integer.valueOf((int) range_end)});
                }
                bis.close();
                is.close();
                bout.close();
                fout.close();
                if (connection != null) {
                    connection.disconnect();
                }

                // A 206 reply carries a Content-Range such as "bytes 0-499/1000"; the last byte
                // 499 plus one is 500, which is less than the 1000 total, so code 4 asks the
                // caller to continue from byte 500.
                if (!dialog.downloading && rcode == 206 && isProvidingRange) {
                    List<String> contentRanges = localMap.get("Content-Range");
                    if (contentRanges == null) {
                        return new ErrorInfo(51);
                    }
                    if (contentRanges.size() == 0) {
                        return new ErrorInfo(51);
                    }
                    String contentRange = contentRanges.get(0);
                    long range_last = Long.valueOf(contentRange.substring(contentRange.indexOf('-')
                            + 1, contentRange.indexOf('/'))).longValue();
                    // the file is not complete yet: continue after the last byte received
                    if (Long.valueOf(contentRange.split("/")[1]).longValue() != 1L + range_last)
                        return new ErrorInfo(4, 1L + range_last);
                }
            }
            return errorInfo;
        } catch (FileNotFoundException e) {
            // A missing local file or a 404 body stream becomes 41; other IO problems, including a
            // malformed URL, become 12.
            errorInfo = new ErrorInfo(41, e);
        } catch (MalformedURLException e2) {
            errorInfo = new ErrorInfo(12, e2);
        } catch (IOException e3) {
            errorInfo = new ErrorInfo(12, e3);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (bout != null) {
                try {
                    bout.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return errorInfo;
    }


    /**
     * Opens the downloaded package as a zip, finds the entry "assets/APC_Shared.zip" (case
     * ignored) and unpacks that inner zip's entries into sharedDir, publishing install progress
     * per entry. It returns true once the first matching entry has been fully unpacked, and false
     * if there is no such entry or anything throws.
     */
    private boolean extractNestedZip(String zipFileName){
        ZipInputStream zis=null;
        BufferedInputStream bis=null;
        FileOutputStream fout=null;
        BufferedOutputStream bout=null;
        try{

            ZipFile zipFile=new ZipFile(zipFileName);
            Enumeration enu=zipFile.entries();
            while(enu.hasMoreElements()){
                ZipEntry ze=(ZipEntry)enu.nextElement();
                if(!ze.getName().equalsIgnoreCase("assets/APC_Shared.zip")) continue;
                InputStream is=zipFile.getInputStream(ze);
                zis = new ZipInputStream(is);
                ZipEntry entry;
                while((entry=zis.getNextEntry())!=null){

                    while(dialog.paused){
                        if(dialog.context== null){
                            SharedInstallActivity.finishWithResult(dialog.context,false);
                        }
                    }

                    File entryFile=new File(SharedPaths.sharedDir,entry.getName());
                    // Resolving both sides to canonical paths stops entries such as "../x" from
                    // being written outside sharedDir; such an entry aborts the whole extraction.
                    if (!isInsideDirectory(new File(SharedPaths.sharedDir, "."), entryFile)) {
                        throw new IOException("entry outside target folder: " + entry.getName());
                    }
                    String strEntryTarget=entryFile.getAbsolutePath();

                    File parent = new File(strEntryTarget).getParentFile();
                    if ((parent != null) && (!parent.exists())) {
                        if (!StorageUtils.createDirectory(parent.getAbsolutePath())) {
                            throw new IOException("can not makes folder or can not write file");

                        }
                    }

                    if (!entry.isDirectory()) {



                        if(entryFile.exists()){
                            entryFile.delete();
                        }

                        fout=new FileOutputStream(strEntryTarget);
                        bout=new BufferedOutputStream(fout);

                        // ZipInputStream returns -1 at the end of the current entry, so this read
                        // loop copies exactly one entry even though it wraps the shared stream.
                        bis=new BufferedInputStream(zis);

                        int iBuffer=-1;
                        while((iBuffer=bis.read(buffer,0,1024))!=-1){
                            bout.write(buffer,0,iBuffer);
                        }
                        bout.flush();
                        fout.close();
                    } else {

                        new File(strEntryTarget).mkdir();
                    }

                    // Progress is compressed bytes done over requiredSize; e.g. 25 of 100 gives
                    // 25. A requiredSize of zero yields a huge or zero value after the cast, which
                    // onProgressUpdate does not draw.
                    dialog.totalSize+=entry.getCompressedSize();

                    publishProgress(new Integer[]{1, (int)((double) dialog.totalSize / dialog.requiredSize * 100.0D)});
                }
                return true;
            }
        }
        catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            if(zis!=null && bis!=null) {
                try {
                    zis.close();
                    bis.close();
                }catch (Throwable localThrowable1) {
                    localThrowable1.printStackTrace();
                }

            }
            return false;
        }
        finally {
            // Streams are closed only if both were opened; the outer ZipFile is left to the
            // garbage collector.
            if(zis!=null && bis!=null) {
                try {
                    zis.close();
                    bis.close();
                }catch (Throwable localThrowable2) {
                    localThrowable2.printStackTrace();
                }

            }
        }

        // the package holds no shared archive
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private ErrorInfo checkForUpdate()
    {
        ErrorInfo localErrorInfo=null;
        dialog.initialState = true;

        try {

            ResponseAppsInfo localResponseAppsInfo = SamsungUtils.checkUpdate(dialog.context,"com.lordedor.androidpc.launcher.shared");
            // Loops without sleeping while dialog.downloading is true, leaving early only if the
            // task is cancelled.
            while (dialog.downloading) {
                if (isCancelled()) {
                    return null;
                }
                if (dialog.context == null) {
                    SharedInstallActivity.finishWithResult(dialog.context, false);
                }
            }


            // Any result code other than 1 from the update query is treated as a network failure,
            // code 12.
            if (localResponseAppsInfo.getResultCode() != 1) {
                Log.d("SharedInstallDialog", "ResponseAppsInfo result code : " + localResponseAppsInfo.getResultCode());

                return new ErrorInfo(12);
            }
            versionCode=localResponseAppsInfo.getVersionCode();

            // An empty or missing versionCode skips the upgrade check and the download still
            // proceeds.
            if ((versionCode != null) && (!versionCode.equals("")) && (!StorageUtils.needsUpgrade(Integer.parseInt(versionCode)))) {
                return new ErrorInfo(3);
            }

            localErrorInfo=prepareDownload(localResponseAppsInfo.getDownloadURI(), "com.lordedor.androidpc.launcher.shared", SharedPaths.cacheDir);

            while(dialog.downloading) {
                if(isCancelled()){
                    return null;
                }
                if(dialog.context== null){
                    SharedInstallActivity.finishWithResult(dialog.context,false);
                }
            }
            if((localErrorInfo.code == 0) || (localErrorInfo.code == 1)){

                archivePath=localErrorInfo.message;

                if((archivePath!=null)&&(!archivePath.trim().equals(""))){

                    StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

                    long l2 = localStatFs.getBlockSizeLong();
                    long l3 = localStatFs.getAvailableBlocksLong();

                    // Installing requires at least 524288000 bytes (500 MiB) free on external
                    // storage, separate from the download-time check.
                    if (l2 * l3 < 524288000L) {
                        return new ErrorInfo(71);
                    }
                    else if(installPackage()){
                        return new ErrorInfo(0);
                    }
                    else{
                        return new ErrorInfo(11);
                    }
                }
                else{
                    return new ErrorInfo(11);
                }
            }
            return localErrorInfo;
        }
        catch(IOException localIOException){
            localIOException.printStackTrace();

        }
        catch (ParserConfigurationException localParserConfigurationException)
        {
            localParserConfigurationException.printStackTrace();
        }
        catch (SAXException localSAXException)
        {
            localSAXException.printStackTrace();
        }
        return localErrorInfo;
    }
    private boolean installPackage()
    {
        dialog.initialState = false;

        dialog.calculateRequiredSize(this.archivePath);

        // Deleting sharedDir first means no files from an earlier install survive into the new
        // one.
        StorageUtils.deleteDirectory(SharedPaths.sharedDir.getAbsolutePath());
        boolean mil=false;
        if (extractFontData())
        {
            mil=extractNestedZip(archivePath);
        }

        // After extraction it loops without sleeping until dialog.paused is false, so the result
        // is not returned while paused.
        while (dialog.paused) {
            if (dialog.context == null) {
                SharedInstallActivity.finishWithResult(dialog.context, false);
            }
        }
        return mil;
    }

    private boolean extractFontData(){

        ZipInputStream zis=null;
        BufferedInputStream bis=null;
        FileInputStream fin=null;
        FileOutputStream fout=null;
        BufferedOutputStream bout=null;
        boolean bret=true;
        if(new File("/system/hncfont95.dat").exists()){

            try{
                File fSrcZip=null;

                fSrcZip=new File("/system/hncfont95.dat");
                fin=new FileInputStream(fSrcZip);
                zis=new ZipInputStream(fin);
                // One BufferedInputStream is kept for all entries; reading it to -1 ends each
                // entry because the zip stream below reports end of entry.
                bis=new BufferedInputStream(zis);
                ZipEntry entry;
                while((entry=zis.getNextEntry())!=null){
                    while(dialog.paused){
                        if(dialog.context== null){
                            SharedInstallActivity.finishWithResult(dialog.context,false);
                        }
                    }

                    File entryFile=new File(SharedPaths.fontsDir,entry.getName());
                    if (!isInsideDirectory(new File(SharedPaths.fontsDir, "."), entryFile)) {
                        throw new IOException("entry outside target folder: " + entry.getName());
                    }

                    String strEntryTarget=entryFile.getAbsolutePath();

                    File parent = new File(strEntryTarget).getParentFile();
                    if ((parent != null) && (!parent.exists())) {
                        if (!StorageUtils.createDirectory(parent.getAbsolutePath())) {
                            throw new IOException("can not makes folder or can not write file");

                        }
                    }
                    if (!entry.isDirectory()) {

                        if(entryFile.exists()){
                            entryFile.delete();
                        }
                        fout=new FileOutputStream(strEntryTarget);
                        bout=new BufferedOutputStream(fout);
                        int iBuffer=-1;
                        while((iBuffer=bis.read(buffer,0,1024))!=-1){
                            bout.write(buffer,0,iBuffer);
                        }
                        bout.flush();
                        fout.close();

                    } else {

                        new File(strEntryTarget).mkdir();
                    }
                    dialog.totalSize+=entry.getCompressedSize();
                    publishProgress(new Integer[]{1, (int)((double) dialog.totalSize / dialog.requiredSize * 100.0D)});
                }

            }
            catch (Throwable localThrowable)
            {
                localThrowable.printStackTrace();
                bret=false;
            }
            finally
            {
                if(zis!=null&&bis!=null) {
                    try {
                        zis.close();
                        bis.close();
                    }catch(Throwable localThrowable){
                        localThrowable.printStackTrace();
                    }
                }
            }
        }
        return bret;
    }

    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        // Compares canonical paths so symlinks, "." and ".." are resolved first. Appending the
        // separator keeps "/a/shared2/x" from passing as inside "/a/shared"; the base itself also
        // counts as inside.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected final Object doInBackground(Object[] params) {
        return checkForUpdate();
    }
}
