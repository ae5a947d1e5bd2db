package color;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter to show colors to pick from; the selected color is marked and a click on a color
 * selects it and tells the listener.
 */
public abstract class ColorAdapter extends RecyclerView.Adapter<ColorHolder> {

    /**
     * Listener to get the selected color.
     */
    public interface OnColorSelectedListener {

        /**
         * Called when a color is selected.
         *
         * @param position The position of the color.
         * @param color The selected color.
         */
        void onColorSelected(int position, @ColorInt int color);
    }

    /**
     * Listener to get the selected color.
     */
    public @Nullable OnColorSelectedListener listener;

    /**
     * The selected color.
     */
    public @ColorInt int selectedColor;
}
