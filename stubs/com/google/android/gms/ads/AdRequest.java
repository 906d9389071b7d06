/*
 * Stand-in for Google Mobile Ads (not served here): an ad request. It serves no ads; every request
 * that reaches the stand-in is kept in SENT, so a caller can see whether one was made.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    /** Requests handed to AdView.loadAd, InterstitialAd.load or RewardedAd.load, oldest first. */
    public static final List<AdRequest> SENT = new ArrayList<>();

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
