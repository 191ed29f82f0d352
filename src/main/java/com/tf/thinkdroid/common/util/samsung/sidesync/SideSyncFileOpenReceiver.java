/*
 * Opens a document on request. For the file-open action it reads the filePath and page extras,
 * turns the path into a file Uri and starts TFLauncherActivity in a new task, with a zero-based
 * extra_page. The new-task flag is needed because a receiver's context is not an activity. Any
 * exception, such as missing extras or a null path, is logged and the request is dropped.
 */
package com.tf.thinkdroid.common.util.samsung.sidesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.thinkdroid.common.app.TFLauncherActivity;

import java.io.File;

/**
 * <code>SideSyncFileOpenReceiver</code> class may be used to receive document path and page no. request  
 * from the client and open document appropriately.  
 * 
 */
public class SideSyncFileOpenReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (checkActive(context))
		{
			try
			{
				String action = intent.getAction();
				
				if (action != null && "com.sec.android.sidesync.action.REQUEST_LORDEDOR_FILEOPEN".equalsIgnoreCase(action))
				{
					String documentPath = intent.getExtras().getString("filePath");
					int focusedPage = intent.getExtras().getInt("page");
					Log.d("OFFICE-SIDESYNC", " SAMSUNG_SIDESYNC_INTENT_REQUEST_FILEOPEN: filePath = " + documentPath + " page = " + focusedPage);
					Uri uri = Uri.fromFile(new File(documentPath));
					// As page index starts from 1, We need to reduce the index by 1. 
					if(focusedPage <= 0)
						focusedPage = 0;
					else
						focusedPage = focusedPage - 1;
					
					// By here the page is zero-based: 3 becomes 2, while 0, a negative value or a
					// missing page extra (read as 0) all become 0.
					Intent i = new Intent(context, TFLauncherActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(uri);
					i.putExtra("extra_page", focusedPage);
					context.startActivity(i);
				}
			}
			catch(Exception e)
			{
				Log.e("OFFICE-SIDESYNC", ""+e.getMessage());
			}
		}
	}

	/** Always active. */
	private static boolean checkActive(Context context)
	{
		boolean enabled = true;
		return enabled;
	}

}
