package com.calranix.matrix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;

import theme.ThemeData;

/**
 * Class to store the capture widget settings.
 */
public class CaptureWidgetSettings extends DynamicWidgetTheme {

    /**
     * A class to handle the parcelable objects.
     *
     * @see Parcelable
     */
    public static final Parcelable.Creator<CaptureWidgetSettings> CREATOR
            = new Parcelable.Creator<CaptureWidgetSettings>() {
        @Override
        public CaptureWidgetSettings createFromParcel(Parcel parcel) {
            return new CaptureWidgetSettings(parcel);
        }

        @Override
        public CaptureWidgetSettings[] newArray(int size) {
            return new CaptureWidgetSettings[size];
        }
    };

    /**
     * Constructor to initialize an object of this class.
     */
    public CaptureWidgetSettings() {
        // Delegates with -1 as the identifier and a new DynamicWidgetTheme, so an instance built
        // this way takes every value from a default theme.
        this(-1);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param identifier The id to be set.
     */
    public CaptureWidgetSettings(int identifier) {
        // A new DynamicWidgetTheme is passed as the ThemeData source, so every value below is read
        // from that default object and none is left unset.
        this(identifier, new DynamicWidgetTheme());
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param identifier The id to be set.
     * @param backgroundColor The background color to be set.
     * @param primaryColor The primary color to be set.
     * @param primaryColorDark The primary color dark to be set.
     * @param accentColor The accent color to be set.
     * @param tintBackgroundColor The tint background color to be set.
     * @param tintPrimaryColor The tint primary color to be set.
     * @param fontScale The font scale to be set.
     * @param cornerSize The corner size to be set.
     * @param backgroundAware The background aware to be set.
     * @param contrast The contrast to be set.
     * @param opacity The opacity to be set.
     * @param header The header to be set.
     */
    public CaptureWidgetSettings(int identifier, int backgroundColor, @ColorInt int primaryColor,
            @ColorInt int primaryColorDark, @ColorInt int accentColor,
            @ColorInt int tintBackgroundColor, @ColorInt int tintPrimaryColor,
            int fontScale,
            int cornerSize,
            int backgroundAware,
            int contrast,
            int opacity,
            String header) {
        // The superclass gets only the identifier; every other value is applied afterwards through
        // the setters below.
        super(identifier);

        setBackgroundColor(backgroundColor, false);
        setPrimaryColor(primaryColor, false);
        setPrimaryColorDark(primaryColorDark, false);
        setAccentColor(accentColor, false);

        setTintBackgroundColor(tintBackgroundColor);
        setTintPrimaryColor(tintPrimaryColor);

        setFontScale(fontScale);
        setCornerSize(cornerSize);

        setBackgroundAware(backgroundAware);
        setContrast(contrast);
        setOpacity(opacity);

        // A null header becomes the string "-3". The ThemeData constructor uses the same value
        // when the theme carries no header.
        setHeaderString(header != null ? header : "-3");
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param identifier The id to be set.
     * @param themeData The {@link ThemeData} to be set.
     */
    public CaptureWidgetSettings(int identifier, @NonNull ThemeData themeData) {
        // Every getter is called with false arguments. The header is taken only from
        // DynamicWidgetTheme and stored in string form, so a header of 5 becomes "5". Any other
        // ThemeData gets "-3".
        this(identifier,
                themeData.getBackgroundColor(false, false),
                themeData.getPrimaryColor(false, false),
                themeData.getPrimaryColorDark(false, false),
                themeData.getAccentColor(false, false),
                themeData.getTintBackgroundColor(false, false),
                themeData.getTintPrimaryColor(false, false),
                themeData.getFontScale(false),
                themeData.getCornerSize(false),
                themeData.getBackgroundAware(false),
                themeData.getContrast(false),
                themeData.getOpacity(false),

                themeData instanceof DynamicWidgetTheme
                        ? Integer.toString(((DynamicWidgetTheme) themeData).getHeader())
                        : "-3");
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param themeData The {@link ThemeData} to be set.
     */
    public CaptureWidgetSettings(@NonNull ThemeData themeData) {
        this(-1, themeData);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param parcel The parcel to be set.
     */
    public CaptureWidgetSettings(Parcel parcel) {
        // This class adds no fields of its own, so reading the parcel is left entirely to the
        // superclass. CREATOR depends on this constructor.
        super(parcel);
    }
}
