// Stand-in for the Twitter API (api.twitter.com, which no machine here can reach), mounted by
// ServiceServer under "/api.twitter.com/": the OAuth 1.0a sign-in (request token, login page,
// access token), users/show.json and statuses/update_with_media.json. The signed-in account is
// the local user (system property "standin.twitter.user", else the system's user name); tokens
// and verifiers are generated and checked between steps (signatures are not verified). Each post
// lands in the outbox as tweet-<id>.txt (the text) and tweet-<id>.<ext> (the media, if any).
package standin;

import static standin.ServiceServer.json;
import static standin.ServiceServer.query;
import static standin.ServiceServer.send;
import static standin.ServiceServer.xml;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterService implements HttpHandler {
    private static final Pattern HEADER_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final File outbox;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextStatusId = new AtomicLong(System.currentTimeMillis());
    private final long userId;
    private final String name;
    private final String screenName;
    /** Request token -> its secret, callback and (once the login page was shown) verifier. */
    private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
    private final Set<String> accessTokens = new HashSet<String>();

    public TwitterService(File outbox) {
        this.outbox = outbox;
        this.userId = 1000000L + random.nextInt(Integer.MAX_VALUE);
        this.name = System.getProperty("standin.twitter.user", System.getProperty("user.name"));
        this.screenName = name.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // The first segment is the host name ServiceServer routes by; the rest is the real path.
            String path = exchange.getRequestURI().getPath();
            path = path.substring(path.indexOf('/', 1));
            Map<String, String> params = parameters(exchange);
            if (path.equals("/oauth/request_token")) {
                requestToken(exchange, params);
            } else if (path.equals("/oauth/authenticate")) {
                loginPage(exchange, params);
            } else if (path.equals("/oauth/access_token")) {
                accessToken(exchange, params);
            } else if (!isSignedIn(params)) {
                error(exchange, 401, 89, "Invalid or expired token.");
            } else if (path.equals("/1.1/users/show.json")) {
                showUser(exchange, params);
            } else if (path.equals("/1.1/statuses/update_with_media.json")) {
                updateStatus(exchange, params);
            } else {
                error(exchange, 404, 34, "Sorry, that page does not exist.");
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized void requestToken(HttpExchange exchange, Map<String, String> params) throws IOException {
        String callback = params.get("oauth_callback");
        // Only the presence of a consumer key is checked and any value is accepted, whereas
        // Twitter answers an unknown consumer key with 401.
        if (callback == null || params.get("oauth_consumer_key") == null) {
            error(exchange, 401, 32, "Could not authenticate you.");
            return;
        }
        String token = newToken();
        String secret = newToken();
        requestTokens.put(token, new String[] { secret, callback, null });
        send(exchange, 200, "application/x-www-form-urlencoded",
                "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
    }

    /**
     * The login page: it signs in the local user and links back to the callback with the verifier.
     */
    private synchronized void loginPage(HttpExchange exchange, Map<String, String> params) throws IOException {
        String token = params.get("oauth_token");
        String[] request = token == null ? null : requestTokens.get(token);
        if (request == null) {
            send(exchange, 401, "text/html; charset=utf-8",
                    "<html><body><p>This page is no longer valid.</p></body></html>");
            return;
        }
        request[2] = newToken();
        String link = request[1] + (request[1].contains("?") ? "&" : "?") + "oauth_token=" + token
                + "&oauth_verifier=" + request[2];
        send(exchange, 200, "text/html; charset=utf-8",
                "<html><head><title>Authorize app</title></head><body>"
                        + "<p>Signed in as @" + xml(screenName) + " (" + xml(name) + ")</p>"
                        + "<a id=\"allow\" href=\"" + xml(link) + "\">Authorize app</a>"
                        + "</body></html>");
    }

    private synchronized void accessToken(HttpExchange exchange, Map<String, String> params) throws IOException {
        String token = params.get("oauth_token");
        String[] request = token == null ? null : requestTokens.get(token);
        if (request == null || request[2] == null || !request[2].equals(params.get("oauth_verifier"))) {
            error(exchange, 401, 32, "Invalid request token or verifier.");
            return;
        }
        requestTokens.remove(token);
        // Real access tokens start with the user id and a dash; clients read the id from there.
        String access = userId + "-" + newToken();
        accessTokens.add(access);
        send(exchange, 200, "application/x-www-form-urlencoded",
                "oauth_token=" + access + "&oauth_token_secret=" + newToken() + "&user_id=" + userId
                        + "&screen_name=" + screenName);
    }

    /**
     * A request counts as signed in when its token was issued by accessToken; unlike Twitter, no
     * OAuth signature is checked, and the token secrets sent out here are never kept.
     */
    private synchronized boolean isSignedIn(Map<String, String> params) {
        return accessTokens.contains(params.get("oauth_token"));
    }

    private void showUser(HttpExchange exchange, Map<String, String> params) throws IOException {
        // Only a user_id equal to the one local user is found; Twitter's users/show also accepts
        // screen_name, which this stub ignores, so such a request gets 404 here.
        if (!String.valueOf(userId).equals(params.get("user_id"))) {
            error(exchange, 404, 50, "User not found.");
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", userJson());
    }

    private void updateStatus(HttpExchange exchange, Map<String, String> params) throws IOException {
        String text = params.get("status");
        if (text == null) {
            error(exchange, 400, 170, "Missing required parameter: status.");
            return;
        }
        long id = nextStatusId.incrementAndGet();
        outbox.mkdirs();
        String media = params.get("media[]");
        // The media[] part is optional here, while Twitter's update_with_media requires it.
        if (media != null) {
            String fileName = params.get("media[].filename");
            String extension = fileName != null && fileName.lastIndexOf('.') >= 0
                    ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
            write(new File(outbox, "tweet-" + id + extension), media.getBytes("ISO-8859-1"));
        }
        write(new File(outbox, "tweet-" + id + ".txt"), text.getBytes("UTF-8"));
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        send(exchange, 200, "application/json; charset=utf-8",
                "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":" + json(text) + ",\"created_at\":\""
                        + format.format(new Date()) + "\",\"user\":" + userJson() + "}");
    }

    /**
     * The user object holds only id, id_str, name and screen_name, far fewer fields than Twitter
     * returns.
     */
    private String userJson() {
        return "{\"id\":" + userId + ",\"id_str\":\"" + userId + "\",\"name\":" + json(name)
                + ",\"screen_name\":" + json(screenName) + "}";
    }

    private void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
                "{\"errors\":[{\"code\":" + code + ",\"message\":" + json(message) + "}]}");
    }

    private String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /**
     * The OAuth header's, the query's and the body's parameters (url-encoded or multipart). A
     * multipart part is kept as ISO-8859-1 text, so its bytes come back unchanged; a file part's
     * name is kept under "<name>.filename".
     */
    private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("OAuth ")) {
            Matcher m = HEADER_PARAM.matcher(authorization);
            while (m.find()) {
                params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
            }
        }
        params.putAll(query(exchange.getRequestURI().getRawQuery()));
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
        } else if (body.length > 0) {
            params.putAll(query(new String(body, "UTF-8")));
        }
        return params;
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params)
            throws UnsupportedEncodingException {
        // ISO-8859-1 maps each byte to one char, so the text can be cut and turned back into bytes.
        String data = new String(body, "ISO-8859-1");
        for (String part : data.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                params.put(name.group(1), content);
                params.put(name.group(1) + ".filename", fileName.group(1));
            } else {
                params.put(name.group(1), new String(content.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
