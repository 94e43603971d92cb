/*
 * Shows text that comes from a TextSource rather than from stored text. Reads of "text.content"
 * and the layer's title both ask the source on each call, and writes to that key are dropped.
 * Copies share the same source object.
 */
package net.zensalia.photoquote.drawing;

import android.content.Context;

/**
 * A text layer whose content is supplied by a TextSource.
 */
public final class SuppliedTextLayer extends TextLayer {
    //************************** INSTANCE DATA **************************//
    private TextSource contentSource;

    //************************** CONSTRUCTORS ***************************//
    public SuppliedTextLayer(TextSource text) {
        super();
        contentSource = text;
    }

    private SuppliedTextLayer(SuppliedTextLayer src) {
        super(src);
        contentSource = src.contentSource;
    }

    //************************** METHODS ********************************//
    @Override
    public final TextLayer copyText() {return duplicate();}

    @Override public final Layer copy() {return duplicate();}
    private SuppliedTextLayer duplicate() {return new SuppliedTextLayer(this);}

    @Override
    public final void setString(final String key, final String value) {
        // Writes to every other key still reach TextLayer, so the typeface, size and color stay
        // editable.
        if (!"text.content".equals(key)) {
            super.setString(key, value);
        }
    }

    @Override
    public final String getString(final String key) {
        // TextLayer.draw reads content through this method, so with a DateTextSource every draw
        // shows the current time.
        return "text.content".equals(key) ? contentSource.getText() : super.getString(key);
    }

    @Override
    public final String getTitle(Context context) {
        return contentSource.getText();
    }
}
