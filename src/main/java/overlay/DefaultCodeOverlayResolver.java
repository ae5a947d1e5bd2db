/*
 * Fills in three CodeOverlayResolver methods. pickImage and onError forward to openImagePicker and
 * showPickError. getCornerSize reads the current AppController value on every call. Implementers
 * still supply getColor.
 */
package overlay;

import com.calranix.matrix.controller.AppController;

/**
 * Actions of the code overlay picker of the default code settings: {@link #openImagePicker()}
 * picks an image and {@link #showPickError()} reports a failure; the corner size is the one of
 * the default codes.
 */
public interface DefaultCodeOverlayResolver extends CodeOverlayResolver {

    /**
     * Reports that the image could not be picked.
     */
    void showPickError();

    /**
     * Starts picking an image.
     */
    void openImagePicker();

    @Override
    default void pickImage() {
        openImagePicker();
    }

    @Override
    default void onError() {
        showPickError();
    }

    @Override
    default int getCornerSize() {
        return AppController.getInstance().getCodeCornerSize();
    }
}
