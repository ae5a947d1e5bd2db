package p8;

import com.calranix.matrix.controller.AppController;

import overlay.CodeOverlayResolver;

/**
 * Actions of the code overlay picker of the default code settings: {@link #i()} picks an image
 * and {@link #e()} reports a failure; the corner size is the one of the default codes.
 */
public interface b_2 extends CodeOverlayResolver {

    /**
     * Reports that the image could not be picked.
     */
    void e();

    /**
     * Starts picking an image.
     */
    void i();

    @Override
    default void pickImage() {
        i();
    }

    @Override
    default void onError() {
        e();
    }

    @Override
    default int getCornerSize() {
        return AppController.getInstance().getCodeCornerSize();
    }
}
