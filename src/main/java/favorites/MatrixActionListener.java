/*
 * One click listener serves several unrelated actions, chosen by kind at construction. Kind 0
 * opens the action menu for a saved-code row, and kind 1 calls a named method on the view's
 * context chain the way android:onClick does. Kind 2 opens the options menu for a backup file,
 * kind 3 starts or confirms a one-time product purchase, and any other kind handles a
 * subscription. The meaning of host, argument, context and extra depends on kind, and each branch
 * casts them to the types it expects, so callers must pass matching objects. Kind 1 resolves its
 * handler on the first click and caches it in extra and context.
 */
package favorites;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.billing.activity.DynamicBillingActivity;
import com.calranix.android.dynamic.support.view.base.DynamicInfoView;
import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.room.Matrix;
import com.calranix.matrix.view.CodePreview;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.dialog.alert.DialogParams;
import backup.BackupAdapter;
import billingmanager.BillingManager;
import app.capture.SavedCodesFragment;
import app.capture.CodeItemClickListener;
import device.DeviceUtils;
import app.dialog.base.BaseDialog;
import dialogs.DialogClickListener;
import flows.BillingFlowBuilder;
import app.mail.MailHelper;
import app.action.IconPopupMenu;
import app.action.ItemClickListener;
import app.rating.dialog.ActionClickListener;
import app.billing.ActionWrapper;

import org.json.JSONObject;

public final class MatrixActionListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int kind;
    /**
     * Object the action is about: the row view holder (0), the clicked view (1), a backup File (2)
     * or a ProductDetails (3 and other kinds).
     */
    public final Object host;
    /**
     * Action input: a Matrix (0), the handler method name (1), a DynamicInfoView used for the
     * product title (3) or a PurchaseItem (other kinds).
     */
    public final Object argument;
    /**
     * The adapter or billing activity the action runs against; for kind 1 it starts null and
     * becomes the context that declares the handler.
     */
    public Object context;
    /**
     * A Code (0), a PurchaseItem (3) or the current Purchase, possibly null (other kinds); for
     * kind 1 it caches the resolved Method, so the lookup runs only on the first click.
     */
    public Object extra;

    /**
     * Kind 1 constructor: context and extra stay null until the first click resolves the handler.
     */
    public MatrixActionListener(View host, String argument) {
        this.kind = 1;
        this.host = host;
        this.argument = argument;
    }

    /**
     * General constructor for the other kinds; the caller supplies every field, including the
     * kind.
     */
    public MatrixActionListener(Object context, Object host, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.context = context;
        this.host = host;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (kind) {
            case 0: {
                SavedCodesFragment fragment = ((MatrixAdapter) context).fragment;
                MatrixItemViewHolder viewHolder = (MatrixItemViewHolder) host;
                ViewGroup contentView = viewHolder.contentView;
                CodePreview codePreview = viewHolder.codePreview;
                int adapterPosition = viewHolder.getAdapterPosition();
                Matrix matrix = (Matrix) argument;
                Code code = (Code) extra;
                fragment.currentMatrix = new Matrix(matrix);
                // Without a content view there is nothing to anchor the menu to, so the click only
                // updates the fragment's current matrix.
                if (contentView != null) {
                    // Icons and labels come from parallel array resources; the boolean array
                    // passed here flags only the eighth entry, and the enabled array below turns
                    // on entries 1, 3 and 7 counting from zero.
                    IconPopupMenu popupMenu = new IconPopupMenu(contentView,
                            v1_2.getDrawables(fragment.requireContext(), R.array.matrix_icons),
                            fragment.getResources().getStringArray(R.array.matrix_entries), new boolean[]{
                            false, false, false, false, false, false, false, true},
                            new CodeItemClickListener(fragment, code, matrix,
                                    adapterPosition, codePreview, contentView));
                    popupMenu.title = matrix.getTitleUser(fragment.getContext());
                    popupMenu.enabled = new boolean[]{
                            false, true, false, true, false, false, false, true};
                    popupMenu.build();
                    popupMenu.show();
                }
                break;
            }
            case 1: {
                View hostView = (View) host;
                // extra is null only on the first click; later clicks reuse the cached method and
                // context.
                if (extra == null) {
                    // Resolves the android:onClick handler along the context chain.
                    Context context = hostView.getContext();
                    final String methodName = (String) argument;
                    Method method = null;

                    // Walks from the view's context through each ContextWrapper's base context, so
                    // a handler declared on an activity is found even when the view was inflated
                    // with a wrapped context.
                    while (context != null) {
                        try {
                            // A restricted context is not searched, but the walk still moves on to
                            // its base context.
                            if (!context.isRestricted()) {
                                // getMethod finds only public methods, inherited ones included,
                                // taking exactly one View; a miss throws NoSuchMethodException,
                                // which is caught so the walk continues.
                                method = context.getClass().getMethod(methodName, View.class);
                                if (method != null) {
                                    this.extra = method;
                                    this.context = context;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException ignored) {
                        }

                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                        } else {
                            context = null;
                        }
                    }

                    // No context in the chain declared the method; the message names the view's
                    // class and, when the view has an id, its resource entry name.
                    if (extra == null) {
                        final int id = hostView.getId();
                        final String idText = id == View.NO_ID ? "" : " with id '"
                                + hostView.getContext().getResources().getResourceEntryName(id)
                                + "'";
                        throw new IllegalStateException("Could not find method " + methodName
                                + "(View) in a parent or ancestor Context for android:onClick "
                                + "attribute defined on view " + hostView.getClass() + idText);
                    }
                }

                try {
                    ((Method) extra).invoke((Context) context, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(
                            "Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(
                            "Could not execute method for android:onClick", e);
                }
                break;
            }
            case 2: {
                // Kind 2: context must be a BackupAdapter and host the backup File; the item
                // handler runs in backup mode and receives this listener.
                app.backup.ui.BackupFragment fragment = ((BackupAdapter) this.context).fragment;
                IconPopupMenu popupMenu = new IconPopupMenu(v,
                        v1_2.getDrawables(fragment.requireContext(), R.array.adb_backup_options_icons),
                        fragment.requireContext().getResources().getStringArray(
                                R.array.adb_backup_options),
                        new boolean[]{false, false, true},
                        new ItemClickListener(ItemClickListener.MODE_BACKUP, this));
                popupMenu.enabled = new boolean[]{ false, false, true };
                // The menu title is the file name with its extension removed by
                // DeviceUtils.getBaseName.
                popupMenu.title = DeviceUtils.getBaseName(((File) this.host).getName());
                popupMenu.build();
                popupMenu.show();
                break;
            }
            case 3: {
                // Kind 3 has three outcomes: an owned product opens the Play Store order history,
                // a one-time product bought by a user with subscriptions gets a confirmation
                // dialog first, and anything else starts the purchase flow directly.
                offer.PurchaseItem paramsBuilder = (offer.PurchaseItem) this.extra;
                DynamicBillingActivity activity =
                        (DynamicBillingActivity) this.context;
                HashMap purchases = BillingManager.getInstance().purchases;
                product.ProductDetails productDetails = (product.ProductDetails) this.host;
                String productId = productDetails.productId;

                if (purchases.containsKey(productId)) {
                    MailHelper.openLink(activity,
                            "https://play.google.com/store/account/orderhistory");
                } else if (!BillingManager.getInstance().getProduct(productId).subscription
                        && activity.hasPurchasedProducts(
                        "com.calranix.android.dynamic.billing.intent.extra.PRODUCTS_SUBS")) {
                    String title = BillingManager.getInstance().getProduct(productId)
                            .getInfo(((DynamicInfoView) this.argument).getContext(),
                                    productDetails.title);
                    BaseDialog infoDialog = new BaseDialog();
                    // The wrapper's payload is cast to DialogParams and filled in place, so the
                    // message and description set next belong to this builder.
                    ActionWrapper builder = new ActionWrapper(activity.getContext(), 4, (byte) 0);
                    DialogParams params = (DialogParams) builder.payload;
                    params.message = title;
                    params.description = activity.getString(R.string.adb_one_time_subscription_info);
                    builder.setPositiveButton(activity.getString(R.string.adb_continue),
                            new ActionClickListener(activity, 1, paramsBuilder));
                    builder.setNegativeButton(
                            activity.getString(R.string.adb_subscriptions),
                            new DialogClickListener(DialogClickListener.KIND_SHOW_SUBSCRIPTIONS, activity));
                    infoDialog.builder = builder;
                    infoDialog.showDialog(activity);
                } else {
                    BillingManager manager = BillingManager.getInstance();
                    BillingFlowBuilder flowBuilder = new BillingFlowBuilder(7);
                    BillingFlowBuilder.UpdateParams updateParams = new BillingFlowBuilder.UpdateParams();
                    // Default update params: no replacement mode, marked as the defaults.
                    updateParams.replacementMode = 0;
                    updateParams.isDefault = true;
                    flowBuilder.subscriptionUpdateParams = updateParams;
                    // Product details are required; an item without them fails here before any flow is built.
                    if (paramsBuilder.productDetails == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    // The flow carries exactly one product entry, built from the PurchaseItem.
                    List list = Collections.singletonList(paramsBuilder.build());
                    flowBuilder.productDetailsParamsList = new ArrayList<>(list);
                    com.android.billingclient.api.BillingFlowParams flowParams = flowBuilder.build();
                    // When the client is not both connected and ready, the click only starts a
                    // connection and no purchase flow is launched.
                    if (manager.isConnected() && manager.isReady()) {
                        manager.billingClient.launchBillingFlow(activity, flowParams);
                    } else {
                        manager.connect();
                    }
                }
                break;
            }
            // Any other kind handles a subscription: context is the billing activity, host the
            // ProductDetails, argument the PurchaseItem and extra the current Purchase, which may
            // be null.
            default: {
                Purchase purchase = (Purchase) extra;
                DynamicBillingActivity activity2 = (DynamicBillingActivity) context;
                HashMap purchases = BillingManager.getInstance().purchases;
                String productId1 = ((product.ProductDetails) host).productId;

                // An owned subscription opens the Play Store subscription page for this package,
                // with the product id added to the query when it is non-null.
                if (purchases.containsKey(productId1)) {
                    if (productId1 == null) {
                        MailHelper.openLink(activity2,
                                String.format("http://play.google.com/store/account/subscriptions?package=%1$s",
                                        activity2.getPackageName()));
                    } else {
                        MailHelper.openLink(activity2,
                                String.format("http://play.google.com/store/account/subscriptions?sku=%1$s&package=%2$s",
                                        productId1,
                                        activity2.getPackageName()));
                    }
                } else {
                    BillingFlowBuilder flowBuilder = new BillingFlowBuilder(7);
                    BillingFlowBuilder.UpdateParams updateParams = new BillingFlowBuilder.UpdateParams();
                    updateParams.replacementMode = 0;
                    updateParams.isDefault = true;
                    flowBuilder.subscriptionUpdateParams = updateParams;
                    offer.PurchaseItem paramsBuilder = (offer.PurchaseItem) argument;
                    if (paramsBuilder.productDetails == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    List list = Collections.singletonList(paramsBuilder.build());
                    flowBuilder.productDetailsParamsList = new ArrayList<>(list);
                    if (purchase != null) {
                        // Replaces the old subscription identified by its purchase token.
                        JSONObject json = billingclient.BillingConnection.toJson(purchase);
                        // The token comes from the token key, falling back to purchaseToken; if
                        // both are missing the empty string leaves hasOldToken false and the
                        // second check below throws IllegalArgumentException.
                        String oldToken = json.optString("token", json.optString("purchaseToken"));
                        boolean hasOldToken = true;
                        if (TextUtils.isEmpty(oldToken) && TextUtils.isEmpty(null)) {
                            hasOldToken = false;
                        }
                        boolean noExternalId = TextUtils.isEmpty(null);
                        if (hasOldToken && !noExternalId) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        if (!hasOldToken && noExternalId) {
                            throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                        }
                        // The token and replacement mode 5 go through an ActionWrapper into fresh
                        // UpdateParams, which take the place of the defaults set above.
                        ActionWrapper updateBuilder = new ActionWrapper(8);
                        updateBuilder.payload = oldToken;
                        updateBuilder.arg = 5;
                        BillingFlowBuilder.UpdateParams replaceParams = new BillingFlowBuilder.UpdateParams();
                        replaceParams.oldPurchaseToken = (String) updateBuilder.payload;
                        replaceParams.replacementMode = updateBuilder.arg;
                        flowBuilder.subscriptionUpdateParams = replaceParams;
                    }
                    BillingManager manager = BillingManager.getInstance();
                    // Built only after the update params are final, so a replacement set just
                    // above is included in the flow.
                    com.android.billingclient.api.BillingFlowParams flowParams = flowBuilder.build();
                    if (manager.isConnected() && manager.isReady()) {
                        manager.billingClient.launchBillingFlow(activity2, flowParams);
                    } else {
                        manager.connect();
                    }
                }
                break;
            }
        }
    }
}
