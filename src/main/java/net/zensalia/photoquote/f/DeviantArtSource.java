/*
 * Pages through a DeviantArt RSS search feed, one page per load call. Each page is parsed with a
 * SAX reader and RssHandler that are created once and reused, and its items are appended to the
 * shared photos list. The page's next link becomes the URL for the following call. When a page has
 * no next link, or repeats the current one, the source marks itself exhausted. load blocks on
 * network I/O, and getInstance creates the single instance lazily.
 */
package net.zensalia.photoquote.f;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import net.zensalia.photoquote.AppPaths;

/**
 * Photo source from DeviantArt.
 */
public class DeviantArtSource extends AbstractPhotoSource {

    private static DeviantArtSource instance;

    /**
     * The query is fixed to the first default tag, and it is passed through AppPaths.endpoint
     * before use.
     */
    public static final String FEED_URL = "http://backend.deviantart.com/rss.xml?type=deviation&q=" + AppPaths.defaultTags[0];

    /**
     * Once true, load returns -1 straight away without touching the network; only a page with a
     * new next link sets it back to false.
     */
    private boolean exhausted;
    /**
     * Null until a page supplies a next link; while it is empty, load starts from FEED_URL.
     */
    private String nextUrl;

    private XMLReader xmlReader;
    private RssHandler handler;

    /**
     * Access singleton instance.
     *
     * @return singleton instance of this class
     */
    public static DeviantArtSource getInstance() {
        if (instance == null) {
            synchronized (DeviantArtSource.class) {
                if (instance == null) {
                    instance = new DeviantArtSource();
                }
            }
        }
        return instance;
    }

    private DeviantArtSource() {
        photos = new ArrayList<PhotoItem>();
        exhausted = false;
    }

    @Override
    public final int load() {
        // check if exhausted
        if (exhausted) {
            // Exhaustion shares the -1 code with fatal errors, so callers cannot tell the two
            // apart.
            return -1;
        }
        // check if another loading is in progress; checked and set at once, so two callers cannot
        // both pass
        synchronized (this) {
            if (loading) {
                return -2;
            }
            loading = true;
        }

        // build URL
        URL url;
        try {
            // Example: on the first call nextUrl is null, so the feed URL is fetched; after a page
            // whose next link is U2, the following call fetches U2.
            if (TextUtils.isEmpty(nextUrl)) {
                url = new URL(AppPaths.endpoint(FEED_URL));
            } else {
                url = new URL(nextUrl);
            }
        } catch (MalformedURLException e) {
            // Each early return clears loading; leaving it set would make every later call return
            // -2.
            loading = false;
            return -1;
        }
        // initialize parsing tools if necessary
        if (xmlReader == null) {
            try {
                // The reader is built only once, and external entities are turned off before its
                // first parse.
                xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                disableExternalEntities(xmlReader);
            } catch (SAXException e) {
                loading = false;
                return -1;
            } catch (ParserConfigurationException e) {
                loading = false;
                return -1;
            }
        }
        if (handler == null) {
            handler = new RssHandler();
            xmlReader.setContentHandler(handler);
        } else {
            // clear last loaded items
            handler.items.clear();
            // The handler keeps its state between parses. Without this reset, page one's items
            // would be appended again after page two, and a stale next link could be taken for a
            // new one.
            handler.currentPhoto = null;
            handler.nextUrl = null;
        }

        int ret = 0;
        HttpURLConnection urlConnection = null;
        try {
            // make a connection
            urlConnection = (HttpURLConnection) url.openConnection();

            // parse contents
            InputStream in = urlConnection.getInputStream();
            xmlReader.parse(new InputSource(in));

            // fetch parsed photos
            ret = handler.items.size();
            // ret is the size of this page only; the new items go after those already loaded.
            photos.addAll(handler.items);
            // nextUrl
            if (TextUtils.isEmpty(handler.nextUrl) || handler.nextUrl.equals(nextUrl)) {
                exhausted = true;
            } else {
                exhausted = false;
                nextUrl = handler.nextUrl;
            }
        } catch (SAXException e) {
            // fatal error
            ret = -1;
        } catch (IOException e) {
            // keep ret value
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Runs on every exit, including exceptions thrown out of the parse, for example from a
            // bad thumbnail width in RssHandler. An IOException leaves ret at 0 and nextUrl
            // unchanged, so the next call retries the same page. A SAXException gives -1 and adds
            // nothing, because items are copied only after a full parse.
            loading = false;
        }

        return ret;
    }

    @Override
    public final boolean hasMore() {
        return !exhausted;
    }

    /**
     * Each feature is set separately, so a parser that rejects one still gets the other turned
     * off.
     */
    private static void disableExternalEntities(XMLReader reader) {
        // keep the remote feed from pulling in external entities
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (SAXException e) {
            // feature not supported by this parser
        }
        try {
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // feature not supported by this parser
        }
    }

}
