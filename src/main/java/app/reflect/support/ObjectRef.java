/*
 * A mutable serializable holder for one object; toString gives "null" when element is unset.
 */
package app.reflect.support;

import java.io.Serializable;

public final class ObjectRef implements Serializable {
    public Object element;

    public final String toString() {
        return String.valueOf(this.element);
    }
}
