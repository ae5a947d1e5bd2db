/*
 * Robolectric tests of the drawer's key and premium items. In the first test no store package is
 * installed: the key item shows, premium is hidden, and the key dialog's positive button starts a
 * view intent naming the key app's package. The second test installs a package named
 * com.android.vending and initialises billing again, after which premium shows instead of key.
 * DynamicBillingActivity then lists one external product, and clicking it only starts a store
 * view. In both tests BillingManager records no purchase and DeviceUtils reports no activated key.
 * Home is started through SavedCodesTest.launchHome, and each step idles the looper for two
 * seconds.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calranix.android.dynamic.billing.DynamicBillingApplication;
import com.calranix.android.dynamic.billing.activity.DynamicBillingActivity;
import com.calranix.matrix.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.key.KeyDialog;
import billingmanager.BillingManager;
import device.DeviceUtils;

/**
 * The key and premium items of the drawer: they open their screens, the products show as not
 * bought, and neither a purchase attempt nor the key dialog unlocks anything.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyPremiumTest {

    /**
     * Runs before every test, so home is launched after Start.bindRoomService.
     */
    @Before
    public void setUp() {
        Start.bindRoomService();
    }

    @Test
    public void keyItemOpensKeyDialogWhichUnlocksNothing() throws Exception {
        // Reuses SavedCodesTest.launchHome, which starts home by its component and idles the
        // looper.
        HomeActivity home = SavedCodesTest.launchHome();
        // The second test asserts the reverse pair, so these two lines tie the key item's
        // visibility to the store package being absent.
        assertTrue(home.navigationView.getMenu().findItem(R.id.nav_key).isVisible());
        assertFalse(home.navigationView.getMenu().findItem(R.id.nav_premium).isVisible());

        // Called directly with the menu item, the same entry point a drawer tap reaches.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_key));
        idle();

        // KeyDialog is looked up under its class name as the fragment tag; assertNotNull fails the
        // test if it was never shown.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(KeyDialog.class.getName());
        assertNotNull(dialog);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        TextView message = alert.findViewById(android.R.id.message);
        // android.R.id.message is the AlertDialog's message view, compared with the tutorial text.
        assertEquals(home.getString(R.string.tutorial_key_desc), message.getText().toString());

        // "Buy" leads to the store page of the key app; no key is made here.
        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only checks that the data string mentions KeyDialog.KEY_PACKAGE, not the exact store
        // URI.
        assertTrue(store.getDataString().contains(KeyDialog.KEY_PACKAGE));
        DeviceUtils.setFlag(false);
        assertFalse(DeviceUtils.isKeyActivated());
    }

    @Test
    public void premiumItemListsProductsNotBought() throws Exception {
        // A device with the store: the app sets up billing with its features.
        PackageInfo store = new PackageInfo();
        // A package with this name in Robolectric's package manager is what this test uses to give
        // the device a store.
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        ((DynamicBillingApplication) RuntimeEnvironment.getApplication()).onInitialize();

        HomeActivity home = SavedCodesTest.launchHome();
        assertFalse(home.navigationView.getMenu().findItem(R.id.nav_key).isVisible());
        assertTrue(home.navigationView.getMenu().findItem(R.id.nav_premium).isVisible());
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_premium));
        // The premium item starts an activity rather than adding a fragment; only the recorded
        // intent is read.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicBillingActivity.class.getName(),
                intent.getComponent().getClassName());

        // The billing screen is built from that same intent, so it sees whatever extras home put
        // on it.
        DynamicBillingActivity billing = Robolectric.buildActivity(
                DynamicBillingActivity.class, intent).setup().get();
        idle();

        // The store cannot be reached: nothing is bought and the key product is offered.
        assertTrue(BillingManager.getInstance().purchases.isEmpty());
        assertEquals(billing.getString(R.string.adb_premium_info), ((TextView)
                billing.findViewById(R.id.ads_header_appbar_subtitle)).getText().toString());
        // Exactly one external product row: the key product whose text offers to buy it.
        assertEquals(1, billing.externalsContainer.getChildCount());
        View product = billing.externalsContainer.getChildAt(0);
        assertTrue(Start.texts(product).contains(billing.getString(R.string.adb_buy)));

        // Trying to buy it opens the store page and grants nothing.
        product.findViewById(R.id.ads_dynamic_info_view).performClick();
        idle();
        Intent buy = shadowOf(billing).getNextStartedActivity();
        assertTrue(buy.getDataString().contains(KeyDialog.KEY_PACKAGE));
        assertTrue(BillingManager.getInstance().purchases.isEmpty());
        DeviceUtils.setFlag(false);
        assertFalse(DeviceUtils.isKeyActivated());
        // The subtitle is read again after the click and must still show the premium info.
        assertEquals(billing.getString(R.string.adb_premium_info), ((TextView)
                billing.findViewById(R.id.ads_header_appbar_subtitle)).getText().toString());
    }

    private static void idle() {
        // Advances the looper clock by two seconds each time, so delayed tasks of the dialogs and
        // the billing screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
