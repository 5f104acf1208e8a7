/*
 * Stores safer zones in the saferzone table through Room. Inserts go through a prepared INSERT OR
 * REPLACE adapter, a shared DELETE statement empties the table, and two queries return LiveData
 * that reruns whenever the table is marked as changed. Writes run inside transactions, so a
 * failure part way through rolls back the whole batch. Reads map each row to a SaferZone by
 * looking up columns by name, keeping SQL NULL as null for the three text columns.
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

import com.velrolio.participants.models.SaferZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SaferZoneDaoImpl implements SaferZoneDao {
  private final RoomDatabase __db;

  // Built once and reused; it compiles the insert on first use and binds each entity into that
  // statement in turn.
  private final EntityInsertionAdapter<SaferZone> __insertionAdapterOfSaferZone;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SaferZoneDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSaferZone = new EntityInsertionAdapter<SaferZone>(__db) {
      @Override
      public String createQuery() {
        // On a uniqueness conflict, such as a repeated id, the stored row is replaced instead of
        // the insert failing.
        return "INSERT OR REPLACE INTO `saferzone` (`id`,`name`,`description`,`imageUrl`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SaferZone value) {
        // Placeholders are 1-based and follow the column list above; the id is bound as a long,
        // and a null name, description or imageUrl is bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM saferzone";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<SaferZone> zones) {
    // Throws if the current thread is inside a suspending Room transaction, where blocking DAO
    // calls are not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each zone is bound and executed in order within this transaction; an empty list executes
      // nothing but still commits.
      __insertionAdapterOfSaferZone.insert(zones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<SaferZone> zones) {
    // Runs the interface's default implementation inside one transaction
    __db.beginTransaction();
    try {
      SaferZoneDao.DefaultImpls.replaceAll(SaferZoneDaoImpl.this, zones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it is
    // returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SaferZone>> getAllZones() {
    final String _sql = "SELECT * FROM saferzone";
    // A pooled query object with no arguments; it is released only in finalize below, because the
    // LiveData may rerun it at any later time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the saferzone table outside a transaction (false); Room runs the callable on a
    // background thread when the LiveData becomes active and again after each change to that
    // table.
    return __db.getInvalidationTracker().createLiveData(new String[] {"saferzone"}, false, new Callable<List<SaferZone>>() {
      @Override
      public List<SaferZone> call() throws Exception {
        // false skips copying the cursor into memory, and null means the query cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name, so the column order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          // Sized from the row count; an empty table yields an empty list rather than null.
          final List<SaferZone> _result = new ArrayList<SaferZone>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SaferZone _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            _item = new SaferZone(_tmpId,_tmpName,_tmpDescription,_tmpImageUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when this callable is garbage collected, since no other point
      // knows when the LiveData is finished.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<SaferZone> getZoneById(final int id) {
    final String _sql = "SELECT * FROM saferzone WHERE id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"saferzone"}, false, new Callable<SaferZone>() {
      @Override
      public SaferZone call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final SaferZone _result;
          // Only the first row is read; with no matching row the LiveData receives null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            _result = new SaferZone(_tmpId,_tmpName,_tmpDescription,_tmpImageUrl);
          } else {
            _result = null;
          }
          return _result;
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
}
