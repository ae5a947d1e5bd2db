/*
 * Collects the codes to return from the favorites editor, turns them into JSON with Gson, and
 * hands them back as an OK result before finishing the activity. With a FavoritesAdapter attached,
 * the result is the selected items. With any other adapter, it is the app's default codes.
 */
package app.capture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.Code;

import favorites.FavoritesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener used to save the favorites.
 */
public final class FavoritesSaveListener implements View.OnClickListener {

    /**
     * Context instance to get the views.
     */
    public final FavoritesEditorFragment fragment;

    /**
     * Create a favorites save listener for the provided context.
     *
     * @param fragment Instance of the favorites fragment.
     *
     * @see FavoritesSaveListener
     */
    public FavoritesSaveListener(@NonNull FavoritesEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        List<Code> selectedCodes;
        if (fragment.favoritesView.getAdapter() instanceof FavoritesAdapter) {
            List<Code> codes = (List<Code>) ((FavoritesAdapter)
                    fragment.favoritesView.getAdapter()).items;
            // A null item list gives null, which Gson writes as the JSON text null.
            if (codes == null) {
                selectedCodes = null;
            } else {
                ArrayList<Code> selected = new ArrayList<>();
                for (Code code : codes) {
                    // contains uses equals, so a code that appears selected twice is kept once, in
                    // first-seen order.
                    if (code.isSelected() && !selected.contains(code)) {
                        selected.add(code);
                    }
                }
                selectedCodes = selected;
            }
        } else {
            selectedCodes = AppController.getInstance().getDefaultCodes();
        }

        // Any exception while building or setting the result is swallowed, and finishActivity
        // still runs, so the screen closes even without a result.
        try {
            Intent intent = new Intent();
            intent.putExtra("com.calranix.matrix.intent.extra.CODES",
                    new Gson().toJson(selectedCodes));
            fragment.setResult(Activity.RESULT_OK,
                    intent, true);
        } catch (Exception ignored) {
        }

        fragment.finishActivity();
    }
}
