/*
 * Listens to one interstitial ad load: the loading dialog is closed on load or error, and the ad
 * is shown only once it has loaded.
 */
package com.tf.thinkdroid.write.ni.editor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.fendavio.office.namager.generis.LoadingDialog;

/** The full-screen ad's listener: the loading dialog goes once the ad is shown or fails. */
class WriteBufferedBitmapEditorActivity$19 implements InterstitialAdListener {
	final WriteBufferedBitmapEditorActivity activity;
	/**
	 * The dialog that was opened while the ad loads.
	 */
	final LoadingDialog dialog;

	WriteBufferedBitmapEditorActivity$19(WriteBufferedBitmapEditorActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// isShowing guards against dismissing a dialog that is already closed, for example when
		// both error and load arrive.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// The dialog is dismissed before the ad is shown. The ad object is read from the
		// activity's interstitialAd field.
		activity.interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}
}
