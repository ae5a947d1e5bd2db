/*
 * Drives a home screen widget that shows a header and up to three tinted buttons, which start a
 * capture or, without the key app, open the launcher with a theme action. Every broadcast enters
 * onReceive, which wraps the context with the chosen locale and font scale, keeps it in mContext
 * and hands it to the framework dispatch, so onUpdate and onAppWidgetOptionsChanged both end in
 * updateWidget. updateWidget reads per-widget settings stored as JSON in the "widgets_capture"
 * preferences, keyed by widget id, sizes the layout from the widget options and pushes a fresh
 * RemoteViews. onDeleted and onDisabled remove those stored settings. mWidth and mHeight are
 * overwritten by each updateWidget call and read only inside it.
 */
package com.calranix.matrix.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.internal.play_billing.v1_2;
import com.google.gson.Gson;
import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.matrix.R;
import com.calranix.matrix.activity.WidgetActivity;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.model.WidgetTheme;

import device.DeviceUtils;

import util.AppUtils;

import java.util.Locale;

import app.locale.LocaleInfo;

import objects.ObjectUtils;

import preferences.PreferenceStore;

import support.WidgetUtils;

import theme.ThemeManager;

/**
 * Capture widget provider.
 */
public class CaptureWidgetProvider extends AppWidgetProvider implements LocaleInfo {

    /**
     * Widget dimensions.
     */
    public int mWidth, mHeight;

    /**
     * Default value.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Context instance.
     */
    public Context mContext;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A locale from the theme listener wins; otherwise it comes from the theme manager's
        // locale source, and when the result is null the supported locale below is used instead.
        Locale locale = getLocale();
        // Computed on every broadcast, even when unused; without a listener getLanguages returns
        // null, and that null is what gets passed here.
        Locale supportedLocale = WidgetUtils.getSupportedLocale(context, getLanguages());

        // mContext is assigned before dispatch, so the callbacks reached through super.onReceive,
        // and the extra-action check at the end of updateWidget, see the locale and font scale
        // overrides.
        super.onReceive(mContext = WidgetUtils.wrapContext(context, false,
                locale == null ? supportedLocale : locale, getFontScale()), intent);

        // An update that names its widgets in EXTRA_APPWIDGET_IDS, as the system's does, was
        // already passed to onUpdate by super.onReceive.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                && !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            int[] appWidgetIds;
            // -1 means no single id was given, so an update aimed at one widget refreshes only
            // that widget.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                appWidgetIds = new int[] {appWidgetId};
            } else {
                // Otherwise every instance bound to this provider class is refreshed; three placed
                // widgets give three ids.
                appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
                        context, getClass().getName()));
            }

            if (appWidgetIds != null) {
                // Uses the wrapped mContext, as onAppWidgetOptionsChanged does.
                onUpdate(mContext, appWidgetManager, appWidgetIds);
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each id is rendered independently; an empty array does nothing.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        try {
            // Runs when the last instance is removed, so the whole "widgets_capture" store is
            // cleared; any failure is swallowed and removal still completes.
            preferenceStore.getSharedPreferences("widgets_capture").edit().clear().apply();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Settings are keyed by the id as a string, so widget 42 is stored under "42", the
            // same key loadSettings reads.
            PreferenceStore.getInstance().removeKey(
                    "widgets_capture", String.valueOf(appWidgetId));
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Uses the wrapped mContext set in onReceive, so locale and font scale overrides apply.
        updateWidget(mContext, appWidgetManager, appWidgetId);
    }

    /**
     * Update the widget.
     *
     * @param context The current context.
     * @param appWidgetManager The widget manager instance.
     * @param appWidgetId The widget id to be updated.
     */
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Handle the widget theme, which comes from the listener when there is one.
        if (ThemeManager.getInstance().listener != null) {
            // The style is applied with force set to true on the context's own theme, so it
            // overrides attributes already there and stays on that theme for later uses of the
            // same context.
            context.getTheme().applyStyle(ThemeManager.getInstance().listener
                    .getWidgetStyle(loadSettings(appWidgetId)), true);
        }

        // Option sizes are in dp; a missing key reads as 0, which hides the logo, the settings
        // button and the second and third images, and hides the header when it is set to AUTO.
        Bundle bundle = appWidgetManager.getAppWidgetOptions(appWidgetId);
        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // Following the framework convention that min width and max height describe the
            // portrait size, landscape takes the max width and min height.
            mWidth = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
            mHeight = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        } else {
            mWidth = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            mHeight = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        }

        // Choose the layout for the current layout version.
        CaptureWidgetSettings settings = loadSettings(appWidgetId);
        // Layout versions 0 or 1 use widget_capture, 2 uses widget_capture_v2, and 3 or more use
        // widget_capture_v3.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                ThemeManager.getInstance().layoutVersion < 2
                        ? R.layout.widget_capture
                        : ThemeManager.getInstance().layoutVersion >= 3
                        ? R.layout.widget_capture_v3
                        : R.layout.widget_capture_v2);

        WidgetTheme theme = new WidgetTheme(context, settings);
        remoteViews.setImageViewBitmap(R.id.widget_background, null);
        remoteViews.setImageViewBitmap(R.id.widget_header_background, null);

        // Show or hide the elements according to the widget size.
        if ((settings.getHeader() == DynamicAppTheme.AUTO
                && mWidth > 120 && mHeight > 120)
                || settings.getHeader() == 1) {
            // Header AUTO shows it only when both sides exceed 120 dp, 1 always shows it, and any
            // other value hides it.
            remoteViews.setViewVisibility(R.id.widget_header, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.widget_header, View.GONE);
        }
        // The subtitle set here is replaced below, depending on whether the key app is installed.
        remoteViews.setTextViewText(R.id.widget_title,
                context.getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.widget_subtitle,
                context.getString(R.string.widget_capture));

        // Widths are in dp: 300 shows the logo and the settings button, 200 only the logo, 150
        // neither.
        if (mWidth > 240) {
            remoteViews.setViewVisibility(R.id.widget_logo, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_settings, View.VISIBLE);
        } else if (mWidth > 180) {
            remoteViews.setViewVisibility(R.id.widget_logo, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_settings, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.widget_logo, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_settings, View.GONE);
        }

        // The first image stays visible at every width; 80 shows only it, 150 adds the second, 200
        // shows all three, though the third can still be hidden at the end.
        if (mWidth <= 80) {
            remoteViews.setViewVisibility(R.id.widget_image_three, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_image_two, View.GONE);
        } else if (mWidth <= 180) {
            remoteViews.setViewVisibility(R.id.widget_image_three, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_image_two, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.widget_image_three, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_image_two, View.VISIBLE);
        }

        // Apply the background and corner size.
        remoteViews.setImageViewBitmap(R.id.widget_background,
                v1_2.getBitmap(WidgetUtils.createBackground(mWidth, mHeight,
                        settings.getCornerSize(), theme.getBackgroundColor(),
                        theme.getStrokeColor())));

        // Header background with only the top corners rounded.
        float cornerSize = settings.getCornerSize();
        int primaryColor = theme.getPrimaryColor();
        // The radius is one dp below the configured corner size: corner size 8 gives 7 dp, and
        // anything under 1 clamps to 0 so the radius is never negative.
        float cornerRadius = DeviceUtils.convertDpToPixels(Math.max(0.0F, cornerSize - 1.0F));
        GradientDrawable drawable = new GradientDrawable();
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top edge is rounded.
        drawable.setCornerRadii(new float[] {cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, 0.0F, 0.0F, 0.0F, 0.0F});
        drawable.setColor(primaryColor);
        // The header is sized to the widget width by 56 dp; with a width of 0 the drawable gets no
        // explicit size.
        if (mWidth > 0) {
            drawable.setSize(DeviceUtils.convertDpToPixels(mWidth), DeviceUtils.convertDpToPixels(56));
        }
        remoteViews.setImageViewBitmap(R.id.widget_header_background, v1_2.getBitmap(drawable));
        // Both background layers get the same opacity, so the header and the body fade together.
        remoteViews.setInt(R.id.widget_background, "setAlpha", theme.getOpacity());
        remoteViews.setInt(R.id.widget_header_background, "setAlpha", theme.getOpacity());

        // Change the text size and color.
        remoteViews.setTextViewTextSize(R.id.widget_title,
                TypedValue.COMPLEX_UNIT_DIP, theme.getFontSizeExtraSmallDp());
        remoteViews.setTextViewTextSize(R.id.widget_subtitle,
                TypedValue.COMPLEX_UNIT_DIP, theme.getFontSizeExtraSmallDp());
        remoteViews.setTextColor(R.id.widget_title, theme.getTintPrimaryColor());
        remoteViews.setTextColor(R.id.widget_subtitle, theme.getTintPrimaryColor());

        // Change the image color.
        remoteViews.setInt(R.id.widget_settings, "setColorFilter", theme.getTintPrimaryColor());
        remoteViews.setInt(R.id.widget_image_one, "setColorFilter", theme.getAccentColor());
        remoteViews.setInt(R.id.widget_image_two,
                "setColorFilter", theme.getTintBackgroundColor());
        remoteViews.setInt(R.id.widget_image_three,
                "setColorFilter", theme.getTintBackgroundColor());

        // Add on click pending intents to the actions.
        remoteViews.setOnClickPendingIntent(R.id.widget_logo,
                PendingIntent.getActivity(context, 1, WidgetUtils.getLaunchIntent(context),
                        AppUtils.getPendingIntentFlags(false)));
        // The logo and the heading use the same request code and an equal intent, so they resolve
        // to one shared PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.widget_heading,
                PendingIntent.getActivity(context, 1, WidgetUtils.getLaunchIntent(context),
                        AppUtils.getPendingIntentFlags(false)));
        // The request code is the widget id because PendingIntent matching ignores extras; with a
        // shared code every widget's settings button would resolve to one PendingIntent carrying a
        // single EXTRA_APPWIDGET_ID.
        remoteViews.setOnClickPendingIntent(R.id.widget_settings,
                PendingIntent.getActivity(context, appWidgetId,
                        AppUtils.createIntent(context, WidgetActivity.class,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                .setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                                .putExtra("com.calranix.android.dynamic.support.intent.extra.WIDGET_UPDATE", true),
                        AppUtils.getPendingIntentFlags(false)));

        // Show the capture actions if available, otherwise point to the key app.
        if (DeviceUtils.isKeyInstalled()) {
            remoteViews.setTextViewText(R.id.widget_subtitle,
                    context.getString(R.string.widget_capture));
            // Each button passes its own index, 0 to 2, so the three buttons start different
            // captures.
            remoteViews.setOnClickPendingIntent(R.id.widget_image_one,
                    WidgetUtils.getCapturePendingIntent(context, 0));
            remoteViews.setOnClickPendingIntent(R.id.widget_image_two,
                    WidgetUtils.getCapturePendingIntent(context, 1));
            remoteViews.setOnClickPendingIntent(R.id.widget_image_three,
                    WidgetUtils.getCapturePendingIntent(context, 2));
        } else {
            remoteViews.setTextViewText(R.id.widget_subtitle,
                    context.getString(R.string.adk_app_key));
            // All three buttons get equal intents and the same request code, so they share one
            // PendingIntent.
            remoteViews.setOnClickPendingIntent(R.id.widget_image_one, PendingIntent.getActivity(
                    context, 1, WidgetUtils.getLaunchIntent(context)
                            .setAction("com.example.android.dynamic.key.intent.action.THEME"),
                    AppUtils.getPendingIntentFlags(false)));
            remoteViews.setOnClickPendingIntent(R.id.widget_image_two, PendingIntent.getActivity(
                    context, 1, WidgetUtils.getLaunchIntent(context)
                            .setAction("com.example.android.dynamic.key.intent.action.THEME"),
                    AppUtils.getPendingIntentFlags(false)));
            remoteViews.setOnClickPendingIntent(R.id.widget_image_three, PendingIntent.getActivity(
                    context, 1, WidgetUtils.getLaunchIntent(context)
                            .setAction("com.example.android.dynamic.key.intent.action.THEME"),
                    AppUtils.getPendingIntentFlags(false)));
        }

        // Hide the third action if it is not supported.
        if (!WidgetUtils.isExtraActionSupported(mContext)) {
            // Runs after the width rules and overrides them, so the third image can be hidden even
            // on wide widgets; the check uses mContext from onReceive, not the context parameter.
            remoteViews.setViewVisibility(R.id.widget_image_three, View.GONE);
        }

        // Finally update the widget.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Load the widget settings.
     *
     * @param appWidgetId The widget id.
     *
     * @return The capture widget settings.
     */
    public static CaptureWidgetSettings loadSettings(int appWidgetId) {
        // The returned instance is discarded; the call is made only for its effect.
        AppController.getInstance();
        CaptureWidgetSettings settings = null;

        try {
            // Gson returns null for a null string, so a widget with no stored settings yields null
            // here; malformed JSON throws and is ignored.
            settings = new Gson().fromJson(PreferenceStore.getInstance().
                    getString("widgets_capture",
                            String.valueOf(appWidgetId), null), CaptureWidgetSettings.class);
        } catch (Exception ignored) {
        }

        // A new or unreadable entry falls back to default settings built for this widget id, so
        // the widget still renders.
        return settings == null ? new CaptureWidgetSettings(appWidgetId) : settings;
    }

    @Override
    public final String[] getLanguages() {
        // Without a listener this returns null, and the supported locale in onReceive is then
        // computed without a language list.
        return ObjectUtils.isNotNull(ThemeManager.getInstance().listener)
                ? ThemeManager.getInstance().listener.getLanguages() : null;
    }

    @Override
    public final Locale getLocale() {
        // The listener's locale takes precedence; otherwise the stored locale source value is
        // converted by WidgetUtils.toLocale.
        return ObjectUtils.isNotNull(ThemeManager.getInstance().listener)
                ? ThemeManager.getInstance().listener.getLocale()
                : WidgetUtils.toLocale(ThemeManager.getInstance()
                .localeSource.getValue());
    }

    @Override
    public final float getFontScale() {
        // Without a listener the app theme's relative font scale is used.
        return ObjectUtils.isNotNull(ThemeManager.getInstance().listener)
                ? ThemeManager.getInstance().listener.getFontScale()
                : ThemeManager.getInstance().appTheme.getFontScaleRelative();
    }
}
