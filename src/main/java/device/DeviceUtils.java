/*
 * Stateless static helpers for device and file work, plus one cached value for the key app. The
 * file helpers build on each other: verifyDirectory creates folders for storage, writes, zips and
 * extractions. getFileName serves display paths, save intents and media checks. getUriFromFile
 * turns app files into shareable uris for saveBitmap and shareFile. The key state is computed
 * lazily under the class lock, cached in sKeyState and cleared by setFlag(false). The key state
 * and unlock checks get their Context from AppController and treat a missing context as the
 * default outcome.
 */
package device;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.calranix.matrix.controller.AppController;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Helper functions about the device: units, files (paths, names, uris, zip archives, sharing),
 * media, the device description and the state of the key app that unlocks the premium features.
 */
public final class DeviceUtils {

    /**
     * Package of the key app.
     */
    public static final String KEY_PACKAGE = "com.calranix.theme.key";

    /**
     * Suffix of the authority of the file provider of the app.
     */
    public static final String FILE_PROVIDER = ".FileProvider";

    /**
     * Key state: the key app is not installed.
     */
    public static final int KEY_NONE = 0;

    /**
     * Key state: the key app is installed but it is not a valid key for this app.
     */
    public static final int KEY_INSTALLED = 1;

    /**
     * Key state: the key app is installed and signed like this app.
     */
    public static final int KEY_ACTIVATED = 2;

    /**
     * Cached key state, {@code null} to check it again.
     */
    private static Integer sKeyState;

    /**
     * Not instantiable; every member is static.
     */
    private DeviceUtils() {
    }

    /**
     * Convert dp to pixels.
     *
     * @param dp The value in dp.
     *
     * @return The value in pixels.
     */
    public static int convertDpToPixels(float dp) {
        // Uses the system display density, not that of an app context, and rounds to the nearest
        // pixel; for example, 16 dp at density 2.75 gives 44.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Convert pixels to dp.
     *
     * @param pixels The value in pixels.
     *
     * @return The value in dp.
     */
    public static float convertPixelsToDp(float pixels) {
        // Inverse of convertDpToPixels but without rounding; for example, 44 px at density 2.75
        // gives 16.0.
        return pixels / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Get a description of the device, to report an issue.
     *
     * @return The manufacturer, model and Android version of the device.
     */
    public static String getDeviceInfo() {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * Get a file name without its extension.
     *
     * @param name The file name.
     *
     * @return The name without the extension.
     */
    public static String stripExtension(@Nullable String name) {
        if (name == null) {
            return null;
        }

        int index = name.lastIndexOf('.');
        // Requiring index > 0 keeps names that only start with a dot, such as ".nomedia", whole.
        // Only the last extension is cut: "theme.json" gives "theme" and "a.tar.gz" gives "a.tar".
        return index > 0 ? name.substring(0, index) : name;
    }

    /**
     * Get the base name of a file: its name without the folder and the extension.
     *
     * @param path The path or name of the file.
     *
     * @return The base name.
     */
    public static String getBaseName(@Nullable String path) {
        if (path == null) {
            return null;
        }

        // File.getName drops the folders first; for example, "/x/y/theme.json" gives "theme".
        return stripExtension(new File(path).getName());
    }

    /**
     * Get the name of a file from its uri, as the content provider shows it.
     *
     * @param context The context to query the uri.
     * @param uri The uri of the file.
     *
     * @return The name of the file, {@code null} if unknown.
     */
    @Nullable
    public static String getFileName(@Nullable Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }

        // Only content uris are queried for a display name; file uris, other schemes or a null
        // context go straight to the last path segment.
        if (context != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Any query failure is swallowed so the fallback below still applies, and
            // try-with-resources closes the cursor on every path.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    if (name != null) {
                        return name;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Fallback name, which itself may be null for a uri without a path.
        return uri.getLastPathSegment();
    }

    /**
     * Get a path of a uri to be shown to the user.
     *
     * @param context The context to query the uri.
     * @param uri The uri of the file.
     *
     * @return The path or name of the file.
     */
    @Nullable
    public static String getDisplayPath(@Nullable Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }

        // File uris show their full path; every other scheme shows only the file name.
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath()
                : getFileName(context, uri);
    }

    /**
     * Get a uri to share a file of the app with other apps.
     *
     * @param context The context of the app.
     * @param file The file to be shared.
     *
     * @return The content uri of the file, or its file uri if the file provider cannot serve it.
     */
    @Nullable
    public static Uri getUriFromFile(@Nullable Context context, @Nullable File file) {
        if (context == null || file == null) {
            return null;
        }

        try {
            // The authority is the package name plus ".FileProvider". If FileProvider rejects the
            // file, for example because it lies outside its configured paths, a plain file uri is
            // returned instead.
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + FILE_PROVIDER, file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * Get the path of a folder of the app, created if missing.
     *
     * @param context The context of the app.
     * @param folder The name of the folder.
     *
     * @return The path of the folder, without a separator at its end.
     */
    @Nullable
    public static String getStoragePath(@Nullable Context context, @NonNull String folder) {
        if (context == null) {
            return null;
        }

        // The app's external folder is null when shared storage is unavailable, so internal
        // storage under the same folder name is used.
        File dir = context.getExternalFilesDir(folder);
        if (dir == null) {
            dir = new File(context.getFilesDir(), folder);
        }
        verifyDirectory(dir);
        return dir.getPath();
    }

    /**
     * Get a file in a public folder of the device.
     *
     * @param type The type of the folder, for example {@link Environment#DIRECTORY_DOWNLOADS}.
     * @param name The name of the file.
     *
     * @return The file in the public folder.
     */
    @SuppressWarnings("deprecation")
    public static File getPublicFile(@NonNull String type, @NonNull String name) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        verifyDirectory(dir);
        return new File(dir, name);
    }

    /**
     * Make sure that a folder exists.
     *
     * @param dir The folder.
     *
     * @return {@code true} if the folder exists.
     */
    public static boolean verifyDirectory(@Nullable File dir) {
        // Short-circuits: an existing folder returns true without calling mkdirs, and a regular
        // file at that path makes mkdirs fail, giving false.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * Delete a file, or a folder with its content.
     *
     * @param file The file or folder to be deleted.
     *
     * @return {@code true} if nothing is left.
     */
    public static boolean deleteRecursively(@Nullable File file) {
        // A file that is already missing counts as deleted.
        if (file == null || !file.exists()) {
            return true;
        }

        // listFiles is null for regular files, which ends the recursion. Children go first because
        // File.delete fails on a folder that is not empty. Their results are ignored; only the
        // final delete is reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }

        return file.delete();
    }

    /**
     * Write a text into a uri.
     *
     * @param context The context to open the uri.
     * @param uri The uri to write to.
     * @param text The text to be written, {@code null} for an empty file.
     *
     * @return {@code true} if the text is written.
     */
    public static boolean writeToFile(@Nullable Context context, @Nullable Uri uri,
            @Nullable String text) {
        if (context == null || uri == null) {
            return false;
        }

        // A null stream returns false; try-with-resources skips closing a null resource.
        try (OutputStream out = openOutput(context, uri)) {
            if (out == null) {
                return false;
            }
            // A null text writes zero bytes, leaving an empty file, and the text is always encoded
            // as UTF-8.
            out.write((text != null ? text : "").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Open a uri to write, a file uri directly.
     */
    @Nullable
    private static OutputStream openOutput(@NonNull Context context, @NonNull Uri uri)
            throws IOException {
        // File uris are written directly after their parent folders are created. Other schemes go
        // through the content resolver, which may return null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            verifyDirectory(file.getParentFile());
            return new FileOutputStream(file);
        }

        return context.getContentResolver().openOutputStream(uri);
    }

    /**
     * Write a bitmap as a PNG image into a file of the cache folder.
     *
     * @param context The context of the app.
     * @param bitmap The bitmap to be written.
     * @param name The name of the image, without extension.
     * @param folder The cache folder, {@code null} for "images".
     *
     * @return The uri of the image, {@code null} if it cannot be written.
     */
    @Nullable
    public static Uri saveBitmap(@Nullable Context context, @Nullable Bitmap bitmap,
            @Nullable String name, @Nullable String folder) {
        if (context == null || bitmap == null) {
            return null;
        }

        // Images land in the cache folder under "images" by default. Reusing a name replaces the
        // earlier image.
        File dir = new File(context.getCacheDir(), folder != null ? folder : "images");
        if (!verifyDirectory(dir)) {
            return null;
        }

        File file = new File(dir, (name != null ? name : "image") + ".png");
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }

        // The file is returned as a uri that other apps can read, falling back to a file uri as
        // described in getUriFromFile.
        return getUriFromFile(context, file);
    }

    /**
     * Checks whether a uri holds media of a type.
     *
     * @param context The context to query the uri.
     * @param uri The uri to be checked.
     * @param type The media type, for example "image".
     * @param subtype The sub type, {@code null} for any.
     *
     * @return {@code true} if the uri holds media of the type.
     */
    public static boolean isValidMedia(@Nullable Context context, @Nullable Uri uri,
            @NonNull String type, @Nullable String subtype) {
        if (context == null || uri == null) {
            return false;
        }

        // The resolver's mime type is preferred. Only when it is unknown is the type guessed from
        // the lower-cased extension of the display name; for example, "photo.JPG" gives "jpg" and
        // then "image/jpeg".
        String mime = context.getContentResolver().getType(uri);
        if (mime == null) {
            String name = getFileName(context, uri);
            String extension = name != null && name.lastIndexOf('.') >= 0
                    ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : null;
            mime = extension != null ? android.webkit.MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension) : null;
        }

        // The prefix includes the slash so type "image" does not match a type such as "imagex/a".
        // With subtype "png", "image/jpeg" fails while "image/png" passes.
        return mime != null && mime.startsWith(type + "/")
                && (subtype == null || mime.equals(type + "/" + subtype));
    }

    /**
     * Get an intent to save a file to a place that the user picks.
     *
     * @param context The context of the app.
     * @param uri The uri of the file to be saved.
     * @param mimeType The mime type of the file.
     *
     * @return The intent to create the document.
     */
    public static Intent getSaveIntent(@Nullable Context context, @Nullable Uri uri,
            @NonNull String mimeType) {
        // A document-creation intent for a place the user picks. When a uri is given, its display
        // name becomes the suggested title and the uri itself is added as EXTRA_STREAM.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeType);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_TITLE, getFileName(context, uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        return intent;
    }

    /**
     * Share a file with other apps.
     *
     * @param activity The activity to start the chooser.
     * @param title The title of the chooser.
     * @param subject The subject of the message.
     * @param file The file to be shared.
     */
    public static void shareFile(@NonNull Activity activity, @Nullable String title,
            @Nullable String subject, @NonNull File file) {
        Uri uri = getUriFromFile(activity, file);
        // The read grant lets the receiving app open the content uri produced by the file
        // provider.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("*/*")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Add the files of a folder, or a file, to a zip archive.
     *
     * @param source The folder or file to be archived.
     * @param zip The archive to be written.
     *
     * @return {@code true} if the archive is written, {@code false} if there is nothing to write.
     *
     * @throws IOException If the archive could not be written.
     */
    public static boolean zip(@Nullable File source, @Nullable File zip) throws IOException {
        // Nothing is written when the source is missing; otherwise an existing archive at zip is
        // overwritten.
        if (source == null || zip == null || !source.exists()) {
            return false;
        }

        verifyDirectory(zip.getParentFile());
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zip)))) {
            // A folder's contents are placed at the archive root without the folder itself. For
            // example, "themes" holding "a.json" and "sub/b.json" gives the entries "a.json",
            // "sub/" and "sub/b.json".
            if (source.isDirectory()) {
                File[] children = source.listFiles();
                if (children != null) {
                    for (File child : children) {
                        addToZip(out, child, child.getName());
                    }
                }
            } else {
                addToZip(out, source, source.getName());
            }
            return true;
        }
    }

    private static void addToZip(@NonNull ZipOutputStream out, @NonNull File file,
            @NonNull String name) throws IOException {
        if (file.isDirectory()) {
            // The trailing slash marks the entry as a folder for ZipEntry.isDirectory, so empty
            // folders survive a round trip through unzip.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, name + "/" + child.getName());
                }
            }
            return;
        }

        out.putNextEntry(new ZipEntry(name));
        // Only the file stream is closed here. The archive stream stays open, and its entry is
        // closed after the copy so the next entry can start.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /**
     * Extract a zip archive into a folder.
     *
     * @param zip The archive to be extracted.
     * @param dir The folder to extract to.
     *
     * @return {@code true} if the archive is extracted, {@code false} if there is nothing to
     *         extract.
     *
     * @throws IOException If the archive could not be read or extracted.
     */
    public static boolean unzip(@Nullable File zip, @Nullable File dir) throws IOException {
        if (zip == null || dir == null || !zip.exists() || !verifyDirectory(dir)) {
            return false;
        }

        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(
                new FileInputStream(zip)))) {
            // The root ends with a separator so that a sibling folder such as "out2" does not pass
            // the prefix check for "out".
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // The canonical path resolves ".." segments in the entry name before the check
                // below.
                File file = new File(dir, entry.getName());
                // Entries that point outside the folder are skipped.
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    verifyDirectory(file);
                } else {
                    verifyDirectory(file.getParentFile());
                    try (OutputStream out = new BufferedOutputStream(
                            new FileOutputStream(file))) {
                        // Reading the ZipInputStream stops at the end of the current entry, so
                        // copy writes exactly one entry's data.
                        copy(in, out);
                    }
                }
                in.closeEntry();
            }
            return true;
        }
    }

    private static void copy(@NonNull InputStream in, @NonNull OutputStream out)
            throws IOException {
        // read may return fewer bytes than the buffer holds, so only the count actually read is
        // written each time.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Get the state of the key app: {@link #KEY_NONE}, {@link #KEY_INSTALLED} or
     * {@link #KEY_ACTIVATED}. A key is activated only when it is signed like this app.
     *
     * @return The state of the key app.
     */
    public static synchronized int getKeyState() {
        // Computed once and cached. The synchronized method makes concurrent first callers share
        // one result until setFlag(false) clears it.
        if (sKeyState == null) {
            Context context = getContext();
            int state = KEY_NONE;
            // Without a context the state stays KEY_NONE, and that value is cached as well.
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                try {
                    // Throws NameNotFoundException when the key package is not installed, which
                    // leads to KEY_NONE.
                    manager.getPackageInfo(KEY_PACKAGE, 0);
                    // An installed key counts as activated only when its signing certificates
                    // match this app's; otherwise it is only installed.
                    state = manager.checkSignatures(context.getPackageName(), KEY_PACKAGE)
                            == PackageManager.SIGNATURE_MATCH ? KEY_ACTIVATED : KEY_INSTALLED;
                } catch (PackageManager.NameNotFoundException e) {
                    state = KEY_NONE;
                }
            }
            sKeyState = state;
        }

        return sKeyState;
    }

    /**
     * Keep or drop the cached key state.
     *
     * @param keep {@code false} to check the key state again on the next call.
     */
    public static synchronized void setFlag(boolean keep) {
        if (!keep) {
            // setFlag(true) leaves the cache as it is; only false forces a fresh check.
            sKeyState = null;
        }
    }

    @Nullable
    private static Context getContext() {
        try {
            // An IllegalStateException from the controller is treated as having no context.
            return AppController.getInstance().getContext();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * Checks whether the key app is installed.
     *
     * @return {@code true} if the key app is installed.
     */
    public static boolean isKeyInstalled() {
        return getKeyState() != KEY_NONE;
    }

    /**
     * Checks whether a valid key unlocks the premium features.
     *
     * @return {@code true} if the key is activated.
     */
    public static boolean isKeyActivated() {
        return getKeyState() == KEY_ACTIVATED;
    }

    /**
     * Checks whether the device is unlocked, that is, not showing its lock screen.
     *
     * @return {@code true} if the device is unlocked.
     */
    public static boolean isUnlocked() {
        Context context = getContext();
        KeyguardManager keyguard = context == null ? null
                : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // With no context or no keyguard service, the device counts as unlocked.
        return keyguard == null || !keyguard.isKeyguardLocked();
    }
}
