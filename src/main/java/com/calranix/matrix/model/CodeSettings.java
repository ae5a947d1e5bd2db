package com.calranix.matrix.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.controller.AppController;

import app.code.CodeHelper;

import preferences.PreferenceStore;

import device.DeviceUtils;

import theme.ThemeData;

import theme.ThemeManager;

/**
 * Model class to define the code settings.
 */
public class CodeSettings extends DynamicWidgetTheme {

    /**
     * To generate the parcelable list.
     */
    public static final Parcelable.Creator<CodeSettings> CREATOR =
            new Parcelable.Creator<CodeSettings>() {
                // Delegates to the parcel constructor, which reads back exactly what writeToParcel
                // wrote.
                @NonNull
                @Override
                public CodeSettings createFromParcel(@NonNull Parcel in) {
                    return new CodeSettings(in);
                }

                @NonNull
                @Override
                public CodeSettings[] newArray(int size) {
                    return new CodeSettings[size];
                }
            };

    /**
     * Data to be shown to create a code from the code settings.
     */
    @SerializedName("codeData")
    private String codeData;

    /**
     * Preferred unicode overlay for this code.
     */
    @SerializedName("codeOverlay")
    private String codeOverlay;

    /**
     * Preferred format for this code.
     */
    @CodeFormat
    @SerializedName("codeFormat")
    private int codeFormat;

    /**
     * Resolves to the ThemeData constructor, so a fresh instance has no code data, the overlay
     * marker "-4" and format 0.
     */
    public CodeSettings() {
        this(new DynamicWidgetTheme());
    }

    /**
     * Constructor to initialize the code settings from given parameters.
     *
     * @param backgroundColor the background color of the code to be generated.
     * @param primaryColor the primary color of the code to be generated.
     * @param primaryColorDark the primary color dark of the code to be generated.
     * @param accentColor the accent color of the code to be generated.
     * @param backgroundTint the background tint of the code to be generated.
     * @param cornerSize the corner size of the code to be generated.
     * @param backgroundAware the background aware intensity of the code to be generated.
     * @param contrast the contrast intensity of the code to be generated.
     * @param opacity the opacity intensity of the code to be generated.
     * @param codeData the code data to be shown.
     * @param codeOverlay the code overlay of the code.
     */
    public CodeSettings(int backgroundColor, int primaryColor, int primaryColorDark,
            int accentColor, int backgroundTint, int cornerSize, int backgroundAware,
            int contrast, int opacity, @Nullable String codeData, @Nullable String codeOverlay) {
        // codeFormat is not a parameter and stays 0 until setCodeFormat is called.
        this.codeData = codeData;
        this.codeOverlay = codeOverlay;

        setBackgroundColor(backgroundColor);
        setPrimaryColor(primaryColor);
        setPrimaryColorDark(primaryColorDark);
        setAccentColor(accentColor);
        setTintBackgroundColor(backgroundTint);
        setCornerSize(cornerSize);
        setBackgroundAware(backgroundAware);
        setContrast(contrast);
        setOpacity(opacity);
    }

    /**
     * Constructor to initialize the code settings from parcel.
     *
     * @param parcel the parcel to initialize the code settings.
     */
    public CodeSettings(@NonNull Parcel parcel) {
        // The superclass reads its fields first. Format, data and overlay must then be read in the
        // same order writeToParcel writes them, or every later value is shifted.
        super(parcel);

        codeFormat = parcel.readInt();
        codeData = parcel.readString();
        codeOverlay = parcel.readString();
    }

    public CodeSettings(@NonNull ThemeData themeData) {
        // Every getter is called without resolving, so marker values such as AUTO are copied as
        // stored and resolved only when read later. The overlay is set to "-4" so getCodeOverlay
        // takes it from preferences.
        this(themeData.getBackgroundColor(false, false),
                themeData.getPrimaryColor(false, false),
                themeData.getPrimaryColorDark(false, false),
                themeData.getAccentColor(false, false),
                themeData.getTintBackgroundColor(false, false),
                themeData.getCornerSize(false),
                themeData.getBackgroundAware(false),
                themeData.getContrast(false),
                themeData.getOpacity(false),
                null,
                "-4");

        // The stroke color is kept in primary color dark. getStrokeColor reads it back from there,
        // and isStroke turns true once it is not AUTO.
        if (themeData.isStroke()) {
            setPrimaryColorDark(themeData.getStrokeColor());
        }
    }

    /**
     * @return the accent color of the code.
     */
    @Override
    public int getAccentColor(boolean resolve, boolean strict) {
        // The raw value is read unresolved to detect the AUTO marker. Only a resolving read of that
        // marker is answered by AppController; every other case goes to the superclass.
        if (resolve && super.getAccentColor(false, false)
                == AUTO) {
            return AppController.getInstance().getCodeAccentColor();
        }

        return super.getAccentColor(resolve, strict);
    }

    @Override
    public int getBackgroundAware(boolean resolve) {
        if (resolve && super.getBackgroundAware(false)
                == AUTO) {
            return AppController.getInstance().getCodeBackgroundAware();
        }

        return super.getBackgroundAware(resolve);
    }

    /**
     * @return the background color of the code.
     */
    @Override
    public int getBackgroundColor(boolean resolve, boolean strict) {
        if (resolve && super.getBackgroundColor(false, false)
                == AUTO) {
            return AppController.getInstance().getCodeBackgroundColor();
        }

        return super.getBackgroundColor(resolve, strict);
    }

    /**
     * The code contrast ratio is the same as the general contrast ratio.
     */
    @Override
    public float getCodeContrastRatio() {
        return getContrastRatio();
    }

    @NonNull
    @Override
    public String getCodeData() {
        // Falls back to the superclass value while no code data is set, including after
        // setCodeData(null).
        return codeData != null ? codeData : super.getCodeData();
    }

    /**
     * @return the code format of the code.
     */
    public int getCodeFormat() {
        return codeFormat;
    }

    public String getCodeOverlay() {
        // Resolves by default, so callers get the preference value in place of "-4".
        return getCodeOverlay(true);
    }

    public String getCodeOverlay(boolean resolve) {
        // The "-4" marker reads the alternate preference, which defaults to "0". If that holds
        // "-2", the main preference is used, and it may give null. Any other stored overlay, null
        // included, is returned as is.
        if (resolve && "-4".equals(codeOverlay)) {
            AppController.getInstance();
            String overlay = PreferenceStore.getInstance().getString(
                    null, "pref_settings_code_overlay_alt", "0");
            if ("-2".equals(overlay)) {
                overlay = PreferenceStore.getInstance().getString(
                        null, "pref_settings_code_overlay", null);
            }

            return overlay;
        }

        return codeOverlay;
    }

    @Override
    public int getCodeOverlayColor() {
        // Returns 1 when either the resolved or the stored overlay is valid. The superclass color
        // is used only when neither is.
        if (!CodeHelper.isValidValue(getCodeOverlay())
                && !CodeHelper.isValidValue(getCodeOverlay(false))) {
            return super.getCodeOverlayColor();
        }

        return 1;
    }

    @Override
    public int getContrast(boolean resolve) {
        // Both AUTO and INVERSE take the preference path. An unresolved read reports either one
        // as AUTO.
        if (super.getContrast(false) != AUTO
                && super.getContrast(false) != INVERSE) {
            return super.getContrast(resolve);
        }

        if (!resolve) {
            return AUTO;
        }

        AppController.getInstance();
        // An alternate value of "-3" follows the current theme's contrast, and "-5" uses its
        // inverse. Anything else uses the numeric preference, which defaults to 50.
        if ("-3".equals(PreferenceStore.getInstance().getString(
                null, "pref_settings_code_contrast_alt", "-2"))) {
            return ThemeManager.getInstance().getTheme(true).getContrast();
        }

        if ("-5".equals(PreferenceStore.getInstance().getString(
                null, "pref_settings_code_contrast_alt", "-2"))) {
            return ThemeManager.getInstance().getInvertedContrast(
                    ThemeManager.getInstance().getTheme(true).getContrast());
        }

        return PreferenceStore.getInstance().getInt(50, null, "pref_settings_code_contrast");
    }

    @Override
    public int getCornerRadius(boolean resolve) {
        if (resolve && super.getCornerRadius(false)
                == AUTO
                || super.getCornerRadius(false) == INVERSE) {
            // AppController gives the corner size in dp, while this returns a radius in pixels.
            return DeviceUtils.convertDpToPixels(
                    AppController.getInstance().getCodeCornerSize());
        }

        return super.getCornerRadius(resolve);
    }

    @Override
    public int getCornerSize(boolean resolve) {
        // As with contrast, INVERSE is reported as AUTO when not resolving. A resolving read takes
        // the dp size from AppController, without converting it.
        if (super.getCornerSize(false) != AUTO
                && super.getCornerSize(false) != INVERSE) {
            return super.getCornerSize(resolve);
        }

        if (!resolve) {
            return AUTO;
        }

        return AppController.getInstance().getCodeCornerSize();
    }

    /**
     * @return the opacity of the code.
     */
    @Override
    public int getOpacity(boolean resolve) {
        if (resolve && super.getOpacity(false)
                == AUTO) {
            // The AUTO marker defers to the opacity from AppController.
            return AppController.getInstance().getCodeOpacity();
        }

        return super.getOpacity(resolve);
    }

    /**
     * @return the primary color of the code.
     */
    @Override
    public int getPrimaryColor(boolean resolve, boolean strict) {
        if (resolve && super.getPrimaryColor(false, false)
                == AUTO) {
            AppController.getInstance();
            // If the preference itself holds AUTO, the primary color of the current theme is used.
            int primaryColor = PreferenceStore.getInstance().getInt(Color.BLACK,
                    null, "pref_settings_code_color_primary");
            return primaryColor != AUTO
                    ? primaryColor : ThemeManager.getInstance().getTheme(
                            true).getPrimaryColor();
        }

        return super.getPrimaryColor(resolve, strict);
    }

    /**
     * @return the primary color dark of the code.
     */
    @Override
    public int getPrimaryColorDark(boolean resolve, boolean strict) {
        if (resolve && super.getPrimaryColorDark(false, false)
                == AUTO) {
            AppController.getInstance();
            // The preference defaults to AUTO, so an unset preference falls back to the code
            // background color.
            int primaryColorDark = PreferenceStore.getInstance().getInt(AUTO,
                    null, "pref_settings_code_color_primary_dark");
            return primaryColorDark != AUTO
                    ? primaryColorDark : AppController.getCodeBackgroundColor();
        }

        return super.getPrimaryColorDark(resolve, strict);
    }

    @Override
    public int getStrokeColor() {
        // Stroke shares its storage with primary color dark.
        return getPrimaryColorDark();
    }

    @Override
    public int getTintBackgroundColor(boolean resolve, boolean strict) {
        if (resolve && super.getTintBackgroundColor(false, false)
                == AUTO) {
            AppController.getInstance();
            // Same fallback as the primary color: a stored AUTO defers to the current theme's
            // background tint.
            int tintBackground = PreferenceStore.getInstance().getInt(Color.BLACK,
                    null, "pref_settings_code_color_tint_background");
            return tintBackground != AUTO
                    ? tintBackground : ThemeManager.getInstance().getTheme(
                            true).getTintBackgroundColor();
        }

        return super.getTintBackgroundColor(resolve, strict);
    }

    @Override
    public boolean isStroke() {
        // A stored primary color dark other than AUTO turns the stroke on even when the superclass
        // does not.
        return super.isStroke()
                || getPrimaryColorDark(false, false) != AUTO;
    }

    /**
     * Passing null makes getCodeData fall back to the superclass value.
     */
    public void setCodeData(@Nullable String codeData) {
        this.codeData = codeData;
    }

    /**
     * Sets the code format of the code.
     *
     * @param codeFormat the code format to be set.
     */
    public void setCodeFormat(int codeFormat) {
        this.codeFormat = codeFormat;
    }

    public void setCodeOverlay(@Nullable String codeOverlay) {
        this.codeOverlay = codeOverlay;
    }

    @Override
    public DynamicAppTheme setCornerSize(float cornerSize) {
        // Both AUTO and INVERSE are stored as the radius AUTO, so INVERSE cannot be read back.
        // Other sizes are converted from dp and stored as a pixel radius.
        return setCornerRadius(cornerSize == AUTO
                || cornerSize == INVERSE
                ? AUTO
                : DeviceUtils.convertDpToPixels(cornerSize));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first. The order of the next three writes must match the
        // parcel constructor.
        super.writeToParcel(dest, flags);

        dest.writeInt(codeFormat);
        dest.writeString(codeData);
        dest.writeString(codeOverlay);
    }
}
