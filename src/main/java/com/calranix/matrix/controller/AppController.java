package com.calranix.matrix.controller;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.code.CodeHelper;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import preferences.PreferenceStore;
import theme.ThemeManager;

/**
 * Singleton controller of the app: its context, the default codes and favorites, the settings of
 * the generated codes, and app wide actions such as vibration, reset and restart.
 */
public class AppController {

    /**
     * Extension of the backup files of the app.
     */
    public static final String BACKUP_EXTENSION = ".barquode";

    /**
     * Mime type of the backup files of the app.
     */
    public static final String BACKUP_MIME = "application/vnd.barquode.backup";

    /**
     * Default background color of the generated codes.
     */
    public static final int CODE_BACKGROUND_COLOR = 0xFFFFFFFF;

    /**
     * Singleton instance of {@link AppController}.
     */
    private static AppController instance;

    /**
     * Context of the app.
     */
    public Context context;

    /**
     * {@code false} while the data of the app is being replaced, for example by a restore.
     */
    private boolean active = true;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context of the app.
     */
    private AppController(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Initialize the controller once. It must be called before {@link #getInstance()}.
     *
     * @param context The context of the app.
     */
    public static synchronized void initializeInstance(@Nullable Context context) {
        if (context == null) {
            throw new NullPointerException("Context should not be null.");
        }

        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppController(context instanceof Application ? context
                    : context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    /**
     * Get the instance of {@link AppController}.
     *
     * @return The singleton instance of this class.
     */
    public static synchronized AppController getInstance() {
        if (instance == null) {
            throw new IllegalStateException(AppController.class.getSimpleName()
                    + " is not initialized, call initializeInstance(...) method first.");
        }

        return instance;
    }

    /**
     * Get the context of the app.
     *
     * @return The context of the app.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Checks whether the controller is active.
     *
     * @return {@code false} while the data of the app is being replaced.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Set whether the controller is active.
     *
     * @param active {@code false} while the data of the app is being replaced.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Get the primary color of the app theme.
     *
     * @return The primary color.
     */
    public int getPrimaryColor() {
        return ThemeManager.getInstance().getTheme(true).getPrimaryColor();
    }

    /**
     * Get the accent color of the app theme.
     *
     * @return The accent color.
     */
    public int getAccentColor() {
        return ThemeManager.getInstance().getTheme(true).getAccentColor();
    }

    /**
     * Get the background color of the generated codes.
     *
     * @return The background color of the codes.
     */
    public static int getCodeBackgroundColor() {
        int color = PreferenceStore.getInstance().getInt(CODE_BACKGROUND_COLOR,
                null, "pref_settings_code_color_background");
        return color == DynamicAppTheme.AUTO ? CODE_BACKGROUND_COLOR : color;
    }

    /**
     * Get the accent (finder) color of the generated codes.
     *
     * @return The accent color of the codes.
     */
    public int getCodeAccentColor() {
        int color = PreferenceStore.getInstance().getInt(DynamicAppTheme.AUTO,
                null, "pref_settings_code_color_accent");
        return color == DynamicAppTheme.AUTO
                ? ThemeManager.getInstance().getTheme(true).getAccentColor() : color;
    }

    /**
     * Get the background aware mode of the generated codes.
     *
     * @return The background aware mode, {@code 0} when it is off.
     */
    public static int getCodeBackgroundAware() {
        int backgroundAware = PreferenceStore.getInstance().getInt(DynamicAppTheme.AUTO,
                null, "pref_settings_code_background_aware");
        return backgroundAware == DynamicAppTheme.AUTO ? ThemeManager.getInstance().getTheme(true)
                .getBackgroundAware() : backgroundAware;
    }

    /**
     * Get the corner size of the generated codes in dp.
     *
     * @return The corner size of the codes.
     */
    public int getCodeCornerSize() {
        if (!"-2".equals(PreferenceStore.getInstance().getString(null,
                "pref_settings_code_corner_size_alt", "-3"))) {
            return ThemeManager.getInstance().getTheme(true).getCornerSize();
        }

        return PreferenceStore.getInstance().getInt(
                ThemeManager.getInstance().getTheme(true).getCornerSize(),
                null, "pref_settings_code_corner_size");
    }

    /**
     * Get the opacity of the generated codes.
     *
     * @return The opacity of the codes, from 0 to 255.
     */
    public static int getCodeOpacity() {
        if (!"-2".equals(PreferenceStore.getInstance().getString(null,
                "pref_settings_code_opacity_alt", "-3"))) {
            return ThemeManager.getInstance().getTheme(true).getOpacity();
        }

        return PreferenceStore.getInstance().getInt(255, null, "pref_settings_code_opacity");
    }

    /**
     * Get the folder of the overlay images of the codes.
     *
     * @return The path of the overlay folder.
     */
    @Nullable
    public String getOverlayDir() {
        return context == null ? null
                : context.getFilesDir().getPath() + File.separator + "overlay";
    }

    /**
     * Get the folder of the data files of the app, that a backup holds.
     *
     * @return The path of the data folder.
     */
    @Nullable
    public String getDataPath() {
        return context == null ? null : context.getFilesDir().getPath();
    }

    /**
     * Get the code whose format filters the saved codes.
     *
     * @return The code of the current format, unknown to show all.
     */
    public Code getCode() {
        return new Code(Code.Type.DEFAULT, PreferenceStore.getInstance().getInt(
                CodeFormat.UNKNOWN, null, "pref_matrix_format"));
    }

    /**
     * Get every code that the home page offers, for the favorites: the formats that the app
     * names and makes, and the kinds of data.
     *
     * @return New copies of all the codes of the home page.
     */
    public static List<Code> getDefaultCodes() {
        List<Code> codes = new ArrayList<>();
        for (Code code : CodeHelper.allCodeTypes) {
            codes.add(new Code(code));
        }

        return codes;
    }

    /**
     * Get the default favorites: a code for each kind of data, as the home page lists it.
     *
     * @return The default favorite codes.
     */
    public static List<Code> getDefaultFavorites() {
        List<Code> codes = new ArrayList<>();
        int[] dataTypes = {DataType.URL, DataType.WIFI, DataType.CONTACT, DataType.PHONE,
                DataType.SMS, DataType.EMAIL, DataType.LOCATION, DataType.EVENT};
        for (int dataType : dataTypes) {
            codes.add(new Code(Code.Type.DATA, CodeFormat.UNKNOWN, dataType));
        }

        return codes;
    }

    /**
     * Parse a list of codes from its JSON string.
     *
     * @param json The JSON array of the codes.
     * @param all {@code true} to mark the codes of the list as selected and add, unselected,
     *            the default codes that the list does not hold.
     *
     * @return The list of codes, empty if the string is not a list.
     */
    public static List<Code> parseCodes(@Nullable String json, boolean all) {
        List<Code> codes = new ArrayList<>();
        if (json != null) {
            try {
                JsonArray array = JsonParser.parseString(json).getAsJsonArray();
                for (JsonElement element : array) {
                    Code code = Code.fromJson(element.toString());
                    // In the full list the codes of the JSON are the chosen ones.
                    code.setSelected(all);
                    codes.add(code);
                }
            } catch (RuntimeException ignored) {
                // Not a list of codes: nothing is parsed.
            }
        }

        if (all) {
            for (Code code : getDefaultCodes()) {
                if (!codes.contains(code)) {
                    codes.add(code);
                }
            }
        }

        return codes;
    }

    /**
     * Checks whether a scanned code is always kept alone, so that the list of captured codes is
     * cleared before each scan. Capturing several codes in a row is a premium feature.
     *
     * @return {@code true} if only one code is kept at a time.
     */
    public static boolean isCaptureAvailable() {
        return !device.DeviceUtils.isKeyActivated();
    }

    /**
     * Checks whether themes sent by other apps are applied.
     *
     * @return {@code true} if the dynamic theme is enabled.
     */
    public static boolean isDynamicThemeEnabled() {
        return !"0".equals(PreferenceStore.getInstance().getString(null,
                "pref_settings_dynamic_theme", "-3"));
    }

    /**
     * Checks whether the app widgets can be used on this device.
     *
     * @return {@code true} if the device supports app widgets.
     */
    public boolean isAppWidgetAvailable() {
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                || context.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_APP_WIDGETS))
                && AppWidgetManager.getInstance(context) != null;
    }

    /**
     * Checks whether an intent opens a backup of the app.
     *
     * @param intent The intent to be checked.
     *
     * @return {@code true} if the intent holds a backup file.
     */
    public boolean acceptsIntent(@Nullable Intent intent) {
        if (intent == null || !active) {
            return false;
        }

        if (BACKUP_MIME.equals(intent.getType())) {
            return true;
        }

        Uri uri = intent.getData();
        if (uri == null && intent.getExtras() != null) {
            Object stream = intent.getExtras().get(Intent.EXTRA_STREAM);
            uri = stream instanceof Uri ? (Uri) stream : null;
        }

        String path = uri != null ? uri.getLastPathSegment() : null;
        return path != null && path.endsWith(BACKUP_EXTENSION);
    }

    /**
     * Vibrate shortly, as the feedback of a scan, if the device can vibrate.
     */
    @SuppressWarnings("deprecation")
    public void vibrate() {
        Vibrator vibrator = context == null ? null
                : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }

        int intensity = PreferenceStore.getInstance().getInt(100,
                null, "pref_settings_vibration_intensity");
        long duration = Math.max(10, intensity / 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration,
                    VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }

    /**
     * Reset the settings of the app to their defaults and apply the default theme.
     *
     * @param all {@code true} to reset the favorites too.
     */
    public void reset(boolean all) {
        String favorites = PreferenceStore.getInstance().getString(null,
                "pref_code_favorites", null);
        PreferenceStore.getInstance().getSharedPreferences(null).edit().clear().commit();
        if (!all && favorites != null) {
            PreferenceStore.getInstance().save(null, "pref_code_favorites", favorites, true);
        }

        ThemeManager.getInstance().notifyThemeChanged(false, true);
    }

    /**
     * Start the app again with an intent, in a new task.
     *
     * @param intent The intent to start the app with, {@code null} for the launch intent.
     * @param options The options of the activity start, may be {@code null}.
     */
    public void restart(@Nullable Intent intent, @Nullable Bundle options) {
        if (context == null) {
            return;
        }

        Intent launch = intent != null ? intent : context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        active = true;
        if (launch == null) {
            return;
        }

        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launch, options);
    }
}
