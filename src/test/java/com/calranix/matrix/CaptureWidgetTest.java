/*
 * Covers the ways capture starts from outside the app's screens: a home-screen widget that is
 * configured, saved and drawn; the quick settings tile; and dynamic and launcher-created
 * shortcuts. setUp replaces the framework's AppWidgetManager fetcher with a proxy, so every
 * context gets the application's shadowed manager, and tearDown puts the saved fetcher back; the
 * two must run as a pair. Widgets are bound through the shadow with a fixed id, configured in
 * WidgetActivity, and redrawn by sending the update broadcast to the provider.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.SystemServiceRegistry;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.TileService;
import android.view.View;

import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.activity.ShortcutsActivity;
import com.calranix.matrix.activity.WidgetActivity;
import com.calranix.matrix.provider.CaptureWidgetProvider;
import com.calranix.matrix.service.CaptureTitleService;
import com.calranix.matrix.view.WidgetPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.capture.CaptureWidgetFragment;
import app.capture.WidgetsFragment;
import app.activity.MainActivity;

/**
 * The capture widget, the quick settings tile and the app shortcuts: each is set up as the
 * launcher or the system does, and each starts capture.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureWidgetTest {

    /**
     * Expected action of every entry point: the tile's pending intent, the dynamic shortcut and
     * the created shortcut.
     */
    private static final String CAPTURE = "com.calranix.matrix.intent.action.CAPTURE";

    private Context context;

    /**
     * The framework's original fetcher, saved in setUp so tearDown can restore it; otherwise the
     * proxy would leak into later tests.
     */
    private Object appWidgetFetcher;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Start.bindRoomService();
        // A device with a home screen that hosts widgets.
        shadowOf(context.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_APP_WIDGETS, true);
        // On a device every context's AppWidgetManager talks to the one system service; here
        // each context would get its own, so all contexts are given the application's.
        AppWidgetManager shared = AppWidgetManager.getInstance(context);
        // ServiceFetcher is a hidden nested interface, so it is loaded by name for the proxy to
        // implement.
        Class<?> type = Class.forName("android.app.SystemServiceRegistry$ServiceFetcher");
        // Map.put returns the previous fetcher, which is kept. The proxy answers getService with
        // the shared manager and every other method with false.
        appWidgetFetcher = fetchers().put(Context.APPWIDGET_SERVICE, Proxy.newProxyInstance(
                type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> method.getName().equals("getService") ? shared : false));
    }

    @After
    public void tearDown() {
        fetchers().put(Context.APPWIDGET_SERVICE, appWidgetFetcher);
    }

    private static Map<String, Object> fetchers() {
        // The framework's static map from service name to fetcher, read by reflection because it
        // is not public.
        return ReflectionHelpers.getStaticField(SystemServiceRegistry.class,
                "SYSTEM_SERVICE_FETCHERS");
    }

    @Test
    public void configuredWidgetIsSavedAndDrawn() throws Exception {
        int id = addWidget();
        Activity activity = Robolectric.buildActivity(WidgetActivity.class, new Intent(
                AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        idle();
        CaptureWidgetFragment fragment = (CaptureWidgetFragment)
                ((MainActivity) activity).currentFragment;
        // A newly bound widget starts with widget type 0.
        assertEquals(0, fragment.mWidgetType);

        // Always show the header, then save by tapping the preview.
        fragment.mHeaderPref.setPreferenceValue("1");
        // Tapping the preview saves the settings and ends configuration.
        activity.findViewById(R.id.widget_preview_root).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result must echo the widget id, as the launcher requires to keep the widget.
        assertEquals(id, shadowOf(activity).getResultIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        // Settings are stored per widget id and read back through the provider.
        assertEquals("1", CaptureWidgetProvider.loadSettings(id).getHeaderString());
        // The provider drew the widget with the saved header setting.
        View widget = widgets().getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_header).getVisibility());

        // The widgets page of the settings lists it; tapping it opens its settings again.
        MainActivity home = (MainActivity) Start.launch(new Intent().setClassName(context,
                HomeActivity.class.getName()));
        // Fragments are switched directly rather than through navigation.
        home.switchFragment(new WidgetsFragment());
        idle();
        // Finds a WidgetPreview in the view tree, then walks up its parents to the clickable root.
        View preview = Start.find(home.getWindow().getDecorView(), WidgetPreview.class::isInstance);
        assertNotNull(preview);
        while (preview.getId() != R.id.widget_preview_root) {
            preview = (View) preview.getParent();
        }
        // Clears earlier starts, so the next started activity is the one the click causes.
        shadowOf(home).clearNextStartedActivities();
        preview.performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void widgetOfAnotherProviderClosesTheScreen() throws Exception {
        // The configure screen is asked for a widget that another app provides.
        int id = addWidget(new ComponentName(context, "com.example.OtherProvider"));
        Activity activity = Robolectric.buildActivity(WidgetActivity.class, new Intent(
                AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        idle();
        // With a foreign provider the screen finishes at once instead of offering configuration.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void widgetLeadsToTheKeyScreenWithoutTheKeyApp() throws Exception {
        int id = addWidget();
        // The widget is drawn first, so its views exist to be clicked.
        update(id);
        // Without the key app the capture buttons lead to the key screen.
        widgets().getViewFor(id).findViewById(R.id.widget_image_one).performClick();
        // The click's start is recorded on the application shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.android.dynamic.key.intent.action.THEME", started.getAction());
    }

    @Test
    public void tileClickStartsCapture() throws Exception {
        // A one-slot array lets the anonymous stub hand back the pending intent it receives.
        PendingIntent[] started = new PendingIntent[1];
        // The tile service reports clicks to this binder; only startActivity records anything, and
        // the other calls are no-ops or fixed answers.
        IQSService.Stub qs = new IQSService.Stub() {
            @Override public android.service.quicksettings.Tile getTile(IBinder token) {
                return null;
            }
            @Override public void updateQsTile(android.service.quicksettings.Tile tile,
                    IBinder token) { }
            @Override public void updateStatusIcon(IBinder token,
                    android.graphics.drawable.Icon icon, String description) { }
            @Override public void onShowDialog(IBinder token) { }
            @Override public void onStartActivity(IBinder token) { }
            @Override public void startActivity(IBinder token, PendingIntent intent) {
                started[0] = intent;
            }
            @Override public boolean isLocked() {
                return false;
            }
            @Override public boolean isSecure() {
                return false;
            }
            @Override public void startUnlockAndRun(IBinder token) { }
            @Override public void onDialogHidden(IBinder token) { }
            @Override public void onStartSuccessful(IBinder token) { }
        };
        Bundle extras = new Bundle();
        // EXTRA_SERVICE carries the binder that TileService reads when bound.
        extras.putBinder(TileService.EXTRA_SERVICE, qs);
        Intent bind = new Intent(context, CaptureTitleService.class).putExtras(extras);
        // create then bind, so the service has its quick settings binder before onClick runs.
        CaptureTitleService service = Robolectric.buildService(CaptureTitleService.class, bind)
                .create().bind().get();

        service.onClick();

        // The intent saved inside the pending intent shows what the tile will start.
        Intent intent = shadowOf(started[0]).getSavedIntent();
        assertEquals(CAPTURE, intent.getAction());
        assertTrue(shadowOf(started[0]).isActivity());
        assertEquals(context.getPackageName(), intent.getComponent().getPackageName());
    }

    @Test
    public void shortcutsStartCapture() throws Exception {
        // Builds the dynamic shortcuts; exactly one, the capture shortcut, is expected.
        App.updateShortcuts(context);
        List<ShortcutInfo> shortcuts = context.getSystemService(ShortcutManager.class)
                .getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals(CAPTURE, shortcuts.get(0).getIntent().getAction());
        assertEquals(context.getString(R.string.capture), shortcuts.get(0).getShortLabel());

        // The launcher's shortcut screen returns a capture shortcut.
        Activity activity = Robolectric.buildActivity(ShortcutsActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        idle();
        // The created shortcut is returned as EXTRA_SHORTCUT_INTENT in the result.
        activity.findViewById(R.id.shortcut_capture).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent shortcut = shadowOf(activity).getResultIntent()
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(CAPTURE, shortcut.getAction());
    }

    /**
     * Binds a new capture widget as a launcher does before it starts the configure screen.
     */
    private int addWidget() {
        return addWidget(new ComponentName(context, CaptureWidgetProvider.class));
    }

    /**
     * Binds a new widget of the provider.
     */
    private int addWidget(ComponentName provider) {
        // Registers the provider as installed; otherwise the widget cannot be bound to it.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        widgets().addInstalledProvider(info);
        // A fixed id of 7, so each test binds one widget and checks use the same id.
        int id = 7;
        widgets().bindAppWidgetId(id, provider);
        // Checks the bind succeeded through the real manager instance, which setUp made shared.
        assertNotNull(AppWidgetManager.getInstance(context).getAppWidgetInfo(id));
        return id;
    }

    /**
     * Asks the provider to draw a widget, as the system does.
     */
    private void update(int id) {
        // Addressed to the provider class, with the ids to draw in EXTRA_APPWIDGET_IDS, as the
        // system's update does.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(context, CaptureWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
        idle();
    }

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(context));
    }

    private static void idle() {
        // Two seconds of main-looper time, enough for the delayed work these screens post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
