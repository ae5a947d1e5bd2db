/*
 * Wraps common intents for sharing, searching, mailing and opening links, store pages and apps.
 * Every launch goes through startActivity, which adds FLAG_ACTIVITY_NEW_TASK and turns a null
 * context, a missing handler or a refused launch into false. openLink turns text into a uri,
 * openStorePage tries the store app uri and then the web page, openPackage falls back to
 * openStorePage, and search falls back to openLink. Both sendEmail forms and reportIssue end in
 * the address-based sendEmail. Callers can use the boolean results to chain fallbacks.
 */
package app.mail;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helper class to send e-mails, open links, store pages and other apps, search and share text
 * with the apps on the device.
 */
public final class MailHelper {

    /**
     * Content uri of the browser bookmarks, to add a link as a bookmark.
     */
    public static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");

    /**
     * Url of the store page of an app, to be formatted with its package name.
     */
    public static final String URL_STORE = "https://play.google.com/store/apps/details?id=%1$s";

    /**
     * Uri of the store app page of an app, to be formatted with its package name.
     */
    public static final String URI_STORE = "market://details?id=%1$s";

    /**
     * Url of the web search, to be formatted with the encoded query.
     */
    public static final String URL_SEARCH = "https://www.google.com/search?q=%1$s";

    /**
     * Private so the class holds only static helpers and is never instantiated.
     */
    private MailHelper() {
    }

    /**
     * Start an activity for the intent if any app can handle it.
     *
     * @param context The context to start the activity.
     * @param intent The intent to be started.
     *
     * @return {@code true} if the activity has been started.
     */
    public static boolean startActivity(@Nullable Context context, @NonNull Intent intent) {
        // A null context returns false before the intent is touched, so no flag is added to it.
        if (context == null) {
            return false;
        }

        // A context that is not an activity can only start a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * Open a link in the app that handles it, like a browser, dialer or map. Text that is no
     * link, a uri with a scheme or a web address, is not opened.
     *
     * @param context The context to start the activity.
     * @param url The link to be opened.
     *
     * @return {@code true} if the link has been opened.
     */
    public static boolean openLink(@Nullable Context context, @Nullable String url) {
        // Null, empty or whitespace-only text is rejected, and everything after this check uses
        // the trimmed text.
        if (url == null || TextUtils.isEmpty(url.trim())) {
            return false;
        }

        Uri uri = Uri.parse(url.trim());
        // A link without a scheme can only be opened as a web page, and only if it is one.
        if (uri.getScheme() == null) {
            if (!Patterns.WEB_URL.matcher(url.trim()).matches()) {
                return false;
            }
            // Example: a web address written without a scheme matches WEB_URL and gets the https
            // prefix, while plain words fail the match and return false.
            uri = Uri.parse("https://" + url.trim());
        }

        return startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
    }


    /**
     * Open the store page of an app, in the store app if it is installed or else in the browser.
     *
     * @param context The context to start the activity.
     * @param packageName The package name of the app.
     * @param referrer The text to pass on to the store as the referrer, or {@code null}.
     *
     * @return {@code true} if the store page has been opened.
     */
    public static boolean openStorePage(@Nullable Context context,
            @NonNull String packageName, @Nullable String referrer) {
        // Example: the referrer "a b" becomes "&referrer=a%20b", and a null or empty referrer adds
        // nothing.
        String query = TextUtils.isEmpty(referrer) ? ""
                : "&referrer=" + Uri.encode(referrer);

        // The store app uri is tried first; if no app takes it, the same page is opened as a web
        // link with the same query.
        return openLink(context, String.format(URI_STORE, packageName) + query)
                || openLink(context, String.format(URL_STORE, packageName) + query);
    }

    /**
     * Open an installed app with the data as its text, or open its store page if it is not
     * installed.
     *
     * @param context The context to start the activity.
     * @param packageName The package name of the app.
     * @param data The text to be passed on to the app.
     *
     * @return {@code true} if the app or its store page has been opened.
     */
    public static boolean openPackage(@Nullable Context context,
            @NonNull String packageName, @Nullable String data) {
        if (context == null) {
            return false;
        }

        // Null when the package is not installed or has no launch activity, which leads straight
        // to the store page.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            if (data != null) {
                intent.putExtra(Intent.EXTRA_TEXT, data);
            }

            if (startActivity(context, intent)) {
                return true;
            }
        }

        // Also reached when a launch intent exists but starting it fails; the store page then gets
        // no referrer.
        return openStorePage(context, packageName, null);
    }

    /**
     * Search the text with the search app, or on the web if there is none.
     *
     * @param context The context to start the activity.
     * @param title The title of the app chooser.
     * @param query The text to be searched.
     * @param url The url of the web search to be formatted with the encoded query, or
     *            {@code null} to use the search engine.
     * @param engine The web search engine to use if there is no url, like {@code google}.
     *
     * @return {@code true} if the search has been started.
     */
    public static boolean search(@Nullable Context context, @Nullable String title,
            @Nullable String query, @Nullable String url, @Nullable String engine) {
        // Only null or empty text is rejected here, so a whitespace-only query goes on.
        if (context == null || query == null || TextUtils.isEmpty(query)) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }

        // The search app is used only when no url is given and some activity resolves the intent,
        // so a search that no app can handle goes to the web instead.
        if (url == null && context.getPackageManager().resolveActivity(intent, 0) != null
                && startActivity(context, intent)) {
            return true;
        }

        // Precedence: the given url first, then the default search url for a null or google
        // engine, then a url built by placing the engine name between a www prefix and a .com
        // search path.
        String searchUrl = url != null ? url
                : engine == null || "google".equalsIgnoreCase(engine) ? URL_SEARCH
                : "https://www." + engine + ".com/search?q=%1$s";

        // The query is encoded before formatting so spaces and symbols survive in the url; the url
        // must hold the %1$s placeholder to receive it.
        return openLink(context, String.format(searchUrl, Uri.encode(query)));
    }

    /**
     * Copy the text to the clipboard.
     *
     * @param context The context to get the clipboard.
     * @param label The label of the copied text.
     * @param text The text to be copied.
     */
    public static void copyToClipboard(@NonNull Context context,
            @Nullable String label, @Nullable String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);

        // If the clipboard service is unavailable, nothing is copied and no error is raised.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * Share the text with another app.
     *
     * @param context The context to start the activity.
     * @param title The title of the app chooser and the subject of the text.
     * @param text The text to be shared.
     * @param image The uri of an image to be shared with the text, or {@code null}.
     * @param source The name of the source of the text, put as the referrer.
     *
     * @return {@code true} if the app chooser has been shown.
     */
    public static boolean shareText(@Nullable Context context, @Nullable String title,
            @Nullable String text, @Nullable Uri image, @Nullable String source) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // With an image the whole share uses an image type, while the text still goes along as
        // EXTRA_TEXT.
        intent.setType(image != null ? "image/*" : "text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
            // Read permission is granted so the receiving app can open the image uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (source != null) {
            intent.putExtra(Intent.EXTRA_REFERRER_NAME, source);
        }

        // The title serves both as the chooser's title and as the subject of the shared text.
        return startActivity(context, Intent.createChooser(intent, title));
    }

    /**
     * Write an e-mail with the mail app.
     *
     * @param context The context to start the activity.
     * @param to The addresses to send the e-mail to.
     * @param cc The addresses to send a copy to.
     * @param bcc The addresses to send a blind copy to.
     * @param subject The subject of the e-mail.
     * @param body The body of the e-mail.
     *
     * @return {@code true} if the mail app has been opened.
     */
    public static boolean sendEmail(@Nullable Context context, @Nullable String[] to,
            @Nullable String[] cc, @Nullable String[] bcc,
            @Nullable String subject, @Nullable String body) {
        // A mailto: uri with ACTION_SENDTO limits the handlers to mail apps, and the addresses
        // travel as extras instead of in the uri.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (to != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, to);
        }
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, cc);
        }
        if (bcc != null) {
            intent.putExtra(Intent.EXTRA_BCC, bcc);
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }

        return startActivity(context, intent);
    }

    /**
     * Write a feedback e-mail about the app with the mail app.
     *
     * @param context The context to start the activity.
     * @param email The address to send the e-mail to.
     * @param deviceInfo The information about the device, put at the end of the e-mail.
     * @param summary The summary of the app settings, put before the device information.
     *
     * @return {@code true} if the mail app has been opened.
     */
    public static boolean sendEmail(@Nullable Context context, @Nullable String email,
            @Nullable String deviceInfo, @Nullable String summary) {
        if (context == null) {
            return false;
        }

        // The body starts with two line breaks, leaving space before the summary and device
        // information.
        StringBuilder body = new StringBuilder("\n\n");
        if (summary != null) {
            body.append(summary).append("\n");
        }
        if (deviceInfo != null) {
            body.append(deviceInfo);
        }

        // A null email leaves the recipients empty, and the subject is the app's label.
        return sendEmail(context, email != null ? new String[] { email } : null, null, null,
                getAppName(context), body.toString());
    }

    /**
     * Write an e-mail to report an issue with the app, with the information about the device.
     *
     * @param context The context to start the activity.
     * @param email The address to send the e-mail to.
     * @param premium {@code true} if the premium features of the app are unlocked.
     * @param source The screen the issue is reported from, or {@code null}.
     *
     * @return {@code true} if the mail app has been opened.
     */
    public static boolean reportIssue(@Nullable Context context, @Nullable String email,
            boolean premium, @Nullable Object source) {
        if (context == null) {
            return false;
        }

        // If the package info cannot be found, version stays empty and the report still goes out.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Example: premium true with a source adds " (key)" after the version and a Screen line
        // naming the source's simple class name.
        String body = "\n\n"
                + "App: " + context.getPackageName() + " " + version
                + (premium ? " (key)" : "") + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + (source != null ? "\nScreen: " + source.getClass().getSimpleName() : "");

        return sendEmail(context, email != null ? new String[] { email } : null, null, null,
                getAppName(context) + " - Issue", body);
    }

    /**
     * Get the name of the app.
     *
     * @param context The context to get the app info.
     *
     * @return The name of the app.
     */
    private static String getAppName(@NonNull Context context) {
        // Loads the application's label through the package manager and returns it as plain text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
