/*
 * Provides one reusable checked exception for failed digit and check-digit validation.
 */
package format;

/**
 * Thrown when a number to be encoded in a code has a character that is not a digit, or a check
 * digit that does not match.
 * <p>One shared instance without a stack trace is used, as it is thrown only to stop a check.
 */
public final class ChecksumFormatException extends Exception {

    /**
     * The shared instance of this exception.
     */
    private static final ChecksumFormatException INSTANCE = new ChecksumFormatException();

    /**
     * Constructor to initialize an object of this class.
     */
    private ChecksumFormatException() {
        // With no cause and with suppression and the stack trace turned off, throwing the shared
        // instance records nothing, and the instance stays the same between throws.
        super("Invalid number or check digit.", null, false, false);
    }

    /**
     * Get the shared instance of this exception.
     *
     * @return The shared instance of this exception.
     */
    public static ChecksumFormatException getInstance() {
        // Callers throw this same object each time, and it carries no data about the failure.
        return INSTANCE;
    }
}
