/*
 * Pastes Android clipboard data into an open Write document through the activity's WriteInterface.
 * pasteFromClipboard picks one route. If the clip is the editor's own clipboard and its docx file
 * exists, that file is pasted. If there are several items and every one has a URI, each URI is
 * inserted. Otherwise it takes the first HTML item, then the first URI, then the first text item,
 * and finally launches the first Intent. URIs go to processUriClipData: file URIs are handled by
 * extension, and other schemes are resolved through MediaStore or read as a stream. Images are
 * copied to a file from WriteUtils.createTempFile, measured with ImageSizeReader and passed to
 * insertPicture.
 */
package com.tf.thinkdroid.write.ni.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.MathUtils;
import com.tf.thinkdroid.common.util.ImageSizeReader;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.WriteEditorActionManager;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class WriteEditorClipboardUtils {

    /**
     * Stream variant, used when a content URI has no file path. Copy errors are only printed, and
     * insertPicture is still called with whatever reached the temp file, so this method returns
     * true in every case.
     */
    private static boolean insertClipboardImage(AbstractWriteActivity activity, WriteInterface helper, InputStream in) {
        File tempPath = WriteUtils.createTempFile(activity);

        BufferedInputStream bf = null;

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(tempPath));
            bf = new BufferedInputStream(in);
            StreamUtils.copy(bf, out);

        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Closing bf also closes the caller's stream in, so the caller must not reuse it after
            // this call.
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(bf);
        }
        int[] size = new int[2];
        WriteEditorActionManager.scale(ImageSizeReader.readSize(RoBinary.fromFile(tempPath), size));

        // size[0] is passed as the width and size[1] as the height, each converted by
        // MathUtils.toPixels.
        helper.insertPicture(activity.getDocType(), activity.getDocId(), tempPath.getAbsolutePath(), (int) MathUtils.toPixels(size[0]), (int) MathUtils.toPixels(size[1]));
        return true;
    }

    /**
     * Path variant: returns false and inserts nothing when the file is missing or BitmapFactory
     * cannot identify it. The size is read from the source file, but the document receives the
     * temp copy's path, not imagePath.
     */
    private static boolean insertClipboardImage(AbstractWriteActivity activity, WriteInterface helper, String imagePath) {
        boolean ret = false;

        int[] size = new int[2];
        File tmpImageFile = new File(imagePath);
        if (tmpImageFile.exists() && isValidImage(imagePath)) {
            FileRoBinary frb = RoBinary.fromFile(tmpImageFile);
            WriteEditorActionManager.scale(ImageSizeReader.readSize(frb, size));

            File tempPath = WriteUtils.createTempFile(activity);
            OutputStream out = null;
            BufferedInputStream bf = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(tempPath));
                bf = new BufferedInputStream(frb.createInputStream());
                StreamUtils.copy(bf, out);

            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(out);
                StreamUtils.closeQuietly(bf);
            }
            helper.insertPicture(activity.getDocType(), activity.getDocId(), tempPath.getAbsolutePath(), (int) MathUtils.toPixels(size[0]), (int) MathUtils.toPixels(size[1]));
            ret = true;
        }
        return ret;
    }

    /**
     * inJustDecodeBounds decodes only the header, so no pixels are allocated. A non-null
     * outMimeType means BitmapFactory recognised the format, and a null path gives false.
     */
    private static boolean isValidImage(String path) {
        boolean ret = false;
        if (path != null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opt);
            if (opt.outMimeType != null) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Paste data
     * @param activity The activity
     * @param clipData The data
     */
    @TargetApi(16)
    public static void pasteFromClipboard(AbstractWriteActivity activity, ClipData clipData) {
        int i = 0;

        WriteInterface helper = activity.getWriteInterface();

        // Items are scanned in passes by kind, not in item order. An HTML item later in the list
        // beats a text item earlier in it, and an empty clip does nothing.
        final int clipItemCount = clipData.getItemCount();

        if (clipItemCount > 0) {
            // Check the write clipboard.
            CharSequence clipDataLabel = clipData.getDescription().getLabel();
            // The editor's own clipboard keeps its content in the docx file at getClipDocxPath. If
            // that file exists, the paste uses mode 3 with no text and returns on the first pass.
            // If it does not, the other routes below are tried.
            if (WriteClipboardUtils.isWriteClipboard(clipDataLabel)) {
                String path = WriteClipboardUtils.getClipDocxPath(activity);
                File clipFile = new File(path);
                for (int i2 = 0; i2 < clipItemCount; i2++) {
                    clipData.getItemAt(i2);
                    if (clipFile.exists()) {
                        helper.pasteContents(activity.getDocType(), activity.getDocId(), 3, "");
                        return;
                    }
                }
            }

            // Multi-image mode switches off early returns so every URI is inserted; it applies
            // only when there are at least two items and all have URIs.
            boolean hasMultiImage = isMultiImage(clipData, clipItemCount);
            if (!hasMultiImage) {
                for (int i2 = 0; i2 < clipItemCount; i2++) {
                    // paste when the clip item contains the HTML text
                    String htmlText = clipData.getItemAt(i2).getHtmlText();
                    if (htmlText != null) { // paste HTML text
                        // Only the first HTML item is pasted; the rest of the clip is ignored.
                        processHtmlTextClipData(activity, helper, htmlText);
                        return;
                    }
                }
                for (int i2 = 0; i2 < clipItemCount; i2++) {
                    // paste when the clip item contains the URI
                    Uri hUri = clipData.getItemAt(i2).getUri();
                    if (hUri != null) { // paste URI
                        // Only the first URI is used, and it goes through the same handling as
                        // multi-image items.
                        processUriClipData(activity, helper, clipData.getItemAt(i2).getUri());
                        return;
                    }
                }
                for (int i2 = 0; i2 < clipItemCount; i2++) { // paste when
                                                             // the clip
                                                             // item(text)
                    // contains the TEXT plain text
                    if (clipData.getItemAt(i2).getText() != null) {
                        String text = clipData.getItemAt(i2).getText().toString();
                        // Plain text is passed straight to pasteContents with mode 1.
                        helper.pasteContents(activity.getDocType(), activity.getDocId(), 1, text);
                        return;
                    }
                }

                ClipData.Item clipItem = null;
                // Reached only when no item had HTML, a URI or text. The first Intent found is
                // launched with IntentHelper.startActivityChecked and nothing is pasted.
                for (i = 0; i < clipItemCount; i++) {
                    clipItem = clipData.getItemAt(i);
                    Intent it = clipItem.getIntent();
                    if (it != null) {
                        IntentHelper.startActivityChecked(activity, it);
                        break;
                    }
                }
            } else {
                // No early return here: each URI is inserted in item order, so one that fails does
                // not stop the others.
                for (i = 0; i < clipItemCount; i++) {
                    Uri hUri = clipData.getItemAt(i).getUri();
                    if (hUri != null) { // paste URI
                        processUriClipData(activity, helper, clipData.getItemAt(i).getUri());
                    }
                }
            }
        }
    }

    /**
     * Null or empty HTML does nothing. Otherwise the HTML is written as UTF-8 over the file at
     * getClipHtmlPath and pasted with mode 2 and no text. The paste happens only if the write
     * finished; an error from close() is only printed and does not cancel it.
     */
    private static void processHtmlTextClipData(AbstractWriteActivity activity, WriteInterface helper, String htmlText) {
        boolean crt = false;
        String clpHtmlPath = null;
        if (htmlText != null && htmlText.length() > 0) { // to make the html
                                                         // file if there is the
                                                         // html text data.
            clpHtmlPath = WriteClipboardUtils.getClipHtmlPath(activity);
            File htmlFile = new File(clpHtmlPath);
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(htmlFile), "utf-8"));
                bufferedWriter.append(htmlText);
                crt = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (crt == true) // the html file has been created.
            {
                helper.pasteContents(activity.getDocType(), activity.getDocId(), 2, "");
            }
        }
    }

    private static void processUriClipData(AbstractWriteActivity activity, WriteInterface helper, Uri hUri) {
        String uriPath;
        String scheme = hUri.getScheme();
        if ("file".equals(scheme)) {
            String imageFilePath = hUri.toString();
            int lastDot = imageFilePath.lastIndexOf(".");
            if (lastDot > 0) {
                String fileExt = imageFilePath.substring(lastDot + 1, imageFilePath.length()).toUpperCase();
                if (fileExt.equalsIgnoreCase("JPEG") || fileExt.equalsIgnoreCase("JPG") || fileExt.equalsIgnoreCase("GIF") || fileExt.equalsIgnoreCase("PNG")
                        || fileExt.equalsIgnoreCase("BMP")) {
                    // getPath() gives the decoded path; if that file does not exist, nothing
                    // happens and no message is shown.
                    uriPath = hUri.getPath();
                    if (uriPath != null) {
                        File imageFile = new File(uriPath);
                        if (imageFile.exists()) {
                            insertClipboardImage(activity, helper, uriPath);
                        }
                    }
                } else if (fileExt.equalsIgnoreCase("HTML") || fileExt.equalsIgnoreCase("HTM")) {
                    if ("file".equals(scheme)) {
                            File sourceFile = new File(hUri.getPath());
                        if (sourceFile.exists()) {
                            String destFilePath = WriteClipboardUtils.getClipHtmlPath(activity);
                            // When the source already is the clip HTML file, the copy is skipped.
                            // Opening a FileOutputStream on it would empty it before it was read.
                            // The paste still follows either way.
                            if (!hUri.getPath().equals(destFilePath)) {
                                OutputStream destOutputStream = null;
                                BufferedInputStream bfInputStream = null;
                                File htmlFile = new File(destFilePath);
                                try {
                                    destOutputStream = new BufferedOutputStream(new FileOutputStream(htmlFile));
                                    bfInputStream = new BufferedInputStream(new FileInputStream(sourceFile));
                                    StreamUtils.copy(bfInputStream, destOutputStream);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                } finally {
                                    StreamUtils.closeQuietly(destOutputStream);
                                    StreamUtils.closeQuietly(bfInputStream);
                                }
                            }
                            helper.pasteContents(activity.getDocType(), activity.getDocId(), 2, "");
                        }
                    }
                } else {
                    // Any other extension only shows the invalid-objects toast.
                    Toast.makeText(activity, activity.getResources().getString(R.string.msg_invalid_objects), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Non-file schemes, such as content URIs, are queried for the MediaStore DATA column.
            // loadInBackground runs the query on the calling thread. Any query error is logged and
            // leaves filePath null.
            String filePath = null;
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = new CursorLoader(activity, hUri, proj, null, null, null).loadInBackground();
            try {
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        filePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            } catch (Exception e1) {
                Log.d("writeClipboard", "WriteClipboardUtils :: processUriClipData :: content url exception: " + e1);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // With no file path, the content is opened as a stream and sent to the stream variant.
            // FileNotFoundException is printed and nothing is inserted.
            if (filePath == null) {
                try {
                    insertClipboardImage(activity, helper, activity.getContentResolver().openInputStream(hUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (filePath != null) {
                File imageFile = new File(filePath);
                if (imageFile.exists()) {
                    insertClipboardImage(activity, helper, filePath);
                } else {
                    // A path was found but no file exists there, so the user gets the
                    // invalid-objects toast.
                    Toast.makeText(activity, activity.getResources().getString(R.string.msg_invalid_objects), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    // To check whether the clip data contains multi images.
    private static boolean isMultiImage(ClipData clipData, int clipItemCount) {
        // True only when there are at least two items and every item has a URI. For example, with
        // three items all holding URIs, the loop reaches cont == 2 == count - 1 and sets true. If
        // item 1 has no URI, the loop breaks and returns false. A single item always gives false.
        boolean isMultiImage = false;
        // To check the image item count is same as the total item count.
        if ((clipItemCount > 1) && clipData.getItemAt(0).getUri() != null) {
            for (int cont = 1; cont < clipItemCount; cont++) {
                if (clipData.getItemAt(cont).getUri() == null) {
                    break;
                } else if (cont == (clipItemCount - 1)) {
                    isMultiImage = true;
                }
            }
        }
        return isMultiImage;
    }

    /**
     * Delegates to {@link WriteClipboardUtils#isInternalKey(CharSequence, int)}.
     */
    public static boolean isInternalKey(CharSequence label, int docId) {
        return WriteClipboardUtils.isInternalKey(label, docId);
    }

}
