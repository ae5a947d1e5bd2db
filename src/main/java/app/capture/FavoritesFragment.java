package app.capture;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.calranix.android.dynamic.support.model.DynamicTaskViewModel;
import com.calranix.matrix.activity.EditActivity;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.MultiDelegate;
import com.calranix.matrix.model.Code;

import fragment.AppFragment;
import preferences.PreferenceStore;
import androidx.lifecycle.ViewModelProvider;
import task.CodeTask;
import util.AppUtils;

/**
 * A base fragment to handle the codes and the favorites.
 */
public class FavoritesFragment extends AppFragment {

    /**
     * Handle favorites result.
     */
    public ActivityResultLauncher<Intent> favoritesLauncher;

    /**
     * Launcher of a screen whose result goes to {@link #handleResult(Intent)}.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Launch the intent to edit the favourite codes.
     */
    public final void editFavorites() {
        // Favorites go to the edit screen through this launcher. Its result is handled by the
        // callback registered in onAttach.
        ActivityResultLauncher<Intent> launcher = favoritesLauncher;
        Intent intent = AppUtils.createIntent(requireContext(), EditActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setAction("com.calranix.matrix.intent.action.FAVORITES_CODE");
        AppController.getInstance();
        // With no saved favorites, the default codes are sent as Gson JSON, so the extra is never
        // null.
        String favorites = PreferenceStore.getInstance().getString(null, "pref_code_favorites", null);
        launcher.launch(intent.putExtra("com.calranix.matrix.intent.extra.CODES",
                favorites == null ? new Gson().toJson(AppController.getDefaultFavorites()) : favorites), null);
    }

    /**
     * Launch the code task
     * with the supported code.
     *
     * @param code The {@link Code} to be used for the task.
     */
    public final void launchCodeTask(@NonNull Code code) {
        // Does nothing unless the host is a HomeActivity, because the task needs that activity as
        // its context and its third argument.
        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) requireActivity();

            // The view model is obtained for the host activity, not for this fragment.
            DynamicTaskViewModel dynamicTaskViewModel = new ViewModelProvider(homeActivity)
                    .get(DynamicTaskViewModel.class);
            dynamicTaskViewModel.execute(
                    new CodeTask(homeActivity, code, homeActivity));
        }
    }

    /**
     * Handle the intent result.
     *
     * @param intent The result intent.
     */
    public void handleResult(Intent intent) {
    }

    /**
     * The boolean is ignored. Every selection launches the code task.
     */
    public void onCodeSelected(Code item, boolean code) {
        launchCodeTask(item);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both launchers are registered in onAttach, because the Activity Result API requires
        // registration before the fragment is started.
        favoritesLauncher = registerForResult(21, new ActivityResultContracts.StartActivityForResult(),
                new com.google.android.material.shape.CodeSettingsCallback(10));
        resultLauncher = registerForResult(13, new ActivityResultContracts.StartActivityForResult(), new MultiDelegate(12, this));
    }
}
