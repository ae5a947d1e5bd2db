/*
 * Runs one of several unrelated jobs, picked by the final kind field, with target, source and
 * extra carrying that job's objects. The jobs are: moving focus, updating scroll indicators,
 * turning constraint-proxy receiver components on or off from broadcast extras, stepping an
 * app-bar fling, running a callable and posting its reply, fanning store results out to listeners,
 * binding an ad view, dispatching a named consent action to handlers, and preloading a consent
 * form. Kind is fixed at construction, but the three objects are public and may be reassigned
 * before run. The constructors take the objects in different orders, so which field receives which
 * argument depends on the constructor chosen.
 */
package app.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.appcompat.widget.c0_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji2.text.PurchaseTokenRequest;
import androidx.room.TargetHolder;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.internal.client.zzby;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.material.appbar.AppBarLayout$BaseBehavior;
import com.google.android.material.appbar.b_2;

import com.calranix.matrix.controller.MultiDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.action.FocusAction;
import app.ads.AdViewBinder;
import app.ads.FormBuilder;
import app.behavior.OffsetBehavior;
import app.binding.LinkedProvider;
import app.callback.DoneCallback;
import app.consent.ActionHandler;
import app.consent.CachedProvider;
import app.consent.FormComponent;
import app.consent.FormConfig;
import app.consent.FormLoader;
import app.consent.FormResources;
import app.consent.ListenerRunnable;
import app.consent.LoadedForm;
import app.consent.MainThread;
import app.dialog.MessageHolder;
import app.factory.ProviderFactory;
import app.form.FormController;
import app.inject.Holder;
import app.listener.FormListener;
import app.log.WorkLog;
import app.provider.ReplyCallable;
import app.provider.ReplyConsumer;
import billingmanager.BillingManager;
import app.purchase.ListQuery;
import app.purchase.ProductQuery;
import app.runner.TaskRunnable;
import app.status.ConsentState;
import app.store.ActionCallable;
import app.store.ProductListener;
import app.store.PurchaseListener;
import app.store.ResultListener;
import app.store.StoreClient;
import app.store.StoreResult;
import app.store.ThemeListFragment;
import app.util.KeyboardUtils;
import app.work.ComponentHelper;

/**
 * Runnable whose work is picked by {@code kind}; the three objects carry what that work needs.
 */
public final class ConsentRunnable implements Runnable {

    /**
     * Cases 0 to 11 are handled explicitly, and any other value takes the form-preload default
     * branch.
     */
    public final int kind;
    /**
     * Each of these three fields holds a different object per kind; run casts it without checks.
     */
    public Object target;
    public Object extra;
    public Object source;

    @Override
    public final void run() {
        // A field whose type does not fit its kind fails with a ClassCastException inside the
        // branch.
        switch (this.kind) {
            case 0:
                KeyboardUtils.switchFocus(((FocusAction) this.target).root, (View) this.source, (View) this.extra);
                return;
            case 1:
                // Kind 1 hands the holder's list view to the indicator update, along with the two
                // views held in source and extra.
                MessageHolder.updateScrollIndicators(((MessageHolder) this.target).listView, (View) this.source, (View) this.extra);
                return;
            case 2:
                // Kind 2: finish sits in finally, so the broadcast result completes even if
                // reading extras or toggling a component throws.
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.target;
                Context context = (Context) this.extra;
                Intent intent = (Intent) this.source;
                try {
                    // Each missing extra reads as false, so an intent without a key disables that
                    // proxy component.
                    boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    StringBuilder message = new StringBuilder();
                    message.append("Updating proxies: (BatteryNotLowProxy (");
                    message.append(booleanExtra);
                    message.append("), BatteryChargingProxy (");
                    message.append(booleanExtra2);
                    message.append("), StorageNotLowProxy (");
                    message.append(booleanExtra3);
                    message.append("), NetworkStateProxy (");
                    message.append(booleanExtra4);
                    message.append("), ");
                    WorkLog.get().debug(ConstraintProxyUpdateReceiver.a, message.toString());
                    // All four components are set, enabled or disabled, on every run, not only
                    // those whose flag changed.
                    ComponentHelper.setEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, booleanExtra);
                    ComponentHelper.setEnabled(context, ConstraintProxy$BatteryChargingProxy.class, booleanExtra2);
                    ComponentHelper.setEnabled(context, ConstraintProxy$StorageNotLowProxy.class, booleanExtra3);
                    ComponentHelper.setEnabled(context, ConstraintProxy$NetworkStateProxy.class, booleanExtra4);
                    return;
                } finally {
                    pendingResult.finish();
                }
            case 3:
                // Kind 3 steps a fling; a null view or a missing scroller ends it without any
                // further work.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.extra;
                OffsetBehavior offsetBehavior = (OffsetBehavior) this.target;
                View view = (View) this.source;
                if (view != null) {
                    OverScroller overScroller = offsetBehavior.scroller;
                    if (overScroller != null) {
                        // While the scroller is still moving, the current Y becomes the top offset
                        // and this same runnable is reposted for the next animation frame. Once it
                        // stops, the finishing calls below run and nothing is reposted.
                        if (overScroller.computeScrollOffset()) {
                            offsetBehavior.setTopOffset(coordinatorLayout, view, offsetBehavior.scroller.getCurrY());
                            view.postOnAnimation(this);
                            return;
                        }
                        AppBarLayout$BaseBehavior baseBehavior = (AppBarLayout$BaseBehavior) offsetBehavior;
                        b_2 appBar = (b_2) view;
                        baseBehavior.C(coordinatorLayout, appBar);
                        if (appBar.s) {
                            appBar.j(appBar.k(AppBarLayout$BaseBehavior.z(coordinatorLayout)));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // Kind 4: any exception from the callable is swallowed, leaving obj null, so the
                // consumer always receives exactly one post, possibly with null.
                Object obj = null;
                try {
                    obj = ((ReplyCallable) this.source).call();
                } catch (Exception ignored) {
                }
                ((Handler) this.target).post(new TaskRunnable((ReplyConsumer) this.extra, 7, obj));
                return;
            case 5:
                // Kinds 5 and 6 pass the fields to static StoreClient helpers in the order client,
                // request, listener.
                StoreClient.notifyProductListener((StoreClient) this.source, (TargetHolder) this.extra, (ProductListener) this.target);
                return;
            case 6:
                StoreClient.notifyResultListener((StoreClient) this.source, (PurchaseTokenRequest) this.extra, (ResultListener) this.target);
                return;
            case 7: {
                // Kinds 7, 8 and 10 read the listener count once before looping, so listeners
                // added during the loop are not called in this run.
                ArrayList listeners = ((ListQuery) this.target).manager.listeners;
                int size = listeners.size();
                for (int index = 0; index < size; index++) {
                    ((ThemeListFragment) listeners.get(index)).onListResult((StoreResult) this.source, (List) this.extra);
                }
                return;
            }
            case 8: {
                ArrayList listeners = ((ProductQuery) this.target).manager.listeners;
                int size = listeners.size();
                for (int index = 0; index < size; index++) {
                    ((ProductListener) listeners.get(index)).onProductResult((StoreResult) this.source, (MultiDelegate) this.extra);
                }
                return;
            }
            case 9:
                AdManagerAdView adManagerAdView = (AdManagerAdView) this.source;
                // The listener hears about the view only if binding returns true; otherwise a log
                // line is the only result.
                if (adManagerAdView.zzb((zzby) this.extra)) {
                    ((AdViewBinder) this.target).listener.onAdManagerAdViewLoaded(adManagerAdView);
                    return;
                } else {
                    zzo.zzj("Could not bind.");
                    return;
                }
            case 10: {
                ArrayList listeners = BillingManager.getInstance().listeners;
                int size = listeners.size();
                for (int index = 0; index < size; index++) {
                    ((PurchaseListener) listeners.get(index)).onPurchasesResult((StoreResult) this.source, (List) this.extra);
                }
                ((DoneCallback) this.target).onDone();
                return;
            }
            case 11:
                // Kind 11: source is the action name, extra its JSON arguments, and target the
                // handler array. A null or empty name is logged and dropped. A name like "Show" is
                // lowercased to "show", and empty arguments become an empty object.
                String str = (String) this.source;
                if (!TextUtils.isEmpty(str)) {
                    String str2 = (String) this.extra;
                    String lowerCase = str.toLowerCase();
                    JSONObject jSONObject = new JSONObject();
                    if (!TextUtils.isEmpty(str2)) {
                        try {
                            // Arguments that cannot be parsed stop the action before any handler
                            // sees it.
                            jSONObject = new JSONObject(str2);
                        } catch (JSONException ignored) {
                            Log.d("UserMessagingPlatform", "Action[" + lowerCase + "]: failed to parse args: " + str2);
                            return;
                        }
                    }
                    ActionHandler[] handlers = (ActionHandler[]) this.target;
                    String args = jSONObject.toString();
                    StringBuilder actionMessage = new StringBuilder("Action[");
                    actionMessage.append(lowerCase);
                    actionMessage.append("]: ");
                    actionMessage.append(args);
                    Log.d("UserMessagingPlatform", actionMessage.toString());
                    // The first handler that reports true consumes the action.
                    for (ActionHandler handler : handlers) {
                        // Each handler runs the action on its own executor, while this thread
                        // blocks on get. Handlers are therefore tried one at a time in array
                        // order. A failure or interruption is logged and the next handler is
                        // tried, and if none returns true the action ends without further notice.
                        FutureTask futureTask = new FutureTask(new ActionCallable(handler, lowerCase, jSONObject, 4));
                        handler.executor().execute(futureTask);
                        try {
                            if (((Boolean) futureTask.get()).booleanValue()) {
                                return;
                            }
                        } catch (ExecutionException e) {
                            StringBuilder failureMessage = new StringBuilder("Failed to run Action[");
                            failureMessage.append(lowerCase);
                            failureMessage.append("]: ");
                            Log.d("UserMessagingPlatform", failureMessage.toString(), e.getCause());
                        } catch (InterruptedException e) {
                            Log.d("UserMessagingPlatform", "Thread interrupted for Action[" + lowerCase + "]: ", e);
                        }
                    }
                    return;
                }
                Log.d("UserMessagingPlatform", "Error on action: empty action name");
                return;
            default:
                // Default kind: the form listener is posted first, whatever the consent status.
                // Preloading happens only when status is not 2.
                FormController controller = (FormController) this.source;
                FormListener formListener = (FormListener) this.extra;
                ConsentState consentState = (ConsentState) this.target;
                ListenerRunnable listenerRunnable = new ListenerRunnable(0, formListener);
                ((Handler) controller.handler).post(listenerRunnable);
                if (consentState.status == 2) {
                    return;
                }
                FormLoader loader = (FormLoader) controller.loader;
                // Without form resources, the failure is logged and preloading stops, though the
                // listener post above has already been made.
                FormResources resources = (FormResources) loader.resourcesRef.get();
                if (resources == null) {
                    Log.e("UserMessagingPlatform", "Failed to load and cache a form due to null consent form resources.");
                    return;
                } else {
                    // Assembles providers from the component's parts and the current resources,
                    // then plugs the resulting form provider into a fresh builder.
                    Holder holder = (Holder) loader.componentProvider.get();
                    FormComponent component = (FormComponent) holder.value;
                    Holder application = (Holder) component.application;
                    CachedProvider factoryProvider = CachedProvider.of(new ProviderFactory(4, application));
                    Holder resourcesHolder = new Holder(6, resources);
                    FormBuilder builder = new FormBuilder(9);
                    Holder applicationHolder = (Holder) component.application;
                    CachedProvider settingsProvider = (CachedProvider) component.settingsProvider;
                    FormConfig config = (FormConfig) component.config;
                    CachedProvider infoProvider = (CachedProvider) component.infoProvider;
                    c0_2 formFactory = new c0_2(applicationHolder, factoryProvider, settingsProvider, config, builder, infoProvider, 3);
                    LinkedProvider linkedProvider = new LinkedProvider(factoryProvider, 14, formFactory);
                    CachedProvider storeProvider = (CachedProvider) component.storeProvider;
                    CachedProvider formProvider = CachedProvider.of(new c0_2(applicationHolder, storeProvider, factoryProvider, infoProvider, resourcesHolder, linkedProvider, 2));
                    // The builder accepts its provider only once; if one is already set, an
                    // IllegalStateException stops the preload.
                    if (builder.provider != null) {
                        throw new IllegalStateException();
                    }
                    builder.provider = formProvider;
                    // The built form is marked preloaded and handed back to the loader on the
                    // main-thread handler through a kind-27 TaskRunnable.
                    LoadedForm form = (LoadedForm) builder.build();
                    form.preloaded = true;
                    MainThread.handler.post(new TaskRunnable(loader, 27, form));
                    return;
                }
        }
    }

    /**
     * Kind 4 with all three objects null, so target, source and extra must be assigned before run.
     */
    public ConsentRunnable() {
        this.kind = 4;
    }

    /**
     * Argument order is target, source, extra.
     */
    public ConsentRunnable(Object target, Object source, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Argument order is source, extra, target; the boolean is not read and only separates this
     * overload from the other four-argument one.
     */
    public ConsentRunnable(Object source, Object extra, Object target, int kind, boolean flag) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Sets up a kind 3 fling step; run reposts the same instance until the scroller finishes.
     */
    public ConsentRunnable(OffsetBehavior offsetBehavior, CoordinatorLayout coordinatorLayout, View view) {
        this.kind = 3;
        this.target = offsetBehavior;
        this.extra = coordinatorLayout;
        this.source = view;
    }

}
