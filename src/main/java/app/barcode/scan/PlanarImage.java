/*
 * Pairs image bytes, wrapped in a BitSource, with top and left offsets, a rotation flag and a crop
 * rectangle. The constructor throws IllegalArgumentException when the array is shorter than width
 * times height, e.g. a 640x480 image needs at least 307200 bytes.
 */
package app.barcode.scan;

import android.graphics.Rect;

public final class PlanarImage {

    public final BitSource source;
    public final int top;
    public final int left;
    public boolean rotated;
    public Rect cropRect;

    public PlanarImage(byte[] image, int width, int height, int top, int left) {
        this.source = new BitSource(image, width, height);
        this.top = top;
        this.left = left;
        if (width * height > image.length) {
            throw new IllegalArgumentException(
                    "Image data does not match the resolution. "
                            + width + "x" + height + " > " + image.length);
        }
    }
}
