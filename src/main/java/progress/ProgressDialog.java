/*
 * Non-cancellable dialog that shows a spinning indicator beside a text message, built in code
 * rather than from a layout. The caller sets message before the dialog is built. onCreate turns
 * off cancelling. onCustomiseBuilder then puts the custom row in place of the builder's plain
 * message and marks the builder's params non-cancellable as well.
 */
package progress;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.billing.ActionWrapper;
import app.dialog.alert.DialogParams;
import app.dialog.base.BaseDialog;

/**
 * {@link BaseDialog} showing an indeterminate progress with a message while a task runs. It
 * cannot be cancelled; the task dismisses it when it ends.
 */
public class ProgressDialog extends BaseDialog {

    /**
     * Message shown next to the progress.
     */
    public CharSequence message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off cancelling at the dialog level; the params below are also set non-cancellable,
        // so only the code running the task closes it.
        setCancelable(false);
    }

    @Override
    public ActionWrapper onCustomiseBuilder(@NonNull ActionWrapper builder,
            @Nullable Bundle savedInstanceState) {
        DialogParams params = (DialogParams) builder.payload;
        // Converts 24 dp to pixels: on a density 2.0 screen it is 48 px, and on 2.625 it rounds to
        // 63 px.
        int padding = Math.round(24 * params.context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(params.context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        CircularProgressIndicator progress = new CircularProgressIndicator(params.context);
        progress.setIndeterminate(true);
        root.addView(progress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView messageView = new TextView(params.context);
        // The message is read when the view is built, so it must be set before the dialog is
        // shown; changing it afterwards does not update this text.
        messageView.setText(message);
        messageView.setPadding(padding, 0, 0, 0);
        // Width 0 with weight 1 gives the text the rest of the row after the indicator, so long
        // text wraps instead of running past the padding.
        root.addView(messageView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        // Cleared so the builder does not show the message again above the custom view, which now
        // carries it.
        params.message = null;
        params.view = root;
        params.cancelable = false;
        return builder;
    }
}
