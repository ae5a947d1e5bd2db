package app.info;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.setting.base.DynamicSimplePreference;
import com.calranix.matrix.R;

import util.ViewUtils;

/**
 * A ViewHolder to show the {@link Code}.
 */
public final class CodePreferenceHolder extends RecyclerView.ViewHolder {

    /**
     * {@link DynamicSimplePreference} used to show the code.
     */
    public final DynamicSimplePreference preference;

    /**
     * Constructor to initialize the views.
     *
     * @param itemView The view of the item.
     */
    public CodePreferenceHolder(@NonNull View itemView) {
        super(itemView);

        // The layout must contain R.id.code_preference.
        this.preference = itemView.findViewById(R.id.code_preference);
        // The summary view is set up once per holder, not on every bind.
        ViewUtils.setupTextView(preference.getSummaryView());
    }
}
