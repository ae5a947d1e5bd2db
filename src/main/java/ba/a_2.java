package ba;

/**
 * Sizes of the themed toasts; {@code -1} keeps the size of the layout.
 */
public interface a_2 {

    /**
     * Size of the toast icon in pixels, {@code -1} for the layout's size.
     */
    int a = -1;

    /**
     * Size of the toast text in sp, {@code -1} for the layout's size.
     */
    int b = -1;
}
