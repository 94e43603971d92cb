package net.zensalia.photoquote.helpers;

import android.text.TextUtils;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.util.AppPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The Twitter client and its sign-in; the access token is kept in AppPreferences.
 */
public enum TwitterManager {
    INSTANCE;

    private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    /**
     * The sign-in page returns here; OAuthWebViewClient catches it and reads the verifier.
     */
    private static final String CALLBACK_URL = "http://callback.example/photoquote";

    public Twitter twitter;
    public AccessToken accessToken;
    public RequestToken requestToken;

    /**
     * True when an access token is stored; it is then loaded into accessToken and twitter.
     */
    public static boolean hasStoredCredentials() {
        String token = AppPreferences.INSTANCE.getTwitterAccessToken();
        String secret = AppPreferences.INSTANCE.getTwitterAccessTokenSecret();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
            return false;
        }
        INSTANCE.accessToken = new AccessToken(token, secret);
        INSTANCE.twitter = newTwitter(INSTANCE.accessToken);
        return true;
    }

    /**
     * Starts a sign-in on a new client: a request token whose login page returns to CALLBACK_URL.
     */
    public RequestToken getRequestToken() throws TwitterException {
        twitter = newTwitter(null);
        requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
        return requestToken;
    }

    /**
     * Trades the callback's verifier for an access token and stores it; on failure accessToken is
     * null.
     */
    public void authorize(String verifier) {
        try {
            accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
            AppPreferences.INSTANCE.setTwitterAccessToken(accessToken.getToken());
            AppPreferences.INSTANCE.setTwitterAccessTokenSecret(accessToken.getTokenSecret());
        } catch (TwitterException e) {
            accessToken = null;
        }
    }

    private static Twitter newTwitter(AccessToken token) {
        ConfigurationBuilder builder = new ConfigurationBuilder()
                .setOAuthConsumerKey(CONSUMER_KEY)
                .setOAuthConsumerSecret(CONSUMER_SECRET)
                .setRestBaseURL(AppPaths.endpoint("https://api.twitter.com/1.1/"))
                .setOAuthRequestTokenURL(AppPaths.endpoint("https://api.twitter.com/oauth/request_token"))
                .setOAuthAccessTokenURL(AppPaths.endpoint("https://api.twitter.com/oauth/access_token"));
        TwitterFactory factory = new TwitterFactory(builder.build());
        return token == null ? factory.getInstance() : factory.getInstance(token);
    }
}
