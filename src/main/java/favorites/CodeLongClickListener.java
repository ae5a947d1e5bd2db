/*
 * Handles a long press on a saved-code row by opening that code through CodeHelper in the activity
 * that hosts the adapter's fragment.
 */
package favorites;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.code.CodeHelper;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.room.Matrix;

public final class CodeLongClickListener implements View.OnLongClickListener {
    public final MatrixAdapter adapter;
    public final MatrixItemViewHolder holder;
    public final Code code;

    public CodeLongClickListener(MatrixAdapter adapter, MatrixItemViewHolder holder, Matrix matrix, Code code) {
        this.adapter = adapter;
        this.holder = holder;
        this.code = code;
    }

    @Override
    public boolean onLongClick(View v) {
        // MatrixAdapter attaches this listener only when its fragment is set; requireActivity
        // still throws if that fragment has no activity. Returning true consumes the press, so no
        // click follows.
        Fragment fragment = adapter.fragment;
        CodeHelper.openCode(fragment.requireActivity(), code);
        return true;
    }
}
