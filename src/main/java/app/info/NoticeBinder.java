/*
 * Supplies the notice card row by inflating the notice card layout into a NoticeHolder.
 * NoticeAdapterBase binds that holder, so the holder type created here must be the one the base
 * expects.
 */
package app.info;

import android.view.ViewGroup;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;

import cards.NoticeAdapterBase;
import cards.NoticeHolder;
import recycler.BaseBinderAdapter;

/**
 * Binder to show the notice card.
 */
public final class NoticeBinder extends NoticeAdapterBase {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public NoticeBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Only creation is overridden; binding comes from NoticeAdapterBase.
        return new NoticeHolder(LayoutTextUtils.inflate(viewGroup, R.layout.layout_notice_card, viewGroup, false));
    }
}
