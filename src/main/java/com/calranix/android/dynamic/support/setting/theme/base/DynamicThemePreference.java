/*
 * Shows a theme string stored under the preference key as a preview of three colored swatches in
 * the widget frame. onInflate builds the preview and routes clicks on both the preview and the
 * preference view through one listener. That listener asks the prompt first and then the theme
 * click listener. l() reads the stored or default theme, parses it, and paints the swatches with
 * its background, primary and accent colors, or with three greys when it cannot be read. Setters
 * that change what is shown call l() again.
 */
package com.calranix.android.dynamic.support.setting.theme.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.setting.base.DynamicSimplePreference;

import prompt.PromptListener;

/**
 * A preference showing a theme stored as a string, with a small preview of its background,
 * primary and accent colors. Clicking the preview or the preference runs the theme click
 * listener, for example to edit the theme.
 */
public class DynamicThemePreference extends DynamicSimplePreference {

    /**
     * Theme used when none is stored.
     */
    private String mDefaultTheme;

    /**
     * Preview of the theme.
     */
    private ThemePreviewView mThemePreview;

    /**
     * {@code true} to show the preview.
     */
    private boolean mThemePreviewEnabled = true;

    /**
     * Listener told when the theme is clicked.
     */
    private View.OnClickListener mOnThemeClickListener;

    /**
     * Prompt shown instead of the click, {@code null} for none.
     */
    private PromptListener mOnPromptListener;

    public DynamicThemePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInflate() {
        super.onInflate();

        mThemePreview = new ThemePreviewView(getContext());
        // Three swatches, one for each color painted by l(), each 20 by 20 dp with a 4 dp start
        // margin.
        for (int i = 0; i < 3; i++) {
            View swatch = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(20), dp(20));
            params.setMarginStart(dp(4));
            mThemePreview.addView(swatch, params);
        }

        ViewGroup frame = getWidgetFrame();
        // The frame may be missing; when present it holds the preview and is made visible so the
        // preview shows.
        if (frame != null) {
            frame.addView(mThemePreview);
            frame.setVisibility(VISIBLE);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A prompt that returns true consumes the click, so the theme click listener runs
                // only when there is no prompt or the prompt returns false.
                if (mOnPromptListener != null && mOnPromptListener.onPrompt(getContext())) {
                    return;
                }

                if (mOnThemeClickListener != null) {
                    mOnThemeClickListener.onClick(v);
                }
            }
        };
        mThemePreview.setOnClickListener(clickListener);
        if (getPreferenceView() != null) {
            getPreferenceView().setOnClickListener(clickListener);
        }
    }

    @Override
    public void l() {
        super.l();

        // Before onInflate there is no preview, so only the base class is updated.
        if (mThemePreview == null) {
            return;
        }

        mThemePreview.setVisibility(mThemePreviewEnabled ? VISIBLE : GONE);
        DynamicAppTheme theme = parseTheme(getTheme());
        // A missing or unreadable theme gives light grey, grey and dark grey in place of the
        // background, primary and accent colors, in the same swatch order.
        int[] colors = theme == null ? new int[] { Color.LTGRAY, Color.GRAY, Color.DKGRAY }
                : new int[] { theme.getBackgroundColor(), theme.getPrimaryColor(),
                        theme.getAccentColor() };
        // Bounded by both sizes so that a preview with more or fewer children never indexes past
        // the color array.
        for (int i = 0; i < mThemePreview.getChildCount() && i < colors.length; i++) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(colors[i]);
            // A 1 dp light grey outline keeps a swatch visible on a background of similar color.
            swatch.setStroke(dp(1), Color.LTGRAY);
            mThemePreview.getChildAt(i).setBackground(swatch);
        }
    }

    /**
     * Returns the theme of this preference.
     *
     * @return The stored theme string, or the default one.
     */
    public @Nullable String getTheme() {
        // Without a key nothing is read from the preferences and the default theme is used.
        if (getPreferenceKey() == null) {
            return mDefaultTheme;
        }

        try {
            return getSharedPreferences().getString(getPreferenceKey(), mDefaultTheme);
        } catch (ClassCastException ignored) {
            return mDefaultTheme;
        }
    }

    /**
     * Reads a theme string.
     *
     * @param theme The theme string.
     *
     * @return The theme, or {@code null} if it cannot be read.
     */
    private static @Nullable DynamicAppTheme parseTheme(@Nullable String theme) {
        if (theme == null) {
            return null;
        }

        // Any failure while reading the string yields null, which l() shows as the grey swatches.
        try {
            return new DynamicAppTheme(theme);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the theme used when none is stored.
     *
     * @param defaultTheme The default theme string.
     */
    public void setDefaultTheme(@Nullable String defaultTheme) {
        mDefaultTheme = defaultTheme;
        // Refreshes the preview, since the default is what getTheme returns when nothing is
        // stored.
        l();
    }

    /**
     * Returns the preview of the theme.
     *
     * @return The preview, or {@code null} before the views are built.
     */
    public @Nullable ThemePreviewView getThemePreview() {
        return mThemePreview;
    }

    /**
     * Shows or hides the preview of the theme.
     *
     * @param themePreviewEnabled {@code true} to show the preview.
     */
    public void setThemePreviewEnabled(boolean themePreviewEnabled) {
        mThemePreviewEnabled = themePreviewEnabled;
        // Applied by l(), which sets the visibility of the preview.
        l();
    }

    /**
     * Sets the listener told when the theme is clicked.
     *
     * @param onThemeClickListener The listener, {@code null} for none.
     */
    public void setOnThemeClickListener(@Nullable View.OnClickListener onThemeClickListener) {
        mOnThemeClickListener = onThemeClickListener;
    }

    /**
     * Sets the prompt shown instead of the click.
     *
     * @param onPromptListener The prompt, {@code null} for none.
     */
    public void setOnPromptListener(@Nullable PromptListener onPromptListener) {
        mOnPromptListener = onPromptListener;
    }

    /**
     * Preview of a theme: a row of swatches of its background, primary and accent colors.
     */
    public static class ThemePreviewView extends LinearLayout {

        /**
         * Constructor to initialize an object of this class.
         *
         * @param context The context to be used.
         */
        public ThemePreviewView(@NonNull Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * Returns the view shared in transitions and tinted with the theme.
         *
         * @return This preview.
         */
        public View getActionView() {
            // The whole row serves as the action view, so clicks on any swatch land on it.
            return this;
        }
    }
}
