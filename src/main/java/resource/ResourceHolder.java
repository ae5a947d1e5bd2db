/*
 * Holds a closeable resource until release is called; the first call closes it and later calls do
 * nothing.
 */
package resource;

import androidx.annotation.Nullable;

import java.io.Closeable;

/**
 * Holds a resource to be closed later, for example after the last frame that uses it.
 */
public class ResourceHolder {

    /**
     * The resource held, {@code null} once it has been released.
     */
    private @Nullable Closeable resource;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param resource The resource to be held.
     */
    public ResourceHolder(@Nullable Closeable resource) {
        this.resource = resource;
    }

    /**
     * Closes the resource held, once; errors while closing are ignored.
     */
    public synchronized void release() {
        Closeable closeable = resource;
        // The field is cleared under the lock before closing, so repeated or concurrent calls see
        // null and the resource is closed at most once, even if close throws.
        resource = null;

        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
