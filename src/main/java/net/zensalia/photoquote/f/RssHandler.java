/*
 * SAX handler that turns RSS items into RssPhoto objects, collected in items for the caller to
 * read and clear between parses. startElement opens a photo on item, records the media content URL
 * and keeps the widest thumbnail. characters gathers text inside an item, and endElement assigns
 * it to title, link or description and closes the item on item. Matching uses qName, so the atom:
 * and media: prefixes must appear literally. An atom:link with rel="next" anywhere in the feed
 * sets nextUrl.
 */
package net.zensalia.photoquote.f;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import net.zensalia.photoquote.e.RssPhoto;

final class RssHandler extends DefaultHandler {

    List<RssPhoto> items = new ArrayList<RssPhoto>();

    RssPhoto currentPhoto;

    String text;

    String nextUrl;

    /**
     * Reset to -1 for each item, so the first thumbnail with a width of zero or more is taken.
     * Example: widths 150, 300, 200 keep the 300 one.
     */
    float maxWidth;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Cleared at every start tag, so each end tag sees only the text since the last start tag.
        text = null;
        if ("atom:link".equals(qName)) {
            final String relValue = attributes.getValue("rel");
            if ("next".equals(relValue)) {
                nextUrl = attributes.getValue("href");
            }
        } else if ("item".equals(qName)) {
            currentPhoto = new RssPhoto();
            maxWidth = -1;
        } else if (currentPhoto != null) {
            if ("media:content".equals(qName)) {
                currentPhoto.imageUrl = attributes.getValue("url");
            } else if ("media:thumbnail".equals(qName)) {
                // choose widest thumbnail
                final float width = Float.parseFloat(attributes.getValue("width"));
                if (width > maxWidth) {
                    currentPhoto.thumbnailUrl = attributes.getValue("url");
                    maxWidth = width;
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("item".equals(qName)) {
            // Elements outside an item are ignored because currentPhoto is null there.
            items.add(currentPhoto);
            currentPhoto = null;
        } else if (currentPhoto != null) {
            if ("title".equals(qName)) {
                currentPhoto.title = text;
            } else if ("link".equals(qName)) {
                currentPhoto.link = text;
            } else if ("description".equals(qName)) {
                currentPhoto.description = text;
            }
        }
    }

    @Override
    public void characters(char ch[], int start, int length) {
        // Text outside items is ignored. A text may come in several chunks (around entities, say),
        // so they are joined.
        if (currentPhoto != null) {
            text = text == null ? new String(ch, start, length) : text + new String(ch, start, length);
        }
    }

}
