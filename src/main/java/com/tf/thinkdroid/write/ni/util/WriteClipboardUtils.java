/*
 * Passes clip data between Write documents and other apps through temporary files kept in a
 * clipData folder under the activity's clipboard path. The path getters create that folder when it
 * is missing. makeClipData turns the stored HTML file (with optional plain text), or failing that
 * the image file, into a ClipData. Its label is an internal key built from the process id and the
 * document id, which isInternalKey later compares to recognise a clip from the same document.
 * registerClipResourceRemover attaches a WriteClipChangedListener to the system clipboard.
 */
package com.tf.thinkdroid.write.ni.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.seltatec.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import androidx.core.content.FileProvider;

/**
 * 다른 앱/Write 앱 간 데이터를 공유하기 위해 사용되는 클래스<p>
 * 공유될 데이터들은 clipboard 폴더 아래 clipData 폴더 내에 임시 파일로 저장된다.
 * 
 * @see WriteClipChangedListener
 */
public class WriteClipboardUtils {

    /**
     * Prefix of every internal label; isWriteClipboard checks only this prefix, while
     * isInternalKey checks the whole key.
     */
    private static String CLIP_IDENTIFIER = "**writeClipboard**";

    // Temp file name to store the clip data.
    private static String CLIP_DOCX_NAME = "clip_docx.docx"; 
    private static String CLIP_HTML_NAME = "clip_html.html";
    private static String CLIP_IMAGE_NAME = "clip_image.png";
    private static String CLIP_TEXT_NAME = "clip_text.txt";

    //Folder name under clipboard folder for the temp clip data.
    private static String CLIPDATA_FOLDER = "clipData";  	
   
    /**
     * Like the other path getters, it goes through getClipFolderPath, so the folder is created if
     * missing before the file path is built.
     */
    static String getClipDocxPath(AbstractWriteActivity activity) {
    	return new StringBuilder(getClipFolderPath(activity)).append(File.separator).append(CLIP_DOCX_NAME).toString();
    }
    
    public static String getClipFolderPath(AbstractWriteActivity activity) {
    	File clipFolder = new File(activity.getClipboardPath(), CLIPDATA_FOLDER);
    	if(!clipFolder.exists()) {
    		// A failed mkdirs is only logged; the absolute path is returned anyway.
    		if(clipFolder.mkdirs() == false) {
    			Log.w(CLIP_IDENTIFIER, "Failed to make clipboard directory.");
    		}
    	}
    	return clipFolder.getAbsolutePath();
    }
    
    static String getClipHtmlPath(AbstractWriteActivity activity) {
    	return new StringBuilder(getClipFolderPath(activity)).append(File.separator).append(CLIP_HTML_NAME).toString();
    }
    
    static String getClipImagePath(AbstractWriteActivity activity) {
    	return new StringBuilder(getClipFolderPath(activity)).append(File.separator).append(CLIP_IMAGE_NAME).toString();
    }  
    
    static String getClipTextPath(AbstractWriteActivity activity) {
    	return new StringBuilder(getClipFolderPath(activity)).append(File.separator).append(CLIP_TEXT_NAME).toString();
    }  
    
    
    public static boolean isImageFile(String filePath) {
        if(filePath != null) {
            // The extension is taken after the last dot and matched case-insensitively against
            // five image types; e.g. "a.Png" gives true, and a null path or one with no dot gives
            // false.
            int dotIndex = filePath.lastIndexOf(".");
            if(dotIndex >= 0) {
                String ext = filePath.substring(dotIndex + 1, filePath.length()).toUpperCase();
                if(ext.equalsIgnoreCase("JPEG") || ext.equalsIgnoreCase("JPG") ||
                   ext.equalsIgnoreCase("GIF")  || ext.equalsIgnoreCase("PNG") ||
                   ext.equalsIgnoreCase("BMP")) { 
                    return true;
                }
            }
        }
        return false;
    }
    
    public static boolean isInternalKey(CharSequence label, int docId) {
    	if(label != null) {
    		// Equal only to the key for this process and this docId; e.g. pid 1234 and docId 5
    		// give "**writeClipboard**12345".
    		return makeInternalKey(docId).equals(label);
    	}
    	return false;
    }
    
    static boolean isWriteClipboard(CharSequence label) {
    	if(label != null) {
    		return label.toString().startsWith(CLIP_IDENTIFIER);
    	}
    	return false;
    }
    
    /**
     * 내부에서 클립보드로 저장하기 위해 사용될 ClipData를 생성한다.
     */
    public static ClipData makeClipData(AbstractWriteActivity activity, String label) throws IOException{
        // The label ties the clip to this process and document, so isInternalKey can tell that it
        // came from here.
        CharSequence key = makeInternalKey(activity.getDocId());
        File htmlFile = new File(WriteClipboardUtils.getClipHtmlPath(activity));
        File imageFile = new File(WriteClipboardUtils.getClipImagePath(activity));
        File textFile = new File(WriteClipboardUtils.getClipTextPath(activity));
        boolean imageExists = imageFile.exists();
        boolean htmlExists = htmlFile.exists();
        boolean textExists = textFile.exists();

        ClipData clip = null;
        // HTML takes priority over the image. With neither file present, or when reading fails
        // (the error is only printed), null is returned.
        if(htmlExists) {
            try {
                String html = StreamUtils.readAsString(new FileInputStream(htmlFile));
                String text;
                if (textExists) {
                    text = StreamUtils.readAsString(new FileInputStream(textFile));
                } else {
                    // A missing text file gives an empty plain-text alternative to the HTML.
                    text = "";
                }
                clip = ClipData.newHtmlText(key, text, html);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if(imageExists) {
        	//인덱스를 추가하여 unique한 파일명 해결
        	long index = System.currentTimeMillis();
        	// The current millis go into the name so that each image clip gets a file of its own
        	// instead of reusing clip_image.png.
        	String tempPath = new String(getClipFolderPath(activity)+"/clip_image"+index+".png");
        	File tempFile = new File(tempPath);
        	FileUtils.copyRecursively(imageFile, tempFile);

        	Uri uri = Uri.fromFile(tempFile); // Image

        	if( Build.VERSION.SDK_INT >= 24 ) { 			
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", tempFile);
        	} 

        	clip = ClipData.newUri(activity.getContentResolver(), "Image", uri);
        }

        return clip;
    }

    private static CharSequence makeInternalKey(int docId) {
    	// Prefix, process id and docId are joined without separators.
    	StringBuilder builder = new StringBuilder(CLIP_IDENTIFIER);
    	builder.append(Integer.toString(android.os.Process.myPid()));
    	builder.append(Integer.toString(docId));
    	return builder.toString();
    }
    
    /**
     * 클립보드의 상태가 변경될 때 적절한 처리를 하도록 <br/>
     * WriteClipChangedListener를 리스너로 등록한다.
     */
    public static void registerClipResourceRemover(AbstractWriteActivity activity){
        ClipboardManager mClipboardMgr = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each call adds another listener; nothing here removes one.
        mClipboardMgr.addPrimaryClipChangedListener(new WriteClipChangedListener(activity));
    }
}
