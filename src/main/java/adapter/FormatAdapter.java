package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;

import java.util.List;

import app.info.FormatHolder;
import util.ViewUtils;

/**
 * Adapter to show a list of code formats as chips with their icon and title. The list only
 * shows the formats; it handles no clicks.
 */
public class FormatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The formats shown by this adapter.
     */
    public final @NonNull List<Code> formats;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param formats The formats to be shown.
     */
    public FormatAdapter(@NonNull List<Code> formats) {
        this.formats = formats;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        return new FormatHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_format, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FormatHolder holder = (FormatHolder) viewHolder;
        Code code = formats.get(position);

        holder.chip.setIcon(code.getIcon(holder.itemView.getContext()));
        holder.chip.setTitle(code.getTitle(holder.itemView.getContext()));
        ViewUtils.setVisibility(View.VISIBLE, holder.chip.getIconView());
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }
}
