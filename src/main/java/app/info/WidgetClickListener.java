package app.info;

import android.view.View;

import androidx.annotation.NonNull;

import com.calranix.android.dynamic.support.setting.base.DynamicColorPreference;
import com.calranix.matrix.model.CaptureWidgetSettings;

import favorites.AppWidgetAdapter;
import binder.RecyclerViewBinder;
import app.color.ColorPickerHolder;
import app.widget.WidgetActionHandler;
import app.ui.ColorPickedListener;
import recycler.BaseBinderAdapter;

/**
 * {@link View.OnClickListener} class to handle the widget and color preference click actions.
 */
public final class WidgetClickListener implements View.OnClickListener {

    /**
     * {@link WidgetActionHandler} of the widget, or the title of the color preference.
     */
    public final Object source;

    /**
     * Holder for this click listener.
     */
    public final Object target;

    /**
     * Widget settings, or the listener of the color preference.
     */
    public final Object settings;

    /**
     * Position of the click item.
     */
    public final int position;

    /**
     * Flag to identify whether this is the capture widget or color preference.
     */
    public final int mode;

    /**
     * {@link RecyclerViewBinder} or {@link DynamicColorPreference} for this click listener.
     */
    public final Object owner;

    /**
     * Constructor to initialize the widget listener.
     *
     * @param binder The binder of the widget preview.
     * @param view The widget view to be handled.
     * @param holder The holder for this listener.
     * @param layoutSettings The widget layout settings for the clicked view.
     * @param position The position of the clicked view.
     */
    public WidgetClickListener(WidgetPreviewBinder binder, WidgetActionHandler view,
                        @NonNull WidgetPreviewHolder holder, CaptureWidgetSettings layoutSettings,
                        int position) {
        // Mode 0: owner is the preview binder, source is the handler, and settings holds the
        // widget layout.
        this.mode = 0;
        this.owner = binder;
        this.source = view;
        this.target = holder;
        this.settings = layoutSettings;
        this.position = position;
    }

    /**
     * Constructor to initialize the widget listener for color preferences.
     *
     * @param preference The color preference to be handled.
     * @param title The title of the preference.
     * @param holder The holder for this listener.
     * @param position The position passed to the color picker.
     * @param colorListener The listener for the preference preview.
     */
    public WidgetClickListener(@NonNull DynamicColorPreference preference, CharSequence title,
                        ColorPickerHolder holder, int position,
                        @NonNull ColorPickedListener colorListener) {
        // Mode 1: source is the title and settings is the ColorPickedListener.
        this.mode = 1;
        this.owner = preference;
        this.source = title;
        this.target = holder;
        this.position = position;
        this.settings = colorListener;
    }

    @Override
    public final void onClick(View view) {
        boolean modeWidget = mode == 0;

        if (modeWidget) {
            RecyclerViewBinder widgetBinder = (WidgetPreviewBinder) owner;
            // The preview binder's adapter must be an AppWidgetAdapter.
            BaseBinderAdapter itemProvider = (AppWidgetAdapter) widgetBinder.adapter;
            ((WidgetActionHandler) source).handlePreview(((WidgetPreviewHolder) target).preview,
                    (CaptureWidgetSettings) settings, position,
                    itemProvider.getPosition(widgetBinder, position));
        } else {
            DynamicColorPreference preference = (DynamicColorPreference) owner;

            // When a prompt listener is set, the color picker branch is skipped.
            if (preference.getOnPromptListener() != null) {
                preference.getOnPromptListener().getClass();
            } else {
                // The picker receives the colors held by the ColorPickerHolder.
                DynamicColorPreference.showColorPicker(preference,
                        (CharSequence) source, ((ColorPickerHolder) target).colors,
                        position, (ColorPickedListener) settings);
            }
        }
    }
}
