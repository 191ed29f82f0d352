/*
 * Note text field whose paste first tries the application's own copy format, inserting it as plain
 * text, and falls back to the standard paste otherwise. The first clipboard item must carry a URI
 * served by a content provider of this same package that reports the fixed copy type. The provider
 * is queried for a row, then its stream is deserialized into CopyAction.SerializedData, and a
 * DefaultStyledDocument inside it yields the text. That text replaces the selection or goes in at
 * the cursor, and failures along the way are only logged.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fendavio.office.dislikeshow.action.CopyAction;
import com.fendavio.office.provider.CopyProvider;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ShowNoteEditView extends EditText
{
    public ShowNoteEditView(Context context)
    {
        super(context);
    }

    public ShowNoteEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ShowNoteEditView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        // Only the paste menu item is intercepted; cut, copy and the other items keep the EditText
        // behaviour.
        if (id == android.R.id.paste)
        {
            String strer = null;
            Context context = getContext();
            ContentResolver contentResolver = context.getContentResolver();
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Without a content resolver or a clipboard service, the default paste runs.
            if (contentResolver != null && clipboard != null)
            {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0)
                {
                    // Only the first clip item is considered, even when the clip holds several.
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null)
                    {
                        Uri clipUri = item.getUri();
                        // The authority is resolved to its provider so the owning package can be
                        // compared; a clip item without a URI gives null and falls through to the
                        // default paste.
                        ProviderInfo providerInfo = clipUri != null ? context.getPackageManager().resolveContentProvider(clipUri.getAuthority(), 0) : null;
                        // All three checks must pass: the provider exists, it belongs to this
                        // package, and it reports the expected type for this URI.
                        if (providerInfo != null && context.getPackageName().equals(providerInfo.packageName) && "vnd.seltatec.cursor.item/vnd.tf.thinkdroid.copy".equals(contentResolver.getType(clipUri)))
                        {
                            int startSelection, endSelection;
                            // The cursor only confirms that the provider has a first row before
                            // the stream is read; none of its columns are read here.
                            Cursor cr = contentResolver.query(clipUri, CopyProvider.projection, null, null, null);
                            try
                            {
                                if (cr != null && cr.moveToFirst())
                                {
                                    CopyAction.SerializedData serializedData = null;
                                    InputStream in = null;
                                    ObjectInputStream is = null;
                                    try
                                    {
                                        in = contentResolver.openInputStream(clipUri);
                                        is = new ObjectInputStream(in);
                                        // Any failure to open or deserialize, including a failed
                                        // cast, leaves serializedData null and is only logged.
                                        serializedData = (CopyAction.SerializedData)is.readObject();
                                    }
                                    catch (Exception e)
                                    {
                                        TFLog.d(TFLog.Category.SHOW, e.getMessage());
                                    }
                                    finally
                                    {
                                        // Both streams are closed even when reading failed; a
                                        // failure to close is logged and ignored.
                                        try
                                        { 
                                            if (in != null)
                                            {
                                                in.close();
                                            }
                                            if (is != null)
                                            {    
                                                is.close();
                                            }
                                        }
                                        catch(IOException er)
                                        {
                                            TFLog.d(TFLog.Category.SHOW, er.getMessage());
                                        }
                                    }
                                        if (serializedData != null)
                                        {
                                            // Only a styled document yields text; any other
                                            // payload leaves strer null and nothing is pasted.
                                            if (serializedData.object instanceof DefaultStyledDocument)
                                            {
                                                DefaultStyledDocument paste = (DefaultStyledDocument)serializedData.object;
                                                try
                                                {
                                                    // Takes the whole document as plain text, from
                                                    // offset 0 to its length, so styling is dropped.
                                                    strer = paste.getText(0, paste.getLength());
                                                }
                                                catch (BadLocationException ex)
                                                {
                                                    TFLog.d(TFLog.Category.SHOW, ex.getMessage());    
                                                }
                                            }
                                            if (strer != null && strer.length()!= 0)
                                            {
                                                // Replaces text.
                                                if (hasSelection())
                                                {
                                                    startSelection = getSelectionStart();
                                                    endSelection = getSelectionEnd();
                                                    // With a selection from 3 to 7, those four
                                                    // characters are replaced by the pasted text.
                                                    getText().replace(startSelection, endSelection, strer);
                                                }
                                                else
                                                {
                                                    // Without a selection, the text goes in at the
                                                    // cursor, or at the end when the selection start is
                                                    // negative.
                                                    getText().insert(getSelectionStart() >= 0 ? getSelectionStart() : length(), strer);
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Exception er)
                                {
                                    TFLog.d(TFLog.Category.SHOW, er.getMessage());
                                }
                                finally
                                {
                                    if (cr != null)
                                    {
                                        cr.close();
                                    }  
                                }
                            // Returned once the clip is recognised as this app's copy, whether or
                            // not anything was inserted, so the default paste never runs for such
                            // a clip.
                            return true;
                        }
                    }
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
