/*
 * Shows an SVG artwork scaled to fill the layer's bounds. The file path is kept as the "svg.path"
 * property. Each constructor loads the document through ArtworkEngine and renders it once to a
 * Picture, which draw replays. A copy loads the artwork again from the same path and does not
 * share the picture.
 */
package net.zensalia.photoquote.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.text.TextUtils;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.ArtworkEngine;
import net.zensalia.photoquote.util.AppPreferences;
import net.zensalia.photoquote.widget.SelectionView;

/**
 * A drawable layer for a picture
 */
public final class SvgLayer extends Layer {
    //************************** INSTANCE DATA **************************//
    private com.caverock.androidsvg.SVG svgDocument;
    private Picture picture;

    //************************** CONSTRUCTORS ***************************//
    public SvgLayer(final String path) {
        super();

        setString("svg.path", path);
        svgDocument = ArtworkEngine.ENGINE.loadArtwork(getString("svg.path"));
        picture = svgDocument.renderToPicture();
    }

    private SvgLayer(final SvgLayer src) {
        super(src);

        setString("svg.path", src.getString("svg.path"));

        svgDocument = ArtworkEngine.ENGINE.loadArtwork(getString("svg.path"));
        picture = svgDocument.renderToPicture();
    }

    //************************** METHODS ********************************//
    @Override
    public final Layer copy() {return new SvgLayer(this);}

    @Override
    public final String getTitle(Context c) {
        String title = c.getString(R.string.layer_artwork);

        // Look for the end .svg trim it
        final String fullName = getString("svg.path");
        // For example, "flower.svg" becomes "flower", while a path with no ".svg" keeps the
        // generic artwork title. indexOf finds the first ".svg", and everything before it is kept,
        // including any folders.
        if (!TextUtils.isEmpty(fullName)) {
            final int end = fullName.indexOf(".svg");
            if (end >= 0) {
                title = fullName.substring(0, end);
            }
        }
        return title;
    }

    @Override
    public final void saveDefaults() {
        super.saveDefaults();

        AppPreferences.INSTANCE.putString("svg.path", getString("svg.path"));
    }

    @Override
    public final void draw(Canvas canvas, final boolean mockupMode) {
        if (svgDocument != null && canvas != null && state != LayerAction.NONE) {
            // save and restore keep the translate and scale from affecting anything drawn on this
            // canvas later.
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            // The picture is scaled separately on each axis to fill the bounds. A 100x50 picture
            // in 200x200 bounds scales by 2 across and 4 down, so the aspect ratio is not kept.
            canvas.scale(bounds.width() / picture.getWidth(), bounds.height() / picture.getHeight());
            picture.draw(canvas);
            canvas.restore();

            // The selection outline is drawn after restore, in canvas coordinates, and is left out
            // of mockups.
            if (!mockupMode && (state == LayerAction.SELECTED || state == LayerAction.ACTIVE)) {
                canvas.drawRect(bounds, SelectionView.paint);
            }
        }
    }

    @Override
    protected final void initialize() {
        super.initialize();
    }

    @Override
    protected final void applyDefaults() {
        super.applyDefaults();

        setString("svg.path", getString("svg.path"));
    }
}
