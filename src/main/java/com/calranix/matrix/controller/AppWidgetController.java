package com.calranix.matrix.controller;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.calranix.matrix.provider.CaptureWidgetProvider;

/**
 * Singleton controller of the app widgets: it asks the widget provider to draw the widgets
 * again when their settings or the theme change.
 */
public class AppWidgetController {

    /**
     * Singleton instance of {@link AppWidgetController}, created by the application.
     */
    public static AppWidgetController instance;

    /**
     * Context of the app.
     */
    public Context context;

    /**
     * Get the instance of {@link AppWidgetController}.
     *
     * @return The singleton instance of this class.
     */
    public static synchronized AppWidgetController getInstance() {
        if (instance == null) {
            throw new IllegalStateException(AppWidgetController.class.getSimpleName()
                    + " is not initialized, call initializeInstance(...) method first.");
        }

        return instance;
    }

    /**
     * Draw the capture widgets again.
     *
     * @param appWidgetId The id of the widget, {@code -1} for all of them.
     */
    public static void updateWidgets(int appWidgetId) {
        AppWidgetController controller = instance;
        if (controller == null || controller.context == null) {
            return;
        }

        Context context = controller.context;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }

        int[] ids = appWidgetId != -1 ? new int[] { appWidgetId }
                : manager.getAppWidgetIds(new ComponentName(context, CaptureWidgetProvider.class));
        if (ids == null || ids.length == 0) {
            return;
        }

        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(context, CaptureWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
    }

    /**
     * Get the context of the app.
     *
     * @return The context of the app, may be {@code null} before the application sets it.
     */
    @Nullable
    public Context getContext() {
        return context;
    }
}
