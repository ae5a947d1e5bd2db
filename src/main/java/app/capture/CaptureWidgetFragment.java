/*
 * Edits the theme of one capture home-screen widget and shows the result on a live preview.
 * onCreate reads the widget id from the arguments and checks that its provider is
 * CaptureWidgetProvider, giving type 0, or otherwise type -1. For type 0 it loads the saved
 * settings as JSON from PreferenceStore group "widgets_capture", keyed by the id. onViewCreated
 * binds the preference views and fills them from the current theme through updateTheme. Each
 * relevant preference change then calls updatePreferences, which for type 0 rebuilds a
 * CaptureWidgetSettings from the preference values and sets it on the preview. The inherited
 * mUpdating flag links the two: updatePreferences sets it, and updateTheme does nothing while it
 * is set.
 */
package app.capture;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.ClickActionListener;
import com.google.android.gms.internal.play_billing.v1_2;
import com.google.gson.Gson;
import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.android.dynamic.support.setting.base.DynamicColorPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSliderPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSpinnerPreference;
import com.calranix.android.dynamic.support.theme.view.DynamicPresetsView;
import com.calranix.matrix.R;
import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.provider.CaptureWidgetProvider;
import intents.IntentUtils;
import preview.ActionView;
import preferences.PreferenceStore;
import util.ViewUtils;
import app.activity.MainActivity;
import app.dialog.alert.DialogParams;
import app.dialog.base.BaseDialog;
import app.billing.ActionWrapper;
import theme.ThemeData;
import motion.MotionManager;
import theme.BaseThemeFragment;

/**
 * A {@link BaseThemeFragment} to customise the preferences of a widget.
 */
public class CaptureWidgetFragment extends BaseThemeFragment<DynamicWidgetTheme> {

    /**
     * Current widget id in the application.
     */
    public int mWidgetId;

    /**
     * Current widget type in the application.
     * <p>One of the following:
     * <ul>
     * <li>0</li>
     * <li>-1</li>
     * </ul>
     */
    public int mWidgetType;

    /**
     * {@code true} if the fragment starts without a saved state and stored settings exist
     * for the widget.
     */
    public boolean mNewWidget;

    /**
     * A {@link DynamicPresetsView} to show the theme presets.
     */
    public DynamicPresetsView mPresetsView;

    /**
     * A {@link DynamicColorPreference} to tint the widgets elements.
     */
    public DynamicColorPreference mBackgroundColorPref;
    /**
     * Its alt colour becomes the tint primary colour of the settings built in updatePreferences.
     */
    public DynamicColorPreference mPrimaryColorPref;
    /**
     * Enabled only while the preview theme's opacity is above 0.
     */
    public DynamicColorPreference mPrimaryDarkColorPref;
    public DynamicColorPreference mAccentColorPref;

    /**
     * A {@link DynamicSliderPreference} to change widget theme settings.
     */
    public DynamicSliderPreference mFontScalePref;
    /**
     * A stored corner radius of -3 or -5 puts the default theme's size on the slider and disables
     * seeking.
     */
    public DynamicSliderPreference mCornerSizePref;
    /**
     * Its value decides, through the preview theme's isBackgroundAware, whether the contrast
     * preference is enabled.
     */
    public DynamicSpinnerPreference mBackgroundAwarePref;
    public DynamicSliderPreference mContrastPref;
    /**
     * Handled like font scale: -3 shows the default theme's opacity and disables seeking, any
     * other value shows "-2" with the theme's own opacity.
     */
    public DynamicSliderPreference mOpacityPref;
    /**
     * Filled from the theme's header string, and its value is passed unchanged into the rebuilt
     * settings.
     */
    public DynamicSpinnerPreference mHeaderPref;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_widget;
    }

    @Override
    public final boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public final boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public final CharSequence getTitle() {
        // Any type but 0, including -1 for a widget of another provider, falls back to the
        // application name.
        if (mWidgetType != 0) {
            return getString(R.string.app_name);
        } else {
            return getString(R.string.widget_capture);
        }
    }

    @Override
    public final void onCreateHeader(@Nullable View headerView) {
        if (getContext() != null && headerView != null) {
            ViewUtils.setImage(headerView.findViewById(R.id.ads_header_appbar_icon),
                    IntentUtils.getAppIcon(getContext()));
            ViewUtils.setText(headerView.findViewById(R.id.ads_header_appbar_title), getTitle());
            ViewUtils.setText(headerView.findViewById(R.id.ads_header_appbar_subtitle),
                    getString(R.string.ads_widget_customise_desc));

            // The toolbar subtitle is the app name from IntentUtils, while the header title
            // follows getTitle.
            setSubtitle(IntentUtils.getAppName(getContext()));
        }
    }

    @Override
    public final void updateActionIcon(@Nullable ActionView actionView, boolean themeChanged) {
        if (actionView == null) {
            return;
        }

        View actionImage = actionView.getActionView();

        // After a theme change, mNewWidget true gives the save icon and false the check icon;
        // without one, the icon depends on whether the preview theme uses dynamic colour.
        ViewUtils.setImageResource(themeChanged ? (mNewWidget
                ? R.drawable.ads_ic_save : R.drawable.ads_ic_check)
                : (((DynamicWidgetTheme) actionView.getDynamicTheme()).isDynamicColor()
                ? R.drawable.adt_ic_app : R.drawable.ads_ic_customise), actionImage);
    }

    @Override
    public final ThemeData createTheme(String color) {
        try {
            // Any parse failure is logged and the preview's current theme is returned, so a bad
            // string leaves the theme unchanged.
            return new DynamicWidgetTheme(color);
        } catch (@NonNull Exception e) {
            e.printStackTrace();
            return mActionView.getDynamicTheme();
        }
    }

    @Override
    public final void initPreview() {
        if (getActivity() == null) {
            return;
        }

        // The bottom sheet is set only when the host is MainActivity; other hosts still get the
        // preview lookup below.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBottomSheet(R.layout.widget_preview_bottom_sheet);
        }

        // The preview lives in the activity layout, not in this fragment's view, so it is looked
        // up on the activity; later methods use mActionView without a null check.
        mActionView = requireActivity().findViewById(R.id.widget_preview);
        // The same transition name is used by CaptureWidgetActions.handlePreview, so the preview
        // image animates from the list into this screen.
        ViewUtils.setTransitionName(mActionView.findViewById(R.id.widget_image_two),
                "ads_name:theme_preview:icon");
        // Clicks anywhere on the preview root go to a ClickActionListener built with 14 and this
        // fragment.
        requireActivity().findViewById(R.id.widget_preview_root).setOnClickListener(
                new ClickActionListener(14, this));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only when mSavedInstanceState is null are these reset; after recreation the restored
        // values are kept.
        if (mSavedInstanceState == null) {
            mNewWidget = true;
            mUpdating = false;
        }

        // Without an "appWidgetId" argument mWidgetId keeps its current value, which is 0 on a new
        // instance.
        if (getArguments() != null && getArguments().containsKey("appWidgetId")) {
            mWidgetId = getArguments().getInt("appWidgetId");
        }

        // If the manager has no info for the id, neither the type nor the themes are set here.
        if (AppWidgetManager.getInstance(requireActivity())
                .getAppWidgetInfo(mWidgetId) != null) {
            ComponentName componentName = AppWidgetManager.getInstance(requireActivity())
                    .getAppWidgetInfo(mWidgetId).provider;

            // Any provider other than CaptureWidgetProvider leaves the type at -1, which
            // onViewCreated turns into finishing the activity.
            mWidgetType = -1;
            if (componentName.equals(new ComponentName(requireContext(),
                    CaptureWidgetProvider.class))) {
                mWidgetType = 0;
                mDefaultTheme = new CaptureWidgetSettings(
                        mWidgetId);

                // Example: for widget id 42 the JSON is read from key "42" in group
                // "widgets_capture"; a missing entry yields null, since Gson returns null for null
                // input.
                mCurrentTheme = new Gson().fromJson(PreferenceStore
                                .getInstance()
                                .getString("widgets_capture", String.valueOf(mWidgetId), null),
                        CaptureWidgetSettings.class);
                if (mCurrentTheme == null) {
                    mCurrentTheme = new CaptureWidgetSettings(
                            mWidgetId);
                    // When no entry exists, fresh settings built from the id become the current
                    // theme and mNewWidget turns false.
                    mNewWidget = false;
                }
            }
        }

        if (mCurrentTheme != null && mDefaultTheme != null) {
            // When both themes exist, the current theme takes the default's type, whatever type
            // the stored JSON held.
            mCurrentTheme.setType(mDefaultTheme.getType());
        }
    }

    @Override
    public final void updateTheme(@NonNull DynamicWidgetTheme theme) {
        // Once updatePreferences has run, mUpdating is true and this returns at once, so a caller
        // that needs to push a theme into the preferences first sets it to false, as the menu
        // handlers do.
        if (mUpdating) {
            return;
        }

        // Background Color
        mBackgroundColorPref.setColor(
                theme.getBackgroundColor(false, false));
        // The alt colour of the background preference holds the tint background colour.
        mBackgroundColorPref.setAltColor(
                theme.getTintBackgroundColor(false, false));
        // Primary Color
        mPrimaryColorPref.setColor(
                theme.getPrimaryColor(false, false));
        mPrimaryDarkColorPref.setColor(
                theme.getPrimaryColorDark(false, false));
        mPrimaryColorPref.setAltColor(
                theme.getTintPrimaryColor(false, false));
        // Accent Color
        mAccentColorPref.setColor(
                theme.getAccentColor(false, false));
        // Header
        mHeaderPref.setPreferenceValue(theme.getHeaderString());
        // Font Scale
        if (theme.getFontScale(false) != -3) {
            // Example: a font scale of -3 gives preference value "-3" and puts the default theme's
            // scale on the slider; any other value gives "-2" with the theme's own scale.
            mFontScalePref.setPreferenceValue("-2");
            mFontScalePref.setValue(theme.getFontScale());
        } else {
            mFontScalePref.setPreferenceValue("-3");
            mFontScalePref.setValue(mDefaultTheme.getFontScale());
        }
        // Corner Size
        if (theme.getCornerRadius(false) != -3
                && theme.getCornerRadius(false) != -5) {
            // Only radii other than -3 and -5 show as "-2" with the theme's size; both special
            // values leave the slider on the default's size.
            mCornerSizePref.setPreferenceValue("-2");
            mCornerSizePref.setValue(theme.getCornerSize());
        } else {
            // A stored -5 is kept only when v1_2.isAtLeastS() holds; otherwise it is shown as "-3".
            if (v1_2.isAtLeastS()
                    && theme.getCornerRadius(false) == -5) {
                mCornerSizePref.setPreferenceValue("-5");
            } else {
                mCornerSizePref.setPreferenceValue("-3");
            }
            // The default size is shown for "-5" as well as "-3".
            mCornerSizePref.setValue(mDefaultTheme.getCornerSize());
        }

        // Background Aware
        mBackgroundAwarePref.setPreferenceValue(
                Integer.toString(theme.getBackgroundAware(false)));
        // Contrast
        if (theme.getContrast(false) != -3
                && theme.getContrast(false) != -5) {
            // The theme's own contrast reaches the slider only in this branch; for -3 and -5 the
            // default theme's contrast is shown.
            mContrastPref.setPreferenceValue("-2");
            mContrastPref.setValue(theme.getContrast());
        } else {
            // As with corner size: -5 survives only when v1_2.isAtLeastU() holds.
            if (v1_2.isAtLeastU()
                    && theme.getContrast(false) == -5) {
                mContrastPref.setPreferenceValue("-5");
            } else {
                mContrastPref.setPreferenceValue("-3");
            }
            mContrastPref.setValue(mDefaultTheme.getContrast());
        }
        // Opacity
        if (theme.getOpacity(false) != -3) {
            // Opacity has no -5 case: only -3 switches the slider to the default's value.
            mOpacityPref.setPreferenceValue("-2");
            mOpacityPref.setValue(theme.getOpacity());
        } else {
            mOpacityPref.setPreferenceValue("-3");
            mOpacityPref.setValue(mDefaultTheme.getOpacity());
        }

        // Rebuilding here also sets mUpdating, so any further updateTheme call is ignored until
        // the flag is cleared.
        updatePreferences();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.ads_menu_refresh) { // Reset all the preferences.
            // Clearing mUpdating lets updateTheme refill the preferences; refresh restores
            // mCurrentTheme, the settings loaded or created in onCreate.
            mUpdating = false;
            updateTheme(mCurrentTheme);
            ViewUtils.invalidateMenu(getActivity());
            return true;
        } else if (itemId == R.id.ads_menu_default) { // Set all preferences to default.
            mUpdating = false;
            // Default restores mDefaultTheme, the fresh settings built from the widget id in
            // onCreate.
            updateTheme(mDefaultTheme);
            ViewUtils.invalidateMenu(getActivity());
            ViewUtils.showMessage(getActivity(), R.string.ads_widget_reset_desc);
            return true;
        } else if (itemId == R.id.ads_menu_help) { // Display help
            BaseDialog helpDialog = new BaseDialog();
            // Built with 4 and byte 0; the title, message and button set on its payload, cast to
            // DialogParams, are what the shown dialog carries.
            ActionWrapper dialogBuilder = new ActionWrapper(requireContext(), 4, (byte) 0);
            DialogParams dialogParams = (DialogParams) dialogBuilder.payload;
            dialogParams.title = getString(R.string.matrix_widgets);
            dialogParams.message = getString(R.string.matrix_widgets_desc);
            dialogBuilder.setPositiveButton(getString(R.string.ads_i_got_it), null);
            helpDialog.builder = dialogBuilder;
            helpDialog.showDialog(requireActivity());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSharedPreferenceChanged(@Nullable SharedPreferences prefs,
                                                @Nullable String key) {
        if (key == null) {
            return;
        }

        switch (key) {
            // Keys outside the widget theme set return here; each of the sixteen keys listed falls
            // through to exactly one of the two branches below.
            default:
                return;
            case "pref_settings_widget_theme_color_background":
            case "pref_settings_widget_theme_color_tint_background":
            case "pref_settings_widget_theme_color_primary":
            case "pref_settings_widget_theme_color_tint_primary":
            case "pref_settings_widget_theme_color_primary_dark":
            case "pref_settings_widget_theme_color_accent":
            case "pref_settings_widget_theme_header":
            case "pref_settings_widget_theme_background_aware":
            case "pref_settings_widget_theme_contrast":
            case "pref_settings_widget_theme_contrast_alt":
            case "pref_settings_widget_theme_opacity":
            case "pref_settings_widget_theme_opacity_alt":
            case "pref_settings_widget_theme_font_scale":
            case "pref_settings_widget_theme_font_scale_alt":
            case "pref_settings_widget_theme_corner_size":
            case "pref_settings_widget_theme_corner_size_alt":
                break;
        }

        if (key.equals("pref_settings_widget_theme_color_background")
                || key.equals("pref_settings_widget_theme_color_tint_background")
                || key.equals("pref_settings_widget_theme_color_primary")
                || key.equals("pref_settings_widget_theme_color_tint_primary")
                || key.equals("pref_settings_widget_theme_color_primary_dark")
                || key.equals("pref_settings_widget_theme_color_accent")
                || key.equals("pref_settings_widget_theme_corner_size")
                || key.equals("pref_settings_widget_theme_corner_size_alt")
                || key.equals("pref_settings_widget_theme_contrast")
                || key.equals("pref_settings_widget_theme_contrast_alt")
                || key.equals("pref_settings_widget_theme_opacity")
                || key.equals("pref_settings_widget_theme_opacity_alt")) {

            // Colour, corner size, contrast and opacity keys only rebuild the preview.
            updatePreferences();
        } else if (key.equals("pref_settings_widget_theme_header")
                || key.equals("pref_settings_widget_theme_background_aware")
                || key.equals("pref_settings_widget_theme_font_scale")
                || key.equals("pref_settings_widget_theme_font_scale_alt")) {
            // Header, background-aware and font scale changes also pass the preview to
            // MotionManager.refresh before rebuilding.
            MotionManager.getInstance().refresh(mActionView);
            updatePreferences();
        }
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu,
                                          @NonNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Adds the help item handled in onOptionsItemSelected on top of the inherited menu.
        menuInflater.inflate(R.menu.ads_menu_help, menu);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Rebuilds the preview each time the fragment starts, so it reflects the current
        // preference values. A widget of another provider has no preferences to show.
        if (mWidgetType != -1) {
            updatePreferences();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view,
                                    @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A -1 widget closes the screen before any preference is bound, so none of the lookups
        // below run for it.
        if (getActivity() != null && mWidgetType == -1) {
            finishActivity();
            return;
        }

        // The last argument tells addHeader whether this is a fresh start, that is, whether
        // mSavedInstanceState is null.
        ViewUtils.addHeader(getActivity(),
                R.layout.ads_header_appbar, mSavedInstanceState == null);

        mPresetsView = view.findViewById(R.id.theme_presets_view);

        mBackgroundColorPref = view.findViewById(R.id.pref_theme_color_background);
        mPrimaryColorPref = view.findViewById(R.id.pref_theme_color_primary);
        mPrimaryDarkColorPref = view.findViewById(R.id.pref_theme_color_primary_dark);
        mAccentColorPref = view.findViewById(R.id.pref_theme_color_accent);
        mFontScalePref = view.findViewById(R.id.pref_theme_font_scale);
        mCornerSizePref = view.findViewById(R.id.pref_theme_corner_size);
        mBackgroundAwarePref = view.findViewById(R.id.pref_theme_background_aware);
        mContrastPref = view.findViewById(R.id.pref_theme_contrast);
        mOpacityPref = view.findViewById(R.id.pref_theme_opacity);
        mHeaderPref = view.findViewById(R.id.pref_theme_header);

        // Presets show unless the arguments carry THEME_SHOW_PRESETS set to false; missing
        // arguments or a missing extra both show them.
        if (getArguments() == null ? true
                    : getArguments().getBoolean(
                            "com.calranix.android.dynamic.support.intent.extra.THEME_SHOW_PRESETS",
                            true)) {
            ViewUtils.setVisibility(View.VISIBLE, mPresetsView);
            mPresetsView.setPresets(this,
                    R.layout.layout_item_preset_widget,
                    new ThemeWidgetCallback(this, 0));
        } else {
            ViewUtils.setVisibility(View.GONE, mPresetsView);
        }
        // Background and primary also get alt resolvers, matching the alt colours read in
        // updatePreferences; primary dark and accent get only a main resolver.
        mBackgroundColorPref.setDynamicColorResolver(new ColorProvider(this, 0));
        mBackgroundColorPref.setAltDynamicColorResolver(new StrokeColorProvider(this, 0));
        mPrimaryColorPref.setDynamicColorResolver(new ThemeWidgetCallback(this, 1));
        mPrimaryColorPref.setAltDynamicColorResolver(new ColorProvider(this, 1));
        mPrimaryDarkColorPref.setDynamicColorResolver(new StrokeColorProvider(this, 1));
        mAccentColorPref.setDynamicColorResolver(new ThemeWidgetCallback(this, 2));


        // Runs after all views and resolvers are bound, because updateTheme uses every preference
        // field without null checks.
        updateTheme(mCurrentTheme);
        // Passing true as themeChanged makes the first icon save or check, depending on
        // mNewWidget.
        updateActionIcon(mActionView, true);

        if (mSavedInstanceState == null) {
            ViewUtils.invalidateMenu(getActivity());
        }
    }

    /**
     * Applies the preference values to the preview and refreshes the preferences.
     */
    public final void updatePreferences() {
        // For any type but 0 the preview keeps its theme, and only the refresh and enabling steps
        // below run.
        if (mWidgetType == 0) {
            // Each slider and spinner value is taken with the current theme's matching value as
            // its second argument, and the header value is passed through as is.
            mActionView.setDynamicTheme(new CaptureWidgetSettings(
                    mWidgetId,
                    mBackgroundColorPref.color, // Background Color
                    mPrimaryColorPref.color, // Primary Color
                    mPrimaryDarkColorPref.color, // Primary Color Dark
                    mAccentColorPref.color, // Accent Color
                    mBackgroundColorPref.altColor, // Tint Background Color
                    mPrimaryColorPref.altColor, // Tint Primary Color
                    BaseThemeFragment.getSliderValue(mFontScalePref,
                            mCurrentTheme.getFontScale()),
                    BaseThemeFragment.getSliderValue(mCornerSizePref,
                            mCurrentTheme.getCornerSize()),
                    BaseThemeFragment.getSpinnerValue(mBackgroundAwarePref,
                            mCurrentTheme.getBackgroundAware(false)),
                    BaseThemeFragment.getSliderValue(mContrastPref,
                            mCurrentTheme.getContrast()),
                    BaseThemeFragment.getSliderValue(mOpacityPref,
                            mCurrentTheme.getOpacity()),
                    mHeaderPref.getPreferenceValue()
            ));
        }

        // Set before the preferences are refreshed, so updateTheme stays inactive from here until
        // a caller clears the flag.
        mUpdating = true;
        mBackgroundColorPref.l();
        mPrimaryColorPref.l();
        mPrimaryDarkColorPref.l();
        mAccentColorPref.l();

        mFontScalePref.l();
        mCornerSizePref.l();
        mBackgroundAwarePref.l();
        mContrastPref.l();
        mOpacityPref.l();
        mHeaderPref.l();

        // These checks read the theme now on the preview, so for type 0 they reflect the values
        // just applied; for example, an opacity of 0 disables the primary dark preference.
        mPrimaryDarkColorPref.setEnabled(mActionView.getDynamicTheme().getOpacity() > 0);
        mContrastPref.setEnabled(mActionView.getDynamicTheme().isBackgroundAware());

        // Seeking is allowed only for values other than -3, and for corner radius and contrast
        // also other than -5, matching the "-2" case in updateTheme.
        mFontScalePref.setSeekEnabled(mActionView.getDynamicTheme().getFontScale(false) != -3);
        mCornerSizePref.setSeekEnabled(mActionView.getDynamicTheme().getCornerRadius(false) != -3
                && mActionView.getDynamicTheme()
                .getCornerRadius(false) != -5);
        mContrastPref.setSeekEnabled(mActionView.getDynamicTheme().getContrast(false) != -3
                && mActionView.getDynamicTheme()
                .getContrast(false) != -5);
        mOpacityPref.setSeekEnabled(mActionView.getDynamicTheme().getOpacity(false) != -3);
    }
}
