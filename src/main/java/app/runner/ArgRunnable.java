/*
 * Defers one of several UI or result actions until the runnable is run, picking it by kind and
 * carrying up to two objects and an int for it. The constructors only store fields. run() casts
 * first and second to the types its branch expects, so a kind paired with the wrong arguments
 * fails with ClassCastException only when it runs. Kind 7 and any unlisted kind fall through to
 * the default bottom sheet call.
 */
package app.runner;

import android.app.Activity;
import android.net.Uri;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calranix.android.dynamic.support.model.DynamicTaskViewModel;
import com.calranix.android.dynamic.support.preview.activity.DynamicPreviewActivity;
import com.calranix.matrix.R;
import com.calranix.matrix.activity.HomeActivity;

import viewmodel.ViewModelProvider;
import contract.ResultHolder;
import preferences.PreferenceStore;
import util.ViewUtils;
import dispatch.IntentDispatcher;
import preview.PreviewSaveCallback;
import theme.ThemeManager;

public final class ArgRunnable implements Runnable {

    /**
     * Selects the branch in run(). What first, index and second must hold depends on this value.
     */
    public final int kind;
    public final Object first;
    /**
     * Int argument of the chosen branch: a request code, a typeface style, a theme slot or a
     * dispatch value.
     */
    public final int index;
    public final Object second;

    /**
     * Parameters come in the order first, index, second, type. The third constructor takes second
     * before first and the int third, so callers must pick the matching overload.
     */
    public ArgRunnable(Object first, int index, Object second, int type) {
        kind = type;
        this.first = first;
        this.index = index;
        this.second = second;
    }

    /**
     * Fixes kind to 7, which run() handles in its default branch.
     */
    public ArgRunnable(BottomSheetBehavior bottomSheetBehavior, android.view.View view, int i) {
        kind = 7;
        first = bottomSheetBehavior;
        second = view;
        index = i;
    }

    public ArgRunnable(Object second, Object first, int value, int type) {
        kind = type;
        this.second = second;
        this.first = first;
        index = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Builds grant results by asking the package manager about each permission for
                // this package at this moment, so no dialog is shown. With two permissions where
                // only the first is held, results becomes {PERMISSION_GRANTED, PERMISSION_DENIED},
                // that is {0, -1}.
                String[] permissions = (String[]) second;
                int[] results = new int[permissions.length];
                Activity activity = (Activity) first;
                android.content.pm.PackageManager pm = activity.getPackageManager();
                String pkg = activity.getPackageName();
                int size = permissions.length;
                for (int i = 0; i < size; i += 1) {
                    results[i] = pm.checkPermission(permissions[i], pkg);
                }
                ((PermissionCallback) activity).onRequestPermissionsResult(index, permissions, results);
                break;
            }
            case 1: {
                androidx.activity.result.f registry = (androidx.activity.g_2) first;
                Object value = ((ResultHolder) second).result;
                // If no key is found for index, the value is dropped without further action.
                String key = (String) registry.a.get(index);
                if (key != null) {
                    androidx.activity.result.d_2 entry = (androidx.activity.result.d_2) registry.e.get(key);
                    if (entry != null) {
                        androidx.activity.result.ActivityResultCallback callback = entry.a;
                        // The callback fires only when d.remove(key) reports a removal; otherwise
                        // the value is not delivered.
                        if (registry.d.remove(key)) {
                            callback.onActivityResult(value);
                        }
                    } else {
                        // When e has no entry for the key, the key is removed from g and the value
                        // is stored in f under it instead of being delivered.
                        registry.g.remove(key);
                        registry.f.put(key, value);
                    }
                }
                break;
            }
            case 2: {
                androidx.activity.result.f registry = (androidx.activity.g_2) first;
                // Wraps the SendIntentException from second in an Intent that carries the
                // intent-sender request action and exception extra.
                android.content.Intent intent = new android.content.Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (android.content.IntentSender.SendIntentException) second);
                registry.a(index, 0, intent);
                break;
            }
            case 3:
                ((android.widget.TextView) second).setTypeface((android.graphics.Typeface) first, index);
                break;
            case 4: {
                android.content.Intent intent = (android.content.Intent) second;
                // index picks the preference that receives the THEME extra: 0 for the app theme, 1
                // for the day theme, 2 for the night theme. Any other value returns early, so no
                // message is shown.
                switch (index) {
                    case 0:
                        String theme = intent.getStringExtra("com.acmedev.android.dynamic.support.intent.extra.THEME");
                        PreferenceStore.getInstance().putString(null, "pref_settings_app_theme", theme, false);
                        break;
                    case 1:
                        String dayTheme = intent.getStringExtra("com.acmedev.android.dynamic.support.intent.extra.THEME");
                        PreferenceStore.getInstance().putString(null, "pref_settings_app_theme_day", dayTheme, false);
                        break;
                    case 2:
                        String nightTheme = intent.getStringExtra("com.acmedev.android.dynamic.support.intent.extra.THEME");
                        PreferenceStore.getInstance().putString(null, "pref_settings_app_theme_night", nightTheme, false);
                        break;
                    default:
                        return;
                }
                ThemeManager manager = ThemeManager.getInstance();
                HomeActivity homeActivity = (HomeActivity) first;
                manager.getClass();
                // The saved-theme message is reached only after one of the three preference
                // writes.
                ViewUtils.showMessage(homeActivity, R.string.ads_theme_save_done);
                break;
            }
            case 5: {
                int requestCode = index;
                // Only request codes 201 and 202 are handled. 202 passes true to getUri and 201
                // passes false; any other code does nothing.
                if (requestCode == 201 || requestCode == 202) {
                    DynamicPreviewActivity activityRaw = (DynamicPreviewActivity) first;
                    boolean nightMode = requestCode == 202;
                    Uri previewUri = (Uri) activityRaw.getPreviewData().getUri(nightMode);
                    android.content.Intent intent = (android.content.Intent) second;
                    // The picked file uri comes from the returned intent's data. The save itself
                    // runs through the activity's DynamicTaskViewModel with a PreviewSaveCallback.
                    Uri fileUri = intent.getData();
                    DynamicPreviewActivity activity = (DynamicPreviewActivity) first;
                    ((DynamicTaskViewModel) new ViewModelProvider(activityRaw)
                            .get(DynamicTaskViewModel.class))
                            .execute(new PreviewSaveCallback(activity, activity.a(), previewUri, fileUri, requestCode, fileUri, 0));
                }
                break;
            }
            case 6:
                ((IntentDispatcher) second).dispatch((android.content.Intent) first, index);
                break;
            default:
                // Reached for kind 7 and for any kind not listed above, so first must be a
                // BottomSheetBehavior and second a View.
                BottomSheetBehavior self = (BottomSheetBehavior) first;
                android.view.View target = (android.view.View) second;
                self.I(target, index, false);
                break;
        }
    }
}
