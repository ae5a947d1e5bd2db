/*
 * Declares an adapter subclass that only adds a public click listener field; no code here reads
 * that field.
 */
package favorites;

import app.action.ClickActionListener;

/**
 * Adapter of the app info sections that carries the click listener of their items in
 * clickListener, which is public and may stay null.
 */
public final class AppInfoSectionAdapter extends binders.MultiBinderAdapter {
    public ClickActionListener clickListener;
}
