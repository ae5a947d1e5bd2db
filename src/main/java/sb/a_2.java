package sb;

/**
 * Provider of a value.
 */
public interface a_2 {

    /**
     * Returns the value.
     *
     * @return The provided value.
     */
    Object get();
}
