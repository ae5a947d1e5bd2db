/*
 * Binds a notice card using InfoCardAdapterBase. After the usual bind, it turns web addresses in
 * the description into links. Linkify works on the description text that is there at that moment,
 * so it must run after bindInfoView() has set and highlighted that text.
 */
package cards;

import android.text.util.Linkify;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseBinderAdapter;

/**
 * Binder to show a notice (a license or a copyright) in a card. The notices are not searched,
 * so nothing is highlighted, and the web addresses in the description become links.
 */
public class NoticeAdapterBase extends InfoCardAdapterBase {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public NoticeAdapterBase(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        InfoCardHolder holder = (InfoCardHolder) viewHolder;
        // This sets the description first. Running Linkify before it would act on the old text.
        bindInfoView(holder, position);

        if (holder.infoView != null) {
            // Only web addresses become links. Email addresses and phone numbers stay plain text.
            Linkify.addLinks(holder.infoView.getDescriptionView(), Linkify.WEB_URLS);
        }
    }
}
