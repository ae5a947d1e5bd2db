package com.calranix.matrix.room;

import gc.l_2;

import r1.a_2;

/**
 * Runs a single matrix operation of the {@link MatrixDao_Impl} on a connection.
 */
@SuppressWarnings({"unchecked", "cast"})
public final class MatrixDaoFunction implements l_2 {
  public final MatrixDao_Impl dao;

  public final Matrix matrix;

  public final int operation;

  public MatrixDaoFunction(MatrixDao_Impl dao, Matrix matrix, int operation) {
    this.operation = operation;
    this.dao = dao;
    this.matrix = matrix;
  }

  @Override
  public final Object invoke(Object p0) {
    // Operation 0 updates, 1 inserts, and 2 or any other value deletes. p0 must be
    // an a_2 or the cast throws.
    switch (operation) {
      case 0:
        return MatrixDao_Impl.executeUpdate(dao, matrix, (a_2) p0);
      case 1:
        return MatrixDao_Impl.executeInsert(dao, matrix, (a_2) p0);
      case 2:
      default:
        return MatrixDao_Impl.executeDelete(dao, matrix, (a_2) p0);
    }
  }
}
