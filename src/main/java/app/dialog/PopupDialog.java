/*
 * Builds its whole content in code when the dialog is created. The content is a vertical layout
 * holding either the custom title view or a row of icon and title, followed by the list, all taken
 * from holder. Callers must fill holder before the dialog is first shown, because onCreate reads
 * it at that point. The holder in turn gets this dialog as the target of its button and dismiss
 * messages.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog that shows a title (or a title view) with an icon, and a list of items to pick from.
 * Its content is kept in its {@link #holder}.
 */
public class PopupDialog extends AppCompatDialog {

    /**
     * Holder of the title, icon and list of this dialog.
     */
    public final @NonNull MessageHolder holder;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context of the dialog.
     * @param themeRes The theme resource, {@code 0} for the alert dialog theme of the context.
     */
    public PopupDialog(@NonNull Context context, int themeRes) {
        super(context, resolveTheme(context, themeRes));
        // The holder is given this dialog, so its MSG_DISMISS and button messages act on it.
        this.holder = new MessageHolder(getContext(), this);
    }

    /**
     * Resolves the theme of a dialog.
     *
     * @param context The context of the dialog.
     * @param themeRes A theme resource, or a value below {@code 0x01000000} to use the
     *                 {@code alertDialogTheme} of the context.
     *
     * @return The theme resource.
     */
    public static int resolveTheme(@NonNull Context context, int themeRes) {
        // A resource id keeps its package in the top byte, which is never 0 for a real resource.
        // So an app theme such as 0x7f130005 passes straight through, while 0 falls through to the
        // attribute lookup.
        if (((themeRes >>> 24) & 0xFF) >= 0x01) {
            return themeRes;
        }
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, the attribute's reference is followed, so resourceId holds
        // the theme style the attribute points to.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme,
                value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        // 24dp converted to pixels, e.g. 48px at a density of 2.0. The title row uses half of it
        // below, so the list starts closer to the title.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics()));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        // A custom title view wins over the title and icon.
        if (holder.customTitleView != null) {
            // A view kept in the holder may still sit in the content of an earlier create. Adding
            // a view that already has a parent throws, so it is detached first.
            detach(holder.customTitleView);
            content.addView(holder.customTitleView);
        } else if (holder.title != null || holder.icon != null) {
            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            titleRow.setGravity(Gravity.CENTER_VERTICAL);
            titleRow.setPadding(padding, padding, padding, padding / 2);

            holder.iconView = new ImageView(context);
            holder.iconView.setImageDrawable(holder.icon);
            // GONE rather than INVISIBLE, so a title without an icon starts right at the row's
            // padding.
            holder.iconView.setVisibility(holder.icon != null ? View.VISIBLE : View.GONE);
            holder.iconView.setPadding(0, 0, padding / 2, 0);
            titleRow.addView(holder.iconView);

            holder.titleView = new TextView(context);
            holder.titleView.setTextAppearance(
                    androidx.appcompat.R.style.TextAppearance_AppCompat_Title);
            holder.titleView.setText(holder.title);
            titleRow.addView(holder.titleView);
            content.addView(titleRow);
        }

        ListView listView = holder.listView;
        if (listView != null) {
            detach(listView);
            listView.setAdapter(holder.adapter);
            // Checking marks the row and setSelection scrolls it into view. With -1, both steps
            // are skipped.
            if (holder.checkedItem >= 0) {
                listView.setItemChecked(holder.checkedItem, true);
                listView.setSelection(holder.checkedItem);
            }
            content.addView(listView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        setContentView(content);
    }

    /**
     * Removes a view from its parent, so that it can be added to this dialog again.
     *
     * @param view The view to be detached.
     */
    private static void detach(@NonNull View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
