/*
 * Schedules, cancels and posts repeating reminder notifications built from MyNotify rows in the
 * Room database. setAlarm loads a row and checks that it is enabled, under its count limit and
 * matched to the stored website type. It then sets a one-shot wake-up alarm that broadcasts to
 * AlarmReceiverPro with the row id. showNotification, given that id, reschedules without showing
 * when a stored flag marks the app as running or the current minute lies outside every allowed
 * period. Otherwise it posts the notification, increments the row's count and calls setAlarm
 * again, so each shown notification chains the next alarm. cancelAlarm removes a pending alarm by
 * rebuilding the same broadcast PendingIntent.
 */
package com.gartetia.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gartetia.R;
import com.gartetia.SplashActivity;
import com.gartetia.database.AppDatabase;
import com.gartetia.database.DatabaseManager;
import com.gartetia.model.MyNotify;

import java.util.Calendar;

/**
 * All members are static, and the database field is reassigned by each setAlarm and
 * showNotification call from a freshly built Room instance.
 */
public class MyNotifyManager {

    private static final String TAG = "checkResult";
    /**
     * Reassigned from the "slots_db" preferences on each use; setAlarm reads the website type from
     * it and showNotification reads the website name.
     */
    private static SharedPreferences slotsPreferences;
    private static DatabaseManager database;

    /**
     * Schedules the next alarm for row id, with the delay taken in minutes. Any early return
     * leaves an existing alarm for that row untouched.
     */
    public static void setAlarm(Context context, int id){


        //Get the database instance-------------
        AppDatabase appDatabase = Room.databaseBuilder(context, AppDatabase.class, "_db_name")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();

        database = appDatabase.getDatabase();
        if(database == null){
            Log.d(TAG, "setAlarm: database is null");
            return;
        }

        // The database is closed right after this single read, because setAlarm writes nothing
        // back.
        MyNotify myNotify = database.getMyNotify(id);
        appDatabase.close();
        if(myNotify == null){
            Log.d(TAG, "setAlarm: notification is null");
            return;
        }

        if(!myNotify.isEnabled()){
            Log.d(TAG, "setAlarm: notification is disabled!");
            return;
        }

        // Only count strictly above maxCount stops the chain. With maxCount 3, counts 1 to 3
        // schedule an alarm and count 4 returns here.
        if(myNotify.getCount() > myNotify.getMaxCount()){
            Log.d(TAG, "setAlarm: count > MaxCount");
            return;
        }

        //Check the website type matches the alarm------------

        slotsPreferences = context.getSharedPreferences("slots_db", Context.MODE_PRIVATE);
        // An unset type reads as 0, which matches neither accepted type, so no alarm is set until
        // a website type is stored.
        if(!isWebsiteTypeAndAlarm(slotsPreferences.getInt("_website_type",0),id)){
            Log.d(TAG, "setAlarm: websiteType and alarmId not matched");
            return;
        }

        // Count 1 selects firstDelay. After the first notification, showNotification raises count
        // to 2, so later alarms use nextDelay.
        long delay;
        if(myNotify.getCount() == 1)
            delay = myNotify.getFirstDelay();
        else
            delay = myNotify.getNextDelay();

        Calendar now = Calendar.getInstance();
        // The delay is cast to int minutes and added to the current time. For example, firstDelay
        // 30 at 10:00 fires at 10:30.
        now.add(Calendar.MINUTE, (int) delay);

        ComponentName receiver = new ComponentName(context, AlarmReceiverPro.class);
        PackageManager packageManager = context.getPackageManager();

        // Marks the receiver component enabled so the broadcast can be delivered; DONT_KILL_APP
        // keeps the running process alive.
        packageManager.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


        int identifier = myNotify.getId();
        Intent messageReceiverIntent = new Intent(context, AlarmReceiverPro.class);
        messageReceiverIntent.putExtra("alarmId", identifier);
        // The request code is the row id plus 156, so id 3 gives 159. cancelAlarm derives the same
        // code, and because PendingIntent matching ignores extras, a later setAlarm for the same
        // id replaces this alarm.
        int requestCode = identifier + 156;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                messageReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // From API 19, set is inexact, so the system may deliver it somewhat later than the
            // computed time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);
            Log.d(TAG, "setAlarm: added "+ id );
        }
        else {
            Log.d(TAG, "addReminder: failed!");
        }


    }

    /**
     * Builds an intent with the same component and request code (id + 156) as setAlarm so it
     * matches the scheduled PendingIntent; the missing alarmId extra does not affect matching.
     * Both the alarm and the PendingIntent itself are cancelled.
     */
    public static void cancelAlarm(Context context, int id){

        Intent messageReceiverIntent = new Intent(context, AlarmReceiverPro.class);
        int requestCode = id + 156;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                messageReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null)
            alarmManager.cancel(pendingIntent);

        pendingIntent.cancel();

        Log.d(TAG, "cancelReminder: ID: "+id);
    }

    /**
     * Handles a fired alarm for alarmId. When the "_is_app_running" flag is set, nothing is shown
     * and count stays unchanged, so setAlarm schedules again with the same delay choice.
     */
    public static void showNotification(Context context, int alarmId){
        SharedPreferences preferences = context.getSharedPreferences("_notification_db", Context.MODE_PRIVATE);
        boolean isAppRunning = preferences.getBoolean("_is_app_running",false);
        if(isAppRunning){
            setAlarm(context,alarmId);
            Log.d(TAG, "showNotification: app is running. So reschedule the notification!");
            return;
        }

        //Get the database instance-------------
        AppDatabase appDatabase = Room.databaseBuilder(context, AppDatabase.class, "_db_name")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();

        database = appDatabase.getDatabase();
        if(database == null){
            Log.d(TAG, "showNotification: database is null");
            return;
        }

        MyNotify myNotify = database.getMyNotify(alarmId);
        if(myNotify == null){
            appDatabase.close();
            Log.d(TAG, "showNotification: notification is null");
            return;
        }

        // count picks the message and deep link: 1 gives the first pair, 2 the second, and 3 or
        // more the third.
        int count = myNotify.getCount();
        String messageToDisplay;
        String deepLinkId;
        String websiteName;

        Calendar calendar = Calendar.getInstance();
        // Minutes since midnight, compared with the period bounds; for example, 14:05 gives 14*60
        // + 5 = 845.
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);


        // The first notification (count 1) is not checked against the time periods.
        if(count > 1){
            //Check to display the notification at this time or reschedule the alarm--------
            boolean isOutsideOne = isOutsideTimePeriod(myNotify.getTimePeriodOne(),minutes);
            boolean isOutsideTwo = isOutsideTimePeriod(myNotify.getTimePeriodTwo(),minutes);
            boolean isOutsideThree = isOutsideTimePeriod(myNotify.getTimePeriodThree(),minutes);

            // This defers unless the current minute lies inside at least one period.
            if(isOutsideOne && isOutsideTwo && isOutsideThree){
                appDatabase.close();
                setAlarm(context,alarmId);
                Log.d(TAG, "showNotification: not in time periods..reschedule the alarm");
                return;
            }
        }

        slotsPreferences = context.getSharedPreferences("slots_db", Context.MODE_PRIVATE);

        //Get the appropriate message and deepLinkId-----------
        if(count == 1){
            messageToDisplay = myNotify.getMessageOne();
            deepLinkId = myNotify.getDeepLinkOne();
        }
        else if(count == 2){
            messageToDisplay = myNotify.getMessageTwo();
            deepLinkId = myNotify.getDeepLinkTwo();
        }
        else{
            messageToDisplay = myNotify.getMessageThree();
            deepLinkId = myNotify.getDeepLinkThree();
        }

        Log.d(TAG, "showNotification: deepLinkId: "+deepLinkId);

        //Get the website name--------------
        websiteName = slotsPreferences.getString("websiteName",null);

        //replace the websiteName if any-------------
        if(messageToDisplay.contains("{website_name}") && websiteName != null)
            messageToDisplay = messageToDisplay.replace("{website_name}",websiteName);



        Intent intent = new Intent(context, SplashActivity.class);
        // alarmId goes in as a String extra. websiteId is added only when the row has a deep link
        // for the current count.
        intent.putExtra("alarmId",""+alarmId);
        if(deepLinkId != null)
            intent.putExtra("websiteId",deepLinkId);

        // Tapping the notification starts a fresh task and clears any existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The request code is the alarmId, so each row's notification keeps its own alarmId and
        // websiteId; FLAG_UPDATE_CURRENT only refreshes the extras of the same row's one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, alarmId /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and the builder's channel id must equal the one created
        // in setupChannels.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            setupChannels(notificationManager);
            // Only the first image link is used, whatever the count.
            String imageUrl = myNotify.getImageLinkOne();
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "wonslots_notification");
            notificationBuilder.setContentTitle(messageToDisplay)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon)
                    .setContentIntent(pendingIntent);


            try{
                // Glide loads asynchronously, so the notification is posted from these callbacks
                // and the count update below may run before they do. A failed load still posts the
                // notification, without the picture.
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // bigLargeIcon(null) drops the large icon in the expanded view so
                                // the picture shows alone.
                                notificationBuilder.setLargeIcon(resource)
                                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon(null));

                                showImageNotification(notificationManager,notificationBuilder.build(),alarmId);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);

                                showImageNotification(notificationManager,notificationBuilder.build(),alarmId);
                            }
                        });
            }
            catch (Exception e){
                Log.d(TAG, "showNotification: image loading failed: "+e.getMessage());
                // If starting the load throws, the text-only notification is posted instead.
                showImageNotification(notificationManager,notificationBuilder.build(),alarmId);
            }
        }
        else{
            Log.d(TAG, "showNotification: old version");
            // Below API 26 the builder takes no channel id, since channels do not apply there.
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setContentTitle(messageToDisplay)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon)
                    .setContentIntent(pendingIntent);

            Notification notification = notificationBuilder.build();
            if (notificationManager != null) {
                // The notification id is alarmId, so a newer notification for the same row
                // replaces the older one.
                notificationManager.notify(alarmId, notification);
            }
        }

        // The increment is stored before setAlarm reads the row again. From count 2 on, that call
        // therefore picks nextDelay, and at count above maxCount it stops.
        count = count+1;
        myNotify.setCount(count);
        database.updateMyNotify(myNotify);
        appDatabase.close();

        //now reset the alarm-------------
        setAlarm(context,alarmId);


    }

    /**
     * Runs before every API 26+ notification; creating a channel with an id that already exists
     * does not add a second channel.
     */
    private static void setupChannels(NotificationManager notificationManager) {
        CharSequence adminChannelName = "Wonslots Notification";
        String adminChannelDescription = "This allow notification";

        NotificationChannel channel = new NotificationChannel("wonslots_notification", adminChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setDescription(adminChannelDescription);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

    }

    /**
     * Shared by both image callbacks and the exception fallback. A null manager only logs and
     * posts nothing.
     */
    private static void showImageNotification(NotificationManager notificationManager, Notification notification, int alarmId) {

        if(notificationManager != null){
            notificationManager.notify(alarmId, notification);
            Log.d(TAG, "showNotification: started");
        }
        else{
            Log.d(TAG, "showNotification: notification manager is null");
        }

    }


    //Returns true when the minutes are outside the "HH:mm-HH:mm" period (or the period is null)
    private static boolean isOutsideTimePeriod(String timePeriod, int minutes){
            // Bounds are inclusive: for "09:00-12:00", minutes 540 to 720 count as inside. A
            // period that wraps midnight, such as "22:00-02:00", is never inside because no minute
            // is both at least 1320 and at most 120.
            boolean isInside = false;
        if (timePeriod != null) {
            String[] bounds = timePeriod.split("-");

            // Precondition: the period contains "-" and each side contains ":", otherwise indexing
            // the split arrays throws.
            int startTime = getMinutes(bounds[0]);
            int endTime = getMinutes(bounds[1]);

            if (startTime <= minutes && endTime >= minutes) {
                isInside = true;
            }
        }

        return !isInside;
    }

    private static int getMinutes(String time){
        String[] parts = time.split(":");
        // For example, "09:30" gives 9*60 + 30 = 570.
        return getStringToInt(parts[0]) * 60 + getStringToInt(parts[1]);
    }

    /**
     * Text that does not parse becomes 0, so "ab:15" reads as 15 minutes.
     */
    private static int getStringToInt(String time){
        int value = 0;
        try {
            value = Integer.parseInt(time);
        }
        catch (Exception e){
            value = 0;
        }
        return  value;
    }

    //Website type 1 uses alarms up to 2, website type 2 uses alarms above 2
    private static boolean isWebsiteTypeAndAlarm(int websiteType, int alarmId){

        if(websiteType == 1 && alarmId <= 2)
            return true;
        if(websiteType == 2 && alarmId > 2)
            return true;

        return false;
    }

}
