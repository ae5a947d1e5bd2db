/*
 * Premium offer dialog built on BaseDialog. It fills the shared DialogParams payload with a title,
 * a message and cancelability. Its buy button asks BillingManager to show billing in the host
 * activity. The cancelable field must be set before the builder is customised, because it is
 * applied both to the params and to the fragment.
 */
package dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.calranix.matrix.R;

import app.billing.ActionWrapper;
import app.dialog.alert.DialogParams;
import app.dialog.base.BaseDialog;
import billingmanager.BillingManager;

/**
 * Dialog offering the premium features: its button opens the billing screen.
 */
public class BillingDialog extends BaseDialog {

    /**
     * Feature the dialog is shown for.
     */
    public int feature;

    /**
     * {@code true} to let the dialog be cancelled.
     */
    public boolean cancelable = true;

    @Override
    public ActionWrapper onCustomiseBuilder(@NonNull ActionWrapper builder,
            @Nullable Bundle savedInstanceState) {
        // The builder's payload is expected to be DialogParams; any other payload type fails this
        // cast.
        DialogParams params = (DialogParams) builder.payload;
        params.title = getString(R.string.adb_premium);
        params.message = getString(R.string.adb_premium_info);
        params.cancelable = cancelable;
        builder.setPositiveButton(getString(R.string.adb_buy),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fragment may no longer be attached when the button is clicked, so billing is
                // opened only while an activity exists.
                if (getActivity() != null) {
                    BillingManager.getInstance().showBilling(getActivity());
                }
            }
        });
        builder.setNegativeButton(getString(R.string.ads_cancel), null);
        // Applies the same flag to the fragment, so back presses and outside touches follow it
        // too.
        setCancelable(cancelable);

        return builder;
    }

    /**
     * Shows this dialog in an activity.
     *
     * @param activity The activity to show the dialog.
     */
    @Override
    public void showDialog(@NonNull FragmentActivity activity) {
        showDialogWithTag(activity, "DynamicBillingDialog");
    }
}
