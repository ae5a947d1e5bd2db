/*
 * Wraps a DynamicColorView as a RecyclerView holder and keeps a typed reference to it, so an
 * adapter can set the color without findViewById or a cast.
 */
package color;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.picker.color.view.DynamicColorView;

/**
 * A view holder for a color shown by a {@link DynamicColorView}.
 */
public class ColorHolder extends RecyclerView.ViewHolder {

    /**
     * View showing the color.
     */
    public final DynamicColorView colorView;

    /**
     * Constructor to initialize the holder.
     *
     * @param colorView The view showing the color.
     */
    public ColorHolder(@NonNull DynamicColorView colorView) {
        super(colorView);

        // The item view and colorView are the same object.
        this.colorView = colorView;
    }
}
