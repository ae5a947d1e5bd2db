/*
 * Ends a FragmentStateAdapter's grace period, then has the adapter remove the fragments whose
 * items are no longer shown.
 */
package androidx.viewpager2.adapter;

/**
 * Ends the grace period of a {@link FragmentStateAdapter}, whose flag and clean-up the library
 * keeps to its own package, for the {@link androidx.activity.ActionRunnable} that posts it.
 */
public final class GracePeriods {

    private GracePeriods() {
    }

    /**
     * Ends the grace period and removes the fragments that are no longer shown.
     *
     * @param adapter The adapter whose grace period ends.
     */
    public static void end(FragmentStateAdapter adapter) {
        // The grace period is cleared before gcFragments runs.
        adapter.mIsInGracePeriod = false;
        adapter.gcFragments();
    }
}
