/*
 * Checks the DAO against a real Room database on Robolectric's SQLite. It covers inserts, updates,
 * deletes and lookups for both tables, and checks that a duplicate id aborts without touching the
 * stored row.
 */
package com.gartetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import androidx.room.Room;

import com.gartetia.database.AppDatabase;
import com.gartetia.database.DatabaseManager;
import com.gartetia.model.MyNotification;
import com.gartetia.model.MyNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Uses the same file name as the app. The destructive fallback drops an older schema instead
     * of failing, and main-thread queries are allowed because the tests run on the main thread.
     */
    private final DatabaseManager database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "_db_name")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .getDatabase();

    @Test
    public void keepsTheNotifications() {
        database.insertNotification(notification(1, "one"));
        database.insertNotification(notification(2, "two"));
        MyNotification changed = notification(2, "changed");
        // 1 << 40 is 1,099,511,627,776, past int range, so the long column is checked in full.
        changed.setLastShown(1L << 40);
        // The update replaces every column of row 2, so the title and lastShown both change.
        database.updateNotification(changed);

        assertEquals(2, database.getAllNotifications().size());
        MyNotification read = database.getNotificationById(2);
        assertEquals("changed", read.getTitle());
        assertEquals(1L << 40, read.getLastShown());
        assertEquals(true, read.isEnabled());
        assertEquals(3, read.getShownCount());

        // Only the id matters for a delete, so a null title still removes row 1.
        database.deleteNotification(notification(1, null));
        assertNull(database.getNotificationById(1));
        database.deleteAllNotifications();
        assertTrue(database.getAllNotifications().isEmpty());
    }

    @Test
    public void keepsTheNotifyRows() {
        MyNotify myNotify = new MyNotify();
        myNotify.setId(4);
        myNotify.setMaxCount(3);
        myNotify.setNextDelay(90);
        myNotify.setDeepLinkThree("offers");
        database.insertMyNotify(myNotify);
        // count was never set, so it reads back as the field's initial 1.
        assertEquals(1, database.getMyNotify(4).getCount());

        myNotify.setCount(2);
        myNotify.setEnabled(true);
        database.updateMyNotify(myNotify);
        MyNotify read = database.getMyNotify(4);
        assertEquals(2, read.getCount());
        assertEquals(90, read.getNextDelay());
        assertEquals("offers", read.getDeepLinkThree());
        // Unset strings come back null, not empty.
        assertNull(read.getMessageOne());
        assertTrue(read.isEnabled());

        database.deleteAllNotify();
        assertNull(database.getMyNotify(4));
    }

    @Test
    public void insertingAnIdThatExistsAbortsAndKeepsTheRow() {
        database.insertNotification(notification(1, "kept"));
        try {
            // Room's @Insert aborts on a conflict by default, so the existing id throws instead of
            // being replaced.
            database.insertNotification(notification(1, "other"));
            fail("a duplicate id was inserted");
        } catch (SQLiteConstraintException expected) {
            // the insert's transaction rolled back
        }
        assertEquals("kept", database.getNotificationById(1).getTitle());
        assertEquals(1, database.getAllNotifications().size());
    }

    private static MyNotification notification(int id, String title) {
        MyNotification notification = new MyNotification();
        notification.setId(id);
        notification.setTitle(title);
        notification.setEnabled(true);
        // Non-default enabled and shownCount values, so reading them back proves they round-trip.
        notification.setShownCount(3);
        return notification;
    }
}
