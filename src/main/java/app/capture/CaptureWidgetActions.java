/*
 * Handles two actions for a capture widget entry, both through the owning fragment. handleSettings
 * asks the launcher to pin a new capture widget and attaches a broadcast to ThemeReceiver. That
 * broadcast carries the preference group "widgets_capture", the same group CaptureWidgetFragment
 * reads per-widget settings from. handlePreview opens WidgetActivity in configure mode for the
 * entry's widget id, with a shared-element transition from the preview image, and then records
 * section and index on MainActivity.
 */
package app.capture;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.matrix.R;
import com.calranix.matrix.activity.WidgetActivity;
import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.provider.CaptureWidgetProvider;
import com.calranix.matrix.receiver.ThemeReceiver;
import com.calranix.matrix.view.WidgetPreview;
import app.activity.MainActivity;
import motion.MotionManager;
import app.widget.WidgetActionHandler;
import util.AppUtils;

/**
 * App {@link WidgetActionHandler} to perform the supplementary actions related to widget.
 *
 */
public final class CaptureWidgetActions
        implements WidgetActionHandler {

    /**
     * Fragment to get the context.
     */
    public final WidgetsFragment owner;

    /**
     * Create an instance to the handler.
     *
     * @param owner fragment to get the context.
     */
    public CaptureWidgetActions(WidgetsFragment owner) {
        // All context, activity and exception handling goes through this fragment, so it must be
        // attached whenever a handler method runs, since requireContext and requireActivity throw
        // otherwise.
        this.owner = owner;
    }

    @Override
    public final void handleSettings(@Nullable CaptureWidgetSettings item,
                                int index) {
        Fragment fragment = this.owner;
        // Pinning needs both v1_2.isAtLeastO() and launcher support; otherwise this does nothing. A
        // null item also returns without pinning.
        if (v1_2.isAtLeastO() && AppWidgetManager.getInstance(fragment.requireContext())
                .isRequestPinAppWidgetSupported()) {
            if (item == null) {
                return;
            }

            Bundle bundle = new Bundle();
            ComponentName componentName = new ComponentName(
                    fragment.requireContext(), CaptureWidgetProvider.class);

            // These extras ride on the pin callback broadcast; "widgets_capture" is the group
            // CaptureWidgetFragment.onCreate loads the stored JSON from.
            bundle.putString("adt_extra_prefs", "widgets_capture");
            bundle.putString("adt_extra_theme", "0");

            // The system sends this broadcast only after the pin succeeds; the request code is 0
            // and the flags come from AppUtils.getPendingIntentFlags(true).
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    fragment.requireContext(), 0,
                    new Intent(fragment.requireContext(), ThemeReceiver.class).putExtras(bundle),
                    AppUtils.getPendingIntentFlags(true));

            // No configuration bundle is passed (null), so the launcher decides whether and where
            // the widget is placed.
            AppWidgetManager.getInstance(
                    fragment.requireContext()).requestPinAppWidget(componentName, null, pendingIntent);
        }
    }

    @Override
    public final void handlePreview(@NonNull WidgetPreview preview,
                                      CaptureWidgetSettings item,
                                      int section,
                                      int index) {
        // Built before the motion check, but its bundle is used only when motion is enabled; the
        // shared element is the preview's widget_image_two, under the name
        // CaptureWidgetFragment.initPreview also assigns.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                this.owner.requireActivity(), preview.findViewById(R.id.widget_image_two),
                "ads_name:theme_preview:icon");
        // CLEAR_TOP brings an existing WidgetActivity on the task to the top instead of stacking
        // another; item must not be null here, because its widget id is read unconditionally.
        Intent intent = AppUtils.createIntent(this.owner.requireContext(), WidgetActivity.class,
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, item.getWidgetId())
                .putExtra("com.calranix.android.dynamic.support.intent.extra.WIDGET_UPDATE", true);

        Bundle bundle = options.toBundle();
        // With motion enabled the transition bundle is passed and any launch exception propagates;
        // otherwise the launch has no transition and exceptions go to owner.handleException.
        if (MotionManager.getInstance().isEnabled()) {
            this.owner.startActivity(intent, bundle);
        } else {
            try {
                this.owner.startActivity(intent, null);
            } catch (Exception e) {
                this.owner.handleException(e);
            }
        }

        // Section and index are stored on MainActivity only after the launch request.
        if (this.owner.getActivity() instanceof MainActivity) {
            ((MainActivity) this.owner.getActivity()).transitionSection = section;
        }
        if (this.owner.getActivity() instanceof MainActivity) {
            ((MainActivity) this.owner.getActivity()).transitionIndex = index;
        }
    }
}
