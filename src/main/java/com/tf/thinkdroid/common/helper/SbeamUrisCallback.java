/*
 * The Android Beam counterpart of SbeamPushCallback. It checks the helper's URIs with the same
 * rules and error codes and shows a popup for an error. Otherwise it returns the helper's URI
 * array for the platform to send.
 */
package com.tf.thinkdroid.common.helper;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.util.Log;

import java.io.File;

final class SbeamUrisCallback implements NfcAdapter.CreateBeamUrisCallback {

	final SbeamHelper helper;
	SbeamUrisCallback(SbeamHelper helper){
		this.helper = helper;
	}

	@Override
	public final Uri[] createBeamUris(NfcEvent event){
		
		File[] fileList = null;

		// A null URI list is treated as unsaved, code 5, as in the message callback.
		if( this.helper.beamUris != null ){
		
			File[] temp = new File[this.helper.beamUris.length];
			int i=0;
			for(Uri u : this.helper.beamUris){
				if( ! u.getScheme().equals("file")){
					this.helper.pushState = 3;//cloud file
					break;
				}
				
				if(this.helper.document != null ? 
						this.helper.document.isDRMFile() : false){
					this.helper.pushState = 4;//drm file
					break;
				}
				
				if(this.helper.document != null ?
						this.helper.document.needSaved() : 
						false){
					this.helper.pushState = 5;//un saved
					break;
				}
				
				temp[i++] = new File(u.getPath());
			}
			fileList = temp;
		}else{
			this.helper.pushState = 5;//un saved
		}

		Log.d("[SampleApp]", "SbeamUrisCallback [" + this.helper.pushState+"]");

		// Each popup branch resets pushState to idle and then falls through to return null, so
		// nothing is sent.
		if( 2 == this.helper.pushState ){
			Intent intent = new Intent("com.android.nfc.AndroidBeamPopUp"); 
			intent.putExtra("POPUP_MODE", "no_file_selected");
			this.helper.context.startActivity(intent); 
			this.helper.pushState = 0;//reset

		}else
		if( 3 == this.helper.pushState ){
			Intent intent = new Intent("com.android.nfc.AndroidBeamPopUp"); 
			intent.putExtra("POPUP_MODE", "from_cloud_file");
			this.helper.context.startActivity(intent); 
			this.helper.pushState = 0;//reset

		}else
		if( 4 == this.helper.pushState ){
			Intent intent = new Intent("com.android.nfc.AndroidBeamPopUp"); 
			intent.putExtra("POPUP_MODE", "from_drm_file");
			this.helper.context.startActivity(intent); 
			this.helper.pushState = 0;//reset

		}else
		if( 5 == this.helper.pushState ){
			Intent intent = new Intent("com.android.nfc.AndroidBeamPopUp"); 
			intent.putExtra("POPUP_MODE", "does_not_saved");
			this.helper.context.startActivity(intent); 
			this.helper.pushState = 0;//reset

		}else{
			// Success resets pushState to idle, not ready. The URIs mode registers no completion
			// callback, so nothing reads a ready state here.
			this.helper.pushState = 0;
			return this.helper.beamUris;
		}

		return null;
	}
}
