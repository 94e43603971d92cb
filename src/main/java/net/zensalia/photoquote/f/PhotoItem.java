/*
 * Common view of a photo from any source: URLs for its thumbnail, full image and link page.
 */
package net.zensalia.photoquote.f;

/**
 * Photo item.
 */
public interface PhotoItem {

    String getThumbnailUrl();

    String getImageUrl();

    String getLinkUrl();

}
