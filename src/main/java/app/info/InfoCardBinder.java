/*
 * Binds the info card rows through InfoCardAdapterBase, adding an icon color type on bind and
 * search highlighting. onBindViewHolder lets the base bind the content and then overrides the icon
 * color. highlight casts the payload to the search query and marks it in the four text views of
 * the card's DynamicInfoView with the binder's highlightColor.
 */
package app.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.view.base.DynamicInfoView;

import cards.InfoCardAdapterBase;
import cards.InfoCardHolder;
import recycler.BaseBinderAdapter;
import util.ViewUtils;

/**
 * Binder to show the {@link DynamicInfoView}.
 */
public final class InfoCardBinder extends InfoCardAdapterBase {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public InfoCardBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Holders are created by the inherited onCreateViewHolder, so the cast relies on the base
        // producing InfoCardHolder rows.
        InfoCardHolder holder = (InfoCardHolder) viewHolder;
        // The base binds first, so the icon color type set below overrides it.
        super.bindInfoView(holder, position);

        ViewUtils.setColorType(11, holder.infoView.getIconView());
    }

    @Override
    public final void highlight(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable Object payload) {
        InfoCardHolder holder = (InfoCardHolder) viewHolder;
        // The payload must be a String or null.
        String query = (String) payload;

        // A null query is passed on unchanged to each highlightQuery call.
        DynamicInfoView infoView = holder.infoView;

        // The title, subtitle, description and status all use the same query and color.
        v1_2.highlightQuery(query, infoView.getTitleView(), highlightColor);
        v1_2.highlightQuery(query, infoView.getSubtitleView(), highlightColor);
        v1_2.highlightQuery(query, infoView.getDescriptionView(), highlightColor);
        v1_2.highlightQuery(query, infoView.getStatusView(), highlightColor);
    }
}
