/*
 * Checks the support, about, tutorial, rating-prompt and permission screens by building real
 * activities under Robolectric and working them through their views. Each home() call creates and
 * sets up a new HomeActivity, which also counts as one app launch for the rating and key prompts.
 * page() then opens a drawer item and one of its tabs and returns the fragment shown. The rating
 * tests seed the prompt's shared preferences before launching and read them back afterward;
 * Robolectric gives each test a fresh application, so these counters do not carry over between
 * tests. Text checks use Start.texts, or the local texts(RecyclerView) helper, which binds every
 * list item.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.view.base.DynamicInfoView;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.activity.PermissionActivity;
import com.calranix.matrix.activity.TutorialActivity;
import com.calranix.matrix.view.NoticeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.capture.AppInfoFragment;
import app.capture.HelpFragment;
import app.capture.NoticeFragment;
import app.editor.PermissionsFragment;
import app.key.KeyDialog;
import app.rating.callback.RatingCallback;
import app.rating.dialog.RatingDialog;
import billing.DynamicPermissions;
import pager.TabPagerFragment;
import preferences.PreferenceStore;

/**
 * The support pages, the tutorial, the rating prompt and the permissions screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Before
    public void setUp() {
        // Each test runs in a fresh Robolectric application, so the service's binder must be
        // registered again before any activity is built.
        Start.bindRoomService();
    }

    @Test
    public void helpPageShowsItsContent() {
        HomeActivity home = home();
        Fragment help = page(home, R.id.nav_support, 1);
        assertTrue(help instanceof HelpFragment);
        // Reads the adapter's count directly, so the check does not depend on how many rows were
        // laid out.
        assertTrue(((HelpFragment) help).mHelpView.getAdapter().getItemCount() > 1);
        String texts = Start.texts(help.getView());
        assertTrue(texts, texts.contains(home.getString(R.string.tutorial_code_subtitle)));
        assertTrue(texts, texts.contains(home.getString(R.string.tutorial_code_desc)));
    }

    @Test
    public void contactPageOpensTranslationMail() {
        HomeActivity home = home();
        Fragment contact = page(home, R.id.nav_support, 2);
        String texts = Start.texts(contact.getView());
        assertTrue(texts.contains(home.getString(R.string.ads_support_reset_to_default)));
        assertTrue(texts.contains(home.getString(R.string.contact_translate)));

        contact.requireView().findViewById(R.id.contact_translate).performClick();
        // Taking the intent removes it from the shadow's queue; if the click started nothing, this
        // is null and the next line throws, failing the test.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the first recipient of the mail is compared.
        assertEquals(home.getString(R.string.adu_url_mail_translate),
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aboutPagesShowAppInfoLanguagesAndNotices() {
        HomeActivity home = home();
        AppInfoFragment appInfo = (AppInfoFragment) page(home, R.id.nav_about, 0);
        // The page lays out, its language card's links with it.
        View decor = home.getWindow().getDecorView();
        // A RecyclerView creates its child rows only during layout, so without this measure and
        // layout the child count below would be zero.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        assertTrue(appInfo.appInfoView.getRecyclerView().getChildCount() > 1);
        // Uses the local texts(RecyclerView), which binds every item into a new holder, so items
        // below the 1920 px screen are included as well.
        String info = texts(appInfo.appInfoView.getRecyclerView());
        assertTrue(info, info.contains(home.getString(R.string.app_name)));
        // The app's version is its first link.
        DynamicInfoView app = appInfo.requireView().findViewById(R.id.info_app);
        // The expected string follows the build's version values, so this assertion must change
        // when they do.
        assertEquals("1.0 (1)", app.getLinksSubtitles()[0].toString());
        assertTrue(info, info.contains(home.getString(R.string.ads_tutorial)));
        assertTrue(info, info.contains(home.getString(R.string.ads_language)));
        assertTrue(info, info.contains(home.getString(R.string.info_author)));

        NoticeFragment notices = (NoticeFragment) page(home, R.id.nav_about, 1);
        String texts = texts(((NoticeView) notices.requireView().findViewById(R.id.notice_view))
                .getRecyclerView());
        assertTrue(texts, texts.contains(home.getString(R.string.ads_license_android)));
        assertTrue(texts, texts.contains(home.getString(R.string.ads_license_icons)));
    }

    @Test
    public void tutorialRunsThroughIntoHome() throws Exception {
        HomeActivity home = home();
        Fragment info = page(home, R.id.nav_about, 0);
        info.requireView().findViewById(R.id.info_tutorial).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());

        // The shadow only records the started intent, so the tutorial is launched here by hand,
        // with full setup.
        TutorialActivity tutorial = (TutorialActivity) Start.launch(started);
        // Read with false as the default, so the assertion fails if opening the tutorial never
        // wrote the key.
        assertTrue(PreferenceStore.getInstance().getBoolean(null, "tutorial_interactive", false));
        int pages = tutorial.getPageCount();
        // The page count is fixed here; adding or removing a tutorial page means changing this
        // number.
        assertEquals(8, pages);
        // Each pass expects the index to equal the loop counter before clicking next; the click on
        // the last page, index 7, is the one that finishes the tutorial.
        for (int page = 0; page < pages; page++) {
            assertEquals(page, tutorial.getCurrentIndex());
            assertFalse(tutorial.isFinishing());
            // Its button's text stays readable on the page's color.
            int color = ((ColorDrawable) tutorial.findViewById(R.id.ads_activity_root)
                    .getBackground()).getColor();
            // A ratio of 3 is the WCAG minimum contrast for large text.
            assertTrue(ColorUtils.calculateContrast(
                    tutorial.actionButton.getCurrentTextColor(), color) >= 3);
            tutorial.nextButton.performClick();
            // Lets the page change and the new page's color take effect before the next pass reads
            // them.
            idle();
        }
        // The last page's button finishes the tutorial, back to the home screen below it.
        assertTrue(tutorial.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void ratingPromptAppearsAfterItsLaunches() {
        // Installed four days ago, longer than the prompt waits.
        SharedPreferences counters = ratingPreferences();
        // Four days is 345,600,000 ms before now.
        counters.edit().putLong("adr_first_launch",
                System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L).commit();

        // Each home() counts one launch, so with n for MIN_LAUNCHES the loop makes n - 1 launches
        // with no prompt and the home() after it is the nth.
        for (int launch = 1; launch < RatingCallback.MIN_LAUNCHES; launch++) {
            assertNull(ratingDialog(home()));
        }
        HomeActivity home = home();
        RatingDialog dialog = ratingDialog(home);
        assertNotNull(dialog);
        assertTrue(counters.getBoolean("adr_shown", false));

        // "Later" asks again after the same number of launches.
        clickButton(dialog, DialogInterface.BUTTON_NEGATIVE);
        // The defaults of true and -1 make these assertions fail if "Later" removed the keys
        // instead of resetting them to false and 0.
        assertFalse(counters.getBoolean("adr_shown", true));
        assertEquals(0, counters.getInt("adr_launch_count", -1));
        // After the reset, one launch brings the count to only 1, too early for the prompt.
        assertNull(ratingDialog(home()));
    }

    @Test
    public void ratingPromptSkippedIsNotShownAgain() {
        SharedPreferences counters = ratingPreferences();
        // A first launch at 1 ms after the epoch is long past, and the count already stands at
        // MIN_LAUNCHES, so the very first home() is due for the prompt.
        counters.edit().putLong("adr_first_launch", 1L)
                .putInt("adr_launch_count", RatingCallback.MIN_LAUNCHES).commit();
        RatingDialog dialog = ratingDialog(home());
        assertNotNull(dialog);

        // The neutral button records the prompt as shown, which keeps it from showing again even
        // though its counters are still due.
        clickButton(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(counters.getBoolean("adr_shown", false));
        assertNull(ratingDialog(home()));
    }

    @Test
    public void keyPromptUsesItsOwnCounters() {
        // The rating prompt is not due, the key prompt is: it shows instead and is recorded.
        SharedPreferences counters = ratingPreferences();
        // Only the keys with the app_key prefix are seeded, so the rating prompt's own counters
        // stay unset and it is not due.
        counters.edit().putLong("adr_app_key_first_launch", 1L)
                .putInt("adr_app_key_launch_count", RatingCallback.MIN_LAUNCHES).commit();
        HomeActivity home = home();
        assertNull(ratingDialog(home));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(KeyDialog.class.getName()));
        assertTrue(counters.getBoolean("adr_app_key_shown", false));
        assertFalse(counters.getBoolean("adr_shown", false));
        // A second launch shows no key dialog, because adr_app_key_shown is now true.
        assertNull(home().getSupportFragmentManager()
                .findFragmentByTag(KeyDialog.class.getName()));
    }

    @Test
    public void permissionScreenReportsGrantedCamera() {
        PermissionActivity activity = permissionScreen();
        // The screen requests the permission while it is being set up; its request code has to be
        // passed back unchanged below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The shadow is granted the permission first, so a check of the real permission state
        // agrees with the result array passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getResultIntent()
                .getStringArrayExtra(PermissionsFragment.ARG_PERMISSIONS)[0]);
    }

    @Test
    public void permissionScreenReportsDeniedCamera() {
        PermissionActivity activity = permissionScreen();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        // On denial the screen stays open on its list, and the result code is still
        // RESULT_CANCELED, the default of every activity.
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        PermissionsFragment list = (PermissionsFragment) activity.currentFragment;
        assertFalse(list.permissionsView.getPermissions().get(0).isGranted());
    }

    /**
     * Starts the permissions screen for the camera, as the capture screen does.
     */
    private static PermissionActivity permissionScreen() {
        Intent intent = DynamicPermissions.getInstance().buildPermissionRequest(
                RuntimeEnvironment.getApplication(), new String[] {Manifest.permission.CAMERA});
        PermissionActivity activity = (PermissionActivity) Robolectric.buildActivity(
                PermissionActivity.class, intent).setup().get();
        idle();
        TextView title = activity.findViewById(R.id.ads_header_appbar_title);
        // Confirms the request opened the screen for the scan feature, taken from its header
        // title.
        assertEquals(activity.getString(R.string.scan), title.getText().toString());
        return activity;
    }

    private static SharedPreferences ratingPreferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                RatingCallback.PREFS_NAME, 0);
    }

    private static RatingDialog ratingDialog(HomeActivity home) {
        // Null when no dialog with that tag was added, which the tests use to assert the prompt
        // did not appear.
        return (RatingDialog) home.getSupportFragmentManager()
                .findFragmentByTag("DynamicRatingDialog");
    }

    private static void clickButton(RatingDialog dialog, int which) {
        // The button is clicked through its view, so the dialog's own click handling runs, and
        // idle() lets its posted work finish before the counters are read.
        dialog.holder.getButton(which).performClick();
        idle();
    }

    private static HomeActivity home() {
        // The ACTION_MAIN intent matches a start from the launcher; every call creates a new
        // instance and counts as another launch.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                        .setAction(Intent.ACTION_MAIN)).setup().get();
        idle();
        return home;
    }

    /**
     * Opens a drawer page and one of its tabs, and returns the tab's page.
     */
    private static Fragment page(HomeActivity home, int item, int tab) {
        // Performs the drawer menu item as a tap on it would, which replaces the home screen's
        // current fragment.
        home.navigationView.getMenu().performIdentifierAction(item, 0);
        idle();
        // Assumes the drawer page is a tab pager; any other fragment there throws
        // ClassCastException.
        TabPagerFragment pager = (TabPagerFragment) home.currentFragment;
        pager.setPage(tab, false);
        idle();
        Fragment page = pager.getCurrentPage();
        // Fails early if the tab's fragment has not created its view, before callers search it for
        // texts.
        assertNotNull(page.getView());
        return page;
    }

    /**
     * Returns the texts of all the items of a list, each bound as the list binds it.
     */
    @SuppressWarnings("unchecked")
    private static String texts(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding holders here bypasses the list's own layout; the holders are
            // never attached, so Start.texts only checks their own visibility.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list,
                    adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.append(Start.texts(holder.itemView));
        }
        return texts.toString();
    }

    private static void idle() {
        // Runs only the tasks due now, without moving the looper's clock as Start's idleFor does,
        // so work posted with a delay stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
