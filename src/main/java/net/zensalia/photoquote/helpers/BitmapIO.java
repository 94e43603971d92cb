package net.zensalia.photoquote.helpers;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import net.zensalia.photoquote.AppPaths;

/**
 * Writes bitmaps to files, and makes mutable copies of bitmaps through a temporary file.
 */
public final class BitmapIO {

    /**
     * Writes the bitmap to path as JPEG.
     *
     * @return path, or null when the file could not be written
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            return written ? path : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns a mutable copy of the bitmap. The pixels go through a memory-mapped temporary file
     * rather than a second heap copy; the given bitmap is left as it is.
     */
    public static Bitmap transferBitmapViaFile(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        try {
            File dir = new File(AppPaths.tempDir);
            dir.mkdirs();
            File file = File.createTempFile("transfer", ".raw", dir);
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            FileChannel channel = raf.getChannel();
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0,
                    (long) bitmap.getRowBytes() * bitmap.getHeight());
            bitmap.copyPixelsToBuffer(buffer);
            buffer.position(0);
            Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            copy.copyPixelsFromBuffer(buffer);
            channel.close();
            raf.close();
            file.delete();
            return copy;
        } catch (IOException e) {
            // No room for the temporary file: copy in memory instead.
            return bitmap.copy(config, true);
        }
    }
}
