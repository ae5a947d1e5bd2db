/*
 * Immutable holder pairing a tab id and optional title with the Fragment that renders it; nothing
 * here creates, attaches or looks up tabs.
 */
package app.tab;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A tab of a screen: its id, title and the fragment that shows its content.
 */
public class Tab {

    /**
     * Id of the tab, used to find it.
     */
    public final @NonNull String id;

    /**
     * Title shown on the tab.
     */
    public final @Nullable CharSequence title;

    /**
     * Fragment that shows the content of the tab.
     */
    public final @NonNull Fragment fragment;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param id The id of the tab.
     * @param title The title of the tab.
     * @param fragment The fragment of the tab.
     */
    public Tab(@NonNull String id, @Nullable CharSequence title, @NonNull Fragment fragment) {
        // The fields are final and set only here, so a Tab never changes; the fragment is held by
        // reference.
        this.id = id;
        this.title = title;
        this.fragment = fragment;
    }
}
