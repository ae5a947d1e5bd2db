package com.calranix.matrix.room;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

/**
 * Runs an operation of the {@link MatrixDao_Impl} on a list or an array of matrices.
 */
@SuppressWarnings({"unchecked", "cast"})
public final class ArrayDaoFunction implements Function1 {
  public final MatrixDao_Impl dao;

  public final Object matrix;

  public final int $id;

  public ArrayDaoFunction(MatrixDao_Impl dao, Object matrix, int $id) {
    this.$id = $id;
    this.dao = dao;
    this.matrix = matrix;
  }

  @Override
  public final Object invoke(Object p0) {
    // matrix must be a List of Matrix for $id 0 and a Matrix array otherwise. A value of the wrong
    // kind fails at the cast.
    switch ($id) {
      case 0:
        return MatrixDao_Impl.executeDeleteAllList(dao,
            (List<Matrix>) (List<?>) matrix, (SQLiteConnection) p0);
      case 1:
      default:
        return MatrixDao_Impl.executeInsertAll(dao, (Matrix[]) matrix, (SQLiteConnection) p0);
    }
  }
}
