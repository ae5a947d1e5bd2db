/*
 * Serves CodeSettingsFragment both as the image picker's callback and as the color source of its
 * color pickers. As a callback, it keeps read access to the picked image and hands its URI string
 * to the overlay preference. As a resolver, it reads the live preview theme for the auto color and
 * the fragment's default theme for the default color.
 */
package app.capture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.calranix.matrix.model.CodeSettings;

import app.ui.DynamicColorResolver;

/**
 * Helper of {@link CodeSettingsFragment}. Kind 0 receives the image picked for the code overlay;
 * kinds 1 and 2 resolve the tint background and the accent colors of the code (current color as
 * the auto color, and the default color).
 */
public final class SettingsDelegate implements ActivityResultCallback<ActivityResult>,
        DynamicColorResolver {

    /**
     * Fragment showing the code settings.
     */
    public final CodeSettingsFragment fragment;

    /**
     * Kind of this helper.
     */
    public final int kind;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param fragment The fragment showing the code settings.
     * @param kind The kind of this helper.
     */
    public SettingsDelegate(@NonNull CodeSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        // The kind is fixed here and chooses the color in both resolver methods.
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled pick, a missing overlay preference or a detached fragment leaves the overlay
        // unchanged.
        if (result == null || result.getResultCode() != Activity.RESULT_OK
                || fragment.overlayPreference == null || fragment.getContext() == null) {
            return;
        }

        Intent data = result.getData();
        Uri uri = data != null ? data.getData() : null;
        if (uri != null) {
            try {
                // Keeps the picked image readable after the app restarts.
                fragment.requireContext().getContentResolver().takePersistableUriPermission(
                        uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException ignored) {
                // The image stays readable for this session.
            }
        }

        // An OK result with no URI sets the overlay to null.
        fragment.overlayPreference.setCodeOverlay(uri != null ? uri.toString() : null);
    }

    @Override
    public int getAutoColor() {
        CodeSettings settings = fragment.themePreview.getDynamicTheme();
        // Kind 1 gives the tint background, and every other kind, 0 included, gives the accent
        // color.
        return kind == 1 ? settings.getTintBackgroundColor() : settings.getAccentColor();
    }

    @Override
    public int getDefaultColor() {
        CodeSettings settings = fragment.defaultTheme;
        return kind == 1 ? settings.getTintBackgroundColor(false, false)
                : settings.getAccentColor(false, false);
    }
}
