/*
 * Opens a permission request screen with a back button and a header, taking the permission names
 * from the launching intent. The names are read on creation and again on every handled intent.
 * Whenever a fragment has to be shown, they are passed to a PermissionsFragment as its arguments.
 */
package com.calranix.android.dynamic.support.permission.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calranix.matrix.R;

import app.editor.PermissionsFragment;
import base.BaseActivity;

/**
 * Activity to request permissions at run time. The permissions are passed as the
 * {@link #EXTRA_PERMISSIONS} string array; they are listed and requested by a
 * {@link PermissionsFragment}, which finishes this activity with an OK result once all of them
 * are granted.
 */
public class DynamicPermissionsActivity extends BaseActivity {

    /**
     * Intent extra holding the permissions to be requested.
     */
    public static final String EXTRA_PERMISSIONS = PermissionsFragment.ARG_PERMISSIONS;

    /**
     * The permissions requested by the launching intent, {@code null} if there are none.
     */
    public String[] requestedPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before the base onCreate, so the field is already filled when any of the base setup
        // runs.
        readPermissions(getIntent());
        // Set before the header is added, so a subclass can change the header title.
        setTitle(R.string.ads_perm_request);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public void handleIntent(@Nullable Intent intent, boolean internal) {
        // An intent without the extra keeps the names read earlier, so requestedPermissions
        // changes only when a new array arrives.
        readPermissions(intent);
        super.handleIntent(intent, internal);

        // A fragment is created only for internal calls or when none is shown yet. An outside
        // intent reaching a screen that already shows a fragment leaves that fragment and its
        // arguments as they are.
        if (internal || currentFragment == null) {
            PermissionsFragment fragment = new PermissionsFragment();
            Bundle args = new Bundle();
            args.putStringArray(PermissionsFragment.ARG_PERMISSIONS, requestedPermissions);
            fragment.setArguments(args);
            switchFragment(fragment);
        }
    }

    /**
     * Reads the requested permissions from an intent.
     *
     * @param intent The intent to be read.
     */
    private void readPermissions(@Nullable Intent intent) {
        if (intent != null && intent.getStringArrayExtra(EXTRA_PERMISSIONS) != null) {
            requestedPermissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        }
    }
}
