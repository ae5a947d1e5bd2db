package com.calranix.matrix.room;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.calranix.android.dynamic.support.model.DynamicTaskViewModel;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.Code;

import preferences.PreferenceStore;

/**
 * View model to attach to the matrix database.
 */
public class MatrixViewModel extends DynamicTaskViewModel {

    /**
     * Repository instance to query the database.
     */
    private final MatrixRepository mRepository;

    /**
     * Live data for the current matrix filter.
     */
    private final MutableLiveData<MatrixFilter> mFilter;

    /**
     * Live data for the list of {@link Matrix}s.
     */
    private final LiveData mMatrices;

    public MatrixViewModel(Application application) {
        super(application);

        mRepository = new MatrixRepository(application);
        mFilter = new MutableLiveData<>();
        // The filter gets its first value before the switchMap is built. setValue throws off the
        // main thread, so this view model must be created there.
        refresh();

        // Each filter emitted swaps the source, and the list follows the newest format and sort
        // query.
        mMatrices = Transformations.switchMap(mFilter, this::queryMatrices);
    }

    /**
     * Queries the matrices from the database. This is in sync with the
     * current matrix filter.
     *
     * @return The live data with the list of matrices.
     */
    private LiveData queryMatrices(@NonNull MatrixFilter matrixFilter) {
        return mRepository.getMatrixByFormat(
                matrixFilter.getFormat(), matrixFilter.getSort());
    }

    /**
     * Delete a matrix.
     *
     * @param matrix The matrix to be deleted.
     */
    public void delete(@NonNull Matrix matrix) {
        // The overlay file is removed first, while the matrix is still in hand; the database row
        // goes afterwards.
        matrix.deleteCodeOverlayFile(getApplication());
        mRepository.deleteMatrix(matrix);
    }

    /**
     * Get the matrices in sync with the current matrix filter.
     *
     * @return The live data with the list of matrices.
     */
    public LiveData getMatrices() {
        return mMatrices;
    }

    /**
     * Create a matrix in the database.
     *
     * @param code The code to be converted to a matrix.
     */
    public void insert(@NonNull Code code) {
        insert(new Matrix(code));
    }

    /**
     * Create a matrix in the database.
     *
     * @param matrix The matrix to be created.
     */
    public void insert(@NonNull Matrix matrix) {
        mRepository.insertMatrix(matrix);
    }

    /**
     * Refresh the current matrix filter.
     */
    public void refresh() {
        // The sort falls back to "0" when unset. MatrixFilter has no equals, so every refresh
        // emits and reruns queryMatrices even when format and sort are unchanged.
        mFilter.setValue(new MatrixFilter(AppController.getInstance().getCode().getFormat(),
                PreferenceStore.getInstance().getString(null, "pref_matrix_sort", "0")));
    }

    /**
     * Update a matrix in the database.
     *
     * @param matrix The matrix to be updated.
     */
    public void update(@NonNull Matrix matrix) {
        mRepository.updateMatrix(matrix);
    }

    /**
     * Class to check and filter changes in the matrix.
     */
    public static class MatrixFilter {

        /**
         * Current matrix sort.
         */
        private final String sort;

        /**
         * Current matrix format.
         */
        private final int format;

        /**
         * Create a new matrix filter.
         *
         * @param format The current matrix format.
         * @param sort The current matrix sort.
         */
        public MatrixFilter(int format, @NonNull String sort) {
            this.format = format;
            this.sort = sort;
        }

        /**
         * Get the matrix sort.
         */
        public String getSort() {
            return sort;
        }

        /**
         * Get the matrix format.
         */
        public int getFormat() {
            return format;
        }

    }

}
