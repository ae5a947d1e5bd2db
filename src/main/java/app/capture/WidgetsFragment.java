/*
 * Lists the capture widgets placed on the home screen, reading each widget's settings from JSON
 * stored in the "widgets_capture" preferences under the widget id. refreshWidgets builds two
 * sections: a header entry and the widget list. The widget list holds a placeholder when no stored
 * settings are found. The first refresh creates the section adapter, and later refreshes push new
 * sections into its first binder. Refreshes run when the view is created, on resume and on every
 * non-null preference change. The listener methods add the "widgets_capture" store to the stores
 * the parent listens to.
 */
package app.capture;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import favorites.AppWidgetSectionAdapter;
import motion.MotionManager;
import app.dialog.alert.DialogParams;
import info.WidgetBinder;
import app.billing.ActionWrapper;
import com.google.android.gms.internal.play_billing.v1_2;
import com.google.gson.Gson;
import com.calranix.matrix.R;
import com.calranix.matrix.model.AppWidget;
import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.provider.CaptureWidgetProvider;
import com.calranix.matrix.view.WidgetSelector;
import dialog.MessageDialog;
import preferences.PreferenceStore;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment to add all the available widgets.
 */
public class WidgetsFragment extends FavoritesFragment {

    /**
     * Reference for the {@link WidgetSelector}.
     */
    public WidgetSelector widgetSelector;

    /**
     * Finds the section view at sectionPosition in the outer selector, then the item at
     * itemPosition in that section's nested list. itemView stays null when a layout manager is
     * missing or either view is not laid out, and that null is still passed to getWidgetView.
     */
    @Override
    public final View findTransitionView(int sectionPosition, int itemPosition, int viewId, String transition) {
        // Returns null until the selector has been bound in onViewCreated.
        if (widgetSelector == null) {
            return null;
        }

        View itemView = null;
        if (widgetSelector.getLayoutManager() != null) {
            View sectionView = (ViewGroup) widgetSelector.getLayoutManager()
                    .findViewByPosition(sectionPosition);
            if (sectionView != null) {
                RecyclerView recyclerView = sectionView.findViewById(R.id.ads_recycler_view);
                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                    itemView = recyclerView.getLayoutManager().findViewByPosition(itemPosition);
                }
            }
        }

        return ViewUtils.getWidgetView(viewId, itemView);
    }

    @Override
    public final void unregisterSharedPreferenceListener(boolean enabled) {
        // Unregisters from the same "widgets_capture" store that registerSharedPreferenceListener
        // adds, so the two calls must stay paired.
        super.unregisterSharedPreferenceListener(enabled);

        PreferenceStore.getInstance().getSharedPreferences("widgets_capture")
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void registerSharedPreferenceListener(boolean enabled) {
        super.registerSharedPreferenceListener(enabled);

        // Listening here makes edits to any stored widget settings reach onSharedPreferenceChanged
        // and trigger a refresh.
        PreferenceStore.getInstance().getSharedPreferences("widgets_capture")
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final boolean isOptionsMenuEnabled() {
        return true;
    }

    /**
     * Refresh all the widgets from {@link AppWidgetManager}.
     */
    public final void refreshWidgets() {
        // Relies on widgetSelector having been assigned in onViewCreated, which runs before
        // onResume.
        WidgetSelector selector = widgetSelector;
        CaptureWidgetActions actions = new CaptureWidgetActions(this);
        ArrayList sections = new ArrayList<>();
        ArrayList widgets = new ArrayList<>();
        Context context = selector.getContext();
        for (int appWidgetId : AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, CaptureWidgetProvider.class))) {
            // Gson returns null for a null JSON string, so an id with no stored settings gives a
            // widget with null settings, which the next check drops.
            AppWidget widget = new AppWidget(new Gson().fromJson(PreferenceStore.getInstance()
                    .getString("widgets_capture", String.valueOf(appWidgetId), null),
                    CaptureWidgetSettings.class), 3);
            if (widget.getWidgetSettings() != null) {
                widgets.add(widget);
            }
        }

        String title = selector.getContext().getString(R.string.widget_capture);
        CaptureWidgetSettings settings = new CaptureWidgetSettings();
        // Keeps the widget section from being empty. For example, two placed widgets with no saved
        // settings leave the list empty, so it gets a single entry of view type 1 with the "not
        // added" text.
        if (widgets.isEmpty()) {
            AppWidget emptyWidget = new AppWidget();
            emptyWidget.setItemViewType(1);
            emptyWidget.setItemTitle(selector.getContext().getString(R.string.ads_widget_not_added));
            widgets.add(0, emptyWidget);
        }

        // The header uses view type 2 and goes in its own single-item section ahead of the widget
        // list.
        if (title != null) {
            AppWidget headerWidget = new AppWidget();
            headerWidget.setItemViewType(2);
            headerWidget.setItemTitle(title);
            Context selectorContext = selector.getContext();
            // Settings are only attached when the widget can be pinned from the app.
            if (v1_2.isAtLeastO() && AppWidgetManager.getInstance(selectorContext)
                    .isRequestPinAppWidgetSupported()) {
                // A fresh default CaptureWidgetSettings is attached, so the header carries
                // settings only on devices where pinning is supported.
                headerWidget.setWidgetSettings(settings);
            } else {
                headerWidget.setWidgetSettings(null);
            }
            sections.add(Collections.singletonList(headerWidget));
        }
        sections.add(widgets);

        // On the first call the adapter is built from the sections and returns early, since a new
        // adapter needs no change notification.
        if (selector.getAdapter() == null) {
            selector.setAdapter(new AppWidgetSectionAdapter(sections, actions));
            return;
        }

        // Later calls reuse the adapter, swap the sections into binder 0 if it exists, and notify
        // the selector to redraw.
        if (selector.getAdapter() instanceof AppWidgetSectionAdapter) {
            AppWidgetSectionAdapter adapter = (AppWidgetSectionAdapter) selector.getAdapter();
            if (adapter.getBinder(0) != null) {
                ((WidgetBinder) adapter.getBinder(0)).setData(sections);
            }
            selector.notifyDataSetChanged();
        }
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_widgets, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The help dialog is shown only for the help item. The method still returns false in every
        // case.
        if (menuItem.getItemId() == R.id.ads_menu_help) {
            MessageDialog dialog = new MessageDialog();
            ActionWrapper builder = new ActionWrapper(requireContext(), 4, (byte) 0);
            DialogParams params = (DialogParams) builder.payload;
            params.title = getString(R.string.matrix_widgets);
            params.message = getString(R.string.matrix_widgets_desc);
            builder.setPositiveButton(getString(R.string.ads_i_got_it), null);
            dialog.builder = builder;
            dialog.showDialog(requireActivity());
        }

        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshWidgets();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A null key skips the refresh. Android sends a null key when the preferences are cleared.
        if (key == null) {
            return;
        }

        // Every other key, not just widget ids, animates the selector and rebuilds both sections.
        MotionManager.getInstance().resume(widgetSelector);
        refreshWidgets();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.ads_menu_help, menu);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The selector must be bound before the first refresh, because refreshWidgets reads its
        // context and adapter.
        widgetSelector = view.findViewById(R.id.widget_selector);
        refreshWidgets();
    }
}
