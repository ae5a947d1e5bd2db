/*
 * Bundles many unrelated deferred jobs behind one Runnable so that each can be posted to a handler
 * or an executor. The constructor stores a kind and a target, and run casts the target to the type
 * that its kind expects and performs that job once. Kind and target must match, since a mismatched
 * target throws ClassCastException only when the job runs. Several cases guard against state that
 * may have changed between posting and running, such as a widget not yet created or a drawer
 * already closed.
 */
package androidx.activity;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.PendingValues;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.GracePeriods;

import com.google.android.gms.ads.internal.client.zzbl;
import com.google.android.gms.ads.internal.client.zzfk;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.calranix.android.dynamic.support.permission.view.DynamicPermissionsView;
import com.calranix.android.dynamic.support.setting.base.DynamicCheckPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSeekBarPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSliderPreference;
import com.calranix.android.dynamic.support.widget.DynamicTextInputEditText;
import com.calranix.matrix.App;
import com.calranix.matrix.activity.ScanActivity;
import com.calranix.matrix.controller.AppWidgetController;

import actionbar.ToolbarMenuHost;
import ads.AdLoadTask;
import api.ApiClient;
import billing.BillingClientCore;
import billing.ConnectionTask;
import com.android.billingclient.api.BillingResult;
import billing.Results;
import billing.StateListener;
import billing.TimeoutTask;
import compat.ClientHolder;
import connection.ClientConnection;
import backup.BackupDialog;
import drag.DragHelper;
import drawable.FadeInDrawable;
import drawer.DrawerContainer;
import drawer.DrawerDragCallback;
import drawer.DrawerParams;
import app.editor.PermissionsFragment;
import queue.TaskQueue;
import resource.ResourceHolder;
import dynamic.DrawerActivity;
import app.activity.MainActivity;
import sheet.SettlingTracker;
import tint.TintUtils;
import util.LogUtils;
import web.PendingCallback;
import web.WebError;
import web.WebViewTask;
import util.ViewUtils;

import java.util.ArrayList;

/**
 * Runs one of several posted actions, selected by {@link #kind}, on the object held in
 * {@link #target}.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the action: 0 to 28 each have their own case, and any other value runs the web view
     * timeout in the default case.
     */
    public final int kind;

    /**
     * The object that the action runs on.
     */
    public final Object target;

    /**
     * Both fields are final, so a posted instance always runs the same job on the same object.
     */
    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The first argument is not stored; only the kind and the target are kept.
     */
    public ActionRunnable(Object owner, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Because back handling is posted, it can run after the activity saved its state or
            // after its fragment host is gone. Those two races end silently, but since matching is
            // by exact text, any other wording of the message still propagates.
            case 0:
                // Only these two exceptions are swallowed, and only when their message matches
                // exactly. Any other message, or any other exception type, is rethrown.
                try {
                    ((ComponentActivity) target).onBackPressed();
                    return;
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e) {
                    if (TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e;
                }
            case 1:
                PendingValues.dispatch((LiveData<Object>) target);
                return;
            case 2:
                GracePeriods.end((FragmentStateAdapter) target);
                return;
            // Shortcuts are refreshed from the app context before the widgets are updated.
            case 3:
                App.updateShortcuts(((App) target).getAppContext());
                AppWidgetController.getInstance();
                AppWidgetController.updateWidgets(-1);
                return;
            // Registers the activity's own sensorListener for the default light sensor at normal
            // delay. Readings then go to that listener until something else unregisters it.
            case 4:
                ScanActivity activity = (ScanActivity) target;
                SensorManager sensorManager = activity.sensorManager;
                if (sensorManager != null) {
                    // Nothing is registered when there is no manager or no such sensor.
                    Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                    if (defaultSensor != null) {
                        activity.sensorManager.registerListener(activity.sensorListener,
                                defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
                        return;
                    }
                    return;
                }
                return;
            // Rebuilds a toolbar menu the way an action bar would. The menu is cleared, the window
            // callback creates the items for panel 0, and then it prepares them.
            case 5:
                ToolbarMenuHost host = (ToolbarMenuHost) target;
                Window.Callback callback = host.windowCallback;
                Menu menu = host.getMenu();
                // Only a MenuBuilder can pause change dispatch; any other Menu is rebuilt with
                // every change dispatched as it happens.
                MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (menuBuilder != null) {
                    // Item-change dispatch is paused while the menu is cleared and rebuilt. The
                    // finally block resumes it even if a callback throws.
                    menuBuilder.stopDispatchingItemsChanged();
                }
                // The try starts only after dispatch is paused, so the finally resumes it exactly
                // when it was stopped.
                try {
                    menu.clear();
                    // onPreparePanel is called only if onCreatePanelMenu returned true. If either
                    // returns false, the menu is left empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        // Clearing again when the callback refuses drops any items it added before
                        // refusing.
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.startDispatchingItemsChanged();
                    }
                }
            // Calls animate(true) and then invalidateSelf, so the drawable is redrawn with its new
            // state on the next frame.
            case 6:
                FadeInDrawable drawable = (FadeInDrawable) target;
                drawable.animate(true);
                drawable.invalidateSelf();
                return;
            case 7:
                // A missing listener means there is nobody to notify.
                zzbl adListener = ((AdLoadTask) target).loader.c;
                if (adListener == null) {
                    return;
                }
                try {
                    // A RemoteException from zze is caught and logged through zzo.zzk, so the
                    // failure never reaches whoever posted this job.
                    adListener.zze(1);
                    return;
                } catch (RemoteException e) {
                    zzo.zzk("Could not notify onAdFailedToLoad event.", e);
                    return;
                }
            case 8:
                // Same handling as case 7, but the listener comes from the client.
                zzbl clientListener = ((zzfk) target).c;
                if (clientListener == null) {
                    return;
                }
                try {
                    clientListener.zze(1);
                    return;
                } catch (RemoteException e) {
                    zzo.zzk("Could not notify onAdFailedToLoad event.", e);
                    return;
                }
            case 9:
                ResourceHolder resourceHolder = (ResourceHolder) target;
                // A null target is ignored.
                if (resourceHolder != null) {
                    resourceHolder.release();
                    return;
                }
                return;
            case 10:
                MainActivity mainActivity = (MainActivity) target;
                // Does nothing until the search input exists. The search view is made visible
                // first if it is hidden.
                if (mainActivity.searchViewEditText != null) {
                    if (!mainActivity.isSearchViewExpanded()) {
                        ViewUtils.setVisibility(0, mainActivity.searchViewRoot);
                        mainActivity.onSearchViewExpanded();
                    }
                    EditText editText = mainActivity.searchViewEditText;
                    // Re-applies the current text and then moves the cursor to its end. For
                    // example, text of length 5 puts the selection at index 5.
                    editText.setText(editText.getText());
                    // The text is read again after setText. When it is null, the cursor stays
                    // wherever setText left it.
                    if (mainActivity.searchViewEditText.getText() != null) {
                        EditText searchText = mainActivity.searchViewEditText;
                        searchText.setSelection(searchText.getText().length());
                        return;
                    }
                    return;
                }
                return;
            case 11:
                DrawerActivity drawerActivity = (DrawerActivity) target;
                // Each drawer is closed independently, and only when it is open and not locked
                // open.
                if (drawerActivity.drawerLayout.isDrawerOpen(Gravity.START)
                        && drawerActivity.drawerLayout.getDrawerLockMode(Gravity.START)
                                != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                    // Gravity.START and Gravity.END follow the layout direction, so in a
                    // right-to-left layout the start drawer is the one on the right.
                    drawerActivity.drawerLayout.closeDrawer(Gravity.START);
                }
                if (drawerActivity.drawerLayout.isDrawerOpen(Gravity.END)
                        && drawerActivity.drawerLayout.getDrawerLockMode(Gravity.END)
                                != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                    drawerActivity.drawerLayout.closeDrawer(Gravity.END);
                    return;
                }
                return;
            // Although the target is cast to EditText, it is used only as a View. Flag 0 asks for
            // the keyboard with no extra show options. showSoftInput acts only on a focused view
            // that is attached to the window.
            case 12:
                View view = (EditText) target;
                // The keyboard is requested only if the input method service is available.
                InputMethodManager inputMethodManager = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(view, 0);
                    return;
                }
                return;
            // The background is tinted with the layout's box background color, checked against the
            // edit text's contrastWithColor, so the field matches the box it sits in.
            case 13:
                DynamicTextInputEditText dynamicTextInputEditText = (DynamicTextInputEditText) target;
                TextInputLayout layout = DynamicTextInputEditText.getTextInputLayout(dynamicTextInputEditText);
                // The tint is applied only while the edit text sits inside a TextInputLayout.
                if (layout != null) {
                    TintUtils.applyBackgroundTint(dynamicTextInputEditText, layout.getBoxBackgroundColor(), dynamicTextInputEditText.contrastWithColor);
                    return;
                }
                return;
            case 14:
                ((ClientConnection) target).process();
                return;
            case 15:
                // The disconnect reason is the client's class name followed by the fixed sign-out
                // text.
                ApiClient apiClient = ((ClientHolder) target).client.apiClient;
                apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 16:
                throw null;
            case 17:
                SettlingTracker tracker = (SettlingTracker) target;
                // The flag is cleared first, so it is already false by the time continueSettlingTo
                // runs.
                tracker.runnablePosted = false;
                // The behavior field is cast to BottomSheetBehavior with no check, so the tracker
                // must be built around one.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.behavior;
                DragHelper dragHelper = tracker.dragHelper;
                // Keeps settling while the drag helper still moves the sheet. Otherwise the target
                // state is applied only while the sheet is settling.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.continueSettlingTo(tracker.targetState);
                    return;
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetBehavior.setState(tracker.targetState);
                    return;
                } else {
                    return;
                }
            case 18:
                DynamicCheckPreference dynamicCheckPreference = (DynamicCheckPreference) target;
                // Each preference case below syncs its widget only once the widget exists.
                if (dynamicCheckPreference.getCompoundButton() != null) {
                    dynamicCheckPreference.getCompoundButton().setChecked(dynamicCheckPreference.N);
                    return;
                }
                return;
            // The seek bar is moved to the preference's progress first, and then the shown value
            // text is refreshed so that both agree.
            case 19:
                DynamicSeekBarPreference dynamicSeekBarPreference = (DynamicSeekBarPreference) target;
                if (dynamicSeekBarPreference.getSeekBar() != null) {
                    dynamicSeekBarPreference.getSeekBar().setProgress(dynamicSeekBarPreference.getProgress());
                    dynamicSeekBarPreference.updateValueString();
                    return;
                }
                return;
            // Value, upper bound, step size and tick visibility are all refreshed from the
            // preference in one pass, and then the value text is updated to match.
            case 20:
                DynamicSliderPreference dynamicSliderPreference = (DynamicSliderPreference) target;
                if (dynamicSliderPreference.getSlider() != null) {
                    dynamicSliderPreference.getSlider().setValue(dynamicSliderPreference.getProgress());
                    dynamicSliderPreference.getSlider().setValueTo(
                            DynamicSliderPreference.getValueTo(dynamicSliderPreference));
                    // A step of 1 keeps the slider on whole values.
                    dynamicSliderPreference.getSlider().setStepSize(1.0f);
                    dynamicSliderPreference.getSlider().setTickVisible(
                            dynamicSliderPreference.isTickVisible());
                    dynamicSliderPreference.updateValueString();
                    return;
                }
                return;
            case 21:
                BackupDialog backupDialog = (BackupDialog) target;
                // ScrollView clamps scrollTo to its content, so the saved offset is only fully
                // applied once the content has been laid out.
                backupDialog.scrollView.scrollTo(0, backupDialog.scrollPosition);
                return;
            // Any Throwable from the disconnect callback is caught and logged, so a failing
            // listener cannot crash the thread that runs this job.
            case 22:
                ConnectionTask connectionTask = (ConnectionTask) target;
                try {
                    connectionTask.client.stateListener.onServiceDisconnected();
                    return;
                } catch (Throwable throwable) {
                    com.google.android.gms.internal.play_billing.zze.zzm("BillingClient", "Exception calling onBillingServiceDisconnected.", throwable);
                    return;
                }
            case 23:
                TimeoutTask timeoutTask = (TimeoutTask) target;
                BillingClientCore billingClient = timeoutTask.client;
                // The connection state is reset before the timeout is logged and delivered to the
                // caller.
                billingClient.setConnectionState(0);
                BillingResult timeoutResult = Results.TIMEOUT;
                billingClient.logResult(24, timeoutTask.request, timeoutResult);
                // The same TIMEOUT result is both logged and delivered, so the log matches what
                // the caller receives.
                timeoutTask.deliver(timeoutResult);
                return;
            case 24:
                ((DragHelper) target).setDragState(ViewDragHelper.STATE_IDLE);
                return;
            case 25:
                // The queue's pending items are a raw list, and each entry is cast to
                // StateListener; an entry of any other type throws ClassCastException.
                ArrayList listeners = ((TaskQueue) target).pending.items;
                // The size is read once, so only listeners present at the start are notified.
                int size = listeners.size();
                for (int index = 0; index < size; index++) {
                    ((StateListener) listeners.get(index)).onServiceDisconnected();
                }
                return;
            case 26:
                DrawerDragCallback dragCallback = (DrawerDragCallback) target;
                DrawerContainer container = dragCallback.layout;
                int edgeSize = dragCallback.dragHelper.edgeSize;
                int gravity = dragCallback.gravity;
                // Any gravity other than LEFT, including START, is treated as the right edge.
                boolean leftEdge = gravity == Gravity.LEFT;
                View drawer = leftEdge ? container.findDrawer(Gravity.LEFT)
                        : container.findDrawer(Gravity.RIGHT);
                // This is the peek position that leaves edgeSize pixels visible. Left example:
                // edgeSize 20 and drawer width 300 give -280. Right example: container width 1080
                // gives 1060.
                int targetLeft = leftEdge ? edgeSize + (drawer != null ? -drawer.getWidth() : 0) : container.getWidth() - edgeSize;
                // Slides only when the drawer is still hidden further than the peek position.
                if (drawer != null && ((leftEdge && drawer.getLeft() < targetLeft) || (!leftEdge && drawer.getLeft() > targetLeft))) {
                    // Only drawers with lock mode 0 peek.
                    if (container.getDrawerLockMode(drawer) == 0) {
                        DrawerParams params = (DrawerParams) drawer.getLayoutParams();
                        // The drawer slides horizontally to targetLeft and keeps its current top.
                        dragCallback.dragHelper.smoothSlideViewTo(drawer, targetLeft, drawer.getTop());
                        params.peeking = true;
                        container.invalidate();
                        // Peeking one drawer closes the opposite one.
                        View otherDrawer = container.findDrawer(
                                gravity == Gravity.LEFT ? Gravity.RIGHT : Gravity.LEFT);
                        if (otherDrawer != null) {
                            container.closeDrawer(otherDrawer, true);
                        }
                        if (!container.childrenCanceledTouch) {
                            // Cancel any touch already going to the children.
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // One event is shared by all children and then recycled, and the flag
                            // ensures the cancel is sent only once.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis,
                                    MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            // childCount is read before the loop, so children added during
                            // dispatch are not sent the cancel.
                            int childCount = container.getChildCount();
                            for (int child = 0; child < childCount; child++) {
                                container.getChildAt(child).dispatchTouchEvent(cancelEvent);
                            }
                            cancelEvent.recycle();
                            container.childrenCanceledTouch = true;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Exceptions from the wrapped task are logged as a warning and swallowed, but Errors
            // are not caught and still propagate.
            case 27:
                try {
                    ((Runnable) target).run();
                    return;
                } catch (Exception e) {
                    LogUtils.logWarning("Executor", "Background execution failure.", e);
                    return;
                }
            case 28:
                PermissionsFragment permissionsFragment = (PermissionsFragment) target;
                DynamicPermissionsView dynamicPermissionsView = permissionsFragment.permissionsView;
                // Runs only while the view exists and permissions are not yet handled.
                // needsRequest makes the request happen at most once.
                if (dynamicPermissionsView != null && !permissionsFragment.permissionsHandled) {
                    if (permissionsFragment.needsRequest) {
                        permissionsFragment.requestPermissions(dynamicPermissionsView.getDangerousPermissions());
                        permissionsFragment.needsRequest = false;
                    }
                    // updatePermissions runs on every pass that gets this far, including passes
                    // after the one-time request has been made.
                    permissionsFragment.updatePermissions();
                    return;
                }
                return;
            default:
                // Every kind outside 0 to 28 lands here, so the target is cast to WebViewTask and
                // the job fails here if it is anything else.
                WebError timeoutError = new WebError(4, "Web view timed out.");
                // getAndSet(null) takes the callback atomically, so the timeout is delivered at
                // most once and never after another path has claimed it.
                PendingCallback pendingCallback = (PendingCallback) ((WebViewTask) target).callbackRef.getAndSet(null);
                if (pendingCallback != null) {
                    pendingCallback.deliver(timeoutError.toResult());
                    return;
                }
                return;
        }
    }
}
