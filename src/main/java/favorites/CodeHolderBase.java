package favorites;

import app.action.ClickActionListener;

/**
 * Data holder that carries a ClickActionListener in codeSet, which is public and may stay null.
 */
public final class CodeHolderBase extends binders.MultiBinderAdapter {
    public ClickActionListener codeSet;
}
