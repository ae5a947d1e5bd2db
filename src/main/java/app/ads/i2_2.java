package app.ads;

/**
 * Constants of the H5 ads bridge.
 */
public final class i2_2 {

    /**
     * Version of the H5 ads event protocol handled by the web view bridge.
     */
    public static final int d = 1;

    /**
     * This class cannot be instantiated.
     */
    private i2_2() { }
}
