/*
 * Binds a DynamicItem into a row built in code. onCreateViewHolder makes a ViewHolder: a
 * LinearLayout with an icon, a column holding title and subtitle, and an end image.
 * onBindViewHolder fills each of these views from the binder's current data and hides any view
 * with nothing to show. Title and subtitle pass through highlight, which colors every
 * case-insensitive match of getHighlightQuery. The highlight color is read once from the theme and
 * cached in highlightColor until refresh clears it. onBindViewHolder never uses the position, so
 * every row of this binder shows the same item.
 */
package items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.model.DynamicItem;

import binder.DataBinder;
import recycler.BaseBinderAdapter;

import java.util.Locale;

/**
 * Binder that shows a {@link DynamicItem} in a row: its icon, title and subtitle, and its image
 * at the end of the row, which calls the item's click listener.
 */
public class ItemBinder extends DataBinder {

    /**
     * {@code true} to show the subtitle of the item below its title.
     */
    public boolean showSubtitle = true;

    /**
     * Color to highlight a search query, read from the theme of the row when {@code 0}.
     */
    protected int highlightColor;

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public ItemBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    /**
     * Forget the colors taken from the theme, so they are read again from the theme of the row
     * when it is bound next.
     */
    public void refresh() {
        // Zero is the value onBindViewHolder checks for, so the next bind resolves the accent
        // color again, for example after a theme change.
        highlightColor = 0;
    }

    /**
     * Get the item to be shown in the row.
     *
     * @return The item to be shown, or {@code null} to show an empty row.
     */
    protected @Nullable DynamicItem getItem() {
        // Any data that is not a DynamicItem, including null, yields null, and onBindViewHolder
        // then shows a row with every view hidden.
        return data instanceof DynamicItem ? (DynamicItem) data : null;
    }

    /**
     * Get the search query to be highlighted in the title.
     *
     * @return The search query to be highlighted, or {@code null} for none.
     */
    protected @Nullable String getHighlightQuery() {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Holders made elsewhere are left untouched, since the casts below need this binder's own
        // ViewHolder.
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }

        ViewHolder holder = (ViewHolder) viewHolder;
        DynamicItem item = getItem();
        // The color is resolved once and then reused for all rows. If the theme has no color
        // accent, the title's current text color is used, so highlights blend into the plain text.
        if (highlightColor == 0) {
            highlightColor = resolveColor(holder.itemView.getContext(),
                    android.R.attr.colorAccent, holder.title.getCurrentTextColor());
        }

        Drawable icon = item != null ? item.getIcon() : null;
        holder.icon.setImageDrawable(icon);
        holder.icon.setVisibility(icon != null ? View.VISIBLE : View.GONE);

        CharSequence title = item != null ? item.getTitle() : null;
        holder.title.setText(highlight(title, getHighlightQuery(), highlightColor));
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        // With showSubtitle false the subtitle is treated as empty and hidden, even when the item
        // has one.
        CharSequence subtitle = item != null && showSubtitle ? item.getSubtitle() : null;
        holder.subtitle.setText(highlight(subtitle, getHighlightQuery(), highlightColor));
        holder.subtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);

        Drawable image = item != null ? item.getImageDrawable() : null;
        holder.image.setImageDrawable(image);
        holder.image.setVisibility(image != null ? View.VISIBLE : View.GONE);
        holder.image.setOnClickListener(item != null ? item.getOnClickListener() : null);
        // Clickability is set explicitly because holders are reused. Setting a listener makes a
        // view clickable, but clearing the listener does not undo that, so a row that once had a
        // listener would stay clickable.
        holder.image.setClickable(item != null && item.getOnClickListener() != null);
    }

    /**
     * Highlight every occurrence of a query in a text, ignoring the case.
     *
     * @param text The text to be highlighted.
     * @param query The query to be highlighted.
     * @param color The color of the highlighted parts.
     *
     * @return The text with the query highlighted.
     */
    public static @Nullable CharSequence highlight(@Nullable CharSequence text,
            @Nullable String query, int color) {
        // Null or empty text or query returns the text itself, with no spans added.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query)) {
            return text;
        }

        // Both strings are lower-cased with the default locale so matching ignores case, while the
        // spans go on a copy of the original text to keep its case.
        String lowerText = text.toString().toLowerCase(Locale.getDefault());
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        SpannableString spannable = new SpannableString(text);
        // Each search restarts at the end of the previous match, so matches never overlap. For
        // text Hello hello and query LO, spans cover 3 to 5 and 9 to 11; then indexOf returns -1
        // and the loop stops.
        int start = lowerText.indexOf(lowerQuery);
        while (start >= 0) {
            int end = start + lowerQuery.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerQuery, end);
        }

        return spannable;
    }

    /**
     * Read a color attribute from the theme of a context.
     *
     * @param context The context to read the theme of.
     * @param attr The color attribute.
     * @param defaultColor The color returned if the theme has none.
     *
     * @return The color of the attribute.
     */
    protected static int resolveColor(@NonNull Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        // Passing true follows references to their final value. The type range check accepts only
        // plain color integers, so a value such as a color state list resource falls back to
        // defaultColor.
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }

        return defaultColor;
    }

    /**
     * View holder of a row: icon, title and subtitle, and the image at the end.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Icon at the start of the row.
         */
        public final ImageView icon;

        /**
         * Title of the row.
         */
        public final TextView title;

        /**
         * Subtitle of the row.
         */
        public final TextView subtitle;

        /**
         * Image at the end of the row.
         */
        public final ImageView image;

        /**
         * Constructor to build the views of a row.
         *
         * @param context The context to build the views with.
         */
        public ViewHolder(@NonNull Context context) {
            super(new LinearLayout(context));

            // Sizes are scaled from dp: the row gets 16 dp side padding and 8 dp top and bottom
            // padding, and both the icon and the end image are 24 dp squares.
            int padding = dp(context, 16);
            int iconSize = dp(context, 24);
            LinearLayout root = (LinearLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding / 2, padding, padding / 2);

            icon = new ImageView(context);
            LinearLayout.LayoutParams iconParams =
                    new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.setMarginEnd(padding);
            root.addView(icon, iconParams);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 lets the text column take all the space between the icon
            // and the end image, which pushes the image to the end of the row.
            root.addView(texts, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(title);

            subtitle = new TextView(context);
            texts.addView(subtitle);

            image = new ImageView(context);
            LinearLayout.LayoutParams imageParams =
                    new LinearLayout.LayoutParams(iconSize, iconSize);
            imageParams.setMarginStart(padding);
            root.addView(image, imageParams);
        }

        /**
         * Convert density independent pixels to pixels.
         *
         * @param context The context to read the display density from.
         * @param dp The value in density independent pixels.
         *
         * @return The value in pixels.
         */
        private static int dp(@NonNull Context context, int dp) {
            // Rounds to the nearest pixel. At a density of 2.625, 16 dp gives 42 pixels and 24 dp
            // gives 63.
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }
}
