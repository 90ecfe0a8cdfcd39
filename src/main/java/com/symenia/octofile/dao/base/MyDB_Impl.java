/*
 * Room database implementation for the Equipments and Purchase tables. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the version 2 schema. On open,
 * the delegate records the database and starts the invalidation tracker, which
 * createInvalidationTracker sets to watch both tables. clearAllTables empties both tables in one
 * transaction, then compacts the file. getDao lazily builds one EquipmentDao that every caller
 * shares.
 */
package com.symenia.octofile.dao.base;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.common.core.dao.EquipmentDao;
import app.common.core.dao.EquipmentDaoImpl;
import app.common.core.dao.PurchaseDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDB_Impl extends MyDB {
  // Assigned only under the instance lock in getDao; volatile lets the unlocked first read see a
  // fully built DAO.
  public volatile EquipmentDao _dao;

  public volatile PurchaseDao purchaseDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string passed after the delegate must equal the identity_hash that
    // createAllTables inserts, because RoomOpenHelper compares the two when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Equipments` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `model` TEXT NOT NULL, `system_type` INTEGER NOT NULL, `system` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Purchase` (`id` TEXT NOT NULL, `expireDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // INSERT OR REPLACE keeps a single row under key 42, even if table creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd8fa52817d34a55f45ea1cf7118be7b6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Equipments`");
        _db.execSQL("DROP TABLE IF EXISTS `Purchase`");
        // Destructive-migration callbacks fire only after both tables are dropped; a null callback
        // list skips them.
        if (MyDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (MyDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before any user onOpen callback runs,
        // so those callbacks see a fully set-up instance.
        MyDB_Impl.this.mDatabase = _db;
        MyDB_Impl.this.internalInitInvalidationTracker(_db);
        if (MyDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's FTS sync triggers are dropped before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns mirror createAllTables: every column is NOT NULL, id has primary-key
        // position 1 and the others 0, and there are no defaults, foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsEquipments = new HashMap<String, TableInfo.Column>(5);
        _columnsEquipments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipments.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipments.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipments.put("system_type", new TableInfo.Column("system_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipments.put("system", new TableInfo.Column("system", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquipments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEquipments = new TableInfo("Equipments", _columnsEquipments, _foreignKeysEquipments, _indicesEquipments);
        final TableInfo _existingEquipments = TableInfo.read(_db, "Equipments");
        // Validation stops at the first mismatching table, so a broken Equipments table hides any
        // Purchase problem; the message prints the expected and found layouts.
        if (! _infoEquipments.equals(_existingEquipments)) {
          return new RoomOpenHelper.ValidationResult(false, "Equipments(com.symenia.octofile.bean.database.Equipment).\n"
                  + " Expected:\n" + _infoEquipments + "\n"
                  + " Found:\n" + _existingEquipments);
        }
        final HashMap<String, TableInfo.Column> _columnsPurchase = new HashMap<String, TableInfo.Column>(2);
        _columnsPurchase.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchase.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchase = new TableInfo("Purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase);
        final TableInfo _existingPurchase = TableInfo.read(_db, "Purchase");
        if (! _infoPurchase.equals(_existingPurchase)) {
          return new RoomOpenHelper.ValidationResult(false, "Purchase(com.symenia.octofile.bean.database.Purchase).\n"
                  + " Expected:\n" + _infoPurchase + "\n"
                  + " Found:\n" + _existingPurchase);
        }
        // Both tables match, so opening continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d8fa52817d34a55f45ea1cf7118be7b6", "a7739b9bef4f9e040575b449bdbd7062");
    // The configured factory builds the helper from the database name and the Room callback, so
    // create, migrate and open all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so only writes to Equipments and Purchase notify
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Equipments","Purchase");
  }

  @Override
  public void clearAllTables() {
    // The deletes and VACUUM block the calling thread, so a call from the main thread is rejected
    // up front.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Equipments`");
      _db.execSQL("DELETE FROM `Purchase`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so that a failed DELETE still closes the transaction; since
      // success was never marked, both tables roll back together.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages into the main file before VACUUM rebuilds it.
      // VACUUM is skipped while an outer transaction is still open, because SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EquipmentDao getDao() {
    // Double-checked locking: the fast path returns an existing DAO without locking, and the
    // second check inside the lock stops two threads from building separate instances.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        if(_dao == null) {
          _dao = new EquipmentDaoImpl(this);
        }
        return _dao;
      }
    }
  }
}
