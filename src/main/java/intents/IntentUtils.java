/*
 * Gathers helpers around the app and the intents it starts. They read the app's own icon and name,
 * check whether another package is installed, and let the user pick documents or content through
 * an ActivityResultLauncher, showing any launch error as a message. They also start the tutorial,
 * optionally with a shared icon transition, and start the theme editor for a result whose request
 * code names the theme being edited. Each entry point returns early on a null context, activity or
 * launcher.
 */
package intents;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.calranix.matrix.activity.ThemeActivity;
import com.calranix.matrix.activity.TutorialActivity;

import editor.ThemeFragment;

import util.ViewUtils;

/**
 * Helper functions about the app and its intents: its name and icon, other installed apps,
 * picking files, opening the tutorial and the theme editor.
 */
public final class IntentUtils {

    /**
     * Transition name of the tutorial image.
     */
    public static final String TRANSITION_TUTORIAL = "ads_name:tutorial:image";

    /**
     * Action to edit a theme.
     */
    public static final String ACTION_THEME =
            "com.calranix.android.dynamic.support.intent.action.THEME";

    /**
     * Extra holding a text, the subtitle of the theme editor.
     */
    public static final String EXTRA_TEXT = "com.calranix.android.dynamic.support.intent.extra.TEXT";

    private IntentUtils() {
    }

    /**
     * Get the icon of the app.
     *
     * @param context The context of the app.
     *
     * @return The icon of the app, {@code null} if it cannot be loaded.
     */
    @Nullable
    public static Drawable getAppIcon(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        try {
            // getApplicationIcon throws NameNotFoundException for an unknown package, which
            // becomes null here.
            return context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Get the name of the app.
     *
     * @param context The context of the app.
     *
     * @return The name of the app, {@code null} if it cannot be read.
     */
    @Nullable
    public static CharSequence getAppName(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        ApplicationInfo info = context.getApplicationInfo();
        // Without application info there is nothing to label, so the name is null.
        return info != null ? context.getPackageManager().getApplicationLabel(info) : null;
    }

    /**
     * Checks whether an app is installed.
     *
     * @param context The context to query the apps.
     * @param packageName The package of the app.
     *
     * @return {@code true} if the app is installed.
     */
    public static boolean isPackageInstalled(@Nullable Context context,
            @Nullable String packageName) {
        if (context == null || packageName == null) {
            return false;
        }

        try {
            // Flags 0 fetch only basic package info. A missing package throws, and on Android 11
            // and later so does a package that the app is not allowed to see.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Let the user open a document of some mime types.
     *
     * @param context The context to check the apps.
     * @param launcher The launcher that receives the picked document.
     * @param mimeTypes The mime types, separated by commas.
     */
    @SuppressWarnings("unchecked")
    public static void openDocument(@Nullable Context context,
            @Nullable ActivityResultLauncher launcher, @NonNull String mimeTypes) {
        if (launcher == null) {
            return;
        }

        // With "application/json,text/plain" the intent type is application/json and both types go
        // in EXTRA_MIME_TYPES; only the entry used for setType is trimmed.
        String[] types = mimeTypes.split(",");
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types[0].trim())
                .putExtra(Intent.EXTRA_MIME_TYPES, types);
        // The launcher is a raw type, so launching it is unchecked; hence the warning suppression
        // on both methods.
        launch(context, launcher, intent);
    }

    /**
     * Let the user pick a content of a mime type, for example an image.
     *
     * @param context The context to check the apps.
     * @param launcher The launcher that receives the picked content.
     * @param mimeType The mime type.
     */
    public static void pickContent(@Nullable Context context,
            @Nullable ActivityResultLauncher launcher, @NonNull String mimeType) {
        if (launcher == null) {
            return;
        }

        // Unlike openDocument, this offers one mime type and no extra list.
        launch(context, launcher, new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeType));
    }

    @SuppressWarnings("unchecked")
    private static void launch(@Nullable Context context,
            @NonNull ActivityResultLauncher launcher, @NonNull Intent intent) {
        try {
            // launch throws ActivityNotFoundException when no app can handle the intent; any
            // exception is caught so picking never crashes the caller.
            launcher.launch(intent);
        } catch (Exception e) {
            // The error's localized message is shown to the user through ViewUtils.showMessage
            // with the given context.
            ViewUtils.showMessage(context, e.getLocalizedMessage());
        }
    }

    /**
     * Open the tutorial, with a shared element transition from an icon when it is shown.
     *
     * @param activity The activity to start the tutorial from.
     * @param iconView The icon shared with the tutorial, may be {@code null}.
     * @param shared {@code true} to animate the icon into the tutorial.
     */
    public static void openTutorial(@Nullable FragmentActivity activity,
            @Nullable View iconView, boolean shared) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, TutorialActivity.class);
        if (shared && iconView != null) {
            // The name is set on the icon right before starting, because the scene transition
            // pairs views by transition name with the tutorial's image.
            ViewCompat.setTransitionName(iconView, TRANSITION_TUTORIAL);
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                    activity, iconView, TRANSITION_TUTORIAL).toBundle());
        } else {
            // Without a shared icon the tutorial opens with the default activity animation.
            activity.startActivity(intent);
        }
    }

    /**
     * Open the theme editor ({@link ThemeActivity}) for the app, day or night theme. The editor
     * returns the edited theme to the activity under the request code of the theme, and the
     * activity keeps it as that theme.
     *
     * @param activity The activity to return the theme to.
     * @param type The theme to edit, also the request code: 0 app, 1 day, 2 night.
     * @param tag The current theme of the entry, as a JSON string.
     * @param theme The preset theme to reset to, as a JSON string.
     * @param name The name of the theme entry, shown as the subtitle of the editor.
     * @param view The preview of the entry, shared with the editor; may be {@code null}.
     */
    public static void addTheme(@Nullable Activity activity, int type, @Nullable String tag,
            @NonNull String theme, @Nullable String name, @Nullable View view) {
        if (activity == null) {
            return;
        }

        // The editor gets the current theme, the preset to reset to, and the name for its
        // subtitle; a null tag or name is put as a null extra.
        Intent intent = new Intent(activity, ThemeActivity.class)
                .setAction(ACTION_THEME)
                .putExtra(ThemeFragment.ARG_THEME, tag)
                .putExtra(ThemeFragment.ARG_THEME_DEFAULT, theme)
                .putExtra(EXTRA_TEXT, name);
        // A view without a transition name cannot be shared, so it falls back to a plain start.
        if (view != null && ViewCompat.getTransitionName(view) != null) {
            // type doubles as the request code, so the result handler can tell which theme (0 app,
            // 1 day, 2 night) came back. A negative code would return no result.
            activity.startActivityForResult(intent, type,
                    ActivityOptions.makeSceneTransitionAnimation(activity, view,
                            ViewCompat.getTransitionName(view)).toBundle());
        } else {
            activity.startActivityForResult(intent, type);
        }
    }
}
