/*
 * Shows theme presets in a horizontal RecyclerView, one item per preset, each inflated from the
 * layout given to setPresets. The presets are theme strings built in the constructor from fixed
 * primary and accent colors. Binding asks the listener to turn each string into a theme object.
 * Items without one are hidden; the others show it on their preview and hand that preview to the
 * listener when clicked while the owning fragment is added. Nothing is listed until setPresets
 * sets the adapter.
 */
package com.calranix.android.dynamic.support.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;

import java.util.ArrayList;
import java.util.List;

import presets.PresetsListener;
import preview.ActionView;

/**
 * A horizontal list of theme presets. Each preset is shown with the item layout given to
 * {@link #setPresets(Fragment, int, PresetsListener)}, whose preview shows the theme that the
 * listener builds for it; picking a preset hands its preview back to the listener.
 */
public class DynamicPresetsView extends FrameLayout {

    /**
     * Primary and accent colors of the built-in presets.
     */
    private static final int[][] PRESET_COLORS = {
            { 0xFF2196F3, 0xFFFF4081 },
            { 0xFF3F51B5, 0xFFFFC107 },
            { 0xFF009688, 0xFFFF5722 },
            { 0xFF4CAF50, 0xFF9C27B0 },
            { 0xFF607D8B, 0xFF00BCD4 },
            { 0xFF795548, 0xFF8BC34A },
            { 0xFF212121, 0xFFFFEB3B },
            { 0xFFE91E63, 0xFF03A9F4 }
    };

    /**
     * List showing the presets.
     */
    private final RecyclerView recyclerView;

    /**
     * Theme strings of the presets.
     */
    private final List<String> presets = new ArrayList<>();

    /**
     * Fragment hosting this view.
     */
    private Fragment owner;

    /**
     * Layout of a preset item.
     */
    private int itemLayoutRes;

    /**
     * Listener to build and apply the presets.
     */
    private PresetsListener listener;

    public DynamicPresetsView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicPresetsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setClipToPadding(false);
        addView(recyclerView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // One preset per row of PRESET_COLORS, each a default theme with only its primary and
        // accent colors changed, kept as a JSON string.
        for (int[] colors : PRESET_COLORS) {
            presets.add(new DynamicAppTheme().setPrimaryColor(colors[0])
                    .setAccentColor(colors[1]).toJsonString());
        }
    }

    /**
     * Shows the presets for a fragment.
     *
     * @param owner The fragment hosting this view.
     * @param itemLayoutRes The layout of a preset item, holding an {@link ActionView}.
     * @param listener The listener to build and apply the presets.
     */
    public void setPresets(@NonNull Fragment owner, int itemLayoutRes,
            @NonNull PresetsListener listener) {
        this.owner = owner;
        this.itemLayoutRes = itemLayoutRes;
        this.listener = listener;

        // A new adapter is set on each call, so the list is rebuilt with the latest layout and
        // listener.
        recyclerView.setAdapter(new PresetsAdapter());
    }

    /**
     * Finds the preview in a preset item.
     *
     * @param view The view to search.
     *
     * @return The first {@link ActionView} in the view, or {@code null} if there is none.
     */
    static @Nullable ActionView<?> findPreview(@Nullable View view) {
        // Searches depth first in child order, so the first ActionView met wins even if others
        // follow.
        if (view instanceof ActionView) {
            return (ActionView<?>) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ActionView<?> preview = findPreview(group.getChildAt(i));
                if (preview != null) {
                    return preview;
                }
            }
        }

        return null;
    }

    /**
     * Adapter showing the presets.
     */
    private final class PresetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    itemLayoutRes, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The preview is cast to accept any object, because the listener returns the theme
            // untyped.
            final ActionView<Object> preview =
                    (ActionView<Object>) findPreview(holder.itemView);
            // Without a preview or a listener the item is left as inflated, with no theme and no
            // click handling.
            if (preview == null || listener == null) {
                return;
            }

            Object theme = listener.getPresetTheme(presets.get(position));
            // A preset the listener cannot build is hidden but still counted, so getItemCount
            // stays the number of presets.
            holder.itemView.setVisibility(theme != null ? VISIBLE : GONE);
            if (theme == null) {
                return;
            }

            preview.setDynamicTheme(theme);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored once the fragment is no longer added to its activity.
                    if (owner != null && owner.isAdded()) {
                        listener.onPresetClick(preview);
                    }
                }
            };
            // The same listener goes on the item and on the preview's action view, so clicking
            // either picks the preset.
            holder.itemView.setOnClickListener(clickListener);
            preview.getActionView().setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return presets.size();
        }
    }
}
