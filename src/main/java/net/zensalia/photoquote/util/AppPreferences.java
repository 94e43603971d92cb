/*
 * Wraps the app's default SharedPreferences in a single enum instance. init must run first: it
 * loads the preferences and stores the installed version code under key.app.version. The other
 * methods read or write typed values, with fixed keys for a saved sign and two Twitter strings.
 * Each write commits synchronously and returns whether it succeeded.
 */
package net.zensalia.photoquote.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * Encapsulates the application preferences.
 */
public enum AppPreferences {
    INSTANCE;

    public SharedPreferences   prefs;
    private Context context;


    public static void init(Context context) {
        // Only the first call takes effect, so later calls keep the earlier context and
        // preferences. Until it runs, prefs is null and every other method throws
        // NullPointerException.
        if (INSTANCE.prefs == null) {
            INSTANCE.context = context;
            INSTANCE.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                // If the package lookup throws NameNotFoundException, the version key is simply
                // not written.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                INSTANCE.prefs.edit().putInt("key.app.version", pInfo.versionCode).commit();
            } catch (PackageManager.NameNotFoundException e) {
            }

        }
    }

    public boolean hasKey(final String key) {
        return prefs.contains(key);
    }

    public int getInt(final String key) {
        // Integer.MIN_VALUE marks a missing key, so use hasKey to tell it apart from a stored
        // MIN_VALUE.
        return prefs.getInt(key, Integer.MIN_VALUE);
    }

    public boolean putInt(final String key, final int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean putString(final String key, final String value) {
        return prefs.edit().putString(key, value).commit();
    }

    /**
     * @param key
     * @return value or false if no value is associated with the key
     */
    public boolean getBoolean(final String key) {
        return prefs.getBoolean(key, false);
    }


    public boolean putBoolean(final String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public String getSavedSign() {
        // Returns null when no sign is saved, while the Twitter getters return an empty string.
        return prefs.getString("key.saved_sign", null);
    }



    public boolean setSavedSign(String sign) {
        return prefs.edit().putString("key.saved_sign", sign).commit();
    }

    public String getTwitterAccessToken() {
        return prefs.getString("key.twitter.access_token", "");
    }

    public boolean setTwitterAccessToken(String token) {
        return prefs.edit().putString("key.twitter.access_token", token).commit();
    }

    public String getTwitterAccessTokenSecret() {
        return prefs.getString("key.twitter.access_token_secret", "");
    }

    public boolean setTwitterAccessTokenSecret(String secret) {
        return prefs.edit().putString("key.twitter.access_token_secret", secret).commit();
    }



}
