/*
 * Plain record that RssHandler fills field by field. The getters expose thumbnailUrl, imageUrl and
 * link; title and description are kept only as fields.
 */
package net.zensalia.photoquote.e;

import net.zensalia.photoquote.f.PhotoItem;

/**
 * Photo item parsed from RSS feed.
 */
public final class RssPhoto implements PhotoItem {

    public String title;
    public String description;
    public String link;
    public String thumbnailUrl;
    public String imageUrl;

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
