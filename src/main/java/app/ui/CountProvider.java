package app.ui;

/**
 * Interface to provide the item count and index to the callee.
 */
public interface CountProvider {

    /**
     * Returns the current item count.
     *
     * @return Current item count.
     */
    int getItemCount();

    /**
     * Returns the current index.
     *
     * @return Current index.
     */
    int getIndex();
}
