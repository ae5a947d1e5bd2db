/*
 * Holds every theme value as an int where AUTO means derive on read: resolving getters turn AUTO
 * into a ThemeManager default, a contrast color or a darker shade, and resolve false returns the
 * raw value. Non-strict tint reads may also be pushed to black or white by tint when background
 * aware is on. A theme travels as Gson JSON under the SerializedName keys, as a share string of a
 * fixed prefix plus encoded JSON, and as a parcel in one fixed order; all three must list the same
 * fields. equals and hashCode compare the JSON.
 */
package com.calranix.android.dynamic.support.model;

import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import theme.ThemeData;
import theme.ThemeManager;

/**
 * The theme of the app: background, primary, accent and error colors with their tints, the font
 * scale, corner size, background aware mode, contrast, opacity and elevation. Every value may be
 * {@link #AUTO}; it then follows the app theme (or is derived from the other colors) when it is
 * resolved. A theme is written and read as a JSON string.
 */
public class DynamicAppTheme implements ThemeData, Parcelable {

    /**
     * Value that follows the app theme.
     */
    public static final int AUTO = -3;

    /**
     * Value that is set by the user.
     */
    public static final int CUSTOM = -2;

    /**
     * Value that follows the app theme in its inverse form.
     */
    public static final int INVERSE = -5;

    /**
     * Prefix of the links that share a theme.
     */
    public static final String THEME_LINK = "https://theme.example/share?theme=";

    /**
     * Color type of the primary color.
     */
    public static final int COLOR_PRIMARY = 1;

    /**
     * Color type of the dark primary color.
     */
    public static final int COLOR_PRIMARY_DARK = 2;

    /**
     * Color type of the accent color.
     */
    public static final int COLOR_ACCENT = 3;

    /**
     * Color type of the background color.
     */
    public static final int COLOR_BACKGROUND = 10;

    /**
     * Default font scale in percent.
     */
    public static final int DEFAULT_FONT_SCALE = 100;

    /**
     * Default corner size in dp.
     */
    public static final int DEFAULT_CORNER_SIZE = 8;

    /**
     * Default contrast in percent.
     */
    public static final int DEFAULT_CONTRAST = 45;

    /**
     * Default and maximum opacity.
     */
    public static final int DEFAULT_OPACITY = 255;

    /**
     * Default error color.
     */
    public static final int DEFAULT_ERROR_COLOR = 0xFFF44336;

    /**
     * To generate the parcelable list.
     */
    public static final Parcelable.Creator<DynamicAppTheme> CREATOR =
            new Parcelable.Creator<DynamicAppTheme>() {
                @Override
                public DynamicAppTheme createFromParcel(Parcel in) {
                    return new DynamicAppTheme(in);
                }

                @Override
                public DynamicAppTheme[] newArray(int size) {
                    return new DynamicAppTheme[size];
                }
            };

    /**
     * Each SerializedName key must match the key checked in copy, or a value in a JSON string is
     * parsed but never copied.
     */
    @SerializedName("themeRes")
    private int themeRes;

    @SerializedName("type")
    private int type;

    @SerializedName("style")
    private int style;

    @SerializedName("backgroundColor")
    private int backgroundColor;

    @SerializedName("tintBackgroundColor")
    private int tintBackgroundColor;

    @SerializedName("surfaceColor")
    private int surfaceColor;

    @SerializedName("tintSurfaceColor")
    private int tintSurfaceColor;

    @SerializedName("primaryColor")
    private int primaryColor;

    @SerializedName("tintPrimaryColor")
    private int tintPrimaryColor;

    @SerializedName("primaryColorDark")
    private int primaryColorDark;

    @SerializedName("tintPrimaryColorDark")
    private int tintPrimaryColorDark;

    @SerializedName("accentColor")
    private int accentColor;

    @SerializedName("tintAccentColor")
    private int tintAccentColor;

    @SerializedName("accentColorDark")
    private int accentColorDark;

    @SerializedName("tintAccentColorDark")
    private int tintAccentColorDark;

    @SerializedName("errorColor")
    private int errorColor;

    @SerializedName("tintErrorColor")
    private int tintErrorColor;

    /**
     * Stored in percent, 100 being the default size.
     */
    @SerializedName("fontScale")
    private int fontScale;

    /**
     * Stored in pixels; getCornerSize converts it to dp with the display density.
     */
    @SerializedName("cornerRadius")
    private int cornerRadius;

    @SerializedName("backgroundAware")
    private int backgroundAware;

    @SerializedName("contrast")
    private int contrast;

    @SerializedName("opacity")
    private int opacity;

    /**
     * Any non-zero value, AUTO included, counts as elevated in isElevation.
     */
    @SerializedName("elevation")
    private int elevation;

    /**
     * Constructor to initialize a theme whose every value is {@link #AUTO}.
     */
    public DynamicAppTheme() {
        // Every field starts as AUTO, so a theme built from partial JSON keeps AUTO for the keys
        // it lacks.
        themeRes = AUTO;
        type = AUTO;
        style = AUTO;
        backgroundColor = AUTO;
        tintBackgroundColor = AUTO;
        surfaceColor = AUTO;
        tintSurfaceColor = AUTO;
        primaryColor = AUTO;
        tintPrimaryColor = AUTO;
        primaryColorDark = AUTO;
        tintPrimaryColorDark = AUTO;
        accentColor = AUTO;
        tintAccentColor = AUTO;
        accentColorDark = AUTO;
        tintAccentColorDark = AUTO;
        errorColor = AUTO;
        tintErrorColor = AUTO;
        fontScale = AUTO;
        cornerRadius = AUTO;
        backgroundAware = AUTO;
        contrast = AUTO;
        opacity = AUTO;
        elevation = AUTO;
    }

    /**
     * Constructor to initialize a theme from its JSON string or theme link. Values missing in the
     * string stay {@link #AUTO}.
     *
     * @param theme The JSON string or theme link.
     *
     * @throws IllegalArgumentException If the string is not a theme.
     */
    public DynamicAppTheme(@Nullable String theme) {
        // this() first sets every value to AUTO; a null string is then rejected rather than
        // parsed.
        this();

        if (theme == null) {
            throw new IllegalArgumentException("Theme should not be null.");
        }

        // Trimming lets a pasted share string still match the prefix; its rest is URL-decoded,
        // which reverses getThemeData.
        String json = theme.trim();
        if (json.startsWith(THEME_LINK)) {
            json = Uri.decode(json.substring(THEME_LINK.length()));
        }

        JsonObject object;
        try {
            // getAsJsonObject also throws for valid JSON that is not an object, such as an array;
            // that and any parse error become IllegalArgumentException with the original as cause.
            object = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid theme string: " + theme, e);
        }

        // Gson fills a temporary theme and copy takes only keys present in the object, so
        // {"primaryColor":-16777216} sets the primary color to opaque black and leaves everything
        // else AUTO.
        copy(new Gson().fromJson(object, DynamicAppTheme.class), object);
    }

    /**
     * Constructor to initialize a theme from another theme.
     *
     * @param theme The theme to be copied.
     */
    public DynamicAppTheme(@NonNull DynamicAppTheme theme) {
        this();
        // A null object makes has return true for every key, so all values are copied.
        copy(theme, null);
    }

    /**
     * Constructor to initialize a theme from a parcel.
     *
     * @param in The parcel to read the theme from.
     */
    public DynamicAppTheme(@NonNull Parcel in) {
        // Reads in exactly the order writeToParcel writes; adding or moving a field needs the same
        // change in both.
        themeRes = in.readInt();
        type = in.readInt();
        style = in.readInt();
        backgroundColor = in.readInt();
        tintBackgroundColor = in.readInt();
        surfaceColor = in.readInt();
        tintSurfaceColor = in.readInt();
        primaryColor = in.readInt();
        tintPrimaryColor = in.readInt();
        primaryColorDark = in.readInt();
        tintPrimaryColorDark = in.readInt();
        accentColor = in.readInt();
        tintAccentColor = in.readInt();
        accentColorDark = in.readInt();
        tintAccentColorDark = in.readInt();
        errorColor = in.readInt();
        tintErrorColor = in.readInt();
        fontScale = in.readInt();
        cornerRadius = in.readInt();
        backgroundAware = in.readInt();
        contrast = in.readInt();
        opacity = in.readInt();
        elevation = in.readInt();
    }

    /**
     * Copy the values of a theme. With a JSON object only the keys present in it are copied.
     */
    private void copy(@NonNull DynamicAppTheme theme, @Nullable JsonObject object) {
        if (has(object, "themeRes")) themeRes = theme.themeRes;
        if (has(object, "type")) type = theme.type;
        if (has(object, "style")) style = theme.style;
        if (has(object, "backgroundColor")) backgroundColor = theme.backgroundColor;
        if (has(object, "tintBackgroundColor")) tintBackgroundColor = theme.tintBackgroundColor;
        if (has(object, "surfaceColor")) surfaceColor = theme.surfaceColor;
        if (has(object, "tintSurfaceColor")) tintSurfaceColor = theme.tintSurfaceColor;
        if (has(object, "primaryColor")) primaryColor = theme.primaryColor;
        if (has(object, "tintPrimaryColor")) tintPrimaryColor = theme.tintPrimaryColor;
        if (has(object, "primaryColorDark")) primaryColorDark = theme.primaryColorDark;
        if (has(object, "tintPrimaryColorDark")) tintPrimaryColorDark = theme.tintPrimaryColorDark;
        if (has(object, "accentColor")) accentColor = theme.accentColor;
        if (has(object, "tintAccentColor")) tintAccentColor = theme.tintAccentColor;
        if (has(object, "accentColorDark")) accentColorDark = theme.accentColorDark;
        if (has(object, "tintAccentColorDark")) tintAccentColorDark = theme.tintAccentColorDark;
        if (has(object, "errorColor")) errorColor = theme.errorColor;
        if (has(object, "tintErrorColor")) tintErrorColor = theme.tintErrorColor;
        if (has(object, "fontScale")) fontScale = theme.fontScale;
        if (has(object, "cornerRadius")) cornerRadius = theme.cornerRadius;
        if (has(object, "backgroundAware")) backgroundAware = theme.backgroundAware;
        if (has(object, "contrast")) contrast = theme.contrast;
        if (has(object, "opacity")) opacity = theme.opacity;
        if (has(object, "elevation")) elevation = theme.elevation;
    }

    /**
     * A null object means copy everything; otherwise a key is copied only when present, even if
     * its value there is AUTO.
     */
    private static boolean has(@Nullable JsonObject object, @NonNull String key) {
        return object == null || object.has(key);
    }

    /**
     * Get the black or white color that is readable on a color.
     *
     * @param color The color to get the contrast color for.
     *
     * @return Black for a light color, white for a dark one.
     */
    public static int getContrastColor(int color) {
        // Weighted luminance on a 0 to 1 scale with alpha ignored; mid gray 0xFF808080 gives
        // 128/255, about 0.502, just above 0.5, so black is returned.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /**
     * Get a darker shade of a color.
     *
     * @param color The color to be darkened.
     *
     * @return The darker color.
     */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value (brightness) is scaled to 80 percent, so full brightness 1.0 drops to
        // 0.8; hue and saturation stay and the original alpha is kept.
        hsv[2] *= 0.8F;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Adjust a tint color so that it stays readable on its base color.
     */
    private int tint(int tint, int base, boolean strict) {
        // Strict reads, or background aware set to 0, return the tint unchanged.
        if (strict || !isBackgroundAware()) {
            return tint;
        }

        // Sum of the three channel differences, from 0 to 765; alpha is ignored.
        int distance = Math.abs(Color.red(tint) - Color.red(base))
                + Math.abs(Color.green(tint) - Color.green(base))
                + Math.abs(Color.blue(tint) - Color.blue(base));
        // With the default contrast 45 the threshold is 45 / 2 = 22 in integer math. A white tint
        // on 0xFFEEEEEE has distance 3 * 17 = 51, and 51 * 100 / 765 = 6, below 22, so the base's
        // contrast color, black, replaces the tint.
        return distance * 100 / (3 * 255) < getContrast() / 2 ? getContrastColor(base) : tint;
    }

    /**
     * Get the theme resource of this theme.
     *
     * @return The theme resource, {@link #AUTO} when not set.
     */
    public int getThemeRes() {
        return themeRes;
    }

    /**
     * Set the theme resource of this theme.
     *
     * @param themeRes The theme resource to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setThemeRes(int themeRes) {
        this.themeRes = themeRes;
        return this;
    }

    /**
     * Get the type of this theme: 2 for day, 3 for night, -2 for the app theme.
     *
     * @param resolve {@code true} to resolve the auto value by the night mode.
     *
     * @return The type of this theme.
     */
    public int getType(boolean resolve) {
        if (resolve && type == AUTO) {
            // AUTO resolves by ThemeManager.isNight, 3 at night and 2 by day; any other stored
            // value, including -2, is returned as it is.
            return ThemeManager.isNight() ? 3 : 2;
        }

        return type;
    }

    /**
     * Get the resolved type of this theme.
     *
     * @return The type of this theme.
     */
    public int getType() {
        return getType(true);
    }

    /**
     * Set the type of this theme.
     *
     * @param type The type to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Get the style of this theme.
     *
     * @return The style of this theme.
     */
    public int getStyle() {
        return style;
    }

    /**
     * Set the style of this theme.
     *
     * @param style The style to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setStyle(int style) {
        this.style = style;
        return this;
    }

    @Override
    public int getBackgroundColor(boolean resolve, boolean strict) {
        if (resolve && backgroundColor == AUTO) {
            // AUTO asks ThemeManager for the default background, which can differ between day and
            // night.
            return ThemeManager.getDefaultColor(COLOR_BACKGROUND);
        }

        return backgroundColor;
    }

    /**
     * Get the background color.
     *
     * @param resolve {@code true} to resolve the auto value.
     *
     * @return The background color.
     */
    public int getBackgroundColor(boolean resolve) {
        return getBackgroundColor(resolve, true);
    }

    /**
     * Get the resolved background color.
     *
     * @return The background color.
     */
    public int getBackgroundColor() {
        return getBackgroundColor(true, true);
    }

    /**
     * Set the background color.
     *
     * @param backgroundColor The color to be set.
     * @param generateTint {@code true} to let the tint follow the new color.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setBackgroundColor(int backgroundColor, boolean generateTint) {
        this.backgroundColor = backgroundColor;
        if (generateTint) {
            // Resetting the tint to AUTO makes it follow the new background as its contrast color;
            // pass false to keep a custom tint.
            tintBackgroundColor = AUTO;
        }
        return this;
    }

    /**
     * Set the background color.
     *
     * @param backgroundColor The color to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setBackgroundColor(int backgroundColor) {
        return setBackgroundColor(backgroundColor, true);
    }

    @Override
    public int getTintBackgroundColor(boolean resolve, boolean strict) {
        if (resolve && tintBackgroundColor == AUTO) {
            // An AUTO tint is black or white by the background's luminance and is never passed
            // through tint.
            return getContrastColor(getBackgroundColor());
        }

        // With resolve false the raw value, possibly AUTO, comes back; the no-argument getter
        // passes strict true, so it never adjusts.
        return resolve ? tint(tintBackgroundColor, getBackgroundColor(), strict)
                : tintBackgroundColor;
    }

    /**
     * Get the resolved tint color of the background.
     *
     * @return The tint color of the background.
     */
    public int getTintBackgroundColor() {
        return getTintBackgroundColor(true, true);
    }

    /**
     * Set the tint color of the background.
     *
     * @param tintBackgroundColor The color to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setTintBackgroundColor(int tintBackgroundColor) {
        this.tintBackgroundColor = tintBackgroundColor;
        return this;
    }

    /**
     * Get the surface color.
     *
     * @param resolve {@code true} to resolve the auto value.
     * @param strict {@code true} to return the stored color without adjusting it.
     *
     * @return The surface color, the background color when it follows the theme.
     */
    public int getSurfaceColor(boolean resolve, boolean strict) {
        if (resolve && surfaceColor == AUTO) {
            // An AUTO surface copies the resolved background, so a background change moves the
            // surface too.
            return getBackgroundColor(true, strict);
        }

        return surfaceColor;
    }

    /**
     * Get the resolved surface color.
     *
     * @return The surface color.
     */
    public int getSurfaceColor() {
        return getSurfaceColor(true, true);
    }

    /**
     * Set the surface color.
     *
     * @param surfaceColor The color to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setSurfaceColor(int surfaceColor) {
        this.surfaceColor = surfaceColor;
        return this;
    }

    /**
     * Get the tint color of the surface.
     *
     * @param resolve {@code true} to resolve the auto value.
     * @param strict {@code true} to return the stored color without adjusting it.
     *
     * @return The tint color of the surface.
     */
    public int getTintSurfaceColor(boolean resolve, boolean strict) {
        if (resolve && tintSurfaceColor == AUTO) {
            // The contrast color comes from the resolved surface, which may itself be the
            // background.
            return getContrastColor(getSurfaceColor());
        }

        return resolve ? tint(tintSurfaceColor, getSurfaceColor(), strict) : tintSurfaceColor;
    }

    /**
     * Get the resolved tint color of the surface.
     *
     * @return The tint color of the surface.
     */
    public int getTintSurfaceColor() {
        return getTintSurfaceColor(true, true);
    }

    /**
     * Set the tint color of the surface.
     *
     * @param tintSurfaceColor The color to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setTintSurfaceColor(int tintSurfaceColor) {
        this.tintSurfaceColor = tintSurfaceColor;
        return this;
    }

    @Override
    public int getPrimaryColor(boolean resolve, boolean strict) {
        if (resolve && primaryColor == AUTO) {
            // AUTO asks ThemeManager for the default primary color.
            return ThemeManager.getDefaultColor(COLOR_PRIMARY);
        }

        return primaryColor;
    }

    /**
     * Get the resolved primary color.
     *
     * @return The primary color.
     */
    public int getPrimaryColor() {
        return getPrimaryColor(true, true);
    }

    /**
     * Set the primary color.
     *
     * @param primaryColor The color to be set.
     * @param generateTint {@code true} to let the tint follow the new color.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setPrimaryColor(int primaryColor, boolean generateTint) {
        this.primaryColor = primaryColor;
        if (generateTint) {
            // Same tint reset as setBackgroundColor, applied to the primary tint.
            tintPrimaryColor = AUTO;
        }
        return this;
    }

    /**
     * Set the primary color.
     *
     * @param primaryColor The color to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setPrimaryColor(int primaryColor) {
        return setPrimaryColor(primaryColor, true);
    }

    @Override
    public int getTintPrimaryColor(boolean resolve, boolean strict) {
        if (resolve && tintPrimaryColor == AUTO) {
            return getContrastColor(getPrimaryColor());
        }

        return resolve ? tint(tintPrimaryColor, getPrimaryColor(), strict) : tintPrimaryColor;
    }

    /**
     * Get the resolved tint color of the primary color.
     *
     * @return The tint color of the primary color.
     */
    public int getTintPrimaryColor() {
        return getTintPrimaryColor(true, true);
    }

    /**
     * Set the tint color of the primary color.
     *
     * @param tintPrimaryColor The color to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setTintPrimaryColor(int tintPrimaryColor) {
        this.tintPrimaryColor = tintPrimaryColor;
        return this;
    }

    @Override
    public int getPrimaryColorDark(boolean resolve, boolean strict) {
        if (resolve && primaryColorDark == AUTO) {
            // AUTO is derived from the resolved primary through darken, so it follows primary
            // changes.
            return darken(getPrimaryColor());
        }

        return primaryColorDark;
    }

    /**
     * Get the dark primary color.
     *
     * @param resolve {@code true} to resolve the auto value.
     *
     * @return The dark primary color.
     */
    public int getPrimaryColorDark(boolean resolve) {
        return getPrimaryColorDark(resolve, true);
    }

    /**
     * Get the resolved dark primary color.
     *
     * @return The dark primary color.
     */
    public int getPrimaryColorDark() {
        return getPrimaryColorDark(true, true);
    }

    /**
     * Set the dark primary color.
     *
     * @param primaryColorDark The color to be set.
     * @param generateTint {@code true} to let the tint follow the new color.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setPrimaryColorDark(int primaryColorDark, boolean generateTint) {
        this.primaryColorDark = primaryColorDark;
        if (generateTint) {
            tintPrimaryColorDark = AUTO;
        }
        return this;
    }

    /**
     * Set the dark primary color.
     *
     * @param primaryColorDark The color to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setPrimaryColorDark(int primaryColorDark) {
        return setPrimaryColorDark(primaryColorDark, true);
    }

    /**
     * Get the resolved tint color of the dark primary color.
     *
     * @return The tint color of the dark primary color.
     */
    public int getTintPrimaryColorDark() {
        // Unlike the other tint getters there is no resolve flag and no tint adjustment; AUTO
        // gives the contrast color of the resolved dark primary.
        return tintPrimaryColorDark == AUTO
                ? getContrastColor(getPrimaryColorDark()) : tintPrimaryColorDark;
    }

    @Override
    public int getAccentColor(boolean resolve, boolean strict) {
        if (resolve && accentColor == AUTO) {
            return ThemeManager.getDefaultColor(COLOR_ACCENT);
        }

        return accentColor;
    }

    /**
     * Get the resolved accent color.
     *
     * @return The accent color.
     */
    public int getAccentColor() {
        return getAccentColor(true, true);
    }

    /**
     * Set the accent color.
     *
     * @param accentColor The color to be set.
     * @param generateTint {@code true} to let the tint follow the new color.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setAccentColor(int accentColor, boolean generateTint) {
        this.accentColor = accentColor;
        if (generateTint) {
            tintAccentColor = AUTO;
        }
        return this;
    }

    /**
     * Set the accent color.
     *
     * @param accentColor The color to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setAccentColor(int accentColor) {
        return setAccentColor(accentColor, true);
    }

    /**
     * Get the resolved tint color of the accent color.
     *
     * @return The tint color of the accent color.
     */
    public int getTintAccentColor() {
        // AUTO gives the contrast color of the resolved accent; a stored tint is returned
        // unadjusted.
        return tintAccentColor == AUTO ? getContrastColor(getAccentColor()) : tintAccentColor;
    }

    /**
     * Get the resolved dark accent color.
     *
     * @return The dark accent color.
     */
    public int getAccentColorDark() {
        // AUTO darkens the resolved accent the same way the dark primary is derived.
        return accentColorDark == AUTO ? darken(getAccentColor()) : accentColorDark;
    }

    /**
     * Get the resolved error color.
     *
     * @return The error color.
     */
    public int getErrorColor() {
        // AUTO falls back to the fixed DEFAULT_ERROR_COLOR, not to ThemeManager.
        return errorColor == AUTO ? DEFAULT_ERROR_COLOR : errorColor;
    }

    /**
     * Get the resolved tint color of the error color.
     *
     * @return The tint color of the error color.
     */
    public int getTintErrorColor() {
        // AUTO gives the contrast color of the resolved error color.
        return tintErrorColor == AUTO ? getContrastColor(getErrorColor()) : tintErrorColor;
    }

    @Override
    public int getFontScale(boolean resolve) {
        if (resolve && fontScale == AUTO) {
            // AUTO resolves to 100 percent.
            return DEFAULT_FONT_SCALE;
        }

        return fontScale;
    }

    /**
     * Get the resolved font scale in percent.
     *
     * @return The font scale.
     */
    public int getFontScale() {
        return getFontScale(true);
    }

    /**
     * Get the resolved font scale relative to the default one.
     *
     * @return The font scale as a factor, 1 for the default.
     */
    public float getFontScaleRelative() {
        // Float division, so 115 percent gives 1.15 instead of integer 1.
        return getFontScale() / (float) DEFAULT_FONT_SCALE;
    }

    /**
     * Set the font scale in percent.
     *
     * @param fontScale The font scale to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setFontScale(int fontScale) {
        this.fontScale = fontScale;
        return this;
    }

    /**
     * Get the corner radius in pixels.
     *
     * @param resolve {@code true} to resolve the auto and inverse values.
     *
     * @return The corner radius.
     */
    public int getCornerRadius(boolean resolve) {
        if (resolve && (cornerRadius == AUTO || cornerRadius == INVERSE)) {
            // AUTO and INVERSE both resolve to 8 dp in pixels with the system density; at density
            // 2.75 that is 8 * 2.75 = 22.
            return Math.round(DEFAULT_CORNER_SIZE
                    * Resources.getSystem().getDisplayMetrics().density);
        }

        return cornerRadius;
    }

    /**
     * Get the resolved corner radius in pixels.
     *
     * @return The corner radius.
     */
    public int getCornerRadius() {
        return getCornerRadius(true);
    }

    /**
     * Set the corner radius in pixels.
     *
     * @param cornerRadius The corner radius to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    @Override
    public int getCornerSize(boolean resolve) {
        int radius = getCornerRadius(resolve);
        // Unresolved AUTO or INVERSE pass through as markers instead of being divided by the
        // density.
        if (radius == AUTO || radius == INVERSE) {
            return radius;
        }

        // Converted back to dp and rounded: 22 px at density 2.75 gives 8.
        return Math.round(radius / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Get the resolved corner size in dp.
     *
     * @return The corner size.
     */
    public int getCornerSize() {
        return getCornerSize(true);
    }

    /**
     * Set the corner size in dp.
     *
     * @param cornerSize The corner size to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setCornerSize(float cornerSize) {
        // AUTO and INVERSE are stored as they are; other sizes become pixels, so 12 dp at density
        // 2 is stored as 24.
        return setCornerRadius(cornerSize == AUTO || cornerSize == INVERSE ? (int) cornerSize
                : Math.round(cornerSize * Resources.getSystem().getDisplayMetrics().density));
    }

    @Override
    public int getBackgroundAware(boolean resolve) {
        if (resolve && backgroundAware == AUTO) {
            // AUTO resolves to 1, so background aware is on unless it is set to 0.
            return 1;
        }

        return backgroundAware;
    }

    /**
     * Get the resolved background aware mode.
     *
     * @return The background aware mode, {@code 0} when it is off.
     */
    public int getBackgroundAware() {
        return getBackgroundAware(true);
    }

    /**
     * Checks whether the tint colors are adjusted to stay readable on their backgrounds.
     *
     * @return {@code true} if background aware is on.
     */
    public boolean isBackgroundAware() {
        // Any non-zero value, AUTO included, turns on the adjustment in tint.
        return getBackgroundAware() != 0;
    }

    /**
     * Set the background aware mode.
     *
     * @param backgroundAware The mode to be set, {@code 0} to turn it off.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setBackgroundAware(int backgroundAware) {
        this.backgroundAware = backgroundAware;
        return this;
    }

    @Override
    public int getContrast(boolean resolve) {
        if (resolve && (contrast == AUTO || contrast == INVERSE)) {
            // INVERSE passes the default 45 to ThemeManager to invert; AUTO gives 45 itself.
            return contrast == INVERSE ? ThemeManager.getInvertedContrast(DEFAULT_CONTRAST)
                    : DEFAULT_CONTRAST;
        }

        return contrast;
    }

    /**
     * Get the resolved contrast in percent.
     *
     * @return The contrast.
     */
    public int getContrast() {
        return getContrast(true);
    }

    /**
     * Get the resolved contrast as a ratio.
     *
     * @return The contrast from 0 to 1.
     */
    public float getContrastRatio() {
        // Percent divided by 100, so 45 gives 0.45.
        return getContrast() / 100F;
    }

    /**
     * Set the contrast in percent.
     *
     * @param contrast The contrast to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setContrast(int contrast) {
        this.contrast = contrast;
        return this;
    }

    @Override
    public int getOpacity(boolean resolve) {
        if (resolve && opacity == AUTO) {
            // AUTO resolves to full opacity 255, which also means no stroke.
            return DEFAULT_OPACITY;
        }

        return opacity;
    }

    /**
     * Get the resolved opacity.
     *
     * @return The opacity, from 0 to 255.
     */
    public int getOpacity() {
        return getOpacity(true);
    }

    /**
     * Set the opacity.
     *
     * @param opacity The opacity to be set, from 0 to 255.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setOpacity(int opacity) {
        this.opacity = opacity;
        return this;
    }

    /**
     * Checks whether the surfaces are elevated.
     *
     * @return {@code true} if the surfaces are elevated.
     */
    public boolean isElevation() {
        // The raw value is tested, so AUTO (-3) counts as elevated.
        return elevation != 0;
    }

    /**
     * Set the elevation mode.
     *
     * @param elevation The mode to be set, {@code 0} to turn it off.
     *
     * @return This theme, to chain calls.
     */
    public DynamicAppTheme setElevation(int elevation) {
        this.elevation = elevation;
        return this;
    }

    @Override
    public int getStrokeColor() {
        // Keeps the RGB of the resolved background tint and sets its alpha to 0x33, 51 of 255, so
        // a white tint gives 0x33FFFFFF.
        return (getTintBackgroundColor() & 0x00FFFFFF) | 0x33000000;
    }

    @Override
    public boolean isStroke() {
        // Any opacity below 255 draws a stroke; AUTO resolves to 255, so there is none by default.
        return getOpacity() < DEFAULT_OPACITY;
    }

    /**
     * Checks whether the main colors of this theme follow the app theme.
     *
     * @return {@code true} if background, primary and accent colors follow the app theme.
     */
    public boolean isDynamicColor() {
        // Raw values are read, so a theme counts as dynamic only while all three are still AUTO,
        // not when they merely equal the defaults.
        return getBackgroundColor(false, false) == AUTO
                && getPrimaryColor(false, false) == AUTO
                && getAccentColor(false, false) == AUTO;
    }

    @Override
    public String toJsonString() {
        // Every instance field goes out under its SerializedName key, AUTO values included.
        return new Gson().toJson(this);
    }

    /**
     * Get this theme with its resolved colors as a JSON string, for other apps.
     *
     * @return The resolved theme as a JSON string.
     */
    public String toThemeString() {
        // The copy keeps the raw non-color values; the color fields set below are replaced by
        // their resolved values, so a reader need not know how AUTO resolves.
        DynamicAppTheme theme = new DynamicAppTheme(this);
        theme.backgroundColor = getBackgroundColor();
        theme.tintBackgroundColor = getTintBackgroundColor();
        theme.surfaceColor = getSurfaceColor();
        theme.tintSurfaceColor = getTintSurfaceColor();
        theme.primaryColor = getPrimaryColor();
        theme.tintPrimaryColor = getTintPrimaryColor();
        theme.primaryColorDark = getPrimaryColorDark();
        theme.tintPrimaryColorDark = getTintPrimaryColorDark();
        theme.accentColor = getAccentColor();
        theme.tintAccentColor = getTintAccentColor();
        theme.accentColorDark = getAccentColorDark();
        theme.errorColor = getErrorColor();
        theme.tintErrorColor = getTintErrorColor();
        return theme.toJsonString();
    }

    @Override
    public String getThemeData() {
        // Prefix plus URL-encoded raw JSON; the String constructor recognizes the prefix and
        // decodes it back.
        return THEME_LINK + Uri.encode(toJsonString());
    }

    /**
     * Get a short summary of the main values of this theme, for example to report an issue.
     *
     * @return The summary of this theme.
     */
    public String getSummary() {
        // Uses resolved values, printing colors as eight hex digits with alpha first.
        return String.format("Background: #%08X, Primary: #%08X, Accent: #%08X, "
                        + "Font scale: %d%%, Corner size: %ddp, Contrast: %d%%, Opacity: %d",
                getBackgroundColor(), getPrimaryColor(), getAccentColor(), getFontScale(),
                getCornerSize(), getContrast(), getOpacity());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field for field.
        dest.writeInt(themeRes);
        dest.writeInt(type);
        dest.writeInt(style);
        dest.writeInt(backgroundColor);
        dest.writeInt(tintBackgroundColor);
        dest.writeInt(surfaceColor);
        dest.writeInt(tintSurfaceColor);
        dest.writeInt(primaryColor);
        dest.writeInt(tintPrimaryColor);
        dest.writeInt(primaryColorDark);
        dest.writeInt(tintPrimaryColorDark);
        dest.writeInt(accentColor);
        dest.writeInt(tintAccentColor);
        dest.writeInt(accentColorDark);
        dest.writeInt(tintAccentColorDark);
        dest.writeInt(errorColor);
        dest.writeInt(tintErrorColor);
        dest.writeInt(fontScale);
        dest.writeInt(cornerRadius);
        dest.writeInt(backgroundAware);
        dest.writeInt(contrast);
        dest.writeInt(opacity);
        dest.writeInt(elevation);
    }

    @Override
    public boolean equals(Object o) {
        // Raw JSON is compared, so a theme with AUTO and one holding the color AUTO resolves to
        // are not equal.
        return o instanceof DynamicAppTheme && toJsonString().equals(
                ((DynamicAppTheme) o).toJsonString());
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON that equals compares, keeping the two consistent.
        return toJsonString().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + toJsonString();
    }
}
