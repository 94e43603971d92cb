/*
 * Pages through a Flickr tag search, one result page per load call, and adds the valid results to
 * the photos list inherited from AbstractPhotoSource. The page and pages counters decide hasMore,
 * and the inherited loading flag turns away a call made while another is running. Every request
 * goes through EndpointRest, which sends each flickrj call to the address AppPaths.endpoint gives,
 * so a set serviceEndpoint redirects the search.
 */
package net.zensalia.photoquote.f;

import com.googlecode.flickrjandroid.Flickr;
import com.googlecode.flickrjandroid.FlickrException;
import com.googlecode.flickrjandroid.Parameter;
import com.googlecode.flickrjandroid.REST;
import com.googlecode.flickrjandroid.photos.Photo;
import com.googlecode.flickrjandroid.photos.PhotoList;
import com.googlecode.flickrjandroid.photos.SearchParameters;
import com.googlecode.flickrjandroid.util.UrlUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.e.LibraryPhoto;

/**
 * Photo source from Flickr: a photo search by the default tags, one result page per load.
 */
public class FlickrSource extends AbstractPhotoSource {

    private static FlickrSource instance;

    private static final String API_KEY = "YOUR_FLICKR_API_KEY";

    /**
     * Asks the search for the thumbnail, large and original image URLs.
     */
    private static final String[] EXTRAS = {"url_t", "url_l", "url_o", "original_format"};

    private Flickr flickr;
    /**
     * Last page read, and the page count the search last reported.
     */
    private int page;
    private int pages;

    /**
     * Creates the single instance on the first call; the second check inside the lock stops two
     * threads from each building one.
     */
    public static FlickrSource getInstance() {
        if (instance == null) {
            synchronized (FlickrSource.class) {
                if (instance == null) {
                    instance = new FlickrSource();
                }
            }
        }
        return instance;
    }

    private FlickrSource() {
        photos = new ArrayList<PhotoItem>();
        page = 0;
        // With page 0 and pages 1, hasMore is true before anything is read, so the first load is
        // allowed to run.
        pages = 1;
    }

    @Override
    public final int load() {
        // Return codes: -1 means no pages are left, -2 means a load is already running, and any
        // other value is the number of photos this call added.
        if (!hasMore()) {
            return -1;
        }
        if (loading) {
            return -2;
        }
        loading = true;

        int ret = 0;
        // An I/O failure returns 0 and the next call asks for the same page again; an error
        // answer or an unreadable one returns -1.
        try {
            // The Flickr client is built on the first load and reused after that.
            if (flickr == null) {
                flickr = new Flickr(API_KEY, new EndpointRest());
            }
            final SearchParameters parameters = new SearchParameters();
            parameters.setTags(AppPaths.defaultTags);
            parameters.setTagMode("any");
            parameters.setExtras(new HashSet<String>(Arrays.asList(EXTRAS)));
            // page holds the last page read, so page + 1 is the next one; for example, after the
            // first success page is 1 and this asks for page 2.
            final PhotoList result = flickr.getPhotosInterface().search(parameters, 0, page + 1);

            final List<LibraryPhoto> newPhotos = new ArrayList<LibraryPhoto>();
            for (Photo photo : result) {
                if (LibraryPhoto.isValid(photo)) {
                    newPhotos.add(new LibraryPhoto(photo));
                }
            }
            // ret counts only the photos LibraryPhoto.isValid accepts, so a page can add 0 and
            // still move page forward.
            ret = newPhotos.size();
            photos.addAll(newPhotos);
            page++;
            // pages is refreshed from every result; once page reaches it, hasMore turns false and
            // load returns -1.
            pages = result.getPages();
        } catch (ParserConfigurationException e) {
            ret = -1;
        } catch (FlickrException e) {
            ret = -1;
        } catch (JSONException e) {
            ret = -1;
        } catch (IOException e) {
            // keep ret value
        } finally {
            // Clearing the flag in finally lets later calls proceed after any failure, including
            // an exception that escapes this method.
            loading = false;
        }

        return ret;
    }

    @Override
    public final boolean hasMore() {
        return page < pages;
    }

    /**
     * flickrj's REST transport builds its https://host/path URLs itself; this one reads the same
     * request from the address AppPaths.endpoint gives for it.
     */
    private static final class EndpointRest extends REST {

        EndpointRest() throws ParserConfigurationException {
            super();
        }

        @Override
        public String getLine(String path, List<Parameter> parameters) throws IOException {
            // Rebuilds the URL flickrj would request from its host, port, path and parameters,
            // then rewrites it through AppPaths.endpoint. The body is read whole, with the lines
            // joined without separators.
            final URL url = new URL(AppPaths.endpoint(UrlUtilities.buildUrl(getHost(), getPort(), path, parameters).toString()));
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                final StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } finally {
                // The connection is closed even when reading fails.
                connection.disconnect();
            }
        }
    }

}
