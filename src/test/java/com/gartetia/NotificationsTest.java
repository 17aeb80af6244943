/*
 * Runs the notification path in Robolectric against a local HTTP server. It covers
 * SplashActivity's start, the loader's first load and daily refresh, MyNotifyManager's arming and
 * cancelling of alarms, and AlarmReceiverPro's handling of fired alarms. Tests set state the way
 * the app would, through the slots_db and _notification_db preferences and the app's Room file.
 * They then read the results from the shadowed AlarmManager and NotificationManager. serve must
 * run before startApp, since the loader fetches while startApp waits. waitFor caps each wait at
 * ten seconds, so a loader that never stops fails the assertion instead of hanging.
 */
package com.gartetia;

import static com.gartetia.AlarmHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.room.Room;

import com.gartetia.database.AppDatabase;
import com.gartetia.database.DatabaseManager;
import com.gartetia.model.MyNotify;
import com.gartetia.utils.AlarmReceiverPro;
import com.gartetia.utils.MyNotifyManager;
import com.gartetia.utils.NotificationLoaderService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Row 1 is enabled with three showings, delays of 30 and 120 minutes, a message keeping the
     * {website_name} placeholder, and a deep link. Row 2 is disabled and already at its last
     * showing. Keys such as first_delay, msg_1 and deepLink1 are the server's names, which the
     * loader maps onto the entity's fields.
     */
    private static final String ROWS = "[{\"id\":1,\"enabled\":true,\"maxCount\":3,\"first_delay\":30,\"next_delay\":120,"
            + "\"msg_1\":\"Hi {website_name}\",\"deepLink1\":\"home\"},"
            + "{\"id\":2,\"enabled\":false,\"count\":2,\"maxCount\":2,\"first_delay\":5,\"next_delay\":5}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Holds _is_app_running, written by SplashActivity, and _last_updated_time, the time of the
     * loader's last fetch.
     */
    private final SharedPreferences loaderPreferences = app.getSharedPreferences("_notification_db", Context.MODE_PRIVATE);
    /**
     * The same file the app uses, so tests can seed rows before the app runs and read what it
     * wrote. Main-thread queries are needed because the test thread is Robolectric's main thread.
     */
    private final DatabaseManager database = Room.databaseBuilder(app, AppDatabase.class, "_db_name")
            .allowMainThreadQueries().build().getDatabase();
    /**
     * Counts the requests that reach the server, to tell a fetch from a skipped one.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @After
    public void stopServer() {
        // The port is fixed, so each server must be stopped for the next test to bind it. stop(0)
        // does so without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    @Test
    public void startRecordsTheSettingsStartsTheLoaderAndFlagsTheAppRunning() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        SharedPreferences slots = app.getSharedPreferences("slots_db", Context.MODE_PRIVATE);
        // 1 and "My Website" come from the app's integer and string resources.
        assertEquals(1, slots.getInt("_website_type", 0));
        assertEquals("My Website", slots.getString("websiteName", null));
        assertEquals(NotificationLoaderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(loaderPreferences.getBoolean("_is_app_running", false));
        splash.pause();
        assertFalse(loaderPreferences.getBoolean("_is_app_running", true));
    }

    @Test
    public void firstLoadStoresTheRowsArmsTheirAlarmsAndStops() throws IOException {
        serve(ROWS);
        database.insertMyNotify(row(7, 1));

        assertTrue(startApp().isStoppedBySelf());

        // Row 7, seeded before the load and absent from the server's rows, has been removed.
        assertNull(database.getMyNotify(7));
        MyNotify first = database.getMyNotify(1);
        // Row 1 came without a count and is stored at 1.
        assertEquals(1, first.getCount());
        assertEquals("Hi {website_name}", first.getMessageOne());
        assertEquals("home", first.getDeepLinkOne());
        assertFalse(database.getMyNotify(2).isEnabled());
        assertTrue(loaderPreferences.getLong("_last_updated_time", 0) > 0);
        // Row 2 is stored but disabled, so only row 1 is armed.
        assertEquals(List.of(1), armedIds());
    }

    @Test
    public void firstLoadWithTheServerDownOrBadJsonStoresNothingAndStops() throws IOException {
        // No server is listening, so the fetch fails. The timestamp stays 0, which leaves the next
        // start to fetch again.
        assertTrue(startApp().isStoppedBySelf());
        assertNull(database.getMyNotify(1));
        assertEquals(0, loaderPreferences.getLong("_last_updated_time", 0));

        // A row with only an id counts as bad JSON, and nothing is stored.
        serve("[{\"id\":1}]");
        assertTrue(startApp().isStoppedBySelf());
        assertNull(database.getMyNotify(1));
    }

    @Test
    public void dailyRefreshUpdatesOnlyStoredRowsAndRearmsThem() throws IOException {
        // The server sends rows 1 and 9; only row 1 is stored locally.
        serve(ROWS.replace("\"id\":2", "\"id\":9"));
        MyNotify stored = row(1, 2);
        stored.setMessageOne("old");
        database.insertMyNotify(stored);
        // Two days since the last fetch, past the one-day limit that the next test checks from the
        // other side.
        loaderPreferences.edit().putLong("_last_updated_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();

        assertTrue(startApp().isStoppedBySelf());

        MyNotify updated = database.getMyNotify(1);
        assertEquals("Hi {website_name}", updated.getMessageOne());
        // The text is refreshed, but the stored count of 2 survives, so progress through the
        // showings is kept.
        assertEquals(2, updated.getCount());
        // Rows the server adds are not inserted on a refresh.
        assertNull(database.getMyNotify(9));
        assertEquals(List.of(1), armedIds());
        assertEquals(1, requests.get());
    }

    @Test
    public void lessThanADayAfterTheLastFetchTheLoaderStopsWithoutFetching() throws IOException {
        serve(ROWS);
        // 23 hours is under a day, so the loader stops without making a request.
        loaderPreferences.edit().putLong("_last_updated_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(23)).commit();

        assertTrue(startApp().isStoppedBySelf());
        assertEquals(0, requests.get());
    }

    @Test
    public void setAlarmArmsAfterFirstDelayThenNextDelayWithRequestCodeIdPlus156() {
        setWebsiteType(1);
        database.insertMyNotify(row(2, 1));
        long before = System.currentTimeMillis();

        MyNotifyManager.setAlarm(app, 2);
        // getNextScheduledAlarm also removes the alarm from the list, so the second check below
        // reads the newly armed one.
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertInMinutes(30, before, alarm.triggerAtTime);
        // The request code is the row id plus 156: 2 + 156 = 158.
        assertEquals(158, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmReceiverPro.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // At count 3 the nextDelay of 120 minutes applies.
        database.updateMyNotify(row(2, 3));
        MyNotifyManager.setAlarm(app, 2);
        assertInMinutes(120, before, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void setAlarmArmsNothingForAMissingDisabledUsedUpOrOtherWebsiteRow() {
        setWebsiteType(1);
        // In turn: no row 1 at all, row 1 disabled, row 2 at count 4 past maxCount 3, and row 3,
        // which website type 1 does not arm.
        MyNotifyManager.setAlarm(app, 1);
        MyNotify disabled = row(1, 1);
        disabled.setEnabled(false);
        database.insertMyNotify(disabled);
        MyNotifyManager.setAlarm(app, 1);
        database.insertMyNotify(row(2, 4));
        MyNotifyManager.setAlarm(app, 2);
        database.insertMyNotify(row(3, 1));
        MyNotifyManager.setAlarm(app, 3);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Under website type 2 the same row 3 is armed, so the type decides which rows apply.
        setWebsiteType(2);
        MyNotifyManager.setAlarm(app, 3);
        assertEquals(List.of(3), armedIds());
    }

    @Test
    public void cancelAlarmCancelsTheAlarmAndItsPendingIntent() {
        setWebsiteType(1);
        database.insertMyNotify(row(1, 1));
        MyNotifyManager.setAlarm(app, 1);
        // Kept so the check below can confirm the PendingIntent itself is cancelled, not only
        // unscheduled.
        PendingIntent armed = shadowOf(alarms).peekNextScheduledAlarm().operation;

        MyNotifyManager.cancelAlarm(app, 1);

        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(armed).isCanceled());
    }

    @Test
    public void firedAlarmPostsTheMessageForItsCountSavesTheNextCountAndArmsTheNextAlarm() {
        setWebsiteType(1);
        // The name that fills the {website_name} placeholder.
        app.getSharedPreferences("slots_db", Context.MODE_PRIVATE).edit().putString("websiteName", "Site").commit();
        MyNotify myNotify = row(1, 2);
        myNotify.setMessageTwo("Back to {website_name}");
        myNotify.setTimePeriodTwo("00:00-23:59");
        database.insertMyNotify(myNotify);
        long before = System.currentTimeMillis();

        fire(1);

        waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        // Count 2 picked messageTwo and filled in the placeholder.
        assertEquals("Back to Site", shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The next count, 3, is saved, and its alarm is armed nextDelay minutes out.
        assertEquals(3, database.getMyNotify(1).getCount());
        assertInMinutes(120, before, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void firedAlarmIsDeferredWhileTheAppRunsOrOutsideEveryTimePeriod() {
        setWebsiteType(1);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        // A window that starts and ends two hours from now, so the current time lies outside it,
        // even when the hour wraps past midnight.
        String period = String.format("%02d:%02d-%02d:%02d", later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE),
                later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        MyNotify outside = row(2, 2);
        outside.setTimePeriodOne(period);
        database.insertMyNotify(outside);
        database.insertMyNotify(row(1, 1));
        // Row 1 fires while the app is running; row 2 fires after the app stopped but outside its
        // window.
        loaderPreferences.edit().putBoolean("_is_app_running", true).commit();

        fire(1);
        loaderPreferences.edit().putBoolean("_is_app_running", false).commit();
        fire(2);

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Neither notification is shown or advanced; both are re-armed instead.
        assertEquals(1, database.getMyNotify(1).getCount());
        assertEquals(2, database.getMyNotify(2).getCount());
        assertEquals(List.of(1, 2), armedIds());
    }

    @Test
    public void tappedNotificationOpensTheAppWithItsOwnAlarmIdAndWebsiteId() {
        setWebsiteType(1);
        database.insertMyNotify(row(1, 1));
        database.insertMyNotify(row(2, 1));

        fire(1);
        fire(2);

        for (int id = 1; id <= 2; id++) {
            // An effectively final copy of the loop variable, for use in the lambda.
            int alarmId = id;
            waitFor(() -> shadowOf(notifications).getNotification(alarmId) != null);
            Intent opened = shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
            // The extras are strings, and websiteId is the row's deepLinkOne for count 1. Each
            // notification must carry its own extras, since matching PendingIntents would share
            // one set.
            assertEquals("" + id, opened.getStringExtra("alarmId"));
            assertEquals("link" + id, opened.getStringExtra("websiteId"));
        }
    }

    private void serve(String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/notify.json", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** The app's start: SplashActivity, then the loader service it starts, until that stops. */
    private org.robolectric.shadows.ShadowService startApp() {
        // setup runs onCreate, which starts the loader, and then onResume. pause then clears
        // _is_app_running again.
        Robolectric.buildActivity(SplashActivity.class).setup().pause();
        ServiceController<NotificationLoaderService> loader = Robolectric.buildService(
                NotificationLoaderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> shadowOf(loader.get()).isStoppedBySelf());
        return shadowOf(loader.get());
    }

    private void fire(int id) {
        // Calls the receiver directly with the intent an armed alarm would carry.
        new AlarmReceiverPro().onReceive(app, new Intent(app, AlarmReceiverPro.class).putExtra("alarmId", id));
    }

    private List<Integer> armedIds() {
        return shadowOf(alarms).getScheduledAlarms().stream()
                .map(AlarmHost::rowOf)
                .sorted().toList();
    }

    private void setWebsiteType(int type) {
        app.getSharedPreferences("slots_db", Context.MODE_PRIVATE).edit().putInt("_website_type", type).commit();
    }

    private static void assertInMinutes(int minutes, long before, long triggerAt) {
        long expected = before + TimeUnit.MINUTES.toMillis(minutes);
        // The window is 5 s either side. For 30 minutes, any trigger between before + 1,795,000
        // and before + 1,805,000 ms passes.
        assertTrue("trigger " + triggerAt + " vs " + expected, Math.abs(triggerAt - expected) < 5000);
    }

    /** Row id, enabled, at count, of at most 3, delays 30 then 120 minutes, one message and link a count. */
    private static MyNotify row(int id, int count) {
        MyNotify myNotify = new MyNotify();
        myNotify.setId(id);
        myNotify.setEnabled(true);
        myNotify.setCount(count);
        myNotify.setMaxCount(3);
        myNotify.setFirstDelay(30);
        myNotify.setNextDelay(120);
        myNotify.setMessageOne("first");
        myNotify.setMessageTwo("second");
        myNotify.setMessageThree("third");
        // Only the first deep link is set, as link plus the id, which the tap test reads back.
        myNotify.setDeepLinkOne("link" + id);
        return myNotify;
    }
}
