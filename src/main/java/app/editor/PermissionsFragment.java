/*
 * Lists the permissions passed in the fragment arguments with their grant state and drives the
 * system request for the denied ones. onCreate reads the permissions and the saved needsRequest
 * flag and registers the launcher, whose result always leads to updatePermissions.
 * updatePermissions sets refreshRequired and calls updateViews, which rebuilds the list only when
 * that flag is set and restores the row and offset saved in onPause. Once no permission is denied,
 * the result is set a single time with the permission list.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.ActionRunnable;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calranix.android.dynamic.support.model.DynamicPermission;
import com.calranix.android.dynamic.support.permission.view.DynamicPermissionsView;
import com.calranix.matrix.R;

import java.util.ArrayList;
import java.util.List;

import fragment.BaseFragment;

/**
 * Fragment listing the permissions requested by its activity with their state. The permissions
 * are passed as the {@link #ARG_PERMISSIONS} argument. The denied ones are requested once when
 * the fragment is shown and again on demand; a permanently denied one opens the app settings.
 * Once all of them are granted, the activity finishes with an OK result.
 */
public class PermissionsFragment extends BaseFragment {

    /**
     * Argument holding the requested permissions.
     */
    public static final String ARG_PERMISSIONS =
            "com.calranix.android.dynamic.support.intent.extra.PERMISSIONS";

    /**
     * Saved state key for the request state.
     */
    public static final String STATE_NEEDS_REQUEST = "ads_state_needs_request";

    /**
     * View listing the permissions, {@code null} until the view of this fragment is created.
     */
    public DynamicPermissionsView permissionsView;

    /**
     * {@code true} once all permissions are granted and the result was set.
     */
    public boolean permissionsHandled;

    /**
     * {@code true} while the denied permissions still have to be requested once.
     */
    public boolean needsRequest = true;

    /**
     * First visible row of the list, kept when the list is rebuilt.
     */
    public int position;

    /**
     * Offset of the first visible row, in pixels.
     */
    public int offset;

    /**
     * {@code true} to rebuild the list even if the permissions did not change.
     */
    public boolean refreshRequired;

    /**
     * The requested permissions.
     */
    public String[] permissions = new String[0];

    /**
     * Launcher of the system permission request.
     */
    private ActivityResultLauncher<String[]> mRequestLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument, permissions stays empty, so the list is empty and
        // updatePermissions never sets a result.
        if (getArguments() != null && getArguments().getStringArray(ARG_PERMISSIONS) != null) {
            permissions = getArguments().getStringArray(ARG_PERMISSIONS);
        }
        if (savedInstanceState != null) {
            // needsRequest comes from the saved state, so a recreated fragment keeps the value it
            // had before.
            needsRequest = savedInstanceState.getBoolean(STATE_NEEDS_REQUEST, needsRequest);
        }
        // Registered in onCreate, before the fragment starts, as the activity result API requires.
        // The grant map is not read; every permission is checked again instead.
        mRequestLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> updatePermissions());
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, rounded; at density 2.0 this is 32 px on each side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        permissionsView = new DynamicPermissionsView(inflater.getContext());
        // Height 0 with weight 1 makes the list fill the space above the button.
        root.addView(permissionsView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button request = new Button(inflater.getContext());
        request.setText(R.string.ads_perm_request);
        // Asks for every permission still denied; with none denied, requestPermissions launches
        // nothing.
        request.setOnClickListener(v -> requestPermissions(getDeniedPermissions()));
        root.addView(request, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forces the first build, since updateViews returns early while refreshRequired is false.
        refreshRequired = true;
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests the denied permissions once, then updates the list and the result.
        if (permissionsView != null) {
            permissionsView.post(new ActionRunnable(28, this));
        }
    }

    @Override
    public void onPause() {
        // Keeps the first visible row and its offset, so a rebuilt list shows the same rows.
        if (permissionsView != null
                && permissionsView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager =
                    (LinearLayoutManager) permissionsView.getLayoutManager();
            // An empty list gives NO_POSITION (-1), which is clamped to 0.
            position = Math.max(0, manager.findFirstVisibleItemPosition());
            View first = manager.findViewByPosition(position);
            // The top of that row relative to the list, negative when it is partly scrolled off,
            // or 0 when the row is not laid out.
            offset = first != null ? first.getTop() : 0;
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only needsRequest is saved; position and offset last only as long as this instance.
        outState.putBoolean(STATE_NEEDS_REQUEST, needsRequest);
    }

    /**
     * Returns the requested permissions that are not granted yet.
     *
     * @return The denied permissions.
     */
    public String[] getDeniedPermissions() {
        // Without an attached context no permission is checked and the result is an empty array.
        List<String> denied = new ArrayList<>();
        if (getContext() != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Requests permissions from the system.
     *
     * @param requested The permissions to be requested.
     */
    public void requestPermissions(String[] requested) {
        // A null or empty array launches nothing, so no result comes back and the list is not
        // refreshed.
        if (requested != null && requested.length > 0) {
            mRequestLauncher.launch(requested);
        }
    }

    /**
     * Requests one permission, or opens the app settings when the system will not ask again.
     *
     * @param permission The permission to be requested.
     */
    public void requestPermission(DynamicPermission permission) {
        String name = permission.getPermission();
        // Settings open only when the first request is done, the system gives no rationale and the
        // permission is still denied; in any other case the system dialog is launched.
        if (getActivity() != null && !needsRequest
                && !shouldShowRequestPermissionRationale(name)
                && ContextCompat.checkSelfPermission(requireContext(), name)
                        != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null)));
            return;
        }
        requestPermissions(new String[] { name });
    }

    /**
     * Updates the list and finishes the activity with an OK result once every permission is
     * granted.
     */
    public void updatePermissions() {
        refreshRequired = true;
        updateViews();

        // permissionsHandled lets the result be set only once, and the length check keeps an empty
        // list from counting as all granted.
        if (!permissionsHandled && getActivity() != null && permissions.length > 0
                && getDeniedPermissions().length == 0) {
            permissionsHandled = true;
            setResult(Activity.RESULT_OK, new Intent().putExtra(ARG_PERMISSIONS, permissions),
                    true);
        }
    }

    /**
     * Rebuilds the list of permissions when a refresh is required, keeping the scroll position.
     */
    public void updateViews() {
        // Clearing refreshRequired before the build means only a later update can trigger another
        // rebuild.
        if (permissionsView == null || getContext() == null || !refreshRequired) {
            return;
        }
        refreshRequired = false;

        PackageManager manager = requireContext().getPackageManager();
        List<DynamicPermission> items = new ArrayList<>();
        for (String permission : permissions) {
            CharSequence title = permission;
            CharSequence subtitle = null;
            boolean dangerous = true;
            try {
                PermissionInfo info = manager.getPermissionInfo(permission, 0);
                title = info.loadLabel(manager);
                subtitle = info.loadDescription(manager);
                // Only the base protection bits are compared, so added flag bits do not change
                // whether a permission counts as dangerous.
                dangerous = (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                        == PermissionInfo.PROTECTION_DANGEROUS;
            } catch (PackageManager.NameNotFoundException ignored) {
                // An unknown permission is shown by its name and requested like a dangerous one.
            }
            items.add(new DynamicPermission(permission, title, subtitle)
                    .setDangerous(dangerous)
                    .setGranted(ContextCompat.checkSelfPermission(requireContext(), permission)
                            == PackageManager.PERMISSION_GRANTED));
        }
        // A click on a row goes to requestPermission with that row's permission.
        permissionsView.setPermissions(items,
                (view, index, permission) -> requestPermission(permission));

        // Restores the row and offset kept in onPause, so a rebuild does not jump to the top;
        // before any pause both are 0.
        if (permissionsView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) permissionsView.getLayoutManager())
                    .scrollToPositionWithOffset(position, offset);
        }
    }
}
