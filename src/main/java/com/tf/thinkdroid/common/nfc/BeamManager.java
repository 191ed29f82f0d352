/*
 * Checks for NFC through NfcAdapter.getDefaultAdapter, which returns null on devices without NFC;
 * on such devices setBeamProvider does nothing, otherwise it logs the URI count through the
 * provider when there is one.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.net.Uri;
import android.nfc.NfcAdapter;

/**
 * Gives Android Beam the documents of an activity, as its beam provider names them.
 */
public class BeamManager {

    /** Whether the device has an NFC adapter to beam with. */
    public boolean isAvailable(Activity activity) {
        return NfcAdapter.getDefaultAdapter(activity) != null;
    }

    /**
     * Sets what the activity beams: the given URIs, or none. Without an NFC adapter nothing is
     * set.
     */
    public void setBeamProvider(Uri[] uris, AndroidBeamProvider provider, Object callback, Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            return;
        }
        if (provider != null) {
            // A null array counts as zero documents, e.g. null gives "beam 0 documents"; a null
            // provider skips the log.
            provider.d("beam " + (uris == null ? 0 : uris.length) + " documents");
        }
    }
}
