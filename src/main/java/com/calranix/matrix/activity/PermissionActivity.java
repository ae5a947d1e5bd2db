/*
 * Sets the permission screen's header title from the permissions being requested.
 */
package com.calranix.matrix.activity;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.calranix.android.dynamic.support.permission.activity.DynamicPermissionsActivity;
import com.calranix.matrix.R;

import java.util.Arrays;
import java.util.List;

import util.ViewUtils;

/**
 * {@link DynamicPermissionsActivity} to request the permissions at run time.
 */
public class PermissionActivity extends DynamicPermissionsActivity {

    @Override
    public void onAddHeader(View headerView) {
        super.onAddHeader(headerView);

        // Without requested permissions, the header keeps whatever the superclass set.
        if (requestedPermissions == null) {
            return;
        }

        TextView textView = findViewById(R.id.ads_header_appbar_title);
        List<String> permissions = Arrays.asList(requestedPermissions);

        int textRes = R.string.ads_perm_request;

        // Camera takes precedence over the theme permissions. If none match, the generic request
        // text is used.
        if (permissions.contains(Manifest.permission.CAMERA)) {
            textRes = R.string.scan;
        } else if (permissions.contains("com.example.theme.permission.DYNAMIC_THEME")) {
            textRes = R.string.ads_dynamic_theme;
        } else if (permissions.contains("com.example.theme.permission.READ_THEME")
                || permissions.contains("com.example.theme.permission.WRITE_THEME")) {
            textRes = R.string.ads_theme_presets;
        }

        ViewUtils.setText(textView, getString(textRes));
    }
}
