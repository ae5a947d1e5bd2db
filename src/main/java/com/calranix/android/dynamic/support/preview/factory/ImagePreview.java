/*
 * Holds one previewed image and lets it cross a Parcel, but only a Uri survives. writeToParcel
 * writes the image as a Uri or as null, and the parcel constructor reads it back with the Uri
 * class loader. getImage returns the image as it is, or only when it is a Uri.
 */
package com.calranix.android.dynamic.support.preview.factory;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Preview of an image: keeps the uri of the image being shown so that it can be saved with the
 * state of a screen and restored later.
 */
public class ImagePreview implements Parcelable {

    /**
     * Creator to restore a preview from a parcel.
     */
    public static final Parcelable.Creator<ImagePreview> CREATOR =
            new Parcelable.Creator<ImagePreview>() {
        @Override
        public ImagePreview createFromParcel(Parcel in) {
            return new ImagePreview(in);
        }

        @Override
        public ImagePreview[] newArray(int size) {
            return new ImagePreview[size];
        }
    };

    /**
     * The previewed image, a {@link Uri} or {@code null} when there is no image.
     */
    @Nullable
    public Object image;

    /**
     * Constructor to initialize an empty preview.
     */
    public ImagePreview() { }

    /**
     * Constructor to restore a preview from a parcel.
     *
     * @param in The parcel to read from.
     */
    protected ImagePreview(@NonNull Parcel in) {
        // Reads what writeToParcel wrote, so an image that was not a Uri comes back as null.
        image = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Returns the previewed image.
     *
     * @param uriOnly {@code true} to return it only when it is a {@link Uri}.
     *
     * @return The previewed image, or {@code null} if there is none.
     */
    @Nullable
    public Object getImage(boolean uriOnly) {
        // A Uri image is returned either way. Any other object is returned only when uriOnly is
        // false, and a null image always gives null.
        if (uriOnly && !(image instanceof Uri)) {
            return null;
        }

        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Any other object is written as null rather than failing, so it is lost on restore.
        dest.writeParcelable(image instanceof Uri ? (Uri) image : null, flags);
    }
}
