/*
 * Lets the user pick a daily time for the quote notification and switch it on or off, saving the
 * choice in the "quote_time_saver" preferences as quoteHour, quoteMinute and AlarmCheckBool.
 * startAlarmBroadcastReceiver works out the next occurrence of that time into calendar and builds
 * the shared pendingIntent and alarmManager. Every path that schedules calls it first, then
 * cancels and sets an inexact daily repeat starting from calendar. onCreate restores the saved
 * state, the Set button and the switch both save and reschedule, and switching off only cancels.
 * The banner ad loads unless the reward flag is set.
 */
package com.cyleza.sur.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cyleza.sur.NotificationReceiver.AlphaZeeNotificationReceiver;
import com.cyleza.sur.R;

import java.util.Calendar;

public class QuoteScheduler extends AppCompatActivity {

    TextView timeSelected, alarmText;
    TimePicker timePicker;
    Button setTimePicker, cancelTimePicker;
    SwitchMaterial alarmSwitch;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    SharedPreferences sp;
    Calendar calendar;
    /**
     * Same preference file that RewardedActivity writes its AdsRemoved flag to; it is only read
     * here.
     */
    public static final String MY_PREFS_NAME = "rewardPref";

    // These variables are used to set the time for the alarm to go off
    int timerHour = 12;
    int timerMinute = 0;

    /**
     * In-memory copy of the saved AlarmCheckBool, updated alongside each save.
     */
    boolean alarmCheck = false;
    boolean isAdRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* Initializing Variables */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_scheduler);

        timePicker = findViewById(R.id.time_picker);
        setTimePicker = findViewById(R.id.set_timer);
        cancelTimePicker = findViewById(R.id.cancel_timer);
        timeSelected = findViewById(R.id.time_picker_text);
        alarmSwitch = findViewById(R.id.alarm_switch);
        alarmText = findViewById(R.id.alarm_text);

        // Must run before loadBanner at the end of onCreate, which reads the isAdRemoved it sets.
        getSharedPref();
        // Attached before the saved time is applied, so the picker updates below also fill the
        // time_picker_text label.
        clickListeners();

        // Fetching Saved Data
        sp = getSharedPreferences("quote_time_saver", MODE_PRIVATE);
        // The defaults give 12:00 with the alarm off on first run; the hour is 0–23, as stored
        // from the picker.
        timerHour = sp.getInt("quoteHour", 12);
        timerMinute = sp.getInt("quoteMinute", 0);
        alarmCheck = sp.getBoolean("AlarmCheckBool", false);

        alarmText.setText(String.format(
                getString(R.string.time_format),
                timerHour, timerMinute));
        // The picker starts at the time that Set would save. Its change listener, already
        // attached, copies the picker into timerHour and timerMinute, so the minute is kept first.
        int savedMinute = timerMinute;
        timePicker.setCurrentHour(timerHour);
        timePicker.setCurrentMinute(savedMinute);
        // Fills calendar, pendingIntent and alarmManager; the branch below dereferences all three,
        // so this call has to come first.
        startAlarmBroadcastReceiver(QuoteScheduler.this, timerHour, timerMinute);

        // Applying Saved Data
        if (alarmCheck) {
            // The switch listener is attached only further down, so restoring its state here saves
            // nothing and shows no toast.
            alarmSwitch.setChecked(true);
            alarmManager.cancel(pendingIntent);
            // Re-arms the alarm on each visit: cancel drops any pending alarm for the same
            // PendingIntent, then the repeat starts at the next occurrence of the saved time and
            // recurs every day; being inexact, the system may shift each delivery.
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
            alarmSwitch.setText(getString(R.string.alarm_on));
        } else {
            alarmSwitch.setChecked(false);
            alarmManager.cancel(pendingIntent);
            alarmSwitch.setText(getString(R.string.alarm_off));
        }

        alarmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Time Saving Information of Alarm
                sp = getSharedPreferences("quote_time_saver", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Saves whatever time the fields hold, which may be a picker value never confirmed
                // with Set.
                editor.putInt("quoteHour", timerHour);
                editor.putInt("quoteMinute", timerMinute);
                editor.putBoolean("AlarmCheckBool", true);
                editor.apply();
                alarmCheck = true;

                alarmSwitch.setText(getString(R.string.alarm_on));
                startAlarmBroadcastReceiver(QuoteScheduler.this, timerHour, timerMinute);
                alarmManager.cancel(pendingIntent);
                alarmManager.setInexactRepeating(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pendingIntent);
                alarmText.setText(String.format(
                        getString(R.string.time_format),
                        timerHour, timerMinute));
                Toast.makeText(QuoteScheduler.this, "Daily Quote Activated", Toast.LENGTH_SHORT).show();
            } else {
                // Time Saving Information of Alarm
                sp = getSharedPreferences("quote_time_saver", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Only the flag is cleared; quoteHour and quoteMinute keep the last time, so the
                // screen still shows it next time and switching on again reuses it.
                editor.putBoolean("AlarmCheckBool", false);
                editor.apply();
                alarmCheck = false;

                alarmSwitch.setText(getString(R.string.alarm_off));
                alarmManager.cancel(pendingIntent);
                Toast.makeText(QuoteScheduler.this, "Daily Quote Deactivated", Toast.LENGTH_SHORT).show();
            }
        });

        loadBanner();
    }

    private void loadBanner() {
        if (!isAdRemoved) {
            AdView bannerAdView = findViewById(R.id.banner_adView_scheduler);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        }
    }

    private void getSharedPref() {
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        isAdRemoved = preferences.getBoolean("AdsRemoved", false);
    }

    /**
     * Builds today's date at hour:minute:00.000 and moves it a day ahead if that moment has
     * passed, e.g. hour 6 at 14:30 gives 06:00 tomorrow while hour 18 stays today. It only
     * prepares calendar, pendingIntent and alarmManager; callers do the scheduling.
     * AlphaZeeNotificationReceiver with request code 10000 matches SplashScreen's alarm, so
     * cancelling here also removes that one.
     */
    private void startAlarmBroadcastReceiver(Context context, int hour, int minute) {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long now = Calendar.getInstance().getTimeInMillis();
        if (now > calendar.getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(context, AlphaZeeNotificationReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
    }

    private void clickListeners() {
        // Each spin updates the working time and the preview label, but nothing is saved or
        // scheduled until Set or the switch is used.
        timePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            timerHour = hourOfDay;
            timerMinute = minute;
            timeSelected.setText(String.format(getString(R.string.time_format), hourOfDay, minute));
        });

        setTimePicker.setOnClickListener(view -> {
            // Triggering Alarm at Specific Time
            startAlarmBroadcastReceiver(QuoteScheduler.this, timerHour, timerMinute);
            // Time Saving Information of Alarm
            sp = getSharedPreferences("quote_time_saver", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("quoteHour", timerHour);
            editor.putInt("quoteMinute", timerMinute);
            editor.putBoolean("AlarmCheckBool", true);
            editor.apply();
            // If the switch was off, this fires its listener, which saves and schedules the same
            // time again; if it was already on, nothing fires.
            alarmSwitch.setChecked(true);
            alarmCheck = true;

            alarmText.setText(String.format(
                    getString(R.string.time_format),
                    timerHour, timerMinute));
            alarmManager.cancel(pendingIntent);
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
            Toast.makeText(QuoteScheduler.this, "Daily Quote Activated", Toast.LENGTH_SHORT).show();
        });

        // Leaves without saving, so a time that was only picked is dropped.
        cancelTimePicker.setOnClickListener(view -> finish());
    }
}
