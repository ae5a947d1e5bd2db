/*
 * A serializable marker class with one shared INSTANCE.
 */
package app.reflect.support;

import java.io.Serializable;

public final class NoReceiver implements Serializable {
    public static final NoReceiver  INSTANCE = new NoReceiver();
}
