/*
 * Keeps at most one preloaded interstitial ad in a static field shared by all callers, filled by
 * an asynchronous load and emptied as soon as the ad is shown. A show request with nothing loaded
 * only starts a load, so the first call usually just preloads, and each dismissed ad triggers the
 * next load.
 */
package com.dorraNix;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {

    private static final String TAG = "AdManager";

    /**
     * Null until a load succeeds, and set back to null when a load fails or the ad is shown.
     */
    private static InterstitialAd mInterstitialAd;

    // Load an interstitial ad
    public static void loadInterstitial(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from a string resource; the result arrives later through the
        // callback, so the field stays null until then.
        InterstitialAd.load(context,context.getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    public static void showInterstitial(final Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            // The callback starts a new load when the user closes the ad, so another ad can be
            // ready for the next call.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "The ad was dismissed.");
                    // Reload the ad when it's dismissed
                    loadInterstitial(activity);
                }

            });
            // With the field cleared, a second call made before the reload finishes takes the else
            // branch and starts another load instead of reusing this ad.
            mInterstitialAd = null;
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
            loadInterstitial(activity);
        }
    }
}
