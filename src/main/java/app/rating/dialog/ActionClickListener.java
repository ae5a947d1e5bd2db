/*
 * Handles two kinds of click, chosen by mode: the rating dialog's positive button and a purchase
 * button. In MODE_ACTION it reads the star rating. Ratings below four go to a feedback mail
 * carrying device info and the theme summary, and four or more open the app's store page; either
 * way an error message shows when that cannot start, and the rating callback is then notified. In
 * any other mode it builds billing flow parameters for one PurchaseItem and launches them from the
 * billing activity once the billing client is ready and connected.
 */
package app.rating.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import com.android.billingclient.api.BillingFlowParams;

import com.calranix.android.dynamic.billing.activity.DynamicBillingActivity;
import com.calranix.matrix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import billingmanager.BillingManager;
import app.billing.client.ProductParams;
import flows.BillingFlowBuilder;

import util.ViewUtils;

import app.rating.config.RatingConfig;

import app.rating.callback.RatingCallback;

import device.DeviceUtils;
import offer.PurchaseItem;

import theme.ThemeManager;

import app.mail.MailHelper;

import util.AppUtils;

/** Click listener for the rating action and for starting a purchase. */
public final class ActionClickListener implements DialogInterface.OnClickListener {

    /** Rating dialog or billing activity handling the click. */
    public final Object dialog;

    /** Rating bar or item to purchase. */
    public final Object view;

    /** Mode constant
     *
     * @see #MODE_ACTION
     */
    public final int mode;

    /** Mode for the rating dialog positive button. */
    static final int MODE_ACTION = 0;

    /** Constructor to initialize this class with the mode.
     *
     * @param dialog The rating dialog or the billing activity.
     * @param mode {@link #MODE_ACTION} to request the rating action, any other value to
     * start a purchase.
     * @param view The rating bar or the item to purchase.
     */
    public ActionClickListener(Object dialog, int mode, Object view) {
        // Both targets are plain Objects that onClick casts by mode, so the caller must pair a
        // RatingDialog with a RatingBar for MODE_ACTION and a DynamicBillingActivity with a
        // PurchaseItem otherwise; a mismatched non-null pair fails with ClassCastException.
        this.mode = mode;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case MODE_ACTION: {
                RatingBar ratingBar = (RatingBar) view;
                // A missing rating bar, as when the layout lookup found none, makes the click do
                // nothing, not even notify the callback.
                if (ratingBar != null) {
                    RatingDialog ratingDialog = (RatingDialog) dialog;
                    float rating = ratingBar.getRating();
                    RatingConfig config = ratingDialog.ratingConfig;
                    // Without a config the click also does nothing, so the callback below is
                    // reached only when a config exists.
                    if (config != null) {
                        Context context = config.context;
                        // Below four stars the feedback goes by mail.
                        if (rating < 4.0F) {
                            // Checks that some app can handle a SENDTO mailto intent before
                            // mailing, so a device without a mail app shows the error message
                            // instead. Example: a rating of 3.5 lands in this branch, while 4.0
                            // goes to the store branch.
                            if (AppUtils.canHandleIntent(context, new Intent(
                                    "android.intent.action.SENDTO", Uri.parse("mailto:")))) {
                                MailHelper.sendEmail(context,
                                        context.getString(R.string.adu_url_mail),
                                        DeviceUtils.getDeviceInfo(),
                                        ThemeManager.getInstance().theme.getSummary());
                            } else {
                                ViewUtils.showMessage(context, R.string.ads_error);
                            }
                        } else {
                            String summary = ThemeManager.getInstance().theme.getSummary();
                            boolean opened;
                            // A null context counts as a failed open and falls through to the
                            // error message.
                            if (context == null) {
                                opened = false;
                            } else {
                                opened = MailHelper.openStorePage(
                                        context, context.getPackageName(), summary);
                            }
                            if (!opened) {
                                ViewUtils.showMessage(context, R.string.ads_error);
                            }
                        }
                        // Reports false, the same value the skip button sends, after either
                        // branch, whether or not the mail or store page actually opened.
                        RatingCallback callback = config.callback;
                        if (callback != null) {
                            callback.onSubmitted(false);
                        }
                    }
                }
                break;
            }
            default: {
                DynamicBillingActivity activity = (DynamicBillingActivity) dialog;
                PurchaseItem item = (PurchaseItem) view;
                BillingManager billingManager = BillingManager.getInstance();
                BillingFlowBuilder builder = new BillingFlowBuilder(7);
                BillingFlowBuilder.UpdateParams updateParams =
                        new BillingFlowBuilder.UpdateParams();
                updateParams.replacementMode = 0;
                updateParams.isDefault = true;
                builder.subscriptionUpdateParams = updateParams;
                // This check runs before any ProductParams is built, so an item without product
                // details throws before any billing call is made.
                if (item.productDetails == null) {
                    throw new NullPointerException(
                            "ProductDetails is required for constructing ProductDetailsParams.");
                }
                // The builder gets a mutable ArrayList copy of the immutable one-element list.
                List<ProductParams> list = Collections.singletonList(new ProductParams(item));
                builder.productDetailsParamsList = new ArrayList<>(list);
                BillingFlowParams flowParams = builder.build();
                // When the client is not both ready and connected, this click only starts a
                // connection and launches no purchase flow.
                if (billingManager.isReady() && billingManager.isConnected()) {
                    billingManager.client.launchBillingFlow(activity, flowParams);
                } else {
                    billingManager.connect();
                }
                break;
            }
        }
    }
}
