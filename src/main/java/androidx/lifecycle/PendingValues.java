/*
 * Moves a LiveData's pending posted value into its current value, which reaches its observers.
 */
package androidx.lifecycle;

/**
 * Delivers the value posted to a {@link LiveData}, whose pending value and lock the library keeps
 * to its own package, for the {@link androidx.activity.ActionRunnable} that posts it.
 */
public final class PendingValues {

    private PendingValues() {
    }

    /**
     * Sets the pending value of a live data as its value.
     *
     * @param data The live data whose posted value is delivered.
     */
    @SuppressWarnings("unchecked")
    public static void dispatch(LiveData<Object> data) {
        Object value;
        // The pending value is read and reset to NOT_SET under the same lock, so a value
        // posted concurrently is neither lost nor delivered twice. setValue then runs
        // outside the lock.
        synchronized (data.mDataLock) {
            value = data.mPendingData;
            data.mPendingData = LiveData.NOT_SET;
        }
        // LiveData.setValue must run on the main thread; it throws otherwise. So dispatch has to
        // be called from there.
        data.setValue(value);
    }
}
