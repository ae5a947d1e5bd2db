package app.capture;

import backup.BackupDialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.calranix.matrix.R;
import com.calranix.matrix.controller.ThemeDefaults;

import app.mail.MailHelper;
import intents.IntentUtils;
import preferences.PreferenceStore;
import theme.ThemeData;
import theme.ThemeManager;
import util.AppUtils;

/**
 * Click listener used to perform the preference action.
 */
public final class DataActionListener implements View.OnClickListener {

    /**
     * Flag indicating backup action.
     */
    static final int ACTION_BACKUP = 0;

    /**
     * Flag indicating restore action.
     */
    static final int ACTION_RESTORE = 1;

    /**
     * Flag indicating import action.
     */
    static final int ACTION_IMPORT = 2;

    /**
     * Flag indicating app theme action.
     */
    static final int ACTION_THEME_APP = 3;

    /**
     * Flag indicating day theme action.
     */
    static final int ACTION_THEME_APP_DAY = 4;

    /**
     * Flag indicating night theme action.
     */
    static final int ACTION_THEME_APP_NIGHT = 5;

    /**
     * Flag indicating backup export action.
     */
    static final int ACTION_EXPORT = 6;

    /**
     * Flag indicating the action to be performed.
     */
    public final int action;

    /**
     * Context instance to get the views.
     */
    public final DataFragment mDataFragment;

    /**
     * Create a data action listener for the provided context and with
     * the provided action.
     *
     * @param dataFragment DataFragment instance to get the views.
     * @param action       Integer indicating the action to be performed.
     *
     * @see DataActionListener
     */
    public DataActionListener(@NonNull DataFragment dataFragment, int action) {
        this.action = action;
        this.mDataFragment = dataFragment;
    }

    @Override
    public final void onClick(View view) {
        // Any action outside 0 to 5 reaches the default branch, including ACTION_EXPORT (6). That
        // branch starts a backup named "backup".
        switch (action) {
            case ACTION_BACKUP:
                // Backup and restore share one entry point and differ only in the code passed, 0
                // here and 5 below.
                mDataFragment.showBackupDialog(BackupDialog.TYPE_BACKUP);
                break;
            case ACTION_RESTORE:
                mDataFragment.showBackupDialog(BackupDialog.TYPE_RESTORE);
                break;
            case ACTION_IMPORT:
                // This MIME list must match the one DataFragment checks with isMimeTypeSupported.
                // Otherwise the import view's visibility and the picker filter disagree.
                IntentUtils.openDocument(mDataFragment.requireContext(), mDataFragment.restoreLauncher,
                        "application/vnd.barquode.backup,application/*");
                break;
            // Braces scope each theme local, so the three theme cases can reuse the name.
            case ACTION_THEME_APP: {
                ThemeData theme = AppUtils.getAppTheme(false);
                MailHelper.shareText(mDataFragment.requireActivity(),
                        mDataFragment.getString(R.string.ads_theme),
                        theme != null ? theme.getThemeData()
                                : "https://theme.example/share?theme=",
                        null, "google");
                break;
            }
            case ACTION_THEME_APP_DAY: {
                // Day and night read their stored theme keys. When the preference is absent, they
                // fall back to the ThemeDefaults values.
                ThemeData theme = ThemeManager.getInstance().getTheme(
                        PreferenceStore.getInstance().getString(null,
                                "pref_settings_app_theme_day",
                                ThemeDefaults.THEME_DAY));
                MailHelper.shareText(mDataFragment.requireActivity(),
                        mDataFragment.getString(R.string.ads_theme),
                        theme != null ? theme.getThemeData()
                                : "https://theme.example/share?theme=",
                        null, "google");
                break;
            }
            case ACTION_THEME_APP_NIGHT: {
                ThemeData theme = ThemeManager.getInstance().getTheme(
                        PreferenceStore.getInstance().getString(null,
                                "pref_settings_app_theme_night",
                                ThemeDefaults.THEME_NIGHT));
                MailHelper.shareText(mDataFragment.requireActivity(),
                        mDataFragment.getString(R.string.ads_theme),
                        theme != null ? theme.getThemeData()
                                : "https://theme.example/share?theme=",
                        null, "google");
                break;
            }
            default:
                mDataFragment.startBackupTask(2, "backup");
                break;
        }
    }
}
