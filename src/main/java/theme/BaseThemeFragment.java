package theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.setting.base.DynamicSliderPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSpinnerPreference;
import com.calranix.matrix.R;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.activity.MainActivity;
import fragment.BaseFragment;
import preview.ActionView;
import util.ViewUtils;

/**
 * Base fragment of the screens that edit a theme (of the codes or of a widget): it keeps the
 * theme being edited, the default theme and the preview, loads a theme into the settings,
 * imports themes from strings and reports the saving of a theme. It also holds the helpers that
 * read the theme settings and draw the theme shapes.
 *
 * @param <T> The type of the theme being edited.
 */
public class BaseThemeFragment<T extends DynamicAppTheme> extends BaseFragment {

    /**
     * Setting that holds a theme string to be imported.
     */
    public static final int SETTING_THEME = 11;

    /**
     * Value of a setting that uses its own number.
     */
    public static final String VALUE_CUSTOM = "-2";

    /**
     * Theme being edited.
     */
    public T dynamicTheme;

    /**
     * Default theme, to reset the settings.
     */
    public T defaultTheme;

    /**
     * Preview of the theme being edited.
     */
    public ActionView<T> themePreview;

    /**
     * {@code true} once the settings show the theme being edited.
     */
    public boolean settingsLoaded;

    /**
     * Theme being edited, for the screens that name it so.
     */
    public T mCurrentTheme;

    /**
     * Default theme, for the screens that name it so.
     */
    public T mDefaultTheme;

    /**
     * Preview of the theme being edited, for the screens that name it so.
     */
    public ActionView<T> mActionView;

    /**
     * Saved state of the fragment, {@code null} on a fresh start.
     */
    public Bundle mSavedInstanceState;

    /**
     * {@code true} while the settings are being written, so that their changes are not taken
     * as edits.
     */
    public boolean mUpdating;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Nullable
    @Override
    public View createContentView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container) {
        int layoutRes = getLayoutRes();
        return layoutRes != 0 ? inflater.inflate(layoutRes, container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initThemePreview();
    }

    /**
     * Get the layout of this fragment.
     *
     * @return The layout resource, {@code 0} for none.
     */
    public int getLayoutRes() {
        return getLayoutResId();
    }

    /**
     * Get the layout of this fragment, for the screens that name it so.
     *
     * @return The layout resource, {@code 0} for none.
     */
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Checks whether the navigation drawer is available on this screen.
     *
     * @return {@code true} to show the navigation; a theme editor shows none.
     */
    public boolean isNavigationEnabled() {
        return false;
    }

    /**
     * Set up the preview of the theme; called when the view is created.
     */
    public void initThemePreview() {
        initPreview();
    }

    /**
     * Set up the preview of the theme, for the screens that name it so.
     */
    public void initPreview() {
        ActionView<T> preview = getThemePreview();
        if (preview != null) {
            ViewUtils.setTransitionName(preview.getActionView(),
                    "ads_name:theme_preview:action");
        }
    }

    /**
     * Get the preview of the theme being edited.
     *
     * @return The preview, {@code null} before it is set up.
     */
    @Nullable
    public ActionView<T> getThemePreview() {
        return themePreview != null ? themePreview : mActionView;
    }

    /**
     * Get the theme shown in the preview, or the theme being edited without a preview.
     *
     * @return The theme shown.
     */
    @Nullable
    public DynamicAppTheme getPreviewTheme() {
        ActionView<T> preview = getThemePreview();
        T theme = preview != null ? preview.getDynamicTheme() : null;
        if (theme != null) {
            return theme;
        }

        return dynamicTheme != null ? dynamicTheme : mCurrentTheme;
    }

    /**
     * Show a theme in the settings and in the preview.
     *
     * @param theme The theme to be shown.
     */
    public void loadSettings(@NonNull T theme) {
        updateTheme(theme);
    }

    /**
     * Show a theme in the preview, for the screens that name it so.
     *
     * @param theme The theme to be shown.
     */
    public void updateTheme(@NonNull T theme) {
        ActionView<T> preview = getThemePreview();
        if (preview != null) {
            preview.setDynamicTheme(theme);
        }
    }

    /**
     * Show in the action of the preview whether the theme has been changed.
     *
     * @param preview The preview.
     * @param customised {@code true} if the theme has been changed.
     */
    @SuppressWarnings("rawtypes")
    public void setActionIcon(@Nullable ActionView preview, boolean customised) {
        updateActionIcon(preview, customised);
    }

    /**
     * Show in the action of the preview whether the theme has been changed, for the screens that
     * name it so.
     *
     * @param preview The preview.
     * @param customised {@code true} if the theme has been changed.
     */
    @SuppressWarnings("rawtypes")
    public void updateActionIcon(@Nullable ActionView preview, boolean customised) {
        if (preview != null && preview.getActionView() instanceof ImageView) {
            ((ImageView) preview.getActionView()).setImageResource(customised
                    ? R.drawable.ads_ic_save : R.drawable.ads_ic_customise);
        }
    }

    /**
     * Get a theme from its string.
     *
     * @param theme The theme string.
     *
     * @return The theme, {@code null} if the string is not a theme.
     */
    @Nullable
    public ThemeData getThemeFromString(@Nullable String theme) {
        return createTheme(theme);
    }

    /**
     * Get a theme from its string, for the screens that name it so.
     *
     * @param theme The theme string.
     *
     * @return The theme, {@code null} if the string is not a theme.
     */
    @Nullable
    public ThemeData createTheme(@Nullable String theme) {
        return ThemeManager.getInstance().getTheme(theme);
    }

    /**
     * Apply a setting given as a string; a theme string ({@link #SETTING_THEME}) is imported
     * into the settings and the preview.
     *
     * @param setting The setting.
     * @param value The value of the setting.
     */
    @SuppressWarnings("unchecked")
    public void saveSetting(int setting, @Nullable String value) {
        if (getArguments() != null) {
            getArguments().putString("setting_" + setting, value);
        }

        if (setting != SETTING_THEME) {
            return;
        }

        ThemeData theme = getThemeFromString(value);
        if (theme == null) {
            ViewUtils.showMessage(getActivity(), R.string.ads_error);
            return;
        }

        try {
            T imported = (T) theme;
            mUpdating = false;
            settingsLoaded = false;
            loadSettings(imported);
            setActionIcon(getThemePreview(), true);
        } catch (ClassCastException e) {
            ViewUtils.showMessage(getActivity(), R.string.ads_error);
        }
    }

    /**
     * Show a subtitle in the app bar of the main activity.
     *
     * @param subtitle The subtitle, may be {@code null}.
     */
    public void setSubtitle(@Nullable CharSequence subtitle) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setSubtitle(subtitle);
        }
    }

    /**
     * Show or hide the progress of a task of this screen.
     *
     * @param id The id of the task.
     * @param show {@code true} to show the progress.
     */
    public void updateProgress(int id, boolean show) {
        ViewUtils.setBusy(getActivity(), show);
    }

    /**
     * Show an error of this screen.
     *
     * @param error The id of the error.
     * @param message The message, {@code null} for the default one.
     */
    public void showError(int error, @Nullable String message) {
        if (message != null) {
            ViewUtils.showMessage(getActivity(), message);
        } else {
            ViewUtils.showMessage(getActivity(), R.string.ads_error);
        }
    }

    /**
     * Get the activity of this screen.
     *
     * @return The activity, {@code null} when detached.
     */
    @Nullable
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Get the context of this screen.
     *
     * @return The context.
     */
    @NonNull
    public Context requireHostContext() {
        return requireContext();
    }

    /**
     * Get a string of this screen.
     *
     * @param stringRes The string resource.
     *
     * @return The string.
     */
    @NonNull
    public String getStringById(int stringRes) {
        return getString(stringRes);
    }

    /**
     * Get the number of a slider setting: its own number when it is custom, otherwise the mode
     * it names (for example {@code -3} to follow the app theme).
     *
     * @param slider The slider, may be {@code null}.
     * @param fallback The number when the slider cannot tell.
     *
     * @return The number of the setting.
     */
    public static int getSliderValue(@Nullable DynamicSliderPreference slider, int fallback) {
        if (slider == null) {
            return fallback;
        }

        String value = slider.getPreferenceValue();
        if (value == null || VALUE_CUSTOM.equals(value)) {
            return slider.getProgress();
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Get the number of a spinner setting.
     *
     * @param spinner The spinner, may be {@code null}.
     * @param fallback The number when the spinner cannot tell.
     *
     * @return The number of the setting.
     */
    public static int getSpinnerValue(@Nullable DynamicSpinnerPreference spinner, int fallback) {
        if (spinner == null || spinner.getPreferenceValue() == null) {
            return fallback;
        }

        try {
            return Integer.parseInt(spinner.getPreferenceValue());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Set the background of a view.
     *
     * @param view The view, may be {@code null}.
     * @param background The background, {@code null} to remove it.
     */
    public static void applyBackground(@Nullable View view, @Nullable Drawable background) {
        ViewUtils.setBackground(view, background);
    }

    /**
     * Show or hide a view.
     *
     * @param view The view, may be {@code null}.
     * @param visible {@code true} to show the view.
     */
    public static void setVisible(@Nullable View view, boolean visible) {
        ViewUtils.setVisible(view, visible);
    }

    /**
     * Create a rounded shape filled with a color.
     *
     * @param cornerSize The corner size in dp.
     * @param color The fill color.
     * @param topOnly {@code true} to round the top corners only.
     * @param bottomOnly {@code true} to round the bottom corners only.
     *
     * @return The shape.
     */
    @NonNull
    public static MaterialShapeDrawable createShape(float cornerSize, int color,
            boolean topOnly, boolean bottomOnly) {
        float radius = device.DeviceUtils.convertDpToPixels(Math.max(0, cornerSize));
        ShapeAppearanceModel.Builder model = ShapeAppearanceModel.builder();
        if (!bottomOnly || topOnly) {
            model.setTopLeftCorner(CornerFamily.ROUNDED, radius)
                    .setTopRightCorner(CornerFamily.ROUNDED, radius);
        }
        if (!topOnly || bottomOnly) {
            model.setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                    .setBottomRightCorner(CornerFamily.ROUNDED, radius);
        }

        MaterialShapeDrawable drawable = new MaterialShapeDrawable(model.build());
        drawable.setFillColor(android.content.res.ColorStateList.valueOf(color));
        return drawable;
    }

    /**
     * Create a rounded shape filled with a color and drawn with a stroke.
     *
     * @param color The fill color.
     * @param cornerSize The corner size in dp.
     * @param strokeColor The stroke color.
     *
     * @return The shape.
     */
    @NonNull
    public static MaterialShapeDrawable createStrokeShape(int color, float cornerSize,
            int strokeColor) {
        MaterialShapeDrawable drawable = createShape(cornerSize, color, false, false);
        drawable.setStroke(device.DeviceUtils.convertDpToPixels(1), strokeColor);
        return drawable;
    }

    /**
     * Get the icon that shows a corner size.
     *
     * @param cornerSize The corner size in dp.
     *
     * @return The drawable resource: a square for no corners, a circle for large ones.
     */
    public static int getCornerDrawable(float cornerSize) {
        return cornerSize >= 16 ? R.drawable.ads_ic_circle : R.drawable.ads_ic_customise;
    }
}
