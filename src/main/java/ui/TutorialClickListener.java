package ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import com.calranix.matrix.activity.TutorialActivity;

import app.key.KeyDialog;
import app.mail.MailHelper;
import billingmanager.BillingManager;
import util.ViewUtils;

/**
 * Click listener of the action button of a tutorial page. Action 0 shows the premium features,
 * 1 skips to the last page, 2 opens the language settings of the app and 3 finishes the
 * tutorial.
 */
public final class TutorialClickListener implements View.OnClickListener {

    /**
     * Action to show the premium features.
     */
    public static final int ACTION_PREMIUM = 0;

    /**
     * Action to skip to the last page.
     */
    public static final int ACTION_SKIP = 1;

    /**
     * Action to open the language settings.
     */
    public static final int ACTION_LANGUAGE = 2;

    /**
     * The tutorial that shows the button.
     */
    public final TutorialActivity activity;

    /**
     * The action to perform, like {@link #ACTION_SKIP}.
     */
    public final int action;

    public TutorialClickListener(@NonNull TutorialActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case ACTION_PREMIUM:
                // Billing comes first; the key dialog is the way when it is not available.
                if (ViewUtils.isEnabled()) {
                    BillingManager.getInstance().showBilling(activity);
                } else {
                    new KeyDialog().showDialog(activity);
                }
                break;
            case ACTION_SKIP:
                activity.selectPage(activity.getPageCount() - 1, true);
                break;
            case ACTION_LANGUAGE:
                // The per-app language settings exist from API 33; older releases open the
                // system language settings.
                Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new Intent(Settings.ACTION_APP_LOCALE_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))
                        : new Intent(Settings.ACTION_LOCALE_SETTINGS);
                MailHelper.startActivity(activity, intent);
                break;
            default:
                activity.finish();
                break;
        }
    }
}
