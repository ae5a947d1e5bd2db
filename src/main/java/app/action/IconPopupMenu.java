/*
 * Builds a popup menu as code-made views. A rounded vertical layout holds an optional bold title
 * and a ListView whose adapter creates one row per entry, with an optional icon and an optional
 * divider. build() must run after title and the divider flags (enabled) are set. show() builds
 * lazily, then anchors the focusable popup over its anchor. A click first reaches the listener and
 * then dismisses the popup. Calling build() again reuses the existing PopupWindow and only
 * replaces its content.
 */
package app.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.color.MaterialColors;

/**
 * A popup menu whose items have an icon and a title, anchored on a view. The menu can have a
 * title; items can be highlighted (for example a destructive action) and followed by a divider.
 * A click on an item is passed to the item click listener and closes the menu.
 */
public class IconPopupMenu {

    /**
     * Color of the highlighted items.
     */
    public static final int HIGHLIGHT_COLOR = 0xFFF44336;

    /**
     * View to anchor the menu.
     */
    public final View anchor;

    /**
     * Icons of the items, may be {@code null} or shorter than the titles.
     */
    public final Drawable[] icons;

    /**
     * Titles of the items.
     */
    public final CharSequence[] entries;

    /**
     * Items to be highlighted, may be {@code null}.
     */
    public final boolean[] highlights;

    /**
     * Listener told when an item is clicked.
     */
    public final AdapterView.OnItemClickListener listener;

    /**
     * Title of the menu, {@code null} for none. Set it before {@link #build()}.
     */
    public CharSequence title;

    /**
     * Items to be followed by a divider, may be {@code null}. Set it before {@link #build()}.
     */
    public boolean[] enabled;

    /**
     * Popup window showing the menu, available once the menu has been built.
     */
    public PopupWindow popupWindow;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param anchor The view to anchor the menu.
     * @param icons The icons of the items.
     * @param entries The titles of the items.
     * @param listener The listener told when an item is clicked.
     */
    public IconPopupMenu(@NonNull View anchor, @Nullable Drawable[] icons,
            @NonNull CharSequence[] entries, @Nullable AdapterView.OnItemClickListener listener) {
        this(anchor, icons, entries, null, listener);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param anchor The view to anchor the menu.
     * @param icons The icons of the items.
     * @param entries The titles of the items.
     * @param highlights The items to be highlighted.
     * @param listener The listener told when an item is clicked.
     */
    public IconPopupMenu(@NonNull View anchor, @Nullable Drawable[] icons,
            @NonNull CharSequence[] entries, @Nullable boolean[] highlights,
            @Nullable AdapterView.OnItemClickListener listener) {
        this.anchor = anchor;
        this.icons = icons;
        this.entries = entries;
        this.highlights = highlights;
        this.listener = listener;
    }

    /**
     * Converts a size in dp to pixels.
     *
     * @param context The context to get the display metrics.
     * @param dp The size in dp.
     *
     * @return The size in pixels.
     */
    private static int dp(@NonNull Context context, float dp) {
        // applyDimension multiplies by the screen density, then the result is rounded. For
        // example, 8 dp at density 2.0 gives 16 px, and 8 dp at 1.5 gives 12 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Checks a flag of an item.
     *
     * @param flags The flags to be checked.
     * @param position The position of the item.
     *
     * @return {@code true} if the flag is set for the item.
     */
    private static boolean isSet(@Nullable boolean[] flags, int position) {
        // Each check runs before indexing, so a null or short array reads as unset. For example,
        // with flags of length 2, position 3 gives false.
        return flags != null && position >= 0 && position < flags.length && flags[position];
    }

    /**
     * Builds the popup window of this menu with its title and items.
     *
     * @return This menu, to chain the calls.
     */
    public IconPopupMenu build() {
        final Context context = anchor.getContext();
        // The colors come from the anchor's theme. White and black are used only when the theme
        // lacks these attributes.
        int surface = MaterialColors.getColor(anchor,
                com.google.android.material.R.attr.colorSurface, Color.WHITE);
        final int onSurface = MaterialColors.getColor(anchor,
                com.google.android.material.R.attr.colorOnSurface, Color.BLACK);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(surface);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);
        content.setPadding(0, dp(context, 8), 0, dp(context, 8));

        // The title is read when build() runs. Setting it later has no effect until build() is
        // called again.
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(onSurface);
            titleView.setSingleLine(true);
            titleView.setPadding(dp(context, 16), dp(context, 8), dp(context, 16), dp(context, 8));
            content.addView(titleView);
        }

        final ListView listView = new ListView(context);
        // The list's own dividers are removed, so the only lines shown are the per-row dividers
        // added in getView.
        listView.setDivider(null);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null entries array yields zero rows, so getItem and getView are never reached
                // with it.
                return entries != null ? entries.length : 0;
            }

            @Override
            public Object getItem(int position) {
                return entries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored. Every call builds a new row, so no state carries over
                // from a recycled row.
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);

                LinearLayout item = new LinearLayout(context);
                item.setOrientation(LinearLayout.HORIZONTAL);
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setMinimumHeight(dp(context, 48));
                item.setPadding(dp(context, 16), 0, dp(context, 16), 0);

                // The highlight color tints the icon and colors the title alike. Unflagged rows
                // use the theme's onSurface color.
                int color = isSet(highlights, position) ? HIGHLIGHT_COLOR : onSurface;
                ImageView iconView = new ImageView(context);
                // A null icons array, or one shorter than entries, gives those rows no icon.
                Drawable icon = icons != null && position < icons.length ? icons[position] : null;
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                    iconView.setColorFilter(color);
                }
                int size = dp(context, 24);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
                iconParams.setMarginEnd(dp(context, 16));
                item.addView(iconView, iconParams);
                // GONE removes the icon slot and its end margin from the layout, so the title of
                // an icon-less row starts at the row padding.
                iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);

                TextView titleView = new TextView(context);
                titleView.setText(entries[position]);
                titleView.setTextColor(color);
                item.addView(titleView);
                row.addView(item);

                // No divider follows the last row. For example, with 3 entries and enabled[2]
                // true, 2 < 2 fails and no line is added.
                if (isSet(enabled, position) && position < getCount() - 1) {
                    View divider = new View(context);
                    // The onSurface RGB is kept and its alpha is replaced with 0x1F, about 12%
                    // opacity, giving a faint line in the text's hue.
                    divider.setBackgroundColor((onSurface & 0x00FFFFFF) | 0x1F000000);
                    row.addView(divider, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 1)));
                }

                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional, but the popup is always dismissed, so a click never
                // leaves the menu open.
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }

                // popupWindow is assigned later in build(), before any click can arrive. The null
                // check only guards against a list shown without a window.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        content.addView(listView);

        // On a rebuild the existing window keeps its size, elevation and outside-touch setting;
        // only the content view is replaced.
        if (popupWindow == null) {
            // The width is fixed at 256 dp and the height wraps the content. Focusable true lets
            // the popup take key events such as back, and outside touches close it.
            popupWindow = new PopupWindow(content, dp(context, 256),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setElevation(dp(context, 8));
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setContentView(content);
        }

        return this;
    }

    /**
     * Shows this menu below its anchor, building it first if needed.
     */
    public void show() {
        // Building lazily here means a title or divider flags set after construction but before
        // the first show are used.
        if (popupWindow == null) {
            build();
        }

        // A popup already showing is not shown again. An anchor without a window token is not
        // attached, and showing against it would fail, so nothing happens then.
        if (!popupWindow.isShowing() && anchor.getWindowToken() != null) {
            // showAsDropDown places the popup below the anchor's bottom, and the negative offset
            // of the anchor's height moves it up. For example, with a 48 px anchor, the popup's
            // top lines up with the anchor's top and covers it.
            popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
        }
    }
}
