/*
 * Rebuilds an incoming share intent, forwards it through the system chooser, and finishes without
 * showing its own UI. The new intent copies the action, subject, stream and "fileuri" extras. For
 * file URIs, the MIME type is derived from the extension through MimeTypes; otherwise the original
 * type is kept. When "send_chooser" is true, the chooser also offers SaveToSdcardActivity as an
 * initial entry carrying the same extras, and the action and type are recomputed from whether the
 * stream is one URI or a list.
 */
package com.fendavio.office.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MimeTypes;

import java.util.ArrayList;

public class ShareDeliveryActivity extends Activity
{

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent fileIntent = getIntent();
        Intent shareIntent = new Intent();
        shareIntent.setAction(fileIntent.getAction());
        shareIntent.putExtra("android.intent.extra.SUBJECT", fileIntent.getStringExtra("android.intent.extra.SUBJECT"));
        fileIntent.getType();
        Uri uri = (Uri)fileIntent.getParcelableExtra("android.intent.extra.STREAM");
        if(uri != null && uri.getScheme() != null && uri.getScheme().equals("file"))
        {
            String extension = FileUtils.getUriExtension(uri);
            shareIntent.setType(MimeTypes.getMimeType(extension));
        } else
        {
            shareIntent.setType(fileIntent.getType());
        }
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.putExtra("fileuri", (Parcelable)fileIntent.getParcelableExtra("fileuri"));
        boolean handled;
        if(fileIntent.getAction().equals("android.intent.action.SEND_MULTIPLE"))
            shareIntent.putExtra("android.intent.extra.STREAM", (ArrayList)fileIntent.getExtras().get("android.intent.extra.STREAM"));
        handled = false;
        if(fileIntent.getBooleanExtra("send_chooser", false))
        {
            handled = true;
            Intent saveIntent = new Intent(shareIntent);
            // saveIntent is copied before the action and type changes below, so it keeps the
            // original action, which SaveToSdcardActivity uses to choose single or multiple copy.
            saveIntent.setClass(this, SaveToSdcardActivity.class);
            Object stream = shareIntent.getExtras().get("android.intent.extra.STREAM");
            // Without a stream the activity just finishes; handled is already true, so no chooser
            // opens.
            if(stream == null){
                finish();
            }else
            {
                if(stream instanceof ArrayList)
                {
                    ArrayList streams = (ArrayList)stream;
                    shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
                    shareIntent.putExtra("android.intent.extra.STREAM", streams);
                    String originalType = getIntent().getType();
                    String multipleType;
                    if(TextUtils.isEmpty(originalType))
                        multipleType = "*/*";
                    else
                    multipleType = originalType;
                    shareIntent.setType(multipleType);
                } else
                {
                    Uri streamUri = (Uri)stream;
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.putExtra("android.intent.extra.STREAM", streamUri);
                    String type = shareIntent.getType();
                    String resolvedType;
                    // Plain text becomes "binary/raw" on devices matched by either DeviceUtils
                    // check, and "application/hancomhwdt" becomes "application/octet-stream" on
                    // devices matched by the first check. Other types pass through unchanged.
                    if("text/plain".equals(type))
                    {
                        if(DeviceUtils.isSamsung() || DeviceUtils.isPantech())
                           resolvedType = "binary/raw";
                        else
                        resolvedType = type;
                    } else
                    if("application/hancomhwdt".equalsIgnoreCase(type) && DeviceUtils.isSamsung())
                        resolvedType = "application/octet-stream";
                    else
                    resolvedType = type;
                    shareIntent.setType(resolvedType);
                }
                String title = getIntent().getStringExtra("share_title");
                Intent chooser = Intent.createChooser(shareIntent, title);
                // INITIAL_INTENTS adds the save-to-folder activity as an extra entry in the
                // chooser, next to the share targets.
                chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[] {
                    saveIntent
                });
                startActivity(chooser);
                finish();
            }
        }
        if(!handled)
        {
            // Without "send_chooser", the rebuilt intent goes to a plain chooser titled by the
            // "share_title" extra.
            String title = getIntent().getStringExtra("share_title");
            Intent chooser = Intent.createChooser(shareIntent, title);
            startActivity(chooser);
            finish();
        }
    }
}
