/*
 * Binds a DynamicInfo into a card row. It creates the card in code, copies every field of the info
 * into the holder's DynamicInfoView, and then marks the search query in the four text views.
 * Highlighting reads back the text the bind just set, so it has to run after the setters.
 * Subclasses can reuse bindInfoView() and then post-process the views.
 */
package cards;

import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.model.DynamicInfo;
import com.calranix.android.dynamic.support.view.base.DynamicInfoView;

import binder.HighlightDataBinder;
import items.ItemBinder;
import recycler.BaseBinderAdapter;

/**
 * Binder to show a {@link DynamicInfo} in a card, highlighting the search query in its texts.
 */
public class InfoCardAdapterBase extends HighlightDataBinder {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public InfoCardAdapterBase(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        CardView card = new CardView(viewGroup.getContext());
        // 8dp is converted to pixels for the current display, so the margin keeps the same
        // physical size on every screen density.
        int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                viewGroup.getResources().getDisplayMetrics()));
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        card.setLayoutParams(params);
        // The corner radius is twice the margin, which is 16dp.
        card.setRadius(margin * 2);
        card.setUseCompatPadding(true);

        // A CardView has no info view child, so the InfoCardHolder constructor adds one.
        return new InfoCardHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast assumes that every holder for this view type came from onCreateViewHolder().
        // Any other holder type throws a ClassCastException.
        bindInfoView((InfoCardHolder) viewHolder, position);
    }

    /**
     * Show the data of this binder in the info view of a holder and highlight the search query
     * in its texts. Nothing changes when there is no data.
     *
     * @param holder The holder to be bound.
     * @param position The position of the row.
     */
    public void bindInfoView(@NonNull InfoCardHolder holder, int position) {
        // If data is not a DynamicInfo (including null), or the holder has no info view, the row
        // keeps whatever it showed before.
        if (!(data instanceof DynamicInfo) || holder.infoView == null) {
            return;
        }

        DynamicInfo info = (DynamicInfo) data;
        DynamicInfoView infoView = holder.infoView;
        infoView.setLinks(info.getLinks());
        infoView.setLinksSubtitles(info.getLinksSubtitles());
        infoView.setLinksUrls(info.getLinksUrls());
        infoView.setLinksIconsResId(info.getLinksIconsResId());
        infoView.setLinksColorsResId(info.getLinksColorsResId());
        infoView.setIcon(info.getIcon());
        infoView.setIconBig(info.getIconBig());
        infoView.setTitle(info.getTitle());
        infoView.setSubtitle(info.getSubtitle());
        infoView.setDescription(info.getDescription());
        infoView.setStatus(info.getStatus());
        // The highlight must come last. It rewrites the texts that the setters above just placed,
        // and setting them again later would wipe out the marking.
        highlight(holder, query);
    }

    @Override
    public void highlight(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable Object payload) {
        // This assumes an InfoCardHolder, the same as onBindViewHolder().
        DynamicInfoView infoView = ((InfoCardHolder) viewHolder).infoView;
        if (infoView == null) {
            return;
        }

        // A non-null payload is turned into the query with toString(). A null payload is passed on
        // as a null query.
        String query = payload != null ? payload.toString() : null;
        // Each of the four texts is read from its view and replaced with ItemBinder.highlight()'s
        // result in highlightColor. The links are left untouched.
        infoView.getTitleView().setText(ItemBinder.highlight(
                infoView.getTitleView().getText(), query, highlightColor));
        infoView.getSubtitleView().setText(ItemBinder.highlight(
                infoView.getSubtitleView().getText(), query, highlightColor));
        infoView.getDescriptionView().setText(ItemBinder.highlight(
                infoView.getDescriptionView().getText(), query, highlightColor));
        infoView.getStatusView().setText(ItemBinder.highlight(
                infoView.getStatusView().getText(), query, highlightColor));
    }
}
