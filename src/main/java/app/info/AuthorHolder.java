package app.info;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A ViewHolder to show the author info.
 */
public final class AuthorHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor to initialize the holder.
     *
     * @param itemView The view of the item.
     */
    public AuthorHolder(@NonNull View itemView) {
        // Keeps no view references, since the adapter configures the view before this holder is
        // built.
        super(itemView);
    }
}
