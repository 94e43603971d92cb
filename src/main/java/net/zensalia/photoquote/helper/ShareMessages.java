package net.zensalia.photoquote.helper;

import android.text.TextUtils;

/**
 * Builds the text posted with a shared photo.
 */
public final class ShareMessages {

    /**
     * The message, followed by the photo link when there is one.
     */
    public static String compose(String message, String url) {
        if (TextUtils.isEmpty(url)) {
            return message;
        }
        return TextUtils.isEmpty(message) ? url : message + " " + url;
    }
}
