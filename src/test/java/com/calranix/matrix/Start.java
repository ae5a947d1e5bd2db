/*
 * start() calls the other methods in a fixed order. bindRoomService must run before the first
 * launch, startIntent picks the first screen, and launch builds each screen through Robolectric's
 * full setup. Between launches the main looper is run forward so that posted and delayed work,
 * including any activity the screen starts, happens as it would on a device. texts and find share
 * one depth-first walk over the visible views, with texts using find only as a visitor. shoot then
 * measures, lays out and draws the final window into a bitmap and writes it as a PNG.
 */
package com.calranix.matrix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.room.MultiInstanceInvalidationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

/**
 * Starts the app under Robolectric as the system would: creates the application that the manifest
 * names, launches the launcher activity (or the activity or intent action given in the system
 * properties {@code start.activity} and {@code start.action}), follows the activities it hands on
 * to, then prints the texts on the screen and writes a screenshot to {@code start.shot}
 * (target/start.png by default). Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Registered before the first launch, so bindings made while the first activity is set up
        // already find the binder.
        bindRoomService();
        Activity activity = launch(startIntent());
        // Follows the activities that each screen starts, as the system would.
        for (int hop = 0; hop < 5; hop++) {
            // Runs the main looper forward by five seconds of its clock, which runs work posted
            // with a delay of up to that long, such as a screen that starts the next one after a
            // pause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Taking the intent removes it from the queue, so each started activity is followed
            // only once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An implicit intent, such as one with only an action, ends the walk, because launch
            // needs a class name to load.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = launch(next);
        }
        // A last two seconds lets the final screen finish its posted work before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Screen: " + activity.getClass().getName());
        // The decor view holds the whole window, app bar included, so both the printed texts and
        // the screenshot cover more than the content view.
        View root = activity.getWindow().getDecorView();
        System.out.print(texts(root));
        shoot(root, System.getProperty("start.shot", "target/start.png"));
    }

    /**
     * Lets Room's multi-instance invalidation service bind as it would on a device: Robolectric
     * binds services with no component name unless it is told the service's name and binder.
     */
    static void bindRoomService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, MultiInstanceInvalidationService.class);
        Intent intent = new Intent().setComponent(name);
        IBinder binder = Robolectric.buildService(MultiInstanceInvalidationService.class, intent)
                .create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
    }

    /**
     * Returns the intent to start with: an explicit activity, an action, or the launcher.
     */
    static Intent startIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String activity = System.getProperty("start.activity", "");
        String action = System.getProperty("start.action", "");
        if (!activity.isEmpty()) {
            // With package com.calranix.matrix, a start.activity of ".activity.HomeActivity"
            // becomes com.calranix.matrix.activity.HomeActivity, while a name without the leading
            // dot is used as it stands.
            return new Intent().setComponent(new ComponentName(pkg,
                    activity.startsWith(".") ? pkg + activity : activity));
        }
        Intent intent = action.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER) : new Intent(action);
        // Limits the match to this app's own activities, so another package's handler is never
        // picked.
        intent.setPackage(pkg);
        List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (infos.isEmpty()) {
            throw new IllegalStateException("No activity handles " + intent);
        }
        // When several activities match, the first one the package manager returns is used; the
        // explicit component lets launch load its class.
        return intent.setComponent(new ComponentName(pkg, infos.get(0).activityInfo.name));
    }

    /**
     * Creates, starts and resumes the activity that the intent names.
     */
    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        // A class name that cannot be loaded throws ClassNotFoundException out of start().
        Class<? extends Activity> type = (Class<? extends Activity>)
                Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Returns the texts of the shown text views below the view that have one, one a line.
     */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // The predicate always ends false, because the builder is never null, so find never stops
        // early and every shown text view is visited; empty ones are skipped by the length check,
        // and each text is printed as two spaces, the text and a newline.
        find(view, shown -> shown instanceof TextView && ((TextView) shown).length() > 0
                && texts.append("  ").append(((TextView) shown).getText()).append('\n') == null);
        return texts.toString();
    }

    /**
     * Returns the first shown view below the root, the root included, that passes the test.
     */
    static View find(View view, Predicate<View> test) {
        // A view that is gone or invisible is cut off together with its whole subtree, even if
        // some of its children are marked visible.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        } else if (test.test(view)) {
            return view;
        }
        // The loop condition rechecks the type, so a view that is not a group runs zero passes;
        // the children are searched in order, depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Lays the root out on a phone-sized screen and writes it to a PNG file.
     */
    static void shoot(View root, String path) throws Exception {
        // Fixed exact 1080 by 1920 sizes make the picture the same whatever display Robolectric
        // emulates.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in the NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        // The folder of the path must already exist; if it does not, FileOutputStream throws and
        // start() fails after printing the texts.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
