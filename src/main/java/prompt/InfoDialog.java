/*
 * Fills the shared builder with a title, a message and two buttons. The positive button opens the
 * key dialog from the hosting activity, and the negative button has no listener of its own.
 */
package prompt;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.calranix.matrix.R;

import app.billing.ActionWrapper;
import app.dialog.alert.DialogParams;
import app.dialog.base.BaseDialog;
import app.key.KeyDialog;

/**
 * Dialog telling that a feature needs the premium features to be unlocked. It offers the key
 * dialog, which says how to get or activate the key; nothing is unlocked here.
 */
public class InfoDialog extends BaseDialog {

    @Override
    public ActionWrapper onCustomiseBuilder(@NonNull ActionWrapper builder,
            @Nullable Bundle savedInstanceState) {
        DialogParams params = (DialogParams) builder.payload;
        Context context = params.context;
        params.title = context.getText(R.string.adb_premium);
        builder.setMessageRes(R.string.adb_premium_info);
        builder.setPositiveButtonRes(R.string.adk_app_key_short, (dialog, which) -> {
            // The activity is looked up when the button is pressed. If the fragment is no longer
            // attached, it is null and the key dialog is not shown.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                new KeyDialog().showDialog(activity);
            }
        });
        builder.setNegativeButtonRes(R.string.ads_cancel, null);

        return builder;
    }
}
