package app.ads;

/**
 * Constants of the H5 ads bridge.
 */
public final class H5AdsBridge {

    /**
     * Version of the H5 ads event protocol handled by the web view bridge.
     */
    public static final int PROTOCOL_VERSION = 1;

    /**
     * This class cannot be instantiated.
     */
    private H5AdsBridge() { }
}
