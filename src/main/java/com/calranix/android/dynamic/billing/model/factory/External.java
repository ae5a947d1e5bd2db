/*
 * Models an installable app as a product whose id is its package name, always of type "external"
 * and never a subscription. Its title is the installed app's label from the package manager, or,
 * when the app is missing or no context is given, the store title with a fallback to a string
 * resource or the package name.
 */
package com.calranix.android.dynamic.billing.model.factory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.calranix.android.dynamic.billing.model.base.DynamicProduct;
import com.calranix.matrix.R;

/**
 * A product that is another app: installing it from the store unlocks its features.
 */
public class External extends DynamicProduct {

    /**
     * Package name of the app.
     */
    public final @NonNull String packageName;

    /**
     * String resource of the title shown when the app is not installed.
     */
    public final @StringRes int titleRes;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param packageName The package name of the app, also the id of the product.
     * @param titleRes The string resource of the title.
     */
    public External(@NonNull String packageName, @StringRes int titleRes) {
        // The package name doubles as the product id, so equality with other products goes by
        // package name.
        super(packageName, "external", false);
        this.packageName = packageName;
        this.titleRes = titleRes;
    }

    @Override
    public int getIcon() {
        return R.drawable.adb_ic_shop;
    }

    /**
     * Returns the name of the app if it is installed, otherwise its title.
     */
    @Override
    public @NonNull String getTitle(@Nullable Context context, @Nullable String title) {
        // With no context the package manager cannot be asked, so the store title is used, or the
        // package name when there is none.
        if (context == null) {
            return title != null ? title : packageName;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // NameNotFoundException here means the app is not installed. An installed app's label
            // replaces any store title, and the base class's bracket stripping is not applied to
            // it.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: the store title wins over the string resource, which needs the
            // context and is read only here.
            return title != null ? title : context.getString(titleRes);
        }
    }
}
