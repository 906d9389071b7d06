/*
 * Robolectric tests for the daily quote alarm and its notification, the rewarded ad that turns ads
 * off for a few minutes, and the ad requests screens make. The tests share state through two
 * preference files: quote_time_saver holds the alarm hour, minute and switch, and rewardPref holds
 * the AdsRemoved flag. They also share the shadow AlarmManager, whose scheduled alarms they
 * inspect and whose saved intents they broadcast by hand. AdRequest.SENT is cleared before each
 * test so request counts start from zero.
 */
package com.cyleza.sur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyleza.sur.Activities.AddQuote;
import com.cyleza.sur.Activities.Editor;
import com.cyleza.sur.Activities.MyFavorites;
import com.cyleza.sur.Activities.MyQuotes;
import com.cyleza.sur.Activities.NamesCategories;
import com.cyleza.sur.Activities.QuoteScheduler;
import com.cyleza.sur.Activities.Quotes;
import com.cyleza.sur.Activities.RewardedActivity;
import com.cyleza.sur.Activities.SplashScreen;
import com.cyleza.sur.Activities.UpdateMyQuote;
import com.cyleza.sur.Activities.WebActivity;
import com.cyleza.sur.NotificationReceiver.AdsDisablerReceiver;
import com.cyleza.sur.NotificationReceiver.AlphaZeeNotificationReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyQuoteAndAdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void noRequestsYet() {
        AdRequest.SENT.clear();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Expected trigger time: today at hour:minute with seconds and milliseconds zeroed, or the
     * same time tomorrow if that moment has passed. At 10:00, for example, next(0, 5) gives
     * tomorrow 00:05 and next(23, 55) gives today 23:55.
     */
    private static long next(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Only a strictly earlier time moves to tomorrow; a time equal to now stays today.
        if (at.getTimeInMillis() < System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    /**
     * The alarm's PendingIntent keeps the intent it was built from, and that intent's component
     * names the receiver the alarm will run.
     */
    private String receiverOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void schedulerSavesTheTimeAndSetsOrCancelsTheDailyAlarm() {
        QuoteScheduler screen = Robolectric.buildActivity(QuoteScheduler.class).setup().get();
        SwitchMaterial alarmSwitch = screen.findViewById(R.id.alarm_switch);
        // With no saved preferences the screen starts at 12:00, with the switch off and no alarm.
        assertEquals("12:00", ((TextView) screen.findViewById(R.id.alarm_text)).getText().toString());
        assertFalse(alarmSwitch.isChecked());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        TimePicker picker = screen.findViewById(R.id.time_picker);
        assertEquals(12, picker.getHour());
        assertEquals(0, picker.getMinute());

        // 00:05 has mostly passed today and 23:55 mostly not: the alarm goes to tomorrow or today.
        for (int[] time : new int[][]{{0, 5}, {23, 55}}) {
            picker.setHour(time[0]);
            picker.setMinute(time[1]);
            // Each press saves the picked time and sets the switch flag. It also replaces the
            // alarm rather than adding one, which the single alarm counted after the loop
            // confirms.
            screen.findViewById(R.id.set_timer).performClick();
            assertEquals(time[0], prefs("quote_time_saver").getInt("quoteHour", -1));
            assertEquals(time[1], prefs("quote_time_saver").getInt("quoteMinute", -1));
            assertTrue(prefs("quote_time_saver").getBoolean("AlarmCheckBool", false));
            ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            // An exact match means seconds and milliseconds are cleared and the day is rolled over
            // as in next().
            assertEquals(next(time[0], time[1]), alarm.triggerAtTime);
            assertEquals(AlphaZeeNotificationReceiver.class.getName(), receiverOf(alarm));
        }
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Switching off clears the flag and cancels the alarm but keeps the saved time.
        alarmSwitch.setChecked(false);
        assertFalse(prefs("quote_time_saver").getBoolean("AlarmCheckBool", true));
        assertEquals(23, prefs("quote_time_saver").getInt("quoteHour", -1));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        // Switching back on reschedules from the saved 23:55. A newly built screen shows both the
        // switch and that time restored.
        alarmSwitch.setChecked(true);
        QuoteScheduler reopened = Robolectric.buildActivity(QuoteScheduler.class).setup().get();
        assertTrue(((SwitchMaterial) reopened.findViewById(R.id.alarm_switch)).isChecked());
        assertEquals("23:55", ((TextView) reopened.findViewById(R.id.alarm_text)).getText().toString());
        assertEquals(next(23, 55), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        // A launch keeps the chosen time, and keeps the daily quote off once it is switched off.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(next(23, 55), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        ((SwitchMaterial) reopened.findViewById(R.id.alarm_switch)).setChecked(false);
        // With the switch off, a second launch leaves no alarm behind.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void theDailyBroadcastPostsAQuoteThatOpensInTheEditor() {
        // Delivers the same explicit broadcast the daily alarm would send.
        app.sendBroadcast(new Intent(app, AlphaZeeNotificationReceiver.class));
        Ui.idle(10);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The quote notification is posted under id 1 on a channel that already exists, and it
        // cancels itself when tapped.
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(notification);
        assertEquals("Quote of the day", shadowOf(notification).getContentTitle().toString());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Tapping opens the editor with a one-item list at position 0. The editor shows that quote
        // with a fixed "~ Quote of the day" author line in place of a name.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Editor.class.getName(), tap.getComponent().getClassName());
        ArrayList<String> quotes = tap.getStringArrayListExtra("quotesList");
        assertEquals(1, quotes.size());
        assertEquals(0, tap.getIntExtra("position", -1));
        Editor editor = Robolectric.buildActivity(Editor.class, tap).setup().get();
        assertEquals(quotes.get(0), ((TextView) editor.findViewById(R.id.editor_quote_full)).getText().toString());
        assertEquals("~ Quote of the day", ((TextView) editor.findViewById(R.id.editor_author_full)).getText().toString());
    }

    @Test
    public void loadingARewardedVideoWithNoAdFillFails() {
        // No ad has been queued with serveNext here, so loading fails. A dialog shows first, then
        // a toast appears, the dialog closes, the load row stays and ads stay on.
        RewardedActivity screen = Robolectric.buildActivity(RewardedActivity.class).setup().get();
        screen.findViewById(R.id.reward_load).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Ui.idle(10);
        assertEquals("Video loading failed, Try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_load).getVisibility());
        assertFalse(prefs("rewardPref").getBoolean("AdsRemoved", false));
    }

    @Test
    public void aVideoClosedBeforeItsRewardOffersTheLoadButtonAgain() {
        // The queued ad loads but closes before its reward, so the remove button gives nothing:
        // the load row comes back, the remove row hides and AdsRemoved stays false.
        RewardedAd.serveNext(5);
        RewardedAd.closeNextBeforeReward();
        RewardedActivity screen = Robolectric.buildActivity(RewardedActivity.class).setup().get();
        screen.findViewById(R.id.reward_load).performClick();
        Ui.idle(10);
        screen.findViewById(R.id.reward_removeAds).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_load).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linear_remove).getVisibility());
        assertFalse(prefs("rewardPref").getBoolean("AdsRemoved", false));
    }

    @Test
    public void anEarnedRewardRemovesAdsUntilTheDisablerAlarmFires() {
        // With an ad queued by serveNext(5), the loaded ad swaps the load row for the remove row.
        // The expected reward is five minutes without ads.
        RewardedAd.serveNext(5);
        RewardedActivity screen = Robolectric.buildActivity(RewardedActivity.class).setup().get();
        screen.findViewById(R.id.reward_load).performClick();
        Ui.idle(10);
        assertEquals(View.GONE, screen.findViewById(R.id.linear_load).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_remove).getVisibility());

        // The exact click time is unknown, so the trigger is checked within a window: from before
        // the click plus 5 minutes to after it plus 5 minutes.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.reward_removeAds).performClick();
        assertTrue(prefs("rewardPref").getBoolean("AdsRemoved", false));
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Interval 0 makes this a one-shot alarm, unlike the daily quote's INTERVAL_DAY.
        assertEquals(0, alarm.interval);
        assertEquals(AdsDisablerReceiver.class.getName(), receiverOf(alarm));
        assertTrue(alarm.triggerAtTime >= before + 5 * 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 5 * 60000);
        assertTrue(((TextView) screen.findViewById(R.id.reward_message)).getText().toString().endsWith("for 5 Minutes"));
        assertEquals(View.GONE, screen.findViewById(R.id.linear_remove).getVisibility());

        // While ads are removed, a reopened screen shows neither the load row nor the remove row.
        RewardedActivity reopened = Robolectric.buildActivity(RewardedActivity.class).setup().get();
        assertEquals(View.GONE, reopened.findViewById(R.id.linear_load).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.linear_remove).getVisibility());

        // Firing the alarm's own intent runs AdsDisablerReceiver. Because getBoolean defaults to
        // true here, a false result shows the flag was written false, not removed.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        Ui.idle(10);
        assertFalse(prefs("rewardPref").getBoolean("AdsRemoved", true));
    }

    /**
     * Nine screens, each expected to request a banner while ads are on.
     */
    private static final Class<?>[] SCREENS_WITH_ADS = {AddQuote.class, Quotes.class, NamesCategories.class,
            MyQuotes.class, MyFavorites.class, UpdateMyQuote.class, QuoteScheduler.class, RewardedActivity.class, Editor.class};

    private void openAll() {
        for (Class<?> screen : SCREENS_WITH_ADS) {
            // One intent carries every extra these screens read (list kind, name and a one-item
            // quotes list), so the same loop can open all of them.
            Intent intent = new Intent(app, screen).putExtra("intentComparison", "authors").putExtra("Name", "Pablo Picasso");
            Bundle quotes = new Bundle();
            quotes.putStringArrayList("quotesList", new ArrayList<>(Arrays.asList("one")));
            intent.putExtras(quotes);
            Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
            Ui.idle(10);
        }
    }

    @Test
    public void adsAreRequestedOnlyWhileNotRemoved() {
        openAll();
        // Each screen asks for its banner; MyQuotes, MyFavorites and Editor also for an interstitial.
        assertEquals(SCREENS_WITH_ADS.length + 3, AdRequest.SENT.size());

        // commit() writes at once, so the flag is already set when the next screens read it.
        prefs("rewardPref").edit().putBoolean("AdsRemoved", true).commit();
        AdRequest.SENT.clear();
        openAll();
        // The update screen's success dialog asks for no banner either.
        UpdateMyQuote update = Robolectric.buildActivity(UpdateMyQuote.class, new Intent(app, UpdateMyQuote.class)
                .putExtra("quote", "a").putExtra("author", "A").putExtra("position", "1")).setup().get();
        ((TextView) update.findViewById(R.id.update_quote_edit_text)).setText("b");
        update.findViewById(R.id.update_save_card).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AdRequest.SENT.isEmpty());

        // The disabler broadcast turns ads back on, so the next round again makes 9 + 3 = 12
        // requests.
        app.sendBroadcast(new Intent(app, AdsDisablerReceiver.class));
        Ui.idle(10);
        openAll();
        assertEquals(SCREENS_WITH_ADS.length + 3, AdRequest.SENT.size());
    }

    @Test
    public void theWebPageLoadsTheGivenFile() {
        String page = "file:///android_asset/about.html";
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("filePath", page)).setup().get();
        // The web view is expected as the content view itself, the first child of
        // android.R.id.content.
        WebView web = (WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
