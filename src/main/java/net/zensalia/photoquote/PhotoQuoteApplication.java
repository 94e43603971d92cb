/*
 * Sets up the state the screens share once per process, before any of them runs: preferences, app
 * paths, fonts and the image loader.
 */
package net.zensalia.photoquote;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.util.AppPreferences;

/**
 * Initialises what the screens share before any of them starts.
 */
public class PhotoQuoteApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.init(this);
        AppPaths.init(this);
        FontManager.INSTANCE.init(this);
        // This runs after AppPaths.init because that call is what sets displayOptions; before it
        // the field is still null.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(AppPaths.displayOptions)
                .build());
    }
}
