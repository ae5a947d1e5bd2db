/*
 * Robolectric tests of the settings pages, code and app preferences, the theme editor, one code's
 * theme and themes broadcast by other apps, run with native graphics so drawn pixels can be read
 * back. setUp clears the instance fields of the app's singletons and runs the application's
 * onCreate again, so each test starts from fresh stores and managers, then keeps the
 * SharedPreferences that assertions read. openSettings reaches the settings through the drawer and
 * page selects a tab. Preferences change by clicking their views or through the colour picker's
 * listener. Broadcasts go out with sendBroadcast, and each step idles the looper for two seconds.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calranix.android.dynamic.support.setting.base.DynamicColorPreference;
import com.calranix.android.dynamic.support.setting.base.DynamicSimplePreference;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.activity.MatrixActivity;
import com.calranix.matrix.activity.ThemeActivity;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.AppWidgetController;
import com.calranix.matrix.controller.MultiDelegate;
import com.calranix.matrix.controller.ThemeDefaults;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.CodeSettings;
import com.calranix.matrix.provider.CaptureWidgetProvider;
import com.calranix.matrix.room.Matrix;
import com.calranix.matrix.view.CodePreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.capture.AppSettingsFragment;
import app.capture.CodeSettingsFragment;
import app.capture.DefaultCodeSettingsFragment;
import app.capture.WidgetsFragment;
import app.picker.ColorPickerDialog;
import motion.MotionManager;
import pager.TabPagerFragment;
import preferences.PreferenceStore;
import theme.ThemeManager;

/**
 * Code settings, app settings and themes: the settings pages open from the drawer, their changes
 * are kept and take effect; the theme editor, one code's theme and themes sent by other apps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * An opaque ARGB colour used both as the picked colour and as a theme's primary colour.
     */
    private static final int GREEN = 0xFF00C853;

    /**
     * The PreferenceStore's preferences, read back to check what clicks and pickers wrote.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Robolectric keeps static fields from one test to the next while it creates a new App for
        // each: the app's singletons are made again for this App, as when its process starts.
        for (Class<?> type : new Class<?>[] {PreferenceStore.class, ThemeManager.class,
                AppController.class, MultiDelegate.class, AppWidgetController.class,
                MotionManager.class}) {
            // setStaticField needs each listed class to declare a static field named instance.
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // Runs after the fields are cleared, so onCreate builds the singletons again for this
        // test's application.
        RuntimeEnvironment.getApplication().onCreate();
        Start.bindRoomService();
        prefs = PreferenceStore.getInstance().getSharedPreferences(null);
    }

    @Test
    public void settingsPagesOpenFromDrawer() throws Exception {
        HomeActivity home = openSettings();

        // Tabs 0, 1 and 2 of the settings are app settings, default code settings and widgets.
        assertTrue(page(home, 0) instanceof AppSettingsFragment);
        assertTrue(page(home, 1) instanceof DefaultCodeSettingsFragment);
        assertTrue(page(home, 2) instanceof WidgetsFragment);
    }

    @Test
    public void codeColourShowsInNextCode() throws Exception {
        HomeActivity home = openSettings();
        Fragment codePage = page(home, 1);

        pickColor(codePage.requireView().findViewById(R.id.pref_code_color_tint_background), GREEN);
        // The default of 0 makes the assertion fail if the key was never written.
        assertEquals(GREEN, prefs.getInt("pref_settings_code_color_tint_background", 0));

        // The next code created takes the new data colour in its image.
        CodePreview preview = new CodePreview(home, null);
        // The code is created after the preference changed, so its settings take the new colour.
        preview.setDynamicTheme(new Code(Code.Type.TWO_D, CodeFormat.QR_CODE).getSettings());
        // The centre pixel of the drawn imageEnd must be exactly the picked colour.
        assertEquals(GREEN, centre(preview, preview.imageEnd));
    }

    @Test
    public void dynamicMotionChangesMotionDuration() throws Exception {
        HomeActivity home = openSettings();
        // The duration starts at 400 and must drop to 0 once dynamic motion is turned off.
        assertEquals(400L, MotionManager.getInstance().duration);

        View appPage = page(home, 0).requireView();
        ((DynamicSimplePreference) appPage.findViewById(R.id.pref_dynamic_motion))
                .getPreferenceView().performClick();
        idle();

        // The default of true means this only passes if the click wrote false.
        assertFalse(prefs.getBoolean("pref_settings_dynamic_motion", true));
        assertEquals(0L, MotionManager.getInstance().duration);
    }

    @Test
    public void historySwitchTurnsKeepingScannedCodesOnAndOff() throws Exception {
        View history = page(openSettings(), 0).requireView().findViewById(R.id.pref_history_capture);
        ((DynamicSimplePreference) history).getPreferenceView().performClick();
        // Opposite defaults on the two reads mean each assertion passes only if the click really
        // wrote the value.
        assertTrue(prefs.getBoolean("pref_settings_history_capture", false));
        ((DynamicSimplePreference) history).getPreferenceView().performClick();
        assertFalse(prefs.getBoolean("pref_settings_history_capture", true));
    }

    @Test
    public void themeActivityAppliesPreset() throws Exception {
        HomeActivity home = openSettings();
        AppSettingsFragment appPage = (AppSettingsFragment) page(home, 0);

        // The day theme is in use: its picker opens the theme editor.
        appPage.mAppThemeDayPreference.getPreferenceView().performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ThemeActivity.class.getName(), request.intent.getComponent().getClassName());

        // The editor is launched from the recorded request, since Robolectric does not start it on
        // its own.
        Activity editor = Start.launch(request.intent);
        // Reset then save; the editor must finish with RESULT_OK and a result intent.
        click(editor, editor.getString(R.string.ads_reset));
        click(editor, editor.getString(R.string.ads_save));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The editor's result intent is handed back to home as the answer to the same request.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK,
                shadowOf(editor).getResultIntent());
        idle();

        // The expected primary colour comes from parsing ThemeDefaults.themeJsonLight, so the
        // check follows whatever that preset holds.
        int presetPrimary = new com.calranix.android.dynamic.support.model.DynamicAppTheme(
                ThemeDefaults.themeJsonLight).getPrimaryColor();
        assertEquals(presetPrimary, ThemeManager.getInstance().getTheme(false).getPrimaryColor());
        assertEquals(presetPrimary, ((ColorDrawable) home.appBarLayout.getBackground()).getColor());

        // The night theme always in use: its picker is the one that can be clicked.
        prefs.edit().putString("pref_settings_app_theme_alt", "3").commit();
        appPage.updateThemePreviews();
        assertFalse(appPage.mAppThemeDayPreference.getPreferenceView().isEnabled());
        assertTrue(appPage.mAppThemeNightPreference.getPreferenceView().isEnabled());
    }

    @Test
    public void matrixActivityAppliesCodeTheme() throws Exception {
        Matrix matrix = new Matrix(new Code(Code.Type.TWO_D, CodeFormat.QR_CODE,
                -1000, "matrix"));
        // The editor receives the matrix as a Parcelable extra with the THEME_MATRIX action.
        Activity activity = Start.launch(new Intent(RuntimeEnvironment.getApplication(),
                MatrixActivity.class).setAction("com.calranix.matrix.intent.action.THEME_MATRIX")
                .putExtra("com.calranix.matrix.intent.extra.MATRIX", matrix));
        CodeSettingsFragment fragment = (CodeSettingsFragment)
                ((MatrixActivity) activity).currentFragment;

        pickColor(fragment.tintBackgroundColorPreference, GREEN);
        // The colour must reach the preview's theme before anything is saved.
        assertEquals(GREEN, ((CodeSettings) fragment.themePreview.getDynamicTheme())
                .getTintBackgroundColor());

        // Clicking the preview root finishes the editor with the edited matrix as its result.
        activity.findViewById(R.id.code_preview_root).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Matrix saved = shadowOf(activity).getResultIntent()
                .getParcelableExtra("com.calranix.matrix.intent.extra.MATRIX");
        assertEquals(GREEN, saved.getCodeObject().getSettings().getTintBackgroundColor());

        // An editor given no code closes its screen without drawing anything.
        Activity other = Start.launch(activity.getIntent());
        ((MatrixActivity) other).switchFragment(new CodeSettingsFragment());
        idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void themeReceiverAppliesThemeAndRefusesWhenDisabled() {
        // An opaque red sent as the day theme's primary colour.
        int red = 0xFFD50000;
        sendTheme(red);
        assertEquals(red, ThemeManager.getInstance().getTheme(false).getPrimaryColor());

        // Themes sent by other apps turned off: a theme sent changes nothing.
        prefs.edit().putString("pref_settings_dynamic_theme", "0").commit();
        // The stored day theme is kept so it can be compared after the refused broadcast.
        String dayTheme = prefs.getString("pref_settings_app_theme_day", null);
        sendTheme(GREEN);
        assertEquals(dayTheme, prefs.getString("pref_settings_app_theme_day", null));
        assertEquals(red, ThemeManager.getInstance().getTheme(false).getPrimaryColor());
    }

    @Test
    public void themeReceiverKeepsSettingsOfPinnedWidget() {
        SharedPreferences widgets = RuntimeEnvironment.getApplication()
                .getSharedPreferences("widgets_capture", 0);
        // The launcher answers a pinned widget with its id added to the extras the app gave.
        Intent pinned = new Intent("com.example.theme.intent.action.APP_WIDGET")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("adt_extra_prefs", "widgets_capture")
                .putExtra("adt_extra_theme", "0");
        RuntimeEnvironment.getApplication().sendBroadcast(pinned);
        idle();
        // Without appWidgetId nothing is stored for any widget.
        assertTrue(widgets.getAll().isEmpty());

        RuntimeEnvironment.getApplication().sendBroadcast(pinned.putExtra("appWidgetId", 7));
        idle();
        // Settings are stored as JSON under the widget id as key, here 7.
        assertTrue(widgets.getString("7", "").contains("\"widgetId\":7"));

        // A theme sent with the widget is the one kept for it.
        RuntimeEnvironment.getApplication().sendBroadcast(pinned.putExtra("appWidgetId", 8)
                .putExtra("adt_extra_theme", "{\"primaryColor\":" + GREEN + "}"));
        idle();
        assertEquals(GREEN, CaptureWidgetProvider.loadSettings(8).getPrimaryColor());
    }

    /**
     * Sends a day theme with the primary colour to the app, as another app does.
     */
    private static void sendTheme(int primary) {
        // setPackage limits the broadcast to this app's receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.example.theme.intent.action.DYNAMIC_THEME")
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                        .putExtra("adt_extra_theme", "2")
                        .putExtra("adt_extra_data", "{\"backgroundColor\":-1,\"primaryColor\":"
                                + primary + ",\"accentColor\":-16777216}"));
        idle();
    }

    /**
     * Opens the home screen and its settings from the drawer.
     */
    private static HomeActivity openSettings() throws Exception {
        // Started with an explicit intent and no action, so home is the first page before the
        // drawer switch.
        HomeActivity home = (HomeActivity) Start.launch(
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        idle();
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_settings));
        idle();
        return home;
    }

    /**
     * Selects a tab of the settings and returns its page.
     */
    private static Fragment page(HomeActivity home, int position) {
        TabPagerFragment pager = (TabPagerFragment) home.currentFragment;
        // The tab is selected through the tab layout, then the looper idled so its page is
        // created.
        pager.tabLayout.getTabAt(position).select();
        idle();
        Fragment page = pager.getCurrentPage();
        assertNotNull(page.getView());
        return page;
    }

    /**
     * Picks a colour in the colour picker that a colour preference opens.
     */
    private static void pickColor(DynamicColorPreference preference, int color) {
        preference.getPreferenceView().performClick();
        idle();
        ColorPickerDialog dialog = null;
        // Takes the last ColorPickerDialog among the activity's fragments.
        for (Fragment fragment : ((FragmentActivity) preference.getContext())
                .getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ColorPickerDialog) {
                dialog = (ColorPickerDialog) fragment;
            }
        }
        assertNotNull(dialog);
        // Calls the dialog's listener directly with the colour, passing 0 as the first argument.
        dialog.listener.onColorPicked(0, color);
        idle();
    }

    /**
     * Clicks the view below the activity's content that shows the text.
     */
    private static void click(Activity activity, String text) {
        // Start.find searches the whole decor view, so buttons outside the content view are found
        // too.
        View view = Start.find(activity.getWindow().getDecorView(), shown ->
                shown instanceof TextView && text.contentEquals(((TextView) shown).getText()));
        // The looked-for text is the failure message when no view shows it.
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    /**
     * Lays the preview out and returns the colour drawn at the centre of one of its images.
     */
    private static int centre(View preview, View image) {
        // The preview is measured and laid out at 600 by 300 so the image has a size before a
        // bitmap is made for it.
        preview.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        preview.layout(0, 0, 600, 300);
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
                Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        // Integer division picks the centre pixel; for an odd width 201 the column is 100.
        return bitmap.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private static void idle() {
        // Advances the looper clock by two seconds, so delayed tasks of the pages, dialogs and
        // receivers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
