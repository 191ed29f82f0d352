package com.fendavio.office.dislikeshow.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.view.WindowManager;

import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.io.FileCheck;
import com.tf.thinkdroid.common.util.AndroidFontInfoUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ResolutionHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs one thread for cleanup and one for caching; each is started once and then woken up again.
 */
public class TFCacheService extends Service {
    String[] paths;
    /**
     * The service fills this queue and CacheThread drains it; the LinkedList itself has no
     * locking.
     */
    Queue pendingFiles = new LinkedList();
    private CleanupThread cleanupThread = new CleanupThread(this);
    private CacheThread cacheThread = new CacheThread(this);

    @Override
    public void onCreate() {
        super.onCreate();

        com.tf.common.awt.DisplayMetricsUtil.resolutionHolder = new ResolutionHolder();
        // The dpi is rounded to the nearest integer by adding 0.5 and truncating, so 159.6 becomes
        // 160.
        DisplayMetricsUtil.setDpi((int)(0.5F + getResources().getDisplayMetrics().xdpi));

        // The font managers are set up before any cache thread can render slides.
        com.tf.common.font.FontManager.setFontManager(new com.tf.common.font.AndroidFontManager());
        com.tf.common.font.FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Thread t;
        String path;
        // TYPE 1 carries the paths to keep for cleanup; anything else is a single file to cache
        if (intent.getByteExtra("TYPE", (byte)1) == 1) {
            // Replaces the previous path list; the cleanup thread reads this field.
            paths = (String[]) intent.getExtras().get("PATH");

            t = this.cleanupThread;
        } else {
            path = (String)intent.getExtras().get("PATH");
            this.pendingFiles.offer(path);

            t = this.cacheThread;
        }

        // A started thread is notified whatever its state: the cache thread, if not waiting yet,
        // checks the queue under the same lock before it waits, so no queued file is left.
        Thread.State state = t.getState();

        if (state == Thread.State.NEW) {
            t.start();
        } else {
            // notify needs the thread's monitor; CacheThread waits on itself, so this wakes it.
            synchronized (t) {
                t.notify();
                // START_REDELIVER_INTENT has the intent sent again if the service is killed.
                return Service.START_REDELIVER_INTENT;
            }
        }
        return Service.START_REDELIVER_INTENT;
    }

    // Deletes the entries beside the first given file's cache that match none of the given paths,
    // keeping presentation files.
    static void clearStaleCache(TFCacheService service, String[] openPaths) {
        ArrayList entries = new ArrayList();
        int count = openPaths.length;
        String cacheRoot = null;
        // Only the first non-directory path sets the cache root; if every path is a directory,
        // nothing is deleted.
        for (int i = 0; i < count; i++) {
            if (!new File(openPaths[i]).isDirectory()) {
                String cachePath = FileUtils.getThumbnailCacheDir(service, Uri.parse(toFileUri(openPaths[i])));
                cacheRoot = new File(cachePath).getParent();
                break;
            }
        }
        if (cacheRoot != null) {
            File[] files = new File(cacheRoot).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    entries.add(files[i].getPath());
                }
            }
        }
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < entries.size(); j++) {
                // Matching is by substring, and each open path removes at most one entry.
                if (((String) entries.get(j)).contains(openPaths[i])) {
                    entries.remove(j);
                    break;
                }
            }
        }
        int i = 0;
        while (i < entries.size()) {
            String name = ((String) entries.get(i)).toLowerCase();
            // Entries with presentation extensions are kept and never deleted.
            if (!name.endsWith(".ppt") && !name.endsWith(".pptx") && !name.endsWith(".pot") && !name.endsWith(".potx")
                    && !name.endsWith(".pps") && !name.endsWith(".ppsx")) {
                i++;
                continue;
            }
            entries.remove(i);
        }
        for (int k = 0; k < entries.size(); k++) {
            File file = new File((String) entries.get(k));
            service.deleteRecursively(file);
            // deleteRecursively removes only the contents, so the emptied entry is deleted here.
            file.delete();
        }
        entries.clear();
    }

    /**
     * The file's URI, its path's spaces and other characters quoted (File.toURL kept them, so its
     * toURI failed on a path with a space, as the app's own "My Documents").
     */
    static String toFileUri(String path) {
        FileCheck file = new FileCheck(path);

        String uri = file.toURI().toASCIIString();

        return uri;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
    }

    private void deleteRecursively(File file) {
        File[] fileNames = file.listFiles();
        try{
            // listFiles returns null for a non-directory; the NullPointerException this causes is
            // caught below.
            for (int i=0;i < fileNames.length;i++){
                if(fileNames[i].isDirectory()){
                    deleteRecursively(fileNames[i]);
                }else{
                    fileNames[i].delete();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
