/*
 * Chooses between two NFC push modes for an activity and holds the state that the push callbacks
 * share. The constructor reads shared preferences from the settings package to learn whether the
 * Sbeam mode is supported. setBeamOnOff and setBeamUris register the NDEF message callbacks when
 * the API level is below 23 and the settings on/off flag is set. Otherwise they register the
 * Android Beam URIs callback. The callbacks read beamUris, document, mimeType and context, and
 * write pushState directly.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.util.Log;

import com.tf.thinkdroid.common.nfc.NfcDocumentInfo;

public final class SbeamHelper 
{

	//-----------------------------------------------------------------------------
	//
	// private 
	//
	//-----------------------------------------------------------------------------

	//---------------------------------------------------------
	// variable



	public NfcDocumentInfo document = null;


	/**
	 * True only while the NDEF message callbacks are registered. Its first value is taken from
	 * isSbeamOn() in the constructor.
	 */
	public boolean beamEnabled = false;	
	/**
	 * Set when beam is switched off. While it is true, setBeamUris returns early and leaves the
	 * adapter alone, until setBeamOnOff(true, ...) clears it.
	 */
	private boolean beamDisabled = false;

	String mimeType = null;

	Context context = null;

	private SbeamPushCallback pushCallback = null;
	private SbeamPushCompleteCallback pushCompleteCallback = null;
	private SbeamUrisCallback urisCallback = null;

	Uri[] beamUris = null;	

	private boolean sbeamSupported = false;
	/**
	 * Shared with the callbacks. 0 means idle, 1 means a message was built, and 3 to 5 are the
	 * error codes that match the constants below. The callbacks reset it to 0 after each error.
	 */
	int pushState = 0;
	
	/**
	 * The callbacks compare pushState against literal numbers, so these values must stay as they
	 * are.
	 */
	private final int stateIdle = 0;
	private final int stateReady = 1;
	private final int stateNoFile = 2;
	private final int stateCloudFile = 3;
	private final int stateDrmFile = 4;
	private final int stateUnsaved = 5;

	//-----------------------------------------------------------------------------
	//
	// public 
	//
	//-----------------------------------------------------------------------------

	//---------------------------------------------------------
	// constructor


	public SbeamHelper(Context context, String mimeType){

		this.context = context;
		this.mimeType  = mimeType;

		Context con = null;
		try{
			// If this fails, con stays null and S Beam is treated as not supported.
			con = this.context.createPackageContext("com.android.settings", 0);
		}catch(PackageManager.NameNotFoundException e){
			Log.e("[SampleApp]", "SbeamHelper.NameNotFoundException > "+e);
		}catch(SecurityException e){
			Log.e("[SampleApp]", "SbeamHelper.SecurityException > "+e);
		}

		SharedPreferences pref = null;
		// If the package context could not be created, there are no preferences to read and the
		// mode counts as unsupported.
		if (con == null) {
			pref = null;
		} else if (Build.VERSION.SDK_INT < 23) {
			// Below API level 23 the preferences are opened world-readable as well as
			// multi-process; from 23 on, only multi-process.
			pref = con.getSharedPreferences("pref_sbeam", Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
		} else {
			pref = con.getSharedPreferences("pref_sbeam", Context.MODE_MULTI_PROCESS);
		}
		
		// A missing package, a security failure or an absent key all mean the mode is unsupported.
		sbeamSupported = pref != null && pref.getBoolean("SBeam_support", false);
		
		Log.d("[SampleApp]", "SbeamHelper.SBeam is "+(sbeamSupported ? "supported" : "not supported"));
		
		// The message callbacks are built only when the mode is supported. Otherwise they stay
		// null, and the URIs callback is the only one that exists.
		if(sbeamSupported){
			this.pushCallback = new SbeamPushCallback(this);
			this.pushCompleteCallback = new SbeamPushCompleteCallback(this);
		}

		this.urisCallback = new SbeamUrisCallback(this);

		beamEnabled = isSbeamOn();
	}

	//---------------------------------------------------------
	// public methods

	public final void setBeamOnOff(boolean onOff, Activity activity){
		
		// Throws before the adapter is touched.
		if(activity == null){
			throw new NullPointerException("Activity shouldn't be null");
		}
		NfcAdapter adapter = null;

		// The adapter comes from the helper's context, not from the activity. With no NFC adapter,
		// the method logs and returns with both flags unchanged.
		adapter = NfcAdapter.getDefaultAdapter(context);
		if(adapter == null){
			Log.e("[SampleApp]", "SbeamHelper.setBeamOnOff > can't load nfcadpater");
			return;
		}
		
		if(onOff){
			// Each branch clears the other mode's callbacks, so only one path is active. For
			// example, on API 22 with the flag on, the message callbacks are set and the URIs
			// callback is cleared.
			if (Build.VERSION.SDK_INT < 23 && isSbeamOn()) {
				Log.d("[SampleApp]", "setSbeam");
				adapter.setNdefPushMessageCallback(this.pushCallback, activity);
				adapter.setOnNdefPushCompleteCallback(this.pushCompleteCallback, activity);
				adapter.setBeamPushUrisCallback(null, activity);
				this.beamEnabled = true;
				this.beamDisabled = false;
			}else{
				Log.d("[SampleApp]", "setAbeam");
				adapter.setBeamPushUrisCallback(this.urisCallback, activity);
				adapter.setNdefPushMessageCallback(null, activity);
				adapter.setOnNdefPushCompleteCallback(null, activity);
				this.beamEnabled = false;
				this.beamDisabled = false;
			}
		}else{
			// Clears all three callbacks, then sets beamDisabled so that later setBeamUris calls
			// are ignored.
			Log.d("[SampleApp]", "beam off");
			adapter.setBeamPushUrisCallback(null, activity);
			adapter.setNdefPushMessageCallback(null, activity);
			adapter.setOnNdefPushCompleteCallback(null, activity);
			
			this.beamEnabled = false;
			this.beamDisabled = true;
		}
	}
	
	
	public final void setBeamUris(Uri[] uris, Activity activity){
		
		// Returns without storing the URIs while beam is switched off.
		if( this.beamDisabled){
			return;
		}

		if(activity == null){
			throw new NullPointerException("Activity shouldn't be null");
		}
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
		if(adapter == null){
			Log.e("[SampleApp]", "SbeamHelper.setBeamUris > can't load nfcadpater");
			return;
		}
		
		// Resets pushState and replaces the URIs before registering again, so an error code left
		// from an earlier attempt does not carry into the next push.
		this.pushState = this.stateIdle;
		this.beamUris = null;
		this.beamUris = uris;

		
		// Picks the mode the same way setBeamOnOff(true, ...) does.
		if (Build.VERSION.SDK_INT < 23 && isSbeamOn()) {
			Log.d("[SampleApp]", "setSbeam");
			adapter.setNdefPushMessageCallback(this.pushCallback, activity);
			adapter.setOnNdefPushCompleteCallback(this.pushCompleteCallback, activity);
			adapter.setBeamPushUrisCallback(null, activity);
			this.beamEnabled = true;
			this.beamDisabled = false;
		}else{
			Log.d("[SampleApp]", "setAbeam");
			adapter.setBeamPushUrisCallback(this.urisCallback, activity);
			adapter.setNdefPushMessageCallback(null, activity);
			adapter.setOnNdefPushCompleteCallback(null, activity);
			this.beamEnabled = false;
			this.beamDisabled = false;
		}
	}	


	/**
	 * Reads the settings again on every call instead of caching them, so later changes show up.
	 * Always false when the mode is unsupported.
	 */
	public final boolean isSbeamOn() {
		
		if( sbeamSupported == false){
			return false;
		}
					
		Context con = null;
		try{
			con = context.createPackageContext("com.android.settings", 0);
		}catch(PackageManager.NameNotFoundException e){
			Log.e("[SampleApp]", "SbeamHelper.SbeamHelper:NameNotFoundException > "+e);
		}catch(SecurityException e){
			Log.e("[SampleApp]", "SbeamHelper.SbeamHelper:SecurityException > "+e);
		}

		SharedPreferences pref = null;
		pref = con.getSharedPreferences("pref_sbeam", Context.MODE_MULTI_PROCESS);
			
		return pref.getBoolean("SBeam_on_off", false);
	}
}
