package color;

import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.picker.color.view.DynamicColorView;

import app.info.FormatClickListener;

/**
 * Adapter to show colors to pick from; the selected color is marked and a click on a color
 * selects it and tells the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorHolder> {

    /**
     * Listener told when a color is selected.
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
     * Colors to pick from.
     */
    private final int[] mColors;

    /**
     * Listener told when a color is selected, or {@code null}.
     */
    public @Nullable OnColorSelectedListener listener;

    /**
     * Selected color.
     */
    public @ColorInt int selectedColor;

    /**
     * Constructor to initialize the adapter.
     *
     * @param colors The colors to pick from.
     * @param selectedColor The selected color.
     * @param listener The listener told when a color is selected.
     */
    public ColorAdapter(@NonNull int[] colors, @ColorInt int selectedColor,
            @Nullable OnColorSelectedListener listener) {
        this.mColors = colors;
        this.selectedColor = selectedColor;
        this.listener = listener;
    }

    @Override
    public @NonNull ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DynamicColorView colorView = new DynamicColorView(parent.getContext(), null);
        int size = Math.round(48 * parent.getResources().getDisplayMetrics().density);
        colorView.setLayoutParams(new RecyclerView.LayoutParams(size, size));

        return new ColorHolder(colorView);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        holder.colorView.setColor(mColors[position]);
        holder.colorView.setSelected(mColors[position] == selectedColor);
        holder.colorView.setOnClickListener(new FormatClickListener(this, position, holder));
    }

    @Override
    public int getItemCount() {
        return mColors.length;
    }
}
