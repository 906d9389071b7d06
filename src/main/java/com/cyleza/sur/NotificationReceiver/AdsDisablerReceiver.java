/*
 * On any broadcast it receives, it resets the AdsRemoved flag to false in the private rewardPref
 * preferences.
 */
package com.cyleza.sur.NotificationReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AdsDisablerReceiver extends BroadcastReceiver {
    public static final String MY_PREFS_NAME = "rewardPref";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        prefs.putBoolean("AdsRemoved", false);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // onReceive does not block.
        prefs.apply();
    }
}
