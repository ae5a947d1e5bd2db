/*
 * Holds the single Room database for the matrices table, kept in the file matrix.db, and a shared
 * pool of four threads for writes. getDatabase builds it lazily under the class lock. It uses
 * truncate journaling, allows main-thread queries, shares invalidation across processes, and
 * rebuilds destructively on a missing migration or a downgrade. resetDatabase closes it, deletes
 * the file and clears the field, so the next getDatabase call builds a new database.
 */
package com.calranix.matrix.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MatrixDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "matrix.db";
    /**
     * There is one instance per process. getDatabase creates it under the class lock and
     * resetDatabase clears it; the application clears it when it is created.
     */
    public static volatile MatrixDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;
    /**
     * Writes queued here run up to four at a time, so the order in which they finish is not fixed.
     */
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public abstract MatrixDao getMatrixDao();

    private static final RoomDatabase.Callback sRoomDatabaseCallback =
            new RoomDatabase.Callback(){
                @Override
                public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                    super.onOpen(db);
                }
            };

    public static MatrixDatabase getDatabase(final Context context) {
        synchronized (MatrixDatabase.class) {
            if (INSTANCE == null) {
                // Built from the application context, so the instance is not tied to whichever
                // component first asks for it.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                        MatrixDatabase.class, DATABASE_NAME)
                        .setJournalMode(JournalMode.TRUNCATE)
                        .addCallback(sRoomDatabaseCallback)
                        .allowMainThreadQueries()
                        .enableMultiInstanceInvalidation()
                        .fallbackToDestructiveMigration()
                        .fallbackToDestructiveMigrationOnDowngrade()
                        .build();
            }

            return INSTANCE;
        }
    }

    public static synchronized void resetDatabase(Context context) throws IOException {
        INSTANCE.close();
        context.deleteDatabase(DATABASE_NAME);
        INSTANCE = null;
    }
}
