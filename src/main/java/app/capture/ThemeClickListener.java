/*
 * Click listener that maps an action number to one step on the app settings fragment: editing
 * favorites, or handing one of three theme previews' action view and theme string to
 * onThemePreviewAction.
 */
package app.capture;

import android.view.View;

import device.DeviceUtils;
import prompt.InfoDialog;

public final class ThemeClickListener implements View.OnClickListener {

    /**
     * Action performed on a click.
     */
    public final int action;

    /**
     * Fragment showing the app settings.
     */
    public final AppSettingsFragment fragment;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param fragment The fragment showing the app settings.
     * @param action The action performed on a click.
     */
    public ThemeClickListener(AppSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Editing favorites requires DeviceUtils.isKeyActivated(); otherwise an InfoDialog
                // is shown.
                if (DeviceUtils.isKeyActivated()) {
                    fragment.editFavorites();
                } else {
                    new InfoDialog()
                            .showDialog(fragment.requireActivity());
                }
                break;
            case 1: {
                String theme = fragment.mAppThemePreference.getTheme();
                // Each theme case reads the theme from its own preference and passes a different
                // first argument: -4 for the app theme, 2 for the day theme.
                fragment.onThemePreviewAction(-4,
                        fragment.mAppThemePreference.getThemePreview().getActionView(),
                        theme);
                break;
            }
            case 2: {
                String theme = fragment.mAppThemeDayPreference.getTheme();
                fragment.onThemePreviewAction(2,
                        fragment.mAppThemeDayPreference.getThemePreview().getActionView(),
                        theme);
                break;
            }
            // Any action other than 0, 1 or 2 uses the night preference with 3.
            default: {
                String theme = fragment.mAppThemeNightPreference.getTheme();
                fragment.onThemePreviewAction(3,
                        fragment.mAppThemeNightPreference.getThemePreview().getActionView(),
                        theme);
                break;
            }
        }
    }
}
