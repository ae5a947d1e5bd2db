/*
 * Describes one tutorial page and is passed around as a Parcelable, writing and reading its fields
 * in one fixed order. createFragment puts the page into the arguments of a new
 * DynamicTutorialFragment and keeps that fragment. Color changes and page selection later ask the
 * kept fragment to redraw through refresh(). As a ColoredPageChangeListener it reports one page,
 * its background color, and its id as the selected index.
 */
package com.calranix.android.dynamic.support.tutorial;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fragment.DynamicTutorialFragment;
import pagecolor.ColoredPageChangeListener;

/**
 * A page of a tutorial: its id, colors, texts and image. It creates the fragment that shows it
 * and follows the pages of the tutorial to refresh that fragment when it is selected.
 */
public class DynamicTutorial implements Parcelable, ColoredPageChangeListener {

    /**
     * Key of the tutorial in the arguments of its fragment.
     */
    public static final String ARGS_TUTORIAL = "ads_args_tutorial";

    /**
     * Parcelable creator to create from parcel.
     */
    public static final Creator<DynamicTutorial> CREATOR = new Creator<DynamicTutorial>() {
        @Override
        public DynamicTutorial createFromParcel(Parcel in) {
            return new DynamicTutorial(in);
        }

        @Override
        public DynamicTutorial[] newArray(int size) {
            return new DynamicTutorial[size];
        }
    };

    /**
     * Id of the tutorial; the tutorial activity picks the actions of a page by it.
     */
    public final int id;

    /**
     * Background color of the page.
     */
    public @ColorInt int backgroundColor;

    /**
     * Color of the texts and the image on the background.
     */
    public @ColorInt int tintColor;

    /**
     * Title of the page.
     */
    public @Nullable String title;

    /**
     * Subtitle of the page.
     */
    public @Nullable String subtitle;

    /**
     * Description of the page.
     */
    public @Nullable CharSequence description;

    /**
     * Image of the page, {@code 0} for none.
     */
    public @DrawableRes int imageRes;

    /**
     * {@code true} if the image is shared with the screen that started the tutorial.
     */
    public boolean sharedElement;

    /**
     * The last fragment created to show this page, {@code null} before {@link #createFragment()}.
     */
    public @Nullable DynamicTutorialFragment fragment;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param id The id of the tutorial.
     * @param backgroundColor The background color of the page.
     * @param tintColor The color of the texts and the image.
     * @param title The title of the page.
     * @param subtitle The subtitle of the page.
     * @param description The description of the page.
     * @param imageRes The image of the page, {@code 0} for none.
     * @param sharedElement {@code true} if the image is shared with the starting screen.
     */
    public DynamicTutorial(int id, @ColorInt int backgroundColor, @ColorInt int tintColor,
            @Nullable String title, @Nullable String subtitle, @Nullable CharSequence description,
            @DrawableRes int imageRes, boolean sharedElement) {
        this.id = id;
        this.backgroundColor = backgroundColor;
        this.tintColor = tintColor;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.imageRes = imageRes;
        this.sharedElement = sharedElement;
    }

    /**
     * Read an object of this class from the parcel.
     *
     * @param in The parcel to read the values.
     */
    protected DynamicTutorial(@NonNull Parcel in) {
        // Java evaluates arguments left to right, so the reads follow the order of writeToParcel:
        // id, both colors, title, subtitle, description, image and the shared flag.
        this(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readString(),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in), in.readInt(),
                in.readByte() != 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(backgroundColor);
        dest.writeInt(tintColor);
        dest.writeString(title);
        dest.writeString(subtitle);
        // TextUtils writes the description with its styling spans, which a plain string would
        // lose.
        TextUtils.writeToParcel(description, dest, flags);
        dest.writeInt(imageRes);
        // The boolean goes out as one byte, 1 for true, and any non-zero byte is read back as
        // true.
        dest.writeByte((byte) (sharedElement ? 1 : 0));
    }

    /**
     * Creates the fragment to show this page and keeps it in {@link #fragment}.
     *
     * @return The fragment to show this page.
     */
    public @NonNull DynamicTutorialFragment createFragment() {
        DynamicTutorialFragment fragment = new DynamicTutorialFragment();
        Bundle args = new Bundle();
        // The page itself goes into the arguments, so the fragment reads its values from there.
        args.putParcelable(ARGS_TUTORIAL, this);
        fragment.setArguments(args);

        // Each call replaces the kept fragment, so refresh() only reaches the newest one.
        return this.fragment = fragment;
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public int getColor() {
        return backgroundColor;
    }

    @Override
    public int getSelectedIndex() {
        // The id, not a position, is reported as the selected index.
        return id;
    }

    @Override
    public Object getPageData() {
        return this;
    }

    /**
     * Sets the colors of the page and shows them if its fragment is shown.
     *
     * @param backgroundColor The background color.
     * @param tintColor The color of the texts and the image.
     */
    @Override
    public void setPageColors(int backgroundColor, int tintColor) {
        this.backgroundColor = backgroundColor;
        this.tintColor = tintColor;
        refresh();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The colors are blended by the tutorial activity while scrolling.
    }

    /**
     * Refreshes the fragment of the selected page, since its texts may depend on a state that
     * changed since it was shown, such as a permission.
     */
    @Override
    public void onPageSelected(int position) {
        // Runs for any selected position, not just this page's, so the fragment is redrawn on
        // every page change.
        refresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing depends on the scroll state.
    }

    /**
     * Shows the values of this page again in its fragment, if it has a view.
     */
    public void refresh() {
        // Skipped before createFragment and while the fragment has no view, so updateViews never
        // runs without views.
        if (fragment != null && fragment.getView() != null) {
            fragment.updateViews();
        }
    }
}
