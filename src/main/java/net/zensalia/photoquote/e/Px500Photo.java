/*
 * Mutable 500px photo record whose public fields are filled in by Px500Source's parsers. The
 * single imageUrl serves as thumbnail, full image and link URL. toString renders the record as a
 * JSON object.
 */
package net.zensalia.photoquote.e;

import org.json.JSONException;
import org.json.JSONObject;

import net.zensalia.photoquote.f.PhotoItem;

public final class Px500Photo implements PhotoItem {

    public String id;
    public String name;
    public String author;
    public String description;
    public String imageUrl;

    /**
     * In org.json, put with a null value stores nothing under that key, so unset fields are left
     * out of the output. If put throws, the object is returned with whatever was stored before the
     * failure.
     */
    private JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("description", description);
            json.put("url", imageUrl);
            json.put("author", author);
        } catch (JSONException e) {
            // pass
        }
        return json;
    }

    @Override
    public String getThumbnailUrl() {
        return imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getLinkUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

}
