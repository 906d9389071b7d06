package com.cyleza.sur.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.cyleza.sur.NotificationReceiver.AlphaZeeNotificationReceiver;
import com.cyleza.sur.R;

import java.util.Calendar;

public class SplashScreen extends AppCompatActivity {

    /**
     * Default daily quote time is 05:00:00.
     */
    int hourOfTheDay = 5, minutes = 0, seconds = 0;
    public static final String MY_PREFS_NAME = "rewardPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Removing Action Bar from Layout
        setContentView(R.layout.activity_splash_screen); // Setting Layout

        // Once a time or the switch has been chosen in QuoteScheduler, that choice holds.
        if (!getSharedPreferences("quote_time_saver", MODE_PRIVATE).contains("AlarmCheckBool"))
            startAlarmBroadcastReceiver(SplashScreen.this);

        Handler handler = new Handler(Looper.getMainLooper());
        // Shows the splash for 2.5 s, then opens MainActivity. finish() keeps Back from returning
        // here.
        handler.postDelayed(this::startMainActivity, 2500);
    }

    /**
     * Schedules the daily quote for 05:00 today, or tomorrow if that has passed, on each launch
     * until a choice is saved in QuoteScheduler. It uses the same receiver and request code 10000
     * as QuoteScheduler, so the two share one alarm.
     */
    private void startAlarmBroadcastReceiver(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfTheDay);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, seconds);

        long now = Calendar.getInstance().getTimeInMillis();
        if (now > calendar.getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(context, AlphaZeeNotificationReceiver.class);
        // Above Android 11 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10000, intent,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void startMainActivity() {
        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
