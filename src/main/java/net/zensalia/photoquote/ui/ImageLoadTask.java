/*
 * Loads the image at a content URI into the editor on a worker thread, downsampling it by a factor
 * derived from its longest side and the screen width. doInBackground decodes twice, once for
 * bounds only and once with a sample size, and stores the result in activity.bitmap. onPreExecute
 * and onPostExecute run on the main thread around that work. The first shows the loading
 * indicator. The second either reports failure and closes the editor, or shows the bitmap, sets up
 * the PhotoViewAttacher and puts the editor into IDLE mode.
 */
package net.zensalia.photoquote.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.zensalia.photoquote.R;
import net.zensalia.util.ImageUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

final class ImageLoadTask extends AsyncTask<Uri, Void, Void> {
    final EditorActivity activity;

    ImageLoadTask(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    protected final Void doInBackground(Uri... params) {
        Uri uri = params[0];
        int maxSide = EditorActivity.screenWidth;
        try {
            // The bounds pass consumes the stream, which cannot be rewound, so it is closed and a
            // fresh stream is opened for the real decode below.
            InputStream stream = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            onlyBoundsOptions.inDither = true;
            onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(stream, null, onlyBoundsOptions);
            stream.close();
            Bitmap bitmap = null;
            // An outWidth or outHeight of -1 means the header could not be decoded; bitmap then
            // stays null, and onPostExecute closes the editor with a toast.
            if (!(onlyBoundsOptions.outWidth == -1 || onlyBoundsOptions.outHeight == -1)) {
                int longestSide = Math.max(onlyBoundsOptions.outHeight, onlyBoundsOptions.outWidth);
                double ratio = 1.0;
                if (longestSide > maxSide) {
                    // longestSide / maxSide is integer division: a 4000 px side on a 1080 px screen gives 3.0.
                    ratio = longestSide / maxSide;
                }
                BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
                // inSampleSize makes the decoder skip pixels; for example, a sample size of 2
                // halves each side and quarters the memory.
                decodingOptions.inSampleSize = ImageUtils.sampleSize(ratio);
                decodingOptions.inDither = true;
                decodingOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                InputStream sampledStream = activity.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(sampledStream, null, decodingOptions);
                sampledStream.close();
            }
            // An exception before this line skips the assignment, so onPostExecute judges whatever
            // activity.bitmap already held.
            activity.bitmap = bitmap;
        } catch (FileNotFoundException ffe) {
        } catch (IOException ioe) { }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (activity.bitmap == null) {
            Toast.makeText(activity, R.string.viewer_failed, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        activity.editorImage.setImageBitmap(activity.bitmap);
        // The attacher is created once and wired to the activity as matrix, view-tap and photo-tap
        // listener; on later loads update() refreshes it for the new bitmap.
        if (activity.photoAttacher == null) {
            activity.photoAttacher = new PhotoViewAttacher(activity.editorImage);
            activity.photoAttacher.setOnMatrixChangeListener(activity);
            activity.photoAttacher.setOnViewTapListener(activity);
            activity.photoAttacher.setOnPhotoTapListener(activity);
        } else {
            activity.photoAttacher.update();
        }
        EditorActivity.changeEditMode(activity, EditMode.IDLE);
        EditorActivity.setupDrawer(activity);
        EditorActivity.hideLoading(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        EditorActivity.showLoading(activity);
    }
}
