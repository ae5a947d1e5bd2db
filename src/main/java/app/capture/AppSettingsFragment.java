/*
 * A settings screen whose five theme and favorites preference views are bound in onViewCreated and
 * then given default themes and ThemeClickListener instances of kinds 0 to 3. onResume, and any
 * change to one of five theme keys, call updateThemePreviews, which reads the stored app theme and
 * enables, disables and labels the day and night pickers to match. createPreviewView tints the
 * preview of the picker that matches the type. onThemePreviewAction tags one picker's action view
 * with a shared transition name before passing the action to HomeActivity. The preference fields
 * are null until onViewCreated runs, and every later method uses them without checks.
 */
package app.capture;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.setting.base.DynamicCheckPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSpinnerPreference;
import com.calranix.android.dynamic.support.setting.theme.base.DynamicThemePreference;
import com.calranix.matrix.R;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.ThemeDefaults;

import device.DeviceUtils;
import prompt.PromptListener;
import preferences.PreferenceStore;
import util.ViewUtils;
import util.AppUtils;

/**
 * App settings to configure the app settings.
 */
public class AppSettingsFragment extends FavoritesFragment {

    /**
     * Favorites preference.
     */
    public DynamicCheckPreference mFavoritesPreference;

    /**
     * Theme spinner preference.
     */
    public DynamicSpinnerPreference mThemeSpinnerPreference;

    /**
     * App theme preference.
     */
    public DynamicThemePreference mAppThemePreference;

    /**
     * App theme day preference.
     */
    public DynamicThemePreference mAppThemeDayPreference;

    /**
     * App theme night preference.
     */
    public DynamicThemePreference mAppThemeNightPreference;

    /**
     * Passing false leaves attaching the inflated view to the caller, and viewGroup only supplies
     * layout parameters.
     */
    @Override
    public final View createContentView(LayoutInflater inflater,
            ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_settings_app,
                viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every id must exist in fragment_settings_app, because the rest of the class uses these
        // fields without null checks.
        mFavoritesPreference = view.findViewById(R.id.pref_favorites);
        mThemeSpinnerPreference = view.findViewById(R.id.pref_dynamic_theme);
        mAppThemePreference = view.findViewById(R.id.pref_app_theme);
        mAppThemeDayPreference = view.findViewById(R.id.pref_app_theme_day);
        mAppThemeNightPreference = view.findViewById(R.id.pref_app_theme_night);

        // The tile header and card are hidden together, below API 25 or when v1_2.isAtLeastU() is
        // true, so neither shows without the other.
        if (Build.VERSION.SDK_INT < 25 || v1_2.isAtLeastU()) {
            ViewUtils.setVisibility(View.GONE,
                    view.findViewById(R.id.settings_tile_header));
            ViewUtils.setVisibility(View.GONE,
                    view.findViewById(R.id.settings_tile_card));
        }

        // Each picker gets its own default from ThemeDefaults, in the order app, day and night.
        mAppThemePreference.setDefaultTheme(ThemeDefaults.appTheme);
        mAppThemeDayPreference.setDefaultTheme(ThemeDefaults.dayTheme);
        mAppThemeNightPreference.setDefaultTheme(ThemeDefaults.nightTheme);

        // Kinds 0 to 3 of ThemeClickListener pick the action for each preference. Each picker
        // must keep its own kind.
        mFavoritesPreference.q(getString(DeviceUtils.isKeyActivated() ? R.string.ads_edit
                : R.string.adk_app_key), new ThemeClickListener(this, 0), true);

        mAppThemePreference.setOnThemeClickListener(new ThemeClickListener(this, 1));

        mAppThemeDayPreference.setOnThemeClickListener(new ThemeClickListener(this, 2));

        // The night picker is the only one that also gets a PromptListener, built with 10.
        mAppThemeNightPreference.setOnPromptListener(new PromptListener(10));
        mAppThemeNightPreference.setOnThemeClickListener(new ThemeClickListener(this, 3));

        // This check is separate from the tile check above, so the toast theme row can be hidden
        // while the tile rows stay visible.
        if (v1_2.isAtLeastR()) {
            ViewUtils.setVisibility(View.GONE, view.findViewById(R.id.pref_toast_theme));
        }
    }

    /**
     * Types 0, 1 and 2 tint the app, day and night picker previews with accentColor and ignore
     * backgroundColor and themeValue. Any other type passes all four values to the superclass. For
     * example, type 1 returns the day picker's preview tinted with the accent colour.
     */
    @Override
    public final View createPreviewView(int type, int backgroundColor,
            int accentColor, String themeValue) {
        switch (type) {
            case 0:
                return ViewUtils.tintPreview(accentColor,
                        mAppThemePreference.getThemePreview());
            case 1:
                return ViewUtils.tintPreview(accentColor,
                        mAppThemeDayPreference.getThemePreview());
            case 2:
                return ViewUtils.tintPreview(accentColor,
                        mAppThemeNightPreference.getThemePreview());
            default:
                return super.createPreviewView(type, backgroundColor,
                        accentColor, themeValue);
        }
    }

    /**
     * The subtitle, navigation id and title come from fixed resources and do not depend on any
     * state.
     */
    @Override
    public final CharSequence getSubtitle() {
        return getString(R.string.app_name);
    }

    @Override
    public final int getNavigationId() {
        return R.id.nav_settings;
    }

    @Override
    public final CharSequence getTitle() {
        return getString(R.string.ads_nav_settings);
    }

    /**
     * Updates theme previews on the basis of the selected app theme.
     */
    public final void updateThemePreviews() {
        // A switch on a String throws on null, so getAppTheme must return a value here.
        String theme = AppUtils.getAppTheme();

        // "2" keeps only the day picker enabled, "3" keeps only the night picker, "-2" disables
        // both, and any other value enables both. For example, "3" disables the day picker, labels
        // it disabled and labels the night picker always.
        switch (theme) {
            case "2":
                // The main theme preview is turned on only in the "-2" case and turned off in
                // every other case.
                mAppThemePreference.setThemePreviewEnabled(false);

                mAppThemeDayPreference.setEnabled(true);
                mAppThemeNightPreference.setEnabled(false);

                mAppThemeDayPreference.setValueString(getString(
                        R.string.ads_theme_entry_always));
                mAppThemeNightPreference.setValueString(getString(
                        R.string.ads_disabled));
                break;
            case "3":
                mAppThemePreference.setThemePreviewEnabled(false);

                mAppThemeDayPreference.setEnabled(false);
                mAppThemeNightPreference.setEnabled(true);

                mAppThemeDayPreference.setValueString(getString(
                        R.string.ads_disabled));
                mAppThemeNightPreference.setValueString(getString(
                        R.string.ads_theme_entry_always));
                // The night picker is the only one in use, so its view is enabled as well.
                ViewUtils.setEnabled(mAppThemeNightPreference
                        .getPreferenceView(), true);
                break;
            case "-2":
                mAppThemePreference.setThemePreviewEnabled(true);

                mAppThemeDayPreference.setEnabled(false);
                mAppThemeNightPreference.setEnabled(false);

                mAppThemeDayPreference.setValueString(getString(
                        R.string.ads_disabled));
                mAppThemeNightPreference.setValueString(getString(
                        R.string.ads_disabled));
                break;
            default:
                mAppThemePreference.setThemePreviewEnabled(false);

                mAppThemeDayPreference.setEnabled(true);
                mAppThemeNightPreference.setEnabled(true);

                mAppThemeDayPreference.setValueString(getString(
                        R.string.ads_theme_entry_auto));
                // Unlike the other cases, the default case sets no value string on the night
                // picker. It calls l() on it and enables its view instead.
                mAppThemeNightPreference.l();
                ViewUtils.setEnabled(mAppThemeNightPreference
                        .getPreferenceView(), true);
                break;
        }
    }

    /**
     * Performs action on the selected theme picker preference.
     *
     * @param themeType The theme type selected.
     * @param themePreview Theme preview from where the action is performed.
     * @param themeValue Current theme value.
     */
    public final void onThemePreviewAction(int themeType,
            View themePreview, String themeValue) {
        // All three transition names are cleared first, so at most one action view carries the
        // shared name when the transition starts.
        ViewUtils.setTransitionName(mAppThemePreference.getActionView(), null);
        ViewUtils.setTransitionName(mAppThemeDayPreference.getActionView(), null);
        ViewUtils.setTransitionName(mAppThemeNightPreference.getActionView(), null);

        // Type -4 tags the app picker, 2 the day picker and 3 the night picker. Any other type
        // leaves all three untagged.
        switch (themeType) {
            case -4:
                ViewUtils.setTransitionName(mAppThemePreference.getActionView(),
                        "ads_name:theme_preview:action");
                break;
            case 2:
                ViewUtils.setTransitionName(mAppThemeDayPreference.getActionView(),
                        "ads_name:theme_preview:action");
                break;
            case 3:
                ViewUtils.setTransitionName(mAppThemeNightPreference.getActionView(),
                        "ads_name:theme_preview:action");
                break;
        }

        // Checking getActivity first keeps requireActivity from throwing when the fragment is
        // detached. Under any host other than HomeActivity, the action stops after the names are
        // reset.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) requireActivity()).onThemeEntry(themeType,
                    themePreview, themeValue);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The pickers are refreshed every time the screen resumes, so they match the stored theme
        // even after changes made elsewhere.
        updateThemePreviews();
        mThemeSpinnerPreference.l();
    }

    @Override
    public final boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences
            sharedPreferences, String key) {
        // A null key is skipped, because the String switch below would throw on it.
        if (key != null) {
            switch (key) {
                // The five theme keys all lead to the same refresh. Keys not listed in the switch
                // are ignored.
                case "pref_settings_app_theme":
                case "pref_settings_app_theme_alt":
                case "pref_settings_app_theme_day":
                case "pref_settings_app_theme_night":
                case "pref_settings_app_theme_night_alt":
                    updateThemePreviews();
                    break;
                case "pref_settings_vibration":
                    // Changing the vibration toggle vibrates only when the stored value is now
                    // true, with true as the default. Changing the intensity always vibrates.
                    if (PreferenceStore.getInstance()
                            .getBoolean(null,
                            "pref_settings_vibration",
                                    true)) {
                        AppController.getInstance().vibrate();
                    }
                    break;
                case "pref_settings_vibration_intensity":
                    AppController.getInstance().vibrate();
                    break;
            }
        }
    }
}
