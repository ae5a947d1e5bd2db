package com.calranix.android.dynamic.support.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;

/**
 * A header of a section: an icon, a title and a subtitle in a row, shown above the items of the
 * section.
 */
public class DynamicHeader extends DynamicItemView {

    /**
     * Constructor to initialize the supplied parameters.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view, or {@code null}.
     */
    public DynamicHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
