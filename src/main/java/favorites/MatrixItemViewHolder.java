/*
 * Holds the views of one saved-code row and the display options used to bind it. The constructor
 * finds the content, preference, icon, preview and description views, and records the icon's
 * initial visibility so MatrixAdapter can restore it. It reads three preferences once: the
 * description line limit, the description mode and whether previews show. Because those values are
 * final, a changed preference reaches only holders created afterwards. Last it styles the
 * preference's background and summary.
 */
package favorites;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.setting.base.DynamicSimplePreference;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.ThemeDefaults;
import com.calranix.matrix.view.CodePreview;

import preferences.PreferenceStore;
import theme.BaseThemeFragment;
import util.ViewUtils;

public final class MatrixItemViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup contentView;
    public final ViewGroup previewRoot;
    public final DynamicSimplePreference preference;
    public final ImageView iconView;
    public final CodePreview codePreview;
    public final TextView descriptionView;
    public final int iconVisibility;

    public final int descriptionMaxLines;
    public final String descriptionMode;
    public final boolean previewVisible;

    public MatrixItemViewHolder(@NonNull View itemView) {
        super(itemView);

        contentView = itemView.findViewById(R.id.matrix_content);
        previewRoot = itemView.findViewById(R.id.code_preview_root);
        preference = itemView.findViewById(R.id.matrix_preference);
        iconView = itemView.findViewById(R.id.code_preview_icon);
        codePreview = itemView.findViewById(R.id.code_preview);
        descriptionView = itemView.findViewById(
                R.id.code_preview_description);

        if (preference.getIconView() != null) {
            preference.getIconView().getVisibility();
        }

        // Recorded before any binding, so rows moved out of a multi-span grid can return to the
        // layout's own icon visibility.
        iconVisibility = iconView.getVisibility();

        AppController.getInstance();
        // Line limit read from pref_matrix_desc together with ThemeDefaults.matrixDescLines;
        // MatrixAdapter applies it only when the description mode is "-2".
        descriptionMaxLines = PreferenceStore.getInstance()
                .getInt(ThemeDefaults.matrixDescLines,
                        null, "pref_matrix_desc");
        AppController.getInstance();
        // Description mode string, "1" when unset; MatrixAdapter caps lines for "-2" and hides the
        // description for "0".
        descriptionMode = PreferenceStore.getInstance()
                .getString(null,
                        "pref_matrix_desc_alt", "1");
        AppController.getInstance();
        // Previews show unless pref_matrix_preview has been set to false.
        previewVisible = PreferenceStore.getInstance()
                .getBoolean(null,
                        "pref_matrix_preview", true);

        BaseThemeFragment.applyBackground(preference.getPreferenceView(), null);
        ViewUtils.applyStyle(preference.getSummaryView());
    }
}
