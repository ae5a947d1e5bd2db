/*
 * Maps color types to colors of the current app theme and applies them to views, along with small
 * setters that also hide views that have no content. getColor is the single lookup that every
 * coloring method goes through, and it falls back to default colors when no theme is available.
 * setColorType and setContrastWithColorType then choose which part of a view receives the color.
 * All public methods accept null views and return without doing anything.
 */
package views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.view.base.DynamicInfoView;

import theme.ThemeManager;

/**
 * Helper to color views with the colors of the app theme and to set their content.
 * <p>Color types: 1 primary, 2 primary dark, 3 accent, 4 accent dark, 5 tint primary,
 * 6 tint primary dark, 7 tint accent, 8 tint accent dark, 10 background, 11 tint background,
 * 16 surface, 17 tint surface, 18 error, 19 tint error.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Returns the color of a color type in the current theme of the app.
     *
     * @param colorType The color type.
     *
     * @return The color of the color type.
     */
    public static @ColorInt int getColor(int colorType) {
        DynamicAppTheme theme;
        // The manager may not be ready yet and throw IllegalStateException; that case and a null
        // theme both end at the default color for the type.
        try {
            theme = ThemeManager.getInstance().getTheme(false);
        } catch (IllegalStateException e) {
            theme = null;
        }
        if (theme == null) {
            return ThemeManager.getDefaultColor(colorType);
        }

        // Types are compared by value, so the named constants and the plain numbers share one
        // scale: by the list above, 3 gives the accent color and 17 gives the tint surface color.
        switch (colorType) {
            case DynamicAppTheme.COLOR_PRIMARY:
                return theme.getPrimaryColor();
            case DynamicAppTheme.COLOR_PRIMARY_DARK:
                return theme.getPrimaryColorDark();
            case DynamicAppTheme.COLOR_ACCENT:
                return theme.getAccentColor();
            case 4:
                return theme.getAccentColorDark();
            case 5:
                return theme.getTintPrimaryColor();
            case 6:
                return theme.getTintPrimaryColorDark();
            case 7:
                return theme.getTintAccentColor();
            case 8:
                // For this type the tint is derived as the contrast color of the accent dark
                // color.
                return DynamicAppTheme.getContrastColor(theme.getAccentColorDark());
            case 11:
                return theme.getTintBackgroundColor();
            case 16:
                return theme.getSurfaceColor();
            case 17:
                return theme.getTintSurfaceColor();
            case 18:
                return theme.getErrorColor();
            case 19:
                return theme.getTintErrorColor();
            // Type 10 and any value not listed, such as 12 or a negative number, fall through to
            // the background color.
            default:
                return theme.getBackgroundColor();
        }
    }

    /**
     * Colors a view with the color of a color type: the background of a card, the tint of an
     * image, the text of a text view, or the background tint of any other view.
     *
     * @param colorType The color type.
     * @param view The view to be colored, or {@code null} to do nothing.
     */
    public static void setColorType(int colorType, @Nullable View view) {
        if (view == null) {
            return;
        }

        int color = getColor(colorType);
        // Each kind of view takes the color where it shows it: a card's background, an image's
        // color filter or a text's color. Any other view gets a background tint list, which keeps
        // its background drawable and tints it.
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Colors the texts of an info view so that they can be read on the color of a color type.
     *
     * @param colorType The color type of the background.
     * @param infoView The info view, or {@code null} to do nothing.
     */
    public static void setContrastWithColorType(int colorType, @Nullable DynamicInfoView infoView) {
        if (infoView == null) {
            return;
        }

        // The title gets the full contrast color for the background type. The subtitle and
        // description get the same color at alpha 0xB3, which is 179 of 255 or about 70 percent
        // opacity, so they read as secondary.
        int contrast = DynamicAppTheme.getContrastColor(getColor(colorType));
        int secondary = ColorUtils.setAlphaComponent(contrast, 0xB3);
        setTextColor(infoView.getTitleView(), contrast);
        setTextColor(infoView.getSubtitleView(), secondary);
        setTextColor(infoView.getDescriptionView(), secondary);
    }

    /**
     * Sets the text color of a text view.
     *
     * @param textView The text view, or {@code null} to do nothing.
     * @param color The color to be set.
     */
    private static void setTextColor(@Nullable TextView textView, @ColorInt int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Sets the visibility of a view.
     *
     * @param visibility The visibility: {@link View#VISIBLE}, {@link View#INVISIBLE} or
     *                   {@link View#GONE}.
     * @param view The view, or {@code null} to do nothing.
     */
    public static void setVisibility(int visibility, @Nullable View view) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sets the image of an image view, hiding it when there is no image.
     *
     * @param imageView The image view, or {@code null} to do nothing.
     * @param drawable The image, or {@code null} to hide the view.
     */
    public static void setImage(@Nullable ImageView imageView, @Nullable Drawable drawable) {
        if (imageView == null) {
            return;
        }

        imageView.setImageDrawable(drawable);
        // Visibility follows the drawable, so a view hidden for a null image is shown again once
        // an image is set.
        imageView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the text of a text view, hiding it when there is no text.
     *
     * @param textView The text view, or {@code null} to do nothing.
     * @param text The text, or {@code null} to hide the view.
     */
    public static void setText(@Nullable TextView textView, @Nullable CharSequence text) {
        if (textView == null) {
            return;
        }

        textView.setText(text);
        // An empty text hides the view just as null does, because a length of zero counts as no
        // text.
        textView.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a short message.
     *
     * @param context The context to be used.
     * @param stringRes The string resource of the message.
     */
    public static void showToast(@NonNull Context context, @StringRes int stringRes) {
        // The toast is always short, and the platform resolves the message from the string
        // resource.
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
