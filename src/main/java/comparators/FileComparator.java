/*
 * Orders files by modification time when built with SORT_MODIFIED and by case-insensitive name for
 * any other sort value. The sort value is fixed per instance, so one comparator always gives one
 * consistent order.
 */
package comparators;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator of files: by last modified time for {@link #SORT_MODIFIED}, by name otherwise.
 */
public final class FileComparator implements Comparator<File> {

    /**
     * Sorts the files by their last modified time, the oldest first.
     */
    public static final int SORT_MODIFIED = 9;

    /**
     * How the files are sorted.
     */
    public final int sort;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param sort How the files are sorted, {@link #SORT_MODIFIED} or any other value for the
     * name.
     */
    public FileComparator(int sort) {
        this.sort = sort;
    }

    @Override
    public int compare(@NonNull File first, @NonNull File second) {
        if (sort == SORT_MODIFIED) {
            // Long.compare avoids the overflow that subtracting timestamps could cause; a file
            // whose time cannot be read reports 0 from lastModified and sorts first.
            return Long.compare(first.lastModified(), second.lastModified());
        }

        // Names that differ only in case, such as a.txt and A.TXT, compare as 0, so their relative
        // order is left to the sort.
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
