/*
 * Frame for a list inside another scrolling container. The parent constructor builds the recycler
 * view and its layout manager, then nested scrolling is turned off on that recycler view.
 */
package recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * A {@link RecyclerViewFrame} for a list that scrolls inside another scrolling view, such as
 * a horizontal row of items within a vertical page: its recycler view does not take part in
 * nested scrolling.
 */
public class RecyclerViewBase extends RecyclerViewFrame {

    /**
     * Constructor to initialize the supplied parameters.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view, or {@code null}.
     */
    public RecyclerViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Runs after super, because the recycler view exists only once the parent constructor has
        // inflated or added it.
        ViewCompat.setNestedScrollingEnabled(getRecyclerView(), false);
    }
}
