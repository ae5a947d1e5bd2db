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
import ads.AdsManager;
import alert.AlertParams;
import binder.WidgetBinder;
import builder.DialogBuilder;
import com.google.android.gms.internal.play_billing.v1_2;
import com.google.gson.Gson;
import com.calranix.matrix.R;
import com.calranix.matrix.model.AppWidget;
import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.provider.CaptureWidgetProvider;
import com.calranix.matrix.view.WidgetSelector;
import dialog.MessageDialog;
import preference.PreferenceStore;
import ui.ViewUtils;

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

    @Override
    public final View L(int sectionPosition, int itemPosition, int viewId, String transition) {
        // Returns null until the selector has been bound in q0.
        if (widgetSelector == null) {
            return null;
        }

        View itemView = null;
        if (widgetSelector.getLayoutManager() != null) {
            // Each row of the selector is a section that holds its own RecyclerView. The item is
            // looked up inside that nested list, and may be null if it is not laid out.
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
    public final void R0(boolean enabled) {
        super.R0(enabled);

        // The "widgets_capture" preferences are a separate file, so this listener is added and
        // removed alongside the base registration.
        PreferenceStore.getInstance().getSharedPreferences("widgets_capture")
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void S0(boolean enabled) {
        super.S0(enabled);

        PreferenceStore.getInstance().getSharedPreferences("widgets_capture")
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final boolean V0() {
        return true;
    }

    /**
     * Refresh all the widgets from {@link AppWidgetManager}.
     */
    public final void refreshWidgets() {
        WidgetSelector selector = widgetSelector;
        CaptureWidgetActions actions = new CaptureWidgetActions(this);
        ArrayList sections = new ArrayList<>();
        ArrayList widgets = new ArrayList<>();
        Context context = selector.getContext();
        // Widget settings are stored in "widgets_capture" under the widget id as the key.
        for (int appWidgetId : AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, CaptureWidgetProvider.class))) {
            AppWidget widget = new AppWidget(new Gson().fromJson(PreferenceStore.getInstance()
                    .loadString("widgets_capture", String.valueOf(appWidgetId), null),
                    CaptureWidgetSettings.class), 3);
            // Widgets with no stored settings are skipped. Gson returns null when the JSON string
            // is null.
            if (widget.getWidgetSettings() != null) {
                widgets.add(widget);
            }
        }

        String title = selector.getContext().getString(R.string.widget_capture);
        CaptureWidgetSettings settings = new CaptureWidgetSettings();
        // A placeholder item of view type 1 keeps the section from rendering empty when no widget
        // is placed.
        if (widgets.isEmpty()) {
            AppWidget emptyWidget = new AppWidget();
            emptyWidget.setItemViewType(1);
            emptyWidget.setItemTitle(selector.getContext().getString(R.string.ads_widget_not_added));
            widgets.add(0, emptyWidget);
        }

        // The header item is its own one-item section placed before the widget section.
        if (title != null) {
            AppWidget headerWidget = new AppWidget();
            headerWidget.setItemViewType(2);
            headerWidget.setItemTitle(title);
            Context selectorContext = selector.getContext();
            // Settings are only attached when the widget can be pinned from the app.
            if (v1_2.S() && AppWidgetManager.getInstance(selectorContext)
                    .isRequestPinAppWidgetSupported()) {
                // The header gets a new default settings object.
                headerWidget.setWidgetSettings(settings);
            } else {
                headerWidget.setWidgetSettings(null);
            }
            sections.add(Collections.singletonList(headerWidget));
        }
        sections.add(widgets);

        // The first call creates the adapter. Later calls replace the data in binder 0 and notify,
        // so the scroll state is kept.
        if (selector.getAdapter() == null) {
            selector.setAdapter(new AppWidgetSectionAdapter(sections, actions));
            return;
        }

        if (selector.getAdapter() instanceof AppWidgetSectionAdapter) {
            AppWidgetSectionAdapter adapter = (AppWidgetSectionAdapter) selector.getAdapter();
            if (adapter.getDataBinder(0) != null) {
                ((WidgetBinder) adapter.getDataBinder(0)).setData(sections);
            }
            selector.notifyDataSetChanged();
        }
    }

    @Override
    public final View g0(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_widgets, container, false);
    }

    @Override
    public final boolean h(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.ads_menu_help) {
            MessageDialog dialog = new MessageDialog();
            DialogBuilder builder = new DialogBuilder(v0(), 4, (byte) 0);
            AlertParams params = (AlertParams) builder.params;
            params.title = V(R.string.matrix_widgets);
            params.message = V(R.string.matrix_widgets_desc);
            builder.setPositiveButton(V(R.string.ads_i_got_it), null);
            dialog.builder = builder;
            dialog.showDialog(t0());
        }

        // Always returns false, so the help item is not reported as consumed.
        return false;
    }

    @Override
    public final void m0() {
        super.m0();
        refreshWidgets();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key == null) {
            return;
        }

        // Any non-null key change, in any preference file this fragment listens to, rebuilds the
        // whole widget list.
        AdsManager.getInstance().resume(widgetSelector);
        refreshWidgets();
    }

    @Override
    public final void q(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.ads_menu_help, menu);
    }

    @Override
    public final void q0(View view, Bundle savedInstanceState) {
        super.q0(view, savedInstanceState);

        widgetSelector = view.findViewById(R.id.widget_selector);
        // refreshWidgets uses the selector without a null check, so it must run after the lookup.
        refreshWidgets();
    }
}
