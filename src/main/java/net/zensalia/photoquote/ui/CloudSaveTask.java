/*
 * Saves a bitmap to a new local photo path on a background thread while a progress dialog covers
 * the viewer, then reports success or failure in a toast. onPreExecute shows the dialog on the UI
 * thread, doInBackground writes the file and returns its path, and onPostExecute reads that path
 * and dismisses the dialog.
 */
package net.zensalia.photoquote.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.BitmapIO;
import net.zensalia.photoquote.f.LocalFileSource;

final class CloudSaveTask extends AsyncTask<Void, Void, String> {
    final PhotoViewerActivity activity;
    private Bitmap bitmap;
    private ProgressDialog progressDialog;

    public CloudSaveTask(PhotoViewerActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.cloud_save_progress));
    }

    @Override
    protected final String doInBackground(Void... params) {
        return BitmapIO.saveBitmap(bitmap, LocalFileSource.newPhotoPath());
    }

    @Override
    protected final void onPostExecute(String path) {
        super.onPostExecute(path);
        // A null or empty path from saveBitmap counts as failure; any other string counts as a
        // saved file.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity, R.string.cloud_save_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.cloud_save_success, Toast.LENGTH_SHORT).show();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
