package app.capture;

import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;

import app.ui.DynamicColorResolver;
import util.ViewUtils;

/**
 * Provides the background and tint primary colors for {@link DynamicWidgetTheme}.
 */
public final class ColorProvider implements DynamicColorResolver {

    /**
     * The instance of the calling {@link CaptureWidgetFragment}.
     */
    public final CaptureWidgetFragment callingFragment;

    /**
     * Flag indicating the type of the callback.
     */
    public final int kind;

    /**
     * Constructor to initialize an instance of callback.
     *
     * @param fragment The instance of the calling fragment.
     * @param kind The type of the callback.
     */
    public ColorProvider(CaptureWidgetFragment fragment, int kind) {
        this.kind = kind;
        callingFragment = fragment;
    }

    /**
     * Kind 0 gives the default background. Other kinds give the tint primary preference resolved
     * against the preview theme.
     */
    @Override
    public final int getDefaultColor() {
        switch (kind) {
            case 0:
                return callingFragment.mDefaultTheme
                        .getBackgroundColor(false, false);
            default:
                CaptureWidgetFragment fragment = callingFragment;
                return ViewUtils
                        .resolveColor(fragment.mPrimaryColorPref.altColor,
                                fragment.mActionView.getDynamicTheme());
        }
    }

    /**
     * Returns the preview's current colour for the same kind: background for 0, tint primary
     * otherwise.
     */
    @Override
    public final int getAutoColor() {
        switch (kind) {
            case 0:
                return callingFragment.mActionView.getDynamicTheme().getBackgroundColor();
            default:
                return callingFragment.mActionView.getDynamicTheme().getTintPrimaryColor();
        }
    }
}
