/*
 * Builds a picker dialog whose ScrollView content shows one of two things: a row of palette
 * swatches with a row of shades for the last tapped palette colour, or a preview swatch with a hex
 * field. The dialog's public fields are set by the caller before showing, and the view reads them
 * on every rebuild. Taps and typing write selectedColor straight back into the dialog.
 * onCustomiseBuilder restores selectedColor and colorType, creates the view and wires the buttons,
 * and onSaveInstanceState writes those two values back. The positive button reports the shown type
 * and the picked colour to the listener.
 */
package app.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;

import app.billing.ActionWrapper;
import app.dialog.alert.DialogParams;
import app.dialog.base.BaseDialog;
import app.rating.dialog.DialogShowListener;
import app.ui.ColorPickedListener;

/**
 * Dialog to pick a color: from a palette of colors and their shades, or as a custom hex value.
 * The neutral button switches between the two; the positive button hands the picked color to the
 * {@link #listener}.
 */
public class ColorPickerDialog extends BaseDialog {

    /**
     * Type showing the palette.
     */
    public static final int TYPE_PRESETS = 0;

    /**
     * Type showing the custom value.
     */
    public static final int TYPE_CUSTOM = 1;

    /**
     * Show mode of {@link DialogShowListener} for this dialog.
     */
    private static final int SHOW_MODE_COLOR = 6;

    /**
     * Key to save the picked color.
     */
    private static final String STATE_SELECTED_COLOR = "ads_state_picker_color";

    /**
     * Key to save the shown type.
     */
    private static final String STATE_COLOR_TYPE = "ads_state_picker_type";

    /**
     * Colors of the palette.
     */
    public Integer[] colors;

    /**
     * Shades of each color of the palette, in the same order.
     */
    public Integer[][] shades;

    /**
     * Default color, shown first in the palette.
     */
    public int defaultColor;

    /**
     * {@code true} to let the custom value have transparency.
     */
    public boolean alphaEnabled;

    /**
     * Shape of the color swatches: {@code 0} for circles, any other value for squares.
     */
    public int colorShape;

    /**
     * Color set before the dialog opened.
     */
    public int previousColor;

    /**
     * Picked color.
     */
    public int selectedColor;

    /**
     * Listener told the picked color, with the type it was picked from.
     */
    public ColorPickedListener listener;

    /**
     * Builder to create the dialog from, {@code null} for a plain one.
     */
    public ActionWrapper dialogBuilder;

    /**
     * Type shown when the dialog opens, {@link #TYPE_PRESETS} or {@link #TYPE_CUSTOM}.
     */
    public int mode;

    /**
     * Type shown now.
     */
    public int colorType;

    /**
     * View to pick the color.
     */
    public ColorPickerView colorPicker;

    @Override
    public ActionWrapper onCustomiseBuilder(@NonNull ActionWrapper builder,
            @Nullable Bundle savedInstanceState) {
        // A builder stored in dialogBuilder takes the place of the one passed in, and the rest of
        // the method customises whichever one was chosen.
        ActionWrapper dialog = dialogBuilder != null ? dialogBuilder : builder;
        // After a recreation the saved colour and type win. A missing key falls back to the
        // current selectedColor or to mode, and a fresh dialog always starts on mode.
        if (savedInstanceState != null) {
            selectedColor = savedInstanceState.getInt(STATE_SELECTED_COLOR, selectedColor);
            colorType = savedInstanceState.getInt(STATE_COLOR_TYPE, mode);
        } else {
            colorType = mode;
        }

        // The view is created after colorType is settled, so setType builds the right content at
        // once. It reads colors, shades and the other fields right away, so they must be set
        // before this call.
        colorPicker = new ColorPickerView(requireContext(), this);
        colorPicker.setType(colorType);

        // The cast requires the builder's payload to be a DialogParams; any other object throws
        // ClassCastException here.
        DialogParams params = (DialogParams) dialog.payload;
        dialog.setPositiveButton(getString(R.string.ads_select),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (listener != null) {
                    // Reports the type shown at the moment of the tap, so a colour typed as hex
                    // arrives with TYPE_CUSTOM.
                    listener.onColorPicked(colorType, selectedColor);
                }
            }
        });
        dialog.setNegativeButton(getString(R.string.ads_cancel), null);
        // The neutral label starts as the customise text whatever type is restored; setColorType
        // switches it once the dialog's buttons exist.
        params.neutralButtonText = getString(R.string.ads_widget_customise);
        params.view = colorPicker;
        params.root = colorPicker;

        // A new show listener is made on each build, so a recreated dialog's listener receives
        // that build's saved state.
        onShowListener = new DialogShowListener(this, savedInstanceState, SHOW_MODE_COLOR);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These two values are what onCustomiseBuilder reads back. The view's shadesPosition is
        // not saved, so a recreated picker starts without a shades row.
        outState.putInt(STATE_SELECTED_COLOR, selectedColor);
        outState.putInt(STATE_COLOR_TYPE, colorType);
    }

    /**
     * Shows a type of the picker.
     *
     * @param mode The type to show, {@link #TYPE_PRESETS} or {@link #TYPE_CUSTOM}.
     */
    public void setMode(int mode) {
        // Storing mode first means a later onCustomiseBuilder also opens on this type.
        this.mode = mode;

        // Before onCustomiseBuilder has run there is no view, so only the fields change.
        if (colorPicker != null) {
            colorPicker.setType(mode);
        }
        // The view already shows this type, so setColorType skips a second rebuild and only
        // updates the button label.
        setColorType(mode);
    }

    /**
     * Records the type shown and labels the neutral button with the other type.
     *
     * @param colorType The type shown.
     */
    public void setColorType(int colorType) {
        this.colorType = colorType;

        // Rebuilds only when the type differs, because setType clears and recreates every child
        // view.
        if (colorPicker != null && colorPicker.getType() != colorType) {
            colorPicker.setType(colorType);
        }
        // With no holder or no neutral button yet, only the field is recorded, so this can be
        // called before the dialog is shown.
        if (holder != null) {
            Button neutral = holder.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (neutral != null) {
                // The button names the type it switches to: customise while the palette shows,
                // presets while the hex field shows.
                neutral.setText(colorType == TYPE_PRESETS
                        ? R.string.ads_widget_customise : R.string.ads_theme_presets);
            }
        }
    }

    /**
     * View showing the palette or the custom value of a {@link ColorPickerDialog}.
     */
    public static class ColorPickerView extends ScrollView {

        /**
         * Dialog the colors are picked for.
         */
        private final ColorPickerDialog dialog;

        /**
         * Content of this view.
         */
        private final LinearLayout content;

        /**
         * Type shown.
         */
        private int type;

        /**
         * Position of the palette color whose shades are shown, {@code -1} for none.
         */
        private int shadesPosition = -1;

        /**
         * Constructor to initialize an object of this class.
         *
         * @param context The context to be used.
         * @param dialog The dialog the colors are picked for.
         */
        public ColorPickerView(@NonNull Context context, @NonNull ColorPickerDialog dialog) {
            super(context);
            this.dialog = dialog;

            // ScrollView takes a single direct child, so one vertical LinearLayout holds
            // everything and refresh refills it.
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            // 16 dp on each side; at a density of 2 that is 32 pixels.
            int padding = dp(16);
            content.setPadding(padding, padding, padding, padding);
            addView(content);
        }

        /**
         * Converts a size in dp to pixels.
         *
         * @param dp The size in dp.
         *
         * @return The size in pixels.
         */
        private int dp(float dp) {
            // applyDimension scales by the display density, and rounding gives whole pixels; for
            // example, 40 dp at density 2.75 becomes 110 pixels.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    getResources().getDisplayMetrics()));
        }

        /**
         * Returns the type shown.
         *
         * @return {@link #TYPE_PRESETS} or {@link #TYPE_CUSTOM}.
         */
        public int getType() {
            return type;
        }

        /**
         * Shows a type.
         *
         * @param type {@link #TYPE_PRESETS} or {@link #TYPE_CUSTOM}.
         */
        public void setType(int type) {
            this.type = type;
            // Every call rebuilds the content at once, even if the type did not change.
            refresh();
        }

        /**
         * Builds the views of the type shown.
         */
        public void refresh() {
            // Clearing first lets each refresh rebuild entirely from the dialog's current fields,
            // which is how a swatch tap redraws the selection rings.
            content.removeAllViews();

            if (type == TYPE_CUSTOM) {
                addCustomValue();
            } else {
                // The palette row is prefixed with the default and previous colours. Only this row
                // passes true, so only its swatches change the shades row.
                addRow(withDefault(dialog.colors), true);
                // The bounds check keeps the position from indexing past shades, for example when
                // shades has fewer rows than colors.
                if (shadesPosition >= 0 && dialog.shades != null
                        && shadesPosition < dialog.shades.length) {
                    addRow(dialog.shades[shadesPosition], false);
                }
            }
        }

        /**
         * Returns the palette with the default and previous colors first.
         *
         * @param palette The colors of the palette.
         *
         * @return The colors to show.
         */
        private Integer[] withDefault(@Nullable Integer[] palette) {
            // A LinkedHashSet keeps insertion order and drops repeats. With default red, previous
            // red and a palette starting with red, red shows once, in front.
            java.util.LinkedHashSet<Integer> result = new java.util.LinkedHashSet<>();
            // Zero counts as no colour here, so a transparent black default or previous colour is
            // not put in front.
            if (dialog.defaultColor != 0) {
                result.add(dialog.defaultColor);
            }
            if (dialog.previousColor != 0) {
                result.add(dialog.previousColor);
            }
            if (palette != null) {
                result.addAll(java.util.Arrays.asList(palette));
            }
            // With nothing set and a null palette this returns an empty array, and addRow then
            // adds a scroll row with no swatches.
            return result.toArray(new Integer[0]);
        }

        /**
         * Adds a scrolling row of color swatches.
         *
         * @param rowColors The colors of the row.
         * @param palette {@code true} if the row is the palette, whose colors show their shades.
         */
        private void addRow(@Nullable Integer[] rowColors, final boolean palette) {
            // A null row, such as a null entry of shades, adds nothing.
            if (rowColors == null) {
                return;
            }

            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The row sits in a HorizontalScrollView so a long palette scrolls sideways inside the
            // vertically scrolling picker.
            scroll.addView(row);

            // Each swatch is 40 dp square with a 4 dp margin on each side, so it takes 48 dp of
            // row width.
            int size = dp(40);
            for (int i = 0; i < rowColors.length; i++) {
                // Null entries are skipped because unboxing them into an int would throw.
                if (rowColors[i] == null) {
                    continue;
                }
                final int color = rowColors[i];
                // The position is looked up in dialog.colors, not in this row, because the row may
                // start with extra default and previous colours. A colour missing from the palette
                // gets -1 and opens no shades.
                final int position = dialog.colors != null
                        ? java.util.Arrays.asList(dialog.colors).indexOf(color) : -1;
                View swatch = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                // colorShape 0 draws circles, and any other value draws squares.
                shape.setShape(dialog.colorShape == 0
                        ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
                shape.setColor(color);
                // The selected colour gets a 3 dp gray ring and the others a 1 dp light gray one.
                // Equal colours in a row are all marked.
                shape.setStroke(color == dialog.selectedColor ? dp(3) : dp(1),
                        color == dialog.selectedColor ? Color.GRAY : Color.LTGRAY);
                swatch.setBackground(shape);
                swatch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap writes straight into the dialog, so the positive button reports
                        // it without further syncing.
                        dialog.selectedColor = color;
                        // A palette swatch also moves the shades row to its colour, while a tap on
                        // a shade keeps the current shades row.
                        if (palette && position >= 0) {
                            shadesPosition = position;
                        }
                        // Rebuilding redraws the rings and the shades row with new views, so the
                        // horizontal scroll positions start again from the left.
                        refresh();
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(dp(4), dp(4), dp(4), dp(4));
                row.addView(swatch, params);
            }

            content.addView(scroll);
        }

        /**
         * Adds the field to type a custom color.
         */
        private void addCustomValue() {
            final View swatch = new View(getContext());
            swatch.setBackgroundColor(dialog.selectedColor);
            // The preview swatch spans the width at 48 dp tall and is recoloured each time a valid
            // value is typed.
            content.addView(swatch, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

            EditText input = new EditText(getContext());
            input.setSingleLine(true);
            // Seven characters fit #RRGGBB and nine fit #AARRGGBB. The filter limits length only,
            // not the characters.
            input.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(dialog.alphaEnabled ? 9 : 7) });
            // Without alpha the top byte is masked off, so 0x80FF0000 shows as #FF0000.
            input.setText(dialog.alphaEnabled
                    ? String.format("#%08X", dialog.selectedColor)
                    : String.format("#%06X", 0xFFFFFF & dialog.selectedColor));
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // A missing leading # is added, so FF0000 and #FF0000 parse alike.
                        // parseColor throws IllegalArgumentException for partial values, which the
                        // catch absorbs.
                        int color = Color.parseColor(s.toString().startsWith("#")
                                ? s.toString() : "#" + s);
                        // Without alpha, OR-ing 0xFF000000 forces the colour opaque, so the colour
                        // reported never carries transparency.
                        dialog.selectedColor = dialog.alphaEnabled ? color : color | 0xFF000000;
                        swatch.setBackgroundColor(dialog.selectedColor);
                    } catch (IllegalArgumentException ignored) {
                        // Keeps the last valid color until the value is complete.
                    }
                }
            });
            content.addView(input);
        }
    }
}
