package preview;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.calranix.android.dynamic.support.preview.activity.DynamicPreviewActivity;

import app.mail.MailHelper;

/**
 * Click handler for the preview activity. Mode 0 shares through MailHelper, and any other mode
 * calls onPreviewAction on the activity.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final int mode;
    public final DynamicPreviewActivity activity;
    public PreviewClickListener(DynamicPreviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        // Every mode other than 0 lands in the default branch, so a new mode needs its own case
        // above it.
        switch (this.mode) {
            case 0:
                // Prefer the toolbar subtitle, fall back to the activity title.
                Toolbar toolbar = this.activity.toolbar;
                MailHelper.shareText(this.activity, (String)(toolbar != null && toolbar.getSubtitle() != null ? this.activity.toolbar.getSubtitle() : this.activity.getTitle()), this.activity.getPreviewData().text, (Uri)this.activity.getPreviewData().getUri(true), "google");
                break;
            default:
                this.activity.onPreviewAction();
                break;
        }
    }
}
