package ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.matrix.controller.AppController;
import com.google.android.material.textfield.TextInputLayout;

import app.activity.MainActivity;
import theme.ThemeManager;
import util.ViewUtils;

/**
 * More helper functions for views and screens: icons, texts and states of views, the header and
 * busy state of the main activity, and the state of the device (dark, tablet, billing).
 */
public final class ViewUtils2 extends ViewUtils {

    /**
     * Package of the store app that handles purchases.
     */
    public static final String STORE_PACKAGE = "com.android.vending";

    private ViewUtils2() {
    }

    /**
     * Checks whether purchases are possible: the billing library and the store app are there.
     *
     * @return {@code true} if billing is enabled.
     */
    public static boolean isEnabled() {
        Context context;
        try {
            context = AppController.getInstance().getContext();
            Class.forName("com.android.billingclient.api.BillingClient");
        } catch (IllegalStateException | ClassNotFoundException e) {
            return false;
        }

        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks whether the system uses its dark (night) mode.
     *
     * @return {@code true} if the system is dark.
     */
    public static boolean isDark() {
        return (Resources.getSystem().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Checks whether the device is a tablet.
     *
     * @return {@code true} if the smallest screen width is at least 600dp.
     */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Add a header to the app bar of the main activity.
     *
     * @param activity The activity.
     * @param layoutRes The layout of the header.
     * @param removePrevious {@code true} to remove the previous header.
     *
     * @return The header view, {@code null} if the activity has no app bar header.
     */
    @Nullable
    public static View addHeader(@Nullable Activity activity, int layoutRes,
            boolean removePrevious) {
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).addHeader(layoutRes, removePrevious);
        }

        return null;
    }

    /**
     * Show or hide the busy state of the main activity.
     *
     * @param activity The activity.
     * @param busy {@code true} to show that the activity is busy.
     */
    public static void setBusy(@Nullable Activity activity, boolean busy) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setBusy(busy);
        }
    }

    /**
     * Refresh the menu of an activity.
     *
     * @param activity The activity, may be {@code null}.
     */
    public static void invalidateMenu(@Nullable Activity activity) {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Refresh an activity after its settings have changed: its menu and its navigation bar.
     *
     * @param activity The activity, may be {@code null}.
     */
    public static void updateActivity(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }

        activity.invalidateOptionsMenu();
        ThemeManager.getInstance().setActivity(activity);
    }

    /**
     * Set the image of an image view, hiding it when there is none.
     *
     * @param view The image view, may be {@code null}.
     * @param drawable The drawable, may be {@code null}.
     */
    public static void setImage(@Nullable View view, @Nullable Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
            view.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set the text of a text view from a resource.
     *
     * @param view The text view, may be {@code null}.
     * @param textRes The string resource.
     */
    public static void setTextRes(@Nullable TextView view, int textRes) {
        if (view != null) {
            setText(view, view.getContext().getString(textRes));
        }
    }

    /**
     * Set the text of a text view from a resource.
     *
     * @param textRes The string resource.
     * @param view The text view, may be {@code null}.
     */
    public static void setTextResource(int textRes, @Nullable View view) {
        if (view instanceof TextView) {
            setTextRes((TextView) view, textRes);
        }
    }

    /**
     * Set the hint of a text field.
     *
     * @param view The text input layout or text view, may be {@code null}.
     * @param hint The hint, may be {@code null}.
     */
    public static void setHint(@Nullable View view, @Nullable CharSequence hint) {
        if (view instanceof TextInputLayout) {
            ((TextInputLayout) view).setHint(hint);
        } else if (view instanceof TextView) {
            ((TextView) view).setHint(hint);
        }
    }

    /**
     * Let a text view end with an ellipsis when its text is too long.
     *
     * @param view The text view, may be {@code null}.
     */
    public static void applyStyle(@Nullable View view) {
        if (view instanceof TextView) {
            ((TextView) view).setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Set the selected state of a view.
     *
     * @param view The view, may be {@code null}.
     * @param selected {@code true} to select the view.
     */
    public static void setSelectedState(@Nullable View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
            view.setActivated(selected);
        }
    }

    /**
     * Set whether a view is enabled.
     *
     * @param view The view, may be {@code null}.
     * @param enabled {@code true} to enable the view.
     */
    public static void setEnabled(@Nullable View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Set the transition name of a view, for shared element transitions.
     *
     * @param view The view, may be {@code null}.
     * @param name The transition name, {@code null} to clear it.
     */
    public static void setTransitionName(@Nullable View view, @Nullable String name) {
        if (view != null) {
            ViewCompat.setTransitionName(view, name);
        }
    }

    /**
     * Set the alpha of a view.
     *
     * @param view The view, may be {@code null}.
     * @param alpha The alpha from 0 to 1.
     */
    public static void setAlpha(@Nullable View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Tint the background of a view.
     *
     * @param view The view, may be {@code null}.
     * @param color The tint color.
     */
    public static void setBackgroundTint(@Nullable View view, int color) {
        if (view != null) {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
        }
    }

    /**
     * Tint a theme preview with a color.
     *
     * @param color The color.
     * @param view The preview, may be {@code null}.
     *
     * @return The tinted preview.
     */
    @Nullable
    public static View tintPreview(int color, @Nullable View view) {
        setTintColor(color, view);
        return view;
    }

    /**
     * Resolve a color of a theme setting: a color that follows the theme ({@code -3}) becomes the
     * color readable on the background of the theme.
     *
     * @param color The color of the setting.
     * @param theme The theme, may be {@code null}.
     *
     * @return The resolved color.
     */
    public static int resolveColor(int color, @Nullable DynamicAppTheme theme) {
        if (color != DynamicAppTheme.AUTO) {
            return color;
        }

        return DynamicAppTheme.getContrastColor(theme != null ? theme.getBackgroundColor()
                : ThemeManager.getInstance().getTheme(true).getBackgroundColor());
    }
}
