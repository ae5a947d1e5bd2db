/*
 * Holds the DynamicInfoView of a card row. It finds the view in the item view, or creates and
 * attaches one when it is missing, so binders can fill infoView without building any layout of
 * their own.
 */
package cards;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.view.base.DynamicInfoView;
import com.calranix.matrix.R;

/**
 * A view holder for a card showing a {@link DynamicInfoView}.
 */
public class InfoCardHolder extends RecyclerView.ViewHolder {

    /**
     * Info view shown by the card.
     */
    public final DynamicInfoView infoView;

    /**
     * Constructor to initialize the holder. The info view is the item view itself, or the view
     * with the id {@code ads_dynamic_info_view} in it; when there is none, one is added to the
     * item view.
     *
     * @param itemView The view of the item.
     */
    public InfoCardHolder(@NonNull View itemView) {
        super(itemView);

        // The item view itself wins over a child with the id. Otherwise a lookup by id is made.
        DynamicInfoView view = itemView instanceof DynamicInfoView
                ? (DynamicInfoView) itemView
                : itemView.findViewById(R.id.ads_dynamic_info_view);
        // A view is only added when the item view can hold children. A plain non-group view
        // without a match leaves infoView null, and that is why binders check it.
        if (view == null && itemView instanceof ViewGroup) {
            view = new DynamicInfoView(itemView.getContext(), null);
            // The new view gets the same id, so a later findViewById on this item view finds it.
            view.setId(R.id.ads_dynamic_info_view);
            ((ViewGroup) itemView).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        this.infoView = view;
    }
}
