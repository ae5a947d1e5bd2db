/*
 * Declares what a themed view exposes to the code driving it: applying a theme, a DynamicColors
 * configuration or five flag settings, resetting, setting night and auto modes, and reading back
 * its context, ThemeData config and state flags. It adds no behaviour of its own and, through
 * BaseView, can be handled alongside the other driven views.
 */
package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import theme.ThemeData;
import app.view.BaseView;

import com.calranix.android.dynamic.theme.DynamicColors;

/**
 * Interface to handle the theme and color changes of a view.
 */
public interface ThemeAwareView extends BaseView {

    /**
     * Apply the theme to the view.
     *
     * @param second The second flag.
     * @param overlay {@code true} to overlay theme resources.
     */
    void applyTheme(boolean second, boolean overlay);

    /**
     * Apply the color configuration to the view.
     *
     * @param colorConfig {@link DynamicColors} to be applied.
     * @param second The second flag.
     */
    void applyColors(@NonNull DynamicColors colorConfig, boolean second);

    /**
     * Reset the current configuration.
     */
    void reset();

    /**
     * Update the night mode value for the current view.
     *
     * @param isNightMode {@code true} for night mode.
     */
    void setNightMode(boolean isNightMode);

    /**
     * Update the auto theme value for the current view.
     *
     * @param isAutoTheme {@code true} for auto theme.
     */
    void setAutoTheme(boolean isAutoTheme);

    boolean isSupported();

    boolean isChanged();

    /**
     * Same signature as View.getContext, so an Android View implementing this interface satisfies
     * it without writing the method.
     */
    Context getContext();

    boolean isDynamic();

    int getColorIndex(int backgroundColor);

    ThemeData getConfig();

    boolean isTintEnabled();

    boolean isSaved();

    /**
     * Callers must keep the argument order, because all five flags are booleans and the compiler
     * cannot catch a swapped pair.
     */
    void applySettings(
            boolean theme, boolean overlay,
            boolean first, boolean second, boolean number);

    int indexOf(ThemeData data);

    boolean isAllowed();
}
