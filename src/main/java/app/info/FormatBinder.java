/*
 * Binds one Code into a format row made of a card holding a chip. On bind it reads the code from
 * the binder's data and takes the controller and selected code from the outer CodeListAdapter. It
 * then sets click and long-click listeners that carry the handler, position and code, and picks
 * card and chip color types by whether the code is the selected one. Last it sets the chip's
 * contrast, icon and title. The card's color is read only after its color type is set, so that
 * order matters.
 */
package app.info;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;
import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;

import favorites.CodeListAdapter;
import binder.DataBinder;
import app.capture.FavoritesFragment;
import handler.FormatActionHandler;
import recycler.BaseBinderAdapter;
import widget.ColorAwareView;
import util.ViewUtils;

/**
 * Binder to show the formats.
 */
public final class FormatBinder extends DataBinder {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public FormatBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates the format item layout without attaching it to the parent, since the
        // RecyclerView attaches the holder's view itself.
        return new FormatHolder(LayoutTextUtils.inflate(viewGroup, R.layout.layout_item_format, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewGroup card = ((FormatHolder) viewHolder).cardView;
        DynamicItemView chip = ((FormatHolder) viewHolder).chip;
        Object data = this.data;
        // With no data, the holder keeps its previous content and listeners.
        if (data == null) {
            return;
        }

        Code code = (Code) data;
        // The outer adapter must be a CodeListAdapter, and its controller must implement
        // FormatActionHandler.
        FavoritesFragment controller = ((CodeListAdapter) super.adapter).controller;

        if (controller != null) {
            // Listeners are replaced on every bind, so a recycled holder never acts on the code of
            // the row it showed before.
            ViewUtils.setOnClickListener(chip, new FormatClickListener(
                    (FormatActionHandler) controller, position, code));

            ViewUtils.setOnLongClickListener(chip, new FormatLongClickListener(
                    (FormatActionHandler) controller, position, code));
        } else {
            // Clearing both listeners keeps a recycled holder from acting on a code bound earlier
            // when there is no controller.
            ViewUtils.setOnClickListener(chip, null);
            ViewUtils.setOnLongClickListener(chip, null);
        }

        // The code equal to the outer adapter's selected code gets its own background and color
        // types.
        if (code.equals(((CodeListAdapter) super.adapter).selectedCode)) {
            ViewUtils.setBackgroundAware(-3, card);
            ViewUtils.setColorType(3, card);
            ViewUtils.setColorType(7, chip);
        } else {
            ViewUtils.setBackgroundAware(0, card);
            ViewUtils.setColorType(16, card);
            ViewUtils.setColorType(12, chip);
        }

        // Runs after the color types are set, so the chip contrasts with the card's final color.
        // The card must implement ColorAwareView.
        ViewUtils.setContrastWithColor(((ColorAwareView) card).getColor(), chip);
        chip.setIcon(code.getIcon(card.getContext()));
        chip.setTitle(code.getTitle(card.getContext()));
        // The icon view is made visible on every bind, whatever state a recycled holder left it
        // in.
        ViewUtils.setVisibility(View.VISIBLE, chip.getIconView());
    }
}
