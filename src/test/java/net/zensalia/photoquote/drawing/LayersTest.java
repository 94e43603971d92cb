/*
 * Draws artwork and rectangle layers into small bitmaps and checks chosen pixels. Each test starts
 * from the app state that Fixture.reset rebuilds, so paths such as AppPaths.artworkDir point at
 * this test's context.
 */
package net.zensalia.photoquote.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.Fixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Artwork layers, and what a layer draws in each state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersTest {

    @Before
    public void setUp() throws Exception {
        Fixture.reset();
    }

    /**
     * The 100x100 bitmap starts fully transparent, so any pixel the layer leaves untouched reads
     * 0.
     */
    private static Bitmap draw(Layer layer, boolean forExport) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(bitmap), forExport);
        return bitmap;
    }

    @Test
    public void artworkLoadsFromTheArtworkFolderAndFillsItsBounds() throws Exception {
        File file = new File(AppPaths.artworkDir, "leaf.svg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"10\" height=\"10\">"
                + "<rect width=\"5\" height=\"10\" fill=\"#00ff00\"/><rect x=\"5\" width=\"5\" height=\"10\" fill=\"#0000ff\"/>"
                + "</svg>").getBytes(StandardCharsets.UTF_8));

        // The title is the file name without its .svg ending, so "leaf.svg" gives "leaf".
        SvgLayer layer = new SvgLayer("leaf.svg");
        assertEquals("leaf", layer.getTitle(RuntimeEnvironment.getApplication()));
        // A new layer has no place yet and draws nothing.
        assertEquals(0, draw(layer, true).getPixel(5, 5));

        // Bounds span x 20 to 60 and y 30 to 50. (30,40) lies in the left half and (50,40) in the
        // right half. x 15 and x 65 fall outside on either side, and y 55 falls below.
        layer.setBounds(new RectF(20, 30, 60, 50));
        layer.setState(LayerAction.COMMIT);
        // A copy must keep the bounds and state and draw the same pixels as the layer it came
        // from.
        for (Layer drawn : new Layer[] {layer, layer.copy()}) {
            Bitmap bitmap = draw(drawn, true);
            assertEquals(Color.GREEN, bitmap.getPixel(30, 40));
            assertEquals(Color.BLUE, bitmap.getPixel(50, 40));
            assertEquals(0, bitmap.getPixel(15, 40));
            assertEquals(0, bitmap.getPixel(65, 40));
            assertEquals(0, bitmap.getPixel(40, 55));
        }
    }

    @Test
    public void onlyActiveAndSelectedLayersDrawTheirOutlineAndNeverInTheSavedPhoto() {
        RectangleLayer layer = new RectangleLayer();
        // With the border off, only the outline can paint the top edge at y 20.
        layer.setBoolean(Layer.KEY_SHAPE_BORDER_ON, false);
        layer.setBounds(new RectF(20, 20, 80, 80));
        int[] states = {LayerAction.NONE, LayerAction.ACTIVE, LayerAction.SELECTED, LayerAction.COMMITTED};
        boolean[] outlined = {false, true, true, false};
        // The outline counts as drawn when more than 10 of the 60 pixels from x 20 to 79 on row 20
        // have any alpha.
        for (int i = 0; i < states.length; i++) {
            layer.setState(states[i]);
            Bitmap bitmap = draw(layer, false);
            int painted = 0;
            for (int x = 20; x < 80; x++) {
                painted += Color.alpha(bitmap.getPixel(x, 20)) > 0 ? 1 : 0;
            }
            assertEquals("state " + states[i], outlined[i], painted > 10);
            // The centre stays transparent in every state, so the layer is not filled.
            assertEquals(0, bitmap.getPixel(50, 50));
            // An export draw must match an empty bitmap in every state, outline included.
            assertTrue(draw(layer, true).sameAs(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        }
    }
}
