/*
 * Runs one of many small deferred jobs chosen by an integer kind, using two object slots whose
 * meaning depends on that kind. The constructor stores kind, target and payload, and run()
 * switches on kind, casts both slots to the types that branch expects, and performs a single
 * action. The actions include lifecycle-callback bookkeeping, a reflective activity stop, work
 * scheduling, showing a consent form, billing listener callbacks, a timeout watchdog, queue
 * draining, ad measurement setup, search-text highlighting, menu theming and JavaScript
 * evaluation. Callers must pair each kind with objects of the matching types, or run() fails with
 * a ClassCastException. The only branch that changes state on this instance is the queue drainer,
 * which reuses target to hold the next task.
 */
package app.runner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.room.e1_2;
import androidx.transition.m0_2;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzs;
import com.google.android.gms.ads.internal.util.client.zzu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.y_2;
import com.google.android.material.shape.CodeSettingsCallback;
import com.calranix.android.dynamic.support.widget.DynamicTextInputLayout;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.MultiDelegate;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import analytics.AnalyticsManager;

import api.ConnectionHolder;
import api.ConnectionIssue;
import api.ConnectionKey;
import api.ConnectionManager;

import app.ads.AdFlag;
import app.ads.AdsSettings;
import app.ads.BaseRemoteManager;
import app.ads.IRemoteManager;
import app.ads.ListenerStub;
import app.ads.MeasurementManager;
import app.ads.ParcelUtils;
import app.ads.ReferenceCallback;

import billing.AcknowledgeListener;
import billing.BillingClientImpl;
import billing.BillingListener;
import billing.BillingResponses;
import billing.BillingResult;
import billing.BillingSetupTask;
import billing.ConsumeListener;
import billing.PurchaseListener;
import billing.PurchaseUpdateListener;

import callbacks.ErrorCallback;

import cards.ThemedCardView;

import client.ApiClient;

import app.gms.Preconditions;
import app.gms.ServiceContract;

import concurrent.ErrorReporter;
import concurrent.Outcome;
import concurrent.ProcessorResult;
import concurrent.ResultDispatcher;
import concurrent.TaskExecutor;

import consent.ActivityHolder;
import consent.ConsentActivityCallbacks;
import consent.ConsentForm;
import consent.ConsentWebView;
import consent.FormError;
import consent.HolderRunnable;
import consent.JsEvaluator;
import consent.ReferenceHolder;

import contexts.Schedulers;

import core.DeviceUtils;
import core.ProcessorConfig;
import core.PurchaseItem;
import core.PurchaseRegistry;
import core.WorkRequest;

import dispatch.PendingQueue;

import dividers.DividerView;

import events.ListenerRegistration;
import events.RegistrationKey;

import fonts.TypefaceListener;

import functions.ResultConsumer;

import ids.SpecKeys;

import logging.Logger;

import menu.MenuContainer;

import privacy.FormCallback;
import privacy.FormConsent;

import processing.ProcessorFactory;

import purchases.PurchaseHistoryHolder;
import purchases.PurchaseUpdateHolder;

import results.DispatchResult;

import scheduling.WorkerTask;

import theme.ThemeManager;

import ui.ThemedActivity;

import util.ViewUtils;

import wrappers.ContextHolder;

public final class TaskRunnable implements Runnable {
  /**
   * Selects the branch in run(). Values 0 through 27 have their own cases, and every other value
   * falls through to the JavaScript-evaluation default.
   */
  public final int kind;
  /**
   * Not final because kind 22 overwrites it with each task polled from its queue. Every other kind
   * only reads it.
   */
  public Object target;
  public final Object payload;

  /**
   * Stores the same three values as the other constructor, but takes payload first. The boolean
   * argument is not kept.
   */
  public TaskRunnable(Object payload, Object configHolder, int kind, boolean unusedShared) {
    this.kind = kind;
    this.payload = payload;
    this.target = configHolder;
  }

  /**
   * Argument order is target, kind, payload. The slot types must match what the chosen kind casts
   * them to in run().
   */
  public TaskRunnable(Object target, int kind, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public void run() {
    // Each branch casts target and payload without checks, so a wrong pairing surfaces only here,
    // when the runnable executes.
    int branch = this.kind;
    switch (branch) {
      case 0:
        {
          LifecycleCallbacks callbacks = (LifecycleCallbacks) target;
          // Stores the payload on the callbacks object as-is. A null payload is stored as null.
          callbacks.savedInstanceState = payload;
          break;
        }

      case 1:
        {
          Application app = (Application) payload;
          LifecycleCallbacks callbacks = (LifecycleCallbacks) target;
          // target holds callbacks registered earlier, and payload is the Application they were
          // registered on.
          app.unregisterActivityLifecycleCallbacks(callbacks);
          break;
        }

      case 2:
        {
          // target is the activity token and payload is the object that owns the stop method.
          Object activityToken = target;
          Object runtimeObj = payload;
          try {
            // Prefers the three-argument stop method cached in ActivityRecreator and falls back to
            // the two-argument one only when the former is null.
            Method stopMethod = ActivityRecreator.performStopActivity3ParamsMethod;
            if (stopMethod != null) {
              stopMethod.invoke(runtimeObj, activityToken, false, "AppCompat recreation");
            } else {
              ActivityRecreator.performStopActivity2ParamsMethod.invoke(runtimeObj, activityToken, false);
            }
          } catch (RuntimeException runtimeException) {
            String message = runtimeException.getMessage();
            Class<?> exClass = runtimeException.getClass();
            // Only an exception whose class is exactly RuntimeException and whose message starts
            // with "Unable to stop" is rethrown. For example, an IllegalStateException with that
            // same message is a subclass, so it is swallowed.
            boolean shouldRethrow = (exClass == RuntimeException.class) && (message != null && message.startsWith("Unable to stop"));
            if (shouldRethrow) {
              throw runtimeException;
            }
          } catch (Throwable throwable) {
            // Checked failures from Method.invoke, such as InvocationTargetException or
            // IllegalAccessException, land here. They are only logged, and the branch ends
            // normally.
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
          }
          break;
        }

      case 3:
        {
          ListenerRegistration regContainer = (ListenerRegistration) payload;
          Object lock1 = regContainer.lock;
          // The map removal happens under the registration's lock, so it cannot interleave with
          // other code holding that lock. Removing a key that is already absent changes nothing.
          synchronized (lock1) {
            PurchaseItem item = regContainer.entry;
            PurchaseRegistry registry = (PurchaseRegistry) item.registry;
            Map map = (Map) registry.entries;
            RegistrationKey key = (RegistrationKey) item.key;
            map.remove(key);
          }
          break;
        }

      case 4:
        {
          Logger logger = Logger.get();
          String tag = WorkerTask.TAG;
          WorkRequest work = (WorkRequest) target;
          // Logs the request id, then hands the request to the worker's scheduler.
          logger.debug(tag, "Scheduling work " + work.id);
          ((WorkerTask) payload).scheduler.schedule(work);
          break;
        }

      case 5:
        {
          FormConsent param = (FormConsent) payload;
          ConsentForm form = param.consentForm;
          Activity target = (ThemedActivity) this.target;
          FormCallback callback = new FormCallback(this);
          // Rejects calls off the main thread before touching any form state, so the shown flag is
          // never flipped from a background thread.
          boolean onMain = Looper.myLooper() == Looper.getMainLooper();
          if (!onMain) {
            throw new IllegalStateException("Method must be call on main thread.");
          }
          // compareAndSet makes showing one-shot: only the first caller moves shown from false to
          // true. Any later call fails with error code 3, and the message depends on whether the
          // form is still loading.
          boolean first = form.shown.compareAndSet(false, true);
          if (!first) {
            String msg = form.loading ? "Privacy options form is being loading. Please try again later." : "ConsentForm#show can only be invoked once.";
            FormError err = new FormError(3, msg);
            err.log();
            callback.onFailed();
          } else {
            ActivityHolder holder = form.webView.activityHolder;
            // Posts a holder task to the web view's handler before any of the dialog setup below.
            HolderRunnable runner = new HolderRunnable(holder, 0);
            form.webView.handler.post(runner);
            ConsentActivityCallbacks callbacks = new ConsentActivityCallbacks(form, target);
            // Keeps the registered callbacks in lifecycleCallbacks and the activity on the form's
            // holder, so later form events can reach them.
            form.application.registerActivityLifecycleCallbacks(callbacks);
            form.lifecycleCallbacks.set(callbacks);
            form.activityHolder.activity = target;
            Dialog dialog = new Dialog(target, 16973839);
            ConsentWebView wv = form.webView;
            dialog.setContentView(wv);
            // The dialog hosts the consent web view itself and cannot be cancelled by the user.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            boolean hasWindow = window != null;
            // Without a window the dialog cannot be sized or shown, so the failure goes to the
            // callback instead.
            if (!hasWindow) {
              FormError err2 = new FormError(3, "Activity with null windows is passed in.");
              err2.log();
              callback.onFailed();
            } else {
              // A transparent background and full-size layout let the web view draw the whole
              // form.
              ColorDrawable bg = new ColorDrawable(0);
              window.setLayout(-1, -1);
              window.setBackgroundDrawable(bg);
              window.setFlags(16777216, 16777216);
              DeviceUtils.applyWindowFlag(window, false);
              // The callback is stored before show(), and the presented event is posted only after
              // the dialog is saved on the form.
              form.formCallbackRef.set(callback);
              dialog.show();
              form.dialog = dialog;
              form.webView.postEvent("UMP_messagePresented", "");
            }
          }
          // Set on the success and failure paths alike.
          param.shown = true;
          break;
        }

      case 6:
        {
          CallbackHolder target = (CallbackHolder) this.target;
          Typeface typeface = (Typeface) payload;
          // With no listener attached, the loaded typeface is dropped without notice.
          TypefaceListener callback = (TypefaceListener) target.callback;
          if (callback != null) {
            callback.onTypefaceLoaded(typeface);
          }
          break;
        }

      case 7:
        {
          ResultConsumer consumer = (ResultConsumer) target;
          consumer.accept(payload);
          break;
        }

      case 8:
        {
          // target carries the new radius as a Float and payload the layout. A null target fails
          // on unboxing.
          Float alpha = (Float) this.target;
          DynamicTextInputLayout view = (DynamicTextInputLayout) payload;
          float t = 0.0F;
          float startTop;
          // Each corner that currently has a radius gets the new value, and a zero corner stays
          // zero. Example: new radius 8 with corners 4, 0, 4, 0 gives 8, 0, 8, 0.
          if (view.getBoxCornerRadiusTopStart() > 0.0F) {
            float value = alpha;
            startTop = value;
          } else {
            startTop = 0.0F;
          }
          float topEnd = view.getBoxCornerRadiusTopEnd() > 0.0F ? (float) alpha : 0.0F;
          float bottomStart = view.getBoxCornerRadiusBottomStart() > 0.0F ? (float) alpha : 0.0F;
          boolean hasEnd = view.getBoxCornerRadiusBottomEnd() > 0.0F;
          if (!hasEnd) {
            view.setBoxCornerRadii(startTop, topEnd, bottomStart, t);
          } else {
            t = alpha;
            view.setBoxCornerRadii(startTop, topEnd, bottomStart, t);
          }
          break;
        }

      case 9:
        {
          JobHolder holder = (JobHolder) payload;
          String id = (String) target;
          // An unknown id or a request that is not ready returns early, so nothing is cached or
          // created.
          WorkRequest work = holder.owner.store.findById(id);
          boolean valid = (work != null) && (work.isReady());
          if (!valid) {
            return;
          }
          // Both maps are updated under holder.lock with the same SpecKeys key, so the cache and
          // processor entries are written together.
          synchronized (holder.lock) {
            holder.cache.put(SpecKeys.keyOf(work), work);
            JobHolder listener = holder;
            TaskExecutor exec = (TaskExecutor) ((ProcessorConfig) listener.processorConfig).executor;
            // The holder passes itself as the listener for the new processor.
            ProcessorResult res = ProcessorFactory.create(listener.context, work, exec, listener);
            holder.processors.put(SpecKeys.keyOf(work), res);
          }
          break;
        }

      case 10:
        {
          ConnectionResult result = (ConnectionResult) this.target;
          ConnectionHolder holder = (ConnectionHolder) payload;
          ApiClient record = (ApiClient) holder.client;
          ConnectionManager manager = (ConnectionManager) holder.connectionMap;
          ConnectionKey key = (ConnectionKey) holder.key;
          ConnectionIssue retrieved = (ConnectionIssue) manager.connections.get(key);
          // If the manager no longer tracks this key, the result is dropped.
          if (retrieved == null) {
            return;
          }
          // Code 0 means success. Any other code is forwarded unchanged to the tracked issue.
          int resultCode = result.getErrorCode();
          if (resultCode == 0) {
            holder.started = true;
            // An already connected client connects with the stored contract and scopes, and only
            // when a contract is present. Otherwise it connects with no contract and its own
            // required scopes.
            boolean isConnected = record.isConnected();
            if (isConnected) {
              boolean started = holder.started;
              if (started) {
                ServiceContract contract = (ServiceContract) holder.serviceContract;
                if (contract != null) {
                  record.connect(contract, (Set) holder.scopes);
                }
              }
            } else {
              try {
                record.connect(null, record.getRequiredScopes());
              } catch (SecurityException e) {
                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                record.disconnect("Failed to get service from broker.");
                ConnectionResult err = new ConnectionResult(10);
                retrieved.onConnectionResult(err, null);
              }
            }
          } else {
            retrieved.onConnectionResult(result, null);
          }
          break;
        }

      case 11:
        {
          try {
            ((Runnable) this.payload).run();
          } finally {
            e1_2 holder = (e1_2) target;
            synchronized (holder.l) {
              e1_2 owner = (e1_2) this.target;
              owner.d();
            }
          }
          break;
        }

      case 12:
        {
          ResultDispatcher dispatcher = (ResultDispatcher) payload;
          Outcome outcome = (Outcome) target;
          dispatcher.dispatch(outcome);
          break;
        }

      case 13:
        {
          BillingClientImpl client = (BillingClientImpl) target;
          BillingListener listener = (BillingListener) payload;
          // Reports the default result to the listener after logging it with event 24 and a second
          // code. That code is 3 here, 7 in the consume branch and 9 in the acknowledge branch.
          BillingResult okResult = BillingResponses.defaultResult;
          client.logEvent(24, 3, okResult);
          listener.onResult(okResult);
          break;
        }

      case 14:
        {
          BillingClientImpl client = (BillingClientImpl) target;
          BillingResult result = (BillingResult) payload;
          // If no purchase listener is set, only a log line is written and the result is lost.
          PurchaseListener listener = (PurchaseListener) client.listenerHolder.listener;
          if (listener != null) {
            PurchaseListener first = (PurchaseListener) client.listenerHolder.listener;
            first.onResult(result, null);
          } else {
            zze.zzl("BillingClient", "No valid listener is set in BroadcastManager");
          }
          break;
        }

      case 15:
        {
          // Acts as a timeout watchdog. A future that has already finished or been cancelled is
          // left alone; otherwise it is interrupted and the optional fallback runs.
          Future<?> future = (Future<?>) target;
          boolean isDone = future.isDone();
          if (isDone || future.isCancelled()) {
            return;
          }
          Runnable runnable = (Runnable) payload;
          future.cancel(true);
          zze.zzl("BillingClient", "Async task is taking too long, cancel it!");
          if (runnable != null) {
            runnable.run();
          }
          break;
        }

      case 16:
        {
          BillingClientImpl client = (BillingClientImpl) target;
          ConsumeListener listener = (ConsumeListener) payload;
          BillingResult result = BillingResponses.defaultResult;
          client.logEvent(24, 7, result);
          y_2 defaults = y_2.l;
          // Delivers the default result together with a MultiDelegate that wraps the same default
          // object the acknowledge branch passes.
          listener.consume(result, new MultiDelegate(22, defaults));
          break;
        }

      case 17:
        {
          BillingClientImpl client = (BillingClientImpl) target;
          AcknowledgeListener listener = (AcknowledgeListener) payload;
          BillingResult result = BillingResponses.defaultResult;
          client.logEvent(24, 9, result);
          listener.acknowledge(result, y_2.l);
          break;
        }

      case 18:
        {
          BillingSetupTask task = (BillingSetupTask) target;
          BillingResult result = (BillingResult) payload;
          try {
            // Exceptions from the setup listener are logged and not propagated.
            task.client.setupListener.onSetupFinished(result);
          } catch (Throwable throwable) {
            zze.zzm("BillingClient", "Exception calling onBillingSetupFinished.", throwable);
          }
          break;
        }

      case 19:
        {
          ResultDispatcher dispatcher = (ResultDispatcher) target;
          dispatcher.dispatch((DispatchResult) payload);
          break;
        }

      case 20:
        {
          ArrayList listeners = ((PurchaseUpdateHolder) payload).dispatcher.listeners;
          // The size is read once before the loop, so listeners appended during dispatch are not
          // notified in this pass.
          int size = listeners.size();
          int idx = 0;
          while (idx < size) {
            Object item = listeners.get(idx);
            idx++;
            PurchaseUpdateListener listener = (PurchaseUpdateListener) item;
            listener.onPurchasesUpdated((BillingResult) this.target);
          }
          break;
        }

      case 21:
        {
          ArrayList listeners = ((PurchaseHistoryHolder) payload).dispatcher.listeners;
          // Same iteration as kind 20, but for history listeners.
          int size = listeners.size();
          int idx = 0;
          while (idx < size) {
            Object item = listeners.get(idx);
            idx++;
            BillingListener listener = (BillingListener) item;
            listener.onResult((BillingResult) this.target);
          }
          break;
        }

      case 22:
        {
          PendingQueue queue = (PendingQueue) payload;
          TaskExecutor executor = queue.executor;
          int processed = 0;
          // Runs target, then polls the queue for the next task. A throwing task is reported and
          // the loop goes on, so one failure does not stop the rest.
          while (true) {
            try {
              ((Runnable) this.target).run();
            } catch (Throwable t) {
              ErrorReporter.report(t, Schedulers.IO);
            }
            Runnable next = queue.poll();
            if (next == null) {
              return;
            }
            // target is replaced before any rescheduling, so a rescheduled run starts with the
            // task just polled.
            this.target = next;
            processed++;
            // After 16 tasks, hand this worker back to the executor if it asks for a dispatch.
            if (processed < 16) {
              continue;
            }
            // Once processed reaches 16, every further step asks canContinue. A false answer keeps
            // draining on this thread, and a true answer hands this runnable to reschedule and
            // returns.
            boolean canContinue = executor.canContinue(queue);
            if (!canContinue) {
              continue;
            }
            executor.reschedule(queue, this);
            return;
          }
        }

      case 23:
        {
          Context context = (Context) this.target;
          // Settings are initialized before any flag is read. When the skip flag is true, no
          // measurement setup happens at all.
          AdsSettings.initialize(context);
          AdFlag flag = AdsSettings.skipMeasurementFlag;
          // The flag values are unboxed directly, so a null value would throw here.
          Boolean skip = (Boolean) zzbe.zzc().a(flag);
          if (skip) {
            return;
          }
          Bundle params = new Bundle();
          AdFlag enabledFlag = AdsSettings.measurementEnabledFlag;
          Boolean enabled = (Boolean) zzbe.zzc().a(enabledFlag);
          params.putBoolean("measurementEnabled", enabled);
          AdFlag deniedFlag = AdsSettings.storageDeniedFlag;
          Boolean denied = (Boolean) zzbe.zzc().a(deniedFlag);
          // Denied storage marks both ad_storage and analytics_storage as denied in the launch
          // parameters.
          if (denied) {
            params.putString("ad_storage", "denied");
            params.putString("analytics_storage", "denied");
          }
          String key = (String) payload;
          Context appCtx = context;
          Preconditions.checkNotNull(appCtx);
          // Double-checked creation under the class lock builds at most one AnalyticsManager.
          // Later runs reuse it, and their key and parameters are not applied.
          if (AnalyticsManager.instance == null) {
            Class<AnalyticsManager> measKey = AnalyticsManager.class;
            synchronized (measKey) {
              if (AnalyticsManager.instance == null) {
                AnalyticsManager.instance = new AnalyticsManager(appCtx, key, params);
              }
            }
          }
          AnalyticsManager mgr = AnalyticsManager.instance;
          CallbackHolder compat = mgr.callback;
          Exception exception;
          try {
            String providerKey = "com.google.android.gms.ads.measurement.DynamiteMeasurementManager";
            // Loads the remote manager, then sends the context holder and listener stub in a
            // parcel with transaction code 2. The break inside the try skips the error log on
            // success.
            IRemoteManager loaded = (IRemoteManager) zzs.zzb(appCtx, providerKey, new CodeSettingsCallback(20));
            ContextHolder holder = new ContextHolder(appCtx);
            ListenerStub stub = new ListenerStub(compat);
            BaseRemoteManager mgrw = (MeasurementManager) loaded;
            Parcel parcel = mgrw.obtainParcel();
            ParcelUtils.writeParcelable(parcel, holder);
            ParcelUtils.writeParcelable(parcel, stub);
            mgrw.transact(parcel, 2);
            break;
          } catch (zzr e) {
            exception = e;
          } catch (NullPointerException e) {
            exception = e;
          } catch (RemoteException e) {
            exception = e;
          }
          // A load failure, a null along the way or a RemoteException is logged with one fixed
          // message.
          zzo.zzl("#007 Could not call remote method.", exception);
          break;
        }

      case 24:
        {
          zzu activity = (zzu) target;
          String url = (String) payload;
          activity.zza(url);
          break;
        }

      case 25:
        {
          Message message = Message.obtain();
          m0_2 data = (m0_2) this.target;
          TextView textView = (TextView) ((WeakReference) data.b).get();
          // The text view is gone, for example after its screen closed: nothing to highlight.
          if (textView == null) {
            break;
          }
          // Matching is case-insensitive on lowercased copies, while the spans go onto the
          // original text at the same indexes. Example: "hello hello" with query "LO" matches at 3
          // and 9, giving spans 3–5 and 9–11.
          String lcData = textView.getText().toString().toLowerCase();
          String query = (String) data.c;
          String lcQuery = query.toLowerCase();
          // With an empty query or no match, span stays null and the handler receives a message
          // whose obj is null.
          SpannableStringBuilder span = null;
          if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(lcData) && lcData.contains(lcQuery)) {
            CharSequence text = textView.getText();
            span = new SpannableStringBuilder(text);
            int searchIndex = 0;
            while (searchIndex < lcData.length()) {
              int matchIndex = lcData.indexOf(lcQuery, searchIndex);
              if (matchIndex != -1) {
                int matchEnd = query.length() + matchIndex;
                int highlightColor = data.a;
                long flags = 0x00000012;
                span.setSpan(new ForegroundColorSpan(highlightColor), matchIndex, matchEnd, (int) flags);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                span.setSpan(boldSpan, matchIndex, matchEnd, (int) flags);
                // Continue the search right after this match.
                searchIndex = matchEnd - 1;
              }
              // After a match, the minus one and this increment leave searchIndex at matchEnd, so
              // matches never overlap. For "aaa" with query "aa", only 0–2 is highlighted.
              searchIndex++;
            }
          }
          message.obj = span;
          Handler out = (Handler) this.payload;
          out.sendMessage(message);
          break;
        }

      case 26:
        {
          View target = (View) this.target;
          AttributeSet attrs = (AttributeSet) payload;
          // Nothing happens unless both the view and the attributes are present.
          boolean ok = (target != null) && (attrs != null);
          if (!ok) {
            return;
          }
          try {
            // The card is built from the same attributes only to read its color and background.
            ThemedCardView card = new ThemedCardView(target.getContext(), attrs);
            int cardColor = card.getColor();
            int tintColor = ThemeManager.getInstance().getTheme(true).getTintSurfaceColor();
            // Tints the icon, submenu arrow and divider views. findViewById returns null for views
            // this layout lacks.
            ViewUtils.tint(tintColor, target.findViewById(16908294));
            ViewUtils.tint(tintColor, target.findViewById(R.id.icon));
            ViewUtils.tint(tintColor, target.findViewById(R.id.submenuarrow));
            ViewUtils.tint(tintColor, target.findViewById(R.id.group_divider));
            View divider = target.findViewById(R.id.group_divider);
            boolean isDividerView = divider instanceof DividerView;
            if (isDividerView) {
              DividerView dv = (DividerView) divider;
              dv.setBackgroundColor(tintColor);
            } else if (divider != null) {
              divider.setBackgroundColor(tintColor);
            }
            // The divider is faded to 0.16 alpha after tinting.
            ViewUtils.setAlpha(target.findViewById(R.id.group_divider), 0.16F);
            // Text and icon views are adjusted to contrast with the card color.
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(16908294));
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(16908310));
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(16908289));
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(R.id.icon));
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(R.id.title));
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(R.id.shortcut));
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(R.id.radio));
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(R.id.checkbox));
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(R.id.submenuarrow));
            ViewUtils.setContrastWithColor(cardColor, target.findViewById(R.id.group_divider));
            ViewGroup parent = (ViewGroup) target.getParent();
            // A null parent or a parent of an unexpected type throws here and ends the branch
            // through the catch below.
            ViewGroup grandParent = (ViewGroup) parent.getParent();
            ViewUtils.setBackgroundTint(parent, cardColor);
            boolean nullGrand = grandParent == null;
            // There are three outcomes. With no grandparent, the parent takes the card background.
            // With a MenuContainer grandparent, nothing more changes. Otherwise the background
            // moves to the grandparent and the parent is wrapped in a flat, transparent card.
            if (!nullGrand) {
              boolean isMenuContainer = grandParent instanceof MenuContainer;
              if (!isMenuContainer) {
                // Wrap the menu content in a card that carries the themed background.
                parent.setBackground(null);
                Drawable cardBg = card.getBackground();
                grandParent.setBackground(cardBg);
                ThemedCardView holder = new ThemedCardView(target.getContext(), attrs);
                holder.setCardElevation(0.0F);
                holder.setCardBackgroundColor(0);
                // Removing all views detaches the parent first. Adding it to the holder while it
                // still had a parent would throw IllegalStateException.
                grandParent.removeAllViews();
                grandParent.addView(holder);
                holder.addView(parent);
              }
            } else {
              Drawable cardBg = card.getBackground();
              parent.setBackground(cardBg);
            }
          } catch (Exception throwable) {
            return;
          }
          break;
        }

      case 27:
        {
          ReferenceHolder holderParam = (ReferenceHolder) target;
          ConsentForm form = (ConsentForm) payload;
          AtomicReference ref = holderParam.reference;
          // Loads the form with a callback bound to the holder's AtomicReference and an error
          // callback.
          form.load(new ReferenceCallback(8, ref), new ErrorCallback(23));
          break;
        }

      default:
        {
          // In the default branch, target is the web view and payload the script to run.
          ConsentWebView wv = (ConsentWebView) this.target;
          String jsCode = (String) payload;
          boolean evaluatable;
          Class<JsEvaluator> evalKey = JsEvaluator.class;
          synchronized (evalKey) {
            // Probe once whether evaluateJavascript is usable on this WebView.
            if (JsEvaluator.evaluatable == null) {
              try {
                wv.evaluateJavascript("(function(){})()", null);
                JsEvaluator.evaluatable = Boolean.TRUE;
              } catch (IllegalStateException exception) {
                // An IllegalStateException from the probe marks evaluation as unusable for every
                // later call.
                JsEvaluator.evaluatable = Boolean.FALSE;
              }
            }
            evaluatable = JsEvaluator.evaluatable;
          }
          if (evaluatable) {
            wv.evaluateJavascript(jsCode, null);
          } else {
            // The fallback loads the script as a URL. For example, "a()" becomes "javascript:a()".
            String url = "javascript:".concat(jsCode);
            wv.loadUrl(url);
          }
          break;
        }
    }
  }
}
