/*
 * Wraps a single object of any type, including null, as the owner of a preference action, in a
 * final field.
 */
package app.preference;

/**
 * Holds the owner of a preference action, like the holder of a slider preference to be reset.
 */
public class PreferenceHolder {

    /**
     * The owner of the action.
     */
    public final Object owner;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param owner The owner of the action.
     */
    public PreferenceHolder(Object owner) {
        this.owner = owner;
    }
}
