/*
 * Sets up the application and answers the theme framework's questions from stored preferences. On
 * start it installs multidex, registers the permission and preview activities, creates the widget,
 * app and delegate controllers and opens the database. Locale, default colors, night mode and
 * dynamic color are then computed on demand from PreferenceStore values. onSharedPreferenceChanged
 * routes each known key to a theme refresh, motion update, shortcut rebuild or widget update.
 * Theme refreshes from applySettings and recreating dynamic changes are posted as themeRunnable on
 * the theme manager's handler after 150 ms rather than run inline.
 */
package com.calranix.matrix;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import androidx.activity.ActionRunnable;
import androidx.core.graphics.drawable.IconCompat;

import runner.ContextServices;

import shortcut.ShortcutHelper;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.billing.DynamicBillingApplication;
import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.matrix.activity.PermissionActivity;
import com.calranix.matrix.activity.PreviewActivity;
import com.calranix.matrix.billing.feature.Feature;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.AppWidgetController;
import com.calranix.matrix.controller.MultiDelegate;
import com.calranix.matrix.controller.ThemeDefaults;
import com.calranix.matrix.room.MatrixDatabase;

import billing.DynamicPermissions;
import component.NightThemeResolver;
import device.DeviceUtils;
import theme.ThemeManager;
import graphics.DrawableUtils;
import launch.LaunchUtils;
import motion.MotionManager;
import multidex.MultiDexHelper;
import preferences.PreferenceStore;
import purchase.PurchaseResult;
import theme.ThemeData;
import util.ViewUtils;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Application class to do the necessary work while the application
 * starts.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class App extends DynamicBillingApplication {

    /**
     * {@link Runnable} posted with a delay to update the theme.
     */
    public final ActionRunnable themeRunnable = new ActionRunnable(3, this);

    /**
     * Update the app motion along with the dynamic motion
     * settings.
     */
    public static void updateMotion() {
        MotionManager motionManager = MotionManager.getInstance();
        AppController.getInstance();
        // A missing preference reads as true, so motion keeps the default duration until the user
        // turns it off.
        boolean dynamicMotion = PreferenceStore.getInstance().getBoolean(
                null, "pref_settings_dynamic_motion", true);
        // A duration of 0 turns motion off; when dynamic motion is enabled it is the default.
        motionManager.duration = dynamicMotion ? MotionManager.DEFAULT_DURATION : 0L;
    }

    /**
     * Update app shortcuts based on user preferences.
     *
     * @param context The current context.
     */
    public static void updateShortcuts(Context context) {
        // Shortcuts exist only from API 25 (N_MR1) up, so on older devices the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = ShortcutHelper.asManager(
                    ContextServices.getSystemService(context,
                            ShortcutHelper.getManagerClass()));

            // Without a shortcut manager, or when the helper reports the rate limit, the existing
            // shortcuts are left as they are.
            if (shortcutManager == null
                    || ShortcutHelper.isRateLimited(shortcutManager)) {
                return;
            }

            List<ShortcutInfo> shortcutInfos = new ArrayList<>();
            AppController.getInstance();
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            // Stays null if the capture drawable can't be loaded, and the shortcut is then built
            // with a null icon.
            Icon archivedIcon = null;
            int icon;
            int tint;
            Drawable drawable;
            // Defaults to true, so the icon takes the primary and tint-primary colors unless the
            // user turns shortcut theming off.
            boolean shortcutsTheme = preferenceStore.getBoolean(
                    null, "pref_settings_app_shortcuts_theme", true);

            // A single capture shortcut is built, with the capture string as both its short and
            // its long label.
            ShortcutInfo.Builder shortcut = ShortcutHelper.setLongLabel(
                    ShortcutHelper.setShortLabel(
                            ShortcutHelper.createBase(context),
                            context.getString(R.string.capture)),
                    context.getString(R.string.capture));
            icon = ThemeManager.getInstance().theme.getPrimaryColor();
            tint = ThemeManager.getInstance().theme.getTintPrimaryColor();
            drawable = v1_2.getDrawable(context,
                    R.drawable.ic_app_shortcut_capture);

            if (!shortcutsTheme) {
                icon = ThemeManager.getInstance().theme.getBackgroundColor();
                tint = ThemeManager.getInstance().theme.getTintBackgroundColor();
            }

            if (drawable != null) {
                // The cast requires the capture drawable to be a layer list with background and
                // foreground layer ids, and each layer is colorized separately: background with
                // the icon color, foreground with the tint.
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                DrawableUtils.colorize(icon,
                        layerDrawable.findDrawableByLayerId(R.id.background));
                DrawableUtils.colorize(tint,
                        layerDrawable.findDrawableByLayerId(R.id.foreground));

                // The icon is built from a bitmap, so the drawable is wrapped, mutated and
                // rendered at its intrinsic size into an ARGB_8888 bitmap.
                drawable = v1_2.wrapDrawable(drawable).mutate();
                Bitmap bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0,
                        canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                // The bitmap becomes an adaptive icon, so the launcher may mask and crop its outer
                // edges.
                archivedIcon = IconCompat.createWithAdaptiveBitmap(bitmap)
                        .toIcon(context);
            }

            // The intent carries the CAPTURE action, the same action
            // CaptureActivity.onCheckMainIntent checks before building a capture fragment from the
            // intent's extras.
            shortcutInfos.add(ShortcutHelper.build(ShortcutHelper.setIntent(
                    ShortcutHelper.setIcon(shortcut, archivedIcon),
                    LaunchUtils.createIntent(context).setAction(
                            "com.calranix.matrix.intent.action.CAPTURE"))));
            // Existing shortcuts are removed, then the list is set and added; any exception from
            // the manager is swallowed, so a shortcut failure never reaches the caller.
            try {
                ShortcutHelper.removeAll(shortcutManager);
                ShortcutHelper.setDynamicShortcuts(
                        shortcutManager, shortcutInfos);
                ShortcutHelper.addDynamicShortcuts(
                        shortcutManager, shortcutInfos);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // MultiDex is installed before the parent attaches the context, so classes in secondary
        // dex files can load during the rest of startup.
        MultiDexHelper.install(base);
        super.attachBaseContext(base);
    }

    @Override
    public final void onSetup() {
        // The parent setup runs first; the singletons set up below are the ones onDynamicChanged
        // later points at a new context.
        super.onSetup();

        DynamicPermissions.getInstance().permissionActivity = PermissionActivity.class;
        ThemeManager.getInstance().previewActivity = PreviewActivity.class;
        Context context = getAppContext();
        // Locking on the controller class keeps the check and creation of the widget controller to
        // one thread at a time.
        synchronized (AppWidgetController.class) {
            // A null application context fails here with a NullPointerException before the widget
            // controller, app controller or database is created.
            if (context == null) {
                throw new NullPointerException("Context should not be null.");
            }

            // Only the first call of an application creates the controller, and later calls keep
            // the context it was given.
            if (AppWidgetController.instance == null || AppWidgetController.instance.context
                    != context) {
                AppWidgetController controller = new AppWidgetController();
                controller.context = context;
                AppWidgetController.instance = controller;
            }
        }
        AppController.initializeInstance(getAppContext());
        MultiDelegate.initializeInstance(getAppContext());
        // A new application is a new process: it opens its own database, whatever context asks.
        MatrixDatabase.INSTANCE = null;
        // Reopens the database with the application context right after the reset above.
        MatrixDatabase.getDatabase(context);
    }

    @Override
    public final Locale getLocale() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        Locale locale = null;
        // The preference holds a language code, optionally followed by a comma and a country; the
        // system value, or a null string, makes the method return null.
        String language = preferenceStore.getString(
                null, "pref_settings_locale", "ads_locale_system");
        if (language != null && !language.equals("ads_locale_system")) {
            // Example: "pt,BR" splits into "pt" and "BR" and gives Locale("pt", "BR"), while "de"
            // gives Locale("de").
            String[] components = language.split(",");
            locale = new Locale(components[0]);
            if (components.length > 1) {
                locale = new Locale(components[0], components[1]);
            }
        }

        return locale;
    }

    @Override
    public final String[] getLanguages() {
        // Fourteen languages are listed by their toString form; simplified and traditional Chinese
        // carry a country, so they appear as zh_CN and zh_TW, while the rest are bare language
        // codes.
        return new String[] {
                Locale.ENGLISH.toString(),
                Locale.GERMAN.toString(),
                new Locale("es", "").toString(),
                Locale.FRENCH.toString(),
                new Locale("hi", "").toString(),
                new Locale("in", "").toString(),
                Locale.ITALIAN.toString(),
                new Locale("pt", "").toString(),
                new Locale("ru", "").toString(),
                new Locale("tr", "").toString(),
                Locale.JAPANESE.toString(),
                Locale.KOREAN.toString(),
                Locale.SIMPLIFIED_CHINESE.toString(),
                Locale.TRADITIONAL_CHINESE.toString()};
    }

    @Override
    public final int getDefaultColor(int type) {
        // Only the background, primary and accent types are resolved here, and all others go to
        // the parent.
        if (type != DynamicAppTheme.COLOR_BACKGROUND && type != DynamicAppTheme.COLOR_PRIMARY
                && type != DynamicAppTheme.COLOR_ACCENT) {
            return super.getDefaultColor(type);
        }

        // In the dark state, theme type 2 changes primary, accent and background to their own
        // values, while type 3 changes only the background; for example, dark with type 3 gives
        // COLOR_PRIMARY_DARK, COLOR_ACCENT_DARK and COLOR_BACKGROUND_DARK_NIGHT.
        if (ViewUtils.isDark()) {
            if (type == DynamicAppTheme.COLOR_PRIMARY) {
                if (AppUtils.getThemeType() == 2) {
                    return ThemeDefaults.COLOR_DARK;
                }

                return ThemeDefaults.COLOR_PRIMARY_DARK;
            } else if (type == DynamicAppTheme.COLOR_ACCENT) {
                if (AppUtils.getThemeType() == 2) {
                    return ThemeDefaults.COLOR_ACCENT_DARK_DAY;
                }

                return ThemeDefaults.COLOR_ACCENT_DARK;
            }

            switch (AppUtils.getThemeType()) {
                case 2:
                    return ThemeDefaults.COLOR_BACKGROUND_DARK_DAY;
                case 3:
                    return ThemeDefaults.COLOR_BACKGROUND_DARK_NIGHT;
                default:
                    return ThemeDefaults.COLOR_DARK;
            }
        }

        // In the light state, type 3 switches primary and accent to their night colors, while type
        // 2 changes only the background, to COLOR_BACKGROUND_DAY.
        if (type == DynamicAppTheme.COLOR_PRIMARY) {
            if (AppUtils.getThemeType() == 3) {
                return ThemeDefaults.COLOR_PRIMARY_NIGHT;
            }

            return ThemeDefaults.COLOR_PRIMARY;
        } else if (type == DynamicAppTheme.COLOR_ACCENT) {
            if (AppUtils.getThemeType() == 3) {
                return ThemeDefaults.COLOR_ACCENT_NIGHT;
            }

            return ThemeDefaults.COLOR_ACCENT;
        }

        switch (AppUtils.getThemeType()) {
            case 2:
                return ThemeDefaults.COLOR_BACKGROUND_DAY;
            case 3:
                return ThemeDefaults.COLOR_BACKGROUND_NIGHT;
            default:
                return ThemeDefaults.COLOR_BACKGROUND;
        }
    }

    @Override
    public final void onDynamicChanged(boolean context, boolean recreate) {
        super.onDynamicChanged(context, recreate);
        // A context change points the permission helper and both controllers at the current
        // context again.
        if (context) {
            DynamicPermissions.getInstance().context = getAppContext();
            AppController.getInstance().context = getAppContext();
            MultiDelegate.getInstance().target = getAppContext();
        }

        if (recreate) {
            // A change that recreates the activities posts the theme runnable after 150 ms
            // instead of running it at once.
            ThemeManager.getInstance().handler.postDelayed(
                    themeRunnable, 150L);
        }
    }

    @Override
    public final void updateKeyState() {
        // Key state updates go to v1_2.p(), the same call made after purchases change.
        v1_2.p();
    }

    @Override
    public final void applySettings() {
        // Settings post the same delayed theme runnable as a recreating dynamic change, then
        // update motion at once.
        ThemeManager.getInstance().handler.postDelayed(
                themeRunnable, 150L);
        updateMotion();
    }

    @Override
    public final boolean isNavigationBarTheme() {
        AppController.getInstance();
        // Navigation bar theming stays off unless the user turns it on.
        return PreferenceStore.getInstance().getBoolean(
                null, "pref_settings_navigation_bar_theme", false);
    }

    @Override
    public final boolean isAltTheme() {
        // The alternate theme is selected by the stored app theme value "-3".
        return "-3".equals(AppUtils.getAppTheme());
    }

    @Override
    public final boolean isNightMode() {
        ThemeManager themeManager = ThemeManager.getInstance();
        String appTheme = AppUtils.getAppTheme();
        // Both theme values are parsed as integers, so they must be numeric strings; a non-numeric
        // stored value throws NumberFormatException.
        String nightTheme = PreferenceStore.getInstance().getString(null,
                "pref_settings_app_theme_night_alt",
                ThemeDefaults.DEFAULT_APP_THEME_NIGHT_ALT);
        NightThemeResolver provider = themeManager.getThemeProvider();
        return provider.isNightTheme(Integer.parseInt(appTheme),
                Integer.parseInt(nightTheme), true);
    }

    @Override
    public final ThemeData getDynamicTheme() {
        // Takes the current theme from AppUtils.getTheme(true) and stamps it with the current
        // theme type; a null theme is returned as null.
        DynamicAppTheme appTheme = AppUtils.getTheme(true);

        int themeType = AppUtils.getThemeType();
        if (appTheme != null) {
            appTheme.setType(themeType);
        }

        return appTheme;
    }

    @Override
    public final boolean isAlwaysDynamicColor() {
        // Dynamic color is one string preference, "-2" meaning always and "-3" meaning automatic,
        // so at most one of isAlwaysDynamicColor and isAutoDynamicColor returns true.
        return "-2".equals(PreferenceStore.getInstance().getString(null,
                "pref_settings_dynamic_color", ThemeDefaults.DEFAULT_DYNAMIC_COLOR));
    }

    @Override
    public final boolean isAutoDynamicColor() {
        return "-3".equals(PreferenceStore.getInstance().getString(null,
                "pref_settings_dynamic_color", ThemeDefaults.DEFAULT_DYNAMIC_COLOR));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // SharedPreferences can report a null key when preferences are cleared; that key reaches
        // the parent but nothing else.
        if (key == null) {
            return;
        }

        switch (key) {
            // The consent keys and the locale notify a full theme change, with both flags true.
            case "IABTCF_PurposeConsents":
            case "IABTCF_PurposeLegitimateInterests":
            case "IABTCF_VendorLegitimateInterests":
            case "IABTCF_gdprApplies":
            case "pref_settings_locale":
            case "IABTCF_VendorConsents":
                ThemeManager.getInstance().notifyThemeChanged(true, true);
                break;
            // The night alternative always reapplies the theme, while the main, night and day
            // theme keys reapply it only when the current theme type is -2, 3 or 2 respectively.
            case "pref_settings_app_theme_night_alt":
                applyTheme(false);
                break;
            case "pref_settings_dynamic_motion":
                updateMotion();
                break;
            case "pref_settings_dynamic_color":
                ThemeManager.getInstance()
                        .updateDynamicColor(isDynamicColor(), true);
                break;
            case "pref_settings_app_shortcuts_theme":
                updateShortcuts(getAppContext());
                break;
            case "pref_settings_app_theme":
                // Example: changing the main theme while the type is 2 does nothing here.
                if (AppUtils.getThemeType() == -2) {
                    applyTheme(false);
                }
                break;
            case "pref_settings_app_theme_night":
                if (AppUtils.getThemeType() == 3) {
                    applyTheme(false);
                }
                break;
            case "pref_settings_app_theme_alt":
                // The alternate theme flag is updated before applyTheme so that the new value is
                // used.
                ThemeManager.getInstance().setAltTheme(isAltTheme());
                applyTheme(false);
                break;
            case "pref_settings_app_theme_day":
                if (AppUtils.getThemeType() == 2) {
                    applyTheme(false);
                }
                break;
            case "adk_key_status":
                AppWidgetController.getInstance();
                // A key status change refreshes the widgets rather than the theme.
                AppWidgetController.updateWidgets(-1);
                break;
            case "pref_settings_navigation_bar_theme":
                ThemeManager.getInstance().updateNavigationBar();
                break;
            default:
                break;
        }
    }

    @Override
    public final String getInstaller() {
        return "google";
    }

    @Override
    public final int getContrastColor(ThemeData appTheme) {
        return AppUtils.getContrastColor(appTheme != null
                ? appTheme.getBackgroundColor(false, false) : null);
    }

    @Override
    public final void onPurchasesChanged(PurchaseResult billingResult, List purchases) {
        // After the parent handles the purchase update, the device flag is cleared and v1_2.p()
        // runs, as in updateKeyState.
        super.onPurchasesChanged(billingResult, purchases);
        DeviceUtils.setFlag(false);
        v1_2.p();
    }

    @Override
    public final ArrayList getFeatures() {
        return Feature.getFeatures();
    }
}
