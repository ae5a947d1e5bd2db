package app.info;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A ViewHolder to show the translators and the contributors info.
 */
public final class LocaleHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor to initialize the holder.
     *
     * @param itemView The view of the item.
     */
    public LocaleHolder(@NonNull View itemView) {
        // Keeps no view references; the adapter configures the view before this holder is built.
        super(itemView);
    }
}
