/*
 * Lists favorite codes as preference rows that can be dragged. Every view type inflates the same
 * row layout. Each bind fills the row from the Code at that position: its title, subtitle and icon
 * are read with the preference's context, and its selected flag is copied to the row. Clicks go
 * through RowClickListener only while selectionController is set. DragTouchListener reads
 * dragController when a touch arrives.
 */
package favorites;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.capture.FavoritesDragContext;
import app.capture.FavoritesEditorFragment;

import com.calranix.android.dynamic.support.setting.base.DynamicImagePreference;
import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;

import util.ViewUtils;

import java.util.List;

public final class FavoritesAdapter extends recycler.BaseRecyclerAdapter implements drag.DraggableAdapter {
    /**
     * Backing list, held as passed in. A null list counts as empty, and each element is cast to
     * Code when it is bound.
     */
    public final List items;
    
    public FavoritesDragContext dragController;
    
    public FavoritesEditorFragment selectionController;

    public FavoritesAdapter(List items) {
        this.items = items;
        // Rows stay non-clickable until a selection controller is assigned and the rows are bound
        // again.
        this.selectionController = null;
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteHolder typedHolder = (FavoriteHolder)holder;
        Code favorite = this.items != null ? (Code)this.items.get(position) : null;

        if (favorite == null) {
            return;
        }

        if (this.selectionController != null) {
            // Each bind either installs a click listener or turns clicking off, so a recycled row
            // follows the controller's current state.
            ViewUtils.setOnClickListener(typedHolder.preference, new RowClickListener(this, typedHolder, favorite, 0));
        } else {
            ViewUtils.setClickable(typedHolder.preference, false);
        }
        
        DynamicImagePreference preferenceElement = typedHolder.preference;
        if (preferenceElement.getIconView() != null) {
            // A View holds one touch listener, so this replaces the listener left by the row's
            // earlier item.
            preferenceElement.getIconView().setOnTouchListener(new DragTouchListener(this, typedHolder));
        }

        preferenceElement.setTitle(favorite.getTitle(preferenceElement.getContext()));
        preferenceElement.setSummary(favorite.getSubtitle(preferenceElement.getContext()));
        preferenceElement.setImageDrawable(favorite.getIcon(preferenceElement.getContext()));
        
        // Selected state is written both as true and as false to the row and its four child views,
        // so a recycled row keeps no selection from its earlier item.
        ViewUtils.setSelectedState(preferenceElement, favorite.isSelected());
        if (favorite.isSelected()) {
            ViewUtils.setSelectedState(preferenceElement.getTitleView(), true);
            ViewUtils.setSelectedState(preferenceElement.getSummaryView(), true);
            ViewUtils.setSelectedState(preferenceElement.getDescriptionView(), true);
            ViewUtils.setSelectedState(preferenceElement.getImageView(), true);
        } else {
            ViewUtils.setSelectedState(preferenceElement.getTitleView(), false);
            ViewUtils.setSelectedState(preferenceElement.getSummaryView(), false);
            ViewUtils.setSelectedState(preferenceElement.getDescriptionView(), false);
            ViewUtils.setSelectedState(preferenceElement.getImageView(), false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        // The row is inflated without being attached to root; RecyclerView attaches it itself.
        return new FavoriteHolder(androidx.activity.result.LayoutTextUtils.inflate(root, R.layout.layout_row_favorites, root, false));
    }
    
}
