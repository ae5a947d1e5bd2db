package com.calranix.matrix.room;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

/**
 * Runs an operation of the {@link MatrixDao_Impl} that depends on a matrix id.
 */
@SuppressWarnings({"unchecked", "cast"})
public final class LongDaoFunction implements Function1 {
  public final long id;

  public final int $id;

  public LongDaoFunction(int $id, long id) {
    this.$id = $id;
    this.id = id;
  }

  @Override
  public final Object invoke(Object p0) {
    // $id 0 queries the matrix with this id. 1 or any other value deletes it.
    switch ($id) {
      case 0:
        return MatrixDao_Impl.queryById(id, (SQLiteConnection) p0);
      case 1:
      default:
        return MatrixDao_Impl.executeDeleteById(id, (SQLiteConnection) p0);
    }
  }
}
