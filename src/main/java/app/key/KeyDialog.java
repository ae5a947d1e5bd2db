/*
 * Configures the key dialog by type before it is built. onCustomiseBuilder takes the context from
 * the builder's DialogParams payload, sets the title, then sets the message and positive button by
 * type. The available and directions types open the key app through MailHelper.openPackage, and
 * any other type opens the key app's store page. Every type gets the same cancel button with no
 * listener. The type field must be set before the builder is customised.
 */
package app.key;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;

import app.billing.ActionWrapper;
import app.dialog.alert.DialogParams;
import app.dialog.base.BaseDialog;
import app.mail.MailHelper;
import device.DeviceUtils;

/**
 * Dialog about the key app that unlocks the premium features of this app. It offers to get the
 * key from the store, or to open the installed key app to activate it. The key itself is
 * checked by the key app: this dialog unlocks nothing.
 */
public class KeyDialog extends BaseDialog {

    /**
     * Package name of the key app.
     */
    public static final String KEY_PACKAGE = DeviceUtils.KEY_PACKAGE;

    /**
     * Type of the dialog to get the key from the store.
     */
    public static final int TYPE_GET = 0;

    /**
     * Type of the dialog when the key app is installed and can be activated.
     */
    public static final int TYPE_AVAILABLE = 1;

    /**
     * Type of the dialog with the directions to activate the key.
     */
    public static final int TYPE_DIRECTIONS = 4;

    /**
     * The type of the dialog, like {@link #TYPE_GET}.
     */
    public int type = TYPE_GET;

    @Override
    public ActionWrapper onCustomiseBuilder(@NonNull ActionWrapper builder,
            @Nullable Bundle savedInstanceState) {
        // The builder's payload must be DialogParams; its context serves the title, the button
        // actions and this app's package name.
        DialogParams params = (DialogParams) builder.payload;
        final Context context = params.context;
        params.title = context.getText(R.string.adk_app_key);

        switch (type) {
            case TYPE_AVAILABLE:
                builder.setMessageRes(R.string.tutorial_key_desc_available);
                builder.setPositiveButtonRes(R.string.adk_app_key_short,
                        (dialog, which) -> MailHelper.openPackage(
                                context, KEY_PACKAGE, context.getPackageName()));
                break;
            case TYPE_DIRECTIONS:
                builder.setMessageRes(R.string.tutorial_key_directions);
                builder.setPositiveButtonRes(R.string.adk_app_key_short,
                        (dialog, which) -> MailHelper.openPackage(
                                context, KEY_PACKAGE, context.getPackageName()));
                break;
            default:
                builder.setMessageRes(R.string.tutorial_key_desc);
                // Any other type, TYPE_GET included, lands here, and this app's package name is
                // passed to the store as the referrer.
                builder.setPositiveButtonRes(R.string.adk_buy,
                        (dialog, which) -> MailHelper.openStorePage(
                                context, KEY_PACKAGE, context.getPackageName()));
                break;
        }

        builder.setNegativeButtonRes(R.string.ads_cancel, null);

        return builder;
    }
}
