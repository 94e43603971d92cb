package b.a.a.a.b;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Camera helpers.
 */
public final class CameraFiles {
    private CameraFiles() {
    }

    /** Deletes the file the camera was asked to write but left unused. */
    public static void deleteUnused(Uri fileUri, Context context) {
        new File(fileUri.getPath()).delete();
    }
}
