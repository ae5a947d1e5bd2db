/*
 * Lets a row be reordered by touching its icon. ACTION_DOWN starts a drag of the held row through
 * the drag controller's ItemTouchHelper, and ACTION_UP refreshes the favorites view of that
 * controller's fragment.
 */
package favorites;

import android.view.MotionEvent;
import android.view.View;

public final class DragTouchListener implements View.OnTouchListener {
    public final FavoritesAdapter adapter;
    public final FavoriteHolder holder;

    public DragTouchListener(FavoritesAdapter adapter, FavoriteHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The drag controller is read from the adapter at touch time, so a null controller
            // turns both actions into no-ops.
            if (this.adapter.dragController != null) this.adapter.dragController.itemTouchHelper.startDrag(this.holder);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (this.adapter.dragController != null) {
                this.adapter.dragController.fragment.favoritesView.refresh();
            }
        }

        // Every event is consumed, including ACTION_MOVE and ACTION_CANCEL, and a cancel does not
        // call refresh.
        return true;
    }
}
