package app.barcode.scan;

/** Immutable class representing the resolution of an image. */
public final class ImageSize implements Comparable<ImageSize> {

    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Scales this size, keeping its aspect ratio, so that it covers the other size. */
    public ImageSize scaleToCover(ImageSize other) {
        // Compares aspect ratios by cross-multiplying, with no division. Example: 4x3 against
        // 16x9: 36 <= 48, so the result is 16x12, which covers 16x9. Integer division rounds down.
        if (width * other.height <= height * other.width) {
            return new ImageSize(other.width, height * other.width / width);
        } else {
            return new ImageSize(width * other.height / height, other.height);
        }
    }

    /** Scales this size, keeping its aspect ratio, so that it fits within the other size. */
    public ImageSize scaleToFit(ImageSize other) {
        // Opposite test to scaleToCover. Example: 4x3 against 16x9 gives 12x9, which fits inside.
        if (width * other.height >= height * other.width) {
            return new ImageSize(other.width, height * other.width / width);
        } else {
            return new ImageSize(width * other.height / height, other.height);
        }
    }

    /** Compares the area of this resolution with another. */
    @Override
    public int compareTo(ImageSize other) {
        // Only area counts, so 4x2 and 2x4 compare as 0 although equals is false for them.
        int area0 = width * height;
        int area1 = other.width * other.height;
        if (area1 < area0) {
            return 1;
        }
        return (area1 > area0) ? -1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ImageSize other = (ImageSize) o;
        return this.width == other.width && this.height == other.height;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps equal sizes hashing alike.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
