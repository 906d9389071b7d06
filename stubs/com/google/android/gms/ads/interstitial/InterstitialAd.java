/*
 * Stand-in for Google Mobile Ads (not served here): a full-screen ad. No ad fills a load unless a
 * test has called serveNext; showing a served ad opens and closes it at once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static boolean serveNext;

    private FullScreenContentCallback callback = new FullScreenContentCallback() { };

    /** For tests: the next load is filled with one ad. */
    public static void serveNext() {
        serveNext = true;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        AdRequest.SENT.add(adRequest);
        boolean filled = serveNext;
        serveNext = false;
        // The outcome arrives later on the main thread, as the real service answers.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
