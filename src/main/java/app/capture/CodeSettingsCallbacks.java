/*
 * Serves the code settings screen as presets listener, color resolver and overlay resolver,
 * reading all its state from the owner fragment. Colors and corner size come from the owner's live
 * preview theme or its default theme. Preset clicks and image picks go back through the owner's
 * save method and image launcher.
 */
package app.capture;

import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.R;
import com.calranix.matrix.model.CodeSettings;

import app.ui.DynamicColorResolver;
import billing.DynamicPermissions;
import theme.ThemeData;
import intents.IntentUtils;
import overlay.CodeOverlayResolver;
import presets.PresetsListener;
import preview.ActionView;
import util.ViewUtils;

/**
 * A class to handle the callbacks.
 */
public final class CodeSettingsCallbacks implements PresetsListener, DynamicColorResolver, CodeOverlayResolver {

    /**
     * Owner fragment for the callbacks.
     */
    public final CodeSettingsFragment owner;

    /**
     * Constructor to initialize the class.
     *
     * @param owner The callback owner.
     */
    public CodeSettingsCallbacks(CodeSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public ThemeData getPresetTheme(String item) {
        // Any failure while building the preset theme gives null instead of a theme.
        try {
            // The preset keeps the owner's current style and type, and the matrix's format is
            // added so the preset previews as the same kind of code.
            CodeSettings appTheme = new CodeSettings(
                    new DynamicWidgetTheme(item)
                            .setStyle(owner.dynamicTheme.getStyle())
                            .setType(owner.dynamicTheme.getType(false)));
            appTheme.setCodeFormat(owner.matrix.getFormat());

            return appTheme;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public void onPresetClick(ActionView actionView) {
        // The chosen preset is saved as a JSON string through the owner; the cast assumes preset
        // views hold CodeSettings.
        owner.saveSetting(11,
                ((CodeSettings) actionView.getDynamicTheme()).toJsonString());
    }

    @Override
    public void onRequestPermissions(String[] colors) {
        DynamicPermissions.getInstance().request(true, colors);
    }

    @Override
    public void onError() {
        ViewUtils.showMessage(owner.getActivity(), R.string.ads_error);
    }

    @Override
    public int getAutoColor() {
        return owner.themePreview.getDynamicTheme().getPrimaryColor();
    }

    @Override
    public int getDefaultColor() {
        return owner.defaultTheme.getPrimaryColor(false, false);
    }

    @Override
    public int getColor() {
        return owner.themePreview.getDynamicTheme().getCodeOverlayColor();
    }

    @Override
    public void pickImage() {
        // Uses the launcher the owner registers in onAttach, limited to image types.
        IntentUtils.openDocument(owner.requireContext(), owner.imagePickerLauncher, "image/*");
    }

    @Override
    public int getCornerSize() {
        return owner.themePreview.getDynamicTheme().getCornerSize();
    }
}
