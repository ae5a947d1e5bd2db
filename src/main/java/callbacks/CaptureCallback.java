/*
 * Holds the kind and the host that the capture screen's views act on. Since the host is typed as
 * Object, subclasses must cast it to the type their kind expects.
 */
package callbacks;

import androidx.annotation.NonNull;

/**
 * Callback of the capture screen, handed to the views that act on it: it holds the host that
 * handles their actions, for example the capture activity that opens a code.
 */
public abstract class CaptureCallback {

    /**
     * Kind of the callback, telling which actions it handles.
     */
    public final int kind;

    /**
     * The host that handles the actions.
     */
    public final Object host;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind Kind of the callback.
     * @param host The host that handles the actions.
     */
    public CaptureCallback(int kind, @NonNull Object host) {
        // Both fields are final, so one callback serves one kind and one host for its whole life.
        this.kind = kind;
        this.host = host;
    }
}
