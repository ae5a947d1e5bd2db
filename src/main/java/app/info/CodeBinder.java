/*
 * Binds rows that show a Code as a simple preference and marks the search query in their texts.
 * Each bind reads the binder's single data and query fields rather than anything picked by
 * position, and builds click and long-click listeners from the controller of the outer
 * CodeSearchAdapter with the row position and the code. highlight can also be called with only a
 * query payload, and then it marks the texts that are already in place.
 */
package app.info;

import android.view.ViewGroup;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.setting.base.DynamicSimplePreference;
import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;

import favorites.CodeSearchAdapter;
import binder.HighlightDataBinder;
import code.CodeClickListener;
import app.capture.CodeFragment;
import recycler.BaseBinderAdapter;
import util.ViewUtils;

/**
 * Binder to show the {@link Code}.
 */
public final class CodeBinder extends HighlightDataBinder {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public CodeBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CodePreferenceHolder(LayoutTextUtils.inflate(viewGroup, R.layout.layout_item_code, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DynamicSimplePreference preference = ((CodePreferenceHolder) viewHolder).preference;
        Object data = this.data;
        // With no data, the holder keeps its previous content and listeners.
        if (data == null) {
            return;
        }

        // data must be a Code here, or the cast throws.
        Code code = (Code) data;
        // The outer adapter must be a CodeSearchAdapter.
        CodeFragment controller = ((CodeSearchAdapter) super.adapter).controller;

        // Listeners are cleared when there is no controller, so a recycled view keeps no listeners
        // from an earlier code.
        if (controller != null) {
            // The position and code are fixed into the listeners when the row is bound, so the
            // listeners act on the values from that bind.
            ViewUtils.setOnClickListener(preference, new CodeClickListener(controller, position, code));
            ViewUtils.setOnLongClickListener(preference, new CodeLongClickListener(controller, position, code));
        } else {
            ViewUtils.setOnClickListener(preference, null);
            ViewUtils.setOnLongClickListener(preference, null);
        }

        preference.setIcon(code.getIcon());
        preference.setTitle(code.getTitle());
        preference.setSummary(code.getSubtitle());
        preference.setDescription(code.getDescription());
        preference.l();

        // Runs after the texts are set, so highlighting applies to the new content.
        highlight(viewHolder, query);
    }

    @Override
    public final void highlight(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable Object payload) {
        CodePreferenceHolder holder = (CodePreferenceHolder) viewHolder;
        // The payload must be a String or null.
        String query = (String) payload;

        DynamicSimplePreference preference = holder.preference;

        // The title, summary and description all use the same query and highlight color.
        v1_2.highlightQuery(query, preference.getTitleView(), highlightColor);
        v1_2.highlightQuery(query, preference.getSummaryView(), highlightColor);
        v1_2.highlightQuery(query, preference.getDescriptionView(), highlightColor);
    }
}
