/*
 * Builds the NDEF message sent when an NFC push starts in the message mode. It checks each URI in
 * the helper and records in pushState the first reason the push cannot go ahead. For an error it
 * opens the share popup with a matching mode and returns null. Otherwise it returns a MIME record
 * carrying a JSON payload plus an application record, and marks pushState ready for the completion
 * callback.
 */
package com.tf.thinkdroid.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SbeamPushCallback implements NfcAdapter.CreateNdefMessageCallback {

	final SbeamHelper helper;
	SbeamPushCallback(SbeamHelper helper){
		this.helper = helper;
	}

	@Override
	public final NdefMessage createNdefMessage(NfcEvent event)
	{
		Log.d("[SampleApp]", "SbeamPushCallback.createNdefMessage");
		NdefRecord[] record = null;

		File[] fileList = null;
		// A null URI list is treated as unsaved, code 5.
		if( this.helper.beamUris != null ){
		
			File[] temp = new File[this.helper.beamUris.length];
			int i=0;
			// Checking stops at the first URI that fails. The document checks do not depend on the
			// URI, so a DRM or unsaved document fails on the first URI. For example, [file,
			// content] adds the first file, then sets 3 on the second.
			for(Uri u : this.helper.beamUris){
				if(!u.getScheme().equals("file")){
					this.helper.pushState = 3;//cloud file
					break;
				}
		
				if(this.helper.document != null ? 
						this.helper.document.isDRMFile() : false){
					this.helper.pushState = 4;//drm file
					break;
				}
				
				if(this.helper.document != null ?
						this.helper.document.needSaved() : false){
					this.helper.pushState = 5;//un saved
					break;
				}
				
				// Only file-scheme URIs get this far, and their path is used as is.
				temp[i++] = new File(u.getPath());
			}
			fileList = temp;
		}else{
			this.helper.pushState = 5;//un saved
		}

		// Each error shows the popup and resets pushState to idle, so the completion callback will
		// not start the share service.
		if( 2 == this.helper.pushState ){
			Intent intent = new Intent("com.sec.android.directshare.DirectSharePopUp"); 
			intent.setPackage("com.sec.android.directshare");
			intent.putExtra("POPUP_MODE", "no_file_selected");
			this.helper.context.startActivity(intent); 
			this.helper.pushState = 0;//reset

		}else
		if( 3 == this.helper.pushState ){
			Intent intent = new Intent("com.sec.android.directshare.DirectSharePopUp"); 
			intent.setPackage("com.sec.android.directshare");
			intent.putExtra("POPUP_MODE", "from_cloud_file");
			this.helper.context.startActivity(intent); 
			this.helper.pushState = 0;//reset

		}else
		if( 4 == this.helper.pushState ){
			Intent intent = new Intent("com.sec.android.directshare.DirectSharePopUp"); 
			intent.setPackage("com.sec.android.directshare");
			intent.putExtra("POPUP_MODE", "from_drm_file");
			this.helper.context.startActivity(intent); 
			this.helper.pushState = 0;//reset

		}else
		if( 5 == this.helper.pushState ){
			Intent intent = new Intent("com.sec.android.directshare.DirectSharePopUp"); 
			intent.setPackage("com.sec.android.directshare");
			intent.putExtra("POPUP_MODE", "does_not_saved");
			this.helper.context.startActivity(intent); 
			this.helper.pushState = 0;//reset

		}else{
	
			// The helper's MIME type is used both as the record type bytes and inside the JSON
			// payload.
			String mimeType = this.helper.mimeType;
			byte[] payload = this.buildPayload(fileList);
			record = new NdefRecord[] { 
				new NdefRecord( NdefRecord.TNF_MIME_MEDIA, mimeType.getBytes(), new byte[0], payload )
			};
		}

		NdefMessage msg = null;
		// With no record, null is returned and pushState keeps its reset value.
		if( record == null ){
			Log.d("[SampleApp]", "SbeamPushCallback.createNdefMessage : fail to crate["+this.helper.pushState+"]");
		}else{
			// The ready state, 1, is the one SbeamPushCompleteCallback requires before it starts
			// the transfer service.
			this.helper.pushState = 1;
			msg = new NdefMessage(
				record[0], 
				NdefRecord.createApplicationRecord("com.sec.android.directshare")
			);
		}

		return msg;
	}

	/**
	 * Each entry holds the file's name, size, absolute path, and that path with the external
	 * storage root removed. For example, root /storage/x and file /storage/x/docs/a.txt give
	 * subPath /docs/a.txt. replace removes every occurrence of the root, not only a leading one.
	 */
	private static JSONArray buildFileList(File[] fileList) throws JSONException{
		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		JSONObject json = null;
		JSONArray jsonArray = new JSONArray();
		for(File file : fileList){
			String path = file.getAbsolutePath();
			json = new JSONObject();
			json.put("fileName", file.getName());
			json.put("fileLen", file.length());
			json.put("filepath", path);
			json.put("subPath", path.replace(rootPath, ""));
			jsonArray.put(json);
		}
		return jsonArray;
	}
	
	private byte[] buildPayload( File[] fileList ){
			
		JSONObject json = new JSONObject();
		
		try {
			// Uses the MAC address of the current Wi-Fi connection. If it is null, the "mac" key
			// is left out.
			WifiManager wifiMng = (WifiManager)this.helper.context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMng.getConnectionInfo();
			String mac = wifiInfo.getMacAddress();
			if (mac != null) {
			String temp = mac.substring(0, 2);
			String temp2 = mac.substring(2, mac.length());
			String temp3 = null;
			// Sets bit 2 in the first octet. For "0a": 10|2 = 10, toHexString gives "a", and the
			// leading "0" is added back to make "0a". For "3c": 60|2 = 62 gives "3e". The check
			// keeps two digits when the octet starts with 0.
			if(temp.substring(0,1).equals("0")){
				temp3 = "0" + Integer.toHexString(Integer.parseInt(temp, 16) | 2) + temp2;	//set LAA for each MAC
			} else {
				temp3 = Integer.toHexString(Integer.parseInt(temp, 16) | 2) + temp2;
			}
			temp = temp3.toLowerCase();
			
			json.put("mac", temp);	//changed to LAA form
			}
			json.put("mimeType", this.helper.mimeType);
			json.put("list", buildFileList(fileList) );		
		} catch (JSONException e) {
			// On a JSON error, the partly filled object is still turned into the payload.
			Log.e("[SampleApp]", "SbeamHelper.SbeamPushCallback.getJSONObject : "+helper.mimeType+"/"+e);
		}

		// getBytes() uses the platform's default charset.
		return json.toString().getBytes();	
	}
}
