package support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.activity.CaptureActivity;

import java.util.Locale;

import device.DeviceUtils;
import util.AppUtils;

/**
 * Helper functions of the app widgets: their locale and context, their background, and the
 * intents of their actions.
 */
public final class WidgetUtils {

    /**
     * Action that starts a capture.
     */
    public static final String ACTION_CAPTURE = "com.calranix.matrix.intent.action.CAPTURE";

    /**
     * Extra that tells the capture what to do: "0" scans, "1" picks an image, "2" takes a photo.
     */
    public static final String EXTRA_CAPTURE = "com.calranix.matrix.intent.extra.CAPTURE";

    private WidgetUtils() {
    }

    /**
     * Get a locale from its preference value, "language" or "language,country".
     *
     * @param value The preference value.
     *
     * @return The locale, {@code null} to follow the system.
     */
    @Nullable
    public static Locale toLocale(@Nullable String value) {
        if (value == null || value.isEmpty() || "ads_locale_system".equals(value)) {
            return null;
        }

        String[] parts = value.split("[,_]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Get the locale of the system if the app supports it, otherwise the first supported one.
     *
     * @param context The context to read the system locale.
     * @param languages The supported locales as strings, {@code null} for all.
     *
     * @return The locale to be used.
     */
    @NonNull
    public static Locale getSupportedLocale(@NonNull Context context,
            @Nullable String[] languages) {
        Locale system = context.getResources().getConfiguration().getLocales().get(0);
        if (languages == null || languages.length == 0) {
            return system;
        }

        for (String language : languages) {
            Locale locale = toLocale(language);
            if (locale != null && locale.getLanguage().equals(system.getLanguage())
                    && (locale.getCountry().isEmpty()
                    || locale.getCountry().equals(system.getCountry()))) {
                return system;
            }
        }

        Locale first = toLocale(languages[0]);
        return first != null ? first : Locale.ENGLISH;
    }

    /**
     * Wrap a context in a locale and a font scale.
     *
     * @param context The context to be wrapped.
     * @param relative {@code true} to multiply the font scale of the system, {@code false} to
     *                 replace it.
     * @param locale The locale, {@code null} to keep the one of the context.
     * @param fontScale The font scale.
     *
     * @return The wrapped context.
     */
    @NonNull
    public static Context wrapContext(@NonNull Context context, boolean relative,
            @Nullable Locale locale, float fontScale) {
        Configuration configuration = new Configuration(
                context.getResources().getConfiguration());
        if (locale != null) {
            configuration.setLocale(locale);
        }
        if (fontScale > 0) {
            configuration.fontScale = relative ? configuration.fontScale * fontScale : fontScale;
        }

        return context.createConfigurationContext(configuration);
    }

    /**
     * Create the background of a widget: a rounded rectangle with a stroke.
     *
     * @param width The width in dp.
     * @param height The height in dp.
     * @param cornerSize The corner size in dp.
     * @param color The background color.
     * @param strokeColor The stroke color.
     *
     * @return The background drawable.
     */
    @NonNull
    public static GradientDrawable createBackground(int width, int height, float cornerSize,
            int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(DeviceUtils.convertDpToPixels(Math.max(0, cornerSize)));
        drawable.setStroke(DeviceUtils.convertDpToPixels(1), strokeColor);
        drawable.setSize(Math.max(1, DeviceUtils.convertDpToPixels(width)),
                Math.max(1, DeviceUtils.convertDpToPixels(height)));
        return drawable;
    }

    /**
     * Create the intent that starts the app.
     *
     * @param context The context of the app.
     *
     * @return The launch intent of the app.
     */
    @NonNull
    public static Intent getLaunchIntent(@NonNull Context context) {
        return launch.LaunchUtils.createIntent(context);
    }

    /**
     * Create the pending intent of a capture action of a widget.
     *
     * @param context The context of the app.
     * @param action The action: 0 scans, 1 picks an image, 2 takes a photo.
     *
     * @return The pending intent that starts the capture.
     */
    @NonNull
    public static PendingIntent getCapturePendingIntent(@NonNull Context context, int action) {
        Intent intent = new Intent(context, CaptureActivity.class)
                .setAction(ACTION_CAPTURE)
                .putExtra(EXTRA_CAPTURE, String.valueOf(action))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 10 + action, intent,
                AppUtils.getPendingIntentFlags(false));
    }

    /**
     * Checks whether the third action of the widget (taking a photo) can be used.
     *
     * @param context The context to query the device.
     *
     * @return {@code true} if the device can take a photo to capture a code from.
     */
    public static boolean isExtraActionSupported(@Nullable Context context) {
        return scan.ImageCaptureUtils.canCapture(context);
    }
}
