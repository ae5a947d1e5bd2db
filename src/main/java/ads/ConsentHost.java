package ads;

/**
 * A screen that can ask the user for consent to personalised ads.
 */
public interface ConsentHost {

    /**
     * Checks whether the consent to ads is asked in this screen.
     *
     * @return {@code true} if the consent to ads is asked.
     */
    boolean isConsentEnabled();
}
