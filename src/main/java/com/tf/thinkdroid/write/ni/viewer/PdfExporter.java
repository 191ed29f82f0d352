/*
 * Saves the whole document as a PDF through WriteInterface in a background task and passes the
 * result to the share handler unless the task was cancelled or memory ran out. While saving, the
 * task registers itself as the activity's filter listener, so progress reported to onFiltering
 * reaches publishProgress; the finally block clears the listener again. cancel stops the task,
 * asks WriteInterface to stop filtering and sets the flag that suppresses sharing.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.concurrent.TFAsyncTask;
import com.tf.thinkdroid.write.ni.WriteFilterListener;
import com.tf.thinkdroid.write.ni.WriteInterface;

class PdfExporter extends TFAsyncTask
    implements WriteFilterListener {

    final WriteViewerShareHandler handler;
    AbstractWriteActivity activity;
    /**
     * Set only by cancel, and only when the task accepted the cancel; it is read after saving to
     * decide whether to share.
     */
    private boolean canceled;

    public PdfExporter(WriteViewerShareHandler handler, AbstractWriteActivity activity) {
        super();
        this.handler = handler;
        canceled = false;
        this.activity = activity;
    }

    public void cancel()
    {
        if(super.cancel(true))
        {
            int docType = activity.getDocType();
            int docId = activity.getDocId();
            WriteInterface writeInterface = activity.getWriteInterface();
            writeInterface.requestStopFiltering(docType, docId);
            canceled = true;
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        if(params.length != 2)
            return null;
        activity.setFilterListener(this);
        try
        {
            activity = (AbstractWriteActivity)params[0];
            int docType = activity.getDocType();
            int docId = activity.getDocId();
            WriteInterface writeInterface = activity.getWriteInterface();
            String path = (String)params[1];
            // Sync export mode is switched on just for the saveAsPDF call, which covers pages from
            // 0 to the total page count.
            activity.setSyncExportMode(true);
            int totalPageCount = activity.getTotalPageCount();
            int result = writeInterface.saveAsPDF(docType, docId, path, 0, totalPageCount, false);
            activity.setSyncExportMode(false);
            // 12: not enough memory to write the PDF
            if(result == 12)
            {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run()
                    {
                        activity.getWriteUIManager()
                                .showToastMessage(activity.getString(R.string.msg_not_enough_memory));
                    }
                };
                // The toast is posted with runOnUiThread so the UI call happens on the main
                // thread.
                activity.runOnUiThread(runnable);
            } else
            if(!canceled)
            {
                String fileName = activity.getFileName();
                handler.sendResultFile(fileName, path);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            activity.setFilterListener(null);
        }
        return null;
    }

    @Override
    public void onFilterEnded(int i)
    {
    }

    @Override
    public void onFilterStarted(int i, int j)
    {
    }

    @Override
    public void onFiltering(int i, int progress)
    {
        Integer progressValues[] = new Integer[1];
        progressValues[0] = Integer.valueOf(progress);
        publishProgress(progressValues);
    }
}
