/*
 * Shows backup files in a RecyclerView whose rows are built in code. setFiles copies the given
 * list into the adapter's own list and refreshes every row. onBindViewHolder fills a row from one
 * file, showing its name without the backup extension and its last-modified date and time, and
 * gives a RowClickListener to the row and a MatrixActionListener to its options button, both built
 * with this adapter. Rows are recycled, so each bind replaces the listeners left by the file shown
 * before.
 */
package backup;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.ui.BackupFragment;

import favorites.RowClickListener;
import favorites.MatrixActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to list the backup files in a {@link BackupDialog}. A click on a row modifies or
 * restores that backup, according to the request of the dialog; the button at the end of a row
 * shows the options of the backup.
 */
public class BackupAdapter extends RecyclerView.Adapter<BackupAdapter.ViewHolder> {

    /**
     * Extension of the backup files.
     */
    public static final String EXTENSION = ".barquode";

    /**
     * The dialog showing this adapter.
     */
    public final BackupDialog dialog;

    /**
     * The fragment that backs up and restores.
     */
    public final BackupFragment fragment;

    /**
     * The backup files shown.
     */
    private final List<File> mFiles = new ArrayList<>();

    /**
     * Constructor to initialize an object of this class.
     *
     * @param dialog The dialog showing this adapter.
     * @param fragment The fragment that backs up and restores.
     * @param files The backup files to be shown.
     */
    public BackupAdapter(@NonNull BackupDialog dialog, @NonNull BackupFragment fragment,
            @Nullable List<File> files) {
        this.dialog = dialog;
        this.fragment = fragment;

        setFiles(files);
    }

    /**
     * Set the backup files to be shown.
     *
     * @param files The backup files to be shown.
     */
    public void setFiles(@Nullable List<File> files) {
        // The list is copied, so later changes to the caller's list do not show until setFiles
        // runs again; null leaves the list empty.
        mFiles.clear();
        if (files != null) {
            mFiles.addAll(files);
        }

        // Every row is rebound because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * Get the name of a backup file without its extension.
     *
     * @param file The backup file.
     *
     * @return The name of the backup.
     */
    public static @NonNull String getBackupName(@NonNull File file) {
        String name = file.getName();
        // The match is exact and case-sensitive: "daily.barquode" gives "daily", while
        // "daily.BARQUODE" and "daily.zip" keep their full names.
        return name.endsWith(EXTENSION)
                ? name.substring(0, name.length() - EXTENSION.length()) : name;
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type, so it is ignored and every row is built the same way without
        // inflating a layout.
        return new ViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = mFiles.get(position);
        String name = getBackupName(file);

        holder.title.setText(name);
        // File.lastModified returns 0 for a file that no longer exists, so such a row shows the
        // start of the epoch instead of failing.
        holder.subtitle.setText(DateUtils.formatDateTime(holder.itemView.getContext(),
                file.lastModified(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        // The row gets the stripped name and the file; setting a new listener on each bind keeps a
        // recycled row from acting on its previous file.
        holder.itemView.setOnClickListener(new RowClickListener(this, name, file, 1));
        holder.options.setOnClickListener(new MatrixActionListener(this, file, null, null, 2));
    }

    /**
     * View holder of a backup row: its name and date, and the button for its options.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The name of the backup.
         */
        public final TextView title;

        /**
         * The date of the backup.
         */
        public final TextView subtitle;

        /**
         * The button to show the options of the backup.
         */
        public final ImageView options;

        /**
         * Constructor to build the views of a row.
         *
         * @param context The context to build the views with.
         */
        public ViewHolder(@NonNull Context context) {
            // The row itself is a LinearLayout; itemView holds it, and the cast below reads it
            // back.
            super(new LinearLayout(context));

            // 16 dp in pixels: at density 3.0 this is 48, giving 48 on the left and 24 on the
            // other sides.
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = (LinearLayout) itemView;
            // RecyclerView.LayoutParams because the row is added directly to the RecyclerView:
            // full width, height from its contents.
            root.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding / 2, padding / 2, padding / 2);
            root.setClickable(true);
            root.setFocusable(true);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 makes the text column take the space left after the options
            // button, which keeps the button at the end of the row.
            root.addView(texts, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            texts.addView(title);

            subtitle = new TextView(context);
            texts.addView(subtitle);

            options = new ImageView(context);
            options.setImageResource(android.R.drawable.ic_menu_more);
            options.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
            options.setClickable(true);
            options.setFocusable(true);
            root.addView(options, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
