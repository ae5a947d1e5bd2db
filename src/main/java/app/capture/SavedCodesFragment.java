/*
 * Lists the kept codes and filters them by a search text. createContentView builds the MatrixView
 * in code, and onViewCreated points its adapter back at this fragment and observes the
 * activity-scoped view model. Each list the model emits is cached in matrices and passed through
 * search with the last query, so a new list and a new query take the same path to the ListAdapter.
 * Renames from onInput and results from handleResult go back through the model's update, and the
 * observer then redraws the list.
 */
package app.capture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import settings.CodeEditorListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ListAdapter;

import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.room.Matrix;
import com.calranix.matrix.room.MatrixViewModel;
import com.calranix.matrix.view.MatrixView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.base.TextInputDialog;
import app.activity.MainActivity;
import favorites.MatrixAdapter;
import input.KeyboardUtils;

/**
 * Home page listing the codes kept in the database, newest first as the view model sorts them.
 * The list follows the database: a code saved, renamed or deleted elsewhere shows up here. A
 * clicked code opens its menu; renaming it comes back here through {@link #onInput(String)}.
 */
public class SavedCodesFragment extends FavoritesFragment
        implements TextInputDialog.OnInputListener, CodeEditorListener {

    /**
     * View listing the kept codes.
     */
    public MatrixView matrixView;

    /**
     * View model giving the kept codes.
     */
    public MatrixViewModel matrixViewModel;

    /**
     * Kept code whose menu was opened last, {@code null} before any.
     */
    public Matrix currentMatrix;

    /**
     * Kept codes given last by the view model, before the search narrows them.
     */
    public List<?> matrices;

    /**
     * Text searched in the kept codes, {@code null} or empty to show them all.
     */
    public String query;

    @Override
    public View createContentView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container) {
        matrixView = new MatrixView(inflater.getContext(), null);
        // With an id, the framework can save and restore the view's state across recreation.
        matrixView.setId(R.id.code_view);
        return matrixView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (matrixView.getAdapter() instanceof MatrixAdapter) {
            ((MatrixAdapter) matrixView.getAdapter()).fragment = this;
        }

        // Scoped to the activity, the view model is shared with the activity's other fragments and
        // outlives this fragment's view.
        matrixViewModel = new ViewModelProvider(requireActivity()).get(MatrixViewModel.class);
        // Tied to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view observes afresh.
        matrixViewModel.getMatrices().observe(getViewLifecycleOwner(), matrices -> {
            // A value that is not a List clears the cache. Search then shows nothing, or only the
            // no-match row when a query is set.
            this.matrices = matrices instanceof List ? (List<?>) matrices : null;
            search(query);
        });
    }

    @Override
    public boolean isOptionsMenuEnabled() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_code, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_search
                && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            // If the search view is already expanded, it is left as it is and the keyboard is not
            // reopened.
            if (!activity.isSearchViewExpanded()) {
                activity.onSearchViewExpanded();
                KeyboardUtils.showKeyboard(activity.searchViewEditText);
            }
        }

        // Returning false lets other handlers see the item too.
        return false;
    }

    @Override
    public TextWatcher getTextWatcher() {
        return new DelayedTextWatcher(this, 1);
    }

    /**
     * Shows the kept codes whose title or data holds the text, or a row telling that none
     * does.
     *
     * @param query The text to search, {@code null} or empty to show all the kept codes.
     */
    public void search(String query) {
        // The query is kept before the adapter check, so the next model update still applies it.
        this.query = query;
        if (!(matrixView.getAdapter() instanceof ListAdapter)) {
            return;
        }

        List<Object> items = new ArrayList<>();
        // For example, a query of "  QR " becomes "qr" and matches a title "My QR" or data
        // containing "Qr".
        String text = query != null ? query.trim().toLowerCase() : "";
        if (matrices != null) {
            for (Object item : matrices) {
                // Every element is cast to Matrix, so any other type throws a ClassCastException.
                Matrix matrix = (Matrix) item;
                String title = matrix.getTitleUser(getContext());
                String data = matrix.getCodeObject().getData();
                if (text.isEmpty() || (title != null && title.toLowerCase().contains(text))
                        || (data != null && data.toLowerCase().contains(text))) {
                    items.add(matrix);
                }
            }
        }
        // A row without a code (format -1) tells that nothing matches.
        if (items.isEmpty() && !text.isEmpty() && getContext() != null) {
            // getString needs the context, which the check above ensures. An empty query with no
            // codes submits an empty list.
            items.add(new Matrix(getString(R.string.ads_search_empty, query.trim()), "", -1));
        }
        ((ListAdapter<Object, ?>) matrixView.getAdapter()).submitList(items);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up codes changed while this fragment was away.
        matrixViewModel.refresh();
    }

    /**
     * Renames the kept code whose menu was opened last.
     *
     * @param text The new title, empty to use the code's own title.
     */
    @Override
    public void onInput(@NonNull String text) {
        if (currentMatrix != null && matrixViewModel != null) {
            // For example, "  Home " is stored as "Home", and a blank text stores null.
            currentMatrix.setTitle(text.trim().isEmpty() ? null : text.trim());
            matrixViewModel.update(currentMatrix);
        }
    }

    /**
     * Saves the matrix that its theme screen sends back.
     */
    @Override
    public void handleResult(Intent intent) {
        Matrix matrix = intent.getParcelableExtra("com.calranix.matrix.intent.extra.MATRIX");
        // A missing extra, or a view model not yet created, leaves the database unchanged.
        if (matrix != null && matrixViewModel != null) {
            matrixViewModel.update(matrix);
        }
    }

    /**
     * Selects a kept code, as a click on it does.
     *
     * @param code The selected code.
     */
    public void onCodeSelected(Code code) {
        onCodeSelected(code, false);
    }
}
