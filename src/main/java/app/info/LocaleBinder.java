/*
 * Builds the single translators and contributors row once, when its holder is created. The info
 * view's links list gets a wrapping row flexbox layout and an icon color type. The last entry of
 * its link colors is replaced with the accent color of the current theme, followed by onUpdate so
 * the view redraws with the new colors. Binding does nothing, since the row shows fixed content.
 */
package app.info;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.calranix.android.dynamic.support.recyclerview.widget.DynamicFlexboxLayoutManager;
import com.calranix.android.dynamic.support.view.base.DynamicInfoView;
import com.calranix.matrix.R;

import binder.RecyclerViewBinder;
import recycler.BaseBinderAdapter;
import theme.ThemeManager;
import util.ViewUtils;

/**
 * Binder to show the translators and the contributors info.
 */
public final class LocaleBinder extends RecyclerViewBinder {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public LocaleBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutTextUtils.inflate(viewGroup, R.layout.layout_info_locale, viewGroup, false);
        // The layout must contain R.id.info_translators.
        DynamicInfoView infoView = view.findViewById(R.id.info_translators);

        if (infoView.getLinksView() != null) {
            // A flexbox manager with row direction and wrapping lays the links left to right and
            // moves them to a new line when the width runs out.
            FlexboxLayoutManager manager = new DynamicFlexboxLayoutManager(infoView.getContext());
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setFlexWrap(FlexWrap.WRAP);

            // The icon color type is set only when a links view exists.
            infoView.getLinksView().setLayoutManager(manager);
            ViewUtils.setColorType(11, infoView.getIconView());
        }
        // The last link takes the theme's accent color. The array must be non-empty and is set
        // back after the edit.
        if (infoView.getLinksColors() != null) {
            Integer[] colors = infoView.getLinksColors();
            // Example: with three link colors only index 2 changes, and the first two keep their
            // colors.
            colors[colors.length - 1] = ThemeManager.getInstance().getTheme(true).getAccentColor();

            infoView.setLinksColors(colors);
            // onUpdate runs after setLinksColors so the view applies the changed colors.
            infoView.onUpdate();
        }

        return new LocaleHolder(view);
    }

    /**
     * Empty because the view is fully set up once in onCreateViewHolder.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) { }

    @Override
    public final int getItemCount() {
        // This binder always shows exactly one item.
        return 1;
    }
}
