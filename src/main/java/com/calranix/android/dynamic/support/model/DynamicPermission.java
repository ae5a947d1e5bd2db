/*
 * Describes one permission entry whose name is fixed at construction while its title, description
 * and two flags can change afterwards through chained setters. The name field is final and has no
 * setter, so an object always refers to the permission it was built with, and showing another
 * permission needs a new object. Both flags start false and change only through their setters, so
 * they hold what the caller last reported, not a live check of the system.
 */
package com.calranix.android.dynamic.support.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A permission to be shown in a list: its name, its title and description, and whether it is
 * granted.
 */
public class DynamicPermission {

    /**
     * Name of the permission, for example {@code android.permission.CAMERA}.
     */
    private final String permission;

    /**
     * Title of the permission.
     */
    private @Nullable CharSequence title;

    /**
     * Description of the permission.
     */
    private @Nullable CharSequence subtitle;

    /**
     * {@code true} if the permission is granted.
     */
    private boolean granted;

    /**
     * {@code true} if the permission needs the user's approval at run time.
     */
    private boolean dangerous;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param permission Name of the permission.
     * @param title Title of the permission.
     * @param subtitle Description of the permission.
     */
    public DynamicPermission(@NonNull String permission, @Nullable CharSequence title,
            @Nullable CharSequence subtitle) {
        // The name is stored without a null or format check; the NonNull annotation only documents
        // the expectation.
        this.permission = permission;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Get the name of the permission.
     *
     * @return The name of the permission.
     */
    public @NonNull String getPermission() {
        return permission;
    }

    /**
     * Get the title of the permission.
     *
     * @return The title of the permission.
     */
    public @Nullable CharSequence getTitle() {
        return title;
    }

    /**
     * Set the title of the permission.
     *
     * @param title The title to be set.
     *
     * @return This permission to chain the calls.
     */
    public DynamicPermission setTitle(@Nullable CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Get the description of the permission.
     *
     * @return The description of the permission.
     */
    public @Nullable CharSequence getSubtitle() {
        return subtitle;
    }

    /**
     * Set the description of the permission.
     *
     * @param subtitle The description to be set.
     *
     * @return This permission to chain the calls.
     */
    public DynamicPermission setSubtitle(@Nullable CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Checks whether the permission is granted.
     *
     * @return {@code true} if the permission is granted.
     */
    public boolean isGranted() {
        // Reflects only the last value passed to setGranted, false for a new object; it does not
        // update itself after the user answers a request.
        return granted;
    }

    /**
     * Set whether the permission is granted.
     *
     * @param granted {@code true} if the permission is granted.
     *
     * @return This permission to chain the calls.
     */
    public DynamicPermission setGranted(boolean granted) {
        // Returning this lets a caller write new DynamicPermission(name, title,
        // text).setGranted(true).setDangerous(true) in one expression.
        this.granted = granted;
        return this;
    }

    /**
     * Checks whether the permission needs the user's approval at run time.
     *
     * @return {@code true} if the permission needs the user's approval at run time.
     */
    public boolean isDangerous() {
        // False until setDangerous(true) is called, since the constructor never sets it.
        return dangerous;
    }

    /**
     * Set whether the permission needs the user's approval at run time.
     *
     * @param dangerous {@code true} if the permission needs the user's approval at run time.
     *
     * @return This permission to chain the calls.
     */
    public DynamicPermission setDangerous(boolean dangerous) {
        this.dangerous = dangerous;
        return this;
    }
}
