package com.calranix.android.dynamic.support.setting.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link DynamicSimplePreference} that shows an image at the end of its row and keeps a
 * string value (for example the chosen kind of image) under its key.
 */
public class DynamicImagePreference extends DynamicSimplePreference {

    /**
     * Image shown at the end of the row.
     */
    private Drawable mImageDrawable;

    /**
     * Image view at the end of the row.
     */
    private ImageView mImageView;

    /**
     * @see DynamicSimplePreference#DynamicSimplePreference(Context, AttributeSet)
     */
    public DynamicImagePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInflate() {
        super.onInflate();

        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        getWidgetFrame().addView(mImageView, new ViewGroup.LayoutParams(dp(40), dp(40)));
    }

    @Override
    public void l() {
        super.l();

        if (mImageView != null) {
            mImageView.setImageDrawable(mImageDrawable);
            mImageView.setVisibility(mImageDrawable != null ? VISIBLE : GONE);
        }
    }

    /**
     * Get the image view at the end of the row.
     *
     * @return The image view of this preference.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Set the image shown at the end of the row.
     *
     * @param imageDrawable The image to be shown, or {@code null} to hide it.
     */
    public void setImageDrawable(@Nullable Drawable imageDrawable) {
        setImageDrawable(imageDrawable, true);
    }

    /**
     * Set the image shown at the end of the row.
     *
     * @param imageDrawable The image to be shown, or {@code null} to hide it.
     * @param update {@code true} to update the whole preference, {@code false} to change only
     *               the image.
     */
    public void setImageDrawable(@Nullable Drawable imageDrawable, boolean update) {
        this.mImageDrawable = imageDrawable;

        if (update) {
            l();
        } else if (mImageView != null) {
            mImageView.setImageDrawable(imageDrawable);
            mImageView.setVisibility(imageDrawable != null ? VISIBLE : GONE);
        }
    }

    /**
     * Get the value of this preference: the string kept under its key, or the default value.
     *
     * @return The value of this preference.
     */
    public @Nullable String getPreferenceValue() {
        if (getPreferenceKey() == null) {
            return getDefaultValue();
        }

        return getSharedPreferences().getString(getPreferenceKey(), getDefaultValue());
    }

    /**
     * Keep a new value of this preference under its key. The preference updates itself through
     * the change listener.
     *
     * @param value The value to be kept.
     */
    public void setPreferenceValue(@Nullable String value) {
        if (getPreferenceKey() == null) {
            return;
        }

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(getPreferenceKey(), value).apply();
        if (!isAttachedToWindow()) {
            l();
        }
    }
}
