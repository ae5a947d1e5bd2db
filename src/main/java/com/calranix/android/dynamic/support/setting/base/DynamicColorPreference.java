/*
 * Keeps a color and an alt color as int fields, loads both from shared preferences in the refresh
 * method l, and shows the main color as a round swatch in the widget frame. For display, a stored
 * value equal to AUTO is replaced by the resolver's auto color. Each resolver also gives the
 * default used when nothing is stored. A row click either stops at the prompt listener or opens a
 * ColorPickerDialog through showColorPicker, whose result goes back through setColor or
 * setAltColor and then to the caller's listener.
 */
package com.calranix.android.dynamic.support.setting.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.billing.ActionWrapper;
import app.dialog.alert.DialogParams;
import app.palette.Colors;
import app.picker.ColorPickerDialog;
import app.ui.DynamicColorResolver;
import app.ui.ColorPickedListener;
import listener.DynamicColorListener;
import prompt.PromptListener;

/**
 * A preference to pick a color, with an optional second (alt) color. A resolver can give the
 * colors when the stored value is a marker such as auto; clicking the preference opens a
 * {@link ColorPickerDialog}.
 */
public class DynamicColorPreference extends DynamicSimplePreference {

    /**
     * Marker of a color given by the resolver.
     */
    public static final int AUTO = -3;

    /**
     * The color.
     */
    public int color;

    /**
     * The alt color.
     */
    public int altColor;

    /**
     * Resolver giving the auto color and its default.
     */
    private DynamicColorResolver mDynamicColorResolver;

    /**
     * Resolver giving the alt color and its default.
     */
    private DynamicColorResolver mAltDynamicColorResolver;

    /**
     * Listener told when a color is picked.
     */
    private DynamicColorListener mDynamicColorListener;

    /**
     * Prompt shown instead of the picker, {@code null} for none.
     */
    private PromptListener mOnPromptListener;

    /**
     * Swatch showing the color.
     */
    private View mColorView;

    public DynamicColorPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInflate() {
        super.onInflate();

        mColorView = new View(getContext());
        ViewGroup frame = getWidgetFrame();
        if (frame != null) {
            // The swatch is a fixed 32 by 32 dp square; its oval shape comes from the background
            // set in l.
            frame.addView(mColorView, new ViewGroup.LayoutParams(dp(32), dp(32)));
            frame.setVisibility(VISIBLE);
        }

        if (getPreferenceView() != null) {
            getPreferenceView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A prompt listener that returns true takes over the click, and the picker
                    // does not open. A false result, or no listener, falls through to the picker.
                    if (mOnPromptListener != null && mOnPromptListener.onPrompt(getContext())) {
                        return;
                    }

                    // The row always picks the main color, position 0, from the primary palette.
                    // The dialog is titled with the row title when there is one.
                    showColorPicker(DynamicColorPreference.this, getTitleView() != null
                            ? getTitleView().getText() : null, Colors.primaryColors, 0,
                            mDynamicColorListener);
                }
            });
        }
    }

    @Override
    public void l() {
        // Both colors are reloaded on every refresh. When there is no key, the current field
        // values serve as the fallback.
        color = loadColor(getPreferenceKey(), color, mDynamicColorResolver);
        altColor = loadColor(getAltPreferenceKey(), altColor, mAltDynamicColorResolver);

        super.l();

        if (mColorView != null) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            // The swatch shows the resolved color, so AUTO appears as the resolver's auto color.
            // The alt color is loaded but not drawn here.
            swatch.setColor(resolve(color, mDynamicColorResolver));
            swatch.setStroke(dp(1), Color.LTGRAY);
            mColorView.setBackground(swatch);
            // A disabled preference shows the swatch at half opacity.
            mColorView.setAlpha(isEnabled() ? 1f : 0.5f);
        }
    }

    /**
     * Reads a color from the preferences.
     *
     * @param key The key of the color, {@code null} to keep the current one.
     * @param current The current color.
     * @param resolver The resolver giving the default color.
     *
     * @return The stored color, or the default one if none is stored.
     */
    private int loadColor(@Nullable String key, int current,
            @Nullable DynamicColorResolver resolver) {
        // For example, with no key, a current value of 0 and a resolver default D, the result is
        // D, while a nonzero current value is kept as it is. Without a resolver the default is the
        // current value, so 0 stays 0.
        int defaultValue = resolver != null ? resolver.getDefaultColor() : current;
        if (key == null) {
            return current != 0 ? current : defaultValue;
        }

        try {
            // A value of another type stored under the key makes getInt throw ClassCastException,
            // and the default is used instead.
            return getSharedPreferences().getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Resolves a color that may be a marker.
     *
     * @param color The color to be resolved.
     * @param resolver The resolver for markers.
     *
     * @return The color to show.
     */
    private static int resolve(int color, @Nullable DynamicColorResolver resolver) {
        // Only the AUTO marker is mapped, and only when a resolver exists. Any other value, and
        // AUTO with no resolver, is returned unchanged.
        return color == AUTO && resolver != null ? resolver.getAutoColor() : color;
    }

    /**
     * Opens the color picker for a preference.
     *
     * @param preference The preference to pick the color for.
     * @param title The title of the picker.
     * @param colors The colors of the palette.
     * @param position The type of the color picked (0 for the color, any other for the alt).
     * @param listener The listener also told the picked color, may be {@code null}.
     */
    public static void showColorPicker(@NonNull final DynamicColorPreference preference,
            @Nullable CharSequence title, @Nullable Integer[] colors, final int position,
            @Nullable final ColorPickedListener listener) {
        // The dialog is shown through a FragmentActivity, so any other context makes the call do
        // nothing.
        if (!(preference.getContext() instanceof FragmentActivity)) {
            return;
        }

        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.colors = colors;
        dialog.shades = Colors.accentColors;
        // The marker is resolved first, so the picker starts on a real color. Position 0 uses the
        // main color and resolver; any other position uses the alt ones.
        dialog.previousColor = resolve(position == 0 ? preference.color : preference.altColor,
                position == 0 ? preference.mDynamicColorResolver
                        : preference.mAltDynamicColorResolver);
        dialog.selectedColor = dialog.previousColor;
        // Only the main color takes its default from the resolver. The alt color, or a main color
        // with no resolver, uses the starting color as its default.
        dialog.defaultColor = position == 0 && preference.mDynamicColorResolver != null
                ? preference.mDynamicColorResolver.getDefaultColor() : dialog.previousColor;
        dialog.listener = new ColorPickedListener() {
            @Override
            public void onColorPicked(int type, int color) {
                // The picked color is stored before the caller's listener runs. The listener
                // receives the position given to this method, not the dialog's own type.
                if (position == 0) {
                    preference.setColor(color);
                } else {
                    preference.setAltColor(color);
                }

                if (listener != null) {
                    listener.onColorPicked(position, color);
                }
            }
        };
        dialog.dialogBuilder = new ActionWrapper(preference.getContext(), 4, (byte) 0);
        ((DialogParams) dialog.dialogBuilder.payload).title = title;
        dialog.showDialog((FragmentActivity) preference.getContext());
    }

    /**
     * Returns the listener told when a color is picked.
     *
     * @return The listener, or {@code null} for none.
     */
    public @Nullable DynamicColorListener getDynamicColorListener() {
        return mDynamicColorListener;
    }

    /**
     * Returns the prompt shown instead of the picker.
     *
     * @return The prompt, or {@code null} for none.
     */
    public @Nullable PromptListener getOnPromptListener() {
        return mOnPromptListener;
    }

    /**
     * Sets the resolver giving the color and its default.
     *
     * @param resolver The resolver, {@code null} for none.
     */
    public void setDynamicColorResolver(@Nullable DynamicColorResolver resolver) {
        mDynamicColorResolver = resolver;
        // Reloading at once applies the new default and auto color to both the loaded value and
        // the swatch.
        l();
    }

    /**
     * Sets the resolver giving the alt color and its default.
     *
     * @param resolver The resolver, {@code null} for none.
     */
    public void setAltDynamicColorResolver(@Nullable DynamicColorResolver resolver) {
        mAltDynamicColorResolver = resolver;
        l();
    }

    /**
     * Sets the color and stores it.
     *
     * @param color The color to be set.
     */
    public void setColor(int color) {
        this.color = color;

        // With a key, the color is only written with apply and l is not called here. Without a key
        // nothing is stored, and l runs at once to refresh the swatch.
        if (getPreferenceKey() != null) {
            getSharedPreferences().edit().putInt(getPreferenceKey(), color).apply();
        } else {
            l();
        }
    }

    /**
     * Sets the alt color and stores it.
     *
     * @param color The alt color to be set.
     */
    public void setAltColor(int color) {
        altColor = color;

        // Works like setColor but uses the alt key. The swatch still shows only the main color.
        if (getAltPreferenceKey() != null) {
            getSharedPreferences().edit().putInt(getAltPreferenceKey(), color).apply();
        } else {
            l();
        }
    }
}
