package net.zensalia.photoquote;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * Where the app keeps its files, what it treats as a photo, and where the photo and social
 * services are reached.
 */
public final class AppPaths {

    /**
     * The saved photos ("my photos"); the other directories are for temporary files, thumbnails,
     * the image cache and artworks.
     */
    public static String rootDir;
    public static String tempDir;
    public static String thumbnailDir;
    public static String cacheDir;
    public static String artworkDir;

    /**
     * Lowercase name endings of the files listed as photos.
     */
    public static final String[] imageExtensions = {".jpg", ".jpeg", ".png"};

    /**
     * Extension, without the dot, of the photos the app writes.
     */
    public static final String defaultExtension = "jpg";

    /**
     * Tags the remote photo services are searched for; the first one is the search term.
     */
    public static final String[] defaultTags = {"landscape", "nature", "sky"};

    public static DisplayImageOptions displayOptions;

    /**
     * Base address that takes the place of the services' real hosts, e.g. "http://127.0.0.1:8765";
     * null reaches the real services.
     */
    public static String serviceEndpoint;

    private AppPaths() {
    }

    /**
     * Sets the directories under the app's external files directory (its internal files directory
     * when there is no external storage) and the image display options.
     */
    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        rootDir = new File(base, "photos").getAbsolutePath();
        tempDir = new File(base, "temp").getAbsolutePath();
        thumbnailDir = new File(base, "thumbnails").getAbsolutePath();
        cacheDir = new File(base, "cache").getAbsolutePath();
        artworkDir = new File(base, "artworks").getAbsolutePath();

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * The address a service URL is reached at: realUrl itself while serviceEndpoint is null,
     * otherwise serviceEndpoint + "/" + host + path (+ "?" + query), e.g.
     * https://api.twitter.com/oauth/request_token -> http://127.0.0.1:8765/api.twitter.com/oauth/request_token
     */
    public static String endpoint(String realUrl) {
        if (serviceEndpoint == null) {
            return realUrl;
        }
        Uri uri = Uri.parse(realUrl);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
        return serviceEndpoint + "/" + uri.getHost() + path + query;
    }

}
