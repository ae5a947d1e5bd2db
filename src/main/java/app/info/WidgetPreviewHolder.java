package app.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;
import com.calranix.matrix.view.WidgetPreview;

/**
 * A ViewHolder to show the {@link WidgetPreview}.
 */
public final class WidgetPreviewHolder extends RecyclerView.ViewHolder {

    /**
     * Root view of this holder.
     */
    public final ViewGroup rootView;

    /**
     * Icon view of this holder.
     */
    public final ImageView iconView;

    /**
     * Widget preview associated with this holder.
     */
    public final WidgetPreview preview;

    /**
     * Info view to display the widget description.
     */
    public final TextView descriptionView;

    /**
     * Initial visibility of the icon view.
     */
    public final int iconVisibility;

    /**
     * Constructor to initialize the views.
     *
     * @param itemView The view of the item.
     */
    public WidgetPreviewHolder(@NonNull View itemView) {
        super(itemView);

        // All four ids must exist in layout_widget_preview.
        this.rootView = itemView.findViewById(R.id.widget_preview_root);
        this.iconView = itemView.findViewById(R.id.widget_preview_icon);
        this.preview = itemView.findViewById(R.id.widget_preview);
        this.descriptionView = itemView.findViewById(R.id.widget_preview_description);
        // Captured once from the inflated layout, so every bind can restore it after an earlier
        // bind hid the icon on this recycled holder.
        this.iconVisibility = iconView.getVisibility();
    }
}
