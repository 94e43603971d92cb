/*
 * Pages through the recent media of the first default tag on Instagram, one page per load call,
 * and keeps the image posts in the photos list from AbstractPhotoSource. Each response's
 * pagination link becomes nextUrl for the following call. When that link is missing or repeats,
 * exhausted is set and hasMore turns false. The inherited loading flag turns away overlapping
 * calls.
 */
package net.zensalia.photoquote.f;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.e.InstagramPhoto;

/**
 * Photo source from Instagram: the recent media of a tag, image posts only.
 */
public class InstagramSource extends AbstractPhotoSource {

    private static InstagramSource instance;

    /**
     * Built once when the class loads, from defaultTags[0], so it searches the tag "landscape".
     */
    public static final String FEED_URL = "https://api.instagram.com/v1/tags/" + AppPaths.defaultTags[0] + "/media/recent?client_id=YOUR_INSTAGRAM_CLIENT_ID";

    /**
     * Set once a page gives no new next link; load then returns -1.
     */
    private boolean exhausted;
    private String nextUrl;

    /**
     * Creates the single instance on the first call; the second check inside the lock stops two
     * threads from each building one.
     */
    public static InstagramSource getInstance() {
        if (instance == null) {
            synchronized (InstagramSource.class) {
                if (instance == null) {
                    instance = new InstagramSource();
                }
            }
        }
        return instance;
    }

    private InstagramSource() {
        photos = new ArrayList<PhotoItem>();
        exhausted = false;
    }

    @Override
    public final int load() {
        // Return codes: -1 means there are no more pages or the request could not be built, -2
        // means a load is running, and any other value is the number of photos added.
        if (exhausted) {
            return -1;
        }
        if (loading) {
            return -2;
        }
        loading = true;

        // The first page comes from FEED_URL, later pages from the response's pagination.next_url.
        URL url;
        try {
            if (TextUtils.isEmpty(nextUrl)) {
                // Only the first URL passes through AppPaths.endpoint; later pages use the
                // server's next_url exactly as it was given.
                url = new URL(AppPaths.endpoint(FEED_URL));
            } else {
                url = new URL(nextUrl);
            }
        } catch (MalformedURLException e) {
            // The flag has to be reset here because this return happens before the try whose
            // finally would clear it.
            loading = false;
            return -1;
        }

        int ret = 0;
        HttpURLConnection connection = null;
        // An I/O failure returns 0 and keeps nextUrl, so the next call retries the same page; a
        // response that is not the expected JSON returns -1.
        try {
            connection = (HttpURLConnection) url.openConnection();

            InputStream in = connection.getInputStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            final JSONObject json = new JSONObject(sb.toString());
            // A response without a "data" array throws JSONException, and load then returns -1. An
            // entry that is not an object reaches isImagePost as null.
            final JSONArray data = json.getJSONArray("data");
            final List<InstagramPhoto> newPhotos = new ArrayList<InstagramPhoto>();
            for (int i = 0; i < data.length(); ++i) {
                final JSONObject media = data.optJSONObject(i);
                // videos and other posts are skipped
                if (InstagramPhoto.isImagePost(media)) {
                    newPhotos.add(new InstagramPhoto(media));
                }
            }
            ret = newPhotos.size();
            photos.addAll(newPhotos);

            final JSONObject pagination = json.optJSONObject("pagination");
            final String next = pagination == null ? null : pagination.optString("next_url", null);
            // A missing link, or one that matches the current nextUrl, ends paging; following a
            // repeated link would fetch the same page forever.
            if (TextUtils.isEmpty(next) || next.equals(nextUrl)) {
                exhausted = true;
            } else {
                nextUrl = next;
            }
        } catch (JSONException e) {
            ret = -1;
        } catch (IOException e) {
            // keep ret value
        } finally {
            // connection stays null when openConnection itself throws.
            if (connection != null) {
                connection.disconnect();
            }
            loading = false;
        }

        return ret;
    }

    @Override
    public final boolean hasMore() {
        return !exhausted;
    }

}
