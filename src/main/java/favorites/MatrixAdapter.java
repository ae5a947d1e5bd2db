/*
 * Lists saved Matrix entries in a RecyclerView through BaseListAdapter and a DiffUtil callback.
 * Each row is bound from its Matrix and its Code: title, icon, summary, description and a themed
 * code preview, using display options its view holder read when it was created. A row gets a
 * MatrixActionListener menu on click and a CodeLongClickListener on long press only when fragment
 * is set and the entry's format is not -1. Entries with format -1 show a search icon and no code
 * details or preview.
 */
package favorites;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.setting.base.DynamicSimplePreference;
import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.room.Matrix;
import com.calranix.matrix.view.CodePreview;

import adapters.BaseListAdapter;
import app.capture.SavedCodesFragment;
import util.ViewUtils;

public final class MatrixAdapter extends BaseListAdapter {
    public SavedCodesFragment fragment;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type.
        return new MatrixItemViewHolder(
                androidx.activity.result.LayoutTextUtils.inflate(parent, R.layout.layout_item_matrix, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MatrixItemViewHolder holder = (MatrixItemViewHolder) viewHolder;
        Matrix matrix = (Matrix) getItem(position);
        // A null item leaves the holder as it was, including listeners from an earlier binding,
        // and skips the base binding.
        if (matrix == null) {
            return;
        }
        Code code = matrix.getCodeObject();

        // Both listeners reach the fragment, so without it, or for a format -1 entry, click and
        // long click are turned off and a recycled holder stops responding to its old listeners.
        if (fragment != null && matrix.getFormat() != -1) {
            MatrixActionListener listener = new MatrixActionListener(this,
                    holder, matrix, code,0);
            ViewUtils.setOnClickListener(holder.contentView, listener);
            ViewUtils.setOnLongClickListener(holder.contentView, new CodeLongClickListener(this, holder, matrix, code));
        } else {
            ViewUtils.setClickable(holder.contentView, false);

            if (holder.contentView != null) {
                holder.contentView.setLongClickable(false);
            }
        }

        DynamicSimplePreference preference = holder.preference;

        ImageView iconView = holder.iconView;
        boolean previewVisible = holder.previewVisible;
        ViewGroup previewRoot = holder.previewRoot;
        CodePreview codePreview = holder.codePreview;
        View view = holder.contentView;

        preference.setTitle(matrix.getTitleUser(view.getContext()));

        if (matrix.getFormat() == -1) {
            preference.setIcon(v1_2.getDrawable(view.getContext(),
                    R.drawable.ads_ic_search));
            preference.setSummary(null);
            preference.setDescription(null);

            ViewUtils.setVisibility(View.GONE, codePreview);
            ViewUtils.setVisibility(View.GONE, previewRoot);
        } else {
            preference.setIcon(code.getIcon(view.getContext()));
            preference.setSummary(code.getSubtitle(view.getContext()));
            preference.setDescription(code.getFormattedData());

            // The code's format is copied into its settings before those settings are handed to
            // the preview.
            code.getSettings().setCodeFormat(code.getFormat());
            codePreview.setDynamicTheme(code.getSettings());
            codePreview.setVisibility(previewVisible ? View.VISIBLE : View.GONE);

            ViewUtils.setVisibility(previewVisible ? View.VISIBLE : View.GONE, previewRoot);
            // The description view under the preview shows only when the code settings are
            // background aware.
            ViewUtils.setVisibility(!code.getSettings().isBackgroundAware()
                    ? View.GONE : View.VISIBLE, holder.descriptionView);
        }

        TextView descriptionView = preference.getDescriptionView();

        int descriptionMaxLines = holder.descriptionMaxLines;
        String descriptionMode = holder.descriptionMode;

        // Mode "-2" caps the description at the holder's line count; any other mode removes the
        // limit, and "0" also hides the view. Example: "-2" with 3 lines shows at most 3 lines,
        // while the default "1" shows every line.
        if (descriptionView != null) {
            if ("-2".equals(descriptionMode)) {
                descriptionView.setMaxLines(descriptionMaxLines);
            } else {
                descriptionView.setMaxLines(Integer.MAX_VALUE);

                if ("0".equals(descriptionMode)) {
                    descriptionView.setVisibility(View.GONE);
                }
            }
        }

        // In a staggered grid with more than one span the icon is hidden; in other layouts it gets
        // back the visibility recorded when the holder was created.
        if (recyclerView != null
                && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager
                && ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() > 1) {
            ViewUtils.setVisibility(View.GONE, iconView);
        } else {
            ViewUtils.setVisibility(holder.iconVisibility, iconView);
        }

        super.onBindViewHolder(holder, position);
    }

    public MatrixAdapter(@NonNull DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }
}
