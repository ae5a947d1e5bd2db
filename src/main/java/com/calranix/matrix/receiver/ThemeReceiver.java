/*
 * Stores theme and widget settings that other apps send by broadcast, with the shared
 * PreferenceStore singleton as the only state. A theme broadcast carries an encoded theme and/or a
 * plain value. The stored "pref_settings_dynamic_theme" setting decides which of the two is
 * accepted, and the "adt_extra_theme" target picks the preference keys they are written to. A
 * widget broadcast turns an optional encoded theme into CaptureWidgetSettings for one widget id.
 * It saves them as JSON in the named preference file and then refreshes the widgets.
 */
package com.calranix.matrix.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.controller.AppWidgetController;
import com.calranix.matrix.model.CaptureWidgetSettings;

import preferences.PreferenceStore;

import theme.ThemeData;

import util.AppUtils;

/**
 * Broadcast receiver to receive the dynamic theme modifications and the app widget settings
 * from external apps.
 */
public class ThemeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // The widget branch below also runs for any non-theme intent that carries an "appWidgetId"
        // extra, whatever its action.
        if ("com.example.theme.intent.action.DYNAMIC_THEME".equals(intent.getAction())) {
            // A broadcast with only "adt_extra_value" and neither a target nor data is ignored
            // completely.
            if (intent.hasExtra("adt_extra_theme") || intent.hasExtra("adt_extra_data")) {
                String extraTheme = intent.getStringExtra("adt_extra_theme");
                String extraValue = intent.getStringExtra("adt_extra_value");
                String extraData = intent.getStringExtra("adt_extra_data");

                ThemeData appTheme = null;

                // The data is decoded only when the stored setting is "-3" or "2"; "-3" is also
                // the default when the setting is unset. Otherwise appTheme stays null and no
                // theme JSON is written below.
                if (extraData != null && ("-3".equals(PreferenceStore.getInstance().getString(
                        null, "pref_settings_dynamic_theme", "-3"))
                        || "2".equals(PreferenceStore.getInstance().getString(
                        null, "pref_settings_dynamic_theme", "-3")))) {
                    // A decode or parse failure is swallowed and leaves appTheme null, so a
                    // malformed payload writes nothing and the receiver does not crash.
                    try {
                        String data = AppUtils.decodeData(extraData);
                        if (data != null) {
                            appTheme = new DynamicAppTheme(data);
                        }
                    } catch (Exception ignored) { }
                }

                // The plain value is kept only when the setting is "-3" or "1". With "2" the theme
                // is kept and the value dropped, with "1" the reverse, and with "-3" both are
                // kept.
                if (!"-3".equals(PreferenceStore.getInstance().getString(
                        null, "pref_settings_dynamic_theme", "-3"))
                        && !"1".equals(PreferenceStore.getInstance().getString(
                        null, "pref_settings_dynamic_theme", "-3"))) {
                    extraValue = null;
                }

                if (extraTheme != null) {
                    // A target of "2" saves only the theme to the day key and ignores the value.
                    // Any target string other than the three cases writes nothing.
                    switch (extraTheme) {
                        case "2":
                            if (appTheme != null) {
                                PreferenceStore.getInstance().save(
                                        null, "pref_settings_app_theme_day",
                                        appTheme.toJsonString(), false);
                            }
                            break;
                        case "-4":
                            if (extraValue != null) {
                                PreferenceStore.getInstance().save(
                                        null, "pref_settings_app_theme_alt",
                                        extraValue, false);
                            }

                            if (appTheme != null) {
                                PreferenceStore.getInstance().save(
                                        null, "pref_settings_app_theme", appTheme.toJsonString(),
                                        false);
                            }
                            break;
                        case "3":
                            if (extraValue != null) {
                                PreferenceStore.getInstance().save(
                                        null, "pref_settings_app_theme_night_alt",
                                        extraValue, false);
                            }

                            if (appTheme != null) {
                                PreferenceStore.getInstance().save(
                                        null, "pref_settings_app_theme_night",
                                        appTheme.toJsonString(), false);
                            }
                            break;
                    }
                } else {
                    // With no target, the same keys as target "-4" are written.
                    if (extraValue != null) {
                        PreferenceStore.getInstance().save(
                                null, "pref_settings_app_theme_alt",
                                extraValue, false);
                    }

                    if (appTheme != null) {
                        PreferenceStore.getInstance().save(
                                null, "pref_settings_app_theme",
                                appTheme.toJsonString(), false);
                    }
                }
            }
        } else if ("com.example.theme.intent.action.APP_WIDGET".equals(intent.getAction())
                || intent.hasExtra("appWidgetId")) {
            // A missing extra yields INVALID_APPWIDGET_ID, which ends handling before anything is
            // read or saved.
            int appWidgetId = intent.getIntExtra("appWidgetId",
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                return;
            }

            String prefs = intent.getStringExtra("adt_extra_prefs");
            String theme = intent.getStringExtra("adt_extra_theme");

            // "adt_extra_prefs" names the preference file the settings go into; without it there
            // is nowhere to save, so nothing happens.
            if (prefs == null) {
                return;
            }

            CaptureWidgetSettings captureWidgetSettings =
                    new CaptureWidgetSettings(appWidgetId);
            // A theme sent with the widget is kept; anything else leaves the default settings.
            try {
                // If decoding or building the theme throws, the default settings created above
                // remain in place.
                captureWidgetSettings = new CaptureWidgetSettings(appWidgetId,
                        new DynamicWidgetTheme(AppUtils.decodeData(theme)));
            } catch (Exception ignored) { }
            // The widget id as a string becomes the key, so widget 42 is stored under "42" with
            // the Gson JSON of its settings.
            String settings = new Gson().toJson(captureWidgetSettings);

            PreferenceStore.getInstance().save(prefs, String.valueOf(appWidgetId), settings, false);
            // The widgets are refreshed only after the save, so they read the new settings.
            AppWidgetController.getInstance().updateWidgets(-1);
        }
    }
}
