/*
 * Builds a centered vertical column of an icon above a message, both read from the src and text
 * layout attributes. Each setter hides its view when given null, so only the parts that are set
 * take space. A caller can change either part later through the same setters.
 */
package com.calranix.android.dynamic.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view shown in place of empty content: an icon with a message, centered.
 */
public class DynamicEmptyView extends LinearLayout {

    /**
     * Attributes read from the layout: the icon and the message.
     */
    private static final int[] ATTRS = { android.R.attr.src, android.R.attr.text };

    /**
     * Icon of this view.
     */
    private final ImageView iconView;

    /**
     * Message of this view.
     */
    private final TextView messageView;

    public DynamicEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // With no attributes both values read as null, so the icon and the message start hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            // Index 0 is src and index 1 is text, in the order of ATTRS.
            setIcon(a.getDrawable(0));
            setMessage(a.getText(1));
        } finally {
            a.recycle();
        }
    }

    /**
     * Sets the icon of this view.
     *
     * @param icon The icon to be set, {@code null} to hide it.
     */
    public void setIcon(@Nullable Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon != null ? VISIBLE : GONE);
    }

    /**
     * Sets the message of this view.
     *
     * @param message The message to be set, {@code null} to hide it.
     */
    public void setMessage(@Nullable CharSequence message) {
        messageView.setText(message);
        // Only null hides the message; an empty string keeps the view visible with no text.
        messageView.setVisibility(message != null ? VISIBLE : GONE);
    }
}
