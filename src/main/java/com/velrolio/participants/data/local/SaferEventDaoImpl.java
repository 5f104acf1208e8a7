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

import com.velrolio.participants.models.OpeningHours;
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
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SaferEvent> __insertionAdapterOfSaferEvent;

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
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSaferEvent.insert(saferEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<SaferEvent> saferEvents) {
    // Runs the interface's default implementation inside one transaction
    __db.beginTransaction();
    try {
      SaferEventDao.DefaultImpls.replaceAll(SaferEventDaoImpl.this, saferEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public LiveData<List<SaferEvent>> getAllEvents() {
    final String _sql = "SELECT * FROM saferevent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"saferevent"}, false, new Callable<List<SaferEvent>>() {
      @Override
      public List<SaferEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPicture_url = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPlan_url = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_url");
          final int _cursorIndexOfEvent_type = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
          final int _cursorIndexOfAddress_line1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_line1");
          final int _cursorIndexOfAddress_line2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_line2");
          final int _cursorIndexOfPostal_code = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfManager_phone = CursorUtil.getColumnIndexOrThrow(_cursor, "manager_phone");
          final int _cursorIndexOfStarts_at = CursorUtil.getColumnIndexOrThrow(_cursor, "starts_at");
          final int _cursorIndexOfEnds_at = CursorUtil.getColumnIndexOrThrow(_cursor, "ends_at");
          final int _cursorIndexOfOpening_hours = CursorUtil.getColumnIndexOrThrow(_cursor, "opening_hours");
          final int _cursorIndexOfOpening_status = CursorUtil.getColumnIndexOrThrow(_cursor, "opening_status");
          final int _cursorIndexOfExceptional_close_message = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptional_close_message");
          final List<SaferEvent> _result = new ArrayList<SaferEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SaferEvent _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPicture_url;
            if (_cursor.isNull(_cursorIndexOfPicture_url)) {
              _tmpPicture_url = null;
            } else {
              _tmpPicture_url = _cursor.getString(_cursorIndexOfPicture_url);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpPlan_url;
            if (_cursor.isNull(_cursorIndexOfPlan_url)) {
              _tmpPlan_url = null;
            } else {
              _tmpPlan_url = _cursor.getString(_cursorIndexOfPlan_url);
            }
            final String _tmpEvent_type;
            if (_cursor.isNull(_cursorIndexOfEvent_type)) {
              _tmpEvent_type = null;
            } else {
              _tmpEvent_type = _cursor.getString(_cursorIndexOfEvent_type);
            }
            final String _tmpAddress_line1;
            if (_cursor.isNull(_cursorIndexOfAddress_line1)) {
              _tmpAddress_line1 = null;
            } else {
              _tmpAddress_line1 = _cursor.getString(_cursorIndexOfAddress_line1);
            }
            final String _tmpAddress_line2;
            if (_cursor.isNull(_cursorIndexOfAddress_line2)) {
              _tmpAddress_line2 = null;
            } else {
              _tmpAddress_line2 = _cursor.getString(_cursorIndexOfAddress_line2);
            }
            final String _tmpPostal_code;
            if (_cursor.isNull(_cursorIndexOfPostal_code)) {
              _tmpPostal_code = null;
            } else {
              _tmpPostal_code = _cursor.getString(_cursorIndexOfPostal_code);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            final String _tmpManager_phone;
            if (_cursor.isNull(_cursorIndexOfManager_phone)) {
              _tmpManager_phone = null;
            } else {
              _tmpManager_phone = _cursor.getString(_cursorIndexOfManager_phone);
            }
            final String _tmpStarts_at;
            if (_cursor.isNull(_cursorIndexOfStarts_at)) {
              _tmpStarts_at = null;
            } else {
              _tmpStarts_at = _cursor.getString(_cursorIndexOfStarts_at);
            }
            final String _tmpEnds_at;
            if (_cursor.isNull(_cursorIndexOfEnds_at)) {
              _tmpEnds_at = null;
            } else {
              _tmpEnds_at = _cursor.getString(_cursorIndexOfEnds_at);
            }
            final OpeningHours _tmpOpening_hours;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOpening_hours)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOpening_hours);
            }
            _tmpOpening_hours = OpeningHoursConverter.toOpeningHours(_tmp);
            final String _tmpOpening_status;
            if (_cursor.isNull(_cursorIndexOfOpening_status)) {
              _tmpOpening_status = null;
            } else {
              _tmpOpening_status = _cursor.getString(_cursorIndexOfOpening_status);
            }
            final String _tmpExceptional_close_message;
            if (_cursor.isNull(_cursorIndexOfExceptional_close_message)) {
              _tmpExceptional_close_message = null;
            } else {
              _tmpExceptional_close_message = _cursor.getString(_cursorIndexOfExceptional_close_message);
            }
            _item = new SaferEvent(_tmpId,_tmpName,_tmpPicture_url,_tmpDescription,_tmpPlan_url,_tmpEvent_type,_tmpAddress_line1,_tmpAddress_line2,_tmpPostal_code,_tmpCity,_tmpLatitude,_tmpLongitude,_tmpManager_phone,_tmpStarts_at,_tmpEnds_at,_tmpOpening_hours,_tmpOpening_status,_tmpExceptional_close_message);
            _result.add(_item);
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

  @Override
  public LiveData<SaferEvent> getEventById(final int id) {
    final String _sql = "SELECT * FROM saferevent WHERE id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"saferevent"}, false, new Callable<SaferEvent>() {
      @Override
      public SaferEvent call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPicture_url = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPlan_url = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_url");
          final int _cursorIndexOfEvent_type = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
          final int _cursorIndexOfAddress_line1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_line1");
          final int _cursorIndexOfAddress_line2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_line2");
          final int _cursorIndexOfPostal_code = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfManager_phone = CursorUtil.getColumnIndexOrThrow(_cursor, "manager_phone");
          final int _cursorIndexOfStarts_at = CursorUtil.getColumnIndexOrThrow(_cursor, "starts_at");
          final int _cursorIndexOfEnds_at = CursorUtil.getColumnIndexOrThrow(_cursor, "ends_at");
          final int _cursorIndexOfOpening_hours = CursorUtil.getColumnIndexOrThrow(_cursor, "opening_hours");
          final int _cursorIndexOfOpening_status = CursorUtil.getColumnIndexOrThrow(_cursor, "opening_status");
          final int _cursorIndexOfExceptional_close_message = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptional_close_message");
          final SaferEvent _result;
          // With no matching row the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPicture_url;
            if (_cursor.isNull(_cursorIndexOfPicture_url)) {
              _tmpPicture_url = null;
            } else {
              _tmpPicture_url = _cursor.getString(_cursorIndexOfPicture_url);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpPlan_url;
            if (_cursor.isNull(_cursorIndexOfPlan_url)) {
              _tmpPlan_url = null;
            } else {
              _tmpPlan_url = _cursor.getString(_cursorIndexOfPlan_url);
            }
            final String _tmpEvent_type;
            if (_cursor.isNull(_cursorIndexOfEvent_type)) {
              _tmpEvent_type = null;
            } else {
              _tmpEvent_type = _cursor.getString(_cursorIndexOfEvent_type);
            }
            final String _tmpAddress_line1;
            if (_cursor.isNull(_cursorIndexOfAddress_line1)) {
              _tmpAddress_line1 = null;
            } else {
              _tmpAddress_line1 = _cursor.getString(_cursorIndexOfAddress_line1);
            }
            final String _tmpAddress_line2;
            if (_cursor.isNull(_cursorIndexOfAddress_line2)) {
              _tmpAddress_line2 = null;
            } else {
              _tmpAddress_line2 = _cursor.getString(_cursorIndexOfAddress_line2);
            }
            final String _tmpPostal_code;
            if (_cursor.isNull(_cursorIndexOfPostal_code)) {
              _tmpPostal_code = null;
            } else {
              _tmpPostal_code = _cursor.getString(_cursorIndexOfPostal_code);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            final String _tmpManager_phone;
            if (_cursor.isNull(_cursorIndexOfManager_phone)) {
              _tmpManager_phone = null;
            } else {
              _tmpManager_phone = _cursor.getString(_cursorIndexOfManager_phone);
            }
            final String _tmpStarts_at;
            if (_cursor.isNull(_cursorIndexOfStarts_at)) {
              _tmpStarts_at = null;
            } else {
              _tmpStarts_at = _cursor.getString(_cursorIndexOfStarts_at);
            }
            final String _tmpEnds_at;
            if (_cursor.isNull(_cursorIndexOfEnds_at)) {
              _tmpEnds_at = null;
            } else {
              _tmpEnds_at = _cursor.getString(_cursorIndexOfEnds_at);
            }
            final OpeningHours _tmpOpening_hours;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOpening_hours)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOpening_hours);
            }
            _tmpOpening_hours = OpeningHoursConverter.toOpeningHours(_tmp);
            final String _tmpOpening_status;
            if (_cursor.isNull(_cursorIndexOfOpening_status)) {
              _tmpOpening_status = null;
            } else {
              _tmpOpening_status = _cursor.getString(_cursorIndexOfOpening_status);
            }
            final String _tmpExceptional_close_message;
            if (_cursor.isNull(_cursorIndexOfExceptional_close_message)) {
              _tmpExceptional_close_message = null;
            } else {
              _tmpExceptional_close_message = _cursor.getString(_cursorIndexOfExceptional_close_message);
            }
            _result = new SaferEvent(_tmpId,_tmpName,_tmpPicture_url,_tmpDescription,_tmpPlan_url,_tmpEvent_type,_tmpAddress_line1,_tmpAddress_line2,_tmpPostal_code,_tmpCity,_tmpLatitude,_tmpLongitude,_tmpManager_phone,_tmpStarts_at,_tmpEnds_at,_tmpOpening_hours,_tmpOpening_status,_tmpExceptional_close_message);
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
