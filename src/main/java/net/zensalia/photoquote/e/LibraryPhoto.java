package net.zensalia.photoquote.e;

import android.text.TextUtils;

import net.zensalia.photoquote.f.PhotoItem;

public final class LibraryPhoto implements PhotoItem {

    private com.googlecode.flickrjandroid.photos.Photo photo;

    public LibraryPhoto(com.googlecode.flickrjandroid.photos.Photo photo) {
        this.photo = photo;
    }

    /**
     * Needs a non-empty thumbnail URL plus a non-empty original URL, falling back to the large URL
     * when getOriginalUrl throws or returns empty.
     */
    public static boolean isValid(com.googlecode.flickrjandroid.photos.Photo photo) {
        if (photo == null) {
            return false;
        }
        if (TextUtils.isEmpty(photo.getThumbnailUrl())) {
            return false;
        }
        String url = null;
        try {
            url = photo.getOriginalUrl();
        } catch (com.googlecode.flickrjandroid.FlickrException e) {
            // OK
        }
        if (TextUtils.isEmpty(url)) {
            url = photo.getLargeUrl();
        }
        return !TextUtils.isEmpty(url);
    }

    @Override
    public String getThumbnailUrl() {
        return photo.getThumbnailUrl();
    }

    @Override
    public String getImageUrl() {
        // Falls back to the large URL when getOriginalUrl throws or returns empty, as isValid does.
        String url = null;
        try {
            url = photo.getOriginalUrl();
        } catch (com.googlecode.flickrjandroid.FlickrException e) {
            // OK
        }
        return TextUtils.isEmpty(url) ? photo.getLargeUrl() : url;
    }

    @Override
    public String getLinkUrl() {
        return photo.getUrl();
    }

}
