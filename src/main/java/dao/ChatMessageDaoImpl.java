/*
 * Implements ChatMessageDao over a RoomDatabase using explicit SQL and cursor mapping. An
 * insertion adapter binds each ChatMessage to an INSERT OR REPLACE statement and turns the author
 * into JSON through a ChatAuthorConverter; getAll reverses that mapping row by row. Writes run
 * inside a transaction that commits only if every statement succeeds. Reads acquire a pooled query
 * object and release it together with the cursor in finally. Each DAO method asserts that it is
 * not inside a suspending transaction before it touches the database.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velrolio.participants.models.ChatAuthor;
import com.velrolio.participants.models.ChatMessage;

import converters.ChatAuthorConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessageDaoImpl implements ChatMessageDao {
    private final RoomDatabase db;

    // Built once in the constructor; it reuses one compiled insert statement and binds each
    // message to it in turn.
    private final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;

    // A shared statement reused across deleteAll calls, so every acquire must be matched by a
    // release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ChatMessageDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chat_messages` (`chatId`,`createdAt`,`requestId`,`message`,`author`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
                // Values bind by position, 1 to 5, in the column order of the INSERT; nullable
                // fields are bound as SQL NULL rather than passed as null values.
                stmt.bindLong(1, value.getChatId());
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCreatedAt());
                }
                if (value.getRequestId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getRequestId());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMessage());
                }
                // The author is stored as JSON text; a null result from the converter becomes SQL
                // NULL.
                final String _tmp = __converters.authorToJson(value.getAuthor());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_messages";
            }
        };
    }

    @Override
    public void insertAll(List<ChatMessage> messages) {
        // Throws if called inside a coroutine-based Room transaction, where this blocking call is
        // not allowed.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list is written in one transaction, so either every message is stored or
            // none is; an empty list writes nothing.
            this.__insertionAdapterOfChatMessage.insert(messages);
            this.db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; an exception skips that
            // call and the work is rolled back.
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the statement
        // goes back to the shared slot even when the delete fails.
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

    @Override
    public Integer getMaxChatId() {
        final String _sql = "SELECT MAX(chatId) FROM chat_messages";
        // Pooled query with zero bound arguments; it is released in finally after the cursor
        // closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final Integer _result;
            // An empty table still yields one row whose value is NULL, so the isNull check returns
            // null instead of 0.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = _cursor.getInt(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    @Override
    public List<ChatMessage> getAll() {
        final String _sql = "SELECT * FROM chat_messages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column indices are looked up once by name; a missing column throws before any row is
            // read.
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            // Sized from the row count so the list never has to grow while rows are added.
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                final long _tmpChatId;
                _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
                final String _tmpCreatedAt;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _tmpCreatedAt = null;
                } else {
                    _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                }
                final Long _tmpRequestId;
                // Each nullable column is checked for NULL first, so a NULL requestId stays null
                // instead of being read as a number.
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _tmpRequestId = null;
                } else {
                    _tmpRequestId = _cursor.getLong(_cursorIndexOfRequestId);
                }
                final String _tmpMessage;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                final String _tmpAuthor;
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null;
                } else {
                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                }
                final ChatAuthor _tmpAuthor_1;
                // The stored JSON, which may be null, is turned back into a ChatAuthor by the same
                // converter that wrote it.
                _tmpAuthor_1 = __converters.authorFromJson(_tmpAuthor);
                _item = new ChatMessage(_tmpChatId,_tmpCreatedAt,_tmpRequestId,_tmpMessage,_tmpAuthor_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Reports no converters that must be supplied when the database is built, because this class
    // constructs its own converter below.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Field initializers run before the constructor body, so the converter exists before the
    // adapter can call it.
    ChatAuthorConverter __converters = new ChatAuthorConverter();
}
