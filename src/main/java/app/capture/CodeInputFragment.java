package app.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import settings.SettingsHelper;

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
import favorites.MatrixAdapter;

/**
 * Home page listing the codes kept in the database, newest first as the view model sorts them.
 * The list follows the database: a code saved, renamed or deleted elsewhere shows up here. A
 * clicked code opens its menu; renaming it comes back here through {@link #onInput(String)}.
 */
public class CodeInputFragment extends FavoritesFragment
        implements TextInputDialog.OnInputListener, SettingsHelper {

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

    @Override
    public View createContentView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container) {
        matrixView = new MatrixView(inflater.getContext(), null);
        matrixView.setId(R.id.code_view);
        return matrixView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (matrixView.getAdapter() instanceof MatrixAdapter) {
            ((MatrixAdapter) matrixView.getAdapter()).fragment = this;
        }

        matrixViewModel = new ViewModelProvider(requireActivity()).get(MatrixViewModel.class);
        matrixViewModel.getMatrices().observe(getViewLifecycleOwner(), matrices -> {
            if (matrixView.getAdapter() instanceof ListAdapter) {
                List<Object> items = matrices instanceof List
                        ? new ArrayList<>((List<?>) matrices) : new ArrayList<>();
                ((ListAdapter<Object, ?>) matrixView.getAdapter()).submitList(items);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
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
            currentMatrix.setTitle(text.trim().isEmpty() ? null : text.trim());
            matrixViewModel.update(currentMatrix);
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
