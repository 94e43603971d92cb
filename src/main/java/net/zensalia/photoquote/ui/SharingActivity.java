/*
 * Lets the user share a photo with a message, either to Facebook and Twitter or through the system
 * share sheet. onCreate reads a share source code from the intent and closes at once for any value
 * other than 0, 1 or 2. It then loads the preview and builds an ACTION_SEND intent for the
 * toolbar's ShareActionProvider. postToSocialNetworks later turns the same source into a file,
 * posts it to each enabled network and hands completion back to the main thread. Facebook session
 * state runs through a UiLifecycleHelper, which the activity's lifecycle overrides forward to.
 */
package net.zensalia.photoquote.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.BitmapIO;
import net.zensalia.photoquote.helper.ShareMessages;
import net.zensalia.photoquote.helpers.TwitterManager;
import net.zensalia.photoquote.f.LocalFileSource;

import twitter4j.StatusUpdate;
import twitter4j.TwitterException;

/**
 * Activity for sharing preview Photos.
 */

public class SharingActivity extends BaseToolbarActivity {
    ProgressDialog progressDialog;
    EditText messageField;

    /**
     * facebookShare and twitterShare decide which networks postToSocialNetworks posts to; onCreate
     * seeds them from the saved login state.
     */
    boolean facebookShare;
    boolean twitterShare;
    private UiLifecycleHelper sessionHelper;
    /**
     * The code comes from an intent extra. 0 means EXTRA_STREAM is a content URI, 1 means it is a
     * path string with a seven-character prefix, and 2 means it is an image string loaded by
     * ImageLoader plus a text extra.
     */
    int shareSource;

    /**
     * Resolves the photo file for the current share source and posts it with
     * the entered message to Facebook and Twitter where enabled.
     */
    static void postToSocialNetworks(SharingActivity activity) {
        // It makes blocking network calls, so it must not run on the main thread; completion
        // returns there through runOnUiThread.
        File file = null;
        if (activity.shareSource == 0) {
            // Source 0 decodes the stream and re-saves it at sharePhotoPath, because both uploads
            // below take a File.
            try (InputStream in = activity.getContentResolver()
                    .openInputStream((Uri) activity.getIntent().getParcelableExtra(Intent.EXTRA_STREAM))) {
                String path = BitmapIO.saveBitmap(BitmapFactory.decodeStream(in), LocalFileSource.sharePhotoPath());
                file = new File(path);
            } catch (IOException e) {
                // A failed read ends the post here, dismissing the progress dialog and posting
                // nothing.
                activity.dismissProgress();
                return;
            }
        } else if (activity.shareSource == 1) {
            // substring(7) drops the first seven characters to leave a filesystem path, the same
            // way onCreate strips it.
            String path = activity.getIntent().getStringExtra(Intent.EXTRA_STREAM).substring(7);
            file = new File(path);
        } else if (activity.shareSource == 2
                && ((ImageView) activity.findViewById(R.id.share_image)).getDrawable() instanceof BitmapDrawable) {
            // Source 2 takes the bitmap shown in the preview, once the preview holds one.
            String path = BitmapIO.saveBitmap(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_image))
                    .getDrawable()).getBitmap(), LocalFileSource.sharePhotoPath());
            file = new File(path);
        }
        // file stays null when shareSource is none of 0, 1 or 2, or source 2's preview is not loaded.
        if (file == null) {
            activity.dismissProgress();
        } else {
            String message = activity.messageField.getText().toString();
            // The photo URL goes into the message only while the include-link box is ticked;
            // otherwise compose gets null.
            String photoUrl = ((CheckBox) activity.findViewById(R.id.share_link)).isChecked() ? activity.getIntent().getStringExtra("intent.key.photo_url") : null;
            if (activity.facebookShare) {
                try {
                    Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), file, null);
                    request.getParameters().putString("message", ShareMessages.compose(message, photoUrl));
                    // executeAndWait blocks until the upload returns; a FileNotFoundException is
                    // ignored, and Twitter is still tried.
                    request.executeAndWait();
                } catch (FileNotFoundException e) { }
            }
            if (activity.twitterShare) {
                try {
                    StatusUpdate update = new StatusUpdate(ShareMessages.compose(message, photoUrl));
                    update.setMedia(file);
                    TwitterManager.INSTANCE.twitter.updateStatus(update);
                } catch (TwitterException e) { }
            }
            // This runs once a file exists, whether or not either post succeeded, since both catch
            // blocks discard their errors.
            activity.runOnUiThread(new ShareFinishRunnable(activity));
        }
    }

    final void dismissProgress() {
        // Dismissal is posted to the main thread, and it is skipped when the dialog is not showing
        // or the activity is finishing.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                runOnUiThread(new DismissProgressRunnable(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the session helper lets the Facebook SDK's helper handle results of its
        // own requests.
        sessionHelper.onActivityResult(requestCode, resultCode, data);
        // Request code 136 returning RESULT_OK turns Twitter sharing on and switches its button to
        // the active background.
        if (requestCode == 136 && resultCode == RESULT_OK) {
            twitterShare = true;
            findViewById(R.id.share_twitter).setBackgroundResource(R.drawable.social_share_twitter_selector);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as -1 and, like any code other than 0, 1 or 2, finishes before
        // setContentView. Android then goes straight to onDestroy, hence the null check on
        // sessionHelper there.
        shareSource = getIntent().getIntExtra("intent.key.share_source", -1);
        if (shareSource != 0 && shareSource != 1 && shareSource != 2) {
            finish();
            return;
        }
        setContentView(R.layout.activity_sharing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.share_title);
        toolbar.setBackgroundResource(R.drawable.overlay_shadow_from_top);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));
        toolbar.inflateMenu(R.menu.photo_share);
        toolbar.setOnMenuItemClickListener(new ShareMenuItemListener(this));
        View facebookButton = findViewById(R.id.share_fb);
        // Facebook starts enabled only with an active, opened session; otherwise its button shows
        // the guest background.
        if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
            facebookShare = true;
            facebookButton.setBackgroundResource(R.drawable.social_share_fb_selector);
        } else {
            facebookShare = false;
            facebookButton.setBackgroundResource(R.drawable.social_share_guest_selector);
        }
        facebookButton.setOnClickListener(new FacebookShareToggleListener(this, facebookButton));
        View twitterButton = findViewById(R.id.share_twitter);
        // Twitter is likewise enabled only when credentials are already stored.
        if (TwitterManager.hasStoredCredentials()) {
            twitterShare = true;
            twitterButton.setBackgroundResource(R.drawable.social_share_twitter_selector);
        } else {
            twitterShare = false;
            twitterButton.setBackgroundResource(R.drawable.social_share_guest_selector);
        }
        twitterButton.setOnClickListener(new TwitterShareToggleListener(this, twitterButton));
        CheckBox includeLinkBox = (CheckBox) findViewById(R.id.share_link);
        messageField = (EditText) findViewById(R.id.share_text);
        ImageView previewImage = (ImageView) findViewById(R.id.share_image);
        Bitmap photoBitmap = null;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(getIntent().getStringExtra("intent.key.share_type"));
        if (shareSource == 0) {
            Uri extraUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            if (extraUri != null) {
                try (InputStream in = getContentResolver().openInputStream(extraUri)) {
                    photoBitmap = BitmapFactory.decodeStream(in);
                }
                catch (IOException e) {
                    photoBitmap = null;
                }
            }
            // A stream that fails to open or decode leaves a null bitmap and closes the screen.
            // finish() only schedules that, so the remaining setup, including sessionHelper, still
            // runs.
            if (photoBitmap == null) {
                finish();
            } else {
                previewImage.setImageBitmap(photoBitmap);
                // Other apps receive the original content URI as is, while postToSocialNetworks
                // re-saves it to a file.
                shareIntent.putExtra(Intent.EXTRA_STREAM, (Parcelable) getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
                ((ShareActionProvider) MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.photo_share_other))).setShareIntent(shareIntent);
            }
        } else if (shareSource == 1) {
            String extraPath = getIntent().getStringExtra(Intent.EXTRA_STREAM);
            ImageLoader.getInstance().displayImage(extraPath, previewImage);
            // Other apps get a file URI built from the stripped path, not the raw extra string.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(extraPath.substring(7))));
            ((ShareActionProvider) MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.photo_share_other))).setShareIntent(shareIntent);
        } else if (shareSource == 2) {
            String extraPath = getIntent().getStringExtra(Intent.EXTRA_STREAM);
            ImageLoader.getInstance().displayImage(extraPath, previewImage);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
            ((ShareActionProvider) MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.photo_share_other))).setShareIntent(shareIntent);
        }
        String photoUrl = getIntent().getStringExtra("intent.key.photo_url");
        // Only source 2 shows the include-link box with the photo URL; otherwise it is hidden and
        // image and message are anchored above share_buttons.
        if (shareSource == 2) {
            // The checkbox label shows the photo_url extra, which postToSocialNetworks adds to the
            // message when the box is ticked.
            includeLinkBox.setText(getString(R.string.share_include_link, photoUrl));
        } else {
            includeLinkBox.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) findViewById(R.id.share_image).getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.share_buttons);
            ((RelativeLayout.LayoutParams) messageField.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.share_buttons);
        }
        // Created last, so an early return above leaves it null; onDestroy is the one callback
        // reached in that case.
        sessionHelper = new UiLifecycleHelper(this, null);
        sessionHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        sessionHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        sessionHelper.onPause();
        // Applies the scale-in and translate-out animation pair to the transition leaving this
        // screen.
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionHelper != null) {
            sessionHelper.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sessionHelper.onSaveInstanceState(outState);
    }
}
