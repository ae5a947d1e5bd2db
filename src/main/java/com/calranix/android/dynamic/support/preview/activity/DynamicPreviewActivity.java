/*
 * Extends the base preview screen with a PreviewData record holding the preview text, the
 * previewed image and an image made from it. handleIntent lets the base read the intent first,
 * then copies the text and image into the record, dropping the made image whenever the source
 * image changes. The extended button and the share item each build a PreviewClickListener, and
 * saveTo hands the picked document to a PreviewSaveCallback. showImage and showProgress let other
 * code swap the shown image and toggle the busy state.
 */
package com.calranix.android.dynamic.support.preview.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;

import dynamic.PreviewBaseActivity;
import preview.PreviewClickListener;
import preview.PreviewSaveCallback;

/**
 * A {@link PreviewBaseActivity} whose preview also keeps an image made from the previewed one,
 * such as a thumbnail, and that reports the progress and the result of the background tasks
 * working on it. Its button and share item go through {@link PreviewClickListener}, and an image
 * is saved by {@link PreviewSaveCallback}.
 */
public class DynamicPreviewActivity extends PreviewBaseActivity {

    /**
     * The data of a preview: its text, its image and the image made from it.
     */
    public static class PreviewData {

        /**
         * Text of the preview.
         */
        public @Nullable String text;

        /**
         * Uri of the previewed image.
         */
        public @Nullable Uri uri;

        /**
         * Uri of the image made from the previewed one, {@code null} until it is made.
         */
        public @Nullable Uri processedUri;

        /**
         * Returns the image of the preview.
         *
         * @param processed {@code true} to prefer the image made from the previewed one.
         *
         * @return The uri of the image, or {@code null} if there is none.
         */
        public @Nullable Object getUri(boolean processed) {
            // With processed true and both uris set, the made image wins. When processedUri is
            // still null, or processed is false, the source uri is returned, and it may itself be
            // null.
            return processed && processedUri != null ? processedUri : uri;
        }
    }

    /**
     * The data of the preview.
     */
    private final PreviewData mPreviewData = new PreviewData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The button's listener is created once here, while the share item creates a new one on
        // every selection.
        setExtendedFab(R.drawable.ads_ic_public, R.string.ads_open, View.VISIBLE,
                new PreviewClickListener(this, 1));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            // The share action runs without a clicked view, so null is passed in its place.
            new PreviewClickListener(this, 0).onClick(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the previewed image to the document picked by the user in the background.
     *
     * @param target The document picked by the user, {@code null} when cancelled.
     */
    @Override
    protected void saveTo(@Nullable Uri target) {
        // A null target, given when the picker was cancelled, saves nothing. The saved image is
        // whatever preview points to now, which after showImage may be a made image rather than
        // the source.
        if (target != null) {
            new PreviewSaveCallback(this, this, preview.uri, target, TYPE_IMAGE, target, 0)
                    .execute();
        }
    }

    @Override
    public void handleIntent(@Nullable Intent intent, boolean internal) {
        super.handleIntent(intent, internal);

        // Runs after the base handling, so preview already holds the new content and image.
        mPreviewData.text = preview.content != null ? preview.content.toString() : null;
        // The made image is dropped only when the source image changes. Handling an intent with
        // the same uri keeps it.
        if (mPreviewData.uri == null || !mPreviewData.uri.equals(preview.uri)) {
            mPreviewData.uri = preview.uri;
            mPreviewData.processedUri = null;
        }
    }

    /**
     * Returns the context of this activity.
     *
     * @return The context of this activity.
     */
    public @NonNull Context getContext() {
        return this;
    }

    /**
     * Returns the data of the preview.
     *
     * @return The data of the preview.
     */
    public @NonNull PreviewData getPreviewData() {
        return mPreviewData;
    }

    /**
     * Shows an image made for the preview.
     *
     * @param type The type of the image.
     * @param uri The image to be shown, {@code null} to keep the current one.
     */
    public void showImage(int type, @Nullable Uri uri) {
        // A null image leaves the shown preview untouched. The type is not used here.
        if (uri == null) {
            return;
        }

        // Only preview is updated; mPreviewData keeps the source uri and its processedUri.
        preview.uri = uri;
        updatePreview();
    }

    /**
     * Shows or hides the progress of a task on an image.
     *
     * @param type The type of the image.
     * @param busy {@code true} while the task runs.
     */
    public void showProgress(int type, boolean busy) {
        // The type is ignored, so one busy state covers every image task.
        setBusy(busy);
    }
}
