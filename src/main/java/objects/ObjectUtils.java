/*
 * Null check usable as a method reference, for example as a predicate when filtering; it returns
 * true for any non-null object.
 */
package objects;

import androidx.annotation.Nullable;

/**
 * Helpers for objects.
 */
public final class ObjectUtils {

    /**
     * This class cannot be instantiated.
     */
    private ObjectUtils() { }

    /**
     * Checks whether an object is not {@code null}.
     *
     * @param object The object to be checked.
     *
     * @return {@code true} if the object is not {@code null}.
     */
    public static boolean isNotNull(@Nullable Object object) {
        return object != null;
    }
}
