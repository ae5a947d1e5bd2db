package w2;

/**
 * Factory of a value, created on every call.
 */
public interface b_2 {

    /**
     * Creates the value.
     *
     * @return The created value.
     */
    Object get();
}
