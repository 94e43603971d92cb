package net.zensalia.photoquote.e;

import java.io.File;

import net.zensalia.photoquote.f.PhotoItem;

/**
 * Photo stored as a local file.
 */
public final class FilePhoto implements Comparable<FilePhoto>, PhotoItem {

    private File file;

    private final long createdNanos;

    @Override
    public int compareTo(FilePhoto another) {
        // Only the names are compared, so same-named files in different folders compare equal.
        // String order is case-sensitive, so "B.jpg" sorts before "a.jpg".
        return file.getName().compareTo(another.file.getName());
    }

    public FilePhoto(File file) {
        // Rejecting null here means the URL getters can call getAbsolutePath without a null check.
        if (file == null) {
            throw new NullPointerException();
        }

        createdNanos = System.nanoTime();
        this.file = file;
    }

    @Override
    public String getThumbnailUrl() {
        return "file://" + file.getAbsolutePath();
    }

    @Override
    public String getImageUrl() {
        return "file://" + file.getAbsolutePath();
    }

    @Override
    public String getLinkUrl() {
        return "file://" + file.getAbsolutePath();
    }

}
