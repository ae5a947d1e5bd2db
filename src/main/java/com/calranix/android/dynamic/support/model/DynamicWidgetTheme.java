/*
 * Extends the app theme with two widget values, a widget id and a header mode stored as a string,
 * and takes the colors and contrast of a drawn code from the inherited theme. These values can be
 * set directly or read from JSON or a theme link. They are written to a parcel after the inherited
 * fields, in the order the parcel constructor reads them back. getHeader turns the stored string
 * into a number and falls back to showing the header whenever the string is the auto marker or not
 * a number.
 */
package com.calranix.android.dynamic.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * The theme of an app widget or of a themed part such as a generated code: an app theme with
 * the id of its widget and a header mode, and the colors that a code is drawn with.
 */
public class DynamicWidgetTheme extends DynamicAppTheme {

    /**
     * To generate the parcelable list.
     */
    public static final Parcelable.Creator<DynamicWidgetTheme> CREATOR =
            new Parcelable.Creator<DynamicWidgetTheme>() {
                // Restores a theme through the parcel constructor, so the fields come back in the
                // order writeToParcel wrote them.
                @Override
                public DynamicWidgetTheme createFromParcel(Parcel in) {
                    return new DynamicWidgetTheme(in);
                }

                @Override
                public DynamicWidgetTheme[] newArray(int size) {
                    return new DynamicWidgetTheme[size];
                }
            };

    /**
     * Id of the app widget, {@code -1} when the theme belongs to no widget.
     */
    @SerializedName("widgetId")
    private int widgetId;

    /**
     * Header mode of the widget, {@code "-3"} to follow the default.
     */
    @SerializedName("header")
    private String header;

    /**
     * Constructor to initialize a theme whose every value follows the app theme.
     */
    public DynamicWidgetTheme() {
        // Uses -1 as the id, which marks a theme that belongs to no widget.
        this(-1);
    }

    /**
     * Constructor to initialize a theme for a widget.
     *
     * @param widgetId The id of the app widget.
     */
    public DynamicWidgetTheme(int widgetId) {
        super();
        this.widgetId = widgetId;
        // The header starts as the text form of the inherited AUTO marker, so getHeader shows the
        // header until another mode is set.
        this.header = String.valueOf(AUTO);
    }

    /**
     * Constructor to initialize a theme from its JSON string or theme link.
     *
     * @param theme The JSON string or theme link.
     *
     * @throws IllegalArgumentException If the string is not a theme.
     */
    public DynamicWidgetTheme(@Nullable String theme) {
        // The inherited constructor reads the app theme values. The block below parses the same
        // string a second time, only for the two widget fields.
        super(theme);
        widgetId = -1;
        header = String.valueOf(AUTO);

        try {
            // A null theme makes trim throw, and malformed JSON or a root that is not an object
            // makes parsing throw. The catch below absorbs both, and the defaults set above
            // remain.
            String json = theme.trim();
            // A theme link carries URL-encoded JSON after the THEME_LINK prefix, so the prefix is
            // cut off and the rest is decoded before parsing.
            if (json.startsWith(THEME_LINK)) {
                json = android.net.Uri.decode(json.substring(THEME_LINK.length()));
            }
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement id = object.get("widgetId");
            // Only primitive values are taken; a missing key, an object or an array leaves the
            // default. A primitive that is not a number makes getAsInt throw, which ends parsing
            // here and leaves the header unread.
            if (id != null && id.isJsonPrimitive()) {
                widgetId = id.getAsInt();
            }
            JsonElement value = object.get("header");
            if (value != null && value.isJsonPrimitive()) {
                header = value.getAsString();
            }
        } catch (RuntimeException ignored) {
            // The app theme values are already read; the widget values keep their defaults.
        }
    }

    /**
     * Constructor to initialize a theme from a parcel.
     *
     * @param in The parcel to read the theme from.
     */
    public DynamicWidgetTheme(@NonNull Parcel in) {
        // Must read in the same order as writeToParcel: the inherited fields first, then the id,
        // then the header.
        super(in);
        widgetId = in.readInt();
        header = in.readString();
    }

    /**
     * Get the id of the app widget.
     *
     * @return The id of the app widget.
     */
    public int getWidgetId() {
        return widgetId;
    }

    /**
     * Set the id of the app widget.
     *
     * @param widgetId The id to be set.
     */
    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * Get the header mode as stored.
     *
     * @return The header mode, {@code "-3"} to follow the default.
     */
    public String getHeaderString() {
        // A null header, which setHeaderString or a parcel can produce, reads as the auto marker.
        return header != null ? header : String.valueOf(AUTO);
    }

    /**
     * Set the header mode.
     *
     * @param header The header mode to be set.
     *
     * @return This theme, to chain calls.
     */
    public DynamicWidgetTheme setHeaderString(@Nullable String header) {
        this.header = header;
        return this;
    }

    /**
     * Get the header mode: {@code 1} shows the header and {@code 0} hides it.
     *
     * @return The resolved header mode.
     */
    public int getHeader() {
        try {
            // For example, "0" gives 0 and hides the header, the auto marker gives 1, and text
            // such as "abc" fails to parse and also gives 1. Any other number, such as 2, is
            // returned unchanged.
            int value = Integer.parseInt(getHeaderString());
            return value == AUTO ? 1 : value;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Checks whether the widget uses its own font scale.
     *
     * @return {@code true} if the font scale does not follow the app theme.
     */
    public boolean isFontScale() {
        // Any stored font scale other than the AUTO marker counts as the widget's own.
        return getFontScale(false) != AUTO;
    }

    /**
     * Get the data shown when a sample code is made from this theme.
     *
     * @return The sample data.
     */
    @NonNull
    public String getCodeData() {
        return "https://example.com";
    }

    /**
     * Get the color of the finder patterns of a code drawn with this theme.
     *
     * @return The finder color of the code.
     */
    public int getCodeFinderColor() {
        // The code colors and contrast are not stored here. Each is read from the inherited theme
        // at call time, so changing the primary, accent or contrast value changes the code as
        // well.
        return getPrimaryColor();
    }

    /**
     * Get the color of the overlay in the center of a code drawn with this theme.
     *
     * @return The overlay color of the code.
     */
    public int getCodeOverlayColor() {
        return getAccentColor();
    }

    /**
     * Get the contrast ratio of a code drawn with this theme.
     *
     * @return The contrast from 0 to 1.
     */
    public float getCodeContrastRatio() {
        return getContrastRatio();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields go first, so the parcel constructor can pass them to the super
        // constructor before it reads the id and the header.
        super.writeToParcel(dest, flags);
        dest.writeInt(widgetId);
        dest.writeString(header);
    }
}
