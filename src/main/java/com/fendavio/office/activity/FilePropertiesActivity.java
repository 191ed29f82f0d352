/*
 * Shows a document's properties as preference rows: name, location, size, modification date,
 * author and last editor, or a caller-supplied list of label and value pairs. onCreate resolves
 * the URI from the intent and classifies the file into loadState, either as DRM-protected or by
 * format detection over a temporary RoBinary. It then builds the basic and extended section lists
 * and starts an InfoLoader. loadProperties and the init methods fill valueMap, customProperties
 * and the flags. The nested Runnables show the wait dialog, push that shared state onto the
 * screen, then dismiss the dialog and refresh the list. onDestroy clears sectionMap and interrupts
 * a folder-size scan when finishing.
 */
package com.fendavio.office.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.estrong.office.document.editor.global.R;
import com.tf.common.ClassLoaderProvider;
import com.tf.common.drm.DrmInfo;
import com.tf.io.StreamReader;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.dex.DexSupport;
import com.tf.thinkdroid.common.drm.DrmManager;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.GmailAttachmentInfo;
import com.tf.thinkdroid.common.util.OfficeFormatDetector;
import com.tf.thinkdroid.common.widget.ProgressSpinnerDialog;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.io.StreamUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FilePropertiesActivity extends PreferenceActivity {
   private static String cachedTitle = null;
   /**
    * When true, the location row (valueMap key 1) is never filled.
    */
   boolean boardFile;
   ArrayList customProperties;
   ArrayList extendedProperties;
   Uri fileUri;
   /**
    * Set only by loadProperties when the intent carries a custom_properties bundle; it makes the
    * screen show that list alone.
    */
   boolean hasCustomProperties = false;
   /**
    * Set together with customProperties by initDRMFileProperties when DRM info is present; both
    * flags share the customProperties list.
    */
   boolean hasDrmProperties = false;
   Handler handler = new Handler();
   HashMap sectionMap;
   ListView listView;
   TabHost tabHost;
   /**
    * Self-reference assigned at the end of onCreate; the dialog Runnable shows nothing while it is
    * still null.
    */
   FilePropertiesActivity activity;
   ProgressDialog progressDialog;
   private FolderSizeThread scanThread;
   File tempFile;
   /**
    * True for Gmail attachment URIs. File facts then come from the FileRoBinary's source file,
    * which is deleted afterwards, and location reads as an email attachment.
    */
   boolean useBinaryFile = false;
   /**
    * 3 for a DRM-protected file; 0 or 1 when the format detector returns 1 or 2; 2 for any other
    * result, an unsupported extension or a detection failure.
    */
   int loadState;
   RoBinary binary = null;
   /** Id of the progress dialog shown while the properties load. */
   static final int DLG_WAIT = 1;
   /**
    * Row values keyed 0 to 5 (title, location, size, last modified, author, last modified by),
    * read by the screen-update Runnable.
    */
   HashMap valueMap = new HashMap();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The secondary dex class loader is registered as the global ClassLoaderProvider before any
      // library work below.
      DexSupport.installSecondaryDex(this);
      ClassLoader dexLoader = DexSupport.getDexClassLoader(this);
      ClassLoaderProvider.setInstance(new ClassLoaderProvider(dexLoader));
      // getExtras() must not be null, or this line throws. A fileUri extra, when present, replaces
      // the intent data.
      Uri extraUri = (Uri)this.getIntent().getExtras().get("fileUri");
      if(extraUri != null) {
         this.getIntent().setData(extraUri);
      }

      this.fileUri = this.getIntent().getData();
      this.boardFile = this.getIntent().getBooleanExtra("isBoardFile", false);
      this.useBinaryFile = GmailAttachmentInfo.isGmailAttachmentUri(this.fileUri);
      String fileName = this.getIntent().getStringExtra("filename");
      if(fileName != null) {
         this.setTitle(this.getString(R.string.properties) + " - " + fileName);
      }

      // Loaded here so the fixed rows exist before the update Runnable looks them up by key.
      this.addPreferencesFromResource(R.xml.file_properties);
      this.sectionMap = new HashMap();
      ArrayList basicList = new ArrayList();
      this.sectionMap.put("basic", basicList);
      ArrayList extendedList = new ArrayList();
      this.sectionMap.put("extended", extendedList);
      // A DRM-protected file path skips both binary opening and detection, leaving binary null and
      // loadState 3.
      detection: {
         if("file".equals(this.getIntent().getScheme())) {
            DrmManager drmManager = DrmManager.getInstance();
            String path = this.fileUri.getPath();
            if(drmManager != null && drmManager.isDrmProtected(path)) {
               this.loadState = 3;
               break detection;
            }
         }

         // Exceptions thrown by openBinary fall outside the try below and propagate out of
         // onCreate.
         this.binary = openBinary(this, this.fileUri);

         try {
            int state;
            if(this.fileUri != null && FileExtUtil.isSupportedExtension(FileUtils.getPathExtension(this.fileUri.toString()))) {
               String sessionPath = this.fileUri.toString() + File.separator + "tempSession";
               int formatState;
               // Example: a detector result of 2 gives loadState 1, and a result of 5 gives 2.
               switch(OfficeFormatDetector.detectFormat(this.binary, sessionPath, this)) {
                  case 1:
                     formatState = 0;
                     break;
                  case 2:
                     formatState = 1;
                     break;
                  default:
                     formatState = 2;
               }

               state = formatState;
            } else {
               state = 2;
            }

            this.loadState = state;
         } catch (Exception e) {
            this.loadState = 2;
            e.printStackTrace();
         }

         // Released once detection ends; the field still holds the object, whose source file
         // initFileProperties reads for attachments.
         if(this.binary != null) {
            this.binary.release();
         }
      }

      ArrayList basicProperties = (ArrayList)this.sectionMap.get("basic");
      // Not set as the content view; it is kept in listView so refreshCurrentList can notify its
      // adapter when there is no tab host.
      ListView propertyList = new ListView(this);
      propertyList.setCacheColorHint(Color.argb(0, 0, 0, 0));
      propertyList.setAdapter(new PropertyAdapter(this, this, basicProperties, R.layout.property_item));
      this.listView = propertyList;
      (new InfoLoader(this)).start();
      if(11 < Build.VERSION.SDK_INT) {
         if(this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
            this.getActionBar().setDisplayShowTitleEnabled(true);
         }
      }

      this.activity = this;
      this.getListView().setSelector(com.estrong.office.document.editor.global.R.drawable.actionbar_item_bg);
      // 1024 is FLAG_FULLSCREEN and 256 is FLAG_LAYOUT_IN_SCREEN.
      this.getWindow().addFlags(1024);
      this.getWindow().clearFlags(256);
   }

   /**
    * Fills the shared state from one of three sources: the file itself when fileUri is set, a
    * custom_properties bundle, or plain intent extras. A pair list such as Pages, 3, Words, 120
    * yields two entries and must have even length. Without that list, each non-null bundle key
    * becomes a label with its string value.
    */
   final void loadProperties() {
      if(this.fileUri != null) {
         this.initFileProperties();
      } else {
         Bundle extras = this.getIntent().getExtras();
         Bundle customBundle = extras.getBundle("custom_properties");
         if(customBundle != null) {
            this.customProperties = new ArrayList();
            ArrayList<String> pairs = customBundle.getStringArrayList("ARRAY_LIST");
            if(pairs != null) {
               // the list holds title and value alternately
               for(int index = 0; index < pairs.size(); index += 2) {
                  this.customProperties.add(new PropertyEntry(pairs.get(index), pairs.get(index + 1)));
               }
            } else {
               for(String key : customBundle.keySet()) {
                  if(key != null) {
                     String value = customBundle.getString(key);
                     this.customProperties.add(new PropertyEntry(key, value));
                  }
               }
            }

            this.hasCustomProperties = true;
         } else {
            String name = extras.getString("filename");
            this.valueMap.put(Integer.valueOf(0), "");
            if(name != null) {
               FileUtils.getPathExtension(name);
            }

            if(!this.boardFile) {
               this.valueMap.put(Integer.valueOf(1), "");
            }

            String fileSize = extras.getString("filesize");
            // Missing extras become empty strings, so the matching rows are blanked rather than
            // left with their XML summary.
            this.valueMap.put(Integer.valueOf(2), fileSize == null ? "" : fileSize);
            String lastModified = extras.getString("lastmodified");
            this.valueMap.put(Integer.valueOf(3), lastModified == null ? "" : lastModified);
            String authors = extras.getString("authors");
            this.valueMap.put(Integer.valueOf(4), authors == null ? "" : authors);
            this.valueMap.put(Integer.valueOf(5), "");
         }
      }

   }

   /**
    * Requires a non-null fileUri and DrmManager instance. It wraps createDrmFile in an open
    * document session, then stores name, size and date. Unlike initFileProperties, it sets the
    * title key to the file name and leaves keys 1, 4 and 5 unset.
    */
   public final void initDRMFileProperties() {
      DrmManager drmManager = DrmManager.getInstance();
      String path = this.fileUri.getPath();
      AndroidDocumentSession session = new AndroidDocumentSession(this, this.fileUri.toString());
      session.open();
      drmManager.createDrmFile(path);
      System.out.println("FilePropertiesActivity.initDRMFileProperties() -- createDRMFile(" + path + ")");
      session.close();
      File file = new File(path);
      this.valueMap.put(Integer.valueOf(0), file.getName());
      String modified = DisplayUtils2.formatDateTime(this, new Date(file.lastModified()));
      this.valueMap.put(Integer.valueOf(3), modified);
      this.valueMap.put(Integer.valueOf(2), Formatter.formatFileSize(this, file.length()));
      // no DRM info source is wired in, so this block never runs
      DrmInfo drmInfo = null;
      if(drmInfo != null) {
         this.hasDrmProperties = true;
         this.customProperties = new ArrayList();
         List names = drmInfo.names;
         List values = drmInfo.values;
         int count = names.size();

         for(int index = 0; index < count; ++index) {
            this.customProperties.add(new PropertyEntry((String)names.get(index), values.get(index)));
         }

      }
   }

   /**
    * Reads location, size and date from the local file or, for attachments, from the binary's
    * source file. A directory shows a calculating placeholder while a FolderSizeThread sums it in
    * the background. A missing file gets an empty date and a length of 0. The temp file is deleted
    * last, after its length and date are read.
    */
   void initFileProperties() {
      File file;
      if(this.useBinaryFile) {
         this.tempFile = ((FileRoBinary)this.binary).srcFile;
         file = this.tempFile;
      } else {
         String path = this.fileUri.getPath();
         file = new File(path);
      }

      this.valueMap.put(Integer.valueOf(0), "");
      if(!this.boardFile) {
         String location = this.getLocation(file);
         this.valueMap.put(Integer.valueOf(1), location);
      }

      if(file.isDirectory()) {
         PropertyEntry sizeEntry = new PropertyEntry(R.string.size, this.getString(R.string.calculating));
         this.valueMap.put(Integer.valueOf(2), this.getString(R.string.calculating));
         this.scanThread = new FolderSizeThread(this, file, sizeEntry);
         this.scanThread.start();
      } else {
         this.valueMap.put(Integer.valueOf(2), Formatter.formatFileSize(this, file.length()));
      }

      String modified = file.exists() ? DisplayUtils2.formatDateTime(this, new Date(file.lastModified())) : "";
      this.valueMap.put(Integer.valueOf(3), modified);
      this.valueMap.put(Integer.valueOf(4), "");
      this.valueMap.put(Integer.valueOf(5), "");
      this.deleteTempFile();
   }

   /**
    * Returns null for a null URI and a file-backed binary for file URIs; otherwise it copies the
    * content stream into a session entry. IOException is wrapped in RuntimeException, and any
    * throwable, including one from a null scheme, is rethrown unchanged through sneakyThrow. The
    * session and stream are closed in every case.
    */
   private static RoBinary openBinary(Context context, Uri uri) {
      try {
         RoBinary result = null;
         if(uri != null) {
            if(!uri.getScheme().equals("file")) {
               String sessionPath = uri.toString() + File.separator + "tempSession";
               DocumentSession session = new AndroidDocumentSession(context, sessionPath);
               InputStream stream = null;

               try {
                  session.open();
                  stream = context.getContentResolver().openInputStream(uri);
                  result = RoBinary.fromStream(stream, session.openEntry("seltatec", null), -1);
               } catch (IOException e) {
                  throw new RuntimeException(e);
               } finally {
                  session.close();
                  StreamUtils.closeQuietly((Closeable)stream);
               }

               return result;
            }

            String path = uri.getPath();
            result = RoBinary.fromFile(new File(path));
         }

         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Cancels only a showing dialog and then clears the field, so a second call does nothing.
    */
   static void dismissProgressDialog(FilePropertiesActivity owner) {
      if(owner.progressDialog != null && owner.progressDialog.isShowing()) {
         owner.progressDialog.cancel();
         owner.progressDialog = null;
      }
   }

   /**
    * When there is a tab host, its current view must be a ListView.
    */
   static void refreshCurrentList(FilePropertiesActivity owner) {
      if(owner.tabHost == null) {
         refreshList(owner.listView);
      } else {
         refreshList((ListView)owner.tabHost.getCurrentView());
      }
   }

   /**
    * The adapter must be a BaseAdapter for the cast below to succeed.
    */
   static void refreshList(ListView view) {
      if(view != null && view.getAdapter() != null) {
         ((BaseAdapter)view.getAdapter()).notifyDataSetChanged();
      }

   }

   /**
    * Returns null and prints the stack trace when the binary cannot be read.
    */
   StreamReader openStream(DocumentSession session) {
      StreamReader reader = null;
      try {
         reader = StreamReader.fromBinary(this.binary);
      } catch (IOException e) {
         e.printStackTrace();
      }

      return reader;
   }

   /**
    * Attachments report the email-attachment label. Otherwise, a file with a parent reports the
    * local_contenturi_realpath extra when set, else the parent path; for /sdcard/docs/a.docx with
    * no extra that is /sdcard/docs. A file with no parent gives an empty string.
    */
   String getLocation(File file) {
      String location = "";
      if(this.useBinaryFile) {
         location = this.getString(R.string.email_attachment);
      } else {
         File parent;
         if(file != null) {
            parent = file.getParentFile();
         } else {
            parent = null;
         }

         if(parent != null) {
            String parentPath = parent.getPath();
            location = this.getIntent().getStringExtra("local_contenturi_realpath");
            if(location == null) {
               location = parentPath;
            }
         }
      }

      return location;
   }

   void deleteTempFile() {
      if(this.tempFile != null && this.tempFile.exists()) {
         this.tempFile.delete();
      }

   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }

   /**
    * Id 1 builds the spinner progress dialog and falls through to return it; any other id returns
    * null.
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      ProgressDialog dialog = null;
      switch(id) {
         case 1:
            this.progressDialog = new ProgressSpinnerDialog(this);
            this.progressDialog.setMessage(this.getString(R.string.msg_loading));
            dialog = this.progressDialog;
         default:
            return dialog;
      }
   }

   /**
    * Nulling sectionMap makes a late screen update do nothing. The folder scan is interrupted only
    * when the activity is finishing.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      this.progressDialog = null;
      this.sectionMap = null;
      if(this.isFinishing() && this.scanThread != null && this.scanThread.isAlive()) {
         this.scanThread.interrupt();
      }

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      if(item.getItemId() == android.R.id.home) {
         this.finish();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   /**
    * Erasure makes the cast unchecked, so the original throwable, checked or not, is thrown
    * undeclared; the return type lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
