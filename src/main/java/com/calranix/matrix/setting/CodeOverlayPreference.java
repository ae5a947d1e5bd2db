package com.calranix.matrix.setting;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.setting.base.DynamicImagePreference;
import com.calranix.matrix.R;

import java.io.File;
import java.util.UUID;

import app.action.ClickActionListener;

import util.AppUtils;

import app.code.CodeHelper;

import device.DeviceUtils;

import overlay.CacheOverlayTask;
import overlay.FileOverlayTask;
import overlay.ImageOverlayTask;

import preferences.PreferenceStore;

import overlay.CodeOverlayResolver;

import utils.TaskUtils;

import util.ViewUtils;

/**
 * A custom class to show the code image with an overlay.
 */
public class CodeOverlayPreference extends DynamicImagePreference {

    /**
     * Instance to resolve the code overlay.
     */
    public CodeOverlayResolver codeOverlayResolver;

    /**
     * Instance of the currently running {@link ImageOverlayTask}.
     */
    public ImageOverlayTask overlayImageTask;

    /**
     * Instance of the currently running {@link FileOverlayTask}.
     */
    public FileOverlayTask overlayFileTask;

    /**
     * Instance of the currently running {@link CacheOverlayTask}.
     */
    public CacheOverlayTask overlayCacheTask;

    /**
     * @see DynamicImagePreference#DynamicImagePreference(Context, AttributeSet)
     */
    public CodeOverlayPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Return the code overlay.
     *
     * @return Uri string for the currently set code overlay.
     */
    public String getCodeOverlay() {
        // Holds a URI string under the alternate key, or null when no overlay is set.
        return PreferenceStore.getInstance().getString(null,
                getAltPreferenceKey(), null);
    }

    /**
     * Return the code overlay file name.
     *
     * @return The file name of the currently set code overlay.
     */
    public String getCodeOverlayFileName() {
        // With no overlay set this returns null, and callers must allow for it.
        if (getCodeOverlay() == null) {
            return null;
        }

        return DeviceUtils.getFileName(getContext(),
                Uri.parse(getCodeOverlay()));
    }

    /**
     * Return the code overlay resolver to resolve the overlay image.
     *
     * @return The code overlay resolver.
     */
    public CodeOverlayResolver getCodeOverlayResolver() {
        return codeOverlayResolver;
    }

    @Override
    public final void l() {
        super.l();

        q(getContext().getString(R.string.ads_select),
                new ClickActionListener(21, this),
                false);

        if (getCodeOverlayResolver() != null) {
            ViewUtils.setContrastWithColor(getCodeOverlayResolver()
                            .getColor(),
                    getImageView());
        } else {
            ViewUtils.setColorType(3,
                    getImageView());
        }

        // The action is hidden first, then shown again only for "-2" when some app can pick an
        // image.
        ViewUtils.setVisible(getActionView(), false);
        setImageDrawable(null, false);

        String preferenceValue = getPreferenceValue();
        ViewUtils.setVisible(getActionView(), "-2".equals(preferenceValue)
                && AppUtils.canPickType(getContext(), "image/*", false));

        String codeOverlay = null;
        // codeOverlay stays null unless the alternate value is "-2". When that key still reads
        // "-2", the path comes from pref_settings_code_overlay.
        if ("-4".equals(preferenceValue)) {
            // Resolve the value from the alternate overlay setting.
            preferenceValue = PreferenceStore.getInstance().getString(null,
                    "pref_settings_code_overlay_alt", "0");
            if ("-2".equals(preferenceValue)) {
                codeOverlay = PreferenceStore.getInstance().getString(null,
                        "pref_settings_code_overlay_alt", "0");
                if ("-2".equals(codeOverlay)) {
                    codeOverlay = PreferenceStore.getInstance().getString(null,
                            "pref_settings_code_overlay", null);
                }
            }
        } else {
            codeOverlay = getCodeOverlay();
        }

        // "0" and unknown values show nothing. Without an image view no branch runs.
        if (preferenceValue != null && getImageView() != null) {
            switch (preferenceValue) {
                case "0":
                default:
                    break;
                case "-2":
                    showOverlay(codeOverlay);
                    break;
                case "-3":
                    // "-3" needs a resolver to know the corner size; without one nothing is shown.
                    if (getCodeOverlayResolver() != null) {
                        setImageDrawable(CodeHelper.getOverlay(
                                getContext(), getCodeOverlayResolver().getCornerSize()),
                                false);
                    }
                    break;
                case "1":
                    setImageDrawable(v1_2.getDrawable(getContext(), R.drawable.ads_ic_dynamic_alt),
                            false);
                    break;
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Every overlay task is cancelled on detach, so none finishes against a view that is no
        // longer attached.
        super.onDetachedFromWindow();

        TaskUtils.cancelTask(overlayImageTask, true);
        TaskUtils.cancelTask(overlayFileTask, true);
        TaskUtils.cancelTask(overlayCacheTask, true);
    }

    /**
     * Set the code overlay and handle the UI changes.
     *
     * @param codeOverlay Path for the new code overlay.
     */
    public void setCodeOverlay(String codeOverlay) {
        // This always copies into a private file, reusing the current file name when one exists.
        applyCodeOverlay(codeOverlay, true, true,
                true);
    }

    /**
     * Set the code overlay resolver for this code overlay.
     *
     * @param codeOverlayResolver The overlay resolver to resolve
     *                            the overlay for the current image.
     */
    public void setCodeOverlayResolver(CodeOverlayResolver codeOverlayResolver) {
        this.codeOverlayResolver = codeOverlayResolver;
        l();
    }

    /**
     * Show an overlay icon using the given code overlay.
     *
     * @param codeOverlay Path for the new code overlay.
     */
    public final void showOverlay(String codeOverlay) {
        // The previous image task is cancelled first, so only the latest overlay ends up shown.
        TaskUtils.cancelTask(overlayImageTask, true);

        overlayImageTask = new ImageOverlayTask(this, getContext(),
                codeOverlay);
        overlayImageTask.execute();
    }

    /**
     * Apply the code overlay and handle the UI changes.
     *
     * @param codeOverlay Path for the new code overlay.
     * @param dragDrop {@code true} to copy the overlay from the given path
     *                 into a private file.
     * @param updateUi {@code true} to also run a task on the existing
     *                 overlay file.
     * @param overwrite {@code true} to reuse the existing file name.
     */
    public final void applyCodeOverlay(String codeOverlay, boolean dragDrop,
            boolean updateUi, boolean overwrite) {
        // A pending copy is cancelled, so two copies never run into the same target.
        TaskUtils.cancelTask(overlayFileTask, true);
        if (updateUi) {
            TaskUtils.cancelTask(overlayCacheTask, true);

            // The cache task runs only when an overlay is already set, on the file it currently
            // points to.
            if (getCodeOverlay() != null) {
                File cacheFile = CodeHelper.getCodeFile(getCodeOverlayFileName());
                overlayCacheTask = new CacheOverlayTask(cacheFile);
                overlayCacheTask.execute();
            }
        }

        // Uri.parse throws on null, so codeOverlay must be non-null here. The target keeps the
        // current name when overwrite is set and one exists; otherwise it is a new random
        // "<uuid>.png".
        if (dragDrop) {
            overlayFileTask = new FileOverlayTask(this,
                    getContext(), Uri.parse(codeOverlay), DeviceUtils.getUriFromFile(
                    getContext(), CodeHelper.getCodeFile(
                            overwrite && getCodeOverlayFileName() != null
                                    ? getCodeOverlayFileName()
                                    : UUID.randomUUID().toString() + ".png")));
            overlayFileTask.execute();
        } else {
            // Without copying, the given path itself is stored under the alternate key and shown
            // at once.
            PreferenceStore.getInstance().save(null,
                    getAltPreferenceKey(), codeOverlay, true);
            showOverlay(codeOverlay);
        }
    }
}
