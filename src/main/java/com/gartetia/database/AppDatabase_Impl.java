/*
 * Opens the database file through the configured SQLite helper factory. On first creation it
 * creates both tables and records the schema hash, and it hands out a single DatabaseManager_Impl
 * that is built lazily. RoomOpenHelper drives createAllTables, dropAllTables and onOpen. onOpen
 * stores the open database and starts the InvalidationTracker, which watches the two tables so
 * that Room can tell observers about writes.
 */
package com.gartetia.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * The AppDatabase that Room.databaseBuilder builds: it creates the MyNotification and MyNotify
 * tables with the columns that DatabaseManager_Impl binds and reads, and hands out one
 * DatabaseManager_Impl. Checked in, since room-compiler would also write DatabaseManager_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile, so the unlocked read in getDatabase sees a fully built instance that another thread
  // published.
  private volatile DatabaseManager _databaseManager;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // On each open, RoomOpenHelper compares the hash kept in room_master_table with the last
    // argument below and fails on a mismatch. That argument and the hash createAllTables inserts
    // must therefore stay the same. The 1 is the schema version and matches @Database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both ids are plain primary keys, so an insert with an id that exists aborts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyNotification` (`id` INTEGER NOT NULL, `title` TEXT, `message` TEXT, `repeatMessage` TEXT, `enabled` INTEGER NOT NULL, `repeatCount` INTEGER NOT NULL, `lastShown` INTEGER NOT NULL, `shownCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Booleans are stored as NOT NULL integers, longs as INTEGER and strings as nullable TEXT,
        // matching the entity fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyNotify` (`id` INTEGER NOT NULL, `count` INTEGER NOT NULL, `maxCount` INTEGER NOT NULL, `firstDelay` INTEGER NOT NULL, `nextDelay` INTEGER NOT NULL, `timePeriodOne` TEXT, `timePeriodTwo` TEXT, `timePeriodThree` TEXT, `messageOne` TEXT, `messageTwo` TEXT, `messageThree` TEXT, `imageLinkOne` TEXT, `imageLinkTwo` TEXT, `imageLinkThree` TEXT, `deepLinkOne` TEXT, `deepLinkTwo` TEXT, `deepLinkThree` TEXT, `enabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a008138a5815886b5e7321e024cf7705')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room rebuilds the schema destructively, as DatabaseTest's
        // fallbackToDestructiveMigration allows; createAllTables then runs again.
        _db.execSQL("DROP TABLE IF EXISTS `MyNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `MyNotify`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "a008138a5815886b5e7321e024cf7705");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, hence the empty maps.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MyNotification","MyNotify");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread. Both deletes share one transaction, and endTransaction in finally
    // rolls back unless both succeeded, so the tables are emptied together or not at all.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MyNotification`");
      _db.execSQL("DELETE FROM `MyNotify`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public DatabaseManager getDatabase() {
    // Double-checked locking: the first check skips the lock once the instance exists. The second
    // check, under the lock, keeps two racing threads from building two instances.
    if (_databaseManager != null) {
      return _databaseManager;
    } else {
      synchronized(this) {
        if(_databaseManager == null) {
          _databaseManager = new DatabaseManager_Impl(this);
        }
        return _databaseManager;
      }
    }
  }
}
