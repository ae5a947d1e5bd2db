package com.calranix.matrix.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Dao interface for the room library to add, remove, update or get the codes.
 */
@Dao
public interface MatrixDao {

    /**
     * Insert list of {@link Matrix}s.
     *
     * @param matrices The {@link Matrix}s to be inserted.
     *
     * @return The {@link Matrix}s ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(Matrix... matrices);

    /**
     * Insert an {@link Matrix}.
     *
     * @param matrix The {@link Matrix} to be inserted.
     *
     * @return The {@link Matrix} id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Matrix matrix);

    /**
     * Delete an {@link Matrix}.
     *
     * @param matrix The {@link Matrix} to be deleted.
     */
    @Delete
    void delete(Matrix matrix);

    /**
     * Delete list of {@link Matrix}s.
     *
     * @param matrices The {@link Matrix}s to be deleted.
     */
    @Delete
    void deleteAll(List<Matrix> matrices);

    /**
     * Update an {@link Matrix}.
     *
     * @param matrix The {@link Matrix} to be updated.
     *
     * @return The total number of updated {@link Matrix}s.
     */
    @Update
    int update(Matrix matrix);

    /**
     * Get all the {@link Matrix}s.
     *
     * @return The {@link LiveData} list of all the {@link Matrix}s.
     */
    @Query("SELECT * FROM " + MatrixContract.TABLE_NAME)
    LiveData<List<Matrix>> getAll();

    /**
     * Select all the {@link Matrix}s.
     *
     * @return The {@link Matrix}s.
     */
    @Query("SELECT * FROM " + MatrixContract.TABLE_NAME)
    Cursor selectAll();

    /**
     * Select all the {@link Matrix}s.
     *
     * @param limit The limit for the number of codes to be selected.
     *
     * @return The {@link Matrix}s.
     */
    @Query("SELECT * FROM " + MatrixContract.TABLE_NAME + " ORDER BY " +
            MatrixContract.Column._ID + " DESC LIMIT(:limit)")
    Cursor selectAll(int limit);

    /**
     * Select all the {@link Matrix}s.
     *
     * @return The {@link Matrix}s.
     */
    @Query("SELECT " + MatrixContract.Column._ID + ", " + MatrixContract.Column.TITLE + ", " +
            MatrixContract.Column.FORMAT + " FROM " + MatrixContract.TABLE_NAME)
    Cursor selectAllMatrices();

    /**
     * Select all the {@link Matrix}s.
     *
     * @param limit The limit for the number of codes to be selected.
     *
     * @return The {@link Matrix}s.
     */
    @Query("SELECT " + MatrixContract.Column._ID + ", " + MatrixContract.Column.TITLE + ", " +
            MatrixContract.Column.FORMAT + " FROM " + MatrixContract.TABLE_NAME +
            " ORDER BY " + MatrixContract.Column._ID + " DESC LIMIT(:limit)")
    Cursor selectAllMatrices(int limit);

    /**
     * Get an {@link Matrix} for a specified identifier.
     *
     * @param id The id of the {@link Matrix} to be fetched.
     *
     * @return The {@link Matrix} for specified identifier.
     */
    @Query("SELECT * FROM " + MatrixContract.TABLE_NAME + " WHERE "
            + MatrixContract.Column._ID + " = :id")
    List<Matrix> getById(long id);

    /**
     * Select an {@link Matrix} for the identifier.
     *
     * @param id The {@link Matrix} identifier to get the {@link Matrix}.
     *
     * @return The {@link Matrix} for the identifier.
     */
    @Query("SELECT * FROM " + MatrixContract.TABLE_NAME + " WHERE "
            + MatrixContract.Column._ID + " = :id")
    Cursor selectById(long id);

    /**
     * Get all the {@link Matrix} items for a specified format identifier.
     *
     * @param format The format id of the {@link Matrix} to be fetched.
     *
     * @return The {@link LiveData} list of all the {@link Matrix} items for a specified
     * format identifier.
     */
    @Query("SELECT * FROM " + MatrixContract.TABLE_NAME + " WHERE "
            + MatrixContract.Column.FORMAT + " = :format")
    LiveData<List<Matrix>> getByFormat(int format);

    /**
     * Select all the {@link Matrix} items on a specified format.
     *
     * @param format The format that will be used to fetch the {@link Matrix} items.
     *
     * @return The {@link Matrix} items.
     */
    @Query("SELECT * FROM " + MatrixContract.TABLE_NAME + " WHERE "
            + MatrixContract.Column.FORMAT + " = :format")
    Cursor selectByFormat(int format);

    /**
     * Select all the {@link Matrix} items on a specified format.
     *
     * @param format The format that will be used to fetch the {@link Matrix} items.
     * @param limit The limit for the maximum number of codes to be fetched.
     *
     * @return The {@link Matrix} items.
     */
    @Query("SELECT * FROM " + MatrixContract.TABLE_NAME + " WHERE "
            + MatrixContract.Column.FORMAT + " = :format" + " ORDER BY " +
            MatrixContract.Column._ID + " DESC LIMIT(:limit)")
    Cursor selectByFormat(int format, int limit);

    /**
     * Get all the {@link Matrix} items for a specified format identifier.
     *
     * @param format The format id of the {@link Matrix} to be fetched.
     *
     * @return The {@link LiveData} list of all the {@link Matrix} items for a specified
     * format identifier.
     */
    @Query("SELECT " + MatrixContract.Column._ID + ", " + MatrixContract.Column.TITLE + ", " +
            MatrixContract.Column.FORMAT + " FROM " + MatrixContract.TABLE_NAME + " WHERE "
            + MatrixContract.Column.FORMAT + " = :format")
    LiveData<List<Matrix>> getByFormatTitle(int format);

    /**
     * Delete all the {@link Matrix} items for a specified format.
     *
     * @param format The format that will be used to delete the {@link Matrix} items.
     *
     * @return The total number of deleted codes for the format.
     */
    @Query("DELETE FROM " + MatrixContract.TABLE_NAME + " WHERE " +
            MatrixContract.Column.FORMAT + " =:format")
    int deleteByFormat(int format);

    /**
     * Delete an {@link Matrix} for a specified identifier.
     *
     * @param id The identifier of the {@link Matrix} to be deleted.
     *
     * @return The total number of deleted codes for the id.
     */
    @Query("DELETE FROM " + MatrixContract.TABLE_NAME + " WHERE " +
            MatrixContract.Column._ID + " =:id")
    int deleteById(long id);

    /**
     * Delete all the {@link Matrix}s.
     */
    @Query("DELETE FROM " + MatrixContract.TABLE_NAME)
    void deleteAll();

    /**
     * Get all the {@link Matrix}s with their identifier and title.
     *
     * @return The {@link LiveData} list of all the {@link Matrix}s with their identifier
     * and title.
     */
    @Query("SELECT " + MatrixContract.Column._ID + ", " + MatrixContract.Column.TITLE + ", " +
            MatrixContract.Column.FORMAT + " FROM " + MatrixContract.TABLE_NAME)
    LiveData<List<Matrix>> getAllTitle();

    /**
     * Get the count of the {@link Matrix}.
     *
     * @return The count of the {@link Matrix}.
     */
    @Query("SELECT COUNT(" + MatrixContract.Column._ID + ") FROM "
            + MatrixContract.TABLE_NAME)
    int count();
}
