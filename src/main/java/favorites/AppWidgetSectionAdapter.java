/*
 * Builds an adapter whose only binder is a WidgetBinder showing the given widget list, and keeps
 * the capture-widget callback public for code holding this adapter.
 */
package favorites;

import java.util.ArrayList;

import binders.MultiBinderAdapter;
import app.capture.CaptureWidgetActions;
import info.WidgetBinder;

public final class AppWidgetSectionAdapter extends MultiBinderAdapter {
    public final CaptureWidgetActions callback;

    public AppWidgetSectionAdapter(ArrayList widgets, CaptureWidgetActions callback) {
        this.callback = callback;

        WidgetBinder widgetBinder = new WidgetBinder(this);
        binders.add(widgetBinder);

        if (getBinder(0) != null) ((WidgetBinder) getBinder(0))
                .setData(widgets);
    }
}
