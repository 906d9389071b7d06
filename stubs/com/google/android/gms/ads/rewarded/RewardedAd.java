/*
 * Stand-in for Google Mobile Ads (not served here): a rewarded video. No ad fills a load unless a
 * test has called serveNext; showing a served ad grants its reward, unless a test has the user close
 * it early, and then closes it.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static Integer nextRewardAmount;
    private static boolean closeNextBeforeReward;

    private final int rewardAmount;
    private FullScreenContentCallback callback = new FullScreenContentCallback() { };

    private RewardedAd(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    /** For tests: the next load is filled with one ad whose reward is this amount. */
    public static void serveNext(int rewardAmount) {
        nextRewardAmount = rewardAmount;
    }

    /** For tests: the user closes the next ad shown before its reward is earned. */
    public static void closeNextBeforeReward() {
        closeNextBeforeReward = true;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        AdRequest.SENT.add(adRequest);
        Integer amount = nextRewardAmount;
        nextRewardAmount = null;
        // The outcome arrives later on the main thread, as the real service answers.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (amount == null) {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            } else {
                loadCallback.onAdLoaded(new RewardedAd(amount));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        callback.onAdShowedFullScreenContent();
        if (!closeNextBeforeReward) {
            listener.onUserEarnedReward(() -> rewardAmount);
        }
        closeNextBeforeReward = false;
        callback.onAdDismissedFullScreenContent();
    }
}
