/*
 * Runs one posted action against a single target object, with kind choosing both the branch and
 * how target is cast. Branches cover recreating an activity with per-API handling, running or
 * posting queued work, loading emoji font metadata and reporting the outcome, lifecycle pause and
 * stop dispatch, side sheet settling, view removal and other small UI updates. The default branch
 * steps spring animations by one frame and reposts a frame callback through Choreographer while
 * any animation remains. No state is kept here beyond kind and target, so each branch reads and
 * writes only fields reachable from target.
 */
package app.runner;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.Choreographer;

import androidx.activity.FullyDrawnExecutor;
import androidx.activity.l_2;
import androidx.activity.n_2;
import androidx.emoji2.text.t_2;
import androidx.fragment.app.a1_2;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.h1_2;
import androidx.fragment.app.k1_2;
import androidx.fragment.app.o_2;
import androidx.fragment.app.p_2;
import androidx.fragment.app.u0_2;
import androidx.lifecycle.h0;
import androidx.lifecycle.m_2;
import androidx.lifecycle.u_2;
import androidx.room.TargetHolder;
import androidx.room.s0_2;
import androidx.room.z0_2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.journeyapps.barcodescanner.BarcodeView;

import theme.BaseThemeFragment;

import java.nio.MappedByteBuffer;

import coroutines.Callback;
import coroutines.CoroutineLauncher;

import metadata.MetadataRepo;
import barcode.BarcodeScanner;
import app.reflect.support.ObjectRef;

import common.IntentUtils;
import viewmodel.TaskWrapper;
import executor.ExecutorHolder;
import selection.SelectionHolder;
import selection.SelectionListener;
import provider.TaskProvider;
import typeface.TypefaceHolder;
import state.ResultHolder;
import state.ResultState;
import pending.PendingCallback;
import releasable.Releasable;
import tracing.TraceIds;
import frame.FrameCallback;
import sidesheet.SideSheetTask;
import fonts.FetchResult;
import slider.RangeSliderView;
import loader.TypefaceLoader;
import tasks.PurchaseItem;
import tasks.TaskHolder;
import collection.TimeMap;
import views.ViewRemover;
import billing.DynamicPermissions;
import util.AppUtils;
import animation.AnimationHandler;
import animation.AnimationListener;
import animation.DurationScaleListener;
import animation.SpringAnimation;
import animation.ValuePair;

public final class DispatchRunnable implements Runnable {

    /**
     * Branch selector for run(). target must be of the type that branch casts it to.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(int type, Object value) {
        kind = type;
        target = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Activity activity = (Activity) target;
                // A finishing activity is left alone.
                if (activity.isFinishing()) {
                    break;
                }
                Handler handler = RecreateHelper.handler;
                java.lang.reflect.Method attachmentField = RecreateHelper.method;
                int sdk = Build.VERSION.SDK_INT;
                // From API 28 recreate() is used directly. Older versions try the reflective path
                // below first.
                if (sdk >= 28) {
                    activity.recreate();
                } else {
                    // The reflective path needs at least one of the two RecreateHelper fields. On
                    // API 26 and 27 it also needs the reflected method; other versions below 28 do
                    // not.
                    if ((sdk != 26 && sdk != 27 || attachmentField != null) && (RecreateHelper.activityListField != null || RecreateHelper.activityRecordField != null)) {
                        try {
                            // Both the token and the record must be found for this activity.
                            // Otherwise control falls out of the try and reaches the plain
                            // recreate() at the end.
                            Object token = RecreateHelper.tokenMap.get(activity);
                            if (token != null) {
                                Object record = RecreateHelper.recordMap.get(activity);
                                if (record != null) {
                                    Application application = activity.getApplication();
                                    RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                    // Lifecycle callbacks are registered before the relaunch, and
                                    // a TaskRunnable of kind 0 carrying the token is queued on the
                                    // handler.
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    handler.post(new TaskRunnable(callbacks, 0, token));
                                    boolean needsRecreate = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                                    try {
                                        // API 26/27 relaunch through the reflected method, others recreate directly
                                        if (needsRecreate) {
                                            java.lang.reflect.Method attach = attachmentField;
                                            Object tokenHolder = record;
                                            Object resumedState = token;
                                            Object activityRoot = null;
                                            Object windowRoot = null;
                                            Object decorView = 0;
                                            Object contextRef = Boolean.FALSE;
                                            Object layoutRef = null;
                                            Object configRef = null;
                                            Object fontScaleRef = Boolean.FALSE;
                                            Object callbackRef = Boolean.FALSE;
                                            attach.invoke(tokenHolder, resumedState, activityRoot, windowRoot, decorView, contextRef, layoutRef, configRef, fontScaleRef, callbackRef);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        // Runs in finally, so the follow-up TaskRunnable is posted
                                        // even when the reflective invoke throws.
                                        handler.post(new TaskRunnable(application, callbacks, 1, false));
                                    }
                                    // Leaves the switch so the fallback recreate() below is
                                    // skipped. If the invoke throws, the catch swallows it and the
                                    // fallback recreate() still runs.
                                    break;
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    activity.recreate();
                }
                break;
            }
            case 1: {
                TaskHolder holder = (TaskHolder) target;
                TaskProvider provider = (TaskProvider) holder.provider;
                // Wraps the holder in a TaskWrapper of kind 3 and posts it to the holder's
                // provider, which must be an ExecutorHolder.
                TaskWrapper worker = new TaskWrapper(3, holder);
                ((ExecutorHolder) provider).post(worker);
                break;
            }
            case 2:
                ((l_2) target).invalidateOptionsMenu();
                break;
            case 3: {
                FullyDrawnExecutor executor = (FullyDrawnExecutor) target;
                // Runs the pending runnable at most once, then clears the field. If run() throws,
                // the field keeps its value.
                java.lang.Runnable pending = executor.runnable;
                if (pending != null) {
                    pending.run();
                    executor.runnable = null;
                }
                break;
            }
            case 4:
                n_2.a((n_2) target);
                break;
            case 5: {
                t_2 task = (t_2) target;
                // Returns early, under the lock on task.d, when task.h is null.
                synchronized (task.d) {
                    if (task.h == null) {
                        return;
                    }
                }
                try {
                    FetchResult result = task.d();
                    if (result.resultCode == 2) {
                        synchronized (task.d) {
                        }
                    }
                    // A non-zero result code is thrown here and caught by the outer catch, which
                    // reports it through onFailed. A result code of 1, for example, gives the
                    // message "fetchFonts result is not OK. (1)".
                    if (result.resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + result.resultCode + ")");
                    }
                    MetadataRepo repo;
                    try {
                        int traceId = TraceIds.id;
                        // This section stays open until the endSection after the inner try. If
                        // anything in between throws, the catch ends it before rethrowing, so
                        // begin and end calls stay balanced.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        TypefaceLoader loader = task.c;
                        Context context = task.a;
                        loader.getClass();
                        FetchResult[] fontInfos = new FetchResult[]{result};
                        AppUtils typefaceImpl = TypefaceHolder.impl;
                        Trace.beginSection(AppUtils.traceLabel("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            typeface = TypefaceHolder.impl.createFromFontInfo(context, fontInfos, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = IntentUtils.mapFile(task.a, result.path);
                        // A missing mapped file or a null typeface are both reported as "Unable to
                        // open file." through the failure path.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            // The repository pairs the created typeface with metadata parsed from
                            // the mapped font file.
                            repo = new MetadataRepo(typeface, BaseThemeFragment.parseMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } catch (Throwable th) {
                        Trace.endSection();
                        throw th;
                    }
                    Trace.endSection();
                    // task.h is read again under the lock, so onLoaded is not called if it became
                    // null while loading.
                    synchronized (task.d) {
                        IntentUtils cb = task.h;
                        if (cb != null) {
                            cb.onLoaded(repo);
                        }
                    }
                    // task.b() follows both the success and the failure report.
                    task.b();
                } catch (Throwable throwable) {
                    synchronized (task.d) {
                        IntentUtils cb = task.h;
                        if (cb != null) {
                            cb.onFailed(throwable);
                        }
                    }
                    task.b();
                }
                break;
            }
            case 6: {
                // Releases the handle held in the ObjectRef only if one is set.
                Releasable handle = (Releasable) ((ObjectRef) target).element;
                if (handle != null) {
                    handle.release();
                }
                break;
            }
            case 7:
                a1_2.a((java.util.ArrayList) target, 4);
                break;
            case 8: {
                o_2 group = (o_2) target;
                if (u0_2.K(2)) {
                    Log.v("FragmentManager", "Transition for all operations has completed");
                }
                java.util.ArrayList ops = group.c;
                int index = 0;
                for (int size = ops.size(); index < size; index++) {
                    ((k1_2) ((p_2) ops.get(index)).a).c(group);
                }
                break;
            }
            case 9: {
                c0_2 fragment = (c0_2) target;
                h1_2 vm = fragment.X;
                Bundle saved = fragment.k;
                Bundle arg = saved;
                // Hands the bundle in k to vm.m.c and then clears k, so the same bundle is not
                // handed over again.
                vm.m.c(arg);
                fragment.k = null;
                break;
            }
            case 10: {
                java.util.ArrayList callbacks = ((u0_2) target).n;
                int index = 0;
                for (int size = callbacks.size(); index < size; index++) {
                    ((PendingCallback) callbacks.get(index)).getClass();
                }
                break;
            }
            case 11: {
                h0 owner = (h0) target;
                u_2 registry = owner.m;
                // Checks run in order, so when both i and h are 0 a single run dispatches
                // ON_PAUSE, sets j, and then dispatches ON_STOP. When h is 0 but j is still false,
                // ON_STOP is not sent.
                if (owner.i == 0) {
                    owner.j = true;
                    registry.d(m_2.ON_PAUSE);
                }
                if (owner.h == 0 && owner.j) {
                    registry.d(m_2.ON_STOP);
                    owner.k = true;
                }
                break;
            }
            case 12: {
                s0_2 holder = (s0_2) target;
                boolean wasVisible = holder.c > 0;
                // compareAndSet runs before the visibility test, so the flag in o is set even when
                // c is 0 and nothing is launched. The launch happens only on the run that changes
                // o from false to true while c is above 0.
                if (holder.o.compareAndSet(false, true) && wasVisible) {
                    CoroutineLauncher.launch(
                            holder.l.getCoroutineScope(),
                            holder.r,
                            0,
                            new z0_2(holder, null, 0),
                            2
                    );
                }
                break;
            }
            case 13: {
                SelectionHolder holder = (SelectionHolder) target;
                SelectionListener listener = holder.listener;
                if (listener != null) {
                    // The listener receives the holder's position and value with true as the third
                    // argument.
                    listener.notifySelection(holder.position, holder.value, true);
                }
                break;
            }
            case 14: {
                Callback callback = (Callback) target;
                if (callback != null) {
                    // Completes the callback with a null result when a callback is present.
                    callback.onResult(null);
                }
                break;
            }
            case 15:
                BarcodeScanner.pause((BarcodeView) ((TargetHolder) target).target);
                break;
            case 16: {
                ResultState state = ((ResultHolder) target).state;
                // Turns the state off before refresh() so the refresh sees it disabled.
                state.enabled = false;
                state.refresh();
                break;
            }
            case 17: {
                SideSheetTask wrapper = (SideSheetTask) target;
                // posted is cleared first so the task can be posted again. While p reports
                // settling, settleTo is called again with the same target state; otherwise, if o
                // equals 2, the target state is handed to t.
                wrapper.posted = false;
                SideSheetBehavior behavior = (SideSheetBehavior) wrapper.sheet;
                if (behavior.p != null && behavior.p.isSettling()) {
                    wrapper.settleTo(wrapper.targetState);
                } else if (behavior.o == 2) {
                    behavior.t(wrapper.targetState);
                }
                break;
            }
            case 18: {
                RangeSliderView slider = (RangeSliderView) target;
                // Sets the active thumb index to -1 and redraws the slider.
                slider.setActiveThumbIndex(-1);
                slider.invalidate();
                break;
            }
            case 19:
                MaterialButton.f((MaterialButton) target);
                break;
            case 20:
                ((CarouselLayoutManager) target).requestLayout();
                break;
            case 21: {
                android.view.View child = ((ViewRemover) target).view;
                android.view.ViewParent parent = child.getParent();
                // A view with no parent, or a parent that is not a ViewGroup, is left as it is.
                if (parent instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) parent).removeView(child);
                }
                break;
            }
            default: {
                // Advances every running spring animation by one frame
                AnimationHandler handler = (AnimationHandler) ((AnimationHandler) target).frameSource.handler;
                // Both currentTime and now read uptimeMillis. now is compared with start delays,
                // and currentTime is used for frame deltas.
                long currentTime = android.os.SystemClock.uptimeMillis();
                java.util.ArrayList<SpringAnimation> callbacks = handler.callbacks;
                long now = android.os.SystemClock.uptimeMillis();
                for (int i = 0; i < callbacks.size(); i++) {
                    SpringAnimation anim = callbacks.get(i);
                    // Null slots belong to animations that ended earlier and are removed in the
                    // cleanup pass below.
                    if (anim != null) {
                        TimeMap timeMap = handler.timeMap;
                        java.lang.Long delayTime = (java.lang.Long) timeMap.get(anim);
                        if (delayTime != null) {
                            // An animation whose delay time has not yet passed is skipped this
                            // frame. Once it has passed, the entry is dropped and the animation
                            // steps normally.
                            if (delayTime >= now) {
                                continue;
                            }
                            timeMap.remove(anim);
                        }
                        // On an animation's first frame, the time is recorded and the current
                        // value is reported without stepping the spring.
                        if (anim.lastUpdateTime == 0L) {
                            anim.lastUpdateTime = currentTime;
                            anim.notifyUpdate(anim.value);
                        } else {
                            long deltaT = currentTime - anim.lastUpdateTime;
                            anim.lastUpdateTime = currentTime;
                            float frameScale = SpringAnimation.getAnimationHandler().frameScale;
                            // The elapsed time is divided by the frame scale. For example, 16 ms
                            // at scale 0.5 becomes 32 ms. A scale of 0 uses Integer.MAX_VALUE
                            // instead of dividing by zero.
                            long adjustedDeltaT = frameScale == 0.0f ? Integer.MAX_VALUE : (long) (deltaT / frameScale);
                            boolean isUpdateDone;
                            // A pending start snaps straight to the final position, applying any
                            // pending target first, with velocity 0, and counts as finished.
                            if (anim.pendingStart) {
                                float pending = anim.pendingTarget;
                                if (pending != Float.MAX_VALUE) {
                                    anim.spring.finalPosition = pending;
                                    anim.pendingTarget = Float.MAX_VALUE;
                                }
                                anim.value = (float) anim.spring.finalPosition;
                                anim.velocity = 0.0f;
                                anim.pendingStart = false;
                                isUpdateDone = true;
                            } else {
                                if (anim.pendingTarget != Float.MAX_VALUE) {
                                    // A pending target change splits the frame into two halves:
                                    // the spring steps half the time toward the old target,
                                    // switches target, then steps the other half. For example, 33
                                    // ms becomes two 16 ms steps, because integer division drops 1
                                    // ms.
                                    ValuePair mid = anim.spring.step(anim.value, anim.velocity, adjustedDeltaT / 2L);
                                    anim.spring.finalPosition = anim.pendingTarget;
                                    anim.pendingTarget = Float.MAX_VALUE;
                                    ValuePair after = anim.spring.step(mid.position, mid.velocity, adjustedDeltaT / 2L);
                                    anim.value = after.position;
                                    anim.velocity = after.velocity;
                                } else {
                                    ValuePair mid = anim.spring.step(anim.value, anim.velocity, adjustedDeltaT);
                                    anim.value = mid.position;
                                    anim.velocity = mid.velocity;
                                }
                                anim.value = Math.max(anim.value, anim.minValue);
                                anim.value = Math.min(anim.value, anim.maxValue);
                                // The animation finishes only when both the speed and the distance
                                // to the final position are under their thresholds. It then snaps
                                // exactly to the final position with zero velocity.
                                if (Math.abs(anim.velocity) < anim.spring.velocityThreshold
                                        && Math.abs(anim.value - (float) anim.spring.finalPosition) < anim.spring.valueThreshold) {
                                    anim.value = (float) anim.spring.finalPosition;
                                    anim.velocity = 0.0f;
                                    isUpdateDone = true;
                                } else {
                                    isUpdateDone = false;
                                }
                            }
                            // The value is clamped to the min and max range again before it is
                            // reported, which also covers the pending-start path.
                            anim.value = Math.min(anim.value, anim.maxValue);
                            anim.value = Math.max(anim.value, anim.minValue);
                            anim.notifyUpdate(anim.value);
                            if (isUpdateDone) {
                                java.util.ArrayList<AnimationListener> listeners = anim.listeners;
                                anim.running = false;
                                AnimationHandler owner = SpringAnimation.getAnimationHandler();
                                owner.timeMap.remove(anim);
                                java.util.ArrayList<SpringAnimation> active = owner.callbacks;
                                int position = active.indexOf(anim);
                                if (position >= 0) {
                                    // The slot is set to null rather than removed, so list indices
                                    // do not shift. needsCleanup makes the pass after the loop
                                    // remove it.
                                    active.set(position, null);
                                    owner.needsCleanup = true;
                                }
                                anim.lastUpdateTime = 0L;
                                anim.started = false;
                                // Listeners are called with the final value first. Null listener
                                // entries are then removed back to front, so each removal leaves
                                // the indices still to be visited unchanged.
                                for (int j = 0; j < listeners.size(); j++) {
                                    if (listeners.get(j) != null) {
                                        listeners.get(j).onUpdate(anim.value);
                                    }
                                }
                                for (int j = listeners.size() - 1; j >= 0; j--) {
                                    if (listeners.get(j) == null) {
                                        listeners.remove(j);
                                    }
                                }
                            }
                        }
                    }
                }
                if (handler.needsCleanup) {
                    // Null slots are removed back to front for the same index reason.
                    for (int i = callbacks.size() - 1; i >= 0; i--) {
                        if (callbacks.get(i) == null) {
                            callbacks.remove(i);
                        }
                    }
                    // On API 33 and above, the duration scale listener is unregistered and its
                    // reference cleared once no animations remain.
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        DynamicPermissions holder = handler.durationHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) holder.durationListener);
                        holder.durationListener = null;
                    }
                    handler.needsCleanup = false;
                }
                // Another frame callback is posted only while animations remain, so the frame loop
                // stops by itself when the list empties.
                if (callbacks.size() > 0) {
                    PurchaseItem source = handler.frameScheduler;
                    DispatchRunnable callback = handler.callback;
                    ((Choreographer) source.frameSource).postFrameCallback(new FrameCallback(callback));
                }
                break;
            }
        }
    }
}
