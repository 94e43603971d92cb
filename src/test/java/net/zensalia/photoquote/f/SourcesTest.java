/*
 * Runs the remote photo sources against a local HTTP server that answers each full address from
 * the answers map. Each test fills the map, takes the source's singleton after Fixture.reset has
 * cleared it, and calls load page by page. It checks the photos parsed, the count each load
 * returns and whether hasMore stays true.
 */
package net.zensalia.photoquote.f;

import com.sun.net.httpserver.HttpServer;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.Fixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The parsing rules of the remote sources, on answers the stand-in services never give: RSS paging,
 * the widest thumbnail and text around entities, 500px's largest image, Instagram's image posts only.
 */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {

    private HttpServer server;
    private String base;
    /**
     * The answers, by the full address asked for.
     */
    private final Map<String, String> answers = new HashMap<String, String>();

    /**
     * The server binds port 0, so the system picks a free port. Its address is known only after
     * start, which is why base is set afterwards.
     */
    @Before
    public void setUp() throws Exception {
        Fixture.reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler reads base at request time, so keys must be the base plus the path and
            // query exactly as the source asks for them.
            String body = answers.get(base + exchange.getRequestURI());
            byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
            // An address with no answer gets a 404 with an empty body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Points the app's service endpoint at this server, so sources built after this line ask
        // it.
        AppPaths.serviceEndpoint = base;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Thumbnails come in pairs of url and width. The link carries an escaped &amp; to check that
     * parsing unescapes it.
     */
    private static String item(String image, String... thumbnails) {
        StringBuilder sb = new StringBuilder("<item><title>t</title><link>" + image + "?a=1&amp;b=2</link><media:content url=\"" + image + "\"/>");
        for (int i = 0; i < thumbnails.length; i += 2) {
            sb.append("<media:thumbnail url=\"").append(thumbnails[i]).append("\" width=\"").append(thumbnails[i + 1]).append("\"/>");
        }
        return sb.append("</item>").toString();
    }

    /**
     * Each feed names its own page in the self link and the following page in the next link.
     */
    private static String feed(String self, String next, String items) {
        return "<rss xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:atom=\"http://www.w3.org/2005/Atom\"><channel>"
                + "<atom:link rel=\"self\" href=\"" + self + "\"/><atom:link rel=\"next\" href=\"" + next + "\"/>" + items
                + "</channel></rss>";
    }

    @Test
    public void rssFollowsNextLinksUntilOneRepeatsAndTakesTheWidestThumbnail() throws Exception {
        String second = base + "/feed/2";
        // The key is whatever AppPaths.endpoint gives for the feed address, since that is the
        // address the source requests.
        answers.put(AppPaths.endpoint(DeviantArtSource.FEED_URL), feed("self1", second,
                item("a", "a150", "150", "a300", "300", "a200", "200") + item("b", "b300", "300.5", "b150", "150")));
        // The second page's next link points back to itself, so paging stops after this page.
        answers.put(second, feed(second, second, item("c", "c75", "75")));
        DeviantArtSource source = DeviantArtSource.getInstance();

        // load returns the number of photos it added: 2 for the first page, then 1 for the second.
        // Once no page is left, it returns -1.
        assertEquals(2, source.load());
        assertEquals("a300", source.getPhoto(0).getThumbnailUrl());
        assertEquals("a", source.getPhoto(0).getImageUrl());
        assertEquals("a?a=1&b=2", source.getPhoto(0).getLinkUrl());
        assertEquals("b300", source.getPhoto(1).getThumbnailUrl());
        assertTrue(source.hasMore());
        assertEquals(1, source.load());
        assertEquals("c75", source.getPhoto(2).getThumbnailUrl());
        assertFalse(source.hasMore());
        assertEquals(-1, source.load());
        assertEquals(3, source.getPhotoCount());
    }

    @Test
    public void px500TakesTheFirstOfItsLargestImages() throws Exception {
        // The search answer lists only ids. The source then fetches each photo's details with
        // image_size=4.
        answers.put(base + "/api.500px.com/v1/photos/search?term=landscape&consumer_key=YOUR_500PX_CONSUMER_KEY",
                "{\"photos\":[{\"id\":7,\"name\":\"seven\"}]}");
        // Sizes 2, 4, 4 and 3 make 4 the largest. The first of the two size-4 entries, u4, must
        // win over u4b.
        answers.put(base + "/api.500px.com/v1/photos/7?image_size=4&comments=2&consumer_key=YOUR_500PX_CONSUMER_KEY",
                "{\"photo\":{\"images\":[{\"size\":2,\"url\":\"u2\"},{\"size\":4,\"url\":\"u4\"},"
                        + "{\"size\":4,\"url\":\"u4b\"},{\"size\":3,\"url\":\"u3\"}]}}");
        Px500Source source = Px500Source.getInstance();

        assertEquals(1, source.load());
        assertEquals("u4", source.getPhoto(0).getImageUrl());
        // The same largest image is used as the thumbnail too.
        assertEquals("u4", source.getPhoto(0).getThumbnailUrl());
        assertFalse(source.hasMore());
    }

    @Test
    public void instagramKeepsImagePostsAndPagesByNextUrl() throws Exception {
        String second = base + "/instagram/2";
        // Of four entries (a video, an image, one with no type and a carousel), only the image
        // post is kept, so the first load adds 1.
        answers.put(AppPaths.endpoint(InstagramSource.FEED_URL), "{\"pagination\":{\"next_url\":\"" + second + "\"},\"data\":["
                + "{\"type\":\"video\",\"images\":{\"thumbnail\":{\"url\":\"v\"}}},"
                + "{\"type\":\"image\",\"link\":\"l1\",\"images\":{\"thumbnail\":{\"url\":\"t1\"},\"standard_resolution\":{\"url\":\"i1\"}}},"
                + "{\"images\":{\"thumbnail\":{\"url\":\"untyped\"}}},{\"type\":\"carousel\"}]}");
        // An empty pagination object gives no next_url. After this page hasMore turns false.
        answers.put(second, "{\"pagination\":{},\"data\":[{\"type\":\"image\",\"images\":{\"thumbnail\":{\"url\":\"t2\"}}}]}");
        InstagramSource source = InstagramSource.getInstance();

        assertEquals(1, source.load());
        assertEquals("t1", source.getPhoto(0).getThumbnailUrl());
        assertEquals("i1", source.getPhoto(0).getImageUrl());
        assertEquals("l1", source.getPhoto(0).getLinkUrl());
        // The second load follows the first page's next_url.
        assertEquals(1, source.load());
        assertEquals("t2", source.getPhoto(1).getThumbnailUrl());
        assertFalse(source.hasMore());
    }
}
