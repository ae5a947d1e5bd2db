/*
 * Holds one favorite row built around a DynamicImagePreference, which is found by id and styled
 * once when the holder is created, so each bind only sets the row's content.
 */
package favorites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.setting.base.DynamicImagePreference;
import com.calranix.matrix.R;

import util.ViewUtils;

public final class FavoriteHolder extends RecyclerView.ViewHolder {
    public final DynamicImagePreference preference;

    public FavoriteHolder(View root) {
        super(root);

        // The row layout must contain this id, since the following lines call into the preference
        // right away.
        this.preference = root.findViewById(R.id.favorite_preference);
        ViewUtils.setupTextView(this.preference.getSummaryView());
        // The icon gets the accent color type and the image the primary one.
        ViewUtils.setColorType(DynamicAppTheme.COLOR_ACCENT, this.preference.getIconView());
        ViewUtils.setColorType(DynamicAppTheme.COLOR_PRIMARY, this.preference.getImageView());
    }
}
