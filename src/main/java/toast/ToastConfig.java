package toast;

/**
 * Sizes of the themed toasts; {@code -1} keeps the size of the layout.
 */
public interface ToastConfig {

    /**
     * Size of the toast icon in pixels, {@code -1} for the layout's size.
     */
    int ICON_SIZE = -1;

    /**
     * Size of the toast text in sp, {@code -1} for the layout's size.
     */
    int TEXT_SIZE = -1;
}
