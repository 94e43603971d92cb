package net.zensalia.photoquote.f;

import android.content.Context;

/**
 * Photo source.
 */
public interface PhotoSource {

    /**
     * @return whether this photo source obtain photos from network
     */
    boolean isRemote();

    /**
     * @return whether this photo source is obtaining photos
     */
    boolean isLoading();

    /**
     * Start or continue photo obtaining
     *
     * @return negative value on fatal error, number of added photos otherwise
     */
    int load();

    /**
     * @return whether load() can still add photos; false once this source is exhausted
     */
    boolean hasMore();

    /**
     * Get the number of available photos.
     * <b>Returns zero if this photo source is not yet loaded.</b>
     *
     * @return number of available photos in this source
     * @see #isLoading()
     * @see #load()
     */
    int getPhotoCount();

    /**
     * In the implementations here, load() returns -2 when a load is already running. index must
     * lie in 0..getPhotoCount()-1.
     */
    PhotoItem getPhoto(int index);

    /**
     * The implementations here return an empty string for a null context.
     */
    String getErrorMessage(Context context);

    String getEmptyMessage(Context context);

}
