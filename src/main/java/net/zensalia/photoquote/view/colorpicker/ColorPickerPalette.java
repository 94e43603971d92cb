/*
 * Lays out colour swatches in a table. drawPalette rebuilds every row from a colour array, marks
 * the swatch whose colour equals the selected one, and fills leftover cells with blank images of
 * the same size. Callers set swatchSize, swatchMargin and columns before drawing. Swatches report
 * clicks to swatchListener, while setOnColorSelectedListener stores the listener that
 * PaletteSelectionForwarder relays to.
 */
package net.zensalia.photoquote.view.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ColorPickerPalette extends TableLayout {

    public int swatchSize;
    public int swatchMargin;
    public int columns;

    public OnColorSelectedListener swatchListener;
    OnColorSelectedListener colorSelectedListener;

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPalette(Context context) {
        super(context);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
    }

    /**
     * Looks at the parameters and draws the palette.
     *
     * @param colors The colors that should be represented by this palette.
     *               The colors should be in the order that they should appear in the ColorPickerPalette.
     * @param selectedColor the color shown with a checkmark
     */
    public final void drawPalette(int[] colors, int selectedColor) {
        if (colors != null) {
            // Old rows are removed so that repeated calls don't stack palettes.
            removeAllViews();
            // This is the number of cells per row. With 10 colours and columns set to 4 it is 3,
            // so the 4 rows hold 12 cells: 10 swatches and 2 blanks.
            int tableElements = colors.length/columns + 1;
            
            int i, j;
            int index = 0;

            // Fills the table with swatches based on the array of colors.
            for (i = 0; i < columns; i++) {
                TableRow row = new TableRow(getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                for (j = 0; j < tableElements; j++) {
                    // Once the colours run out, blanks keep every row the same width.
                    if (index < colors.length) {
                        final int color = colors[index];
                        View colorSwatch = new ColorSwatchView(getContext(), color, color == selectedColor, swatchListener);

                        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
                        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
                        colorSwatch.setLayoutParams(params);

                        // The row index decides whether cells run left to right or right to left.
                        addToRow(row, colorSwatch, i);
                    } else {
                        ImageView blank = new ImageView(getContext());
                        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
                        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
                        blank.setLayoutParams(params);

                        addToRow(row, blank, i);
                    }
                    
                    index++;
                }

                addView(row);
            }
        }
    }

    /**
     * Even rows append and odd rows insert at the front, so odd rows read in reverse. Colours 3, 4
     * and 5 in row 1 appear as 5, 4, 3, and blanks in an odd row end up at its start.
     */
    private static void addToRow(TableRow row, View v, int rowNumber) {
        if (rowNumber%2 == 0) {
            row.addView(v);
        } else {
            row.addView(v, 0);
        }
    }
}
