/*
 * Key object with no state: any two NullKey instances are equal, and each hashes like an array
 * holding one null, so Arrays.hashCode gives 31 * 1 + 0 = 31.
 */
package app.gms;

import java.util.Arrays;

public final class NullKey {
    public static final NullKey INSTANCE = new NullKey();

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof NullKey)) {
            return false;
        }
        Object key = null;
        Object otherKey = null;
        return Preconditions.objectsEqual(key, otherKey);
    }

    @Override
    public final int hashCode() {
        Object key = null;
        return Arrays.hashCode(new Object[]{key});
    }
}
