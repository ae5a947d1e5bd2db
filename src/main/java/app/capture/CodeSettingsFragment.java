/*
 * Edits the visual settings of one code, a Matrix passed in the arguments, and shows them live in
 * a preview. onCreate reads the matrix, takes dynamicTheme from it and creates a fresh
 * defaultTheme. onViewCreated binds the preference views, wires the color and overlay resolvers,
 * and calls loadSettings, which copies a theme into the preferences and then calls applySettings
 * to rebuild the preview from those preferences. Later preference changes reach applySettings
 * through onSharedPreferenceChanged, and onResume reapplies. The settingsLoaded flag, set by
 * applySettings, turns loadSettings into a no-op until something clears it, so any caller that
 * wants a reload must reset it first.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.android.dynamic.support.setting.base.DynamicColorPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSliderPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSpinnerPreference;
import com.calranix.android.dynamic.support.theme.view.DynamicPresetsView;
import com.calranix.matrix.R;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.CodeSettings;
import com.calranix.matrix.room.Matrix;
import com.calranix.matrix.setting.CodeOverlayPreference;

import java.util.Objects;

import motion.MotionManager;
import app.billing.ActionWrapper;
import app.action.ClickActionListener;
import app.activity.MainActivity;
import theme.ThemeData;
import app.dialog.base.BaseDialog;
import app.code.CodeHelper;
import intents.IntentUtils;
import app.dialog.alert.DialogParams;
import preferences.PreferenceStore;
import preview.ActionView;
import theme.BaseThemeFragment;
import util.ViewUtils;

/**
 * A fragment to edit the code settings.
 */
public class CodeSettingsFragment extends BaseThemeFragment<CodeSettings> {

    /**
     * Preset view to show the presets.
     */
    public DynamicPresetsView presetsView;

    /**
     * Launcher to pick an image.
     */
    public ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * Current matrix instance to be edited.
     */
    public Matrix matrix;

    /**
     * Preference to set the background color.
     */
    public DynamicColorPreference backgroundColorPreference;

    /**
     * Preference to set the tint background color.
     */
    public DynamicColorPreference tintBackgroundColorPreference;

    /**
     * Preference to set the primary color.
     */
    public DynamicColorPreference primaryColorPreference;

    /**
     * Preference to set the primary dark color.
     */
    public DynamicColorPreference primaryDarkColorPreference;

    /**
     * Preference to set the accent color.
     */
    public DynamicColorPreference accentColorPreference;

    /**
     * Spinner to set the background aware.
     */
    public DynamicSpinnerPreference backgroundAwareSpinner;

    /**
     * Show the code overlay preference.
     */
    public CodeOverlayPreference overlayPreference;

    /**
     * Slider to set the opacity.
     */
    public DynamicSliderPreference opacitySlider;

    /**
     * Slider to set the corner size.
     */
    public DynamicSliderPreference cornerSizeSlider;

    /**
     * Slider to set the contrast.
     */
    public DynamicSliderPreference contrastSlider;

    /**
     * Set the code settings to the shared preferences.
     *
     * @param widgetTheme The {@link CodeSettings} to be set.
     */
    @Override
    public final void loadSettings(@NonNull CodeSettings widgetTheme) {
        // Returns once applySettings has run, so a later call cannot overwrite edits; a fresh
        // onCreate and the refresh and default menu items clear the flag to allow a reload.
        if (settingsLoaded) {
            return;
        }

        // Three cases: a value CodeHelper accepts is applied as a custom overlay with the
        // preference set to "-2"; any other non-null value becomes the preference value and the
        // alt key is cleared by saving null; a null overlay leaves the overlay preference as it
        // was.
        String codeOverlay = widgetTheme.getCodeOverlay(false);
        if (CodeHelper.isValidValue(codeOverlay)) {
            overlayPreference.setPreferenceValue("-2");
            // The third argument is true only when the edited theme and the preference currently
            // hold different overlays.
            overlayPreference.applyCodeOverlay(codeOverlay, false,
                    !Objects.equals(dynamicTheme.getCodeOverlay(false),
                            overlayPreference.getCodeOverlay()), true);
        } else if (codeOverlay != null) {
            overlayPreference.setPreferenceValue(codeOverlay);
            PreferenceStore.getInstance().save(null, overlayPreference.getAltPreferenceKey(), null, true);
        }

        // Each color comes from the theme being loaded, which is dynamicTheme or defaultTheme
        // depending on the caller.
        backgroundColorPreference.setColor(widgetTheme.getBackgroundColor(false, false));
        tintBackgroundColorPreference.setColor(widgetTheme.getTintBackgroundColor(false, false));
        primaryColorPreference.setColor(widgetTheme.getPrimaryColor(false, false));
        primaryDarkColorPreference.setColor(widgetTheme.getPrimaryColorDark(false, false));
        accentColorPreference.setColor(widgetTheme.getAccentColor(false, false));

        // For -3 or -5 the slider shows the default theme's size. -5 is kept only when
        // v1_2.isAtLeastS() is true; otherwise it is replaced by -3. Any other radius is stored as "-2" with the
        // theme's own size.
        if (widgetTheme.getCornerRadius(false) == -3 || widgetTheme.getCornerRadius(false) == -5) {
            if (v1_2.isAtLeastS() && widgetTheme.getCornerRadius(false) == -5) {
                cornerSizeSlider.setPreferenceValue("-5");
            } else {
                cornerSizeSlider.setPreferenceValue("-3");
            }
            cornerSizeSlider.setValue(defaultTheme.getCornerSize());
        } else {
            cornerSizeSlider.setPreferenceValue("-2");
            cornerSizeSlider.setValue(widgetTheme.getCornerSize());
        }

        // The spinner stores the background-aware value as its decimal string, for example 1
        // becomes "1".
        backgroundAwareSpinner.setPreferenceValue(
                Integer.toString(widgetTheme.getBackgroundAware(false)));

        // Contrast follows the same -3/-5 rule as corner size, gated by v1_2.isAtLeastU().
        if (widgetTheme.getContrast(false) == -3 || widgetTheme.getContrast(false) == -5) {
            if (v1_2.isAtLeastU() && widgetTheme.getContrast(false) == -5) {
                contrastSlider.setPreferenceValue("-5");
            } else {
                contrastSlider.setPreferenceValue("-3");
            }
            contrastSlider.setValue(defaultTheme.getContrast());
        } else {
            contrastSlider.setPreferenceValue("-2");
            contrastSlider.setValue(widgetTheme.getContrast());
        }

        // Opacity has only the -3 case: an opacity of -3 stores "-3" and shows
        // defaultTheme.getOpacity(), while any other value, including -5, stores "-2" with the
        // theme's own opacity.
        if (widgetTheme.getOpacity(false) == -3) {
            opacitySlider.setPreferenceValue("-3");
            opacitySlider.setValue(defaultTheme.getOpacity());
        } else {
            opacitySlider.setPreferenceValue("-2");
            opacitySlider.setValue(widgetTheme.getOpacity());
        }

        // Rebuilds the preview from the values just written and sets settingsLoaded.
        applySettings();
    }

    /**
     * Apply the current preference values to the theme preview.
     */
    public final void applySettings() {
        // The preview theme is built from the preferences, not from dynamicTheme; dynamicTheme
        // only supplies the second argument of each slider and spinner lookup, and the code data
        // comes from the matrix.
        CodeSettings settings = new CodeSettings(
                backgroundColorPreference.color,
                primaryColorPreference.color,
                primaryDarkColorPreference.color,
                accentColorPreference.color,
                tintBackgroundColorPreference.color,
                BaseThemeFragment.getSliderValue(cornerSizeSlider,
                        dynamicTheme.getCornerSize()),
                BaseThemeFragment.getSpinnerValue(backgroundAwareSpinner,
                        dynamicTheme.getBackgroundAware(false)),
                BaseThemeFragment.getSliderValue(contrastSlider,
                        dynamicTheme.getContrast()),
                BaseThemeFragment.getSliderValue(opacitySlider,
                        dynamicTheme.getOpacity()),
                matrix.getCodeObject().getData(),
                getOverlayValue()
        );
        // Copies the matrix's format onto the new settings so the preview uses the same code
        // format as the matrix.
        settings.setCodeFormat(matrix.getFormat());
        themePreview.setDynamicTheme(settings);

        // The flag is set here rather than in loadSettings, so every path that applies settings,
        // including onResume and preference changes, also blocks a later loadSettings.
        settingsLoaded = true;
        backgroundColorPreference.l();
        primaryColorPreference.l();
        primaryDarkColorPreference.l();
        accentColorPreference.l();
        cornerSizeSlider.l();
        backgroundAwareSpinner.l();
        contrastSlider.l();
        opacitySlider.l();
        overlayPreference.l();

        // These states are read back from the preview theme just set: primary dark is editable
        // only while opacity is above zero, and contrast only while the theme is background aware.
        primaryDarkColorPreference.setEnabled(
                themePreview.getDynamicTheme().getOpacity() > 0);
        contrastSlider.setEnabled(themePreview.getDynamicTheme().isBackgroundAware());
        // Seeking stays off while a slider holds a special value: -3 for corner size and opacity,
        // -3 or -5 for contrast.
        cornerSizeSlider.setSeekEnabled(themePreview.getDynamicTheme().getCornerRadius(false)
                != -3);
        contrastSlider.setSeekEnabled(themePreview.getDynamicTheme().getContrast(false)
                != -3
                && themePreview.getDynamicTheme().getContrast(false)
                != -5);
        opacitySlider.setSeekEnabled(themePreview.getDynamicTheme().getOpacity(false)
                != -3);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh creation clears the flag so onViewCreated loads the matrix's settings; when
        // savedState is set, the flag keeps its current value.
        if (savedState == null) {
            settingsLoaded = false;
        }

        // The matrix arrives as a parcelable argument; without it matrix stays null and
        // onViewCreated finishes the activity.
        if (getArguments() != null
                && requireArguments().containsKey("com.calranix.matrix.intent.extra.MATRIX")) {
            matrix = requireArguments().getParcelable("com.calranix.matrix.intent.extra.MATRIX");
        }

        // dynamicTheme holds the matrix's stored settings and is what the refresh item reloads;
        // defaultTheme is a new CodeSettings used for fallbacks and by the default item.
        if (matrix != null) {
            defaultTheme = new CodeSettings();
            dynamicTheme = matrix.getCodeObject().getSettings();
        }

        if (dynamicTheme != null && defaultTheme != null) {
            // Copies the default theme's type onto the edited theme so both share one type.
            dynamicTheme.setType(defaultTheme.getType());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reapplied on every resume, so the preview matches preferences that changed while paused.
        // Without a matrix the host is finishing and there is nothing to apply.
        if (matrix != null) {
            applySettings();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stops before any view binding when there is no matrix, because the code below reads the
        // matrix's format and code object.
        if (getActivity() != null && matrix == null) {
            finishActivity();
            return;
        }

        // The last argument is true only on a fresh creation.
        ViewUtils.addHeader(getActivity(),
                R.layout.ads_header_appbar, savedState == null);

        // Every view must be bound before loadSettings, which writes to each of them.
        presetsView = view.findViewById(R.id.theme_presets_view);
        backgroundColorPreference = view.findViewById(R.id.pref_code_color_background);
        primaryColorPreference = view.findViewById(R.id.pref_code_color_primary);
        primaryDarkColorPreference = view.findViewById(R.id.pref_code_color_primary_dark);
        accentColorPreference = view.findViewById(R.id.pref_code_color_accent);
        tintBackgroundColorPreference = view.findViewById(R.id.pref_code_color_tint_background);

        cornerSizeSlider = view.findViewById(R.id.pref_code_corner_size);
        backgroundAwareSpinner = view.findViewById(R.id.pref_code_background_aware);
        contrastSlider = view.findViewById(R.id.pref_code_contrast);
        opacitySlider = view.findViewById(R.id.pref_code_opacity);

        overlayPreference = view.findViewById(R.id.pref_code_overlay);

        // Presets are shown by default: with no arguments, or when the flag is absent, showPresets
        // is true.
        boolean showPresets = getArguments() == null || requireArguments().getBoolean(
                "com.calranix.android.dynamic.support.intent.extra.THEME_SHOW_PRESETS", true);
        if (showPresets) {
            ViewUtils.setVisibility(View.VISIBLE, presetsView);
            presetsView.setPresets(this, R.layout.layout_item_preset_code,
                    new CodeSettingsCallbacks(this));
        } else {
            ViewUtils.setVisibility(View.GONE, presetsView);
        }


        // The QR code section and its header are visible only for QR codes.
        View settingsView = view.findViewById(R.id.pref_code_qr_code);
        ViewUtils.setVisibility(matrix.getFormat() == CodeFormat.QR_CODE
                ? View.VISIBLE : View.GONE, settingsView);
        View settingsHeader = view.findViewById(R.id.pref_code_qr_code_header);
        ViewUtils.setVisibility(matrix.getFormat() == CodeFormat.QR_CODE
                ? View.VISIBLE : View.GONE, settingsHeader);

        // ColorResolver type 0 supplies background colors and type 1 stroke and primary dark
        // colors; the primary color and the overlay use CodeSettingsCallbacks instead.
        backgroundColorPreference.setDynamicColorResolver(new ColorResolver(this, 0));
        tintBackgroundColorPreference.setDynamicColorResolver(new SettingsDelegate(this, 1));
        primaryColorPreference.setDynamicColorResolver(new CodeSettingsCallbacks(this));
        primaryDarkColorPreference.setDynamicColorResolver(new ColorResolver(this, 1));
        accentColorPreference.setDynamicColorResolver(new SettingsDelegate(this, 2));
        overlayPreference.setCodeOverlayResolver(new CodeSettingsCallbacks(this));

        loadSettings(dynamicTheme);
        // Passing true shows the save icon, which setActionIcon picks whenever customised is true.
        setActionIcon(themePreview, true);

        // Runs only on a fresh creation, matching the header added above.
        if (savedState == null) {
            ViewUtils.updateActivity(getActivity());
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.ads_menu_help, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Both reload items clear settingsLoaded first, because loadSettings does nothing while it
        // is set; refresh reloads the matrix's stored settings and default reloads the new default
        // theme.
        if (menuItem.getItemId() == R.id.ads_menu_refresh) {
            settingsLoaded = false;
            loadSettings(dynamicTheme);
            ViewUtils.updateActivity(getActivity());
            return true;
        } else if (menuItem.getItemId() == R.id.ads_menu_default) {
            settingsLoaded = false;
            loadSettings(defaultTheme);
            ViewUtils.updateActivity(getActivity());

            ViewUtils.showMessage(getActivity(), R.string.ads_theme_reset_desc);
            return true;
        } else if (menuItem.getItemId() == R.id.ads_menu_help) {
            BaseDialog baseDialog = new BaseDialog();
            // The dialog text is filled in through the wrapper's payload, cast to DialogParams,
            // and the wrapper then becomes the dialog's builder.
            ActionWrapper actionWrapper = new ActionWrapper(requireContext(), 4, (byte) 0);
            DialogParams params = (DialogParams) actionWrapper.payload;
            params.title = getString(R.string.code_settings);
            // Joins the description and the info text with the two-line-break format string.
            params.message = String.format(getString(R.string.ads_format_line_break_two),
                    getString(R.string.code_settings_desc),
                    getString(R.string.code_settings_info));
            actionWrapper.setPositiveButton(getString(R.string.ads_i_got_it), null);
            baseDialog.builder = actionWrapper;
            baseDialog.showDialog(requireActivity());
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The launcher used by CodeSettingsCallbacks.pickImage is created here, so picking an
        // image only works after the fragment is attached.
        imagePickerLauncher = registerForResult(13, new ActivityResultContracts.StartActivityForResult(), new SettingsDelegate(this, 0));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key cannot match any case, so it is ignored.
        if (key == null) {
            return;
        }

        // Listed color, size, contrast and opacity keys fall through to applySettings; overlay
        // keys run this refresh and then the background-aware one below; any unlisted key returns
        // without touching the preview.
        switch (key) {
            case "pref_settings_matrix_color_background":
            case "pref_settings_matrix_color_primary":
            case "pref_settings_matrix_color_accent":
            case "pref_settings_matrix_color_tint_background":
            case "pref_settings_matrix_corner_size":
            case "pref_settings_matrix_corner_size_alt":
            case "pref_settings_matrix_contrast":
            case "pref_settings_matrix_opacity":
            case "pref_settings_matrix_contrast_alt":
            case "pref_settings_matrix_opacity_alt":
            case "pref_settings_matrix_color_primary_dark":
                break;
            case "pref_settings_matrix_overlay_alt":
            case "pref_settings_matrix_overlay":
                MotionManager.getInstance().refresh(themePreview);
                // falls through
            case "pref_settings_widget_theme_background_aware":
                MotionManager.getInstance().refresh(themePreview);
                break;
            default:
                return;
        }

        applySettings();
    }

    @Override
    public final CharSequence getTitle() {
        // Uses the matrix's user-facing title when a matrix is set, otherwise the generic code
        // string.
        if (matrix != null) {
            return matrix.getTitleUser(requireContext());
        }
        return getString(R.string.code);
    }

    @Override
    public final boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public final void onCreateHeader(View view) {
        if (requireContext() == null || view == null) {
            return;
        }

        if (getActivity() != null) {
            // The header icon comes from the matrix's code object; the cast assumes the host
            // activity is a MainActivity.
            if (matrix != null) {
                ((MainActivity) requireActivity()).setHeaderIcon(
                        matrix.getCodeObject().getIconRes());
            }
        }

        ViewUtils.setImage(view.findViewById(R.id.ads_header_appbar_icon),
                IntentUtils.getAppIcon(requireContext()));
        ViewUtils.setText(view.findViewById(R.id.ads_header_appbar_title), getTitle());
        ViewUtils.setText(view.findViewById(R.id.ads_header_appbar_subtitle),
                getString(R.string.ads_theme_customise_desc));

        // The toolbar subtitle is the app name, while the header subtitle view gets the customise
        // description.
        setSubtitle(IntentUtils.getAppName(requireContext()));
    }

    @Override
    public final boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public final void initThemePreview() {
        if (getActivity() == null) {
            return;
        }

        // The bottom sheet layout is set only when the host is a MainActivity; the preview and its
        // root are then looked up in the activity rather than in this fragment's view.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBottomSheet(R.layout.code_preview_bottom_sheet);
        }

        themePreview = requireActivity().findViewById(R.id.code_preview);
        ViewUtils.setTransitionName(themePreview.getActionView(), "ads_name:theme_preview:action");
        // Tapping the preview root is handled by a ClickActionListener bound to this fragment.
        requireActivity().findViewById(R.id.code_preview_root).setOnClickListener(
                new ClickActionListener(12, this));
    }

    @Override
    public final void setActionIcon(ActionView themePreview, boolean customised) {
        if (themePreview == null) {
            return;
        }

        View actionView = themePreview.getActionView();

        // For example, customised false with a dynamic-color preview theme gives the app icon;
        // customised false without dynamic color gives the customise icon.
        ViewUtils.setImageResource(customised ? R.drawable.ads_ic_save
                : (((CodeSettings) themePreview.getDynamicTheme()).isDynamicColor()
                        ? R.drawable.adt_ic_app : R.drawable.ads_ic_customise), actionView);
    }


    @Override
    public final ThemeData getThemeFromString(String scheme) {
        // A string that cannot be parsed falls back to the preview's current theme, so the caller
        // gets the theme already shown instead of an error.
        try {
            return new CodeSettings(new DynamicWidgetTheme(scheme));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return themePreview.getDynamicTheme();
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_matrix;
    }

    /**
     * Returns the code overlay value to be applied.
     *
     * @return The code overlay value.
     */
    public final String getOverlayValue() {
        // Returns the concrete overlay only when the preference value passes
        // CodeHelper.isValidValue and the preference holds an overlay; otherwise the preference
        // value itself is used.
        if (CodeHelper.isValidValue(overlayPreference.getPreferenceValue())) {
            if (overlayPreference.getCodeOverlay() != null) {
                return overlayPreference.getCodeOverlay();
            }
        }

        return overlayPreference.getPreferenceValue();
    }
}
