/*
 * Offers a rewarded video that turns ads off for a while. The Load button requests the ad behind a
 * spinner; once it loads, the load panel gives way to the remove panel, whose button shows the ad.
 * Earning the reward writes AdsRemoved=true to the "rewardPref" file, which the other screens read
 * before loading their banners, and scales rewardedPeriod by the reward amount. When the ad is
 * dismissed after a reward, a one-shot exact alarm to AdsDisablerReceiver is set that far ahead.
 * If the flag is already set at start, both panels are hidden.
 */
package com.cyleza.sur.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cyleza.sur.NotificationReceiver.AdsDisablerReceiver;
import com.cyleza.sur.R;

import java.util.Calendar;

public class RewardedActivity extends AppCompatActivity {
    public static final String MY_PREFS_NAME = "rewardPref";
    Button cancel, removeAds, load;
    TextView message;
    LinearLayout linearLoad, linearRemove;
    /**
     * Milliseconds per reward unit: one minute, multiplied by the reward amount once it is earned.
     */
    long rewardedPeriod = 60000;
    private static final String AD_MESSAGE_AFTER = "Congratulations! You are currently using Ad-Free Application ";
    private static final String AD_MESSAGE = "Congratulations! You can now use this app without ads for ";

    /**
     * Set only by onAdLoaded and cleared when the ad fails to show or is dismissed; loadRewardedAd
     * requests a new one only while it is null.
     */
    private RewardedAd rewardedAd;
    ProgressDialog progressDialog;
    /**
     * rewardEarned is set in the reward callback and read when the ad is dismissed, to choose
     * between the success message and offering another load.
     */
    boolean isLoading, isAdRemoved = false, rewardEarned = false;
    String rewardTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded);
        init();
        getSharedPref();
        loadBanner();

        // This reflects the flag as read at start; loadBanner above already skipped the banner for
        // the same reason.
        if (isAdRemoved) {
            linearRemove.setVisibility(View.GONE);
            linearLoad.setVisibility(View.GONE);
            message.setText(AD_MESSAGE_AFTER);
        }

        load.setOnClickListener(view -> {
            loadRewardedAd();
            // The spinner is shown right after the request starts; the load callbacks arrive
            // later, when progressDialog is already set, and dismiss it.
            DialogueBox();
        });

        removeAds.setOnClickListener(view -> showRewardedVideo());

        cancel.setOnClickListener(view -> finish());
    }

    private void DialogueBox() {
        progressDialog = new ProgressDialog(RewardedActivity.this);
        progressDialog.setMessage("Loading Video"); // Setting Message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
        progressDialog.setIndeterminate(true); // Progress Dialog Indeterminate true
        progressDialog.show(); // Display Progress Dialog
    }

    private void init() {
        cancel = findViewById(R.id.reward_cancel);
        removeAds = findViewById(R.id.reward_removeAds);
        load = findViewById(R.id.reward_load);
        message = findViewById(R.id.reward_message);
        linearLoad = findViewById(R.id.linear_load);
        linearRemove = findViewById(R.id.linear_remove);
    }

    /**
     * Needs a loaded ad. rewardedAd is null before onAdLoaded and is reset to null once the ad
     * fails to show or is dismissed, since a RewardedAd is shown only once; without a reward the
     * load panel then replaces the remove button.
     */
    private void showRewardedVideo() {
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show. The ad is spent, so a new one
                // must be loaded.
                rewardedAd = null;
                showLoadPanel();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;

                if (rewardEarned) {
                    startAlarmBroadcastReceiver(RewardedActivity.this);
                    message.setText(AD_MESSAGE + rewardTime + " Minutes");
                    linearRemove.setVisibility(View.GONE);
                } else {
                    showLoadPanel();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when the ad is shown; nothing to do here.
            }
        });

        // The dismissal handler relies on this callback having run first, so that it sees
        // rewardEarned as true.
        rewardedAd.show(RewardedActivity.this, rewardItem -> {
            // Handle the reward.
            rewardedPeriod = rewardedPeriod * rewardItem.getAmount();
            rewardTime = String.valueOf(rewardItem.getAmount());
            Toast.makeText(RewardedActivity.this, "Ads Removed Successfully", Toast.LENGTH_SHORT).show();
            // The flag is stored at once, but this screen's banner was loaded in onCreate and
            // stays; other screens skip their banners from their next onCreate.
            removeAds();
            rewardEarned = true;
        });
    }

    /**
     * Used after a failed show or a dismissal without reward, since the spent ad can't be shown
     * again.
     */
    private void showLoadPanel() {
        linearRemove.setVisibility(View.GONE);
        linearLoad.setVisibility(View.VISIBLE);
    }

    private void loadRewardedAd() {
        if (rewardedAd == null) {
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(
                    RewardedActivity.this,
                    getString(R.string.rewarded_ad),
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Leaves the load panel as it was, so the user can press Load again.
                            rewardedAd = null;
                            isLoading = false;
                            progressDialog.dismiss();
                            Toast.makeText(RewardedActivity.this, "Video loading failed, Try again later", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            isLoading = false;
                            // Swapping the panels only here keeps the remove button hidden until
                            // an ad exists to show.
                            linearLoad.setVisibility(View.GONE);
                            linearRemove.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                            Toast.makeText(RewardedActivity.this, "Video Loaded Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Fires once at now plus rewardedPeriod, e.g. 600000 ms after dismissal for a reward of 10,
     * waking the device through RTC_WAKEUP. Request code 10000 is also used for the quote alarm,
     * but the receiver class differs, so this PendingIntent and its cancel affect only this alarm.
     */
    private void startAlarmBroadcastReceiver(Context context) {
        long alarmTime = Calendar.getInstance().getTimeInMillis() + rewardedPeriod;

        Intent intent = new Intent(context, AdsDisablerReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);
        alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                alarmTime, pendingIntent);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * later reads in this process see true immediately.
     */
    private void removeAds() {
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("AdsRemoved", true);
        editor.apply();
    }

    private void getSharedPref() {
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        isAdRemoved = preferences.getBoolean("AdsRemoved", false);
    }

    private void loadBanner() {
        if (!isAdRemoved) {
            AdView adView = findViewById(R.id.banner_adView_reward);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
}
