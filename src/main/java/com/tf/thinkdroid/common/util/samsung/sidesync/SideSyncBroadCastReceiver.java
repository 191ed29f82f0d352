/*
 * Answers a file-info request by asking the ISideSyncImpl given at construction for the open
 * document's path and focused page. It then replies through IntentHelper.sendFileInfoBroadcast.
 * The action is matched ignoring case, and every other action is ignored.
 */
package com.tf.thinkdroid.common.util.samsung.sidesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tf.thinkdroid.common.util.IntentHelper;

/**
 * <code>SideSyncBroadCastReceiver</code> class may be used to receive side sync requests and send appropriate responses using the active document. 
 * 
 */
public class SideSyncBroadCastReceiver extends BroadcastReceiver
{

	/** Stores the callback implementation for side sync. */
	final ISideSyncImpl mSideSyncImpl;

	public SideSyncBroadCastReceiver(final ISideSyncImpl sideSyncImpl)
	{
		mSideSyncImpl = sideSyncImpl;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if (action != null && action.equalsIgnoreCase(
				"com.sec.android.sidesync.action.REQUEST_LORDEDOR_FILEINFO"))
		{
			String documentPath = mSideSyncImpl.getSideSyncDocPath();
	        // The implementation's page is zero-based and one is added before sending, so page 0
	        // goes out as 1; SideSyncFileOpenReceiver undoes this on incoming requests.
	        int pageNo = mSideSyncImpl.getSideSyncFocusedPage() + 1;
	        Log.e("OFFICE-SIDESYNC", " SAMSUNG_SIDESYNC_INTENT_REQUEST_FILEINFO : documentPath = " + documentPath + " focusedPage = " + pageNo);
	        IntentHelper.sendFileInfoBroadcast(context, documentPath, pageNo);
		}
	}
}
