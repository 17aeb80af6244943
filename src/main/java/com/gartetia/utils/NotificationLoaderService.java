/*
 * Downloads the notification definitions as a JSON array at most once per elapsed day, stores them
 * as MyNotify rows and schedules an alarm for each through MyNotifyManager.setAlarm. onCreate
 * opens the Room database and the Volley queue, which the request callbacks share. onStartCommand
 * compares the stored "_last_updated_time" with now. It then picks a full reload when no time is
 * stored, an in-place update when one is, or an immediate stop when less than a day has passed.
 * Every response and error path calls stopSelf, and onDestroy stops the queue and closes the
 * database.
 */
package com.gartetia.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.room.Room;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.gartetia.R;
import com.gartetia.database.AppDatabase;
import com.gartetia.database.DatabaseManager;
import com.gartetia.model.MyNotify;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationLoaderService extends Service {

    private static final String TAG = "checkResult";
    /**
     * The service itself, kept so the anonymous listeners can pass a Context to setAlarm.
     */
    private Context context;
    /**
     * The "_notification_db" preferences, which hold the time of the last parsed response.
     */
    private SharedPreferences preferences;
    private DatabaseManager database;
    /**
     * Kept so onDestroy can close the Room instance that database was obtained from.
     */
    private AppDatabase appDatabase;
    private RequestQueue queue;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Volley delivers responses on the main thread, so the database calls in the listeners run
        // there, which allowMainThreadQueries permits.
        queue = Volley.newRequestQueue(this);

        preferences = context.getSharedPreferences("_notification_db", Context.MODE_PRIVATE);

        //Get the database instance-------------
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "_db_name")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();

        database = appDatabase.getDatabase();

        Log.d(TAG, "onCreate: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand: ");

        Calendar calendar = Calendar.getInstance();
        long lastUpdated = preferences.getLong("_last_updated_time", 0);
        long elapsedMilli = calendar.getTimeInMillis() - lastUpdated;
        // Whole days elapsed, rounded down: 23 hours gives 0 and the service stops. With no stored
        // time, lastUpdated is 0, so days is very large and a download runs.
        long days = TimeUnit.MILLISECONDS.toDays(elapsedMilli);

        if (days >= 1) {
            // A stored time of 0 means no earlier download, so the table is rebuilt from scratch;
            // otherwise existing rows are updated.
            if (preferences.getLong("_last_updated_time", 0) == 0) {
                loadNotificationDataFromServer();
            }
            else {
                updateNotificationDataFromServer();
            }
        }
        else {
            stopSelf();
        }

        // START_STICKY lets the system restart the service after it is killed, and each restart
        // repeats the day check.
        return START_STICKY;
    }
    
    private void loadNotificationDataFromServer() {
        // The endpoint comes from a string resource, and both download paths use the same one.
        String jsonUrl = getString(R.string.json_notify_url);
        JsonArrayRequest request = new JsonArrayRequest(jsonUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            SharedPreferences.Editor prefEditor = preferences.edit();
                            // The time is saved before parsing, so a JSON error below still
                            // postpones the next attempt by a day.
                            prefEditor.putLong("_last_updated_time", Calendar.getInstance().getTimeInMillis()).apply();

                            int jsonArraySize = response.length();

                            //delete all previous data---------------
                            database.deleteAllNotify();

                            for (int i = 0; i < jsonArraySize; i++) {
                                JSONObject item = response.getJSONObject(i);

                                MyNotify myNotify = new MyNotify();
                                // id, enabled, maxCount, first_delay and next_delay are required.
                                // A missing one throws JSONException and ends the loop, keeping
                                // the rows already inserted.
                                myNotify.setId(item.getInt("id"));
                                myNotify.setEnabled(item.getBoolean("enabled"));
                                // Optional keys are set only when present, so MyNotify keeps its
                                // own defaults for the rest.
                                if(item.has("count"))
                                    myNotify.setCount(item.getInt("count"));
                                myNotify.setMaxCount(item.getInt("maxCount"));
                                myNotify.setFirstDelay(item.getLong("first_delay"));
                                myNotify.setNextDelay(item.getLong("next_delay"));
                                if(item.has("time_period_1"))
                                    myNotify.setTimePeriodOne(item.getString("time_period_1"));
                                if(item.has("time_period_2"))
                                    myNotify.setTimePeriodTwo(item.getString("time_period_2"));
                                if(item.has("time_period_3"))
                                    myNotify.setTimePeriodThree(item.getString("time_period_3"));
                                if(item.has("msg_1"))
                                    myNotify.setMessageOne(item.getString("msg_1"));
                                if(item.has("msg_2"))
                                    myNotify.setMessageTwo(item.getString("msg_2"));
                                if(item.has("msg_3"))
                                    myNotify.setMessageThree(item.getString("msg_3"));
                                if(item.has("img_1"))
                                    myNotify.setImageLinkOne(item.getString("img_1"));
                                if(item.has("img_2"))
                                    myNotify.setImageLinkTwo(item.getString("img_2"));
                                if(item.has("img_3"))
                                    myNotify.setImageLinkThree(item.getString("img_3"));
                                if(item.has("deepLink1"))
                                    myNotify.setDeepLinkOne(item.getString("deepLink1"));
                                if(item.has("deepLink2"))
                                    myNotify.setDeepLinkTwo(item.getString("deepLink2"));
                                if(item.has("deepLink3"))
                                    myNotify.setDeepLinkThree(item.getString("deepLink3"));

                                database.insertMyNotify(myNotify);
                                // Each row is scheduled right after its insert, because setAlarm
                                // reads the row back through its own Room instance.
                                MyNotifyManager.setAlarm(context, myNotify.getId());
                            }

                            // Ends the service once every item is handled; onDestroy then stops
                            // the queue and closes the database.
                            stopSelf();
                        }
                        catch (JSONException e) {
                            Log.d(TAG, "onResponse: " + e.getMessage());
                            stopSelf();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse:loadNotificationDataFromServer: "+error.getMessage());
                        stopSelf();
                    }
                });

        queue.add(request);
    }

    /**
     * Unlike the first load, only ids already stored are changed. New ids in the response are
     * skipped, and stored rows missing from the response are kept.
     */
    private void updateNotificationDataFromServer() {

        String jsonUrl = getString(R.string.json_notify_url);
        JsonArrayRequest request = new JsonArrayRequest(jsonUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            SharedPreferences.Editor prefEditor = preferences.edit();
                            prefEditor.putLong("_last_updated_time", Calendar.getInstance().getTimeInMillis()).apply();

                            int jsonArraySize = response.length();

                            //Update the stored notifications-----------------------
                            for (int i = 0; i < jsonArraySize; i++) {
                                JSONObject item = response.getJSONObject(i);

                                MyNotify myNotify = database.getMyNotify(item.getInt("id"));
                                if(myNotify != null){
                                    // count is replaced only when the server sends it; otherwise
                                    // the local progress of the chain is kept.
                                    if(item.has("count"))
                                        myNotify.setCount(item.getInt("count"));
                                    myNotify.setMaxCount(item.getInt("maxCount"));
                                    myNotify.setFirstDelay(item.getLong("first_delay"));
                                    myNotify.setNextDelay(item.getLong("next_delay"));
                                    if(item.has("time_period_1"))
                                        myNotify.setTimePeriodOne(item.getString("time_period_1"));
                                    if(item.has("time_period_2"))
                                        myNotify.setTimePeriodTwo(item.getString("time_period_2"));
                                    if(item.has("time_period_3"))
                                        myNotify.setTimePeriodThree(item.getString("time_period_3"));
                                    if(item.has("msg_1"))
                                        myNotify.setMessageOne(item.getString("msg_1"));
                                    if(item.has("msg_2"))
                                        myNotify.setMessageTwo(item.getString("msg_2"));
                                    if(item.has("msg_3"))
                                        myNotify.setMessageThree(item.getString("msg_3"));
                                    if(item.has("img_1"))
                                        myNotify.setImageLinkOne(item.getString("img_1"));
                                    if(item.has("img_2"))
                                        myNotify.setImageLinkTwo(item.getString("img_2"));
                                    if(item.has("img_3"))
                                        myNotify.setImageLinkThree(item.getString("img_3"));
                                    if(item.has("deepLink1"))
                                        myNotify.setDeepLinkOne(item.getString("deepLink1"));
                                    if(item.has("deepLink2"))
                                        myNotify.setDeepLinkTwo(item.getString("deepLink2"));
                                    if(item.has("deepLink3"))
                                        myNotify.setDeepLinkThree(item.getString("deepLink3"));

                                    // enabled is required here too, and a disabled row makes the
                                    // following setAlarm return without scheduling.
                                    myNotify.setEnabled(item.getBoolean("enabled"));

                                    database.updateMyNotify(myNotify);
                                    // Scheduling with the same request code replaces any pending
                                    // alarm for this id with one based on the updated delays.
                                    MyNotifyManager.setAlarm(context, myNotify.getId());
                                }
                            }

                            stopSelf();
                        }
                        catch (JSONException e) {
                            Log.d(TAG, "onResponse: " + e.getMessage());
                            stopSelf();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse:updateNotificationDataFromServer: "+error.getMessage());
                        stopSelf();
                    }
                });

        queue.add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatching before the database used by the listeners is closed.
        queue.stop();
        appDatabase.close();
        Log.d(TAG, "onDestroy: ");
    }

    private void showMessage(String message){
    }
}
