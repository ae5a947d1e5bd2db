/*
 * Holds one of several roles, chosen by kind, with arg and payload as that role's inputs. Each
 * constructor fixes the three fields, and each method casts payload to the type its role expects.
 * dispatchRequest either asks a store client's override service about a named request or starts a
 * reconnect. buildDialog turns a DialogConfig payload into a PopupDialog, and the button and
 * message setters fill in a DialogParams payload. The three interface methods forward to a handler
 * or bottom-sheet payload. Only dispatchRequest reads kind, so calling a method that does not
 * match the role fails with a ClassCastException.
 */
package app.billing;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.play_billing.i4_2;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.view.WidgetPreview;

import java.util.ArrayList;
import java.util.Collections;

import app.ItemClickHandler;
import app.dialog.alert.AlertDialogHolder;
import app.dialog.alert.DialogParams;
import app.dialog.DialogConfig;
import app.dialog.ListItemAdapter;
import app.dialog.MessageHolder;
import app.dialog.PopupDialog;
import app.gms.Preconditions;
import app.store.BillingResults;
import app.store.ConnectionManager;
import app.store.OverrideResultBinder;
import app.store.ReconnectTask;
import app.store.StoreClient;
import app.view.ViewCommand;
import app.widget.WidgetActionHandler;

/**
 * Shared holder whose role is picked by {@code kind}; {@code arg} and {@code payload}
 * carry the values that role works with.
 */
public final class ActionWrapper implements WidgetActionHandler, ViewCommand {

    /**
     * Role selector, set by every constructor; the role's methods do not check it, except
     * dispatchRequest, which branches on 9 versus everything else.
     */
    public int kind;
    /**
     * Means something different per role: a theme for the dialog roles, a request code for kind 9,
     * a reconnect attempt otherwise in dispatchRequest, a bottom-sheet state for perform, and the
     * section value forwarded by handlePreview.
     */
    public int arg;
    /**
     * Stored by reference and cast without checks by whichever method the caller uses.
     */
    public Object payload;

    /**
     * Kind 8 leaves arg at 0 and payload null; any other kind gets arg 1 and a one-element list
     * whose only entry is null.
     */
    public ActionWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                break;
            default:
                arg = 1;
                payload = Collections.singletonList(null);
                break;
        }
    }

    /**
     * Kind 4 prepares DialogParams for the setters below, and any other kind prepares DialogConfig
     * for buildDialog. The value resolveTheme returns for 0 is kept in arg and is also resolved
     * once more to theme the wrapper context.
     */
    public ActionWrapper(Context context, int kind, byte flag) {
        this.kind = kind;
        switch (kind) {
            case 4: {
                int theme = AlertDialogHolder.resolveTheme(context, 0);
                payload = new DialogParams(new ContextThemeWrapper(context, AlertDialogHolder.resolveTheme(context, theme)));
                arg = theme;
                break;
            }
            default: {
                int theme = PopupDialog.resolveTheme(context, 0);
                payload = new DialogConfig(new ContextThemeWrapper(context, PopupDialog.resolveTheme(context, theme)));
                arg = theme;
                break;
            }
        }
    }

    /**
     * Stores the three values exactly as given, with no checks.
     */
    public ActionWrapper(int arg, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.arg = arg;
    }

    /**
     * The connection result goes through Preconditions.checkNotNull before it is stored, and the
     * role is fixed at 6.
     */
    public ActionWrapper(ConnectionResult connectionResult, int arg) {
        kind = 6;
        Preconditions.checkNotNull(connectionResult);
        payload = connectionResult;
        this.arg = arg;
    }

    /**
     * The array reference itself becomes the payload, so later changes the caller makes to the
     * array are visible here.
     */
    public ActionWrapper(int arg, Item[] items) {
        kind = 0;
        this.arg = arg;
        payload = items;
    }

    /**
     * Kind 5 with one item wrapped in a fresh one-element array.
     */
    public ActionWrapper(int arg, Item item) {
        kind = 5;
        this.arg = arg;
        payload = new Item[]{item};
    }

    /**
     * Same role as the single-item constructor, but arg is fixed at 62 and the array keeps the two
     * items in argument order.
     */
    public ActionWrapper(Item first, Item second) {
        kind = 5;
        arg = 62;
        payload = new Item[]{first, second};
    }

    /**
     * Unlike the (Context, int, byte) form, arg keeps the caller's theme unchanged, and only the
     * wrapper context receives the resolved value.
     */
    public ActionWrapper(Context context, int theme) {
        kind = 4;
        payload = new DialogParams(new ContextThemeWrapper(context, AlertDialogHolder.resolveTheme(context, theme)));
        arg = theme;
    }

    /**
     * Kind 3 keeps the caller's list by reference, with arg 0.
     */
    public ActionWrapper(ArrayList arrayList) {
        kind = 3;
        arg = 0;
        payload = arrayList;
    }

    /**
     * Returns a label naming the operation, whether or not the work succeeded. Kind 9 reads
     * payload as a StoreClient and arg as a request code; any other kind reads them as a
     * ConnectionManager and an attempt number.
     */
    public String dispatchRequest(i4_2 callback) {
        switch (kind) {
            case 9: {
                StoreClient client = (StoreClient) payload;
                int request = arg;
                try {
                    // With no override service, throwing null raises a NullPointerException, which
                    // lands in the catch below like any binder failure.
                    if (client.overrideService == null) {
                        throw null;
                    }
                    com.google.android.gms.internal.play_billing.j_2 service = client.overrideService;
                    // Request codes map like this: 2 is LAUNCH_BILLING_FLOW, 3
                    // ACKNOWLEDGE_PURCHASE, 4 CONSUME_ASYNC, 5 IS_FEATURE_SUPPORTED, 6
                    // START_CONNECTION, and any other value, such as 0 or 7, falls back to
                    // QUERY_PRODUCT_DETAILS_ASYNC.
                    String packageName = client.context.getPackageName();
                    // Name of the request whose override is asked for.
                    String requestName = request != 2
                            ? request != 3
                            ? request != 4
                            ? request != 5 ? request != 6 ? "QUERY_PRODUCT_DETAILS_ASYNC" : "START_CONNECTION"
                            : "IS_FEATURE_SUPPORTED" : "CONSUME_ASYNC" : "ACKNOWLEDGE_PURCHASE"
                            : "LAUNCH_BILLING_FLOW";
                    // The callback travels to the service as a binder written into the parcel, so
                    // any answer comes back through it rather than through a return value.
                    OverrideResultBinder binder = new OverrideResultBinder(callback);
                    com.google.android.gms.internal.play_billing.e_2 proxy = (com.google.android.gms.internal.play_billing.h_2) service;
                    // Package name, request name, then binder: the receiving side reads the parcel
                    // in this order.
                    Parcel parcel = proxy.u();
                    parcel.writeString(packageName);
                    parcel.writeString(requestName);
                    int flag = com.google.android.gms.internal.play_billing.g_2.a;
                    parcel.writeStrongBinder(binder);
                    try {
                        // Transaction 1 with flag 1, which is IBinder.FLAG_ONEWAY, and no reply
                        // parcel, so this call does not wait for the service.
                        proxy.d.transact(1, parcel, null, 1);
                    } finally {
                        // Recycled in finally, so the parcel is released even when transact
                        // throws.
                        parcel.recycle();
                    }
                } catch (Exception e) {
                    // On any failure the error is recorded and logged, then the callback is
                    // completed with 0, so it still receives an answer.
                    client.logFailure(95, 28, BillingResults.errorResult);
                    zze.zzm("BillingClientTesting", "An error occurred while retrieving billing override.", e);
                    callback.a(0);
                }
                return "billingOverrideService.getBillingOverride";
            }
            default: {
                // Hands the manager a ReconnectTask bound to the same callback, together with the
                // attempt number from arg.
                ConnectionManager manager = (ConnectionManager) payload;
                int attempt = arg;
                manager.reconnect(new ReconnectTask(manager, callback), attempt);
                return "reconnectIfNeeded";
            }
        }
    }

    /**
     * Passes both arguments through unchanged.
     */
    @Override
    public void handleSettings(CaptureWidgetSettings captureWidgetSettings, int index) {
        ((WidgetActionHandler) payload).handleSettings(captureWidgetSettings, index);
    }

    /**
     * The view is ignored; the sheet moves to the state in arg and true is returned every time.
     */
    @Override
    public boolean perform(View view) {
        ((BottomSheetBehavior) payload).setState(this.arg);
        return true;
    }

    /**
     * The incoming section is replaced by arg, and the other arguments pass through unchanged.
     */
    @Override
    public void handlePreview(WidgetPreview widgetPreview, CaptureWidgetSettings captureWidgetSettings, int section, int position) {
        ((WidgetActionHandler) payload).handlePreview(widgetPreview, captureWidgetSettings, this.arg, position);
    }

    /**
     * Needs a DialogConfig payload, as built by the (Context, int, byte) constructor for any kind
     * other than 4, and uses arg as the dialog theme. A custom title view takes precedence, so
     * title and icon are applied only when there is none.
     */
    public PopupDialog buildDialog() {
        DialogConfig params = (DialogConfig) payload;
        PopupDialog dialog = new PopupDialog(params.context, arg);
        View view = params.customTitleView;
        MessageHolder holder = dialog.holder;
        if (view != null) {
            holder.customTitleView = view;
        } else {
            CharSequence charSequence = params.title;
            // The title is always stored on the holder, but pushed to the text view only if that
            // view already exists.
            if (charSequence != null) {
                holder.title = charSequence;
                TextView textView = holder.titleView;
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = params.icon;
            // Same pattern as the title: the icon view is shown and filled only if it already
            // exists.
            if (drawable != null) {
                holder.icon = drawable;
                ImageView imageView = holder.iconView;
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageDrawable(drawable);
                }
            }
        }
        // A list is built only when an adapter is given; singleChoice decides between the
        // single-choice layout and the plain item layout.
        if (params.adapter != null) {
            ListView listView = (ListView) params.inflater.inflate(holder.listLayout, null);
            int layout = params.singleChoice ? holder.singleChoiceLayout : holder.listItemLayout;
            ListAdapter listAdapter = params.adapter;
            if (listAdapter != null) {
                holder.adapter = listAdapter;
            } else {
                holder.adapter = new ListItemAdapter(params.context, layout, android.R.id.text1, null);
            }
            // Carried over whether or not a list listener is set.
            holder.checkedItem = params.checkedItem;
            if (params.onItemClickListener != null) {
                // The click handler receives both params and holder, so it can reach the
                // configured listener and the dialog state.
                listView.setOnItemClickListener(new ItemClickHandler(params, 1, holder));
            }
            if (params.singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            holder.listView = listView;
        }
        // Every dialog built here is cancelable and closes on an outside touch, with cancel and
        // dismiss listeners cleared. Only the key listener comes from params.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = params.onKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    /**
     * Negative and positive setters each replace both the text and the listener of their button.
     * Each needs a DialogParams payload, which kind 4 holds.
     */
    public void setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        DialogParams params = (DialogParams) payload;
        params.negativeText = charSequence;
        params.negativeListener = onClickListener;
    }

    /**
     * The resource is read at once through the themed context, so later theme changes do not
     * affect the stored text.
     */
    public void setNegativeButtonRes(int textRes, DialogInterface.OnClickListener onClickListener) {
        DialogParams params = (DialogParams) payload;
        params.negativeText = params.context.getText(textRes);
        params.negativeListener = onClickListener;
    }

    public void setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        DialogParams params = (DialogParams) payload;
        params.positiveText = charSequence;
        params.positiveListener = onClickListener;
    }

    /**
     * Resolves the text immediately, just like setNegativeButtonRes.
     */
    public void setPositiveButtonRes(int textRes, DialogInterface.OnClickListener onClickListener) {
        DialogParams params = (DialogParams) payload;
        params.positiveText = params.context.getText(textRes);
        params.positiveListener = onClickListener;
    }

    /**
     * Only the message text is set; a later call overwrites it.
     */
    public void setMessageRes(int messageRes) {
        DialogParams params = (DialogParams) payload;
        params.message = params.context.getText(messageRes);
    }
}
