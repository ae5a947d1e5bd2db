/*
 * Frame view that owns one recycler view. The constructor inflates the layout, finds or creates
 * the recycler view and installs the layout manager. The accessors and refresh methods then all go
 * through that single reference. Subclasses change the layout and the layout manager by overriding
 * getLayoutRes and getRecyclerViewLayoutManager, which are called during construction.
 */
package recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;

/**
 * A frame that holds a {@link RecyclerView}: it inflates {@link #getLayoutRes()}, finds the
 * recycler view with the id {@code ads_recycler_view} in it (or adds one when the layout has
 * none) and gives it the layout manager returned by {@link #getRecyclerViewLayoutManager()}.
 * Subclasses choose the layout and the layout manager and set their adapter.
 */
public class RecyclerViewFrame extends FrameLayout {

    /**
     * Recycler view held by this frame.
     */
    private RecyclerView mRecyclerView;

    /**
     * Constructor to initialize the supplied parameters.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view, or {@code null}.
     */
    public RecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Runs from the constructor, so subclass overrides of getLayoutRes and
        // getRecyclerViewLayoutManager run before the subclass's own fields are set and must not
        // depend on them.
        initialize();
    }

    /**
     * Inflate the layout, find or add the recycler view and set its layout manager.
     */
    private void initialize() {
        // Inflates with this frame as the parent and attaches the result to it.
        View.inflate(getContext(), getLayoutRes(), this);
        mRecyclerView = findViewById(R.id.ads_recycler_view);

        // A layout without the expected id still works: a full-size recycler view is added under
        // that id, so later lookups find it as well.
        if (mRecyclerView == null) {
            mRecyclerView = new RecyclerView(getContext());
            mRecyclerView.setId(R.id.ads_recycler_view);
            addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // If an override returns null, the recycler view has no layout manager and lays out no
        // items until one is set.
        mRecyclerView.setLayoutManager(getRecyclerViewLayoutManager());
    }

    /**
     * Get the layout that holds the recycler view.
     *
     * @return The layout resource inflated into this frame.
     */
    public @LayoutRes int getLayoutRes() {
        return R.layout.ads_recycler_view_raw;
    }

    /**
     * Get the layout manager for the recycler view; a vertical list by default.
     *
     * @return The layout manager for the recycler view.
     */
    public @Nullable RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    /**
     * Get the recycler view held by this frame.
     *
     * @return The recycler view held by this frame.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Get the layout manager of the recycler view.
     *
     * @return The layout manager of the recycler view.
     */
    public @Nullable RecyclerView.LayoutManager getLayoutManager() {
        // Read from the recycler view, so a manager set on it directly later is returned here too.
        return mRecyclerView.getLayoutManager();
    }

    /**
     * Get the adapter of the recycler view.
     *
     * @return The adapter of the recycler view.
     */
    public @Nullable RecyclerView.Adapter<?> getAdapter() {
        return mRecyclerView.getAdapter();
    }

    /**
     * Set the adapter of the recycler view.
     *
     * @param adapter The adapter to be set.
     */
    public void setAdapter(@Nullable RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Notify the adapter that its data has changed, unless the recycler view is computing its
     * layout.
     */
    public void notifyDataSetChanged() {
        // Skipped entirely, not delayed, when no adapter is set or a layout is being computed;
        // refresh is the variant that posts it for later.
        if (getAdapter() != null && !mRecyclerView.isComputingLayout()) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Refresh the recycler view: show the current data of the adapter again.
     */
    public void refresh() {
        if (getAdapter() == null) {
            return;
        }

        // During a layout pass the refresh is posted. The posted notifyDataSetChanged checks the
        // layout state again and drops the update if another pass is running then.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(this::notifyDataSetChanged);
        } else {
            notifyDataSetChanged();
        }
    }
}
