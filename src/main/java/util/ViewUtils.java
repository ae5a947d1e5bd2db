/*
 * Static helpers that accept views which may be null or of the wrong type: each method checks the
 * view and does nothing when it cannot apply. The color methods build on one another: the fill,
 * tint and ripple setters go through getContrastColor, which keeps a color at a fixed least
 * contrast on its background, and through a private tint that mutates shared drawables before
 * changing them. Other methods forward to the main activity, the theme manager or the system
 * configuration, and report device and billing state.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.controller.AppController;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import app.activity.MainActivity;
import device.DeviceUtils;
import theme.ThemeManager;
import widget.ColorAwareView;

/**
 * Helper functions for views and screens: null safe setters for visibility, texts, images,
 * listeners, colors and states of views, the theme colors of the colored views, messages shown
 * to the user, the header and busy state of the main activity, and the state of the device
 * (dark, tablet, billing).
 */
public class ViewUtils {

    /**
     * Least contrast, in luminance ratio, that a color keeps on its background.
     */
    private static final double MIN_CONTRAST = 3.0;

    /**
     * Package of the store app that handles purchases.
     */
    public static final String STORE_PACKAGE = "com.android.vending";

    /**
     * Not instantiable; every member is static.
     */
    private ViewUtils() {
    }

    /**
     * Set the visibility of a view.
     *
     * @param visibility The visibility to be set.
     * @param view The view, may be {@code null}.
     */
    public static void setVisibility(int visibility, @Nullable View view) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Show or hide a view.
     *
     * @param view The view, may be {@code null}.
     * @param visible {@code true} to show the view.
     */
    public static void setVisible(@Nullable View view, boolean visible) {
        // Hiding uses GONE, so a hidden view also gives up its layout space.
        setVisibility(visible ? View.VISIBLE : View.GONE, view);
    }

    /**
     * Set whether a view is clickable; a view that is not clickable loses its listener too.
     *
     * @param view The view, may be {@code null}.
     * @param clickable {@code true} to make the view clickable.
     */
    public static void setClickable(@Nullable View view, boolean clickable) {
        if (view != null) {
            // The listener is cleared before the flag is set, because View.setOnClickListener
            // makes a view clickable again even for a null listener; the reverse order would leave
            // the view clickable.
            if (!clickable) {
                view.setOnClickListener(null);
            }
            view.setClickable(clickable);
        }
    }

    /**
     * Set the click listener of a view; a {@code null} listener makes it not clickable.
     *
     * @param view The view, may be {@code null}.
     * @param listener The listener, may be {@code null}.
     */
    public static void setOnClickListener(@Nullable View view,
            @Nullable View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
            // Set after the listener, since setting any listener turns clicking on; this line
            // turns it off again for a null listener.
            view.setClickable(listener != null);
        }
    }

    /**
     * Set the long click listener of a view; a {@code null} listener makes it not long
     * clickable.
     *
     * @param view The view, may be {@code null}.
     * @param listener The listener, may be {@code null}.
     */
    public static void setOnLongClickListener(@Nullable View view,
            @Nullable View.OnLongClickListener listener) {
        if (view != null) {
            view.setOnLongClickListener(listener);
            // Same order as the click setter: setOnLongClickListener turns long clicking on, so
            // this line follows it to clear the flag for a null listener.
            view.setLongClickable(listener != null);
        }
    }

    /**
     * Set the text of a text view, hiding it when there is no text.
     *
     * @param view The text view, may be {@code null}.
     * @param text The text, may be {@code null}.
     */
    public static void setText(@Nullable View view, @Nullable CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            // Only null hides the view; an empty string keeps it visible with no text.
            view.setVisibility(text != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Let a text view show its text on as many lines as it needs.
     *
     * @param view The text view, may be {@code null}.
     */
    public static void setupTextView(@Nullable View view) {
        // Unlimited lines together with no ellipsize undo truncation set by applyStyle or by the
        // layout.
        if (view instanceof TextView) {
            ((TextView) view).setMaxLines(Integer.MAX_VALUE);
            ((TextView) view).setEllipsize(null);
        }
    }

    /**
     * Set the drawable of an image view, or the background of another view.
     *
     * @param view The view, may be {@code null}.
     * @param drawable The drawable, may be {@code null}.
     */
    public static void setDrawable(@Nullable View view, @Nullable Drawable drawable) {
        // Checked in the order image view, text view, other view: a text view gets the drawable at
        // its start compound position, sized to its intrinsic bounds, and any remaining view gets
        // it as its background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawable, null, null, null);
        } else if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * Set the image resource of an image view.
     *
     * @param resId The drawable resource.
     * @param view The image view, may be {@code null}.
     */
    public static void setImageResource(int resId, @Nullable View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    /**
     * Set the background of a view.
     *
     * @param view The view, may be {@code null}.
     * @param drawable The background, may be {@code null}.
     */
    public static void setBackground(@Nullable View view, @Nullable Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * Set the background color of a view.
     *
     * @param color The color.
     * @param view The view, may be {@code null}.
     */
    public static void setBackgroundColor(int color, @Nullable View view) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Set the color type of a colored view.
     *
     * @param colorType The color type.
     * @param view The view, may be {@code null}.
     */
    public static void setColorType(int colorType, @Nullable View view) {
        if (view instanceof ColorAwareView) {
            ((ColorAwareView) view).setColorType(colorType);
        }
    }

    /**
     * Set the background aware mode of a colored view.
     *
     * @param backgroundAware The background aware mode, {@code 0} to turn it off.
     * @param view The view, may be {@code null}.
     */
    public static void setBackgroundAware(int backgroundAware, @Nullable View view) {
        // Views that do not implement ColorAwareView are left unchanged.
        if (view instanceof ColorAwareView) {
            ((ColorAwareView) view).setBackgroundAware(backgroundAware);
        }
    }

    /**
     * Set the color a view is drawn on: a colored view keeps its color readable on it, a text
     * view takes a readable text color.
     *
     * @param color The background color.
     * @param view The view, may be {@code null}.
     */
    public static void setContrastWithColor(int color, @Nullable View view) {
        // A text view keeps its current text color when it already contrasts enough with the given
        // color; otherwise it gets the fallback from getContrastColor.
        if (view instanceof ColorAwareView) {
            ((ColorAwareView) view).setContrastWithColor(color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(getContrastColor(
                    ((TextView) view).getCurrentTextColor(), color));
        }
    }

    /**
     * Set the color of a view: a colored view takes it as its color, an image view as its tint
     * and a text view as its text color.
     *
     * @param color The color.
     * @param view The view, may be {@code null}.
     */
    public static void setTintColor(int color, @Nullable View view) {
        // The first matching type wins, so a colored view always goes through its own setColor. An
        // image view gets an SRC_IN filter, which paints the color over the opaque pixels of its
        // image; any other view with a background has that background tinted, and a view without a
        // background is left unchanged.
        if (view instanceof ColorAwareView) {
            ((ColorAwareView) view).setColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view != null && view.getBackground() != null) {
            view.setBackground(tint(view.getBackground(), color));
        }
    }

    /**
     * Fill the background of a view with a color, keeping its shape.
     *
     * @param color The color.
     * @param view The view, may be {@code null}.
     */
    public static void setFillColor(int color, @Nullable View view) {
        if (view == null) {
            return;
        }

        // An existing background is tinted so its shape, such as rounded corners, stays; without
        // one the whole view is filled with a plain color.
        if (view.getBackground() != null) {
            view.setBackground(tint(view.getBackground(), color));
        } else {
            view.setBackgroundColor(color);
        }
        // Afterwards the content of the view is made readable against the new fill.
        setContrastWithColor(color, view);
    }

    /**
     * Mutates before tinting so the tint does not reach other drawables sharing the same constant
     * state, such as other views loaded from the same resource; the wrapped drawable is returned
     * and must be set back on the view.
     */
    private static Drawable tint(@NonNull Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * Apply a theme to an image: the color it is drawn on and the background aware mode.
     *
     * @param view The image view, may be {@code null}.
     * @param theme The theme, may be {@code null}.
     */
    public static void setImageTheme(@Nullable View view, @Nullable DynamicAppTheme theme) {
        // Both a view and a theme are needed; either one being null leaves the view untouched.
        if (view == null || theme == null) {
            return;
        }

        setBackgroundAware(theme.getBackgroundAware(), view);
        setContrastWithColor(theme.getBackgroundColor(), view);
    }

    /**
     * Apply the settings of a widget theme to a part of the widget preview: its opacity and
     * background aware mode.
     *
     * @param view The view, may be {@code null}.
     * @param theme The widget theme, may be {@code null}.
     */
    public static void applySettings(@Nullable View view, @Nullable DynamicWidgetTheme theme) {
        if (view == null || theme == null) {
            return;
        }

        if (view.getBackground() != null) {
            // The background is mutated first so the opacity does not change other views that
            // share it; a view without a background only gets the background aware mode.
            view.getBackground().mutate().setAlpha(theme.getOpacity());
        }
        setBackgroundAware(theme.getBackgroundAware(), view);
    }

    /**
     * Set ripple colors on a view: the ripple and the view's text or icon in the accent color,
     * kept readable on the background color.
     *
     * @param color The ripple color.
     * @param backgroundColor The color the view is drawn on.
     * @param view The view, may be {@code null}.
     */
    public static void setRippleColors(int color, int backgroundColor, @Nullable View view) {
        if (view == null) {
            return;
        }

        // The ripple color is the readable form of the color, with its alpha replaced by 0x40,
        // about a quarter of full opacity.
        int ripple = ColorUtils.setAlphaComponent(getContrastColor(color, backgroundColor), 0x40);
        // An existing ripple is mutated and recolored in place, keeping its content and mask.
        if (view.getBackground() instanceof RippleDrawable) {
            ((RippleDrawable) view.getBackground().mutate())
                    .setColor(ColorStateList.valueOf(ripple));
        } else {
            // Otherwise the current background, possibly null, becomes the content of the ripple;
            // with no mask the ripple is bounded by that content, or unbounded when there is none.
            view.setBackground(new RippleDrawable(ColorStateList.valueOf(ripple),
                    view.getBackground(), null));
        }
        // The text or icon gets the same readable color as the ripple, but keeps the alpha of that
        // color instead of 0x40.
        setTintColor(getContrastColor(color, backgroundColor), view);
    }

    /**
     * Get a color that stays readable on a background: the color itself when it contrasts
     * enough, otherwise black or white.
     *
     * @param color The color.
     * @param backgroundColor The background color.
     *
     * @return The readable color.
     */
    public static int getContrastColor(int color, int backgroundColor) {
        // Both colors are made opaque for the test: ColorUtils.calculateContrast rejects a
        // translucent background, and an opaque foreground keeps the ratio independent of alpha.
        int opaque = ColorUtils.setAlphaComponent(backgroundColor, 0xFF);
        if (ColorUtils.calculateContrast(ColorUtils.setAlphaComponent(color, 0xFF), opaque)
                >= MIN_CONTRAST) {
            // The color passes at a ratio of at least MIN_CONTRAST, 3.0, and is returned with its
            // original alpha; white on white gives a ratio of 1.0 and fails.
            return color;
        }

        // The fallback depends only on the opaque background, not on the rejected color.
        return DynamicAppTheme.getContrastColor(opaque);
    }

    /**
     * Get a color that stays readable on a background when the theme is background aware.
     *
     * @param color The color.
     * @param backgroundColor The background color.
     * @param theme The theme that decides, {@code null} to always keep it readable.
     *
     * @return The readable color, or the color itself when the theme is not background aware.
     */
    public static int getContrastColor(int color, int backgroundColor,
            @Nullable DynamicAppTheme theme) {
        // A null theme counts as background aware, so the color is then always checked.
        return theme == null || theme.isBackgroundAware()
                ? getContrastColor(color, backgroundColor) : color;
    }

    /**
     * Find a view inside an item view.
     *
     * @param viewId The id of the view.
     * @param itemView The item view, may be {@code null}.
     *
     * @return The view, {@code null} if it is not found.
     */
    @Nullable
    public static View getWidgetView(int viewId, @Nullable View itemView) {
        // Returns null rather than throwing when there is no item view or no view with that id.
        return itemView != null ? itemView.findViewById(viewId) : null;
    }

    /**
     * Checks whether the premium features are unlocked.
     *
     * @return {@code true} if the premium features are unlocked.
     */
    public static boolean isPremium() {
        // Delegates entirely to the device key check.
        return DeviceUtils.isKeyActivated();
    }

    /**
     * Checks whether purchases are possible on this device.
     *
     * @return {@code true} if billing is available.
     */
    public static boolean isBillingEnabled() {
        // Same result as isEnabled.
        return isEnabled();
    }

    /**
     * Show a message: a snackbar in an activity, otherwise a toast.
     *
     * @param context The context, an activity for a snackbar.
     * @param message The message.
     */
    public static void showMessage(@Nullable Context context, @Nullable CharSequence message) {
        if (context == null || message == null) {
            return;
        }

        if (context instanceof Activity) {
            // The snackbar is anchored to the content root of the activity; a missing root falls
            // through to a toast.
            View root = ((Activity) context).findViewById(android.R.id.content);
            if (root != null) {
                try {
                    // Returning here keeps a shown snackbar from being followed by a toast; the
                    // catch below lets the method go on to the toast instead.
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                    return;
                } catch (RuntimeException ignored) {
                    // The theme of the activity cannot show a snackbar: a toast is shown.
                }
            }
        }

        // The toast uses the application context when there is one, so it does not hold the
        // activity; the plain context is the fallback.
        Toast.makeText(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Show a message: a snackbar in an activity, otherwise a toast.
     *
     * @param context The context, an activity for a snackbar.
     * @param messageRes The string resource of the message.
     */
    public static void showMessage(@Nullable Context context, int messageRes) {
        if (context != null) {
            // Resolves the resource and takes the same snackbar-or-toast path; a missing resource
            // throws from getString.
            showMessage(context, context.getString(messageRes));
        }
    }

    /**
     * Show a toast.
     *
     * @param context The context.
     * @param messageRes The string resource of the message.
     */
    public static void showToast(@Nullable Context context, int messageRes) {
        if (context != null) {
            // Always a short toast, never a snackbar, unlike showMessage.
            Toast.makeText(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, messageRes,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks whether a color is dark.
     *
     * @param color The color.
     *
     * @return {@code true} if black text is not readable on the color.
     */
    public static boolean isDarkColor(int color) {
        // Relies on the fallback contrast color of the theme model: when white is chosen for the
        // color, it counts as dark.
        return DynamicAppTheme.getContrastColor(color) == Color.WHITE;
    }

    /**
     * Checks whether purchases are possible: the billing library and the store app are there.
     *
     * @return {@code true} if billing is enabled.
     */
    public static boolean isEnabled() {
        Context context;
        try {
            // Getting the application context comes first; an IllegalStateException from it, or a
            // missing billing class, returns false before the store check runs.
            context = AppController.getInstance().getContext();
            // Loads the billing client class by name, so the check works without compiling against
            // the billing library.
            Class.forName("com.android.billingclient.api.BillingClient");
        } catch (IllegalStateException | ClassNotFoundException e) {
            return false;
        }

        try {
            // Flags 0 asks only for basic package info; NameNotFoundException means the store app
            // is not installed for this user, giving false.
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
        // Reads the configuration from Resources.getSystem, not from the app, so a night mode
        // forced inside the app does not change the result.
        return (Resources.getSystem().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Checks whether the device is a tablet.
     *
     * @return {@code true} if the smallest screen width is at least 600dp.
     */
    public static boolean isTablet() {
        // Smallest width does not change with rotation, so a device is a tablet or not in both
        // orientations.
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
            // Only the main activity has a header area; any other activity, or null, gives null.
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
        // Other activities and null are ignored.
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

        // The menu is invalidated first, then the activity is handed to the theme manager.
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
            // Only a null drawable hides the view.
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
            // Goes through setText, so the view becomes visible; getString throws for a missing
            // resource.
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
        // Non-text views are ignored, so this form accepts any view, unlike setTextRes.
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
        // A text input layout is checked first and takes the hint itself, which it shows for its
        // own edit text.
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
        // Only the ellipsis position is set; the text is cut only when its line count is also
        // limited.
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
            // Both selected and activated are set, so state lists keyed on either state match.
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
            // Applies a tint list with one color for all states through ViewCompat; the background
            // drawable itself is not replaced.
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
        // Same rules as setTintColor; the view is returned for chaining, and null comes back when
        // null was passed.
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
        // Any color other than the AUTO marker is returned unchanged.
        if (color != DynamicAppTheme.AUTO) {
            return color;
        }

        // Without a theme, the background of the theme from the theme manager is used instead.
        return DynamicAppTheme.getContrastColor(theme != null ? theme.getBackgroundColor()
                : ThemeManager.getInstance().getTheme(true).getBackgroundColor());
    }
}
