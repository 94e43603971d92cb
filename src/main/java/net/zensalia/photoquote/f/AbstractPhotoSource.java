/*
 * Shared base for photo sources. Subclasses create and fill the photos list and set the loading
 * flag; this class reads them for the count, indexed access and loading state, and supplies
 * default messages. Until a subclass sets photos, the count is zero and getPhoto returns null.
 */
package net.zensalia.photoquote.f;

import android.content.Context;

import java.util.List;

import net.zensalia.photoquote.R;

/**
 * Common code for {@link net.zensalia.photoquote.f.PhotoSource} implementations.
 */
public abstract class AbstractPhotoSource implements PhotoSource {

    protected List<PhotoItem> photos;
    /**
     * Volatile so that isLoading, called on another thread, sees the value most recently written
     * by load.
     */
    protected volatile boolean loading;

    @Override
    public boolean isRemote() {
        return true;
    }

    @Override
    public final boolean isLoading() {
        return loading;
    }

    @Override
    public final int getPhotoCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public final PhotoItem getPhoto(int index) {
        // The index is not range-checked here; an out-of-range index throws from the list.
        return photos == null ? null : photos.get(index);
    }

    @Override
    public String getErrorMessage(Context context) {
        // A null context gives an empty string. Both default messages use the same network-error
        // string resource.
        return context == null ? "" : context.getString(R.string.error_network_connection);
    }

    @Override
    public String getEmptyMessage(Context context) {
        return context == null ? "" : context.getString(R.string.error_network_connection);
    }

}
