package com.calranix.matrix.room;

import gc.l_2;

import r1.a_2;

import java.util.List;

/**
 * Runs an operation of the {@link MatrixDao_Impl} on a list or an array of matrices.
 */
@SuppressWarnings({"unchecked", "cast"})
public final class ArrayDaoFunction implements l_2 {
  public final MatrixDao_Impl dao;

  public final Object matrix;

  public final int operation;

  public ArrayDaoFunction(MatrixDao_Impl dao, Object matrix, int operation) {
    this.operation = operation;
    this.dao = dao;
    this.matrix = matrix;
  }

  @Override
  public final Object invoke(Object p0) {
    // matrix must be a List of Matrix for operation 0 and a Matrix array otherwise. A value of the
    // wrong kind fails at the cast.
    switch (operation) {
      case 0:
        return MatrixDao_Impl.executeDeleteAllList(dao,
            (List<Matrix>) (List<?>) matrix, (a_2) p0);
      case 1:
      default:
        return MatrixDao_Impl.executeInsertAll(dao, (Matrix[]) matrix, (a_2) p0);
    }
  }
}
