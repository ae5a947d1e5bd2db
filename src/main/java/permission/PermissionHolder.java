package permission;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.model.DynamicPermission;

/**
 * View holder of a permission row: the title and description of the permission and its state.
 */
public class PermissionHolder extends RecyclerView.ViewHolder {

    /**
     * Title of the permission.
     */
    public final TextView title;

    /**
     * Description of the permission.
     */
    public final TextView subtitle;

    /**
     * State of the permission: granted or to be allowed.
     */
    public final TextView status;

    /**
     * Constructor to build the views of a row.
     *
     * @param context The context to build the views with.
     */
    public PermissionHolder(@NonNull Context context) {
        super(new LinearLayout(context));

        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = (LinearLayout) itemView;
        root.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding / 2, padding, padding / 2);
        root.setClickable(true);
        root.setFocusable(true);

        title = new TextView(context);
        root.addView(title);
        subtitle = new TextView(context);
        root.addView(subtitle);
        status = new TextView(context);
        root.addView(status);
    }

    /**
     * Show a permission in this row.
     *
     * @param permission The permission to be shown.
     */
    public void bind(@NonNull DynamicPermission permission) {
        title.setText(permission.getTitle() != null
                ? permission.getTitle() : permission.getPermission());
        subtitle.setText(permission.getSubtitle());
        status.setText(permission.isGranted() ? "\u2713" : "\u2715");
        itemView.setEnabled(!permission.isGranted());
    }
}
