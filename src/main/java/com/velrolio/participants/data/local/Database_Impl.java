/*
 * Implements the app's Room database at schema version 17 over six tables. createOpenHelper wires
 * a RoomOpenHelper delegate whose callbacks create, drop, open and validate the schema. Its open
 * callback stores the live SQLite handle and starts the invalidation tracker, which watches the
 * tables listed in createInvalidationTracker. Four DAO getters build their implementations lazily,
 * once per database, passing this instance in. clearAllTables empties every table in one
 * transaction, then checkpoints and compacts the file.
 */
package com.velrolio.participants.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.ChatMessageDao;
import dao.ChatMessageDaoImpl;
import dao.SaferUserDao;
import dao.SaferUserDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for schema version 17. The identity hash written to room_master_table must match
 * the one passed to RoomOpenHelper, or opening an existing file fails.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // Each DAO field is volatile and filled lazily by its getter with double-checked locking, so
  // other threads see a fully built DAO and at most one is created per database.
  private volatile SaferUserDao _saferUserDao;

  private volatile SaferZoneDao _saferZoneDao;

  private volatile SaferEventDao _saferEventDao;

  private volatile ChatMessageDao _chatMessageDao;

  // The RoomOpenHelper callback handles create, upgrade and open for version 17; the configured
  // factory then builds the SQLite helper around it.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Both hashes are passed: the three-argument RoomOpenHelper constructor takes its string as the
    // legacy hash and writes an empty identity_hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(17) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `saferzone` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `imageUrl` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `saferuser` (`id` INTEGER NOT NULL, `username` TEXT NOT NULL, `phone` TEXT NOT NULL, `profileImage` TEXT NOT NULL, `muted_at` TEXT, `current_event_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `saferevent` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `picture_url` TEXT, `description` TEXT, `plan_url` TEXT, `event_type` TEXT, `address_line1` TEXT, `address_line2` TEXT, `postal_code` TEXT, `city` TEXT, `latitude` TEXT, `longitude` TEXT, `manager_phone` TEXT, `starts_at` TEXT NOT NULL, `ends_at` TEXT NOT NULL, `opening_hours` TEXT, `opening_status` TEXT, `exceptional_close_message` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `saferpartner` (`name` TEXT NOT NULL, `url` TEXT NOT NULL, `picture_url` TEXT NOT NULL, PRIMARY KEY(`name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `partnerCategory` (`name` TEXT NOT NULL, `saferPartners` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // chatId is the primary key, so two messages with the same chatId cannot both be stored as
        // separate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`chatId` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `requestId` INTEGER, `message` TEXT NOT NULL, `author` TEXT NOT NULL, PRIMARY KEY(`chatId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, even if this runs
        // twice.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7667fb4bffb7dff2d0bebe29c2af42a3')");
      }

      // Used on destructive migration: drops the six entity tables but not room_master_table, then
      // notifies each registered callback through onDestructiveMigration.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `saferzone`");
        db.execSQL("DROP TABLE IF EXISTS `saferuser`");
        db.execSQL("DROP TABLE IF EXISTS `saferevent`");
        db.execSQL("DROP TABLE IF EXISTS `saferpartner`");
        db.execSQL("DROP TABLE IF EXISTS `partnerCategory`");
        db.execSQL("DROP TABLE IF EXISTS `chat_messages`");
        // mCallbacks is read into a local first, so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // RoomOpenHelper runs this only for a newly created file, after createAllTables, so
        // callbacks see the fresh, empty tables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Without these two lines queries have no open database and LiveData never refreshes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Drops Room's FTS sync triggers before a migration; the shadow-table map below is empty,
        // so no FTS table is declared.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is restored after migration, since no FTS triggers or views exist.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // The schema is not compared column by column.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7667fb4bffb7dff2d0bebe29c2af42a3", "7667fb4bffb7dff2d0bebe29c2af42a3");
    // The helper is named after config.name; a null name, as Room's in-memory builder gives, opens
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no FTS shadow tables and no views depend on these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the table names listed here are watched, so a table added to createAllTables but not
    // here would not refresh LiveData or Flow observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "saferzone", "saferuser", "saferevent", "saferpartner", "partnerCategory", "chat_messages");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so either every table is emptied or, on an
      // exception, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `saferzone`");
      _db.execSQL("DELETE FROM `saferuser`");
      _db.execSQL("DELETE FROM `saferevent`");
      _db.execSQL("DELETE FROM `saferpartner`");
      _db.execSQL("DELETE FROM `partnerCategory`");
      _db.execSQL("DELETE FROM `chat_messages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even when a delete failed; a full WAL checkpoint moves committed pages
      // into the main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so when this call is nested in an outer
      // transaction the file is left uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Only @ProvidedTypeConverter classes belong here, and none are used, so every list is empty.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SaferUserDao.class, SaferUserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SaferZoneDao.class, SaferZoneDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SaferEventDao.class, SaferEventDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatMessageDao.class, ChatMessageDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, so Room needs no AutoMigrationSpec instances from the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are supplied, so reaching version 17 from an older file depends on
    // migrations or fallback set on the builder.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SaferUserDao getSaferUserDao() {
    // Fast path without locking once the DAO exists; the volatile read sees a fully constructed
    // object.
    if (_saferUserDao != null) {
      return _saferUserDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO between
        // the first check and entering synchronized.
        if(_saferUserDao == null) {
          _saferUserDao = new SaferUserDaoImpl(this);
        }
        return _saferUserDao;
      }
    }
  }

  @Override
  public SaferZoneDao getSaferZoneDao() {
    if (_saferZoneDao != null) {
      return _saferZoneDao;
    } else {
      synchronized(this) {
        if(_saferZoneDao == null) {
          _saferZoneDao = new SaferZoneDaoImpl(this);
        }
        return _saferZoneDao;
      }
    }
  }

  @Override
  public SaferEventDao getSaferEventDao() {
    if (_saferEventDao != null) {
      return _saferEventDao;
    } else {
      synchronized(this) {
        if(_saferEventDao == null) {
          _saferEventDao = new SaferEventDaoImpl(this);
        }
        return _saferEventDao;
      }
    }
  }

  @Override
  public ChatMessageDao getChatMessageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDaoImpl(this);
        }
        return _chatMessageDao;
      }
    }
  }
}
