/*
 * Stores, removes and reads rows of the matrices table, where each row holds an id, a title, a
 * code and a format number. Writes go through DBUtil.performBlocking on a writable connection
 * inside a transaction. Inserts, entity deletes and updates use three adapters built once in the
 * constructor; the other statements are prepared inline and closed in finally blocks. Reads come
 * back in three forms: raw Cursors from RoomDatabase.query that the caller must close, blocking
 * lists built on a read-only connection, and LiveData lists that the invalidation tracker
 * recomputes when matrices changes.
 */
package com.calranix.matrix.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;

public final class MatrixDao_Impl implements MatrixDao {
  /**
   * Database that every method borrows connections from; it also supplies the invalidation tracker
   * behind the LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so both follow the same conflict rule.
   */
  private final EntityInsertAdapter<Matrix> __insertAdapterOfMatrix;

  /**
   * Matches rows by _id alone; the other fields of the passed Matrix play no part in a delete.
   */
  private final EntityDeleteOrUpdateAdapter<Matrix> __deleteAdapterOfMatrix;

  private final EntityDeleteOrUpdateAdapter<Matrix> __updateAdapterOfMatrix;

  public MatrixDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMatrix = new EntityInsertAdapter<Matrix>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR IGNORE skips a row that would break a constraint, such as the unique (code, format)
        // index, instead of failing. nullif(?, 0) turns an id of 0 into NULL so that SQLite
        // assigns a key. For example, a new Matrix with id 0 gets one more than the largest id the
        // table has ever used.
        return "INSERT OR IGNORE INTO `matrices` (`_id`,`title`,`code`,`format`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Matrix entity) {
        // The id is bound even when it is 0; the nullif in the query is what turns 0 into an
        // assigned key.
        statement.bindLong(1, entity.getId());
        // Title and code are nullable TEXT columns, so null is bound explicitly rather than passed
        // to bindText.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCode());
        }
        // Format is a NOT NULL integer column and is always bound as a number.
        statement.bindLong(4, entity.getFormat());
      }
    };
    this.__deleteAdapterOfMatrix = new EntityDeleteOrUpdateAdapter<Matrix>() {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `matrices` WHERE `_id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Matrix entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfMatrix = new EntityDeleteOrUpdateAdapter<Matrix>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE: if the new values collide with another row on the unique (code, format)
        // index, SQLite deletes that other row and keeps this one.
        return "UPDATE OR REPLACE `matrices` SET `_id` = ?,`title` = ?,`code` = ?,`format` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Matrix entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCode());
        }
        statement.bindLong(4, entity.getFormat());
        // The fifth placeholder is the WHERE key and repeats the id bound at position 1, so an
        // update never moves a row to a different _id.
        statement.bindLong(5, entity.getId());
      }
    };
  }

  @Override
  public long insert(final Matrix matrix) {
    // Returns the row id the adapter reports for the insert.
    return DBUtil
        .performBlocking(__db, false, true, (_connection) -> {
          return __insertAdapterOfMatrix.insertAndReturnId(_connection, matrix);
        });
  }

  @Override
  public long[] insertAll(final Matrix[] matrices) {
    return DBUtil
        .performBlocking(__db, false, true, (_connection) -> {
          // The array of ids comes back from the adapter, which inserts every element of matrices
          // in the same transaction.
          return __insertAdapterOfMatrix.insertAndReturnIdsArray(_connection, matrices);
        });
  }

  @Override
  public void delete(final Matrix matrix) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The count of deleted rows from handle is dropped; deleteById is the variant that reports
      // it.
      __deleteAdapterOfMatrix.handle(_connection, matrix);
      return null;
    });
  }

  @Override
  public int update(final Matrix matrix) {
    return DBUtil
        .performBlocking(__db, false, true, (_connection) -> {
          // Number of rows the UPDATE changed, which is 0 when no row has this id.
          int _result = __updateAdapterOfMatrix.handle(_connection, matrix);
          return _result;
        });
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Clears every row but leaves the AUTOINCREMENT counter in place, so ids issued afterwards
      // keep rising instead of starting again at 1.
      final String _sql = "DELETE FROM matrices";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteAll(final List<Matrix> matrices) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Deletes each element by its id within the one transaction opened by performBlocking.
      __deleteAdapterOfMatrix.handleMultiple(_connection, matrices);
      return null;
    });
  }

  @Override
  public int deleteById(final long id) {
    return DBUtil
        .performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM matrices WHERE _id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        // Reads the change count of the DELETE that was just stepped on this connection: 1 when
        // the id existed, 0 otherwise.
        return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteByFormat(final int format) {
    return DBUtil
        .performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM matrices WHERE format = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, format);
        _stmt.step();
        // Returns how many rows had this format, which can be any number from 0 up.
        return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Cursor selectAll() {
    // Returns all columns, newest id first. The caller owns the Cursor and must close it.
    final String _sql = "SELECT * FROM matrices ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor selectAll(final int limit) {
    // The limit is bound as a long. SQLite reads a negative LIMIT as no limit, so -1 returns every
    // row.
    final String _sql = "SELECT * FROM matrices ORDER BY _id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    return __db.query(_statement);
  }

  @Override
  public Cursor selectAllMatrices() {
    // SQLite sorts NULL titles before any text. Rows with equal titles come newest id first.
    final String _sql = "SELECT * FROM matrices ORDER BY title ASC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor selectAllMatrices(final int limit) {
    final String _sql = "SELECT * FROM matrices ORDER BY title ASC, _id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    return __db.query(_statement);
  }

  @Override
  public Cursor selectById(final long limit) {
    // The value passed as limit is matched against _id, the primary key, so the cursor holds at
    // most one row.
    final String _sql = "SELECT * FROM matrices WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    return __db.query(_statement);
  }

  @Override
  public LiveData<List<Matrix>> getAll() {
    return __db.getInvalidationTracker()
        .createLiveData(new String[] {"matrices"}, false, (_connection) -> {
      final String _sql = "SELECT * FROM matrices ORDER BY _id DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before stepping. The lookup throws if the
        // result lacks any of the four columns.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final List<Matrix> _result = new ArrayList<Matrix>();
        while (_stmt.step()) {
          final Matrix _item;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          final int _tmpFormat;
          // Format is read as a long and narrowed to int, matching the int that the entity
          // carries.
          _tmpFormat = (int) (_stmt.getLong(_columnIndexOfFormat));
          // The constructor takes only title, code and format, so the id has to be set on the
          // object afterwards.
          _item = new Matrix(_tmpTitle, _tmpCode, _tmpFormat);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Cursor selectByFormat(final int format) {
    final String _sql = "SELECT * FROM matrices WHERE format = ? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, format);
    return __db.query(_statement);
  }

  @Override
  public Cursor selectByFormat(final int format, final int limit) {
    final String _sql = "SELECT * FROM matrices WHERE format = ? ORDER BY _id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, format);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    return __db.query(_statement);
  }

  @Override
  public int count() {
    return DBUtil
        .performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM matrices";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // COUNT(*) yields one row even on an empty table, so an empty table reads as 0. The else
        // branch also gives 0 if step finds no row.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Matrix> getById(final long id) {
    // Returns a list with at most one Matrix, since _id is unique; the list is empty when the id
    // is absent.
    return DBUtil
        .performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM matrices WHERE _id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final List<Matrix> _result = new ArrayList<Matrix>();
        while (_stmt.step()) {
          final Matrix _item;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          final int _tmpFormat;
          _tmpFormat = (int) (_stmt.getLong(_columnIndexOfFormat));
          _item = new Matrix(_tmpTitle, _tmpCode, _tmpFormat);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<Matrix>> getByFormat(final int format) {
    return __db.getInvalidationTracker()
        .createLiveData(new String[] {"matrices"}, false, (_connection) -> {
      // Same filter and order as selectByFormat, but the result is a live list that is recomputed
      // after each write to matrices.
      final String _sql = "SELECT * FROM matrices WHERE format = ? ORDER BY _id DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, format);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final List<Matrix> _result = new ArrayList<Matrix>();
        while (_stmt.step()) {
          final Matrix _item;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          final int _tmpFormat;
          _tmpFormat = (int) (_stmt.getLong(_columnIndexOfFormat));
          _item = new Matrix(_tmpTitle, _tmpCode, _tmpFormat);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<Matrix>> getAllTitle() {
    return __db.getInvalidationTracker()
        .createLiveData(new String[] {"matrices"}, false, (_connection) -> {
      final String _sql = "SELECT * FROM matrices ORDER BY title ASC, _id DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final List<Matrix> _result = new ArrayList<Matrix>();
        while (_stmt.step()) {
          final Matrix _item;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          final int _tmpFormat;
          _tmpFormat = (int) (_stmt.getLong(_columnIndexOfFormat));
          _item = new Matrix(_tmpTitle, _tmpCode, _tmpFormat);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<Matrix>> getByFormatTitle(final int format) {
    return __db.getInvalidationTracker()
        .createLiveData(new String[] {"matrices"}, false, (_connection) -> {
      // Rows with one format, ordered by title with NULL titles first; ties come newest id first.
      final String _sql = "SELECT * FROM matrices WHERE format = ? ORDER BY title ASC, _id DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, format);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final List<Matrix> _result = new ArrayList<Matrix>();
        while (_stmt.step()) {
          final Matrix _item;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          final int _tmpFormat;
          _tmpFormat = (int) (_stmt.getLong(_columnIndexOfFormat));
          _item = new Matrix(_tmpTitle, _tmpCode, _tmpFormat);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns an empty list because no query here needs a type converter.
   * MatrixDatabase_Impl.getRequiredTypeConverters reports this list for MatrixDao.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
