/*
 * Robolectric checks of app start-up and the main menu. The first test builds the splash screen,
 * reads the alarm it scheduled, then advances the main looper so its hand-off to the main screen
 * runs. The second clicks each menu button in turn and checks which screen each click starts and
 * with which extras.
 */
package com.cyleza.sur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.cyleza.sur.Activities.AddQuote;
import com.cyleza.sur.Activities.MainActivity;
import com.cyleza.sur.Activities.MyFavorites;
import com.cyleza.sur.Activities.MyQuotes;
import com.cyleza.sur.Activities.NamesCategories;
import com.cyleza.sur.Activities.QuoteScheduler;
import com.cyleza.sur.Activities.RewardedActivity;
import com.cyleza.sur.Activities.SplashScreen;
import com.cyleza.sur.Activities.WebActivity;
import com.cyleza.sur.NotificationReceiver.AlphaZeeNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashSetsDailyAlarmThenOpensMain() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();

        AlarmManager alarmManager = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlphaZeeNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Request code 10000 and a 05:00 trigger repeating every INTERVAL_DAY are what the splash
        // screen must schedule; the trigger time is read back through a Calendar in the default
        // time zone.
        assertEquals(10000, shadowOf(alarm.operation).getRequestCode());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(5, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // 2500 ms of looper time lets the splash screen's delayed start of MainActivity run;
        // without it no activity would have been started yet and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainMenuOpensEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // buttons and screens are parallel arrays: the click on buttons[i] must start screens[i],
        // so both must keep the same length and order. Authors and categories share one screen and
        // differ only by the intentComparison extra checked below.
        int[] buttons = {R.id.main_authors, R.id.main_categories, R.id.main_my_quotes, R.id.main_favorites,
                R.id.main_add_quote, R.id.main_quote_scheduler, R.id.main_remove_ads, R.id.main_about};
        Class<?>[] screens = {NamesCategories.class, NamesCategories.class, MyQuotes.class, MyFavorites.class,
                AddQuote.class, QuoteScheduler.class, RewardedActivity.class, WebActivity.class};
        Intent[] started = new Intent[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each loop pass sees only the activity
            // its own click started.
            started[i] = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        assertEquals("authors", started[0].getStringExtra("intentComparison"));
        assertEquals("categories", started[1].getStringExtra("intentComparison"));
        assertEquals("file:///android_asset/about.html", started[7].getStringExtra("filePath"));
    }
}
