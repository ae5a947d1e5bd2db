package app.info;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;
import com.calranix.matrix.R;

/**
 * A ViewHolder to show the tutorial and key help.
 */
public final class TutorialKeyHolder extends RecyclerView.ViewHolder {

    /**
     * {@link DynamicItemView} used to show the tutorial info item.
     */
    public final DynamicItemView tutorialItem;

    /**
     * {@link DynamicItemView} used to show the key info item.
     */
    public final DynamicItemView keyItem;

    /**
     * Constructor to initialize the views.
     *
     * @param itemView The view of the item.
     */
    public TutorialKeyHolder(@NonNull View itemView) {
        super(itemView);

        // Both ids must exist in layout_info_key; KeyClickListener passes these views to the
        // wrapped listener.
        this.tutorialItem = itemView.findViewById(R.id.info_tutorial);
        this.keyItem = itemView.findViewById(R.id.info_key);
    }
}
