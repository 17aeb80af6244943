/*
 * Copies the website type and name from resources into slots_db, starts NotificationLoaderService,
 * and keeps _is_app_running in _notification_db true from onResume to onPause.
 */
package com.gartetia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gartetia.utils.NotificationLoaderService;

/**
 * The app's start: records the website settings that MyNotifyManager reads, starts the
 * notification loader, and flags the app as running while it is in the foreground, so that
 * alarms firing then are deferred.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rewritten on every creation. apply saves in the background, but later reads through the
        // same preferences in this process already see the new values.
        getSharedPreferences("slots_db", Context.MODE_PRIVATE).edit()
                .putInt("_website_type", getResources().getInteger(R.integer.website_type))
                .putString("websiteName", getString(R.string.website_name))
                .apply();
        // Started on every creation, including a recreation after rotation. Whether the loader
        // fetches depends on _last_updated_time, as NotificationsTest shows.
        startService(new Intent(this, NotificationLoaderService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAppRunning(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setAppRunning(false);
    }

    private void setAppRunning(boolean running) {
        getSharedPreferences("_notification_db", Context.MODE_PRIVATE).edit()
                .putBoolean("_is_app_running", running)
                .apply();
    }
}
