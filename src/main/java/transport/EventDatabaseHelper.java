package transport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

/**
 * Database of the events waiting to be sent, with one table of events.
 */
public class EventDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version of the database schema.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param version The version of the schema.
     * @param context The context to be used.
     * @param name The name of the database.
     */
    public EventDatabaseHelper(int version, @NonNull Context context, @NonNull String name) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY,"
                + " backend_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL,"
                + " payload BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS events");
        onCreate(db);
    }
}
