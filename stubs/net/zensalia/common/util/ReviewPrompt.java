// Stand-in for the maker's shared library (not served by any registry): the what's-new dialog.
// It knows the version the user last saw (savedVersion, "" before the first run) and the app's
// own (currentVersion); building the dialog records the current version as seen.
package net.zensalia.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import net.zensalia.photoquote.R;

public final class ReviewPrompt {
    private static final String KEY_VERSION = "key.review_prompt.version";

    public final String savedVersion;
    public final String currentVersion;
    private final Context context;
    private final SharedPreferences prefs;

    public ReviewPrompt(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("review_prompt", Context.MODE_PRIVATE);
        this.savedVersion = prefs.getString(KEY_VERSION, "");
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.currentVersion = version;
    }

    /**
     * The changelog dialog: the whole changelog for a user who has not seen any version yet
     * (firstTime), else what changed in the current version.
     */
    public Dialog buildDialog(boolean firstTime) {
        prefs.edit().putString(KEY_VERSION, currentVersion).commit();
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.whats_new_title, currentVersion))
                .setMessage(firstTime ? R.string.changelog_full : R.string.changelog_latest)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
