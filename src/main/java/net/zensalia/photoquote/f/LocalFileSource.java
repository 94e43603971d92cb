package net.zensalia.photoquote.f;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.e.FilePhoto;

/**
 * Photo source from local files.
 */
public class LocalFileSource extends AbstractPhotoSource {

    private static LocalFileSource instance;

    public static LocalFileSource getInstance() {
        if (instance == null) {
            synchronized (LocalFileSource.class) {
                if (instance == null) {
                    instance = new LocalFileSource();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once for the singleton and creates every app directory; a failed mkdirs is ignored.
     */
    private LocalFileSource() {
        if (photos == null) {
            photos = new ArrayList<PhotoItem>();
        } else {
            photos.clear();
        }

        // create folders if needed
        final File rootDir = new File(AppPaths.rootDir);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        final File tempDir = new File(AppPaths.tempDir);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        final File thumbnailDir = new File(AppPaths.thumbnailDir);
        if (!thumbnailDir.exists()) {
            thumbnailDir.mkdirs();
        }
        final File cacheDir = new File(AppPaths.cacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        final File artworkDir = new File(AppPaths.artworkDir);
        if (!artworkDir.exists()) {
            artworkDir.mkdirs();
        }
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public final int load() {
        if (loading) {
            return -2;
        }
        loading = true;

        // fetch all files in root directory
        File[] files = new File(AppPaths.rootDir).listFiles();
        // listFiles gives null when the path is not a directory or cannot be read.
        if (files == null || files.length == 0) {
            loading = false;
            return 0;
        }

        // generate photos list
        List<FilePhoto> newPhotos = new ArrayList<FilePhoto>();
        for (File f : files) {
            // Directories, unreadable files and dot-prefixed hidden names are skipped.
            if (f != null && f.canRead() && !f.isDirectory()) {
                final String name = f.getName();
                if (name.startsWith(".")) {
                    continue;
                }
                if (isImageFile(f)) {
                    newPhotos.add(new FilePhoto(f));
                }
            }
        }

        Collections.sort(newPhotos);

        // Unlike the remote sources, each load replaces the list, and the return value is the
        // total count, not the number added.
        photos.clear();
        photos.addAll(newPhotos);

        loading = false;
        return getPhotoCount();
    }

    /**
     * Each load lists every file, so there is never more to add.
     */
    @Override
    public final boolean hasMore() {
        return false;
    }

    private static boolean isImageFile(File f) {
        if (!f.exists() || !f.canRead() || f.isDirectory()) {
            return false;
        }
        // Only the name is lowercased, so extensions must be listed in lowercase: IMG.JPG matches
        // an entry ".jpg".
        for (String ext : AppPaths.imageExtensions) {
            if (f.getName().toLowerCase(Locale.getDefault()).endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String getErrorMessage(Context context) {
        return "";
    }

    @Override
    public final String getEmptyMessage(Context context) {
        return context == null ? "" : context.getString(R.string.main_no_quote);
    }

    /**
     * Get available local file name. This method always return a valid filename.
     *
     * @return an available file name
     */
    public static String newPhotoPath() {
        String path;
        // Repeats until the clock gives an unused name. The path is not reserved, so a second call
        // in the same millisecond before the file exists returns the same path.
        do {
            String name = System.currentTimeMillis() + "." + AppPaths.defaultExtension;
            path = AppPaths.rootDir + "/" + name;
        } while (new File(path).exists());
        return path;
    }

    /**
     * Get the local file name a photo is written to for sharing; each share overwrites it.
     *
     * @return the file name in the temporary directory
     */
    public static String sharePhotoPath() {
        return AppPaths.tempDir + "/share." + AppPaths.defaultExtension;
    }

    /**
     * Get available local file name for image caching. This method always return a valid filename.
     *
     * @return an available file name
     */
    public static String newCachePath() {
        String path;
        // Same naming as newPhotoPath, in the cache directory.
        do {
            String name = System.currentTimeMillis() + "." + AppPaths.defaultExtension;
            path = AppPaths.cacheDir + "/" + name;
        } while (new File(path).exists());
        return path;
    }

}
