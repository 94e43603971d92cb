package net.zensalia.photoquote.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zensalia.photoquote.e.PhotoCredit;

/**
 * The fonts shipped in assets/fonts. A font's url is its file name there, the value text layers
 * store as "text.typeface"; "Default" stands for the platform's default typeface.
 */
public enum FontManager {
    INSTANCE;

    /** The fonts offered in the editor's typeface drawer: display name and file name. */
    public final List<PhotoCredit> fonts = new ArrayList<PhotoCredit>();

    private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private AssetManager assets;

    public void init(Context context) {
        assets = context.getAssets();
        if (fonts.isEmpty()) {
            addFont("Default", "Default");
            addFont("UTM Alexander", "UTM Alexander.ttf");
            addFont("UVF Aphrodite Pro", "UVF Aphrodite Pro.ttf");
        }
    }

    private void addFont(String name, String url) {
        PhotoCredit font = new PhotoCredit();
        font.name = name;
        font.url = url;
        fonts.add(font);
    }

    /** The typeface of a font file in assets/fonts, loaded once; the default one for any other name. */
    public Typeface getTypeface(String url) {
        Typeface typeface = typefaces.get(url);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, "fonts/" + url);
            } catch (RuntimeException e) {
                // not a font file of ours, e.g. "Default"
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(url, typeface);
        }
        return typeface;
    }

    /** Asset path of the font's preview image for the typeface drawer. */
    public static String fontTemplatePath(PhotoCredit font) {
        return "fonts/" + font.name + ".png";
    }
}
