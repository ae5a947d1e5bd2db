package app.capture;

import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.model.CaptureWidgetSettings;

import billing.DynamicPermissions;
import theme.ThemeData;
import listener.ThemeListener;
import preview.ActionView;
import app.ui.DynamicColorResolver;

/**
 * Callback to handle the dynamic themes in widget settings.
 */
public final class ThemeWidgetCallback implements ThemeListener, DynamicColorResolver {

    /**
     * The instance of the calling {@link CaptureWidgetFragment}.
     */
    public final CaptureWidgetFragment callingFragment;

    /**
     * Flag indicating the type of the callback.
     */
    public final int kind;

    /**
     * Constructor to initialize an instance of callback.
     *
     * @param fragment The instance of the calling fragment.
     * @param kind The type of the callback.
     */
    public ThemeWidgetCallback(CaptureWidgetFragment fragment, int kind) {
        this.kind = kind;
        callingFragment = fragment;
    }

    @Override
    public ThemeData createSettings(String theme) {
        // Builds settings from the given theme string, with the style and type of the fragment's
        // current theme copied onto it. Any failure, such as an unparsable string, returns null.
        CaptureWidgetFragment fragment = callingFragment;
        try {
            return new CaptureWidgetSettings(new DynamicWidgetTheme(theme)
                    .setStyle(fragment.mCurrentTheme.getStyle())
                    .setType(fragment.mCurrentTheme
                            .getType(false)));
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override
    public void onSettingsChanged(ActionView actionView) {
        // The picked theme is serialised and stored under setting 11.
        String json = ((CaptureWidgetSettings)
                actionView.getDynamicTheme()).toJsonString();

        callingFragment.saveSetting(11, json);
    }

    @Override
    public void onPermissionsResult(String[] permissions) {
        // The granted or requested permissions are passed straight to DynamicPermissions.
        DynamicPermissions.getInstance().request(true, permissions);
    }

    /**
     * Returns the default colour: the primary colour for kind 1 and the accent colour for any
     * other kind.
     */
    @Override
    public int getDefaultColor() {
        switch (kind) {
            case 1:
                return callingFragment.mDefaultTheme
                        .getPrimaryColor(false, false);
            default:
                return callingFragment.mDefaultTheme
                        .getAccentColor(false, false);
        }
    }

    /**
     * Returns the current preview's colour, matching the kind chosen in getDefaultColor.
     */
    @Override
    public int getAutoColor() {
        switch (kind) {
            case 1:
                return callingFragment.mActionView.getDynamicTheme()
                        .getPrimaryColor();
            default:
                return callingFragment.mActionView.getDynamicTheme()
                        .getAccentColor();
        }
    }
}
