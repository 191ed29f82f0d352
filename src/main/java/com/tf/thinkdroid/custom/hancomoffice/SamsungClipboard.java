/*
 * Reads Samsung's extended clipboard and turns its entries into standard ClipData, choosing the
 * API by platform level: ClipboardExManager below Android N and SemClipboardManager from N up.
 * getClipData fetches the latest entry at once. showClipboard opens the system picker and hands
 * the chosen entry back later through one of the two listener adapters. Both paths go through
 * extractClipData or extractSemClipData, which map text and HTML to plain-text clips and images
 * and URIs to raw-URI clips; any other entry gives null, and a null clip is never passed to a
 * listener.
 */
package com.tf.thinkdroid.custom.hancomoffice;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataHtml;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.sec.clipboard.data.list.ClipboardDataUri;

import com.samsung.android.content.clipboard.SemClipboardManager;
import com.samsung.android.content.clipboard.data.SemClipData;
import com.samsung.android.content.clipboard.data.SemHtmlClipData;
import com.samsung.android.content.clipboard.data.SemImageClipData;
import com.samsung.android.content.clipboard.data.SemTextClipData;
import com.samsung.android.content.clipboard.data.SemUriClipData;
import com.tf.thinkdroid.common.util.ClipPasteListener;

import java.io.File;

public class SamsungClipboard {
    /**
     * Adapts the pre-N paste callback to ClipPasteListener; when the listener is null, pastes are
     * dropped.
     */
    static class TFClipboardDataPasteEventImpl implements IClipboardDataPasteEvent {
        private ClipPasteListener pasteListener;
        TFClipboardDataPasteEventImpl(ClipPasteListener pasteListener) {
            this.pasteListener = pasteListener;
        }

        @Override
        public IBinder asBinder() {
            // The binder handed to the clipboard service is the stub below, which forwards each
            // paste to onClipboardDataPaste of this same object.
            return mBinder;
        }

        @Override
        public void onClipboardDataPaste(ClipboardData data) throws RemoteException {
            // Entries whose format extractClipData does not handle come back null and are ignored
            // here.
            ClipData clip = extractClipData(data);
            if (clip != null && pasteListener != null) {
                pasteListener.paste(clip);
            }
        }

        /**
         * Remote calls arrive on this stub; a RemoteException from the forwarded call is printed
         * rather than passed back.
         */
        private final IClipboardDataPasteEvent.Stub mBinder = new IClipboardDataPasteEvent.Stub() {
            public void onClipboardDataPaste(ClipboardData data) {
                try {
                    TFClipboardDataPasteEventImpl.this.onClipboardDataPaste(data);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Picks the conversion from GetFomat(): format 2 is cast to text, 4 to an HTML type, 3 to a
     * bitmap and 5 to a URI, and any other format returns null. result must be non-null, since its
     * format is read first.
     */
    static ClipData extractClipData(ClipboardData result) {
        ClipData clip = null;
        switch (result.GetFomat()) {
        case 2:
            ClipboardDataText text = (ClipboardDataText) result;
            clip = ClipData.newPlainText(null, text.GetText());
            break;
        case 4:
            String plainText = null;
            // HTML data may be a fragment or a full HTML entry, and each exposes its text through
            // a different getter; only that text is kept.
            if( result instanceof ClipboardDataHTMLFragment) {
                ClipboardDataHTMLFragment tempHtml = (ClipboardDataHTMLFragment)result;
                plainText = tempHtml.getText();
            } else {
                ClipboardDataHtml html = (ClipboardDataHtml) result;
                plainText = html.getPlainText();
            }
            clip = ClipData.newPlainText(null, plainText);
            break;
        case 3:
            ClipboardDataBitmap bitmap = (ClipboardDataBitmap) result;
            CharSequence bitmapPath = bitmap.GetBitmapPath();
            Uri uri = Uri.fromFile(new File(bitmapPath.toString()));
            clip = ClipData.newRawUri(null, uri);
            break;
        case 5:
            ClipboardDataUri dataUri = (ClipboardDataUri)result;
            clip = ClipData.newRawUri(null, dataUri.GetUri());
            break;
        }
        return clip;
    }
    
    static class TFSemClipboardDataPasteEventImpl implements SemClipboardManager.OnPasteListener {
        private ClipPasteListener pasteListener;
        TFSemClipboardDataPasteEventImpl(ClipPasteListener pasteListener) {
            this.pasteListener = pasteListener;
        }

        @Override
        public void onPaste(SemClipData data) {
            ClipData clip = extractSemClipData(data);
            if (clip != null && pasteListener != null) { 
                pasteListener.paste(clip);
            }
        }

    }


    
    /**
     * Same mapping for the N-and-later API, keyed by getClipType(): 1 is cast to text, 4 to HTML
     * (plain text only), 16 to a URI and 2 to an image path turned into a file URI; any other type
     * yields null.
     */
    static ClipData extractSemClipData(SemClipData result) {
        ClipData clip = null;
        switch( result.getClipType() ){
            case 1:
                SemTextClipData text = (SemTextClipData) result;
                clip = ClipData.newPlainText(null, text.getText());
                break;
            case 4:
                SemHtmlClipData html = (SemHtmlClipData) result;
                String plainText = html.getPlainText();
                clip = ClipData.newPlainText(null, plainText);
                break;
            case 16:
                SemUriClipData uri = (SemUriClipData) result;
                Uri uri_value = uri.getUri();
                clip = ClipData.newRawUri(null, uri_value);
                break;
            case 2:
                SemImageClipData image = (SemImageClipData) result;
                CharSequence bitmapPath = image.getBitmapPath();
                Uri image_uri = Uri.fromFile(new File(bitmapPath.toString()));
                clip = ClipData.newRawUri(null, image_uri);
                break;
            default:
                break;
        }
        return clip;
    }

    /**
     * Returns the newest clipboard entry as ClipData, or null when the context is null, the
     * service is missing, the clipboard is empty, or the entry's type is not handled.
     */
    public static ClipData getClipData(Context c) {
        if (c == null) {
            return null;
        }
        ClipData clip = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ClipboardExManager em = (ClipboardExManager) c.getSystemService("clipboardEx");
            // The size check keeps getData from being called on an empty list.
            if (em != null && em.getDataListSize() > 0) {
                return extractClipData(em.getData(c, 1));
            }
        } else {
            SemClipboardManager em = (SemClipboardManager) c.getSystemService("semclipboard");
            if(em != null && em.getCount() > 0 ){
                return extractSemClipData(em.getLatestClip(-1));
            }
        }
        return clip;
    }
    
    /**
     * Returns nothing itself: the chosen entry reaches the listener later through an adapter, and
     * a null context makes this a no-op.
     */
    public static void showClipboard(Context c, ClipPasteListener listener) {
        if (c == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // below N
            ClipboardExManager clipboardEx = (ClipboardExManager) c.getSystemService("clipboardEx");
            if (clipboardEx != null) {
                System.err.println(clipboardEx.getDataListSize());
                // This getData overload takes a callback, so the result arrives through
                // TFClipboardDataPasteEventImpl instead of a return value.
                clipboardEx.getData(c, 1, new TFClipboardDataPasteEventImpl(listener));
            }
        } else  {
            // N upper version
            SemClipboardManager clipboardEx = (SemClipboardManager) c.getSystemService("semclipboard");
            if (clipboardEx != null) {
                clipboardEx.showDialog(-1, new TFSemClipboardDataPasteEventImpl(listener));
            }
        }
    }
}
