package com.tf.thinkdroid.write.ni.viewer;

import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.write.ni.WriteInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import androidx.core.content.FileProvider;

class IndividualImageExporter extends ImageExporter {

    final WriteViewerShareHandler handler;

    IndividualImageExporter(WriteViewerShareHandler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // Only a call with exactly three arguments does anything; the outer try also catches an
        // argument of the wrong type.
        if(params.length == 3)
            try
            {
                AbstractWriteActivity activity = (AbstractWriteActivity)params[0];
                int docId = activity.getDocId();
                WriteInterface writeInterface = activity.getWriteInterface();
                Boolean force = (Boolean)params[1];
                String dirPath = (String)params[2];
                ArrayList imageFiles = new ArrayList();
                PageImageMaker imageMaker = new PageImageMaker(this, activity, writeInterface, docId, force.booleanValue(), dirPath);
                // An empty list is treated like a failed render, so nothing is shared.
                if(imageMaker.make(0, activity.getTotalPageCount(), imageFiles) && imageFiles.size() > 0)
                {
                    ArrayList fileUris = new ArrayList();
                    File file;
                    for(Iterator iterator = imageFiles.iterator(); iterator.hasNext(); fileUris.add(Uri.fromFile(file)))
                        file = (File)iterator.next();

                    // Cancellation is checked once, after rendering; a cancel that arrives later
                    // does not stop the share.
                    if(!isCancelled())
                    {
                        ArrayList contentUris = new ArrayList();
                        for(int index = 0; index < fileUris.size(); index++)
                        {
                            Uri fileUri = (Uri)fileUris.get(index);
                            // The file URI is read back into a File so FileProvider can map its
                            // path to a content URI under the app's authority.
                            File imageFile = new File(fileUri.getPath());
                            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
                            contentUris.add(contentUri);
                        }

                        Intent intent = IntentHelper.createSendMultipleIntent(activity, contentUris, null, "image/*");
                        intent.addFlags(1);
                        try
                        {
                            IntentHelper.startActivityChecked(activity, intent);
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        return null;
    }
}
