/*
 * Keeps the device media store in step with files the app writes, renames or deletes. Scans use a
 * short-lived MediaScanner instance: connectScanner stores the target and connects,
 * onMediaScannerConnected may insert a folder row and then requests a scan, and onScanCompleted
 * disconnects. Deletion finds the store row whose DATA column equals the path, in the audio,
 * video, images or files table chosen by extension or MIME type, and deletes it. updateMediaPaths
 * combines both to move entries after a rename, walking directory trees recursively.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaScannerConnection;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.tf.base.DebugFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
  private static final String TAG = MediaScanner.class.getSimpleName();
  /**
   * MIME types treated as audio when choosing the table to search, in addition to any type
   * starting with "audio/".
   */
  private static final String[] playlistMimeTypes = {
    "application/ogg",                      //$NON-NLS-1$
    "application/vnd.ms-wpl",               //$NON-NLS-1$
  };
  /**
   * The external generic files table, used for folder rows and path lookups.
   */
  public static final Uri filesUri = MediaStore.Files.getContentUri("external"); //$NON-NLS-1$

  /**
   * Each instance serves one target: connectScanner sets scanTarget before calling connect(), so
   * the connected callback always finds it set.
   */
  private MediaScannerConnection connection;
  private File scanTarget;
  private Context context;

  @Override
  public void onMediaScannerConnected() {
    File file = scanTarget;

    if (connection != null && connection.isConnected()) {
      // For a folder with no row yet in the files table, a row with DATA = path and
      // FORMAT_ASSOCIATION (the MTP folder format) is inserted first. Insert errors are ignored
      // and the scan still runs.
      if (file.isDirectory() && queryMediaUri(context, filesUri, file.getPath()) == null) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getPath());
        values.put(MediaStore.Files.FileColumns.FORMAT, MtpConstants.FORMAT_ASSOCIATION);
        try {
          context.getContentResolver().insert(filesUri, values);
        } catch (Exception e) {
        }
      }
      // The scan runs asynchronously; onScanCompleted ends the connection afterwards.
      connection.scanFile(file.getPath(), null);
      if (DebugFlags.isDebugMode()) Log.d(TAG, "[scanFile] " + file.getPath()); //$NON-NLS-1$
    }
  }

  /**
   * Picks the tables to search in this order. An mp4 or 3gpp extension tries audio, then video;
   * image types use images; audio/ types and the playlist types use audio; video/ types use video;
   * anything else uses the files table. Example: "/s/a.3gpp" with "video/3gpp" searches audio
   * first and video only when audio has no match. A null path, or no matching row, deletes
   * nothing.
   */
  private static void deleteMediaEntry(Context context, String filePath, String mimeType) {
    Uri contentUri = null;
    if (filePath == null) {
      // do nothing
    } else {
      String extension = FileUtils.getPathExtension(filePath); 
      if(extension != null && (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gpp"))){
        contentUri = queryMediaUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePath);
        if (contentUri == null) {
          contentUri = queryMediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePath);
        }
      } else if (isImageMimeType(mimeType)) {
        contentUri = queryMediaUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePath);
      } else {
        boolean isAudio = false;
        if(mimeType == null || mimeType.equalsIgnoreCase("")){
          isAudio = false;
        }else if (mimeType.startsWith("audio/")) {
          isAudio = true;
        } else {
          for (int i = 0; i <  playlistMimeTypes.length; i++) {
            if (mimeType.equalsIgnoreCase(playlistMimeTypes[i])) {
              isAudio = true;
              break;
            }
          }
        }

        if (isAudio) {
          contentUri = queryMediaUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePath);
        } else if (isVideoMimeType(mimeType)) {
          contentUri = queryMediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePath); 
        } else {
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // MediaStore.Files exists from API 11, so on API 10 and older this lookup is skipped
            // and unknown types delete nothing.
            contentUri = queryMediaUri(context, MediaStore.Files.getContentUri("external"), filePath);
          }
        }
      }
    }
    if (contentUri != null) {
      if (DebugFlags.isDebugMode()) Log.d(TAG, "[delete] " + filePath + ", contentUri : " + contentUri);
      try {
        // Deleting by the row Uri removes only that row; observers of it are notified afterwards.
        context.getContentResolver().delete(contentUri, null, null);
        context.getContentResolver().notifyChange(contentUri, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private static void connectScanner(Context context, File file, boolean delete) {    
    MediaScanner mediaScanner = new MediaScanner(context);
    mediaScanner.scanTarget = file;
    mediaScanner.connection.connect();
  }

  private MediaScanner(Context context) {
    this.context = context;
    // The connection binds with the application context. The scanner still keeps the given context
    // for its content resolver calls.
    this.connection = new MediaScannerConnection(context.getApplicationContext(), this);    
  }

  /**
   * Finds the first row whose DATA equals filePath exactly and returns baseUri with that row's _ID
   * appended, e.g. files table plus id 42 gives ".../files/42". Returns null when the query
   * throws, returns no cursor, or matches nothing.
   */
  private static Uri queryMediaUri(Context context, Uri baseUri, String filePath) {
    String[] projection = null;
    String selection = "";

    projection = new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };
    selection = MediaStore.MediaColumns.DATA + "=?";

    Uri result = null;
    Cursor cursor = null;
    try {
      // query the database
      cursor = context.getContentResolver().query(baseUri, projection, selection, new String[] { filePath }, null);
      if (cursor == null) {
        return null;
      }
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    // if there is no item return null
    if (cursor.getCount() == 0) {
      cursor.close();
      return null;
    }

    // get the first row
    try {
      cursor.moveToFirst();
      // getColumnIndexOrThrow fails at once if _ID is missing, instead of reading column -1.
      long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
      result = Uri.withAppendedPath(baseUri, String.valueOf(rowId));
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * Returns an empty string, not null, when the Uri has no row; otherwise it returns the DATA
   * column of the first row.
   */
  public static String getDataPath(Context context, Uri contentUri){
    String tempFilePath = "";
    ContentResolver conentResolver = context.getContentResolver();
    Cursor cursor = conentResolver.query(contentUri, null, null, null, null);
    if(cursor != null && cursor.moveToFirst()){
      tempFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
      cursor.close();
    }
    return tempFilePath;    
  }
  
  /**
   * Directories and names without an extension give null. The extension is lower-cased in
   * Locale.US, so "DOC" and "doc" map the same on any device locale.
   */
  private static String getMimeType(File file) {
    String mimeType = null;
    if(!file.isDirectory()){
      String extension = FileUtils.getPathExtension(file.getName());
      if (extension != null) {
        mimeType = MimeTypes.getMimeType(extension.toLowerCase(Locale.US));
      }
    }
    
    return mimeType;
  }

  public static void deleteFileEntry(Context context, File target) {
    deleteMediaEntry(context, target.getPath(), getMimeType(target));
  }

  /**
   * The old path's row is removed before the new file is scanned, so the store ends with a row for
   * the new path. The scan is skipped if the new file does not exist.
   */
  private static void replaceMediaEntry(Context context, File oldFile, File newFile) {
    deleteFileEntry(context, oldFile);
    scanExistingFile(context, newFile);
  }

  public static void scanFile(Context context, String path) {
    File newFile = new File(path);
    if (newFile.exists()) {
      connectScanner(context, newFile, false);
    }
  }
  
  /**
   * Meant for after path has been renamed to newPath on disk. The top entry is replaced first; for
   * a directory, each descendant is then paired with its old path by swapping the newPath prefix
   * back. Example: with path "/s/A" and newPath "/s/B", the old row for "/s/A/x.doc" is deleted
   * before "/s/B/x.doc" is scanned.
   */
  public static void updateMediaPaths(Context context, String path, String newPath) {
    ArrayList<File> fileList = new ArrayList<File>();    
    File oldFsDir = new File(path);
    File newFsDir = new File(newPath);
    replaceMediaEntry(context, oldFsDir, newFsDir);
    
    if (newFsDir.isDirectory()) {
      fileList = listFilesRecursive(context, newFsDir);
      File tempFsDir;
      for (File f : fileList) {
        // Pattern.quote and quoteReplacement make both paths literal, so "." or "$" in folder
        // names is not read as regex syntax; only the first occurrence is swapped.
        tempFsDir = new File(f.getPath().replaceFirst(Pattern.quote(newPath), Matcher.quoteReplacement(path)));
        replaceMediaEntry(context, tempFsDir, f);
      }
    }
  }
  
  public static boolean isVideoMimeType(String mimeType){
    if(mimeType == null || mimeType.equalsIgnoreCase("")){
      return false;
    }

    return mimeType.startsWith("video/");
  }
  
  public static boolean isImageMimeType(String mimeType){
    if(mimeType == null || mimeType.equalsIgnoreCase("")){
      return false;
    }
    return mimeType.startsWith("image/");
  }
  
  public static Uri getFileUri(Context context, String filePath) {
    // A store row with the exact path is preferred. The fallback relies on a FileProvider whose
    // authority is the package name plus ".fileprovider".
    Uri mediaUri = queryMediaUri(context, MediaStore.Files.getContentUri("external"), filePath);
    // a file that the media store does not hold is handed to other apps through the file provider
    return mediaUri != null ? mediaUri : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
  }  
  
  /**
   * Resolves the Uri to a path through its DATA column, then deletes by path. The table searched
   * is chosen from the path's type, not from the table the given Uri points into. A Uri with no
   * row deletes nothing.
   */
  public static void deleteMediaEntryByUri(Context context, Uri contentUri) {    
    String tempFilePath = null;
    ContentResolver conentResolver = context.getContentResolver();
    Cursor cursor = conentResolver.query(contentUri, null, null, null, null);
    
    if (cursor != null && cursor.moveToFirst()) {
      tempFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
          cursor.close();
    }    

    if(tempFilePath != null){
      File fileToDelete = new File(tempFilePath);
      deleteMediaEntry(context, fileToDelete.getPath(), getMimeType(fileToDelete));
    }
  }
  
  public static void scanExistingFile(Context context, File existingFile) {
    if (existingFile.exists()) {
      connectScanner(context, existingFile, false);
    }
  }
 
  /**
   * listFiles returns null on an unreadable directory, whose contents are then skipped.
   */
  private static ArrayList listFilesRecursive(Context context, File rootDir) {
    // Returns files and folders in pre-order: each folder is listed before its contents.
    ArrayList<File> fileList = new ArrayList<File>();
    File[] files = rootDir.listFiles();
    if (files == null) {
      return fileList;
    }
    for (File file : files) {
    fileList.add(file);                
    if (file.isDirectory())
                fileList.addAll(listFilesRecursive(context, file));
        }       
    return fileList;
  }
  
  public static void scanUri(Context context, Uri uri) {
    if(context == null || uri == null){
      return;
    }
    String uriPath = UriUtils.getRealPath(context, uri);
    // Uses the one-shot static scanFile, which needs no instance and no manual disconnect; its
    // completion callback does nothing.
    MediaScannerConnection.scanFile(context, new String[]{uriPath},null, new MediaScannerConnection.OnScanCompletedListener(){
      @Override
      public void onScanCompleted(String path, Uri uri) {
      }
    });
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    // Disconnecting after the single scan releases the binding made in connectScanner.
    if (DebugFlags.isDebugMode()) Log.d(TAG, "[onScanCompleted] " + path + ", " + uri); //$NON-NLS-1$ //$NON-NLS-2$
    if (connection != null && connection.isConnected()) {
      connection.disconnect();
    }
  }
}
