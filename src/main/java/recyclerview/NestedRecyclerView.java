/*
 * Frame for a list placed in a scrolling parent. After the parent constructor builds the recycler
 * view, nested scrolling is turned off on it, and its size is marked as not fixed so content
 * changes make it measure again.
 */
package recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import recycler.RecyclerViewFrame;

/**
 * A {@link RecyclerViewFrame} placed inside a scrolling parent (a nested scroll view or a
 * bottom sheet): its recycler view does not scroll by itself but lets the parent scroll, and it
 * shows all its items.
 */
public class NestedRecyclerView extends RecyclerViewFrame {

    /**
     * Constructor to initialize the supplied parameters.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view, or {@code null}.
     */
    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        ViewCompat.setNestedScrollingEnabled(getRecyclerView(), false);
        // False makes item changes request a new layout of the view, so its height can follow the
        // number of items inside the parent.
        getRecyclerView().setHasFixedSize(false);
    }
}
