/*
 * Sets up the preference store and theme engine when the process starts, and keeps mContext as the
 * application rewrapped in the chosen locale whenever locale, night mode or font scale changes.
 * onCreate runs a fixed order: stores, context wrap, onSetup, dynamic color, activity tracking,
 * preference listening, then onInitialize, updateKeyState and applySettings. Subclasses supply
 * locale, languages, theme, colors and flags through overridable getters that the theme engine
 * reads back through its listener. A nested tracker keeps the theme engine pointed at the activity
 * most recently created or resumed.
 */
package com.calranix.android.dynamic.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.controller.ThemeDefaults;

import java.util.List;
import java.util.Locale;

import motion.MotionManager;
import preferences.PreferenceStore;
import purchase.PurchaseResult;
import theme.ThemeData;
import theme.ThemeManager;

/**
 * Base application of the app: it sets up the preferences and the theme engine, keeps a context
 * in the locale chosen by the user, follows the activity in front and the preference changes, and
 * offers hooks for the app to give its theme, colors, locale and night mode.
 */
public abstract class DynamicApplication extends Application
        implements ThemeManager.Listener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Context of the application in the locale chosen by the user.
     */
    protected Context mContext;

    /**
     * Configuration last applied, to find what has changed.
     */
    private Configuration mConfiguration;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Holds the base context until onCreate replaces it, so getAppContext returns something
        // before the theme engine exists.
        mContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until wrapContext runs below, mContext is the unwrapped application, so getAppContext
        // during store setup gives a context in the system locale.
        mContext = this;
        // A copy is stored so that later changes to the resources cannot alter the snapshot that
        // onConfigurationChanged diffs against.
        mConfiguration = new Configuration(getResources().getConfiguration());

        // The preference store is created before anything that reads preferences, including the
        // change listener registered below.
        PreferenceStore.initializeInstance(this);
        ThemeManager.initializeInstance(this, this);
        // Wrapping waits until both stores exist because it calls getLocale, which a subclass may
        // base on stored preferences.
        mContext = wrapContext(this);

        // onSetup runs before dynamic color is applied and before any activity is tracked; by
        // default it only passes isAltTheme to the theme engine.
        onSetup();
        ThemeManager.getInstance().updateDynamicColor(isDynamicColor(), false);
        // From here on the theme engine is told about every activity that is created, resumed or
        // destroyed.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // With a null argument the store's default preferences are used; only keys starting with
        // pref_settings_dynamic_color act on this listener.
        PreferenceStore.getInstance().getSharedPreferences(null)
                .registerOnSharedPreferenceChangeListener(this);

        // onInitialize comes after all setup, so services it starts find preferences and theme
        // ready; updateKeyState and applySettings then run with whatever those services set.
        onInitialize();
        updateKeyState();
        applySettings();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // With no snapshot the diff is -1, all bits set, so every check below passes and the theme
        // is rebuilt.
        int diff = mConfiguration != null ? mConfiguration.diff(newConfig) : -1;
        mConfiguration = new Configuration(newConfig);
        boolean locale = (diff & ActivityInfo.CONFIG_LOCALE) != 0;
        boolean night = (diff & ActivityInfo.CONFIG_UI_MODE) != 0;
        // Example: a locale change sets CONFIG_LOCALE in the diff, so the context is rewrapped and
        // notifyThemeChanged gets true for the context. Changes outside these three, such as
        // orientation, leave context and theme alone.
        if (locale || night || (diff & ActivityInfo.CONFIG_FONT_SCALE) != 0) {
            // The activities are recreated by the system for these changes, so the theme is
            // only built again here.
            mContext = wrapContext(this);
            ThemeManager.getInstance().notifyThemeChanged(locale, false);
            onRefresh();
        }
    }

    /**
     * Called once when the application is created, after the theme is set up. The billing and
     * other services of the app are started here; by default the motion of the app is set up.
     */
    public void onInitialize() {
        // getInstance only makes sure the motion manager exists; an override that does not call
        // super skips creating it here.
        MotionManager.getInstance();
    }

    /**
     * Called when the configuration (locale, night mode) has changed, after the theme is built
     * again.
     */
    public void onRefresh() {
        // By default a refresh only passes the alt theme flag to the theme engine again.
        applySettings();
    }

    /**
     * Set up the application: called in {@link #onCreate()} once the preferences and the theme
     * engine are ready, before {@link #onInitialize()}.
     */
    public void onSetup() {
        // Same call as applySettings, made here so the theme engine has the flag before onCreate
        // applies dynamic color.
        ThemeManager.getInstance().setAltTheme(isAltTheme());
    }

    /**
     * Get the context of the application in the locale chosen by the user.
     *
     * @return The context of the application.
     */
    public Context getAppContext() {
        // Falls back to the application itself if mContext was never set.
        return mContext != null ? mContext : this;
    }

    /**
     * Wrap a context in the locale chosen by the user and in the font scale of the theme.
     *
     * @param context The context to be wrapped.
     *
     * @return The wrapped context.
     */
    public Context wrapContext(@NonNull Context context) {
        // A copy of the current configuration is changed, not the resources' own; with a null
        // locale the copy passes through unchanged and the system locale stays.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        Locale locale = getLocale();
        if (locale != null) {
            // setDefault also moves formatting that reads the JVM default locale to the chosen
            // one, not only resources loaded through the wrapped context.
            Locale.setDefault(locale);
            configuration.setLocale(locale);
        }

        // Returns a new context and leaves the application's own resources unchanged, so callers
        // keep the result in mContext.
        return context.createConfigurationContext(configuration);
    }

    /**
     * Get the locale chosen by the user.
     *
     * @return The locale, {@code null} to follow the system.
     */
    @Nullable
    @Override
    public Locale getLocale() {
        return null;
    }

    /**
     * Get the locales supported by the app.
     *
     * @return The supported locales as strings, {@code null} for all.
     */
    @Nullable
    @Override
    public String[] getLanguages() {
        return null;
    }

    /**
     * Get the default color of a color type.
     *
     * @param type The color type: 1 primary, 2 dark primary, 3 accent, 10 background.
     *
     * @return The default color of the type.
     */
    @Override
    public int getDefaultColor(int type) {
        // Types are the DynamicAppTheme color constants; background and any other type depend on
        // night mode, read again on each call.
        switch (type) {
            case DynamicAppTheme.COLOR_PRIMARY:
                return ThemeDefaults.COLOR_PRIMARY;
            case DynamicAppTheme.COLOR_PRIMARY_DARK:
                return ThemeDefaults.COLOR_PRIMARY_DARK;
            case DynamicAppTheme.COLOR_ACCENT:
                return ThemeDefaults.COLOR_ACCENT;
            case DynamicAppTheme.COLOR_BACKGROUND:
                return isNightMode() ? ThemeDefaults.COLOR_BACKGROUND_NIGHT : ThemeDefaults.COLOR_BACKGROUND;
            default:
                // Any unlisted type, for example 5, gets the dark color at night and the day
                // background otherwise.
                return isNightMode() ? ThemeDefaults.COLOR_DARK : ThemeDefaults.COLOR_BACKGROUND_DAY;
        }
    }

    /**
     * Called when the theme or the context has changed.
     *
     * @param context {@code true} if the context (for example the locale) has changed.
     * @param recreate {@code true} if the activities are recreated.
     */
    @Override
    public void onDynamicChanged(boolean context, boolean recreate) {
        // Only a context change needs a new wrapped context; a theme-only change keeps the current
        // one.
        if (context) {
            mContext = wrapContext(this);
        }
    }

    /**
     * Called after the application is set up and when it refreshes, to update the state that
     * depends on purchases and keys.
     */
    public void updateKeyState() {
        // By default only the navigation bar is updated; subclasses add purchase or key state
        // here.
        ThemeManager.getInstance().updateNavigationBar();
    }

    /**
     * Called after the application is set up and when it refreshes, to apply the theme and motion
     * settings.
     */
    public void applySettings() {
        ThemeManager.getInstance().setAltTheme(isAltTheme());
    }

    /**
     * Checks whether the navigation bar takes the theme colors.
     *
     * @return {@code true} to theme the navigation bar.
     */
    @Override
    public boolean isNavigationBarTheme() {
        return false;
    }

    /**
     * Checks whether the app theme follows the system between day and night.
     *
     * @return {@code true} to follow the system.
     */
    public boolean isAltTheme() {
        return true;
    }

    /**
     * Checks whether the night theme is to be used now.
     *
     * @return {@code true} if the system uses its night mode.
     */
    @Override
    public boolean isNightMode() {
        // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_NO and an undefined mode
        // both count as day.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Get the theme chosen by the user.
     *
     * @return The theme, {@code null} for the default theme.
     */
    @Nullable
    @Override
    public ThemeData getDynamicTheme() {
        return null;
    }

    /**
     * Checks whether the default colors always come from the system colors.
     *
     * @return {@code true} to always use the system colors.
     */
    public boolean isAlwaysDynamicColor() {
        return false;
    }

    /**
     * Checks whether the default colors come from the system colors when it has them.
     *
     * @return {@code true} to use the system colors where available.
     */
    public boolean isAutoDynamicColor() {
        return false;
    }

    /**
     * Checks whether the default colors are taken from the system colors now.
     *
     * @return {@code true} to take the default colors from the system.
     */
    public boolean isDynamicColor() {
        // Auto takes effect only from API level S on; always applies on any version.
        return isAlwaysDynamicColor()
                || (isAutoDynamicColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
    }

    /**
     * Get the store that installed the app.
     *
     * @return The package of the installer, {@code null} if unknown.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    public String getInstaller() {
        try {
            // IllegalArgumentException means the package is unknown to the package manager,
            // reported as null like an unknown installer.
            return getPackageManager().getInstallerPackageName(getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Get the color readable on a theme.
     *
     * @param theme The theme.
     *
     * @return The black or white color readable on its background.
     */
    public int getContrastColor(@Nullable ThemeData theme) {
        // Without a theme the default background for the current night mode is used; either way
        // the result is black or white from getContrastColor.
        return DynamicAppTheme.getContrastColor(theme != null ? theme.getBackgroundColor(true, true)
                : getDefaultColor(DynamicAppTheme.COLOR_BACKGROUND));
    }

    /**
     * Called when the purchases of the user have been updated.
     *
     * @param result The result of the request.
     * @param purchases The purchases of the user.
     */
    public void onPurchasesChanged(@Nullable PurchaseResult result, @Nullable List purchases) {
        // A missing or failed result leaves the theme as it is; success refreshes it without
        // recreating activities.
        if (result != null && result.isOk()) {
            ThemeManager.getInstance().notifyThemeChanged(false, false);
        }
    }

    /**
     * Apply a change of the app theme: build it again and recreate the activity in front.
     *
     * @param context {@code true} if the context has changed too.
     */
    public void applyTheme(boolean context) {
        if (context) {
            // The context is rewrapped before the theme engine is notified, so mContext already
            // holds the new one when the change is announced.
            mContext = wrapContext(this);
        }
        // Unlike onConfigurationChanged, this passes true to recreate the activities.
        ThemeManager.getInstance().notifyThemeChanged(context, true);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key is skipped; the prefix match lets every dynamic color preference trigger the
        // same update.
        if (key != null && key.startsWith("pref_settings_dynamic_color")) {
            ThemeManager.getInstance().updateDynamicColor(isDynamicColor(), false);
        }
    }

    @Override
    public float getFontScale() {
        // Read from the theme engine's current theme as a factor, so 120 percent gives 1.2.
        return ThemeManager.getInstance().theme.getFontScaleRelative();
    }

    @Override
    public int getWidgetStyle(@Nullable DynamicWidgetTheme theme) {
        int background = theme != null ? theme.getBackgroundColor()
                : ThemeManager.getInstance().theme.getBackgroundColor();
        // Black contrast text means a light background, which takes the light device theme; white
        // means the dark one.
        return DynamicAppTheme.getContrastColor(background) == 0xFF000000
                ? android.R.style.Theme_DeviceDefault_Light
                : android.R.style.Theme_DeviceDefault;
    }

    /**
     * Follows the activity in front for the theme engine.
     */
    private static final class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle state) {
            // Both created and resumed set the activity, so the engine tracks the one most
            // recently brought forward.
            ThemeManager.getInstance().setActivity(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            ThemeManager.getInstance().setActivity(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity,
                @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // The reference is cleared only when it is the tracked activity, so destroying one in
            // the background keeps the one in front, and no destroyed activity stays held.
            if (ThemeManager.getInstance().getActivity() == activity) {
                ThemeManager.getInstance().setActivity(null);
            }
        }
    }
}
