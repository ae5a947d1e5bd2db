/*
 * Binds a single row holding the author info view, set up once when its holder is created. The
 * links list gets a vertical grid with a column count from GridUtils, and the first link color is
 * replaced by the current theme's error color before the view is updated. Binding does nothing, so
 * these settings stay for the life of the holder.
 */
package app.info;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.recyclerview.widget.DynamicGridLayoutManager;
import com.calranix.android.dynamic.support.view.base.DynamicInfoView;
import com.calranix.matrix.R;

import binder.RecyclerViewBinder;
import grid.GridUtils;
import recycler.BaseBinderAdapter;
import theme.ThemeManager;

/**
 * Binder to show the author info.
 */
public final class AuthorBinder extends RecyclerViewBinder {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public AuthorBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutTextUtils.inflate(viewGroup, R.layout.layout_info_author, viewGroup, false);
        // The layout must contain R.id.info_author, or the calls below fail.
        DynamicInfoView infoView = view.findViewById(R.id.info_author);

        if (infoView.getLinksView() != null) {
            // Links use a vertical grid whose column count comes from GridUtils for this context.
            infoView.getLinksView().setLayoutManager(new DynamicGridLayoutManager(infoView.getContext(),
                    GridUtils.getSpanCount(infoView.getContext()), RecyclerView.VERTICAL, false));
        }
        // The first link takes the theme's error color. The array must be non-empty and is set
        // back after the edit.
        if (infoView.getLinksColors() != null) {
            Integer[] colors = infoView.getLinksColors();
            // Only index 0 is replaced; the other link colors keep their values.
            colors[0] = ThemeManager.getInstance().getTheme(true).getErrorColor();

            infoView.setLinksColors(colors);
            infoView.onUpdate();
        }

        return new AuthorHolder(view);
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
