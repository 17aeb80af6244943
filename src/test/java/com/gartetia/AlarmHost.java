/*
 * Drives the app's whole notification path in one Robolectric run. It starts SplashActivity, then
 * runs the loader service it started until that service stops itself. It prints the stored
 * MyNotify rows and the armed alarms, then leaves the screen and fires each of those alarms once.
 * For each one it prints the notification posted and the alarm armed next. Alarms never fire by
 * themselves under Robolectric, so fireAlarm delivers them. rowOf and waitFor are shared with
 * NotificationsTest.
 */
package com.gartetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.room.Room;

import com.gartetia.database.AppDatabase;
import com.gartetia.database.DatabaseManager;
import com.gartetia.model.MyNotify;
import com.gartetia.utils.NotificationLoaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The README's start: runs the app in Robolectric, against stubs/NotifyServer.java, as its user
 * would, and does the alarm host's part: fires each armed alarm once. Not a test (surefire runs
 * it only when named with -Dtest=AlarmHost).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void run() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric records the services an activity starts without running them, so the loader
        // is built from that recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<NotificationLoaderService> loader =
                Robolectric.buildService(NotificationLoaderService.class, started).create().startCommand(0, 1);
        // The loader's responses arrive on the main looper, so waitFor idles it until the service
        // calls stopSelf.
        waitFor(() -> shadowOf(loader.get()).isStoppedBySelf());
        loader.destroy();

        // A second Room instance on the app's database file, used to read what the loader stored.
        // The DAO has no query that lists MyNotify rows, hence the raw id query.
        AppDatabase appDatabase = Room.databaseBuilder(app, AppDatabase.class, "_db_name")
                .allowMainThreadQueries().build();
        DatabaseManager database = appDatabase.getDatabase();
        try (Cursor ids = appDatabase.query("SELECT id FROM MyNotify", null)) {
            while (ids.moveToNext()) {
                MyNotify row = database.getMyNotify(ids.getInt(0));
                System.out.println("row " + row.getId() + ": enabled " + row.isEnabled() + ", count " + row.getCount()
                        + " of " + row.getMaxCount() + ", \"" + row.getMessageOne() + "\"");
            }
        }
        appDatabase.close();
        // Copied before firing, so the loop fires only the alarms the load armed. Alarms that
        // firing arms are printed, not fired.
        List<ScheduledAlarm> armed = new ArrayList<>(shadowOf(alarms).getScheduledAlarms());
        armed.forEach(this::print);

        // Pausing clears _is_app_running, so the fired alarms are not deferred as they are while
        // the screen is resumed.
        splash.pause().stop();
        for (ScheduledAlarm alarm : armed) {
            // The row id is also the id the notification is posted under.
            int id = rowOf(alarm);
            shadowOf(alarms).fireAlarm(alarm);
            waitFor(() -> shadowOf(notifications).getNotification(id) != null);
            Notification posted = shadowOf(notifications).getNotification(id);
            System.out.println("notification " + id + ": \"" + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\", " + (posted.getLargeIcon() != null ? "with" : "without") + " picture");
            // Prints the alarm re-armed for the same row, if there is one.
            shadowOf(alarms).getScheduledAlarms().stream()
                    .filter(next -> rowOf(next) == id)
                    .forEach(this::print);
        }
    }

    private void print(ScheduledAlarm alarm) {
        System.out.println("alarm armed for row " + rowOf(alarm) + " at " + new Date(alarm.getTriggerAtMs()));
    }

    /** The row whose notification the alarm shows. */
    static int rowOf(ScheduledAlarm alarm) {
        // Reads the alarmId extra from the intent saved in the alarm's PendingIntent, or 0 if it
        // has none.
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("alarmId", 0);
    }

    /** Volley and Glide deliver on the main looper: idle it until done, for ten seconds at most. */
    static void waitFor(BooleanSupplier done) {
        // Runs up to 200 rounds. Each round advances the looper's clock 50 ms and sleeps 50 ms of
        // real time so network threads can answer, which makes 10 s on both clocks.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. Later sleeps then throw at once, so the remaining
                // rounds only idle the looper.
                Thread.currentThread().interrupt();
            }
        }
    }
}
