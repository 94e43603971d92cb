package b.a.a.a.a;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.ui.BaseToolbarActivity;

/**
 * Takes a photo with the camera app. The camera is asked to write into a new file under the temp
 * folder ({@link #cameraFileUri}); the photo it returns is {@link #photoUri}: that file, or the
 * image the camera handed back itself when it left the file empty.
 */
public abstract class CameraActivity extends BaseToolbarActivity {
    private static final int REQUEST_CAPTURE = 51;

    /** The file the camera was asked to write. */
    protected Uri cameraFileUri;
    /** The photo taken. */
    protected Uri photoUri;

    /** The photo is ready in {@link #photoUri}. */
    protected abstract void onPhotoReady();

    /** The camera gave no photo. */
    protected abstract void onPhotoNotFound();

    public final void handleStartClick() {
        File folder = new File(AppPaths.tempDir);
        folder.mkdirs();
        File file = new File(folder, "camera_" + System.currentTimeMillis() + ".jpg");
        cameraFileUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes through the app's file provider: a phone hands no file:// URI to another app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".files", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        photoUri = null;
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cameraFileUri.getPath(), bounds);
            if (new File(cameraFileUri.getPath()).length() > 0 && bounds.outWidth > 0) {
                photoUri = cameraFileUri;
            } else if (data != null && data.getData() != null) {
                photoUri = data.getData();
            }
        }
        if (photoUri != null) {
            onPhotoReady();
        } else {
            onPhotoNotFound();
        }
    }
}
