/*
 * Runs an AlertDialogHolder inside a dialog fragment. onCreateDialog takes the caller's builder or
 * a fresh one and lets a subclass adjust it. It then builds the dialog from the builder's
 * DialogParams, lets the subclass adjust the dialog, and attaches a show listener; the builder and
 * the dialog are kept in public fields for later steps. From onResume to onPause the fragment
 * watches the default shared preferences and closes the shown dialog when they are all cleared.
 * showDialog and showDialogWithTag keep one dialog per tag and do nothing once the activity can no
 * longer commit fragments.
 */
package app.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.billing.ActionWrapper;
import app.dialog.alert.AlertDialogHolder;
import app.dialog.alert.DialogParams;
import app.rating.dialog.DialogShowListener;
import preferences.PreferenceStore;

/**
 * Dialog fragment showing an {@link AlertDialogHolder}. Its content comes from a builder (an
 * {@link ActionWrapper} holding {@link DialogParams}) that callers set in {@link #builder} and
 * subclasses fill in {@link #onCustomiseBuilder(ActionWrapper, Bundle)}. When the dialog is shown,
 * the button texts of {@link #buttonTextRes} and {@link #buttonText} are applied and
 * {@link #onShowListener} is called. The dialog listens to the default shared preferences while
 * it is resumed.
 */
public class BaseDialog extends AppCompatDialogFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Mode of {@link DialogShowListener} that applies the button texts.
     */
    private static final int SHOW_MODE_BUTTONS = 2;

    /**
     * Builder holding the parameters of the dialog.
     */
    public ActionWrapper builder;

    /**
     * The shown dialog, {@code null} until it is created.
     */
    public AlertDialogHolder holder;

    /**
     * Called after the dialog is shown and its buttons are set.
     */
    public DialogInterface.OnShowListener onShowListener;

    /**
     * Called when the dialog is dismissed.
     */
    public DialogInterface.OnDismissListener onDismissListener;

    /**
     * Text of the positive button that replaces the builder's one, {@code null} to keep it.
     */
    public CharSequence buttonText;

    /**
     * Text resource applied to the buttons when the dialog is shown, {@code -1} for none.
     */
    public int buttonTextRes = -1;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Computed before builder is replaced. It is true only when the fragment is being
        // recreated and no caller set a builder again, because the field is not saved with the
        // state.
        boolean restoredWithoutBuilder = builder == null && savedInstanceState != null;
        ActionWrapper dialogBuilder = builder != null ? builder
                : new ActionWrapper(requireContext(), 4, (byte) 0);
        // The customised builder is stored back, so later steps and subclasses see the same object
        // the dialog is built from.
        dialogBuilder = onCustomiseBuilder(dialogBuilder, savedInstanceState);
        builder = dialogBuilder;

        DialogParams params = (DialogParams) dialogBuilder.payload;
        // The builder's arg is passed as the theme resource, so a value of 0 picks the context's
        // alertDialogTheme.
        holder = AlertDialogHolder.create(params, dialogBuilder.arg);
        onCustomiseDialog(holder, params.view, savedInstanceState);
        // The view is set again after onCustomiseDialog with zero spacing on all sides. So a
        // subclass that returns true from hasCustomView gets its view from edge to edge.
        if (params.view != null && hasCustomView()) {
            holder.setView(params.view, 0, 0, 0, 0);
        }
        // Set after onCustomiseDialog, so it replaces any show listener that a subclass put on the
        // dialog directly.
        holder.setOnShowListener(new DialogShowListener(this, holder, SHOW_MODE_BUTTONS));
        if (params.root != null) {
            params.root.setFocusable(true);
        }

        // A plain dialog loses its builder when it is recreated, so it is closed instead of
        // showing an empty dialog.
        if (restoredWithoutBuilder && params.title == null && params.message == null
                && params.view == null) {
            // showsDialog is turned off before dismissing, so the fragment no longer treats the
            // dialog it is about to return as one to show.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
        return holder;
    }

    /**
     * Lets a subclass fill the builder before the dialog is created.
     *
     * @param builder The builder of the dialog.
     * @param savedInstanceState The saved state, {@code null} on a fresh start.
     *
     * @return The builder to create the dialog from.
     */
    public ActionWrapper onCustomiseBuilder(@NonNull ActionWrapper builder,
            @Nullable Bundle savedInstanceState) {
        return builder;
    }

    /**
     * Lets a subclass change the dialog after it is created and before it is shown. The
     * default one leaves it as built.
     *
     * @param alertDialog The created dialog.
     * @param view The custom view of the dialog, may be {@code null}.
     * @param savedInstanceState The saved state, {@code null} on a fresh start.
     */
    public void onCustomiseDialog(@NonNull AlertDialogHolder alertDialog, @Nullable View view,
            @Nullable Bundle savedInstanceState) {
        // Touches outside close the dialog only when the fragment itself is cancelable. An
        // override that does not call super loses this.
        alertDialog.setCanceledOnTouchOutside(isCancelable());
    }

    /**
     * Whether the custom view fills the dialog without the default spacing.
     *
     * @return {@code true} to show the custom view without spacing.
     */
    public boolean hasCustomView() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the fragment receives changes only while it
        // is resumed and is not left registered after it pauses.
        PreferenceStore.getInstance().getSharedPreferences(null)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        PreferenceStore.getInstance().getSharedPreferences(null)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Called when a default shared preference changes while the dialog is resumed. The default
     * one ignores it.
     *
     * @param sharedPreferences The changed preferences.
     * @param key The changed key, may be {@code null}.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            @Nullable String key) {
        if (key == null && holder != null && holder.isShowing()) {
            // All preferences were cleared: the shown values may be stale.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The fragment's own listener runs after the base dismiss handling and receives the same
        // dialog.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Shows this dialog in an activity under its class name.
     *
     * @param activity The activity showing the dialog.
     */
    public void showDialog(@NonNull FragmentActivity activity) {
        showDialogWithTag(activity, getClass().getName());
    }

    /**
     * Shows this dialog in an activity under a tag, replacing a dialog shown under the same tag.
     * Nothing is shown once the activity has saved its state.
     *
     * @param activity The activity showing the dialog.
     * @param tag The tag of the dialog.
     */
    public void showDialogWithTag(@NonNull FragmentActivity activity, String tag) {
        // Once the state is saved, show would commit a fragment transaction and throw, so the call
        // is dropped. A finishing activity returns early as well.
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        androidx.fragment.app.Fragment previous =
                activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Comparing against this lets the same fragment be shown again under its tag without
        // dismissing itself.
        if (previous instanceof BaseDialog && previous != this) {
            ((BaseDialog) previous).dismissAllowingStateLoss();
        }
        show(activity.getSupportFragmentManager(), tag);
    }
}
