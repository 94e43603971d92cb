/*
 * Fetches one page of 500px search results for the first default tag. For each result it then
 * makes a second blocking request for that photo's details and picks the largest image URL. Parsed
 * photos are appended to the shared list. Because hasMore is true only while the list is empty,
 * load adds results at most once, and later calls return -1. Both requests read the whole body
 * into a string before JSON parsing. A missing or mistyped field is skipped rather than failing
 * the photo.
 */
package net.zensalia.photoquote.f;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.e.Px500Photo;

/**
 * Photo source from 500px.
 */
public class Px500Source extends AbstractPhotoSource {

    private static Px500Source instance;

    /**
     * Lazily creates the single shared instance; the constructor starts it with an empty list.
     */
    public static Px500Source getInstance() {
        if (instance == null) {
            synchronized (Px500Source.class) {
                if (instance == null) {
                    instance = new Px500Source();
                }
            }
        }
        return instance;
    }

    private Px500Source() {
        photos = new ArrayList<PhotoItem>();
    }

    @Override
    public boolean isRemote() {
        return true;
    }

    @Override
    public final int load() {
        // check if exhausted
        if (!hasMore()) {
            return -1;
        }
        if (loading) {
            return -2;
        }
        loading = true;

        URL url;
        HttpURLConnection connection;
        try {
            url = new URL(AppPaths.endpoint("https://api.500px.com/v1/photos/search?term=" + AppPaths.defaultTags[0] + "&consumer_key=YOUR_500PX_CONSUMER_KEY"));
        } catch (MalformedURLException e) {
            loading = false;
            return -1;
        }
        int ret = 0;
        connection = null;
        try {
            // make a connection
            connection = (HttpURLConnection) url.openConnection();

            // read contents
            InputStream in = connection.getInputStream();

            // InputStreamReader with no charset argument decodes with the platform default
            // charset.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks. JSON needs them only as whitespace between tokens,
                // so joining the lines does not change the parse.
                sb.append(line);
            }

            // parse
            final List<Px500Photo> parsed = parseSearchResults(sb.toString());
            // Counts every parsed result, including photos whose detail fetch failed and whose
            // imageUrl is therefore null.
            ret = parsed.size();
            photos.addAll(parsed);
        } catch (IOException e) {
            // keep ret value
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // On an IOException nothing is added, ret stays 0 and the list stays empty, so hasMore
            // remains true and the next load retries the search.
            loading = false;
        }

        return ret;
    }

    /**
     * The search gives a single page, so there is nothing more once it has given photos.
     */
    @Override
    public final boolean hasMore() {
        // Example: before any load, or after a failed or empty search, the list is empty and this
        // gives true; after a search adds 20 photos it gives false for good.
        return photos.isEmpty();
    }

    /**
     * Any top-level problem (unparsable text, a missing or non-array "photos", an empty array)
     * gives an empty immutable list. Array entries that are not objects are skipped.
     */
    private static List<Px500Photo> parseSearchResults(String response) {
        // get JSON
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            return Collections.emptyList();
        }

        // get photo array
        if (json.isNull("photos")) {
            return Collections.emptyList();
        }
        JSONArray photoArray;
        try {
            photoArray = json.getJSONArray("photos");
        } catch (JSONException e) {
            return Collections.emptyList();
        }
        if (photoArray.length() == 0) {
            return Collections.emptyList();
        }
        final List<Px500Photo> ret = new ArrayList<Px500Photo>();

        // parse photo array
        for (int i = 0; i < photoArray.length(); ++i) {
            JSONObject photoJson;
            try {
                photoJson = photoArray.getJSONObject(i);
            } catch (JSONException e) {
                continue;
            }

            // Fields start null and are set only when the JSON supplies them.
            final Px500Photo photo = new Px500Photo();
            // id
            if (!photoJson.isNull("id")) {
                try {
                    // The id is used to build the details URL; if it is missing, string
                    // concatenation puts the text "null" in that path.
                    photo.id = photoJson.getString("id");
                } catch (JSONException e) {
                    // pass
                }
            }
            // name
            if (!photoJson.isNull("name")) {
                try {
                    photo.name = photoJson.getString("name");
                } catch (JSONException e) {
                    // pass
                }
            }
            // description
            if (!photoJson.isNull("description")) {
                try {
                    photo.description = photoJson.getString("description");
                } catch (JSONException e) {
                    // pass
                }
            }
            // author
            if (!photoJson.isNull("user")) {
                // get user object
                JSONObject user = null;
                try {
                    // If "user" is not an object, user stays null and the author is left unset.
                    user = photoJson.getJSONObject("user");
                } catch (JSONException e) {
                    // pass
                }
                if (user != null) {
                    // get user.fullname
                    if (!user.isNull("fullname")) {
                        try {
                            photo.author = user.getString("fullname");
                        } catch (JSONException e) {
                            // pass
                        }
                    }
                }
            }

            // One blocking request per result; its boolean is ignored, so a failed fetch still
            // adds the photo with a null imageUrl. Example: 20 search results lead to 21 requests
            // in all.
            fetchPhotoDetails(photo);

            ret.add(photo);
        }

        return ret;
    }

    /**
     * Returns true only when parseDetails succeeds; a malformed URL or an I/O error gives false
     * and leaves the photo unchanged.
     */
    private static boolean fetchPhotoDetails(Px500Photo photo) {
        URL url;
        HttpURLConnection connection;
        try {
            url = new URL(AppPaths.endpoint("https://api.500px.com/v1/photos/" + photo.id + "?image_size=4&comments=2&consumer_key=YOUR_500PX_CONSUMER_KEY"));
        } catch (MalformedURLException e) {
            return false;
        }
        boolean ret = false;
        connection = null;
        try {
            // make a connection
            connection = (HttpURLConnection) url.openConnection();

            // read contents
            InputStream in = connection.getInputStream();

            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            // parse
            ret = parseDetails(photo, sb.toString());
        } catch (IOException e) {
            // do nothing
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return ret;
    }

    /**
     * Picks the URL of the image with the largest "size". It returns false before changing the
     * photo if "photo", "images" or the first element is missing. After that point it always
     * returns true, even when no usable URL was found.
     */
    private static boolean parseDetails(Px500Photo photo, String response) {
        // get JSON
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            return false;
        }

        // get photo object
        if (json.isNull("photo")) {
            return false;
        }
        JSONObject details;
        try {
            details = json.getJSONObject("photo");
        } catch (JSONException e) {
            return false;
        }

        // get images
        if (details.isNull("images")) {
            return false;
        }
        JSONArray images;
        try {
            images = details.getJSONArray("images");
        } catch (JSONException e) {
            return false;
        }
        if (images.length() == 0) {
            return false;
        }

        // get first image
        String imageUrl = null;
        JSONObject image;
        try {
            image = images.getJSONObject(0);
        } catch (JSONException e) {
            return false;
        }
        // maxSize stays 0 if the first image lacks size or url, so any later image with a positive
        // size replaces it.
        int maxSize = 0;
        if (image != null) {
            if (!image.isNull("size") && !image.isNull("url")) {
                try {
                    // If the size reads but the url does not, maxSize is kept while imageUrl stays
                    // null.
                    maxSize = image.getInt("size");
                    imageUrl = image.getString("url");
                } catch (JSONException e) {
                    // pass
                }
            }
        }
        // iterate all images
        for (int i = 1; i < images.length(); ++i) {
            try {
                image = images.getJSONObject(i);
            } catch (JSONException e) {
                continue;
            }
            if (image.isNull("size") || image.isNull("url")) {
                continue;
            }
            int size;
            try {
                size = image.getInt("size");
            } catch (JSONException e) {
                continue;
            }
            if (size > maxSize) {
                maxSize = size;
                try {
                    imageUrl = image.getString("url");
                } catch (JSONException e) {
                    // pass
                }
            }
        }

        // fetch retrieved results
        photo.imageUrl = imageUrl;
        // fetch more from the last read image
        if (image != null) {
            // name
            if (!image.isNull("name")) {
                // After the loop, image holds the last array element that parsed as an object, not
                // necessarily the largest one. Its name, description and author overwrite the
                // search-result values only when present.
                try {
                    photo.name = image.getString("name");
                } catch (JSONException e) {
                    // pass
                }
            }
            // description
            if (!image.isNull("description")) {
                try {
                    photo.description = image.getString("description");
                } catch (JSONException e) {
                    // pass
                }
            }
            // author
            if (!image.isNull("user")) {
                JSONObject user = null;
                try {
                    user = image.getJSONObject("user");
                } catch (JSONException e) {
                    // pass
                }
                if (user != null) {
                    if (!user.isNull("fullname")) {
                        try {
                            photo.author = user.getString("fullname");
                        } catch (JSONException e) {
                            // pass
                        }
                    }
                }
            }
        }

        // True even when no image had both size and url, in which case photo.imageUrl is now null.
        return true;
    }

}
