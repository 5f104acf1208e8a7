/*
 * Stores and reads SaferUser rows in the saferuser table through Room. insert writes one user with
 * INSERT OR REPLACE inside a transaction, and deleteAll empties the table with a shared statement.
 * getSaferUser returns LiveData that maps the first row of a LIMIT 1 query. Because both writes
 * change saferuser, each one makes that LiveData query again. No type converters are needed, since
 * every column is read and written as an int or text.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velrolio.participants.models.SaferUser;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SaferUserDaoImpl implements SaferUserDao {
    // Every transaction and query here uses this database, including the invalidation tracker
    // behind getSaferUser.
    private final RoomDatabase db;

    // Built once and reused by insert. A user whose id is already stored replaces that row rather
    // than raising a conflict.
    private final EntityInsertionAdapter<SaferUser> __insertionAdapterOfSaferUser;

    // Shared DELETE statement. deleteAll must release it after every acquire so it can be reused.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SaferUserDaoImpl(RoomDatabase __db) {
        this.db = __db;
        // Binds columns in the order of the INSERT below, so index 1 is id and index 6 is
        // current_event_id.
        this.__insertionAdapterOfSaferUser = new EntityInsertionAdapter<SaferUser>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `saferuser` (`id`,`username`,`phone`,`profileImage`,`muted_at`,`current_event_id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SaferUser value) {
                stmt.bindLong(1, value.getId());
                if (value.getUsername() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUsername());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPhone());
                }
                if (value.getProfileImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getProfileImage());
                }
                if (value.getMuted_at() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMuted_at());
                }
                // current_event_id, like id at index 1, is bound as a number without a null
                // branch, so neither column is written as NULL here.
                stmt.bindLong(6, value.getCurrent_event_id());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM saferuser";
            }
        };
    }

    @Override
    public void insert(SaferUser saferUser) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the write back.
            this.__insertionAdapterOfSaferUser.insert(saferUser);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, so a failed
        // delete still returns it.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // The LiveData runs the query again whenever saferuser changes, and emits null while the table
    // is empty.
    @Override
    public LiveData<SaferUser> getSaferUser() {
        final String _sql = "SELECT * FROM saferuser LIMIT 1";
        // The query takes no arguments. The statement is reused on each invalidation and released
        // only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return this.db.getInvalidationTracker().createLiveData(new String[] {"saferuser"}, false, new Callable<SaferUser>() {
            @Override
            public SaferUser call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Column indices are looked up by name once per run. getColumnIndexOrThrow
                    // throws if the table lacks any of these columns.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
                    final int _cursorIndexOfMutedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "muted_at");
                    final int _cursorIndexOfCurrentEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "current_event_id");
                    final SaferUser _result;
                    // An empty table makes moveToFirst false, giving null. With LIMIT 1 the cursor
                    // holds at most one row, so any other rows are never seen.
                    if(_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUsername;
                        if (_cursor.isNull(_cursorIndexOfUsername)) {
                            _tmpUsername = null;
                        } else {
                            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                        }
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        final String _tmpProfileImage;
                        if (_cursor.isNull(_cursorIndexOfProfileImage)) {
                            _tmpProfileImage = null;
                        } else {
                            _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
                        }
                        final String _tmpMuted_at;
                        if (_cursor.isNull(_cursorIndexOfMutedAt)) {
                            _tmpMuted_at = null;
                        } else {
                            _tmpMuted_at = _cursor.getString(_cursorIndexOfMutedAt);
                        }
                        final int _tmpCurrent_event_id;
                        _tmpCurrent_event_id = _cursor.getInt(_cursorIndexOfCurrentEventId);
                        // The arguments run id, username, phone, profileImage, muted_at,
                        // current_event_id, the same order the INSERT writes them in.
                        _result = new SaferUser(_tmpId,_tmpUsername,_tmpPhone,_tmpProfileImage,_tmpMuted_at,_tmpCurrent_event_id);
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

    // The list is empty because every SaferUser column maps directly to an int or a string.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
