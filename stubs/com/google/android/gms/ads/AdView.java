/*
 * Stand-in for Google Mobile Ads (not served here): a banner view. It shows nothing and only
 * records the request it was given in AdRequest.SENT.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.SENT.add(adRequest);
    }
}
