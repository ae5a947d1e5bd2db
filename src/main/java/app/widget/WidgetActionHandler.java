package app.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.view.WidgetPreview;

/**
 * Handler for the actions on a widget shown in the widgets list.
 */
public interface WidgetActionHandler {

    /**
     * Handles the settings of a widget, for example to pin a new widget with them.
     *
     * @param settings The settings of the widget.
     * @param index The position of the widget in the list.
     */
    void handleSettings(@Nullable CaptureWidgetSettings settings, int index);

    /**
     * Handles a click on the preview of a widget, for example to configure it.
     *
     * @param preview The preview that was clicked.
     * @param settings The settings of the widget.
     * @param section The section position of the clicked preview.
     * @param index The position of the widget in the list.
     */
    void handlePreview(@NonNull WidgetPreview preview, CaptureWidgetSettings settings,
            int section, int index);
}
