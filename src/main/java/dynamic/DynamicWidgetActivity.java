package dynamic;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.activity.MainActivity;

/**
 * {@link MainActivity} to configure an app widget. It reads the widget id from the launching
 * intent and reports the configuration as cancelled until a fragment sets an OK result.
 */
public class DynamicWidgetActivity extends MainActivity {

    /**
     * Saved state key for the widget id.
     */
    public static final String STATE_WIDGET_ID = "ads_state_widget_id";

    /**
     * Id of the widget being configured.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            widgetId = savedInstanceState.getInt(STATE_WIDGET_ID, widgetId);
        } else {
            readWidgetId(getIntent());
        }
        super.onCreate(savedInstanceState);

        // Leaving without saving must not add the widget.
        setResult(Activity.RESULT_CANCELED, new Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        readWidgetId(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_WIDGET_ID, widgetId);
    }

    /**
     * Reads the widget id from an intent when it has one.
     *
     * @param intent The intent to be read.
     */
    private void readWidgetId(@Nullable Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        }
    }
}
