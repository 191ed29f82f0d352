/*
 * Creates a new document from a template item in the app's cache and opens it in an editor
 * activity. doInBackground runs createFile, which picks a default name by app type and finds a
 * numbered free path under provider_files. It then copies the template content from a raw
 * resource, an asset or a file, chosen by sourceType. onPostExecute either opens the file with an
 * EDIT intent or, on a null result, shows a toast and reloads the TemplateFragment. createFile
 * stores the type and title in fields that openFile reads later.
 */
package com.fendavio.office.namager.template.task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.ManagerUtils;
import com.fendavio.office.namager.template.TemplateFragment;
import com.tf.base.DebugMode;
import com.tf.thinkdroid.common.util.FileFormats;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.seltatec.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import androidx.core.content.FileProvider;

public final class NewFileTask extends AsyncTask {
    public Activity activity;
    /**
     * Set from the item's sourceType in createFile; openFile treats 0 as a blank new file.
     */
    public int templateType;
    private String templateName;

    public NewFileTask(Activity activity) {
        this.activity = activity;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) {
        return createFile(((TemplateItem[]) objArr)[0]);
    }

    @Override
    protected final void onPreExecute() {
        ManagerUtils.showProgressDialogWithMessage(this.activity.getFragmentManager(), null, this.activity.getString(R.string.msg_please_wait));
    }

    /**
     * Returns null only when an IOException occurs; otherwise it returns the chosen path.
     */
    public File createFile(TemplateItem info) {
        this.templateType = info.sourceType;
        this.templateName = info.title;
        String path = this.activity.getCacheDir().getAbsolutePath() + "/provider_files/";
        FileUtils.ensureDirectory(path);
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        // App types other than write, calc and show leave the name empty.
        String name = "";
        String appType = info.appType;
        if (appType.equalsIgnoreCase("write")) {
            // sourceType 0 uses the standard Office extension; other types reuse the title's
            // extension, so a title "report.doc" gives the default name plus ".doc".
            String ext = info.sourceType == 0 ? "docx" : FileUtils.getPathExtension(info.title);
            name = this.activity.getString(R.string.default_name_document) + "." + ext;
        } else if (appType.equalsIgnoreCase("calc")) {
            String ext = info.sourceType == 0 ? "xlsx" : FileUtils.getPathExtension(info.title);
            name = this.activity.getString(R.string.default_name_spreadsheet) + "." + ext;
        } else if (appType.equalsIgnoreCase("show")) {
            String ext = info.sourceType == 0 ? "pptx" : FileUtils.getPathExtension(info.title);
            name = this.activity.getString(R.string.default_name_presentation) + "." + ext;
        }
        // The counter starts at 1, so the first candidate already carries a number. For example,
        // "base.docx" is tried as ".../provider_files/base1.docx". An existing file that can be
        // deleted is reused, so i only grows when deletion fails.
        int i = 1;
        String newPath;
        // append a number to the base name until the path is free
        while (true) {
            String replace = (path + name).replace('\n', ' ');
            String ext = FileUtils.getPathExtension(replace);
            boolean hasExt = ext.length() > 0;
            int lastIndexOf = replace.lastIndexOf('.');
            if (lastIndexOf > 0) {
                replace = replace.substring(0, lastIndexOf);
            }
            replace.trim();
            String newname = replace + (hasExt ? "." + ext : "");
            int idx = newname.lastIndexOf(".");
            // The capacity is only a size hint; the number is inserted just before the last dot of
            // the full path.
            newPath = new StringBuilder(idx + 3 + (newname.length() - idx)).append(newname.substring(0, idx)).append(String.valueOf(i)).append(newname.substring(idx, newname.length())).toString();
            File f = new File(newPath);
            if (!f.exists() || f.delete()) {
                break;
            }
            i++;
        }
        File file = new File(newPath);
        InputStream ins = null;
        OutputStream os = null;
        try {
            // sourceType 0 copies a bundled blank document only for write, 1 reads an asset path,
            // and 2 or 4 read a file path. Calc and show with type 0, and any other type, create
            // no file at all.
            if (info.sourceType == 0) {
                int refId = -1;
                if (info.appType.equalsIgnoreCase("write")) {
                    refId = R.raw.blank_write;
                }
                if (refId > 0) {
                    file.createNewFile();
                    ins = this.activity.getResources().openRawResource(refId);
                }
            } else if (info.sourceType == 1) {
                file.createNewFile();
                ins = this.activity.getResources().getAssets().open(info.sourcePath);
            } else if (info.sourceType == 2 || info.sourceType == 4) {
                file.createNewFile();
                ins = new FileInputStream(info.sourcePath);
            }
            // without a source stream the path is returned without copying anything
            if (ins == null) {
                return file;
            }
            os = new FileOutputStream(file);
            StreamUtils.copy(ins, os);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }
            return null;
        } finally {
            // Both streams are closed in finally on every path, including the early return, and
            // close errors are only logged.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        File resultFile = (File) obj;
        ManagerUtils.dismissProgressDialog(this.activity.getFragmentManager());
        if (resultFile != null) {
            openFile(resultFile, this.templateType);
            return;
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, R.string.msg_newfile_failed, 0).show();
        // On failure, the TemplateFragment found by its tag reloads its templates if it is
        // attached.
        TemplateFragment fragment = (TemplateFragment) this.activity.getFragmentManager().findFragmentByTag("TemplateFragment");
        if (fragment != null && fragment.isAdded()) {
            fragment.reloadTemplates();
        }
    }

    /**
     * Builds an EDIT intent for the file's MIME type. Type 0 adds the newfile extra; other types
     * pass the template title that createFile stored.
     */
    public void openFile(File file, int type) {
        String ext = FileUtils.getPathExtension(file.getName());
        FileFormats.getFormat(ext);
        String mime = MimeTypes.getMimeType(ext);
        Intent intent = new Intent("android.intent.action.EDIT");
        if (type == 0) {
            intent.putExtra("newfile", true);
        } else {
            intent.putExtra("templatefile_name", this.templateName);
            intent.putExtra("templatefile", true);
        }
        intent.setDataAndType(Uri.fromFile(file), mime);
        try {
            // Outside debug mode the intent is limited to this app's own package.
            if (!DebugMode.isEnabled()) {
                intent.setPackage(this.activity.getPackageName());
            }
            // From API 24 a file URI cannot be handed to another component, so a FileProvider
            // content URI replaces it. Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the
            // editor read the file.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileprovider", file);
                intent.addFlags(1);
                intent.setDataAndType(contentUri, mime);
            }
            // Request code 100 identifies this editor launch in the activity's onActivityResult.
            this.activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            if (DebugMode.isEnabled()) {
                Toast.makeText(this.activity, "Activity not found", 1).show();
            }
        }
    }
}
