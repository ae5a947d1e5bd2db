/*
 * Tells a RecyclerView grid how many columns each adapter position fills: the listed positions,
 * such as headers, fill the whole row and the rest fill one column.
 */
package grid;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.Arrays;
import java.util.List;

/**
 * A span size lookup that lets some positions take the whole width of a grid while every other
 * position takes one column.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    /**
     * Positions that take the whole width.
     */
    private final List<Integer> mFullPositions;

    /**
     * Number of columns of the grid.
     */
    private final int mSpanCount;

    /**
     * Constructor to initialize the lookup.
     *
     * @param fullPositions Positions that take the whole width.
     * @param spanCount Number of columns of the grid.
     */
    public GridSpanSizeLookup(@NonNull Integer[] fullPositions, int spanCount) {
        // Arrays.asList wraps the caller's array without copying it.
        this.mFullPositions = Arrays.asList(fullPositions);
        this.mSpanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // contains is a linear scan comparing Integer values. With positions {0, 5} and 3 columns,
        // position 0 gives 3 and position 2 gives 1.
        return mFullPositions.contains(position) ? mSpanCount : 1;
    }
}
