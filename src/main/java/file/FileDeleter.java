/*
 * Removes a file or a whole directory tree, deleting the children before the directory itself.
 */
package file;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Deletes a file, or a directory with all its content.
 */
public class FileDeleter {

    /**
     * The file or directory to be deleted.
     */
    @Nullable
    private final File file;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param file The file or directory to be deleted.
     */
    public FileDeleter(@Nullable File file) {
        this.file = file;
    }

    /**
     * Deletes the file, or the directory with all its content.
     *
     * @return {@code true} if nothing of it is left.
     */
    public boolean delete() {
        return delete(file);
    }

    /**
     * Deletes a file, or a directory with all its content.
     *
     * @param file The file or directory to be deleted.
     *
     * @return {@code true} if nothing of it is left.
     */
    private static boolean delete(@Nullable File file) {
        // Nothing to delete counts as success, so a null or already missing file returns true.
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, and the directory is then deleted as it is.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored; a child left behind makes the final delete of
                    // this non-empty directory fail, so the return value still reports it.
                    delete(child);
                }
            }
        }

        return file.delete();
    }
}
