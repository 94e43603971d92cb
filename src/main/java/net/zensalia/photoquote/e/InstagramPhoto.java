package net.zensalia.photoquote.e;

import org.json.JSONException;
import org.json.JSONObject;

import net.zensalia.photoquote.f.PhotoItem;

/**
 * Photo item parsed from a JSON media object.
 */
public final class InstagramPhoto implements PhotoItem {

    private String id;
    private String caption;
    private String link;
    private String authorName;
    private String thumbnailUrl;
    private String imageUrl;

    /**
     * Each field is read on its own; an absent, null or wrongly typed value leaves only that field
     * null and never fails the whole object.
     */
    public InstagramPhoto(JSONObject o) {
        if (o == null) {
            throw new NullPointerException();
        }

        if (!o.isNull("id")) {
            try {
                id = o.getString("id");
            } catch (JSONException e) {
                // pass
            }
        }

        // Caption and author are nested objects; a non-object value is caught and leaves the field
        // null.
        if (!o.isNull("caption")) {
            try {
                JSONObject captionJson = o.getJSONObject("caption");
                if (!captionJson.isNull("text")) {
                    caption = captionJson.getString("text");
                }
            } catch (JSONException e) {
                // pass
            }
        }

        if (!o.isNull("link")) {
            try {
                link = o.getString("link");
            } catch (JSONException e) {
                // pass
            }
        }

        if (!o.isNull("user")) {
            try {
                JSONObject user = o.getJSONObject("user");
                if (!user.isNull("full_name")) {
                    authorName = user.getString("full_name");
                }
            } catch (JSONException e) {
                // pass
            }
        }

        // One try covers both sizes, so a malformed thumbnail entry also skips
        // standard_resolution.
        if (!o.isNull("images")) {
            try {
                JSONObject images = o.getJSONObject("images");

                if (!images.isNull("thumbnail")) {
                    JSONObject o2 = images.getJSONObject("thumbnail");
                    if (!o2.isNull("url")) {
                        thumbnailUrl = o2.getString("url");
                    }
                }

                if (!images.isNull("standard_resolution")) {
                    JSONObject o2 = images.getJSONObject("standard_resolution");
                    if (!o2.isNull("url")) {
                        imageUrl = o2.getString("url");
                    }
                }
            } catch (JSONException e) {
                // pass
            }
        }
    }

    /**
     * True only when type is exactly "image"; null input, a missing type or any other value gives
     * false.
     */
    public static boolean isImagePost(JSONObject o) {
        if (o == null || o.isNull("type")) {
            return false;
        }
        try {
            String type = o.getString("type");
            return "image".equals(type);
        } catch (JSONException e) {
            // pass
        }
        return false;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getLinkUrl() {
        return link;
    }

}
