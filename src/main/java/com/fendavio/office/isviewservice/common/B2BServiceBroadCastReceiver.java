/*
 * Receives a broadcast whose action matches a font-initialized action string, compared ignoring
 * case, reads its boolean result extra and passes it to the callback given at construction.
 */
package com.fendavio.office.isviewservice.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tf.thinkdroid.common.service.FontInstallCallback;

public class B2BServiceBroadCastReceiver extends BroadcastReceiver{

    private FontInstallCallback mCallback;

    public B2BServiceBroadCastReceiver(FontInstallCallback fc){
        mCallback = fc;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (intentAction.equalsIgnoreCase("com.lordedor.office.b2b.service.font.initialized")) {
            boolean isInitialized = false;
            try {
                // If the extras are missing or the read throws, the result stays false, and the
                // callback is still called with false.
                isInitialized = intent.getExtras().getBoolean("action_result", false);
            } catch (Exception e) {}

            if (mCallback != null) {
                mCallback.onInstallResult(isInitialized);
            }
        }
    }
}
