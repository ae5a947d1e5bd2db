package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.calranix.matrix.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts from its launcher: App is created and the splash screen shows its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplash() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Start.bindRoomService();
        Activity activity = Start.launch(Start.startIntent());

        assertTrue(activity instanceof SplashActivity);
        TextView title = activity.findViewById(R.id.splash_title);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        // The tutorial has not been shown yet, so the subtitle announces it.
        TextSwitcher subtitle = activity.findViewById(R.id.splash_subtitle);
        assertEquals(activity.getString(R.string.ads_tutorial),
                ((TextView) subtitle.getCurrentView()).getText().toString());
    }
}
