/*
 * Renders the editor's visible layers onto the loaded bitmap on a worker thread, saves the result
 * as a new local photo and opens it in PhotoViewerActivity. Layers are drawn in list order on a
 * canvas scaled from on-screen coordinates to bitmap pixels. A null bitmap or an empty saved path
 * shows a failure toast and keeps the editor open; success closes the editor.
 */
package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import net.zensalia.photoquote.R;
import net.zensalia.photoquote.helpers.BitmapIO;
import net.zensalia.photoquote.drawing.Layer;
import net.zensalia.photoquote.f.LocalFileSource;

final class ImageSaveTask extends AsyncTask<Void, Void, String> {
    final EditorActivity activity;

    ImageSaveTask(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    protected final String doInBackground(Void... params) {
        String savedPath;
        if (activity.bitmap == null) {
            savedPath = null;
        } else {
            Bitmap output = BitmapIO.transferBitmapViaFile(activity.bitmap);
            // Dividing the display rect width by the zoom scale gives the image's on-screen width
            // with the zoom taken out.
            float imageWidth = activity.photoAttacher.getDisplayRect().width() / activity.photoAttacher.getScale();
            // srcScale maps layer coordinates onto the bitmap's pixels, e.g. a 2000 px wide bitmap
            // with imageWidth = 500 gives 4.
            float srcScale = output.getWidth() / imageWidth;
            Canvas canvas = new Canvas(output);
            // save and restore bracket the scale, so it applies only to the layer drawing.
            canvas.save();
            canvas.scale(srcScale, srcScale);
            for (Layer layer : activity.layers) {
                if (layer.isVisible()) {
                    layer.draw(canvas, true);
                }
            }
            canvas.restore();
            savedPath = BitmapIO.saveBitmap(output, LocalFileSource.newPhotoPath());
            // The output bitmap is recycled once it is saved; only the path string leaves the
            // worker thread.
            output.recycle();
            System.gc();
        }
        return savedPath;
    }

    @Override
    protected final void onPostExecute(String path) {
        super.onPostExecute(path);
        EditorActivity.hideLoading(activity);
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity, R.string.editor_save_failed, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(activity, PhotoViewerActivity.class);
            intent.setData(Uri.fromFile(new File(path)));
            Bundle optionsBundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
            ActivityCompat.startActivity(activity, intent, optionsBundle);
            // The editor finishes right after launching the viewer, so it is not left open under
            // the viewer.
            activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        EditorActivity.showLoading(activity);
    }
}
