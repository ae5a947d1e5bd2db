package com.calranix.android.dynamic.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A {@link TextInputEditText} whose background is tinted after the box background of its
 * {@link TextInputLayout}, so its text stays readable on it.
 */
public class DynamicTextInputEditText extends TextInputEditText {

    /**
     * Color the tint keeps its contrast with, usually the background color of the screen.
     */
    public int contrastWithColor;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view.
     */
    public DynamicTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Find the text input layout holding an edit text.
     *
     * @param editText The edit text.
     *
     * @return The text input layout holding the edit text, or {@code null} if there is none.
     */
    public static @Nullable TextInputLayout getTextInputLayout(@NonNull DynamicTextInputEditText editText) {
        ViewParent parent = editText.getParent();
        while (parent != null) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
            parent = parent.getParent();
        }

        return null;
    }
}
