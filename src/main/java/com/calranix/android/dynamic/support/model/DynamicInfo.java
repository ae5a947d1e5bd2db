/*
 * Holds the data for one info card as plain mutable fields, each written by a setter that returns
 * the same object so calls can be chained, and read back through a matching getter. Nothing is
 * computed or checked: a getter returns exactly what its setter last stored, or null and 0 when
 * nothing was set. The link data is kept as three separate text arrays and two array resource ids,
 * and no length or index relation between them is enforced here.
 */
package com.calranix.android.dynamic.support.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.Nullable;

/**
 * Information shown by a {@code DynamicInfoView}: an icon, a title, a subtitle, a description,
 * a status, a big icon in the background and a list of links, each with a title, a subtitle,
 * a url, an icon and a color.
 */
public class DynamicInfo {

    /**
     * Stays null until setIcon is called; no default image is supplied by this class.
     */
    private Drawable icon;
    /**
     * Independent of icon: setting one never fills in the other, so both may be null or both set.
     */
    private Drawable iconBig;
    private String title;
    private String subtitle;
    private String description;
    private String status;
    /**
     * Holds the caller's array itself, not a copy, so later edits to that array show through
     * getLinks.
     */
    private CharSequence[] links;
    /**
     * Not required to match the length of links; nothing here compares the two arrays.
     */
    private CharSequence[] linksSubtitles;
    /**
     * Like the other link arrays, this may be null while links is set, and the reverse.
     */
    private CharSequence[] linksUrls;
    /**
     * Holds a resource id rather than loaded drawables; as an int field it starts at 0, which
     * getLinksIconsResId returns when no array was set.
     */
    private @ArrayRes int linksIconsResId;
    /**
     * Also 0 when unset; kept apart from linksIconsResId, so either can be set without the other.
     */
    private @ArrayRes int linksColorsResId;

    /**
     * Get the icon.
     *
     * @return The icon, or {@code null}.
     */
    public @Nullable Drawable getIcon() {
        return icon;
    }

    /**
     * Set the icon.
     *
     * @param icon The icon to be set.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setIcon(@Nullable Drawable icon) {
        // Null is accepted and clears any icon stored before.
        this.icon = icon;
        return this;
    }

    /**
     * Get the big icon shown in the background.
     *
     * @return The big icon, or {@code null}.
     */
    public @Nullable Drawable getIconBig() {
        return iconBig;
    }

    /**
     * Set the big icon shown in the background.
     *
     * @param iconBig The big icon to be set.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setIconBig(@Nullable Drawable iconBig) {
        this.iconBig = iconBig;
        return this;
    }

    /**
     * Get the title.
     *
     * @return The title, or {@code null}.
     */
    public @Nullable String getTitle() {
        return title;
    }

    /**
     * Set the title.
     *
     * @param title The title to be set.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setTitle(@Nullable String title) {
        this.title = title;
        return this;
    }

    /**
     * Get the subtitle.
     *
     * @return The subtitle, or {@code null}.
     */
    public @Nullable String getSubtitle() {
        return subtitle;
    }

    /**
     * Set the subtitle.
     *
     * @param subtitle The subtitle to be set.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Get the description.
     *
     * @return The description, or {@code null}.
     */
    public @Nullable String getDescription() {
        return description;
    }

    /**
     * Set the description.
     *
     * @param description The description to be set.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setDescription(@Nullable String description) {
        this.description = description;
        return this;
    }

    /**
     * Get the status.
     *
     * @return The status, or {@code null}.
     */
    public @Nullable String getStatus() {
        return status;
    }

    /**
     * Set the status.
     *
     * @param status The status to be set.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setStatus(@Nullable String status) {
        this.status = status;
        return this;
    }

    /**
     * Get the titles of the links.
     *
     * @return The titles of the links, or {@code null}.
     */
    public @Nullable CharSequence[] getLinks() {
        // Returns the stored reference, so writing into the returned array changes what later
        // readers of this object see.
        return links;
    }

    /**
     * Set the titles of the links.
     *
     * @param links The titles of the links.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setLinks(@Nullable CharSequence[] links) {
        // Keeps the reference as given: null clears the titles, and an empty array is stored as is
        // rather than turned into null.
        this.links = links;
        return this;
    }

    /**
     * Get the subtitles of the links.
     *
     * @return The subtitles of the links, or {@code null}.
     */
    public @Nullable CharSequence[] getLinksSubtitles() {
        return linksSubtitles;
    }

    /**
     * Set the subtitles of the links.
     *
     * @param linksSubtitles The subtitles of the links.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setLinksSubtitles(@Nullable CharSequence[] linksSubtitles) {
        this.linksSubtitles = linksSubtitles;
        return this;
    }

    /**
     * Get the urls of the links.
     *
     * @return The urls of the links, or {@code null}.
     */
    public @Nullable CharSequence[] getLinksUrls() {
        return linksUrls;
    }

    /**
     * Set the urls of the links.
     *
     * @param linksUrls The urls of the links.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setLinksUrls(@Nullable CharSequence[] linksUrls) {
        this.linksUrls = linksUrls;
        return this;
    }

    /**
     * Get the array resource with the icons of the links.
     *
     * @return The array resource with the icons of the links, or {@code 0}.
     */
    public @ArrayRes int getLinksIconsResId() {
        return linksIconsResId;
    }

    /**
     * Set the array resource with the icons of the links.
     *
     * @param linksIconsResId The array resource with the icons of the links.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setLinksIconsResId(@ArrayRes int linksIconsResId) {
        // No check is made that the id names a real array resource; passing 0 brings back the
        // unset state.
        this.linksIconsResId = linksIconsResId;
        return this;
    }

    /**
     * Get the array resource with the colors of the links.
     *
     * @return The array resource with the colors of the links, or {@code 0}.
     */
    public @ArrayRes int getLinksColorsResId() {
        return linksColorsResId;
    }

    /**
     * Set the array resource with the colors of the links.
     *
     * @param linksColorsResId The array resource with the colors of the links.
     *
     * @return This info object to chain the calls.
     */
    public DynamicInfo setLinksColorsResId(@ArrayRes int linksColorsResId) {
        // Accepts any int, so a wrong id only shows up when something tries to load it.
        this.linksColorsResId = linksColorsResId;
        return this;
    }
}
