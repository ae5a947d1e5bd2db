/*
 * Looks up the five views of a code row once, when the holder is created, so binding reuses them
 * instead of searching the row again each time.
 */
package favorites;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;

/**
 * Holds the views of one code row.
 */
public final class ScanCodeHolder extends RecyclerView.ViewHolder {
    public final ViewGroup rootView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView optionsView;

    public ScanCodeHolder(@NonNull View itemView) {
        super(itemView);

        // findViewById returns null for an id missing from the inflated layout, so any of these
        // fields is null in that case.
        rootView = itemView.findViewById(R.id.ads_item_root);
        iconView = itemView.findViewById(R.id.ads_item_icon);
        titleView = itemView.findViewById(R.id.ads_item_title);
        subtitleView = itemView.findViewById(R.id.ads_item_subtitle);
        optionsView = itemView.findViewById(R.id.ads_item_options);
    }
}
