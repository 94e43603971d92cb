package net.zensalia.photoquote.helpers;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.zensalia.photoquote.AppPaths;

/**
 * Loads artwork (SVG files) for the drawing layers.
 */
public enum ArtworkEngine {
    ENGINE;

    /**
     * Parses the SVG file at the given path; a relative path is taken inside the artwork folder.
     * A missing or malformed file throws IllegalArgumentException.
     */
    public SVG loadArtwork(String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(AppPaths.artworkDir, path);
        }

        try (InputStream in = new FileInputStream(file)) {
            return SVG.getFromInputStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read artwork " + file, e);
        } catch (SVGParseException e) {
            throw new IllegalArgumentException("cannot parse artwork " + file, e);
        }
    }
}
