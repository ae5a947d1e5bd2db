package app.billing;

/**
 * An item held by an {@link ActionWrapper} of kind 0 or 5, alone or in a list.
 */
public class Item {
}
