package com.calranix.matrix.room;

import gc.l_2;

import r1.a_2;

/**
 * Runs an operation of the {@link MatrixDao_Impl} that depends on a matrix id.
 */
@SuppressWarnings({"unchecked", "cast"})
public final class LongDaoFunction implements l_2 {
  public final long id;

  public final int operation;

  public LongDaoFunction(int operation, long id) {
    this.operation = operation;
    this.id = id;
  }

  @Override
  public final Object invoke(Object p0) {
    // Operation 0 queries the matrix with this id. 1 or any other value deletes it.
    switch (operation) {
      case 0:
        return MatrixDao_Impl.queryById(id, (a_2) p0);
      case 1:
      default:
        return MatrixDao_Impl.executeDeleteById(id, (a_2) p0);
    }
  }
}
