/*
 * Drives the tutorial pager: on each page change it selects the page and fills the bottom bar
 * action button for it. applyColors pushes the page background and accent to the root, system
 * bars, window, shadow, backdrop, button ripples, pager adapter and page indicator. It then swaps
 * the next and previous icons at the pager's ends. On the first page the previous button opens a
 * privacy policy dialog instead of going back. Creating the activity stores tutorial_interactive
 * as true.
 */
package com.calranix.matrix.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import ui.TutorialClickListener;
import ui.TutorialDialogListener;
import ui.TutorialRequestClickListener;

import action.ActionDialog;

import preferences.PreferenceStore;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;

import tutorial.BaseTutorialActivity;

import util.ViewUtils;

import device.DeviceUtils;

import pagecolor.ColoredPageChangeListener;

import permission.PermissionHelper;

import theme.ThemeManager;

import color.ColorUtils;

/**
 * Main activity to show the information about the app.
 */

public class TutorialActivity extends BaseTutorialActivity {

    /**
     * Default tutorial index, the index of the first tutorial page.
     */
    public static final int INDEX_DEFAULT = 0;

    /**
     * Page colors go to the root, backdrop, shadow, buttons and indicator. The system bars get the
     * background shifted when the dark primary color is AUTO, the dark primary when it differs from
     * the primary, and otherwise the plain background.
     */
    @Override
    public final void applyColors(int position, int backgroundColor, int accentColor) {
        int backgroundAware = backgroundColor;
        if (ThemeManager.getInstance().getTheme(true).getPrimaryColorDark(false)
                == DynamicAppTheme.AUTO) {
            ThemeManager.getInstance();
            // With the dark primary set to AUTO, the bars take the page background shifted by
            // 0.863. When the dark primary differs from the primary, they take that dark primary
            // instead.
            backgroundAware = ColorUtils.shiftColor(0.863F, backgroundColor);
        } else if (ThemeManager.getInstance().getTheme(true).getPrimaryColor()
                != ThemeManager.getInstance().getTheme(true).getPrimaryColorDark()) {
            backgroundAware = ThemeManager.getInstance().getTheme(true).getPrimaryColorDark();
        }

        ViewUtils.setBackgroundColor(backgroundColor,
                findViewById(R.id.ads_activity_root));
        setStatusBarColor(backgroundAware);
        setNavigationBarColor(backgroundAware);
        setWindowBackground(backgroundColor);

        // The bottom bar shadow is visible only when the theme uses elevation, and it is tinted
        // with the page background either way.
        ViewUtils.setVisibility(ThemeManager.getInstance().getTheme(true).isElevation()
                        ? View.VISIBLE : View.GONE,
                findViewById(R.id.ads_bottom_bar_shadow));
        ViewUtils.setTintColor(backgroundColor,
                findViewById(R.id.ads_bottom_bar_shadow));
        ViewUtils.setTintColor(backgroundColor,
                findViewById(R.id.ads_tutorial_backdrop));

        ViewUtils.setRippleColors(accentColor, backgroundColor, previousButton);
        ViewUtils.setRippleColors(accentColor, backgroundColor, nextButton);
        ViewUtils.setRippleColors(accentColor, backgroundColor, actionButton);

        // The color is stored on the adapter before apply() is called, so that call sees this
        // page's background rather than the previous one.
        pagerAdapter.color = backgroundColor;
        pagerAdapter.apply();
        // With a background aware theme, the selected dot uses a contrast of the accent against
        // the background; otherwise it uses the raw accent.
        pageIndicator.setSelectedColour(ThemeManager.getInstance().getTheme(true)
                .isBackgroundAware() ? ViewUtils.getContrastColor(accentColor, backgroundColor)
                : accentColor);

        // Unselected dots are a 0.7 tint of the selected color just set, so both follow the same
        // page.
        pageIndicator.setUnselectedColour(ColorUtils.getColorTint(0.7f,
                pageIndicator.getSelectedColour()));

        // The previous button stays visible even on the first page, where it serves as the privacy
        // policy entry.
        ViewUtils.setVisibility(View.VISIBLE, previousButton);
        if (previousButton != null) {
            previousButton.setContentDescription(getString(R.string.ads_previous));
        }

        // Next shows a chevron only when an index was found and it is not the last page. For
        // example, in a 5-page pager, indices 0 to 3 get the chevron. Index 4, or an index of -1,
        // gets the check and reads as finish.
        if (getCurrentIndex() != -1 && getCurrentIndex() < getPageCount() - 1) {
            ViewUtils.setDrawable(nextButton, v1_2.getDrawable(this,
                    R.drawable.ads_ic_chevron_right));

            if (nextButton != null) {
                nextButton.setContentDescription(getString(R.string.ads_next));
            }
        } else {
            ViewUtils.setDrawable(nextButton, v1_2.getDrawable(this,
                    R.drawable.ads_ic_check));

            if (nextButton != null) {
                nextButton.setContentDescription(getString(R.string.ads_finish));
            }
        }

        // This uses the position argument, not getCurrentIndex(), to choose between the privacy
        // icon and a back chevron.
        if (position == 0) {
            ViewUtils.setDrawable(previousButton, v1_2.getDrawable(this,
                    R.drawable.ads_ic_security));

            if (previousButton != null) {
                previousButton.setContentDescription(
                        getString(R.string.ads_info_privacy_policy));
            }
        } else {
            ViewUtils.setDrawable(previousButton, v1_2.getDrawable(this,
                    R.drawable.ads_ic_chevron_left));

            if (previousButton != null) {
                previousButton.setContentDescription(getString(R.string.ads_previous));
            }
        }
    }

    @Override
    public final void onPageChanged(int position) {
        // The page is selected first; with a null adapter, the button is left as it was.
        selectPage(position, false);

        if (pagerAdapter == null) {
            return;
        }

        ColoredPageChangeListener pageChangeListener;
        // A negative position yields no listener, so setupButtons gets that position and falls to
        // the default skip button.
        if (position < 0) {
            pageChangeListener = null;
        } else {
            // The page at this position is cast to ColoredPageChangeListener. Its selected index,
            // not the pager position, then picks the button, and only a null entry falls back to
            // the position.
            pageChangeListener = (ColoredPageChangeListener) pagerAdapter.pages.get(position);
        }

        if (pageChangeListener != null) {
            setupButtons(pageChangeListener.getSelectedIndex());
            return;
        }

        setupButtons(position);
    }

    /**
     * Setup the bottom bar buttons.
     *
     * @param position The current tutorial page position.
     */
    public final void setupButtons(int position) {
        // Each listed index maps to one label and listener, with the numeric codes passed as
        // shown. Every index not listed, such as 1, 3 or 4, gets the skip button.
        switch (position) {
            case 0:
                addButton(getString(R.string.ads_language), new TutorialClickListener(this, 2));
                break;
            case 2:
                AppController.getInstance();
                // Index 2 offers a camera permission request until the permission is granted, then
                // offers skip instead.
                if (!PermissionHelper.getInstance().checkPermissions(false,
                        new String[] { Manifest.permission.CAMERA })) {
                    addButton(getString(R.string.ads_perm_default),
                            new TutorialRequestClickListener(1));
                } else {
                    addButton(getString(R.string.ads_skip), new TutorialClickListener(this, 1));
                }
                break;
            case 5:
                // The label depends on whether a key is activated; the listener is the same either
                // way.
                addButton(getString(DeviceUtils.isKeyActivated() ? R.string.adk_app_key_short
                        : R.string.adk_buy), new TutorialRequestClickListener(0));
                break;
            case 6:
                addButton(getString(R.string.adb_premium), new TutorialClickListener(this, 0));
                break;
            case 7:
                addButton(getString(R.string.ads_finish), new TutorialClickListener(this, 3));
                break;
            default:
                addButton(getString(R.string.ads_skip), new TutorialClickListener(this, 1));
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved as soon as the activity is created, before any page is seen.
        PreferenceStore.getInstance().save(null, "tutorial_interactive", Boolean.TRUE, false);
    }

    @Override
    public void onTutorialPrevious(View view) {
        // On the first page a null view does nothing at all. On every other page, the base
        // behaviour runs instead of the dialog.
        if (getCurrentIndex() == 0) {
            if (view == null) {
                return;
            }

            ActionDialog actionDialog = new ActionDialog(view);
            actionDialog.title = getString(R.string.ads_info_privacy_policy);
            actionDialog.message = getString(R.string.ads_info_privacy_policy_terms_desc);
            actionDialog.positiveText = getString(R.string.ads_open);
            actionDialog.icon = v1_2.getDrawable(getActivityContext(), R.drawable.ads_ic_public);
            // The listener is built with this activity, code 0 and the dialog it belongs to.
            actionDialog.listener = new TutorialDialogListener(this, 0, actionDialog);
            actionDialog.show();
            return;
        }

        super.onTutorialPrevious(view);
    }
}
