/*
 * Stores and reads two kinds of rows, MyNotification and MyNotify, in a Room-managed SQLite
 * database behind the DatabaseManager interface. The constructor builds one reusable statement
 * holder per kind of write: insert and update adapters that bind every field of an object by
 * position, a delete-by-id adapter, and two table-wide delete statements. Each write method checks
 * it is not inside a suspending transaction, opens a transaction, runs its statement and marks
 * success, so an exception rolls the write back in the finally block. Each read borrows a pooled
 * query, walks the cursor, maps columns by name into new objects, and closes the cursor and
 * returns the query in a finally block.
 */
package com.gartetia.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartetia.model.MyNotification;
import com.gartetia.model.MyNotify;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseManager_Impl implements DatabaseManager {
  // Database shared by every adapter, statement and query in this class; all transactions and
  // cursors go through it.
  private final RoomDatabase __db;

  // Insert helper for MyNotification; its SQL has eight placeholders that the bind method fills in
  // column order.
  private final EntityInsertionAdapter<MyNotification> __insertionAdapterOfMyNotification;

  // Insert helper for MyNotify, with eighteen placeholders filled by its own bind method.
  private final EntityInsertionAdapter<MyNotify> __insertionAdapterOfMyNotify;

  // Delete helper that matches a MyNotification row on id alone.
  private final EntityDeletionOrUpdateAdapter<MyNotification> __deletionAdapterOfMyNotification;

  // Update helper for MyNotification; it shares its adapter type with the delete helper but
  // carries different SQL and binds all fields.
  private final EntityDeletionOrUpdateAdapter<MyNotification> __updateAdapterOfMyNotification;

  // Update helper for MyNotify; it rewrites all eighteen columns of the row with the matching id.
  private final EntityDeletionOrUpdateAdapter<MyNotify> __updateAdapterOfMyNotify;

  // Reusable DELETE for the whole MyNotification table, borrowed with acquire and handed back with
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

  // Reusable DELETE for the whole MyNotify table, used the same way as the statement above.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotify;

  public DatabaseManager_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyNotification = new EntityInsertionAdapter<MyNotification>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: if the row breaks a table constraint, SQLite undoes this statement and the
        // insert throws. The caller then skips setTransactionSuccessful and the transaction rolls
        // back. The column order here must match the bind positions below.
        return "INSERT OR ABORT INTO `MyNotification` (`id`,`title`,`message`,`repeatMessage`,`enabled`,`repeatCount`,`lastShown`,`shownCount`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyNotification value) {
        // Positions are 1-based. Each nullable string goes through bindNull when null because
        // bindString is not given a null; numbers are bound with bindLong directly.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getRepeatMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRepeatMessage());
        }
        final int _tmp;
        // SQLite has no boolean type, so enabled is stored as 1 or 0. For example, an enabled
        // notification binds 1 at position 5, and the reads below treat any nonzero value as true.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getRepeatCount());
        stmt.bindLong(7, value.getLastShown());
        stmt.bindLong(8, value.getShownCount());
      }
    };
    this.__insertionAdapterOfMyNotify = new EntityInsertionAdapter<MyNotify>(__db) {
      @Override
      public String createQuery() {
        // Eighteen columns map one-to-one onto the eighteen placeholders bound below; adding a
        // field means changing the column list, the placeholder count and the bind positions
        // together.
        return "INSERT OR ABORT INTO `MyNotify` (`id`,`count`,`maxCount`,`firstDelay`,`nextDelay`,`timePeriodOne`,`timePeriodTwo`,`timePeriodThree`,`messageOne`,`messageTwo`,`messageThree`,`imageLinkOne`,`imageLinkTwo`,`imageLinkThree`,`deepLinkOne`,`deepLinkTwo`,`deepLinkThree`,`enabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyNotify value) {
        // Positions 1 to 5 hold the numeric fields, bound with no null checks; positions 6 to 17
        // hold the twelve string fields, each of which may be null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCount());
        stmt.bindLong(3, value.getMaxCount());
        stmt.bindLong(4, value.getFirstDelay());
        stmt.bindLong(5, value.getNextDelay());
        if (value.getTimePeriodOne() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimePeriodOne());
        }
        if (value.getTimePeriodTwo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTimePeriodTwo());
        }
        if (value.getTimePeriodThree() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimePeriodThree());
        }
        if (value.getMessageOne() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessageOne());
        }
        if (value.getMessageTwo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessageTwo());
        }
        if (value.getMessageThree() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessageThree());
        }
        if (value.getImageLinkOne() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageLinkOne());
        }
        if (value.getImageLinkTwo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImageLinkTwo());
        }
        if (value.getImageLinkThree() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImageLinkThree());
        }
        if (value.getDeepLinkOne() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDeepLinkOne());
        }
        if (value.getDeepLinkTwo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDeepLinkTwo());
        }
        if (value.getDeepLinkThree() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeepLinkThree());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        // The last placeholder takes enabled as 1 or 0, the same encoding used for MyNotification.
        stmt.bindLong(18, _tmp);
      }
    };
    this.__deletionAdapterOfMyNotification = new EntityDeletionOrUpdateAdapter<MyNotification>(__db) {
      @Override
      public String createQuery() {
        // Only id picks the row, so the other fields of the passed object are ignored. If no row
        // has that id, nothing is deleted and no error is raised.
        return "DELETE FROM `MyNotification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyNotification value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMyNotification = new EntityDeletionOrUpdateAdapter<MyNotification>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id matches. The ninth placeholder repeats the id
        // for the WHERE clause, so an object with id 7 updates row 7 and writes 7 back into id. If
        // no row matches, nothing changes.
        return "UPDATE OR ABORT `MyNotification` SET `id` = ?,`title` = ?,`message` = ?,`repeatMessage` = ?,`enabled` = ?,`repeatCount` = ?,`lastShown` = ?,`shownCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyNotification value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getRepeatMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRepeatMessage());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getRepeatCount());
        stmt.bindLong(7, value.getLastShown());
        stmt.bindLong(8, value.getShownCount());
        // This ninth value feeds the WHERE id = ? match and is not a column value.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__updateAdapterOfMyNotify = new EntityDeletionOrUpdateAdapter<MyNotify>(__db) {
      @Override
      public String createQuery() {
        // Same pattern as the MyNotification update: eighteen SET placeholders and a nineteenth
        // for the WHERE id.
        return "UPDATE OR ABORT `MyNotify` SET `id` = ?,`count` = ?,`maxCount` = ?,`firstDelay` = ?,`nextDelay` = ?,`timePeriodOne` = ?,`timePeriodTwo` = ?,`timePeriodThree` = ?,`messageOne` = ?,`messageTwo` = ?,`messageThree` = ?,`imageLinkOne` = ?,`imageLinkTwo` = ?,`imageLinkThree` = ?,`deepLinkOne` = ?,`deepLinkTwo` = ?,`deepLinkThree` = ?,`enabled` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyNotify value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCount());
        stmt.bindLong(3, value.getMaxCount());
        stmt.bindLong(4, value.getFirstDelay());
        stmt.bindLong(5, value.getNextDelay());
        if (value.getTimePeriodOne() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimePeriodOne());
        }
        if (value.getTimePeriodTwo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTimePeriodTwo());
        }
        if (value.getTimePeriodThree() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimePeriodThree());
        }
        if (value.getMessageOne() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessageOne());
        }
        if (value.getMessageTwo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessageTwo());
        }
        if (value.getMessageThree() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessageThree());
        }
        if (value.getImageLinkOne() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageLinkOne());
        }
        if (value.getImageLinkTwo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImageLinkTwo());
        }
        if (value.getImageLinkThree() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImageLinkThree());
        }
        if (value.getDeepLinkOne() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDeepLinkOne());
        }
        if (value.getDeepLinkTwo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDeepLinkTwo());
        }
        if (value.getDeepLinkThree() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeepLinkThree());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        // Position 19 is the WHERE id match, so the id bound at position 1 and the row matched are
        // the same.
        stmt.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every MyNotification row is removed while the table itself stays.
        final String _query = "DELETE FROM MyNotification";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllNotify = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every MyNotify row, leaving the empty table in place.
        final String _query = "DELETE FROM MyNotify";
        return _query;
      }
    };
  }

  @Override
  public void insertNotification(final MyNotification notification) {
    // Room check that fails fast when this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyNotification.insert(notification);
      // Reached only if the insert returned normally; without this call endTransaction would roll
      // the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert threw: it commits when the transaction was marked
      // successful and rolls back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void insertMyNotify(final MyNotify myNotify) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertNotification; a constraint failure under OR ABORT leaves
      // the MyNotify table unchanged.
      __insertionAdapterOfMyNotify.insert(myNotify);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotification(final MyNotification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; the affected-row count it returns is dropped, so
      // the caller cannot tell whether a row existed.
      __deletionAdapterOfMyNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNotification(final MyNotification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is dropped as well, so updating an id that is not stored
      // completes quietly with no change.
      __updateAdapterOfMyNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMyNotify(final MyNotify myNotify) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as updateNotification but for MyNotify; all eighteen columns are overwritten,
      // including null strings.
      __updateAdapterOfMyNotify.handle(myNotify);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllNotifications() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed before the transaction opens and handed back in the finally
    // block after it ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotifications.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release lets the next call reuse the same compiled statement instead of preparing it
      // again; it comes after endTransaction, so the statement stays held until the transaction
      // ends.
      __preparedStmtOfDeleteAllNotifications.release(_stmt);
    }
  }

  @Override
  public void deleteAllNotify() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotify.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNotify.release(_stmt);
    }
  }

  @Override
  public List<MyNotification> getAllNotifications() {
    final String _sql = "SELECT * FROM MyNotification";
    // Pooled query object with zero argument slots; it is released after the cursor is closed so
    // it can go back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor without first copying it into memory; null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfRepeatMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatMessage");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
      final int _cursorIndexOfLastShown = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShown");
      final int _cursorIndexOfShownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shownCount");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<MyNotification> _result = new ArrayList<MyNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyNotification _item;
        _item = new MyNotification();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        // getString returns null for a NULL column, which mirrors the bindNull path used on write.
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setRepeatMessage(_cursor.getString(_cursorIndexOfRepeatMessage));
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        // Any nonzero value counts as enabled, matching the 1 or 0 written by the adapters.
        _tmpEnabled = _tmp != 0;
        _item.setEnabled(_tmpEnabled);
        _item.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        // lastShown is read with getLong, while the other numeric fields of this entity are read
        // as ints.
        _item.setLastShown(_cursor.getLong(_cursorIndexOfLastShown));
        _item.setShownCount(_cursor.getInt(_cursorIndexOfShownCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both run even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyNotification getNotificationById(final int id) {
    final String _sql = "SELECT * FROM MyNotification WHERE id=?";
    // One argument slot, filled with the id below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The bound id narrows the query to matching rows; the cursor is mapped the same way as in
    // getAllNotifications.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfRepeatMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatMessage");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
      final int _cursorIndexOfLastShown = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShown");
      final int _cursorIndexOfShownCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shownCount");
      final MyNotification _result;
      // moveToFirst is false when no row matches, and the method then returns null, so callers
      // must handle null. Only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new MyNotification();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setRepeatMessage(_cursor.getString(_cursorIndexOfRepeatMessage));
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp != 0;
        _result.setEnabled(_tmpEnabled);
        _result.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        _result.setLastShown(_cursor.getLong(_cursorIndexOfLastShown));
        _result.setShownCount(_cursor.getInt(_cursorIndexOfShownCount));
      } else {
        // A missing id gives null rather than an empty MyNotification.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyNotify getMyNotify(final int id) {
    final String _sql = "SELECT * FROM MyNotify WHERE id=?";
    // One argument slot for the id, bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All eighteen columns are resolved by name first, so a schema missing any of them throws
      // before a row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCount");
      final int _cursorIndexOfFirstDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDelay");
      final int _cursorIndexOfNextDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDelay");
      final int _cursorIndexOfTimePeriodOne = CursorUtil.getColumnIndexOrThrow(_cursor, "timePeriodOne");
      final int _cursorIndexOfTimePeriodTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "timePeriodTwo");
      final int _cursorIndexOfTimePeriodThree = CursorUtil.getColumnIndexOrThrow(_cursor, "timePeriodThree");
      final int _cursorIndexOfMessageOne = CursorUtil.getColumnIndexOrThrow(_cursor, "messageOne");
      final int _cursorIndexOfMessageTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTwo");
      final int _cursorIndexOfMessageThree = CursorUtil.getColumnIndexOrThrow(_cursor, "messageThree");
      final int _cursorIndexOfImageLinkOne = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLinkOne");
      final int _cursorIndexOfImageLinkTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLinkTwo");
      final int _cursorIndexOfImageLinkThree = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLinkThree");
      final int _cursorIndexOfDeepLinkOne = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLinkOne");
      final int _cursorIndexOfDeepLinkTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLinkTwo");
      final int _cursorIndexOfDeepLinkThree = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLinkThree");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final MyNotify _result;
      // Only the first matching row is mapped; when none matches, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new MyNotify();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setCount(_cursor.getInt(_cursorIndexOfCount));
        _result.setMaxCount(_cursor.getInt(_cursorIndexOfMaxCount));
        // firstDelay and nextDelay are read as longs, while count and maxCount are ints.
        _result.setFirstDelay(_cursor.getLong(_cursorIndexOfFirstDelay));
        _result.setNextDelay(_cursor.getLong(_cursorIndexOfNextDelay));
        _result.setTimePeriodOne(_cursor.getString(_cursorIndexOfTimePeriodOne));
        _result.setTimePeriodTwo(_cursor.getString(_cursorIndexOfTimePeriodTwo));
        _result.setTimePeriodThree(_cursor.getString(_cursorIndexOfTimePeriodThree));
        _result.setMessageOne(_cursor.getString(_cursorIndexOfMessageOne));
        _result.setMessageTwo(_cursor.getString(_cursorIndexOfMessageTwo));
        _result.setMessageThree(_cursor.getString(_cursorIndexOfMessageThree));
        _result.setImageLinkOne(_cursor.getString(_cursorIndexOfImageLinkOne));
        _result.setImageLinkTwo(_cursor.getString(_cursorIndexOfImageLinkTwo));
        _result.setImageLinkThree(_cursor.getString(_cursorIndexOfImageLinkThree));
        _result.setDeepLinkOne(_cursor.getString(_cursorIndexOfDeepLinkOne));
        _result.setDeepLinkTwo(_cursor.getString(_cursorIndexOfDeepLinkTwo));
        _result.setDeepLinkThree(_cursor.getString(_cursorIndexOfDeepLinkThree));
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        // Nonzero means enabled, the same rule used when reading MyNotification.
        _tmpEnabled = _tmp != 0;
        _result.setEnabled(_tmpEnabled);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
