/*
 * Writes and reads SaferEvent rows in the saferevent table through Room. insertAll writes a whole
 * list in one transaction. replaceAll runs the interface's default logic inside a transaction of
 * its own, and deleteAll empties the table with a reusable statement. The two reads hand a
 * Callable to the invalidation tracker, and both map rows through readEvents, which uses the
 * string helper so that NULL text comes back as null.
 */
package com.velrolio.participants.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velrolio.participants.models.SaferEvent;

import converters.OpeningHoursConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access for the saferevent table. Reads return LiveData that runs its query again whenever
 * the table changes. opening_hours is stored as JSON text through OpeningHoursConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SaferEventDaoImpl implements SaferEventDao {
  // Every write and query in this class runs against this database, and its invalidation tracker
  // drives both LiveData reads.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insertAll. Because of INSERT OR REPLACE, an event
  // whose id is already stored overwrites that row instead of failing.
  private final EntityInsertionAdapter<SaferEvent> __insertionAdapterOfSaferEvent;

  // The DELETE is shared between calls, so deleteAll must pair each acquire with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SaferEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions follow the column order of the INSERT below.
    this.__insertionAdapterOfSaferEvent = new EntityInsertionAdapter<SaferEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `saferevent` (`id`,`name`,`picture_url`,`description`,`plan_url`,`event_type`,`address_line1`,`address_line2`,`postal_code`,`city`,`latitude`,`longitude`,`manager_phone`,`starts_at`,`ends_at`,`opening_hours`,`opening_status`,`exceptional_close_message`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SaferEvent value) {
        // The id is bound without a null branch, so this column is never written as NULL by this
        // adapter.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPicture_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPicture_url());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getPlan_url() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlan_url());
        }
        if (value.getEvent_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEvent_type());
        }
        if (value.getAddress_line1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddress_line1());
        }
        if (value.getAddress_line2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress_line2());
        }
        if (value.getPostal_code() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPostal_code());
        }
        if (value.getCity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCity());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLongitude());
        }
        if (value.getManager_phone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getManager_phone());
        }
        if (value.getStarts_at() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStarts_at());
        }
        if (value.getEnds_at() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEnds_at());
        }
        // The opening hours go through the converter before binding. If the converter returns
        // null, column 16 is stored as NULL like the plain text fields.
        final String _tmp = OpeningHoursConverter.fromOpeningHours(value.getOpening_hours());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        if (value.getOpening_status() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getOpening_status());
        }
        if (value.getExceptional_close_message() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExceptional_close_message());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM saferevent";
        return _query;
      }
    };
  }

  // OpeningHoursConverter is a Kotlin object called statically, so no converter instance is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<SaferEvent> saferEvents) {
    // Room rejects this blocking call if a suspending transaction is open on the current thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is inserted inside one transaction, so a failure on any row leaves none of them
      // committed. An empty list commits nothing.
      __insertionAdapterOfSaferEvent.insert(saferEvents);
      __db.setTransactionSuccessful();
    } finally {
      // If an exception skipped setTransactionSuccessful, ending the transaction here rolls back
      // every row of this call.
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<SaferEvent> saferEvents) {
    // Runs the interface's default implementation inside one transaction
    __db.beginTransaction();
    try {
      // The default body gets this DAO as its receiver. Any DAO calls it makes join the
      // transaction opened above, so a failure part way rolls all of them back.
      SaferEventDao.DefaultImpls.replaceAll(SaferEventDaoImpl.this, saferEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released in finally, so it goes back to
    // the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. On an empty table nothing changes and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SaferEvent>> getAllEvents() {
    final String _sql = "SELECT * FROM saferevent";
    // The query has no arguments. The same statement serves every re-run and is released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches saferevent and runs call again after each change to that table. The
    // false flag means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"saferevent"}, false, new Callable<List<SaferEvent>>() {
      @Override
      public List<SaferEvent> call() throws Exception {
        // The cursor is read in place without a copy, and the finally block closes it however
        // mapping ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readEvents(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // Releasing here, when the Callable is collected, keeps the statement usable for every
      // invalidation until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<SaferEvent> getEventById(final int id) {
    final String _sql = "SELECT * FROM saferevent WHERE id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, at position 1, and that binding stays in place for each re-run of the
    // query.
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"saferevent"}, false, new Callable<SaferEvent>() {
      @Override
      public SaferEvent call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // With no matching row the LiveData emits null.
          final List<SaferEvent> _rows = readEvents(_cursor);
          // readEvents maps the whole cursor and only the first element is kept. For example, a
          // single matching row becomes the emitted event.
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Maps every row, finding the columns by name.
  private static List<SaferEvent> readEvents(Cursor c) {
    // The capacity comes from the row count, so an empty cursor yields an empty list without
    // entering the loop.
    final List<SaferEvent> _result = new ArrayList<SaferEvent>(c.getCount());
    while (c.moveToNext()) {
      // The constructor arguments follow the INSERT column order, and the opening_hours text is
      // turned back into its object by the same converter used when writing.
      _result.add(new SaferEvent(c.getInt(CursorUtil.getColumnIndexOrThrow(c, "id")), string(c, "name"),
          string(c, "picture_url"), string(c, "description"), string(c, "plan_url"), string(c, "event_type"),
          string(c, "address_line1"), string(c, "address_line2"), string(c, "postal_code"), string(c, "city"),
          string(c, "latitude"), string(c, "longitude"), string(c, "manager_phone"), string(c, "starts_at"),
          string(c, "ends_at"), OpeningHoursConverter.toOpeningHours(string(c, "opening_hours")),
          string(c, "opening_status"), string(c, "exceptional_close_message")));
    }
    return _result;
  }

  private static String string(Cursor c, String column) {
    // getColumnIndexOrThrow throws when the column is absent. Checking isNull first makes a NULL
    // column read as null rather than whatever getString would give.
    final int index = CursorUtil.getColumnIndexOrThrow(c, column);
    return c.isNull(index) ? null : c.getString(index);
  }
}
