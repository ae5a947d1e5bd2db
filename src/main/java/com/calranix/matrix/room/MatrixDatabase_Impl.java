/*
 * Supplies the concrete database behind MatrixDatabase: it creates, validates and drops the
 * matrices table, builds the invalidation tracker that the LiveData queries rely on, and hands out
 * one MatrixDao_Impl. When the file opens, the delegate either runs createAllTables on a new
 * database or checks the existing schema with onValidateSchema. onOpen then starts invalidation
 * tracking. The DAO is created on first request, guarded by double-checked locking on a volatile
 * field.
 */
package com.calranix.matrix.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegate.ValidationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;

import androidx.room.util.TableInfo;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MatrixDatabase_Impl extends MatrixDatabase {
  private volatile MatrixDao _matrixDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // The schema version is 1. The first string is the identity that createAllTables writes into
    // room_master_table, where it is checked when the file is opened.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "5c1ffc01c65dd54f6e02a85f7e3f1edc", "938198ac91429664831b03d5185a307b") {
      @Override
      public void createAllTables(@NonNull final androidx.sqlite.SQLiteConnection db) {
        // AUTOINCREMENT keeps ids from being reused after rows are deleted.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `matrices` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `code` TEXT, `format` INTEGER NOT NULL)");
        // The DAO's OR IGNORE and OR REPLACE clauses act on this index. Two entries may share a
        // code only under different formats, and since SQLite treats NULL values as distinct here,
        // rows with a NULL code never collide.
        androidx.sqlite.SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_matrices_code_format` ON `matrices` (`code`, `format`)");
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        androidx.sqlite.SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1ffc01c65dd54f6e02a85f7e3f1edc')");
      }

      @Override
      public void dropAllTables(@NonNull final androidx.sqlite.SQLiteConnection db) {
        // Only matrices is dropped; this is the path by which the destructive fallback wipes data.
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `matrices`");
      }

      @Override
      public void onCreate(@NonNull final androidx.sqlite.SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final androidx.sqlite.SQLiteConnection db) {
        // Has to run on every open; without it, writes would not reach LiveData observers.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final androidx.sqlite.SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final androidx.sqlite.SQLiteConnection db) {
      }

      @Override
      @NonNull
      public ValidationResult onValidateSchema(@NonNull final androidx.sqlite.SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsMatrices = new HashMap<String, TableInfo.Column>(4);
        // The arguments are name, type, not-null, primary-key position, default value and origin:
        // _id is the first primary-key column and is not null, title and code allow NULL, and
        // format is not null.
        _columnsMatrices.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsMatrices.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsMatrices.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsMatrices.put("format", new TableInfo.Column("format", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysMatrices = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesMatrices = new HashSet<TableInfo.Index>(1);
        final TableInfo.Index _indexIndexMatricesCodeFormat = new TableInfo.Index("index_matrices_code_format", true, Arrays.asList("code", "format"), Arrays.asList("ASC", "ASC"));
        _indicesMatrices.add(_indexIndexMatricesCodeFormat);
        final TableInfo _infoMatrices = new TableInfo("matrices", _columnsMatrices, _foreignKeysMatrices, _indicesMatrices);
        final TableInfo _existingMatrices = TableInfo.read(db, "matrices");
        // Any difference in columns, indexes or foreign keys between this description and the
        // table on disk fails validation, and the message shows both forms.
        if (!_infoMatrices.equals(_existingMatrices)) {
          return new RoomOpenDelegate.ValidationResult(false, "matrices(com.calranix.matrix.room.Matrix).\n"
                  + " Expected:\n" + _infoMatrices + "\n"
                  + " Found:\n" + _existingMatrices);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches only matrices, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "matrices");
  }

  @Override
  public void clearAllTables() {
    // Removes all rows from matrices but keeps the table and its index.
    performClear(false, "matrices");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MatrixDao.class, MatrixDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public MatrixDao getMatrixDao() {
    // Fast path with no lock once the DAO exists; the volatile read guarantees a fully built
    // object is seen.
    if (_matrixDao != null) {
      return _matrixDao;
    } else {
      synchronized(this) {
        // The second check inside the lock makes two threads that race past the first check still
        // share one instance.
        if(_matrixDao == null) {
          _matrixDao = new MatrixDao_Impl(this);
        }
        return _matrixDao;
      }
    }
  }
}
