package util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.matrix.controller.ThemeDefaults;

import java.nio.charset.StandardCharsets;

import preferences.PreferenceStore;
import theme.ThemeData;
import theme.ThemeManager;

/**
 * Helper functions of the app: the app theme chosen in the settings, intents (creating them,
 * reading their uris, checking that an app can handle them) and small text helpers.
 */
public final class AppUtils {

    /**
     * Longest label that a trace section takes.
     */
    private static final int MAX_TRACE_LABEL = 127;

    private AppUtils() {
    }

    /**
     * Get the app theme mode chosen in the settings.
     *
     * @return {@code "-3"} to follow the system, {@code "-2"} for the app theme, {@code "2"} for
     *         the day and {@code "3"} for the night theme.
     */
    @NonNull
    public static String getAppTheme() {
        String theme = PreferenceStore.getInstance().getString(null,
                "pref_settings_app_theme_alt", ThemeDefaults.DEFAULT_APP_THEME_ALT);
        return theme != null ? theme : ThemeDefaults.DEFAULT_APP_THEME_ALT;
    }

    /**
     * Get the app theme chosen in the settings.
     *
     * @param resolve {@code true} to return the default app theme when the stored one cannot be
     *                read, otherwise {@code null}.
     *
     * @return The app theme.
     */
    @Nullable
    public static ThemeData getAppTheme(boolean resolve) {
        DynamicAppTheme theme = parseTheme(PreferenceStore.getInstance().getString(null,
                "pref_settings_app_theme", ThemeDefaults.appTheme));
        return theme != null || !resolve ? theme : parseTheme(ThemeDefaults.appTheme);
    }

    /**
     * Get the type of the theme in use: {@code -2} for the app theme, {@code 2} for the day and
     * {@code 3} for the night theme.
     *
     * @return The type of the theme in use.
     */
    public static int getThemeType() {
        if ("-2".equals(getAppTheme())) {
            return -2;
        }

        return ThemeManager.isNight() ? 3 : 2;
    }

    /**
     * Get the theme in use: the app, day or night theme, by its type.
     *
     * @param resolve {@code true} to fall back to the default theme of the type when the stored
     *                one cannot be read, otherwise {@code null}.
     *
     * @return The theme in use.
     */
    @Nullable
    public static DynamicAppTheme getTheme(boolean resolve) {
        String key;
        String defaultTheme;
        switch (getThemeType()) {
            case 2:
                key = "pref_settings_app_theme_day";
                defaultTheme = ThemeDefaults.dayTheme;
                break;
            case 3:
                key = "pref_settings_app_theme_night";
                defaultTheme = ThemeDefaults.nightTheme;
                break;
            default:
                key = "pref_settings_app_theme";
                defaultTheme = ThemeDefaults.appTheme;
                break;
        }

        DynamicAppTheme theme = parseTheme(
                PreferenceStore.getInstance().getString(null, key, defaultTheme));
        return theme != null || !resolve ? theme : parseTheme(defaultTheme);
    }

    /**
     * Parse a theme string.
     *
     * @param theme The theme string.
     *
     * @return The theme, {@code null} if the string is not a theme.
     */
    @Nullable
    private static DynamicAppTheme parseTheme(@Nullable String theme) {
        if (theme == null) {
            return null;
        }

        try {
            return new DynamicAppTheme(theme);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the black or white color readable on a color.
     *
     * @param color The color, {@code null} for the background of the app theme.
     *
     * @return The readable color.
     */
    public static int getContrastColor(@Nullable Integer color) {
        return DynamicAppTheme.getContrastColor(color != null ? color
                : ThemeManager.getInstance().getTheme(true).getBackgroundColor());
    }

    /**
     * Decode theme data sent by another app: a theme link, a Base64 string or the theme itself.
     *
     * @param data The data to be decoded.
     *
     * @return The theme string, {@code null} for no data.
     */
    @Nullable
    public static String decodeData(@Nullable String data) {
        if (data == null) {
            return null;
        }

        String value = data.trim();
        if (value.startsWith(DynamicAppTheme.THEME_LINK)) {
            return Uri.decode(value.substring(DynamicAppTheme.THEME_LINK.length()));
        }

        if (!value.startsWith("{")) {
            try {
                String decoded = new String(Base64.decode(value, Base64.DEFAULT),
                        StandardCharsets.UTF_8).trim();
                if (decoded.startsWith("{")) {
                    return decoded;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        return value;
    }

    /**
     * Checks whether an intent sends a theme to the app.
     *
     * @param context The context to check the theme.
     * @param intent The intent to be checked.
     *
     * @return {@code true} if the intent holds a theme.
     */
    public static boolean isThemeIntent(@Nullable Context context, @Nullable Intent intent) {
        if (intent == null) {
            return false;
        }

        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text == null && intent.getData() != null) {
            text = intent.getData().toString();
        }

        return text != null && ThemeManager.getInstance().getTheme(decodeData(text)) != null;
    }

    /**
     * Create an intent to start a component of the app.
     *
     * @param context The context to create the intent.
     * @param clazz The component to be started.
     * @param flags The flags of the intent.
     *
     * @return The intent.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull Class<?> clazz,
            int flags) {
        return new Intent(context, clazz).setFlags(flags);
    }

    /**
     * Get the flags of a pending intent, immutable unless it must be mutable.
     *
     * @param mutable {@code true} for a mutable pending intent.
     *
     * @return The flags of the pending intent.
     */
    public static int getPendingIntentFlags(boolean mutable) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && mutable) {
            flags |= PendingIntent.FLAG_MUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mutable) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        return flags;
    }

    /**
     * Get a uri of an intent: its data for a view action, its stream for a send action, or
     * the extra with the given key.
     *
     * @param intent The intent.
     * @param key The action of the intent or the key of the extra.
     *
     * @return The uri, {@code null} if there is none.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    public static Uri getUri(@Nullable Intent intent, @Nullable String key) {
        if (intent == null) {
            return null;
        }

        if (Intent.ACTION_VIEW.equals(key)) {
            return intent.getData();
        }

        Uri uri = getUriExtra(intent, Intent.ACTION_SEND.equals(key)
                ? Intent.EXTRA_STREAM : key);
        return uri != null ? uri : intent.getData();
    }

    /**
     * Get a uri extra of an intent.
     *
     * @param intent The intent.
     * @param key The key of the extra.
     *
     * @return The uri, {@code null} if there is none.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    public static Uri getUriExtra(@Nullable Intent intent, @Nullable String key) {
        if (intent == null || key == null) {
            return null;
        }

        Parcelable extra;
        try {
            extra = intent.getParcelableExtra(key);
        } catch (ClassCastException e) {
            return null;
        }

        return extra instanceof Uri ? (Uri) extra : null;
    }

    /**
     * Checks whether an app can handle an intent.
     *
     * @param context The context to query the apps.
     * @param intent The intent to be checked.
     *
     * @return {@code true} if an app handles the intent.
     */
    public static boolean canHandleIntent(@Nullable Context context, @Nullable Intent intent) {
        if (context == null || intent == null) {
            return false;
        }

        PackageManager manager = context.getPackageManager();
        return intent.resolveActivity(manager) != null
                || !manager.queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Checks whether an app can pick (or save) a file of a mime type.
     *
     * @param context The context to query the apps.
     * @param mimeTypes The mime types, separated by commas.
     * @param save {@code true} to check saving a file instead of picking one.
     *
     * @return {@code true} if an app can pick or save such a file.
     */
    public static boolean canPickType(@Nullable Context context, @Nullable String mimeTypes,
            boolean save) {
        if (context == null || TextUtils.isEmpty(mimeTypes)) {
            return false;
        }

        String[] types = mimeTypes.split(",");
        Intent intent = new Intent(save ? Intent.ACTION_CREATE_DOCUMENT
                : Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types[0].trim());
        if (types.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }

        return canHandleIntent(context, intent) || (!save && canHandleIntent(context,
                new Intent(Intent.ACTION_GET_CONTENT).setType(types[0].trim())));
    }

    /**
     * Checks whether a text holds more than white space.
     *
     * @param text The text to be checked.
     *
     * @return {@code true} if the text is not empty.
     */
    public static boolean isNotEmpty(@Nullable String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Join two texts, leaving out a missing one.
     *
     * @param first The first text.
     * @param second The second text.
     *
     * @return The joined text.
     */
    @NonNull
    public static String concat(@Nullable String first, @Nullable String second) {
        return (first != null ? first : "") + (second != null ? second : "");
    }

    /**
     * Get a label for a trace section, cut to the longest length a trace takes.
     *
     * @param label The label.
     *
     * @return The label to be traced.
     */
    @NonNull
    public static String traceLabel(@NonNull String label) {
        return label.length() <= MAX_TRACE_LABEL ? label : label.substring(0, MAX_TRACE_LABEL);
    }
}
