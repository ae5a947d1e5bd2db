/*
 * Keeps one process-wide instance that owns the app theme, the theme of the activity in front, the
 * application context and a Listener that the application supplies. initializeInstance must run
 * before getInstance, and it builds the theme from the listener. Later, notifyThemeChanged or
 * refresh rebuild it, which also resets currentTheme to the app theme and posts the locale to
 * localeSource. The static helpers getDefaultColor and isNight read the instance field directly
 * and still answer before initialization, trying system colors, then the listener, then
 * ThemeDefaults. The activity in front is held weakly, and its navigation bar is recolored
 * whenever it is set or the theme changes without recreation.
 */
package theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.controller.ThemeDefaults;

import component.NightThemeResolver;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Singleton that keeps the theme of the app and of the activity in front, builds them from the
 * listener (the application) and applies changes to them.
 */
public class ThemeManager {

    /**
     * Source of the app theme, its default colors and its locale: the application.
     */
    public interface Listener {

        /**
         * Get the default color of a color type, used for the values that follow the app.
         *
         * @param colorType The color type, for example 1 for primary, 3 for accent and 10 for
         *                  background.
         *
         * @return The default color.
         */
        int getDefaultColor(int colorType);

        /**
         * Get the theme chosen by the user.
         *
         * @return The theme chosen by the user, {@code null} for the default theme.
         */
        @Nullable ThemeData getDynamicTheme();

        /**
         * Checks whether the night theme is to be used now.
         *
         * @return {@code true} to use the night theme.
         */
        boolean isNightMode();

        /**
         * Checks whether the navigation bar takes the theme colors.
         *
         * @return {@code true} to theme the navigation bar.
         */
        boolean isNavigationBarTheme();

        /**
         * Called when the theme or the context of the app has changed.
         *
         * @param context {@code true} if the context (for example the locale) has changed.
         * @param recreate {@code true} if the activities are to be recreated.
         */
        void onDynamicChanged(boolean context, boolean recreate);

        /**
         * Get the locale chosen by the user.
         *
         * @return The locale, {@code null} to follow the system.
         */
        @Nullable Locale getLocale();

        /**
         * Get the locales supported by the app.
         *
         * @return The supported locales as strings.
         */
        @Nullable String[] getLanguages();

        /**
         * Get the font scale of the app.
         *
         * @return The font scale as a factor, 1 for the default.
         */
        float getFontScale();

        /**
         * Get the style resource to theme a widget.
         *
         * @param theme The theme of the widget.
         *
         * @return The style resource of the widget.
         */
        int getWidgetStyle(@Nullable DynamicWidgetTheme theme);
    }

    /**
     * The theme of the application as other parts read it.
     */
    public class ApplicationTheme {

        /**
         * Get the theme of the application.
         *
         * @return The theme of the application.
         */
        public ThemeData getThemeData() {
            // Returns the live field of the outer manager, so callers see the new theme after each
            // rebuild rather than a snapshot.
            return theme;
        }

        /**
         * Get the font scale of the application theme.
         *
         * @return The font scale as a factor, 1 for the default.
         */
        public float getFontScaleRelative() {
            // Reads the app theme, not the theme of the activity in front.
            return theme.getFontScaleRelative();
        }
    }

    /**
     * Singleton instance of {@link ThemeManager}.
     */
    private static ThemeManager instance;

    /**
     * Context of the application.
     */
    public Context context;

    /**
     * The application, the source of the theme.
     */
    public Listener listener;

    /**
     * Handler on the main thread, to post theme updates.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Activity that shows a preview of a theme.
     */
    public Class<?> previewActivity;

    /**
     * Layout version of the app widgets: 3 from Android 12, 2 from Android 8, 1 before.
     */
    public int layoutVersion;

    /**
     * The locale preference value of the app.
     */
    public final MutableLiveData<String> localeSource = new MutableLiveData<>("ads_locale_system");

    /**
     * Theme of the application.
     */
    public DynamicAppTheme theme;

    /**
     * Theme of the activity in front, the application theme when it has none of its own.
     */
    public DynamicAppTheme currentTheme;

    /**
     * The application theme as other parts read it.
     */
    public final ApplicationTheme appTheme = new ApplicationTheme();

    /**
     * {@code true} if the app theme follows the system between day and night.
     */
    public boolean altTheme;

    /**
     * {@code true} to take the default colors from the system colors (Android 12 and above).
     */
    public boolean dynamicColor;

    /**
     * Activity in front.
     */
    private WeakReference<Activity> activity;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The application context.
     * @param listener The source of the theme.
     */
    private ThemeManager(@NonNull Context context, @Nullable Listener listener) {
        this.context = context;
        this.listener = listener;
        // Fixed once from the running platform level, since that cannot change while the process
        // lives.
        this.layoutVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 3
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2 : 1;
        // Starts from a default theme so that theme and currentTheme are not null before
        // buildTheme runs; initializeInstance replaces it right after.
        this.theme = new DynamicAppTheme();
        this.currentTheme = theme;
    }

    /**
     * Initialize the theme manager once, and build the app theme.
     *
     * @param context The context of the application.
     * @param listener The source of the theme, usually the application.
     */
    public static synchronized void initializeInstance(@Nullable Context context,
            @Nullable Listener listener) {
        // Checked first so the failure names the context instead of appearing later as a null
        // dereference.
        if (context == null) {
            throw new NullPointerException("Context should not be null.");
        }

        // A new instance is made only when none exists or another application context is passed; a
        // repeat call with the same application keeps the old instance and its old listener.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ThemeManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, listener);
            // Builds the app theme from the listener right away, so getTheme returns the chosen
            // theme from the first call.
            instance.buildTheme();
        }
    }

    /**
     * Get the instance of {@link ThemeManager}.
     *
     * @return The singleton instance of this class.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(ThemeManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(...) method first.");
        }

        return instance;
    }

    /**
     * Get the default color of a color type, from the application or the theme defaults.
     *
     * @param colorType The color type: 1 primary, 3 accent, 10 background.
     *
     * @return The default color.
     */
    public static int getDefaultColor(int colorType) {
        // Read once into a local so every check and call below sees the same instance, since this
        // method is not synchronized.
        ThemeManager manager = instance;
        // System colors are used only with dynamic color on and Android 12 or later, where those
        // palette resources exist; for example, type 3 at night returns system_accent3_200 and by
        // day system_accent3_600.
        if (manager != null && manager.dynamicColor
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean night = isNight();
            switch (colorType) {
                case DynamicAppTheme.COLOR_PRIMARY:
                    return manager.context.getColor(night ? android.R.color.system_accent1_200
                            : android.R.color.system_accent1_600);
                case DynamicAppTheme.COLOR_ACCENT:
                    return manager.context.getColor(night ? android.R.color.system_accent3_200
                            : android.R.color.system_accent3_600);
                case DynamicAppTheme.COLOR_BACKGROUND:
                    return manager.context.getColor(night ? android.R.color.system_neutral1_900
                            : android.R.color.system_neutral1_10);
                // Dark primary and every other type have no system color here and fall through to
                // the listener or the defaults below.
                default:
                    break;
            }
        }

        if (manager != null && manager.listener != null) {
            return manager.listener.getDefaultColor(colorType);
        }

        // Reached only with no instance or no listener; an unknown type, like the background type
        // 10, returns the background default.
        switch (colorType) {
            case DynamicAppTheme.COLOR_PRIMARY:
                return ThemeDefaults.COLOR_PRIMARY;
            case DynamicAppTheme.COLOR_PRIMARY_DARK:
                return ThemeDefaults.COLOR_PRIMARY_DARK;
            case DynamicAppTheme.COLOR_ACCENT:
                return ThemeDefaults.COLOR_ACCENT;
            default:
                return ThemeDefaults.COLOR_BACKGROUND;
        }
    }

    /**
     * Checks whether the night theme is used now.
     *
     * @return {@code true} if the night theme is used.
     */
    public static boolean isNight() {
        // The listener's night decision wins over the system; without a listener the night bit of
        // the current configuration decides, and with no instance the result is false.
        ThemeManager manager = instance;
        if (manager != null && manager.listener != null) {
            return manager.listener.isNightMode();
        }

        return manager != null && (manager.context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Get the contrast that is the inverse of a contrast.
     *
     * @param contrast The contrast in percent.
     *
     * @return The inverse contrast in percent.
     */
    public static int getInvertedContrast(int contrast) {
        // For example, 30 gives 70; input outside 0 to 100 is clamped, so 120 gives 0 and -5 gives
        // 100.
        return Math.max(0, Math.min(100, 100 - contrast));
    }

    /**
     * Build the application theme again from the listener.
     */
    private void buildTheme() {
        // A theme that already is a DynamicAppTheme is used as it is, so the manager shares the
        // listener's object; any other ThemeData is copied through its JSON form.
        ThemeData data = listener != null ? listener.getDynamicTheme() : null;
        if (data instanceof DynamicAppTheme) {
            theme = (DynamicAppTheme) data;
        } else if (data != null) {
            theme = new DynamicAppTheme(data.toJsonString());
        } else {
            theme = new DynamicAppTheme();
        }

        // Drops any activity theme on each rebuild, so the activity in front starts again from the
        // app theme.
        currentTheme = theme;
        // postValue delivers on the main thread later, so observers may briefly still see the
        // previous locale; with no listener or no chosen locale the system preference value is
        // posted.
        localeSource.postValue(listener != null && listener.getLocale() != null
                ? listener.getLocale().toString() : "ads_locale_system");
    }

    /**
     * Get the theme of the activity in front or of the application.
     *
     * @param local {@code true} for the theme of the activity in front.
     *
     * @return The theme.
     */
    public DynamicAppTheme getTheme(boolean local) {
        return local && currentTheme != null ? currentTheme : theme;
    }

    /**
     * Get a theme from its JSON string or theme link.
     *
     * @param theme The theme string.
     *
     * @return The theme, {@code null} if the string is not a theme.
     */
    @Nullable
    public DynamicAppTheme getTheme(@Nullable String theme) {
        if (theme == null) {
            return null;
        }

        // Any exception while parsing, not only malformed JSON, becomes null, so callers only need
        // a null check.
        try {
            return new DynamicAppTheme(theme);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the provider that decides between the day and night themes.
     *
     * @return The theme provider.
     */
    public NightThemeResolver getThemeProvider() {
        // A new resolver is made on every call, bound to the application context.
        return new NightThemeResolver(context);
    }

    /**
     * Set the activity in front and apply the navigation bar theme to it.
     *
     * @param activity The activity in front.
     */
    public void setActivity(@Nullable Activity activity) {
        // Held weakly so the manager, which lives as long as the process, does not keep a
        // destroyed activity in memory; passing null clears it.
        this.activity = activity != null ? new WeakReference<>(activity) : null;
        updateNavigationBar();
    }

    /**
     * Get the activity in front.
     *
     * @return The activity in front, {@code null} if there is none.
     */
    @Nullable
    public Activity getActivity() {
        // Returns null both when no activity was set and when it has been collected.
        return activity != null ? activity.get() : null;
    }

    /**
     * Build the theme again and recreate an activity to show it.
     *
     * @param activity The activity to be recreated.
     */
    public static void refresh(@Nullable Activity activity) {
        // Goes through getInstance, so this throws IllegalStateException before initialization.
        ThemeManager manager = getInstance();
        // Rebuilds before recreating so the recreated activity reads the new theme; a finishing
        // activity is left alone.
        manager.buildTheme();
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }

    /**
     * Build the theme again and tell the application; recreate the activity in front if asked.
     *
     * @param context {@code true} if the context (for example the locale) has changed.
     * @param recreate {@code true} to recreate the activity in front.
     */
    public void notifyThemeChanged(boolean context, boolean recreate) {
        // The rebuild comes first so that both the listener and any recreated activity read the
        // new theme.
        buildTheme();
        if (listener != null) {
            listener.onDynamicChanged(context, recreate);
        }

        Activity current = getActivity();
        // Without recreation, or when no live activity is in front, only the navigation bar is
        // recolored.
        if (recreate && current != null && !current.isFinishing()) {
            current.recreate();
        } else {
            updateNavigationBar();
        }
    }

    /**
     * Take the default colors from the system colors or not, and apply the change.
     *
     * @param dynamicColor {@code true} to take the default colors from the system.
     * @param notify {@code true} to apply the change at once.
     */
    public void updateDynamicColor(boolean dynamicColor, boolean notify) {
        // Only stores the flag, which getDefaultColor reads on its next call; with notify the
        // theme is rebuilt and the activity in front recreated.
        this.dynamicColor = dynamicColor;
        if (notify) {
            notifyThemeChanged(false, true);
        }
    }

    /**
     * Set whether the app theme follows the system between day and night.
     *
     * @param altTheme {@code true} to follow the system.
     */
    public void setAltTheme(boolean altTheme) {
        this.altTheme = altTheme;
    }

    /**
     * Color the navigation bar of the activity in front by the theme, or black when the
     * navigation bar is not themed.
     */
    public void updateNavigationBar() {
        Activity current = getActivity();
        // Returns quietly when no activity is in front or it has no window yet.
        if (current == null || current.getWindow() == null) {
            return;
        }

        Window window = current.getWindow();
        // Uses the dark primary of the activity theme, which is the app theme unless an activity
        // theme is set; without a listener the bar is always black.
        int color = listener != null && listener.isNavigationBarTheme()
                ? getTheme(true).getPrimaryColorDark() : Color.BLACK;
        window.setNavigationBarColor(color);
    }
}
