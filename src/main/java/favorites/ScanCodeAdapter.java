/*
 * Binds Code items from a diffed list into rows that show an icon, a title resource and the code's
 * data. It wires two click listeners per row, and each reaches back to this adapter's listener
 * field when tapped. Clickability is decided at bind time, so rows bound before the listener is
 * set stay unclickable until they are bound again.
 */
package favorites;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;

import callbacks.CaptureCallback;
import util.ViewUtils;

/**
 * Lists Code rows. Without a listener, neither the row nor its options view responds to clicks.
 */
public final class ScanCodeAdapter extends ListAdapter<Code, ScanCodeHolder> {
    public CaptureCallback listener;

    public ScanCodeAdapter(@NonNull DiffUtil.ItemCallback<Code> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    @Override
    public ScanCodeHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                             int viewType) {
        // Inflates without attaching to the parent, since RecyclerView adds the item view itself.
        return new ScanCodeHolder(
                androidx.activity.result.LayoutTextUtils.inflate(parent, R.layout.ads_layout_row_item_alt,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScanCodeHolder holder, int position) {
        Code code = getItem(position);
        // A null item is left unbound.
        if (code == null) {
            return;
        }

        if (listener != null) {
            // The row opens the code (kind 0), and the options view shows its menu (kind 1).
            ViewUtils.setOnClickListener(holder.rootView,
                    new ScanCodeClickListener(this, holder, code,0));
            ViewUtils.setOnClickListener(holder.optionsView,
                    new ScanCodeClickListener(this, holder, code,1));
        } else {
            // Rows are recycled, so clickability is set explicitly here rather than left over from
            // a holder's earlier bind.
            ViewUtils.setClickable(holder.rootView, false);
            ViewUtils.setClickable(holder.optionsView, false);
        }

        // Icon, title and data are set on every bind, so a recycled row never keeps the previous
        // code's content.
        ViewUtils.setImageResource(code.getIconRes(), holder.iconView);

        ViewUtils.setTextRes(holder.titleView,
                code.getTitleRes());

        ViewUtils.setText(holder.subtitleView,
                code.getData());
    }
}
