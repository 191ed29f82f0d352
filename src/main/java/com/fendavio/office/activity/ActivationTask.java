/*
 * Runs device activation on a background thread and reports each outcome back to
 * ActivationActivity through showDialogDelayed with a numeric dialog id. It first posts
 * ActivationActivity$1 to the activity's UI handler, then gathers brand, model, board, a fixed
 * version string and a hardware identifier, and passes them to LicenseActivator.activate. A
 * non-empty license string it returns is written to the app-private file "license". isInterrupted
 * is checked between steps, so interrupting the thread skips whatever remains after the next
 * check. The activity reference is used throughout the run without null checks.
 */
package com.fendavio.office.activity;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tf.base.DebugFlags;
import com.tf.base.DeviceConfig;
import com.tf.thinkdroid.common.registration.LicenseActivator;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

final class ActivationTask extends Thread{

	private final ActivationActivity activity;

    @Override
    public final void run(){

        String brand;
        String model;
        String board;
        String version;
        String hwidType;
        String hwid;
        // The UI runnable is posted only while the activity is not finishing, but the rest of run
        // proceeds either way.
        if(!activity.isFinishing())
            activity.uiHandler.post(new ActivationActivity$1(activity));

        brand = Build.BRAND;
        if(DebugFlags.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder("brand : ")).append(brand).toString());
        // When DeviceConfig.modelName is set, it replaces the platform model name sent to the
        // activator.
        if(DeviceConfig.modelName == null) {
            model = Build.MODEL;
        } else {
            model = DeviceConfig.modelName;
        }
        if(DebugFlags.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder("model : ")).append(model).toString());
        board = Build.BOARD;
        if(DebugFlags.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder("board : ")).append(board).toString());
        version = "10";
        if(DebugFlags.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder("version : ")).append(version).toString());
        hwidType = "ADID";
        if(DebugFlags.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder("hwidType : ")).append(hwidType).toString());
        // hwidType selects which source below supplies the identifier; with "ADID" it is the
        // Settings.Secure ANDROID_ID value. A type ending in "NONE" yields an empty string, and an
        // unmatched type leaves hwid null.
        hwid = null;
        if("IMEI".equals(hwidType))
            hwid = ((TelephonyManager)activity.getSystemService("phone")).getDeviceId();
        else
        if("WIFI".equals(hwidType))
            hwid = ((WifiManager)activity.getSystemService("wifi")).getConnectionInfo().getMacAddress();
        else
        if("ADID".equals(hwidType))
            hwid = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        else
        if(hwidType.endsWith("NONE"))
            hwid = "";
        if(DebugFlags.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder("hwid : ")).append(hwid).toString());
        // A null identifier skips activation and shows dialog 2, the same dialog used for
        // activator error "9". An empty identifier is still sent.
        if(!isInterrupted())
            if(hwid == null)
                activity.showDialogDelayed(2);
            else
            if(!isInterrupted())
            {
                String license;
                try
                {
                    license = LicenseActivator.activate(brand, model, board, version, hwidType, hwid);
                }
                catch(Exception exception)
                {
                    // The exception message picks the dialog: "-10" gives dialog 1, "9" gives
                    // dialog 2, and anything else gives dialog 3. run then returns without writing
                    // a license.
                    Log.e("TFM_ACTIVATION", exception.getMessage());
                    String message = exception.getMessage();
                    if(message.equals("-10"))
                        activity.showDialogDelayed(1);
                    else
                    if(message.equals("9"))
                        activity.showDialogDelayed(2);
                    else
                        activity.showDialogDelayed(3);
                    return;
                }
                // A null or empty license writes nothing and shows no dialog.
                if(!isInterrupted() && license != null && !license.equals("")){
                    boolean saved;
                    // A failure while logging the error still counts as a failed save.
                    try{
                        try{
                            // Mode 0 is Context.MODE_PRIVATE, so each successful activation
                            // replaces the previous "license" file in app-private storage.
                            FileOutputStream fileoutputstream = activity.openFileOutput("license", 0);
                            fileoutputstream.write(license.getBytes(Charset.defaultCharset()));
                            fileoutputstream.close();
                            saved = true;
                        }catch(FileNotFoundException e) {
                            Log.e("TFM_ACTIVATION", e.getMessage());
                            saved = false;
                        }catch(IOException e) {
                            Log.e("TFM_ACTIVATION", e.getMessage());
                            saved = false;
                        }catch(Throwable t) {
                            Log.e("TFM_ACTIVATION", t.getMessage());
                            saved = false;
                        }
                    }catch(Throwable t) {
                        saved = false;
                    }
                    // Dialog 11 reports a failed write. Dialog 0 follows only after the bytes were
                    // written and the stream closed, and only if the thread was not interrupted
                    // meanwhile.
                    if(!saved){
                        activity.showDialogDelayed(11);
                        return;
                    }
                    if(!isInterrupted())
                        activity.showDialogDelayed(0);
               }
            }
    }

    ActivationTask(ActivationActivity activity){
        this.activity = activity;
    }
}
