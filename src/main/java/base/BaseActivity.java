package base;

import android.content.Intent;

import androidx.annotation.Nullable;

import app.activity.MainActivity;

/**
 * {@link MainActivity} for the app's secondary screens: it shows a back button in the toolbar
 * and hands the launching intent's title, given as the text extra, to the toolbar subtitle.
 */
public class BaseActivity extends MainActivity {

    /**
     * Intent extra holding a text shown as the subtitle.
     */
    public static final String EXTRA_TEXT =
            "com.calranix.android.dynamic.support.intent.extra.TEXT";

    @Override
    public boolean isBackEnabled() {
        return !isTaskRoot();
    }

    @Override
    public void handleIntent(@Nullable Intent intent, boolean internal) {
        if (intent != null && intent.getStringExtra(EXTRA_TEXT) != null) {
            setSubtitle(intent.getStringExtra(EXTRA_TEXT));
        }
        super.handleIntent(intent, internal);
    }
}
