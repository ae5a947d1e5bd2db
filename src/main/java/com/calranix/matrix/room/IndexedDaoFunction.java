package com.calranix.matrix.room;

import gc.l_2;

import r1.a_2;

/**
 * Runs an operation of the {@link MatrixDao_Impl} that depends on an int value.
 */
@SuppressWarnings({"unchecked", "cast"})
public final class IndexedDaoFunction implements l_2 {
  public final int formatId;

  public final int operation;

  public IndexedDaoFunction(int formatId, int operation) {
    this.operation = operation;
    this.formatId = formatId;
  }

  @Override
  public final Object invoke(Object p0) {
    // Operation 0 and 2 query by formatId, and 1 deletes by it. Any other value reaches the index
    // error, with formatId reported as the index.
    switch (operation) {
      case 0:
        return MatrixDao_Impl.queryByFormat(formatId, (a_2) p0);
      case 1:
        return MatrixDao_Impl.executeDeleteByFormat(formatId, (a_2) p0);
      case 2:
        return MatrixDao_Impl.queryByFormatTitle(formatId, (a_2) p0);
      case 3:
      default:
        // Element lookup at a missing index.
        ((Integer) p0).intValue();
        throw new IndexOutOfBoundsException(
            "Collection doesn't contain element at index " + formatId + ".");
    }
  }
}
