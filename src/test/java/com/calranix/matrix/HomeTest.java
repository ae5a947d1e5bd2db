/*
 * Robolectric tests that drive the home activity through real launches. A launcher start goes
 * through the splash screen to home, and drawer items swap the current fragment and the title.
 * Start intents carrying a settings action, a capture action or a backup file choose the first
 * page or start another screen. Each test binds the room service before launching, and each step
 * idles the main looper so posted fragment transactions and started activities exist before the
 * assertions read them. The launch and home helpers build the start, and assertPage selects a tab
 * of a TabPagerFragment and checks the page it holds.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calranix.matrix.activity.CaptureActivity;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.activity.SplashActivity;
import com.calranix.matrix.controller.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.capture.AppInfoFragment;
import app.capture.AppSettingsFragment;
import app.capture.CodeFragment;
import app.capture.SavedCodesFragment;
import app.capture.DataFragment;
import app.capture.HomePagerFragment;
import app.capture.SettingsPagerFragment;
import app.capture.SupportPagerFragment;
import fragment.AboutFragment;
import pager.TabPagerFragment;

/**
 * The home screen: the start reaches it through the splash screen, its drawer switches the pages and it routes the intents
 * it is started with.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Action the home activity is started with in the capture test, which expects it copied onto
     * the intent that starts CaptureActivity.
     */
    private static final String CAPTURE = "com.calranix.matrix.intent.action.CAPTURE";
    /**
     * Argument key under which the data page is expected to receive the backup file's URI.
     */
    private static final String EXTRA_URI = "com.calranix.android.dynamic.support.intent.extra.URI";

    /**
     * Runs before every test, so each launch below happens after Start.bindRoomService.
     */
    @Before
    public void setUp() {
        Start.bindRoomService();
    }

    @Test
    public void launcherReachesHomePage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Start.launch takes the launcher intent and returns the activity it created, checked to
        // be the splash screen.
        Activity splash = Start.launch(Start.startIntent());
        assertTrue(splash instanceof SplashActivity);
        TextView title = splash.findViewById(R.id.splash_title);
        assertEquals(splash.getString(R.string.app_name), title.getText().toString());
        // The tutorial has not been shown yet, so the subtitle announces it.
        TextSwitcher subtitle = splash.findViewById(R.id.splash_subtitle);
        assertEquals(splash.getString(R.string.ads_tutorial),
                ((TextView) subtitle.getCurrentView()).getText().toString());
        // Advancing the main looper's clock by two seconds lets the splash screen's delayed work
        // run; the next started activity is only read after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric records the activity the splash screen started instead of creating it, so
        // the recorded intent is launched here by hand.
        HomeActivity home = (HomeActivity) Start.launch(next);
        idle();
        assertTrue(home.currentFragment instanceof HomePagerFragment);
        assertEquals(home.getString(R.string.ads_nav_home), home.getTitle().toString());
        // Both tabs show their pages: the kept codes and the favourites with the formats.
        assertPage((TabPagerFragment) home.currentFragment, 0, SavedCodesFragment.class);
        assertPage((TabPagerFragment) home.currentFragment, 1, CodeFragment.class);
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        HomeActivity home = home(null);
        // The four arrays are parallel: index i gives the drawer item, the page class it must
        // show, the class of that page's first tab and its title. nav_home is last, so the loop
        // also checks the way back to home after three other pages.
        int[] items = {R.id.nav_settings, R.id.nav_support, R.id.nav_about, R.id.nav_home};
        Class<?>[] pages = {SettingsPagerFragment.class, SupportPagerFragment.class,
                AboutFragment.class, HomePagerFragment.class};
        Class<?>[] firstTabs = {AppSettingsFragment.class, DataFragment.class,
                AppInfoFragment.class, SavedCodesFragment.class};
        int[] titles = {R.string.ads_nav_settings, R.string.ads_nav_support,
                R.string.ads_nav_about, R.string.ads_nav_home};

        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the item's action as a tap on the drawer would, with no
            // flags.
            home.navigationView.getMenu().performIdentifierAction(items[i], 0);
            idle();
            assertTrue(pages[i].isInstance(home.currentFragment));
            // isResumed proves the fragment transaction ran to the end, not only that
            // currentFragment was assigned.
            assertTrue(home.currentFragment.isResumed());
            assertEquals(home.getString(titles[i]), home.getTitle().toString());
            assertPage((TabPagerFragment) home.currentFragment, 0, firstTabs[i]);
        }
    }

    @Test
    public void drawerActionsOpenTheirDialogs() {
        HomeActivity home = home(null);
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        idle();
        // The rating dialog is found by its fragment tag once idling has committed the transaction
        // that shows it.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("DynamicRatingDialog"));

        home.navigationView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share adds no fragment; it starts a chooser, read from the activity's shadow.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The page stays as it was.
        assertTrue(home.currentFragment instanceof HomePagerFragment);
    }

    @Test
    public void settingsIntentOpensSettings() {
        // With ACTION_APPLICATION_PREFERENCES the first page is settings instead of home.
        HomeActivity home = home(Intent.ACTION_APPLICATION_PREFERENCES);
        assertTrue(home.currentFragment instanceof SettingsPagerFragment);
    }

    @Test
    public void captureIntentStartsCapture() {
        HomeActivity home = home(CAPTURE);
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(CAPTURE, capture.getAction());
        assertEquals("-1", capture.getStringExtra("com.calranix.matrix.intent.extra.CAPTURE"));
        // The home page stays behind the capture screen.
        assertTrue(home.currentFragment instanceof HomePagerFragment);
    }

    @Test
    public void backupFileOpensDataPage() {
        // The file name ends in AppController.BACKUP_EXTENSION, which is what this test relies on
        // to route the view intent to the data page.
        Uri backup = Uri.parse("file:///sdcard/Download/codes" + AppController.BACKUP_EXTENSION);
        Intent view = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(backup);
        HomeActivity home = launch(view);
        assertTrue(home.currentFragment instanceof SupportPagerFragment);
        Fragment data = assertPage((TabPagerFragment) home.currentFragment, 0, DataFragment.class);
        // The URI must reach DataFragment unchanged, as a Parcelable argument under EXTRA_URI.
        assertEquals(backup, data.requireArguments().getParcelable(EXTRA_URI));
        // A backup file only changes the page; no other activity is started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Starts the home screen with an action, or none.
     */
    private static HomeActivity home(String action) {
        // A null action is accepted by setAction and gives a plain start of the home activity.
        return launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setAction(action));
    }

    private static HomeActivity launch(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle then runs the
        // work those steps posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    /**
     * Shows a tab of a pager page and checks that its page is created with its view.
     */
    private static Fragment assertPage(TabPagerFragment pager, int tab, Class<?> type) {
        // The looper is idled after selecting the tab so the pager has created the page fragment
        // and its view before getCurrentPage is read.
        pager.setPage(tab, false);
        idle();
        Fragment page = pager.getCurrentPage();
        // The page's string form is the failure message, so a wrong type shows which fragment was
        // found instead.
        assertTrue(String.valueOf(page), type.isInstance(page));
        assertNotNull(page.getView());
        return page;
    }

    /**
     * Runs only tasks already due and leaves the looper clock where it is, unlike the two second
     * wait in the launcher test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
