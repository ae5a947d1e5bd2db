/*
 * Describes a purchasable product by its id, type and subscription flag, along with the features
 * it unlocks, and builds the text shown for it before purchase. getInfo starts from getTitle,
 * which subclasses may override, and adds one line per feature, so a change to the title rule
 * changes both. Two products are equal when their ids match, whatever their type, so collections
 * of products treat one id as one product.
 */
package com.calranix.android.dynamic.billing.model.base;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * A product that can be bought to unlock some features: an in-app product, a subscription or an
 * external product (another app).
 */
public abstract class DynamicProduct {

    /**
     * Id of the product in the store, or the package name of an external product.
     */
    public final @NonNull String id;

    /**
     * Type of the product: {@code inapp}, {@code subs} or {@code external}.
     */
    public final @NonNull String type;

    /**
     * {@code true} if the product is a subscription.
     */
    public final boolean subscription;

    /**
     * Features unlocked by this product, list of {@link DynamicFeature}.
     */
    public final ArrayList features = new ArrayList();

    /**
     * Constructor to initialize an object of this class.
     *
     * @param id The id of the product.
     * @param type The type of the product.
     * @param subscription {@code true} if the product is a subscription.
     */
    public DynamicProduct(@NonNull String id, @NonNull String type, boolean subscription) {
        // The id is the only value that equals and hashCode read, so two products built with the
        // same id count as one even if type or subscription differ.
        this.id = id;
        this.type = type;
        this.subscription = subscription;
    }

    /**
     * Returns the icon of this product.
     *
     * @return The drawable resource of the icon.
     */
    public abstract @DrawableRes int getIcon();

    /**
     * Checks whether this product can be chosen among others of its group.
     *
     * @return {@code true} if the product can be chosen.
     */
    public boolean isSelectable() {
        // Off by default; a subclass must override this for the product to be offered as a choice
        // within its group.
        return false;
    }

    /**
     * Returns the title of this product.
     *
     * @param context The context to be used.
     * @param title The title given by the store, or {@code null}.
     *
     * @return The title of this product.
     */
    public @NonNull String getTitle(@Nullable Context context, @Nullable String title) {
        // The store appends the app name in brackets; only the product name is shown.
        if (title != null) {
            // lastIndexOf finds the last bracket, so "Pro (Plus) (My App)" becomes "Pro (Plus)".
            // The index > 0 test keeps a title that starts with " (" whole instead of cutting it
            // to an empty string.
            int index = title.lastIndexOf(" (");
            return index > 0 ? title.substring(0, index) : title;
        }
        // Without a store title the product id is shown.
        return id;
    }

    /**
     * Returns the info to show before buying this product.
     *
     * @param context The context to be used.
     * @param title The title given by the store, or {@code null}.
     *
     * @return The info about this product: its title and the features it unlocks.
     */
    public @NonNull String getInfo(@Nullable Context context, @Nullable String title) {
        StringBuilder info = new StringBuilder(getTitle(context, title));
        // Every element of the raw features list must be a DynamicFeature, or the cast fails with
        // a ClassCastException; an empty list yields just the title.
        for (Object feature : features) {
            info.append("\n").append(((DynamicFeature) feature).getTitle(context));
        }
        return info.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, so an in-app product and an external one sharing an id are equal;
        // hashCode uses the same id to stay consistent with this.
        return o instanceof DynamicProduct && id.equals(((DynamicProduct) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
