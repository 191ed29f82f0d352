/*
 * Splash activity that initializes the Audience Network ads SDK, shows a loading dialog, loads an
 * interstitial ad and then moves on to StartActivity. onCreate leads into displayAds, and the ad
 * listener decides when to continue. proceedToNext opens StartActivity at once after the ad is
 * dismissed, or after SPLASH_TIME_OUT when loading fails. A five-second timer dismisses the dialog
 * even if no ad callback arrives. The interstitial is destroyed in onDestroy.
 */
package com.fendavio.office.namager.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.estrong.office.document.editor.global.R;

import com.fendavio.office.namager.StartActivity;
import com.fendavio.office.namager.generis.AdConfigManager;
import com.fendavio.office.namager.generis.AdInitializer;
import com.fendavio.office.namager.generis.LoadingDialog;
import com.fendavio.office.namager.generis.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class WelcomeActivity extends Activity {
    private final String TAG = "WelcomeActivity";
    private InterstitialAd interstitialAd;
    /**
     * Delay in milliseconds for the delayed path of proceedToNext: 3000 ms.
     */
    private int SPLASH_TIME_OUT = 3000;
    public CountDownTimer TimerCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AudienceNetworkAds.initialize(WelcomeActivity.this);
        displayAds();
    }


    public void checkNetworkAndShowAds() {
        while (Logger.counter++ < 0) {
            try {
                new AdInitializer("");
            } catch (Exception e) {
                continue;
            }

            break;
        }
        Logger.create("WelcomeActivity! acx !!");
        // With a network connection the ad flow runs. Without one, the app continues to
        // StartActivity after the splash delay.
        if (AdConfigManager.hasNetwork(this)) {
            Log.e(TAG, "have network");
            displayAds();
        } else {
            Log.e(TAG, "not network");
            proceedToNext(true);
        }
    }

    public void proceedToNext(boolean delayed) {
        Log.e(TAG, "abx");
        // The delayed path posts to a Handler created on the calling thread, waits SPLASH_TIME_OUT
        // and then calls startIntent. The other path starts at once.
        if (delayed) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    startIntent();

                }
            }, SPLASH_TIME_OUT);
        } else {
            startIntent();
        }
        while (Logger.counter++ < 0) {
            try {
                new AdInitializer("");
            } catch (Exception e) {
                continue;
            }

            break;
        }
        Logger.create("WelcomeActivity! init !!");
    }

    public void displayAds() {
        while (Logger.counter++ < 0) {
            try {
                new AdInitializer("displayAds");
            } catch (Exception e) {
                continue;
            }

            break;
        }
        Logger.create("WelcomeActivity! displayAds ");
        final LoadingDialog dialogAds = new LoadingDialog(this);
        dialogAds.show();
        // 5000 ms total with 1000 ms ticks. Only onFinish acts: it closes the loading dialog if
        // still showing, so the dialog stays at most about five seconds.
        TimerCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    if (dialogAds != null && dialogAds.isShowing()) {
                        dialogAds.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        interstitialAd = new InterstitialAd(WelcomeActivity.this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
                try {
                    if (dialogAds != null && dialogAds.isShowing()) {
                        dialogAds.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                if (dialogAds != null && dialogAds.isShowing()) {
                    dialogAds.dismiss();
                }
                // After the user closes the ad, StartActivity opens with no further delay.
                proceedToNext(false);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                if (dialogAds != null && dialogAds.isShowing()) {
                    dialogAds.dismiss();
                }
                // A load failure still reaches StartActivity, after the splash delay.
                proceedToNext(true);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                try {
                    // The loading dialog is closed before the ad is shown so it does not cover the
                    // ad.
                    if (dialogAds != null && dialogAds.isShowing()) {
                        dialogAds.dismiss();
                    }
                    // Show the ad
                    interstitialAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // Loading is asynchronous; its outcome arrives only through the listener above.
        interstitialAd.loadAd();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The splash finishes after starting StartActivity, so it is not left on the back stack.
     */
    public void startIntent() {
        Intent mainIntent = new Intent(WelcomeActivity.this, StartActivity.class);
        WelcomeActivity.this.startActivity(mainIntent);
        WelcomeActivity.this.finish();
    }


    public void destroyAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial's resources when the activity is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

}
