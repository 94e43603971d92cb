/*
 * Builds a photo item from one JSON media object. Each field is read on its own: a missing, null
 * or mistyped value leaves that field null and construction still succeeds. The link URL comes
 * from "link", the full image from images.standard_resolution.url and the thumbnail from
 * images.thumbnail.url. The static isImagePost check lets callers filter media objects before
 * building items from them.
 */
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

    public InstagramPhoto(JSONObject media) {
        if (media == null) {
            throw new NullPointerException();
        }

        // isNull is true both for an absent key and for a JSON null, so one test skips both. A
        // JSONException on one field is swallowed so the later fields are still read.
        if (!media.isNull("id")) {
            try {
                id = media.getString("id");
            } catch (JSONException e) {
                // pass
            }
        }

        // The caption text sits inside a nested object; if "caption" is not an object, the
        // exception leaves caption null.
        if (!media.isNull("caption")) {
            try {
                JSONObject captionJson = media.getJSONObject("caption");
                if (!captionJson.isNull("text")) {
                    caption = captionJson.getString("text");
                }
            } catch (JSONException e) {
                // pass
            }
        }

        if (!media.isNull("link")) {
            try {
                link = media.getString("link");
            } catch (JSONException e) {
                // pass
            }
        }

        if (!media.isNull("user")) {
            try {
                JSONObject user = media.getJSONObject("user");
                if (!user.isNull("full_name")) {
                    authorName = user.getString("full_name");
                }
            } catch (JSONException e) {
                // pass
            }
        }

        // One try covers both sizes, so if "thumbnail" is present but not an object, the exception
        // also skips standard_resolution and both URLs stay null.
        if (!media.isNull("images")) {
            try {
                JSONObject images = media.getJSONObject("images");

                if (!images.isNull("thumbnail")) {
                    JSONObject thumbnail = images.getJSONObject("thumbnail");
                    if (!thumbnail.isNull("url")) {
                        thumbnailUrl = thumbnail.getString("url");
                    }
                }

                if (!images.isNull("standard_resolution")) {
                    JSONObject standard = images.getJSONObject("standard_resolution");
                    if (!standard.isNull("url")) {
                        imageUrl = standard.getString("url");
                    }
                }
            } catch (JSONException e) {
                // pass
            }
        }
    }

    /**
     * Returns true only when "type" is exactly "image". A null media object, an absent or null
     * type, or a read error all give false; for example, type "video" gives false.
     */
    public static boolean isImagePost(JSONObject media) {
        if (media == null || media.isNull("type")) {
            return false;
        }
        try {
            String type = media.getString("type");
            return "image".equals(type);
        } catch (JSONException e) {
            // pass
        }
        return false;
    }

    @Override
    public String getThumbnailUrl() {
        // May be null when the JSON lacked this URL; the other two getters behave the same way.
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
