/*
 * Document session backed by an Android content URI. The source string is parsed into a Uri,
 * binaries are read through the app's ContentResolver, and temporary files live in a per-URI cache
 * directory that getSessionDir computes lazily. clearTemporaryFiles deletes that directory and,
 * when debug flags are on, lists the app files directory and reports free space. A static flag
 * shared by every instance selects whether free space is measured on app storage or on external
 * storage. Once disableStorageCheck clears it, it stays cleared for the process.
 */
package com.tf.thinkdroid.common.app;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public final class AndroidDocumentSession extends DocumentSession {
   /**
    * Shared by all sessions: true measures free space through the app context, false through
    * external storage. Nothing shown sets it back to true.
    */
   private static boolean useSystemStorage = true;
   private Context context;
   private String sessionDir;
   private Uri uri;


   public AndroidDocumentSession(Context context, String source) {
      super(source);
      this.context = null;
      this.uri = null;
      this.sessionDir = null;
      this.context = context;
      // The whole source string becomes the Uri that openBinary reads and that keys the cache
      // directory.
      this.uri = Uri.parse(source);
   }

   /**
    * Prints the absolute path of every file under dir, one tab-indented line per file on standard
    * output, descending into subdirectories depth-first.
    */
   private void listFilesRecursive(File dir) {
      File[] files = dir.listFiles();
      int count = files.length;

      for(int i = 0; i < count; ++i) {
         File file = files[i];
         if(file.isDirectory()) {
            this.listFilesRecursive(file);
         } else {
            PrintStream out = System.out;
            StringBuilder line = new StringBuilder();
            line.append("\t");
            line.append(file.getAbsolutePath());
            out.println(line.toString());
         }
      }

   }

   // The argument is ignored; the flag is always cleared.
   public static void disableStorageCheck(boolean disable) {
      useSystemStorage = false;
   }

   @Override
   protected final RoBinary openBinary(String name) throws IOException {
      ContentResolver resolver = this.context.getContentResolver();

      InputStream stream;
      try {
         // An asset file descriptor is tried first. If the provider throws FileNotFoundException,
         // the plain input stream of the same URI is used instead, and an IOException from that
         // call propagates to the caller. The name argument is not used when opening.
         stream = resolver.openAssetFileDescriptor(this.uri, "r").createInputStream();
      } catch (FileNotFoundException e) {
         Log.d("IntentUtils", "could not create a asset file descriptor from " + resolver.toString() + " at " + this.uri);
         Log.d("IntentUtils", "try to ContentResolver.openInputStream.");
         stream = resolver.openInputStream(this.uri);
      }

      // The stream is closed as soon as create returns.
      RoBinary binary = RoBinary.create(stream, this, null);
      stream.close();
      return binary;
   }

   @Override
   public final void logStorageStatus() {
      super.logStorageStatus();
      if(DebugFlags.isEnabled()) {
         long available;
         if(useSystemStorage) {
            available = FileUtils.getAvailableBytes(this.context);
         } else {
            available = FileUtils.getAvailableExternalBytes();
         }

         PrintStream out = System.out;
         StringBuilder line = new StringBuilder();
         line.append("[Start]Storage Status: ");
         // Bytes become whole kilobytes by integer division; for example, 1,500,000 bytes prints
         // as 1464 KB.
         line.append(available / 1024L);
         line.append(" KB");
         out.println(line.toString());
      }

   }

   @Override
   public final DocumentSession createSubSession(String name) {
      StringBuilder path = new StringBuilder();
      path.append(this.getSource());
      path.append("/subsession/");
      path.append(name);
      path.append("/");
      return new AndroidDocumentSession(this.context, path.toString());
   }

   @Override
   public final void clearTemporaryFiles() {
      if(DebugFlags.isEnabled()) {
         DebugFlags.log("[End-Before clear]Temporary files managed by the current document session.");
         this.listFilesRecursive(this.context.getFilesDir());
      }

      // getSessionDir computes the directory here if it was never requested before.
      this.deleteFiles(this.getSessionDir());
      if(DebugFlags.isEnabled()) {
         // Success is judged only by whether the directory path still exists afterwards.
         if(!(new File(this.getSessionDir())).exists()) {
            DebugFlags.log("[End-After clear]success clear!!");
         } else {
            DebugFlags.log("[End-After clear]Fail to clean temporary files!!");
            this.listFilesRecursive(this.context.getFilesDir());
         }
      }

      if(DebugFlags.isEnabled()) {
         long available;
         if(useSystemStorage) {
            available = FileUtils.getAvailableBytes(this.context);
         } else {
            available = FileUtils.getAvailableExternalBytes();
         }

         StringBuilder line = new StringBuilder();
         line.append("[End]Storage Status: ");
         line.append(available / 1024L);
         line.append(" KB");
         DebugFlags.log(line.toString());
      }

   }

   @Override
   public final String getSessionDir() {
      // Computed on the first call and cached; later calls return the same string even if the
      // storage flag changes.
      if(this.sessionDir == null) {
         this.sessionDir = FileUtils.getPartCacheDir(this.context, this.uri);
         if(DebugFlags.isEnabled()) {
            StringBuilder line = new StringBuilder();
            line.append("[AndroidDocumentSession.getSessionDir] session base dir: ");
            line.append(this.sessionDir);
            line.append(" ");
            line.append(useSystemStorage);
            DebugFlags.log(line.toString());
         }
      }

      return this.sessionDir;
   }
}
