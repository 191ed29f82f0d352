/*
 * Opens and shares local files through Android intents and keeps the recent-files provider in
 * step. openFile and openFileAndRecord both go through openFileWithAction. That method checks the
 * file exists and picks a MIME type and request code. It handles files that need a separate
 * viewer, sends supported extensions to TFLauncherActivity or falls back to a chooser, and then
 * records the file in RecentFilesProvider. shareFiles builds SEND or SEND_MULTIPLE intents using
 * mimeTypeOf, and removeRecentFile deletes provider rows by path.
 */
package com.fendavio.office.namager.local;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.ManagerUtils;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.provider.RecentFilesProvider;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.dialog.PurchaseDialogFragment;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MediaScanner;
import com.tf.thinkdroid.common.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;

public final class FileActions {
  /**
   * Maps an extension to a type for sharing, with overrides for txt and hwdt that depend on the
   * device maker reported by DeviceUtils. Any null or empty result becomes
   * application/octet-stream, so hwdt on other devices also ends up as octet-stream. Example:
   * "TXT" matches case-insensitively and gives text/plain unless one of the two checked makers is
   * reported.
   */
  private static final String mimeTypeOf(String extension) {
    String mimeType = null;
    if (extension.equalsIgnoreCase("txt")) {
      if (DeviceUtils.isSamsung() || DeviceUtils.isPantech()) {
        mimeType = "binary/raw";
      } else {
        mimeType = "text/plain";
      }
    } else if (extension.equalsIgnoreCase("hwdt")) {
      if (DeviceUtils.isSamsung()) {
        mimeType = "application/octet-stream";
      }
    } else {
      mimeType = MimeTypes.getMimeType(extension);
    }
    if ((mimeType == null) || (mimeType.length() == 0)) {
      mimeType = "application/octet-stream";
    }
    return mimeType;
  }

  /**
   * Deletes every row whose file_path equals path, then notifies observers of the recent-files URI
   * so lists refresh. Any exception from the resolver is swallowed, so a failed delete gives no
   * sign.
   */
  public static void removeRecentFile(Context context, String path) {
    String where = "file_path=?";
    try {
      context.getContentResolver().delete(RecentFilesProvider.getRecentFilesUri(context), where, new String[] { path });
      context.getContentResolver().notifyChange(RecentFilesProvider.getRecentFilesUri(context), null);
    } catch (Exception e) {}
  }

  public static boolean openFile(Activity ctx, LocalFile lfile) {
    return FileActions.openFileWithAction(ctx, lfile, Intent.ACTION_VIEW, true);
  }

  /**
   * Returns false only when the file no longer exists, after dropping its media-store entry. Every
   * other path returns true, even when no activity was started.
   */
  private static boolean openFileWithAction(Activity ctx, LocalFile lfile, String action, boolean addRecentFile) {
    if (!lfile.exists()) {
      MediaScanner.deleteFileEntry(ctx, lfile);
      return false;
    }
    Intent intent = new Intent(action);
    String filename = lfile.getName();
    String extension = FileUtils.getPathExtension(filename);
    String mimeType = MimeTypes.getMimeType(extension);
    intent.setDataAndType(Uri.fromFile(lfile), mimeType);
    boolean withRecentFiles = FileExtUtil.isSupportedExtension(extension);
    // Cache-extension files use request code 99 instead of 100, and that code also triggers
    // stopCacheService at the end.
    int requestCode = 100;
    if (FileExtUtil.isCacheExtension(extension))
      {
        requestCode = 99;
      }
    // isSkip stays true unless the viewer category is added below. While it is true in non-debug
    // builds, the intent is pinned to this app's own package.
    boolean isSkip = true;
    if (FileExtUtil.isHwpExtension(extension))
      { // hwpファイルである場合
      // Without the viewer installed, this branch always returns true. It either starts a matching
      // installed activity or shows the purchase dialog, and it never reaches the recent-files
      // step.
      if (!ManagerUtils.isHwpViewerInstalled(ctx, true))
        { // hwp-viewerがインストールされていない場合
        boolean canBeOpen = false;
        // Only resolved handlers whose package name contains one of the two listed names count as
        // able to open the file.
        List<ResolveInfo> rList = ctx.getPackageManager().queryIntentActivities(intent, 0);
        if (!rList.isEmpty())
          { // ディフォルトアプリがある場合
          for (ResolveInfo info: rList)
            {
            if (info.activityInfo.packageName.contains("kr.co.lordedor.hancomviewer"))
              {
              canBeOpen = true;
              break;
              }
            else if (info.activityInfo.packageName.contains("com.lordedor.office.hwp"))
              {
              canBeOpen = true;
              break;
              }
            }
          }

        // No dialog or activity is started from an activity that is finishing or destroyed; true
        // is returned either way.
        if (!ctx.isDestroyed() && !ctx.isFinishing())
        {
          if (!canBeOpen)
          { // 既存アプリがない、または既存アプリにhwp-viewerが無い場合
            PurchaseDialogFragment.show(ctx, ctx.getResources().getString(R.string.app_name),
                    ctx.getResources().getString(R.string.inducement_to_purchase_hwp, ctx.getString(R.string.tfhwp)), null);
          } else { // 既存アプリにhwp-viewerがある場合
            try {
              ctx.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException ex) {
              ex.printStackTrace();
            }
          }
        }
        return true;
        } // hwp-viewerがインストールされている場合
      else
        {
        // The category narrows resolution to activities that declare it, and isSkip false keeps
        // the intent from being limited to this package.
        intent.addCategory("com.lordedor.intent.category.HWP");
        isSkip = false;
        }
      }

    boolean openExternalSuccess = false;
    if (DebugFlags.isDebug())
      {
      android.util.Log.d(ctx.getPackageName(), "Open : " + intent);
      }
    if (withRecentFiles)
      {
      // In release builds the query below only finds this app's own activities; debug builds leave
      // the intent open.
      if (!DebugFlags.isDebug() && isSkip)
        {
        intent.setPackage(ctx.getPackageName());
        }
      List<ResolveInfo> rList = ctx.getPackageManager().queryIntentActivities(intent, 0);
      // If nothing resolves, openExternalSuccess stays false and the chooser fallback below runs.
      if ((rList != null) && (rList.size() != 0))
        {
        try
          {
          // setClass overrides whatever resolved, so the file always opens through
          // TFLauncherActivity with the intent's action, data and type kept.
          intent.setClass(ctx, TFLauncherActivity.class);
          ctx.startActivityForResult(intent, requestCode);
          openExternalSuccess = true;
          }
        catch (ActivityNotFoundException ex)
          {
          ex.printStackTrace();
          // A launch failure still counts as success here, so no chooser is shown and the file is
          // still added to recent files.
          openExternalSuccess = true;
          }
        }
      }
    else
      {
      // Unsupported extensions skip the launcher path; the chooser still runs because
      // withRecentFiles is false, and no recent-file row is written.
      openExternalSuccess = true;
      }

    if (!withRecentFiles || !openExternalSuccess)
      {
      // The chooser has no title and lets the user pick any handler. It is reached for unsupported
      // extensions or when no internal activity matched.
      intent = Intent.createChooser(intent, null);
      try
        {
        ctx.startActivityForResult(intent, requestCode);
        }
      catch (ActivityNotFoundException ex)
        {
        ex.printStackTrace();
        }
      }

    /** 最近使ったファイルに追加 */
    if (openExternalSuccess && withRecentFiles && (addRecentFile))
      {
      // Writes a row with state 1 and the current name, summary, size and modified time; any
      // provider exception is only logged and the method still returns true.
      try {
        ContentValues values = new ContentValues();
        values.put("name", lfile.getName());
        values.put("description", ManagerUtils.getFileSummary(ctx, lfile));
        values.put("file_path", lfile.getPath());
        values.put("file_size", Long.valueOf(lfile.getSize()));
        values.put("modify_date", Long.valueOf(lfile.lastModified()));
        values.put("state", Integer.valueOf(1));
        ctx.getContentResolver().insert(RecentFilesProvider.getRecentFilesUri(ctx), values);

        ctx.getContentResolver().notifyChange(RecentFilesProvider.getRecentFilesUri(ctx), null);
        } catch (Exception ex) {
        ex.printStackTrace();
        }
      }
    // Stops the cache service after the launch for cache-extension files.
    if (requestCode == 99)
        {
        ActionUtils.stopCacheService(ctx);
        }
    return true;
  }

  public static boolean openFileAndRecord(Activity ctx, LocalFile lfile, boolean addRecentFile) {
    return FileActions.openFileWithAction(ctx, lfile, Intent.ACTION_VIEW, addRecentFile);
  }

  /**
   * Exactly one file uses ACTION_SEND; any other count, including zero, uses SEND_MULTIPLE.
   * Returns false at the first missing file, before anything is started, and drops the URIs
   * gathered so far.
   */
  public static boolean shareFiles(Activity ctx, ArrayList<LocalFile> files) {
    if (files.size() != 1) {

      Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
      ArrayList<Uri> uris = new ArrayList<Uri>();
      String mimeType = "application/octet-stream";
      boolean sameMime = true;
      int i = 0;
      while (i < files.size()) {
        LocalFile lFile = files.get(i);

        if (!lFile.exists()) {
          return false;
        }

        // URIs come from MediaScanner.getFileUri, not Uri.fromFile as in openFileWithAction.
        uris.add(MediaScanner.getFileUri(ctx, lFile.getPath()));
        // パスから拡張子を抽出
        String filename = lFile.getName();
        String extension = FileUtils.getPathExtension(filename);
        // The first file sets the reference type, and any later file whose mimeTypeOf result
        // differs sends the whole share as application/octet-stream. Example: two txt files keep
        // their shared type, while adding a file of another type switches to octet-stream.
        if (i == 0) {
          mimeType = mimeTypeOf(extension);
        } else {
          String mime = mimeTypeOf(extension);
          if (sameMime && mimeType != null && !mimeType.equals(mime)) {
            sameMime = false;
          }
        }
        i++;
      }

      if (sameMime) {
        intent.setType(mimeType);
      } else {
        intent.setType("application/octet-stream");
      }
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
      try {
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.share_via)));
      } catch (android.content.ActivityNotFoundException ex) {
        ex.printStackTrace();
      }
    } else {
      LocalFile lFile = files.get(0);
      if (!lFile.exists()) {
        return false;
      }

      // パスから拡張子を抽出
      String filename = lFile.getName();
      String extension = FileUtils.getPathExtension(filename);
      String mimeType = mimeTypeOf(extension);
      Intent intent = new Intent("android.intent.action.SEND");
      Uri uri = MediaScanner.getFileUri(ctx, lFile.getPath());
      intent.setType("application/octet-stream");
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      try {
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.share_via)));
      } catch (android.content.ActivityNotFoundException ex) {
        ex.printStackTrace();
      }
    }
    return true;
  }
}
