/*
 * Runs one update check off the calling thread by calling SamsungUtils.checkUpdate for this
 * package. It stamps update_check_time with the current time and sets update_check_flag only when
 * the result code is 2, writing both in a single commit. Any exception, from I/O, XML parsing or a
 * null reply, is printed and nothing is stored. So the check time is recorded only after a reply
 * arrives.
 */
package com.tf.thinkdroid.common.util.samsung;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tf.base.DebugFlags;
import com.tf.base.TFLog;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * <code>SamsungAppsUpdateCheckThread</code> class may be used to check for update in SamsungGalaxyApps.
 * 
 */
public class SamsungAppsUpdateCheckThread extends Thread
{
	private Context mContext;
	
	public SamsungAppsUpdateCheckThread(Context context)
	{
		mContext = context;
	}
	
	@Override
	public void run()
	{
		if (DebugFlags.isDebug()) {
			TFLog.debug(TFLog.Category.COMMON, "SamsungAppsUpdateCheckThread run: ");
		}
		try{
			ResponseAppsInfo info = SamsungUtils.checkUpdate(mContext, mContext.getPackageName(), true);
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor editor = preference.edit();
			editor.putLong("update_check_time", System.currentTimeMillis());
			int responseResultCode = info.getResultCode();
			if (DebugFlags.isDebug()) {
				TFLog.debug(TFLog.Category.COMMON, "SamsungAppsUpdateCheckThread_responseResultCode : " + responseResultCode);
			}
			// 새로운 버전이 있는경우에만 업데이트 체크 플레그 true
			if(responseResultCode == 2)
			{
				// Any other code leaves an earlier true value in place, because nothing here
				// writes false; SamsungAppsUpdateActivity is what clears it.
				editor.putBoolean("update_check_flag", true);
			}
			editor.commit();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
