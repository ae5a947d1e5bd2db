/*
 * Binds the default code settings page to its preference views and keeps their enabled and slider
 * states in line with the stored values. onViewCreated looks up the preferences and gives the
 * color and overlay preferences their resolvers. onResume then sets every state from the current
 * values, while onSharedPreferenceChanged updates only the states tied to the changed key. The
 * overlay image comes back through handleResult, and the help menu item opens a message dialog
 * built through an ActionWrapper.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.alert.DialogParams;
import app.billing.ActionWrapper;
import com.calranix.android.dynamic.support.setting.base.DynamicColorPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSliderPreference;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.MultiDelegate;
import com.calranix.matrix.setting.CodeOverlayPreference;
import dialog.MessageDialog;
import resolver.DefaultColorResolver;
import theme.ThemeColorResolver;

/**
 * Settings page of the default code settings, which the codes follow unless they set their own.
 */
public class DefaultCodeSettingsFragment extends FavoritesFragment {

    /**
     * Primary dark color preference, enabled according to the code opacity.
     */
    public DynamicColorPreference primaryDarkColorPref;

    /**
     * Corner size preference whose slider is disabled for the special value.
     */
    public DynamicSliderPreference cornerSizePref;

    /**
     * Contrast preference, enabled according to the background aware setting.
     */
    public DynamicSliderPreference contrastPref;

    /**
     * Opacity preference whose slider is disabled for the special value.
     */
    public DynamicSliderPreference opacityPref;

    /**
     * Custom code overlay with additional options.
     */
    public CodeOverlayPreference overlayPref;

    /**
     * Matrix description preference whose slider is enabled only for the custom value.
     */
    public DynamicSliderPreference descPref;

    /**
     * Search and the options menu are both turned on for this page; onCreateOptionsMenu fills the
     * menu with the help item.
     */
    @Override
    public final boolean isSearchEnabled() {
        return true;
    }

    @Override
    public final boolean isOptionsMenuEnabled() {
        return true;
    }

    /**
     * Update the overlay preference with the selected image.
     *
     * @param data The result intent with the selected image.
     */
    @Override
    public final void handleResult(Intent data) {
        // Context is null while the fragment is detached; then no permission is taken, but the
        // overlay is still updated below.
        Context context = getContext();
        if (context != null
                && data != null
                && data.getData() != null) {
            // Taking a persistable read grant keeps the chosen image readable after the app
            // restarts.
            context.getContentResolver().takePersistableUriPermission(
                    data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // A result without data clears the overlay instead of keeping the previous image.
        overlayPref.setCodeOverlay(data != null
                && data.getData() != null
                ? data.getData().toString() : null);
    }

    /**
     * Update the contrast preference state according to the background aware setting.
     */
    public final void updateSliderStates() {
        // Both states are read fresh on every call, so onResume and the background aware and
        // alternate contrast key changes can all call this.
        AppController.getInstance();
        // Contrast applies only when the background aware value is non-zero.
        contrastPref.setEnabled(AppController.getCodeBackgroundAware() != 0);
        // The slider is locked for the special values "-3" and "-5", while the preference itself
        // stays enabled.
        contrastPref.setSeekEnabled(!"-3".equals(contrastPref.getPreferenceValue())
                && !"-5".equals(contrastPref.getPreferenceValue()));
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The preferences bound in onViewCreated come from this layout; findViewById returns null
        // for any id the layout lacks, and that field would then stay null.
        return inflater.inflate(R.layout.fragment_settings_code, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the help item opens a dialog; false is returned for every item, help included, so
        // the selection is never reported as consumed.
        if (menuItem.getItemId() == R.id.ads_menu_help) {
            MessageDialog dialog = new MessageDialog();
            // The cast below expects a kind 4 ActionWrapper to carry DialogParams as its payload;
            // the title, message and a positive button with no listener are set on it before the
            // builder is handed to the dialog.
            ActionWrapper builder = new ActionWrapper(requireContext(), 4, (byte) 0);
            DialogParams params = (DialogParams) builder.payload;
            params.title = getString(R.string.code_settings);
            // The message joins the description and info strings through the two line break
            // format.
            params.message = String.format(getString(R.string.ads_format_line_break_two),
                    getString(R.string.code_settings_desc),
                    getString(R.string.code_settings_info));
            builder.setPositiveButton(getString(R.string.ads_i_got_it), null);
            dialog.builder = builder;
            dialog.showDialog(requireActivity());
        }

        return false;
    }

    @Override
    public final void onResume() {
        // Every state is recomputed here, not only when a key changes, so the page matches the
        // stored values each time it is shown.
        super.onResume();
        primaryDarkColorPref.l();
        AppController.getInstance();
        // The primary dark color is editable only while code opacity is above zero.
        primaryDarkColorPref.setEnabled(AppController.getCodeOpacity() > 0);

        // "-3" locks the corner size and opacity sliders.
        cornerSizePref.setSeekEnabled(!"-3".equals(cornerSizePref.getPreferenceValue()));
        updateSliderStates();
        opacityPref.setSeekEnabled(!"-3".equals(opacityPref.getPreferenceValue()));

        overlayPref.l();

        // The description slider is the reverse case: it is usable only for the custom value "-2".
        descPref.setSeekEnabled("-2".equals(descPref.getPreferenceValue()));
        descPref.l();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A switch on a null string throws, so a null key must return before the switch.
        if (key == null) {
            return;
        }

        // Cases that return skip the primary dark update at the end. Only the opacity keys and the
        // background color key reach it.
        switch (key) {
            // Either description key updates only the description slider: "-2" enables it and any
            // other value disables it.
            case "pref_matrix_desc_alt":
            case "pref_matrix_desc":
                descPref.setSeekEnabled("-2".equals(descPref.getPreferenceValue()));
                descPref.l();
                return;
            case "pref_settings_code_opacity":
            case "pref_settings_code_opacity_alt":
                // The opacity keys break out of the switch, so after the slider state the primary
                // dark enabled state is also recomputed, because it depends on code opacity.
                opacityPref.setSeekEnabled(!"-3".equals(opacityPref.getPreferenceValue()));
                break;
            case "pref_settings_code_corner_size_alt":
                // The alternate corner key updates the slider state and then refreshes the
                // overlay. The plain corner key and the accent key only refresh the overlay.
                cornerSizePref.setSeekEnabled(!"-3".equals(cornerSizePref.getPreferenceValue()));
                // Falls through to refresh the overlay preview as well.
            case "pref_settings_code_color_accent":
            case "pref_settings_code_corner_size":
                overlayPref.l();
                return;
            case "pref_settings_code_color_background":
                break;
            case "pref_settings_code_contrast_alt":
            case "pref_settings_code_background_aware":
                updateSliderStates();
                return;
            // Any key not listed causes no update.
            default:
                return;
        }

        // For example, a code opacity of 0 disables the primary dark preference, and any value
        // above 0 enables it again.
        primaryDarkColorPref.l();
        AppController.getInstance();
        primaryDarkColorPref.setEnabled(AppController.getCodeOpacity() > 0);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.ads_menu_help, menu);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onResume and onSharedPreferenceChanged use these fields without null checks, so they must
        // be bound here first.
        primaryDarkColorPref = view.findViewById(R.id.pref_code_color_primary_dark);
        cornerSizePref = view.findViewById(R.id.pref_code_corner_size);
        contrastPref = view.findViewById(R.id.pref_code_contrast);
        opacityPref = view.findViewById(R.id.pref_code_opacity);
        overlayPref = view.findViewById(R.id.pref_code_overlay);
        descPref = view.findViewById(R.id.pref_matrix_desc);

        ((DynamicColorPreference) view.findViewById(R.id.pref_code_color_background))
                .setDynamicColorResolver(new DefaultColorResolver(10));
        ((DynamicColorPreference) view.findViewById(R.id.pref_code_color_tint_background))
                .setDynamicColorResolver(new com.google.android.material.shape.CodeSettingsCallback(11));
        ((DynamicColorPreference) view.findViewById(R.id.pref_code_color_primary))
                .setDynamicColorResolver(new ThemeColorResolver(11));
        // Primary dark uses the field already bound above. The other color preferences are looked
        // up only here, because no other method uses them.
        primaryDarkColorPref.setDynamicColorResolver(new DefaultColorResolver(11));
        ((DynamicColorPreference) view.findViewById(R.id.pref_code_color_accent))
                .setDynamicColorResolver(new com.google.android.material.shape.CodeSettingsCallback(12));
        // The overlay preference gets its resolver from a MultiDelegate built with this fragment,
        // while the resolvers of the color preferences take only a number.
        overlayPref.setCodeOverlayResolver(new MultiDelegate(14, this));
    }
}
