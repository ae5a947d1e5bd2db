package app.info;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.view.DynamicChip;
import com.calranix.matrix.R;

/**
 * A ViewHolder to show the format.
 */
public final class FormatHolder extends RecyclerView.ViewHolder {

    /**
     * Main card view.
     */
    public final ViewGroup cardView;

    /**
     * Code format chip to show the format type.
     */
    public final DynamicChip chip;

    /**
     * Constructor to initialize the views.
     *
     * @param itemView The view of the item.
     */
    public FormatHolder(@NonNull View itemView) {
        super(itemView);

        // Both ids must exist in layout_item_format; the adapter reads the chip as a
        // DynamicItemView.
        this.cardView = itemView.findViewById(R.id.format_card);
        this.chip = itemView.findViewById(R.id.format_chip);
    }
}
