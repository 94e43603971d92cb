package net.zensalia.photoquote.e;

import android.text.TextUtils;

import net.zensalia.photoquote.f.PhotoItem;

public final class LibraryPhoto implements PhotoItem {

    private com.d.a.c.c_2 photo;

    public LibraryPhoto(com.d.a.c.c_2 photo) {
        this.photo = photo;
    }

    /**
     * Needs a non-empty b() plus a non-empty URL from a(), falling back to c() when a() throws or
     * returns empty.
     */
    public static boolean isValid(com.d.a.c.c_2 photo) {
        if (photo == null) {
            return false;
        }
        if (TextUtils.isEmpty(photo.b())) {
            return false;
        }
        String url = null;
        try {
            url = photo.a();
        } catch (com.d.a.b_2 e) {
            // OK
        }
        if (TextUtils.isEmpty(url)) {
            url = photo.c();
        }
        return !TextUtils.isEmpty(url);
    }

    @Override
    public String getThumbnailUrl() {
        return photo.b();
    }

    @Override
    public String getImageUrl() {
        // Falls back to c() only when a() throws, not when it returns empty.
        try {
            return photo.a();
        } catch (com.d.a.b_2 e) {
            return photo.c();
        }
    }

    @Override
    public String getLinkUrl() {
        return photo.w;
    }

}
