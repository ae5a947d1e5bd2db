/*
 * Carries the content of one list row as mutable fields that start as null, or 0 for colorType,
 * and are filled by chained setters returning the same item. The getters hand back exactly what
 * was stored, so whatever builds the row should read them after all setters have run. A later call
 * to a setter replaces the earlier value outright, with no merging. The click listener is held as
 * a plain reference and is never invoked here.
 */
package com.calranix.android.dynamic.support.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A simple item to be shown in a row: an icon, a title and a subtitle, and an image at its end
 * that may react to clicks.
 */
public class DynamicItem {

    /**
     * Icon shown at the start of the row.
     */
    private @Nullable Drawable icon;

    /**
     * Title of the row.
     */
    private @Nullable CharSequence title;

    /**
     * Subtitle of the row.
     */
    private @Nullable CharSequence subtitle;

    /**
     * Image shown at the end of the row.
     */
    private @Nullable Drawable imageDrawable;

    /**
     * Color type used to tint the row, {@code 0} for none.
     */
    private int colorType;

    /**
     * Listener called when the image is clicked.
     */
    private @Nullable View.OnClickListener onClickListener;

    /**
     * Get the icon shown at the start of the row.
     *
     * @return The icon shown at the start of the row.
     */
    public @Nullable Drawable getIcon() {
        return icon;
    }

    /**
     * Set the icon shown at the start of the row.
     *
     * @param icon The icon to be set.
     *
     * @return This item to chain the calls.
     */
    public DynamicItem setIcon(@Nullable Drawable icon) {
        // Null clears the icon; the same Drawable instance is kept, so one drawable shared between
        // items also shares its mutable state.
        this.icon = icon;
        return this;
    }

    /**
     * Get the title of the row.
     *
     * @return The title of the row.
     */
    public @Nullable CharSequence getTitle() {
        return title;
    }

    /**
     * Set the title of the row.
     *
     * @param title The title to be set.
     *
     * @return This item to chain the calls.
     */
    public DynamicItem setTitle(@Nullable CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Get the subtitle of the row.
     *
     * @return The subtitle of the row.
     */
    public @Nullable CharSequence getSubtitle() {
        return subtitle;
    }

    /**
     * Set the subtitle of the row.
     *
     * @param subtitle The subtitle to be set.
     *
     * @return This item to chain the calls.
     */
    public DynamicItem setSubtitle(@Nullable CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Get the image shown at the end of the row.
     *
     * @return The image shown at the end of the row.
     */
    public @Nullable Drawable getImageDrawable() {
        return imageDrawable;
    }

    /**
     * Set the image shown at the end of the row.
     *
     * @param imageDrawable The image to be set.
     *
     * @return This item to chain the calls.
     */
    public DynamicItem setImageDrawable(@Nullable Drawable imageDrawable) {
        // Only stores the value; nothing is drawn until something else reads getImageDrawable.
        this.imageDrawable = imageDrawable;
        return this;
    }

    /**
     * Get the color type used to tint the row.
     *
     * @return The color type used to tint the row.
     */
    public int getColorType() {
        // Returns 0 until setColorType is called, since an int field defaults to 0, which the
        // field comment treats as no tint.
        return colorType;
    }

    /**
     * Set the color type used to tint the row.
     *
     * @param colorType The color type to be set.
     *
     * @return This item to chain the calls.
     */
    public DynamicItem setColorType(int colorType) {
        // Any int is stored; no range check limits colorType to known values.
        this.colorType = colorType;
        return this;
    }

    /**
     * Get the listener called when the image is clicked.
     *
     * @return The listener called when the image is clicked.
     */
    public @Nullable View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Set the listener called when the image is clicked.
     *
     * @param onClickListener The listener to be set.
     *
     * @return This item to chain the calls.
     */
    public DynamicItem setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // Passing null removes a listener set before; otherwise the item keeps a strong reference
        // to the listener for as long as the item itself is reachable.
        this.onClickListener = onClickListener;
        return this;
    }
}
