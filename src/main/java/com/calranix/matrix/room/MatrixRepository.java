/*
 * Gives the app one place to reach the matrices table. Inserts, updates and deletes are queued on
 * MatrixDatabase's write executor and return at once, so their results and any failures stay on
 * that pool. Reads return LiveData straight from the DAO.
 */
package com.calranix.matrix.room;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

public class MatrixRepository {
    private final MatrixDao mMatrixDao;

    public MatrixRepository(Application application) {
        mMatrixDao = MatrixDatabase.getDatabase(application).getMatrixDao();
    }

    public void insertMatrix(Matrix matrix) {
        MatrixDatabase.databaseWriteExecutor.execute(() ->
                getDao().insert(matrix));
    }

    public void updateMatrix(Matrix matrix) {
        MatrixDatabase.databaseWriteExecutor.execute(() ->
                getDao().update(matrix));
    }

    public void deleteMatrix(Matrix matrix) {
        MatrixDatabase.databaseWriteExecutor.execute(() ->
                getDao().delete(matrix));
    }

    public LiveData<List<Matrix>> getAll() {
        return mMatrixDao.getAll();
    }

    /**
     * A sort of "1" selects title order, and any other value, including null, selects newest-id
     * order. A format of -1 means all formats; for example, (-1, "1") returns getAllTitle and (2,
     * null) returns getByFormat(2).
     */
    public LiveData<List<Matrix>> getMatrixByFormat(int format, String sort) {
        if ("1".equals(sort)) {
            return format != -1 ? mMatrixDao.getByFormatTitle(format)
                    : mMatrixDao.getAllTitle();
        }

        return format != -1 ? mMatrixDao.getByFormat(format)
                : mMatrixDao.getAll();
    }

    private MatrixDao getDao() {
        return mMatrixDao;
    }
}
