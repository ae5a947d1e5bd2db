/*
 * Previews a single Code taken from the launching intent and adds save, copy and open actions for
 * it. The file name and the save messages are produced here, while the save itself is done by the
 * preview superclass, which calls back onSaved or onSaveError. mCode may be null, and the save
 * menu item is then hidden.
 */
package com.calranix.matrix.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.code.CodeHelper;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;

import device.DeviceUtils;

import util.AppUtils;

import theme.ThemeManager;

import theme.ThemeData;

import utils.ShareUtils;

import util.ViewUtils;

public class PreviewMatrixActivity extends PreviewActivity {

    /**
     * Current code to preview.
     */
    public Code mCode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // mCode stays null when the intent has no code extra, which hides the save item when
            // the menu is prepared.
            mCode = getIntent().getParcelableExtra("com.calranix.matrix.intent.extra.CODE");
        }
    }

    @Override
    public final Drawable getLogo() {
        return v1_2.getDrawable(getContext(), R.drawable.ic_launcher_monochrome);
    }

    @Override
    public final String getFileName(int codeType, boolean extension) {
        // Code type 202 uses the alternate name and every other type the default name. With
        // extension true, type 202 yields NAME_ALT joined with EXTENSION.
        if (extension) {
            return AppUtils.concat(codeType == 202 ? Code.File.NAME_ALT : Code.File.NAME,
                    Code.File.EXTENSION);
        }

        if (codeType == 202) {
            return Code.File.NAME_ALT;
        }

        return Code.File.NAME;
    }

    @Override
    public final void onSaved(Uri uri) {
        // The saved URI is turned into a readable path and inserted into the format string.
        ViewUtils.showMessage(this,
                String.format(getString(R.string.format_code_saved),
                        DeviceUtils.getDisplayPath(this, uri)));
    }

    @Override
    public final void onSaveError() {
        ViewUtils.showMessage(this, R.string.error_code_save);
    }

    @Override
    public final void onPreviewAction() {
        CodeHelper.openCode(this, mCode);
    }

    @Override
    public final String getShareTitle() {
        return getString(R.string.hint_code_share);
    }

    @Override
    public final ThemeData getDynamicTheme() {
        return ThemeManager.getInstance().appTheme.getThemeData();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Saving does not return true, so the item also passes to the superclass. Copying is
        // consumed here.
        if (item.getItemId() == R.id.ads_menu_preview_data_app) {
            CodeHelper.saveCode(this, mCode);
        } else if (item.getItemId() == R.id.ads_menu_preview_info_copy) {
            // With no preview content, an error message is shown instead of copying.
            if (getPreview().content != null) {
                ShareUtils.copyToClipboard(getContext(),
                        getString(R.string.code), (String) getPreview().content);
                ViewUtils.showMessage(this, R.string.hint_code_copy);
            } else {
                ViewUtils.showMessage(this, R.string.error_code);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The save item is visible only when a code was passed in.
        setMenuItemVisible(R.id.ads_menu_preview_data_app, mCode != null);

        return super.onPrepareOptionsMenu(menu);
    }
}
