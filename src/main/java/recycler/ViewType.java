package recycler;

/**
 * Kinds of rows shown by the binder adapters; each kind is bound by its own binder.
 */
public enum ViewType {

    /**
     * A row of an unknown kind, which has no binder.
     */
    UNKNOWN,

    /**
     * A row telling that there is nothing to show, for example no search result.
     */
    EMPTY,

    /**
     * A header row above a section of items.
     */
    HEADER,

    /**
     * A row showing an item.
     */
    ITEM
}
