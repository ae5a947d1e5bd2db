package preferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Singleton to read and write the app settings in the shared preferences. Every method takes the
 * name of the preferences file; {@code null} is the default preferences of the app.
 */
public class PreferenceStore {

    /**
     * Singleton instance of {@link PreferenceStore}.
     */
    public static PreferenceStore instance;

    /**
     * Context used by this store to open the preferences.
     */
    public Context context;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to open the preferences.
     */
    public PreferenceStore(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Initialize the store with the context of each application, once. It must be called
     * before {@link #getInstance()}.
     *
     * @param context The context to open the preferences.
     */
    public static synchronized void initializeInstance(@Nullable Context context) {
        if (context == null) {
            throw new NullPointerException("Context should not be null.");
        }

        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PreferenceStore(context instanceof Application
                    ? context : context.getApplicationContext());
        }
    }

    /**
     * Get the instance of {@link PreferenceStore}.
     *
     * @return The singleton instance of this class.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException(PreferenceStore.class.getSimpleName()
                    + " is not initialized, call initializeInstance(...) method first.");
        }

        return instance;
    }

    /**
     * Get the shared preferences of a file.
     *
     * @param preferences The preferences file name, {@code null} for the default preferences.
     *
     * @return The shared preferences of the file.
     */
    public SharedPreferences getSharedPreferences(@Nullable String preferences) {
        return context.getSharedPreferences(preferences != null ? preferences
                : context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Save a value in the shared preferences. A {@code null} value removes the key.
     *
     * @param preferences The preferences file name, {@code null} for the default preferences.
     * @param key The key to be saved.
     * @param value The value: a boolean, number, string or string set.
     * @param commit {@code true} to write at once, otherwise in the background.
     */
    @SuppressWarnings("unchecked")
    public void save(@Nullable String preferences, @NonNull String key,
            @Nullable Object value, boolean commit) {
        SharedPreferences.Editor editor = getSharedPreferences(preferences).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }

        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Remove a key from the shared preferences.
     *
     * @param preferences The preferences file name, {@code null} for the default preferences.
     * @param key The key to be removed.
     */
    public void removeKey(@Nullable String preferences, @NonNull String key) {
        getSharedPreferences(preferences).edit().remove(key).apply();
    }

    /**
     * Get a boolean from the shared preferences.
     *
     * @param preferences The preferences file name, {@code null} for the default preferences.
     * @param key The key to be read.
     * @param defaultValue The value returned when the key is missing or of another type.
     *
     * @return The stored boolean.
     */
    public boolean getBoolean(@Nullable String preferences, @NonNull String key,
            boolean defaultValue) {
        try {
            return getSharedPreferences(preferences).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Get an integer from the shared preferences. A number stored as a string is parsed.
     *
     * @param defaultValue The value returned when the key is missing or not a number.
     * @param preferences The preferences file name, {@code null} for the default preferences.
     * @param key The key to be read.
     *
     * @return The stored integer.
     */
    public int getInt(int defaultValue, @Nullable String preferences, @NonNull String key) {
        Object value = getSharedPreferences(preferences).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
            }
        }

        return defaultValue;
    }

    /**
     * Get a string from the shared preferences. A value of another type is returned as text.
     *
     * @param preferences The preferences file name, {@code null} for the default preferences.
     * @param key The key to be read.
     * @param defaultValue The value returned when the key is missing.
     *
     * @return The stored string.
     */
    public String getString(@Nullable String preferences, @NonNull String key,
            @Nullable String defaultValue) {
        Object value = getSharedPreferences(preferences).getAll().get(key);
        return value == null ? defaultValue : value.toString();
    }
}
