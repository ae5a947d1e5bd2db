/*
 * Picks between the day and night theme from two settings plus the live state of the device.
 * isNightTheme checks the app theme mode first. Only when that mode is neither night nor day does
 * it fall back to the automatic night mode. That mode reads the battery saver through
 * PowerManager, the hour from Calendar, or the system UI mode through isSystemNight. Nothing is
 * cached, so every call reflects the current state.
 */
package component;

import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import java.util.Calendar;

/**
 * Decides whether the night theme applies, from the app theme mode and the night mode chosen by
 * the user.
 */
public class NightThemeResolver {

    /**
     * Theme mode or night mode that follows the system.
     */
    public static final int MODE_SYSTEM = -3;

    /**
     * Theme mode of the custom app theme.
     */
    public static final int MODE_APP = -2;

    /**
     * Night mode that follows the battery saver.
     */
    public static final int MODE_BATTERY = 1;

    /**
     * Night mode that follows the time of day (night from 7 pm to 7 am); also the day theme mode.
     */
    public static final int MODE_TIME = 2;

    /**
     * Theme mode of the night theme.
     */
    public static final int MODE_NIGHT = 3;

    /**
     * Context to read the system state.
     */
    private final Context context;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to read the system state.
     */
    public NightThemeResolver(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Checks whether the night theme applies.
     *
     * @param appTheme The app theme mode: 2 day, 3 night, -2 the app theme, -3 automatic.
     * @param nightTheme The night mode for the automatic theme: -3 system, 1 battery saver,
     *                   2 time of day.
     * @param system {@code true} to follow the system night mode when nothing else decides.
     *
     * @return {@code true} if the night theme applies.
     */
    public boolean isNightTheme(int appTheme, int nightTheme, boolean system) {
        // A fixed night (3) or day (2) app theme settles the answer at once. Any other value, such
        // as -2 or -3, falls through to the automatic night mode below.
        switch (appTheme) {
            case MODE_NIGHT:
                return true;
            case MODE_TIME:
                return false;
            default:
                break;
        }

        switch (nightTheme) {
            case MODE_BATTERY:
                PowerManager powerManager = (PowerManager)
                        context.getSystemService(Context.POWER_SERVICE);
                // A missing power service counts as day rather than failing.
                return powerManager != null && powerManager.isPowerSaveMode();
            case MODE_TIME:
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Night wraps across midnight, so it is tested as two ranges: 19:00 to 23:59 and
                // 00:00 to 06:59. For example, hour 23 gives true, hour 6 gives true and hour 7
                // gives false.
                return hour >= 19 || hour < 7;
            default:
                // Covers -3 and any unknown night mode; with system false the answer is always
                // day.
                return system && isSystemNight();
        }
    }

    /**
     * Checks whether the system uses its night mode.
     *
     * @return {@code true} if the system uses its night mode.
     */
    public boolean isSystemNight() {
        // Masks uiMode down to its night bits, so other UI mode flags such as the device type do
        // not affect the check.
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
