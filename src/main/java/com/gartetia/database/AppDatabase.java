/*
 * Declares the Room database over the MyNotification and MyNotify tables at schema version 1, and
 * exposes its one DAO.
 */
package com.gartetia.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.gartetia.model.MyNotification;
import com.gartetia.model.MyNotify;

/**
 * The app's Room database, "_db_name"; AppDatabase_Impl is what Room.databaseBuilder builds.
 */
@Database(entities = {MyNotification.class, MyNotify.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract DatabaseManager getDatabase();
}
