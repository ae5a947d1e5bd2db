package app.capture;

import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;

import app.ui.DynamicColorResolver;
import util.ViewUtils;

/**
 * Provides the tint background and stroke colors for {@link DynamicWidgetTheme}.
 */
public final class StrokeColorProvider implements DynamicColorResolver {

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
    public StrokeColorProvider(CaptureWidgetFragment fragment, int kind) {
        this.kind = kind;
        callingFragment = fragment;
    }

    @Override
    public final int getDefaultColor() {
        // Kind 0 resolves the tint background preference against the preview theme. Other kinds
        // give the default dark primary colour.
        switch (kind) {
            case 0:
                CaptureWidgetFragment fragment = callingFragment;

                return ViewUtils
                        .resolveColor(fragment.mBackgroundColorPref.altColor,
                                fragment.mActionView.getDynamicTheme());
            default:
                return callingFragment.mDefaultTheme
                        .getPrimaryColorDark(false, false);
        }
    }

    /**
     * Returns the preview's current colour for the same kind: tint background for 0, stroke
     * otherwise.
     */
    @Override
    public final int getAutoColor() {
        switch (kind) {
            case 0:
                return callingFragment.mActionView.getDynamicTheme().getTintBackgroundColor();
            default:
                return callingFragment.mActionView.getDynamicTheme().getStrokeColor();
        }
    }
}
