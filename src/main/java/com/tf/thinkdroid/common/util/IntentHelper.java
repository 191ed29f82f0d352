package com.tf.thinkdroid.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;

import com.fendavio.office.activity.AboutActivity;
import com.fendavio.office.activity.FilePropertiesActivity;
import com.fendavio.office.activity.SaveToSdcardActivity;
import com.fendavio.office.activity.ShareDeliveryActivity;
import com.fendavio.office.namager.file.LocalFile;
import com.tf.base.DebugFlags;
import com.tf.base.TFLog;
import com.tf.thinkdroid.common.app.ESViewApplication;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.util.samsung.SamsungAppsUpdateCheckThread;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import androidx.core.content.FileProvider;

/**
 * 각종 {@link Intent}를 생성하고 안전하게 실행하기 위한 유틸리티.
 */
public final class IntentHelper {

	public static final String[] projection = {
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA
        };
	
	/**
     * 전달된 {@link Uri}를 공유하기 위한 {@link Intent#ACTION_CHOOSER}를 생성한다.
     * @param context 모든 Android component들 
     * @param mimeType intent에서 공유할 Uri의 MIME type.
     * @param notTransmittedText share하는 intent에 text를 포함시킨다. ({@link Intent#EXTRA_TEXT})
     * @param uri 공유하고자 하는 Uri
     * @return 공유시 사용할 {@link Intent#ACTION_CHOOSER}
     */
    public static Intent createShareChooserIntent(
            Context context, String mimeType, String notTransmittedText, Uri uri) {
        final String share_title = context.getString(R.string.share);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);

        // The text extra is added only when it is not empty, and the stream only when the Uri is
        // not null.
        if (!TextUtils.isEmpty(notTransmittedText)) {
            intent.putExtra(Intent.EXTRA_TEXT, notTransmittedText);
        }

        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        return Intent.createChooser(intent, share_title);
    }
    
	/**
	 * filename의 속성을 가지 intent 생성
	 * 
	 * @param uri The data Uri of the file.
	 * @param filename The filename with path.
	 * @param activity The caller.
	 */
	public static Intent createFilePropertiesIntent(Uri uri, String filename, Activity activity) {
		// In release builds the intent is limited to this package. Debug builds leave it open.
		final Intent intent = new Intent(activity, FilePropertiesActivity.class);
		if (!DebugFlags.isDebug())
			intent.setPackage(activity.getPackageName());
		intent.putExtra("filename", filename);
		intent.setData(uri);
		// The caller's extras are forwarded, so FilePropertiesActivity sees the same keys the
		// current activity was started with.
		if (activity.getIntent().getExtras() != null)
			intent.putExtras(activity.getIntent().getExtras());
		return intent;
	}
    
    /**
     * Creates an intent required to insert a shape into a document.
     * @param context The context.
     * @return An Intent object.
     */
    public static Intent createInsertShapeIntent(Context context) {
        Intent insertIntent = new Intent("com.tf.intent.action.INSERT_SHAPE");
        // Canvas size is passed as 0 by 0.
        insertIntent.putExtra("canvas.width", 0);
        insertIntent.putExtra("canvas.height", 0);
        return insertIntent;
    }
    
    /**
     * safely launch
     * 안전하게 Activity를 구동시킨다. 안전하다함은 {@link Activity#startActivity(Intent)} 처리되는 과정에서
     * 해당 Intent를 처리할 수 있는 component가 없음에 대해서 ActivityNotFoundException이 발생하지 않게 하는 것을 의미한다.
     *
     * @param activity activity for which start another activity
     * @param intent {@link Intent} to launch
     * @param forResult result code
     * @return true되었다면 activity를 시작한 것이다.
     */
    public static boolean startActivityForResultSafely(final Activity activity, final Intent intent, int forResult) {
        boolean startedActivity = false;
        
        // resolveActivity is checked first, so startActivityForResult is only reached when some
        // component can handle the intent. That way no ActivityNotFoundException is thrown.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
        	if (Build.VERSION.SDK_INT >= 24) {
                if (intent.getData() != null) {

                    if (intent.getData().getScheme().equals("file")) {
                        intent.putExtra("fileUri", intent.getData());
                        Uri uri = UriUtils.getContentUri(activity, intent.getData().getPath());
                        if (uri == null) {
                            uri = (Uri) intent.getExtras().get("originaluri");
                        }
                        intent.setDataAndType(uri, intent.getType());
                    }
                }
            }
			activity.startActivityForResult(intent, forResult);
            startedActivity = true;
        } else {
            // The Toast is posted to the UI thread, so this method may be called from a background
            // thread.
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    Toast toast = Toast.makeText(activity, com.estrong.office.document.editor.global.R.string.msg_activity_not_found, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
            });
        }
        
        return startedActivity;
    }
    
    /**
     * 필요한 경우 삼성 앱스 업데이트 체크를 시작하고, 저장된 update_check_flag 값을 반환한다.
     * @param activity SharedPreferences 를 얻기 위한 context
     * @return 저장된 update_check_flag 값
     */
    public static boolean checkForUpdate(Activity activity) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        final String PREF_UPDATE_NOCHECK = "update_check_flag"; 
        // The stored flag being true skips the whole check. showSamsungAppsUpdateNotification
        // writes it back to false when it posts the notification.
        final boolean requireCheckingUpdate = sharedPref.getBoolean(PREF_UPDATE_NOCHECK, false);
        
        if (requireCheckingUpdate == false) {
            
            // 삼성 폰일 경우에만 업데이트 정보를 체크한다.
            if (DeviceUtils.isSamsung()) {
                // Wi-Fi가 연결되어있는지 검사
                final ConnectivityManager netManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);   
                final NetworkInfo wifi = netManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   
    
                // The update check runs only over a connected Wi-Fi network, never over mobile
                // data.
                if (wifi != null && wifi.isConnected()) {
                    // 삼성 앱스 업데이트 체크 한 후 일정기간 내에 다시 검사하지 않도록...
                    final String PREF_UPDATE_CHECK_TIME = "update_check_time";
                    // 7 days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604800000.
                    final long intervalTime = 604800000L;
                    
                    long currentTime = System.currentTimeMillis();
                    long checkedTime = sharedPref.getLong(PREF_UPDATE_CHECK_TIME, -1);
                    
                    long gapTime = currentTime-checkedTime;
    
                    // The check runs when more than a week has passed, or when the gap is
                    // negative. A negative gap means the clock was set back, so the stored time
                    // cannot be trusted. With the default -1, the gap equals the current time, so
                    // the first run always checks.
                    boolean checkTime = ((gapTime > intervalTime) || (gapTime < 0)) ? true : false;
                    
                    if (DebugFlags.isDebug()) {
                        TFLog.debug(TFLog.Category.COMMON, "intervalTime : " + intervalTime);
                        TFLog.debug(TFLog.Category.COMMON, "currentTime : " + currentTime);
                        TFLog.debug(TFLog.Category.COMMON, "checkedTime : " + checkedTime);
                        TFLog.debug(TFLog.Category.COMMON, "gapTime : " + gapTime);  
                        TFLog.debug(TFLog.Category.COMMON, "checkTime : " + checkTime);
                    }
                    
                    if (checkTime) {
                        // 삼성 앱스 업데이트 체크
                        Thread thread = new SamsungAppsUpdateCheckThread(activity);
                        thread.start();
                    }
                }
            }
        
            if (DebugFlags.isDebug()) {
                TFLog.debug(TFLog.Category.COMMON, "requireCheckingUpdate : " + requireCheckingUpdate);
            }
        }
        
        return requireCheckingUpdate;
    }
    
    /**
     * Multi-picker 이미지 pick을 위해 Intent 생성
     * @return Intent for multi image picker
     */
    public static Intent createMultiPickImageIntent(){
    	
    	Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        if(DeviceUtils.isSamsung() && !android.os.Build.MODEL.contains("Nexus")){
        	// Samsung devices on API 23 or lower use the platform-style MULTIPLE_PICK action, and
        	// later versions use the Samsung-prefixed one. Nexus models are excluded from this.
        	if (Build.VERSION.SDK_INT <= 23) {
                pickIntent.setAction("android.intent.action.MULTIPLE_PICK");
            } else {
                pickIntent.setAction("com.samsung.intent.action.MULTIPLE_PICK");
            }
            pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }else{
        	pickIntent.setAction("android.intent.action.PICK");
        }
        
        // If the chosen multi-pick action has no handler, the action falls back to plain PICK.
        if(pickIntent.resolveActivity(ESViewApplication.applicationContext.getPackageManager()) == null){
        	Log.d("tk", "intent null");
        	pickIntent.setAction("android.intent.action.PICK");
        }
    	
        return pickIntent;
    }
    
    /**
     * 전달된 {@link SaveAsRadioItem} 정보를 이용해서 Save As를 하기 위한 Intent 생성
     * 
     * @param activity 해당 Activity
     * @param curFilePath 초기파일 경로
     * @param checkedItemId 선택된 RadioGroup ID
     * @param items 선택 가능 파일 포멧
     * @param iconId 기능 수행할 Icon (사용되지 않음)
     * @return 수행할 Intent객체
     */
    public static Intent createSaveAsIntent(Activity activity, String curFilePath, int checkedItemId, SaveAsRadioItem[] items, int iconId) {
        // The public variant always passes office type 2 and icon -1. The iconId parameter is not
        // used.
        return createSaveAsIntentInternal(activity, curFilePath, checkedItemId, items, 2, -1, null);
    }
    
    /**
     * 전달된 {@link SaveAsRadioItem} 정보를 이용해서 Save As를 하기 위한 Intent 생성
     * @param activity 해당 Activity
     * @param currentFilePath 초기파일 경로
     * @param checkedItemId 선택된 RadioGroup ID
     * @param items 선택 가능 파일 포멧
     * @param officeType 문서 타입
     * @param iconId 기능 수행할 Icon (사용되지 않음)
     * @param filename 변경하려는 파일이름
     * @return 수행할 Intent객체
     */
    private static Intent createSaveAsIntentInternal(Activity activity, final String currentFilePath, int checkedItemId,
            SaveAsRadioItem[] items, int officeType, int iconId, String filename) {
    	Intent intent = new Intent("com.tf.intent.action.SAVE_AS");
        boolean rootFlag = false;
        String rootPath = null;
        // The volume map is filled lazily. If it is still null after getRoot, the root lookup is
        // skipped and rootFlag stays false.
        if(com.fendavio.office.namager.RootProvider.getVolumeMap() == null) {
        	com.fendavio.office.namager.RootProvider.getRoot(activity);
        }
        if(com.fendavio.office.namager.RootProvider.getVolumeMap() != null) {
        	Iterator iterator = com.fendavio.office.namager.RootProvider.getVolumeMap().keySet().iterator();
        	String rootName = null;
        	// Takes the first volume root that is a prefix of the current path. Iteration order
        	// follows the map, so overlapping roots resolve to whichever comes first.
        	while (iterator.hasNext()) {
        		rootName = (String) iterator.next();
        		if (currentFilePath.startsWith(rootName)) {
        			rootFlag = true;
        			break;
        		}
        	}
        	// If the loop ran through with no match, rootName is the last key tried (or null for
        	// an empty map). rootPath is only used when rootFlag is true, though.
        	LocalFile localFile = (LocalFile) com.fendavio.office.namager.RootProvider.getVolumeMap().get(rootName);
        	rootPath = localFile != null ? localFile.getPath() : null;
        }
        
        if (!DebugFlags.isDebug())
            intent.setPackage(activity.getPackageName());
        
        // All of the caller's extras are copied before the keys below are set. So "init_dir",
        // "init_name" and the other keys written afterwards override any same-named value from the
        // caller.
        if(activity.getIntent().getExtras() != null)
            intent.putExtras(activity.getIntent().getExtras());

        if (currentFilePath != null && currentFilePath.length() > 0) {
            int pos = currentFilePath.lastIndexOf(File.separatorChar);
            // A separator at index 0 (for example "/a.doc") is not split. The whole string,
            // including the leading separator, becomes "init_name".
            if (pos > 0) {
                intent.putExtra("init_dir", currentFilePath.substring(0, pos));
                intent.putExtra("init_name", currentFilePath.substring(pos+1));
            } else {
                intent.putExtra("init_name", currentFilePath);
            }
            
            // An explicit filename replaces only the name part. The directory taken from
            // currentFilePath stays.
            if(filename != null) {
            	intent.putExtra("init_name", filename);
            }
        }
        
        // "isBoardFile" can only come from the copied caller extras. When it is set, the documents
        // directory wins over both the path's directory and the volume root.
        if(!intent.getBooleanExtra("isBoardFile", false)){
        	// When the path lies on a known volume, the volume root replaces the directory taken
        	// from the path.
        	if(rootFlag){
        		intent.putExtra("init_dir", rootPath);
        	}
        }else{
        	intent.putExtra("init_dir", FileUtils.getDocumentsDirectory());
        }
        
        intent.putExtra("titleResId", com.estrong.office.document.editor.global.R.string.save_as);
        intent.putExtra("is_select_format", true);
        intent.putExtra("selected_radio_item_id", checkedItemId);
        intent.putExtra("dir_tag", "local");
        intent.putExtra("office_type", officeType);
        Bundle bundle = new Bundle();
        // The radio items travel inside a nested Bundle under "radio_item_list" and are read back
        // as a Parcelable array.
        bundle.putParcelableArray("radio_item_list_bundle", items);
        intent.putExtra("radio_item_list", bundle);
        
        intent.putExtra(Intent.EXTRA_STREAM, activity.getIntent().getData());
        return intent;
    }
    
    
    /**
     * 전달된 {@link SaveAsRadioItem} 정보를 이용해서 Save As를 하기 위한 Intent 생성
     * 
     * @param activity 해당 Activity
     * @param curFilePath 초기파일 경로
     * @param checkedItemId 선택된 RadioGroup ID
     * @param items 선택 가능 파일 포멧
     * @param officeType 문서 타입
     * @param filename 변경하려는 파일 이름
     * @return 수행할 Intent객체
     */
    public static Intent createSaveAsIntentWithName(Activity activity, String curFilePath, int checkedItemId, 
            SaveAsRadioItem[] items, int officeType, String filename) {
        return createSaveAsIntentInternal(activity, curFilePath, checkedItemId, items, officeType, -1, filename);
    }
    
    /**
     * About 화면으로 이동하는 intent 생성
     */
    public static Intent createAboutIntent(final Context context){
    	Intent intent = new Intent(context, AboutActivity.class);
    	return intent;
    }
    
    /**
     * Help로 이동하는 Intent을 생성한다.
     * officetype에 따른 각각의 URL을 가져와서 Intent을 반환한다.
     * URL은 String.xml에 저장되어 있다.
     * @param context
     * @param officetype Office Type
     * @return Intent
     */
	public static Intent createHelpIntent(Context context, int officetype) {
		Intent intent = null;
		// Office type selects the help page: 4 launcher, 2 word, 1 cell, 3 show, 8 hwp, 6 pdf.
		// Korean locales get the "_ko" URL. Any other type returns null.
		if(officetype == 4) {
			if(Locale.getDefault().getLanguage().equals("ko")) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_launcher_help_ko)));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_launcher_help)));
			}
		} else if(officetype == 2) {
			if (Locale.getDefault().getLanguage().equals("ko")) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_word_help_ko)));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_word_help)));
			}
		} else if(officetype == 1) {
			if (Locale.getDefault().getLanguage().equals("ko")) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_cell_help_ko)));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_cell_help)));
			}
		} else if(officetype == 3) {
			if (Locale.getDefault().getLanguage().equals("ko")) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_show_help_ko)));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_show_help)));
			}
		} else if(officetype == 8) {
			if (Locale.getDefault().getLanguage().equals("ko")) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_hwp_help_ko)));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_hwp_help)));
			}
		} else if(officetype == 6) {
			if (Locale.getDefault().getLanguage().equals("ko")) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_pdf_help_ko)));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(com.estrong.office.document.editor.global.R.string.url_pdf_help)));
			}
		}
		
		return intent;
	}
	
	/**
	 * 새 문서를 편집하기 위한 Intent를 생성한다.
	 * 
	 * @param context 해당 Context
	 * @param officeType 문서 타입
	 * @param extension 파일 확장자
	 * @return 새 문서 편집 Intent
	 */
	public static Intent createNewFileIntent(Context context, int officeType, String extension){
    	Intent intentResult = new Intent(Intent.ACTION_EDIT);
    	intentResult.putExtra("newfile", true);
		String filename = null;
		
		// New files are made under the app cache in "provider_files/". On API 24 and later this
		// file is handed out through the FileProvider content Uri further down.
		File tempPath = context.getCacheDir();
		String path = tempPath.getAbsolutePath() + "/" + "provider_files/";
		FileUtils.ensureDirectory(path);
		switch (officeType) {
		case 2:
			filename = context.getString(context.getResources().getIdentifier("default_name_document", "string",
					context.getPackageName()));
			break;
		case 1:
			filename = context.getString(context.getResources().getIdentifier("default_name_spreadsheet", "string",
					context.getPackageName()));
			break;
		case 3:
			filename = context.getString(context.getResources().getIdentifier("default_name_presentation", "string",
					context.getPackageName()));
			break;
		default:
			break;
		}
		
		// If officeType is not 2, 1 or 3, filename is still null here, and string concatenation
		// turns it into the text "null" followed by the extension.
		filename += "." + extension;
		int noneDuplication = 1;
		File file;
		// 기존 파일을 지울 수 없으면 이름 뒤 번호를 늘려 다시 시도한다.
		while(true) {
			// Newlines from the resource string are turned into spaces so the name stays on one
			// line as a file path.
			String candidate = (path + filename).replace('\n', ' ');
    		String ext = FileUtils.getPathExtension(candidate);
    		boolean hasTailExt = ext.length() > 0;
    		int lastDot = candidate.lastIndexOf('.');
    		// Cuts the extension off only when the dot is past index zero. It is then added back
    		// from FileUtils.getPathExtension, so a name without an extension gets no trailing dot
    		// here.
    		if(lastDot > 0){
    			candidate = candidate.substring(0,  lastDot);
    		}
    		candidate.trim();
    		candidate += (hasTailExt ? ("." + ext) : "");
    		
    		lastDot = candidate.lastIndexOf(".");
			// Inserts the counter just before the last dot, so with path ".../provider_files/",
			// name "Doc" and extension "docx", the first try is ".../provider_files/Doc1.docx",
			// then "Doc2.docx", and so on. This relies on the name always having a dot, which the
			// line that adds "." plus the extension ensures.
			candidate = new StringBuilder(candidate.length()+3).append(candidate.substring(0, lastDot)).append(String.valueOf(noneDuplication)).append(candidate.substring(lastDot, candidate.length())).toString();
			file = new File(candidate);
			if (!file.exists()) {
				break;
			} else if (file.delete()) {
				break;
			}
			noneDuplication++;
		}
		
		Uri uri1 = Uri.fromFile(file);
		String mimeType = MimeTypes.getMimeType(extension);
		intentResult.setDataAndType(uri1, mimeType);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			intentResult.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    	intentResult.setDataAndType(uri, mimeType);
		}
		// Restricts the edit intent to this package, so no other editor can take the new file.
		intentResult.setPackage(context.getPackageName());
		return intentResult;
	}
	
	/**
	 * 파일의 Data의 MimeType에 따라서 발송하는 Intent를 생성한다.
	 * 
	 * @param context 전송 시 필요한 Context
	 * @param data 파일의 데이터(Path)를 포장한 Uri
	 * @param subject 메일에서의 제목
	 */
	public static Intent createSendIntent(Context context, Uri data, String subject) {
		String mimeType = null;
	    // Only file Uris get a type from their extension. Content Uris are sent as a generic octet
	    // stream.
	    if (data.getScheme().equals("file")) {
	        String ext = FileUtils.getPathExtension(data.getPath());
	        mimeType = MimeTypes.getMimeType(ext);
	    }else {
	        mimeType = "application/octet-stream"; // 잘 모를 경우에는 stream으로 보낸다.
	    }
		
		return createSendIntentInternal(context, data, subject, mimeType);
	}
	
	/**
	 * 파일의 Data의 MimeType에 따라서 발송하는 Intent를 생성한다.
	 * 
	 * @param context 전송 시 필요한 Context
	 * @param data 파일의 데이터(Path)를 포장한 Uri
	 * @param subject 메일에서의 제목
	 * @param mimeType data의 MIME 유형
	 */
	public static Intent createSendIntentInternal(Context context, Uri data, String subject, String mimeType) {
	    Intent intent = null;

	    // Returns null when data is null.
	    if (data != null) {
	        Uri dataToBeSent = data;
	        Uri originalUri = null;
	        String scheme = data.getScheme();

	        if (scheme.equals("file")) {
	            if (mimeType == null || mimeType.length() <= 0) {
	                String ext = FileUtils.getPathExtension(data.getPath());
	                mimeType = MimeTypes.getMimeType(ext);
	            }
	            originalUri = data;
	            dataToBeSent = MediaScanner.getFileUri(context, data.getPath());
	            // When the context is an Activity whose intent has any extras, the "originaluri"
	            // extra replaces the media-scanner Uri. If that extra is missing, the result is
	            // null and falls back to the original data below.
	            if(context instanceof Activity){
	            	if(((Activity)context).getIntent() != null && ((Activity)context).getIntent().getExtras() != null){
	            		dataToBeSent = (Uri)((Activity)context).getIntent().getExtras().get("originaluri");
	            	}
	            }
	            if(dataToBeSent == null) {
	                dataToBeSent = data;
	            }
	        }
	        
        	Intent saveToSdcardIntentList = new Intent(context, SaveToSdcardActivity.class);
        	// The in-app SaveToSdcardActivity is looked up. Only if it resolves does the intent
        	// get "send_chooser" and the original file Uri.
        	List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(saveToSdcardIntentList, PackageManager.MATCH_DEFAULT_ONLY);
	        
	        intent = new Intent(Intent.ACTION_SEND);
	        // An empty or unknown type falls back to "application/octet-stream".
	        intent.setType(mimeType == null || mimeType.length() == 0 ? "application/octet-stream" : mimeType);
	        if (!TextUtils.isEmpty(subject)) {
	            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	        }
	        
	        intent.putExtra(Intent.EXTRA_STREAM, dataToBeSent);
	        String shareTitle = context.getString(R.string.share);
	        intent.putExtra("share_title", shareTitle);
	        
	        if(resInfoList != null && resInfoList.size() > 0){
				intent.putExtra("send_chooser", true);
		        if(originalUri != null)
		        	intent.putExtra("fileuri", originalUri);
			}
	        
	        
	        // Setting the class makes this an explicit intent for ShareDeliveryActivity.
	        // ACTION_SEND and the stream extra become input for that activity, not a system share.
	        intent.setClass(context, ShareDeliveryActivity.class);
	    }

	    return intent;
	}
	
	/**
     * 여러 파일을 발송하는 Intent를 생성한다.
     * 
     * @param context 전송 시 필요한 Context
     * @param dataArr 보내려는 파일 Uri Array
     * @param subject 메일에서의 제목
     * @param mimeType 발송할 데이터의 MIME 유형
     * @return 발송 Intent
     */
    public static Intent createSendMultipleIntent(Context context, ArrayList dataArr, String subject, String mimeType) {
        
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "application/octet-stream";
        }
        
        ArrayList<Uri> dataUriArr = new ArrayList<Uri>();
        
        for (Object obj : dataArr) {
            Uri dataToBeSent = (Uri)obj;
            
            // 원본 uri
            String scheme = dataToBeSent.getScheme();
            Uri originalUri = dataToBeSent;

            // Only file and content Uris are sent. A Uri with any other scheme is dropped from the
            // list without notice.
            if (scheme.equals("file")) {
                // A file Uri is replaced by the media-scanner Uri when one exists, otherwise the
                // file Uri itself is sent.
                dataToBeSent = MediaScanner.getFileUri(context, dataToBeSent.getPath());
                if (dataToBeSent == null) {
                    dataToBeSent = originalUri;
                }
                
                dataUriArr.add(dataToBeSent);
                
            }else if(scheme.equals("content")){
                dataUriArr.add(dataToBeSent);
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(mimeType);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        
        intent.putExtra(Intent.EXTRA_STREAM, dataUriArr);
        String shareTitle = context.getString(R.string.share);
        intent.putExtra("share_title", shareTitle);
        
        intent.setClass(context, ShareDeliveryActivity.class);
        return intent;
    }
    
    /**
     * Image 기본 Capture intent 반환
     * @return image capture를 위한 intent
     */
    public static Intent createImageCaptureIntent(Uri outputUri) {
    	Intent createImageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	createImageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
    	
    	return createImageCaptureIntent;
    }
    
    /**
     * Print intent 반환
     * 
     * @param filePath 경로
     * 
     * @param orgFileName 원래 파일 이름
     * 
     * @return print를 위한 intent
     */
    public static final Intent createPrintIntent(String filePath, String orgFileName) {
    	Intent i = new Intent();
    	i.setAction("com.sec.android.ngen.action.print");
    	i.setDataAndType(Uri.fromFile(new File(filePath)), "application/pdf");
    	i.putExtra("orgFileName", orgFileName);
    	return i;
    }
    
    /**
     * 확장자 정보를 이용해서 Save As를 하기 위한 Intent 생성
     * 
     * @param curFilePath 초기파일 경로
     * @param extension 저장할 확장자
     * @param activity 해당 Activity
     * @param officeType 문서 타입 (사용되지 않음)
     * @return 수행할 Intent객체
     */
    public static Intent createSaveAsIntentWithExtension(String curFilePath, String extension, Activity activity, int officeType) {
    	// Passes office type 0, icon -1 and no filename. The officeType parameter given by the
    	// caller is not used.
    	return createSaveAsIntentFull(curFilePath, extension, activity, 0, -1, null);
    }
    
    /**
     * 확장자 정보를 이용해서 Save As를 하기 위한 Intent 생성
     * @param currentFilePath 초기파일 경로
     * @param extension 저장할 확장자
     * @param activity 해당 Activity
     * @param officeType 문서 타입
     * @param iconId 기능 수행할 Icon
     * @param filename 파일명
     * @return 수행할 Intent객체
     */
    public static Intent createSaveAsIntentFull(String currentFilePath, String extension, Activity activity, int officeType, int iconId, String filename){
    	Intent intent = new Intent("com.tf.intent.action.SAVE_AS");
        boolean rootFlag = false;
        String rootPath = null;
        if(com.fendavio.office.namager.RootProvider.getVolumeMap() == null) {
        	com.fendavio.office.namager.RootProvider.getRoot(activity);
        }
        if(com.fendavio.office.namager.RootProvider.getVolumeMap() != null) {
        	Iterator iterator = com.fendavio.office.namager.RootProvider.getVolumeMap().keySet().iterator();
        	String rootName = null;
        	while (iterator.hasNext()) {
        		rootName = (String) iterator.next();
        		if (currentFilePath.startsWith(rootName)) {
        			rootFlag = true;
        			break;
        		}
        	}
        	LocalFile localFile = (LocalFile) com.fendavio.office.namager.RootProvider.getVolumeMap().get(rootName);
        	rootPath = localFile != null ? localFile.getPath() : null;
        }
        
        if (!DebugFlags.isDebug())
            intent.setPackage(activity.getPackageName());
        
        if(activity.getIntent().getExtras() != null)
            intent.putExtras(activity.getIntent().getExtras());

        if (currentFilePath != null && currentFilePath.length() > 0) {
            int pos = currentFilePath.lastIndexOf(File.separatorChar);
            if (pos > 0) {
                intent.putExtra("init_dir", currentFilePath.substring(0, pos));
                intent.putExtra("init_name", currentFilePath.substring(pos+1));
            } else {
                intent.putExtra("init_name", currentFilePath);
            }
            
            if(filename != null) {
            	intent.putExtra("init_name", filename);
            }
        }
        
        if(!intent.getBooleanExtra("isBoardFile", false)){
        	if(rootFlag){
        		intent.putExtra("init_dir", rootPath);
        	}
        }else{
        	intent.putExtra("init_dir", FileUtils.getDocumentsDirectory());
        }
        
        intent.putExtra("titleResId", com.estrong.office.document.editor.global.R.string.save_as);
        // Unlike the radio-item variant, the format is fixed by the "extension" extra, so no
        // format choice is offered.
        intent.putExtra("is_select_format", false);
        intent.putExtra("extension", extension);
        intent.putExtra("dir_tag", "local");
        intent.putExtra("office_type", officeType);
        // The icon extra is added only for positive ids, so the -1 passed by
        // createSaveAsIntentWithExtension leaves it out.
        if(iconId > 0)
        	intent.putExtra("iconid", iconId);
        
        intent.putExtra(Intent.EXTRA_STREAM, activity.getIntent().getData());
        return intent;
    }
    
    /**
     * The stack trace is printed to the log only in debug builds, but it is always attached as
     * "errorLog" when e is not null.
     */
    public static Intent createErrorIntent(String title, String message, Throwable e, Context context) {
        if (DebugFlags.isDebug() && (e != null)) {
            e.printStackTrace();
        }
        
        Intent intent = new Intent("com.tf.intent.action.ERROR");
        // The ERROR intent is limited to this package except in debug builds.
        if (!DebugFlags.isDebug() ) {
            intent.setPackage(context.getPackageName());
        }
        
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        if (e != null) {
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            intent.putExtra("errorLog", stringWriter.toString());
        }
        
        return intent;
    }
    
    /**
     * Uri로부터 RoBinary를 얻어온다.
     * 
     * @param resolver 해당 Resolver를 이용하여 받음.
     * @param uri 얻어내고자 하는 RoBinary
     * @param session 해당 Session에 binary 생성
     * @return 성공 여부에 따라서는 생성된 RoBinary를 반환, 실패하면 예외 발생
     */
    public static FileRoBinary openRoBinary(final ContentResolver resolver, Uri uri, DocumentSession session) {
    	FileRoBinary red = null;
    	
        // A file Uri is read straight from disk. Any other scheme goes through the
        // ContentResolver.
        if (uri.getScheme().equals("file")) {
            String filename = uri.getPath();
            red = RoBinary.create(new java.io.File(filename));
        }else {
            InputStream in = null;
            try {
	            try {
	                // An asset file descriptor is tried first. If the provider throws
	                // FileNotFoundException for it, the plain input stream is used instead.
	                AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
	                in = afd.createInputStream();
	            
	            } catch (FileNotFoundException e) {
	                Log.d("IntentUtils", "could not create a asset file descriptor from "+resolver.toString()+" at "+uri);
	                Log.d("IntentUtils", "try to ContentResolver.openInputStream.");
	                in = resolver.openInputStream(uri);
	            }
	            red = (FileRoBinary)RoBinary.create(in, session, null);
	            in.close();
            } catch (IOException e) {
            	// IOException is rethrown unchecked, so callers get no checked exception but the
            	// failure is not swallowed.
            	throw new RuntimeException(e);
            }
        }
        return red;
    }
    
    /**
     * 전달된 data가 가진 path를 반환한다.
     * 
     * @param resolver 전달된 resolver를 통해서 querying을 해서 결과를 반환
     * @param data 파일의 PATH를 얻고자 하는 Intent
     * @return 파일의 PATH(String값)
     */
    public static String getDataPath(ContentResolver resolver, Intent data) {
        String path = null;
        Cursor cursor = null;
        
        Uri uri = data.getData();
        
        String scheme = uri.getScheme();
        // For a content Uri, the DATA column is preferred. When it is null, only the display name
        // is returned, without a directory.
        if(scheme.equals("content")){
            try {
                cursor = resolver.query(uri, projection, null, null, null);
                int columnIndex     = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                int columnIndexName = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
                if (cursor != null && cursor.moveToFirst()){
                    path = cursor.getString(columnIndex);   
                    if (path == null) {
                        path = cursor.getString(columnIndexName);
                    }
                }
            }catch (Exception e) {
                // 조회에 실패하면 null을 반환한다.
            }finally{
                if (cursor != null)
                    cursor.close();
            }
            
        }else if(scheme.equals("file")) {
            if (uri != null) {
                path = uri.getPath();
            }
        }
        
        return path;
    }
    
    /**
     * uri가 가진 파일의 확장자를 포함한 파일명을 반환한다.
     * 
     * @param resolver query map를 가지는 resolver
     * @param uri 발송하고자 하는 파일을 담고 있는 surrogate uri
     * @return 파일이 있는 경우, 파일명을 갖는 String 객체
     */
    public static String queryFileName(ContentResolver resolver, Uri uri) {
        String fileName = null;
        String scheme   = uri.getScheme();
        Cursor cursor   = null;
        if(scheme.equals("content")) {
            try {
                cursor    = resolver.query(uri, projection, null, null, null);                                    
                int dname = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);                
                if (cursor != null && cursor.moveToFirst()) {     // cursor == null == empty 검사.
                    String value = cursor.getString(dname);
                    Uri tempUri  = Uri.fromFile(new File(value));
                    fileName     = tempUri.getLastPathSegment();
                }            
                
            }catch (Exception e) {
                
                // On a query failure the Uri is wrapped in an intent only to reuse getDataPath.
                // The action string has no effect there, since only getData() is read.
                Intent intent = new Intent("android.intent.action.AIRPLANE_MODE", uri);
                String path   = getDataPath(resolver, intent);
                fileName      = path;
                // Keeps only the part after the last separator. For "/sdcard/a/b.doc" this gives
                // "b.doc".
                if (path != null && path.lastIndexOf(File.separator) >= 0) {
                    fileName  = path.substring(path.lastIndexOf(File.separator)+File.separator.length());
                }
            }finally{
                if (cursor != null) 
                	cursor.close();
            }
        }else if (scheme.equals("file")) {
            fileName = uri.getLastPathSegment();
        }
        return fileName;
    }

    /**
     * 기본으로 존재하는 정보를 바탕으로 파일명을 확보
     * 
     * result파일명 = EXCHANGE_FILENAME가 있으면 이를 사용.
     * 만일 없다면 android Uri를 이용해서 path정보를 얻어오면 이를 리턴.
     * 그래도 구하지 못하면 "Temp"와 현재 시각으로 만든 이름을 사용한다.
     * 
     * @param resolver 검색하기 위한 resolver인자
     * @param intent 파일명을 구할 Intent
     * @return 해당 Document파일명.
     */
    public static String resolveFileName(ContentResolver resolver, Intent intent) {
        String result;
        
        Bundle bundle = intent.getExtras();
        // Order of sources: the EXCHANGE_FILENAME extra, then the last path segment, then
        // queryFileName when that has no dot, and finally "Temp" plus the current millis (for
        // example "Temp1700000000000").
        if (bundle != null && bundle.getString("EXCHANGE_FILENAME") != null) {
        	result = bundle.getString("EXCHANGE_FILENAME");
        } else {
        	Uri uri = intent.getData();
        	// A missing data Uri gives null here, not the "Temp" fallback.
        	if (uri == null) {
        		result = null;
        	} else {
	            result = getDataPath(resolver, intent);
	            if (result != null && result.lastIndexOf(File.separator) >= 0) {
	                result = result.substring(result.lastIndexOf(File.separator)+File.separator.length());
	            }
	
	            // A result without a dot is treated as lacking an extension, so the provider's
	            // display name is tried.
	            if (result == null || !result.contains(".")) {
	                result = queryFileName(resolver, uri);
	            }
	            
	            if (result == null) {
	                result = "Temp" + System.currentTimeMillis();
	            }
        	}
        }
        return result;
    }
    
    /**
     * save/open as 혹은 share에 사용하기 위해서 사용할 수 있는 파일명을 구해온다.
     * 이 파일명에는 path정보를 포함하지 않는다. 
     * 
     * @param context 해당 관련 context
     * @param intent 해당 intent 정보.
     * @return 파일명
     */
    public static String resolveFileNameFromContext(Context context, Intent intent) {
        String result;
        
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getString("EXCHANGE_FILENAME") != null) {
        	result = bundle.getString("EXCHANGE_FILENAME");
        	
        } else {
        	Uri uri = intent.getData();
        	if (uri == null) {
        		result = null;
        	} else {
	        	// Same order as resolveFileName, but the path comes from UriUtils.getFilePath
	        	// instead of a MediaStore query.
	        	String temp = UriUtils.getRealPath(context, intent.getData());
	            if (temp != null && temp.lastIndexOf(File.separator) >= 0) {
	                result = temp.substring(temp.lastIndexOf(File.separator)+File.separator.length());
	            }
	            else{
	            	result = temp;
	            }
	
	            if (result == null || !result.contains(".")) {
	            	result = queryFileName(context.getContentResolver(), uri);
	            }
	            
	            if (result == null) {
	                result = "Temp" + System.currentTimeMillis();
	            }
        	}
        }
        
        return result;
    }
    
 // ============================== samsungapps ======================================
    
    public static boolean canCheckForUpdate(Activity activity) {
        // Always true, so update checks are never blocked here.
        return true;
    }

    /**
     * 해당 액티비티를 찾을 수 없으면 Toast를 띄운다.
     * 
     * @param context 
     * @param intent
     * @return Activity를 실행시켰으면 true, 아니면 false
     */
    public static boolean startActivityChecked(final Context context, final Intent intent) {
        return startActivitySafely(context, intent, true);
    }
    
    
    
    /**
     * <code>intent</code>에 해당하는 액티비티가 없더라도 예외를 발생시키지 않도록 하기위해 제작된 함수
     * 
     * @param context the context
     * @param intent the intent
     * @param showDialog 현재 동작에 영향을 주지 않음 (찾지 못하면 항상 Toast를 띄운다)
     * @return whether the activity was started.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean startActivitySafely(Context context, Intent intent, boolean showDialog) {
        boolean startedActivity = false;
        // showDialog is not read. When no activity matches, the Toast is always shown.
        if (intent.resolveActivity(context.getPackageManager()) != null){
        	if (Build.VERSION.SDK_INT >= 24) {
        		if(intent.getData() != null){
        			
        			// Same file-to-content Uri swap as in startActivityForResultSafely, needed on
        			// API 24 and later. Unlike that method, the Toast below is shown on the
        			// calling thread.
        			if(intent.getData().getScheme().equals("file")){
        				intent.putExtra("fileUri", intent.getData());
            			Uri uri = UriUtils.getContentUri(context, intent.getData().getPath());
            			if(uri == null) {
            				uri = (Uri) intent.getExtras().get("originaluri");
            			}
            			intent.setDataAndType(uri, intent.getType());
        			}
        		}
        	}
			context.startActivity(intent);
            startedActivity = true;
        } else {
            Toast toast = Toast.makeText(context, com.estrong.office.document.editor.global.R.string.msg_activity_not_found, Toast.LENGTH_SHORT);
            toast.show();
        }
        return startedActivity;
    }
    
    /**
     * Broadcasts the office state to SideSync.
     * 
     * @param context The context.
     * @param lordedorState The state to send.
     */
    public static void sendLordedorState(Context context, int lordedorState) {
    	Log.e("OFFICE-SIDESYNC", " UPDATE_OFFICE_STATE : state = "+lordedorState);
        Intent intent = new Intent("com.lordedor.office.sidesync.UPDATE_LORDEDOR_STATE");
        intent.putExtra("state", lordedorState);
        context.sendBroadcast(intent);
    }
    
    /**
     * Send recent file information to SideSync.
     * 
     * @param context The context.
     * @param filePath The file which open by edit mode.
     * @param page The page which edit recently.
     */
    public static void sendFileInfoBroadcast(Context context, String filePath, int page) {
    	Intent intent = new Intent("com.lordedor.office.sidesync.RESPONSE_SIDESYNC_FILEINFO");
		intent.putExtra("filePath", filePath);
		intent.putExtra("page", page);
		context.sendBroadcast(intent);
    }

	public static Intent createPickVideoIntent() {
		Intent pickIntent = new Intent();
		pickIntent.setType("video/*");
		pickIntent.setAction(Intent.ACTION_PICK);
		return pickIntent;
	}

	public static Intent createImagePickIntent() {
		Intent pickIntent = new Intent();
		pickIntent.setType("image/*");
		pickIntent.setAction(Intent.ACTION_PICK);
		return pickIntent;
	}

	public static Intent createVideoCaptureIntent(Uri outputUri) {
		Intent intentVideoCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intentVideoCapture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

		return intentVideoCapture;
	}
	
	public static boolean isKnownShareTarget(String mType) {
		// Matches by substring, so any type string containing one of these fragments counts as a
		// known target. A null type is never known.
		if (mType != null && (mType.contains("android.email")
				|| mType.contains("com.google.android.apps.docs")
				|| mType.contains("gmail-ls") || 
				mType.contains("com.sec.android.app.myfiles")
				)) {
			return true;
		}
		return false;
	}

	public static Intent createPickMediaIntent() {
		Intent pickVideosIntent = new Intent(Intent.ACTION_PICK);
		pickVideosIntent.setType("video/*, image/*");
		return pickVideosIntent;
	}

	public static boolean scheduleActivityLaunch(Activity context, Intent newFileIntent) {
		// Start activity
		boolean startedActivity = false;
		// Resolution is checked now, at scheduling time. If nothing can handle the intent, a Toast
		// is shown and no alarm is set.
		if (newFileIntent.resolveActivity(context.getPackageManager()) != null) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot. Calling this
			// again replaces the extras of any pending launch instead of queuing a second one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, newFileIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Cancels an earlier alarm for the same PendingIntent first, so at most one delayed
			// launch is pending.
			alarmManager.cancel(pendingIntent);
			// Launches about 100 ms from now through the alarm rather than directly. The caller
			// can then finish before the new activity starts.
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
			startedActivity = true;
		} else {
			Toast.makeText(context, com.estrong.office.document.editor.global.R.string.msg_activity_not_found,
							Toast.LENGTH_SHORT).show();
		}
		return startedActivity;
	}
	
	// ===================== Samsung Apps Update Notification Handling ===============================
	// Samsung Apps로 이동할 수 있으면 업데이트 notification을 사용자에게 보여준다.
    public static void showSamsungAppsUpdateNotification(final Activity activity) {
        if (DebugFlags.isDebug()) {
            TFLog.debug(TFLog.Category.COMMON, "startSamsungAppsUpdateNotification : ");
        }
        
        Intent goApp = new Intent();
        goApp.setData(Uri.parse("samsungapps://ProductDetail/" + activity.getPackageName()));
        // NEW_TASK is needed because the target is started from a notification outside this task.
        goApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        List<ResolveInfo> pkgAppList = activity.getPackageManager().queryIntentActivities(goApp, 0);

        Log.e("", "pkgAppList size : " + pkgAppList.size());
        
        if (pkgAppList.size() > 0) {
            
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("update_check_flag", false).commit();
            
            // 삼성 앱스에 새로운 버전이 등록되었다는 알림
            // status bar 에 notification 처리
            {
                Notification.Builder builder = new Notification.Builder(activity);
                builder.setContentTitle(activity.getString(com.estrong.office.document.editor.global.R.string.app_name));
                builder.setContentText(activity.getString(com.estrong.office.document.editor.global.R.string.galaxy_apps_version_update));
                Resources res = activity.getResources();
                String smallIconName = "update_notification_small_icon";
                int res_id = res.getIdentifier(smallIconName, "drawable", activity.getPackageName());
                builder.setSmallIcon(res_id);
                Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), 
                        com.estrong.office.document.editor.global.R.drawable.ic_actionbar_app);
                builder.setLargeIcon(icon);
                PendingIntent contentIntent = 
                        PendingIntent.getActivity(activity, 0, goApp, 0);
                builder.setContentIntent(contentIntent);
                
                NotificationManager notiManager = (NotificationManager) activity.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                
                Notification notification = builder.getNotification();
                // Auto-cancel removes the notification once the user taps it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Notification id 0 is reused, so a newer update notice replaces the previous one.
                notiManager.notify(0, notification);
            }
        }
    }
    // ============================== End of samsungapps =======================================
}
