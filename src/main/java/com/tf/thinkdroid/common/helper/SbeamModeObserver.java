/*
 * Watches the system setting "sbeam_mode" and asks the context to refresh its beam URIs whenever
 * the setting changes. registerObserver and unregisterObserver must be paired on the same
 * instance.
 */
package com.tf.thinkdroid.common.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public final class SbeamModeObserver extends ContentObserver
{
	private Context context = null;
	
	public SbeamModeObserver(Handler handler, Context context)
	{
		super(handler);
		this.context = context;
	}

	public final void registerObserver()
	{
		ContentResolver resolver = context.getContentResolver();
		resolver.registerContentObserver(Settings.System.getUriFor("sbeam_mode"), false, this);
	}
	public final void unregisterObserver()
	{
		context.getContentResolver().unregisterContentObserver(this);
	}
	@Override
	public final void onChange(boolean selfChange)
	{
		// The context passed to the constructor must implement SBeamHost, or the cast below throws
		// ClassCastException.
		super.onChange(selfChange);
		((SBeamHost)context).setSBeamUris();
	}
	
	@Override
	public final void onChange(boolean selfChange, Uri uri)
	{
		// Sends the two-argument form to the one-argument form, so both platform callbacks lead to
		// the same refresh.
		this.onChange(selfChange);
	}
}
