/*
 * Serves two roles picked by type. As an activity result callback it saves the favorite codes
 * string returned in the result's extras. As a color resolver it reads a stored color preference
 * and falls back to a computed default. Only TYPE_FAVORITES reacts to results, while the resolver
 * methods treat TYPE_ACCENT as the accent and any other type as the tint background.
 */
package com.google.android.material.shape;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.matrix.controller.AppController;

import app.ui.DynamicColorResolver;
import preferences.PreferenceStore;

/**
 * Callback whose type selects what it does for the code settings: type 10 stores the favorite
 * codes returned by the favorites editor; types 11 and 12 resolve the tint background and the
 * accent colors of the default code settings (color in use as the auto color, and the default
 * color).
 */
public final class CodeSettingsCallback
        implements ActivityResultCallback<ActivityResult>, DynamicColorResolver {

    /**
     * Type storing the edited favorite codes.
     */
    public static final int TYPE_FAVORITES = 10;

    /**
     * Type resolving the tint background color.
     */
    public static final int TYPE_TINT_BACKGROUND = 11;

    /**
     * Type resolving the accent color.
     */
    public static final int TYPE_ACCENT = 12;

    /**
     * Marker of a color that follows the default one.
     */
    private static final int AUTO = -3;

    /**
     * Type of this callback.
     */
    public final int type;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param type The type of this callback.
     */
    public CodeSettingsCallback(int type) {
        this.type = type;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Results for other types, null results and results without RESULT_OK are ignored, so
        // nothing is stored unless the editor finished with RESULT_OK.
        if (type != TYPE_FAVORITES || result == null
                || result.getResultCode() != Activity.RESULT_OK) {
            return;
        }

        Intent data = result.getData();
        // A missing intent or a missing extra leaves the stored favorites unchanged.
        if (data != null && data.hasExtra("com.calranix.matrix.intent.extra.CODES")) {
            PreferenceStore.getInstance().save(null, "pref_code_favorites",
                    data.getStringExtra("com.calranix.matrix.intent.extra.CODES"), false);
        }
    }

    @Override
    public int getAutoColor() {
        // AUTO is both the fallback when nothing is stored and the marker for following the
        // default, so an absent preference also resolves to the default color.
        int color = PreferenceStore.getInstance().getInt(AUTO, null,
                type == TYPE_ACCENT ? "pref_settings_code_color_accent"
                        : "pref_settings_code_color_tint_background");
        // Example: a stored -3 returns getDefaultColor(), while any other stored value is returned
        // as it is.
        return color == AUTO ? getDefaultColor() : color;
    }

    @Override
    public int getDefaultColor() {
        // Any type other than TYPE_ACCENT, TYPE_FAVORITES included, takes the tint background path
        // below.
        if (type == TYPE_ACCENT) {
            return AppController.getInstance().getCodeAccentColor();
        }

        // The tint background is derived from the code background color instead of being stored,
        // so it follows that color whenever it changes.
        return DynamicAppTheme.getContrastColor(AppController.getCodeBackgroundColor());
    }
}
