package compat;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Content received by a view (pasted, dropped or inserted by a keyboard).
 */
public interface ContentInfoWrapper {

    /**
     * Returns the clip of the content.
     *
     * @return The clip data.
     */
    ClipData getClip();

    /**
     * Returns where the content comes from.
     *
     * @return The source, one of the {@link ContentInfo} sources.
     */
    int getSource();

    /**
     * Returns the flags of the content.
     *
     * @return The flags, see {@link ContentInfo#getFlags()}.
     */
    int getFlags();

    /**
     * Returns the platform content.
     *
     * @return The wrapped content info.
     */
    ContentInfo getWrapped();
}
