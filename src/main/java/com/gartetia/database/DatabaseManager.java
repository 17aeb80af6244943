/*
 * Declares the reads and writes on the two tables. The annotations define the SQL, and every match
 * is by the entity's id.
 */
package com.gartetia.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.gartetia.model.MyNotification;
import com.gartetia.model.MyNotify;

import java.util.List;

/**
 * The stored notifications; DatabaseManager_Impl runs these on the AppDatabase.
 */
@Dao
public interface DatabaseManager {

    /**
     * Aborts with SQLiteConstraintException when the id already exists, as DatabaseTest checks.
     */
    @Insert
    void insertNotification(MyNotification notification);

    @Insert
    void insertMyNotify(MyNotify myNotify);

    @Delete
    void deleteNotification(MyNotification notification);

    @Update
    void updateNotification(MyNotification notification);

    @Update
    void updateMyNotify(MyNotify myNotify);

    @Query("DELETE FROM MyNotification")
    void deleteAllNotifications();

    @Query("DELETE FROM MyNotify")
    void deleteAllNotify();

    @Query("SELECT * FROM MyNotification")
    List<MyNotification> getAllNotifications();

    /**
     * Returns null when no row has the id.
     */
    @Query("SELECT * FROM MyNotification WHERE id=:id")
    MyNotification getNotificationById(int id);

    @Query("SELECT * FROM MyNotify WHERE id=:id")
    MyNotify getMyNotify(int id);
}
