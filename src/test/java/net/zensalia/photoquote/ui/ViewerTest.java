/*
 * Robolectric tests for the photo viewer, run with native graphics so that decoded bitmaps have
 * real pixels to compare. Before each test the fixture is reset and its service server started,
 * and after each test the server is stopped. One test opens the viewer by tapping a photo in an
 * explorer grid, checks the shown image against the source file, then saves and shares it. The
 * other test opens the viewer from a file URI, from the user's own photos, and from a missing
 * file. Each viewer is built from the intent that the previous activity recorded as started.
 */
package net.zensalia.photoquote.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import net.zensalia.photoquote.AppPaths;
import net.zensalia.photoquote.Fixture;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.f.MixedPhotoSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import standin.ServiceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown.
     */
    private ServiceServer server;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the services start, so each test begins from the fixture's
        // initial state.
        Fixture.reset();
        server = Fixture.services();
    }

    @After
    public void tearDown() {
        // This runs even when a test fails, so a server never outlives its test.
        server.stop();
    }

    /**
     * Opens an explorer from the home screen, waits for its grid and taps the photo at position.
     */
    private PhotoViewerActivity openFromExplorer(int button, int count, int position) throws Exception {
        // The count is how many photos the grid must show before the tap, and position picks the
        // photo to tap.
        ExplorerActivity explorer = ExplorerTest.openFromHome(button);
        GridView grid = (GridView) explorer.findViewById(R.id.source_container);
        assertTrue(Fixture.waitFor(() -> ExplorerTest.showsPhotos(grid, count)));
        // The position serves as both the adapter position and the row id of the click.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Robolectric only records the start, so the viewer is built from that intent and taken
        // through create, start and resume.
        return Robolectric.buildActivity(PhotoViewerActivity.class, next(explorer, PhotoViewerActivity.class)).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // This consumes the recorded intent, so the next call sees the start after it. If nothing
        // was started, the test errors on the null intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * True when the two bitmaps' centre pixels are about the same colour.
     */
    private static boolean sameCentre(Bitmap a, Bitmap b) {
        // Only the centre pixels are compared, and alpha is ignored. For example, (200,100,50)
        // against (190,105,52) gives 10+5+2 = 17, which is under 30, so they match despite small
        // decoding or scaling differences.
        int p = a.getPixel(a.getWidth() / 2, a.getHeight() / 2);
        int q = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q)) < 30;
    }

    @Test
    public void viewerShowsAnExploredPhotoSavesAndSharesIt() throws Exception {
        // Tapping the third of 16 explored photos should open the pager at the same index, 2.
        PhotoViewerActivity viewer = openFromExplorer(R.id.home_explore, 16, 2);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewer_pager);
        assertEquals(2, pager.getCurrentItem());
        // The URL's last path segment names the file in Fixture.IMAGES, so the expected bitmap is
        // decoded straight from disk.
        String url = MixedPhotoSource.getInstance().getPhoto(2).getImageUrl();
        Bitmap original = decode(new File(Fixture.IMAGES, Uri.parse(url).getLastPathSegment()));
        ViewerPagerAdapter pages = (ViewerPagerAdapter) pager.getAdapter();
        // The image loads asynchronously, and currentImage stays null until the page is bound.
        assertTrue(Fixture.waitFor(() -> pages.currentImage != null && pages.currentImage.getDrawable() instanceof BitmapDrawable));
        assertTrue(sameCentre(original, ((BitmapDrawable) pages.currentImage.getDrawable()).getBitmap()));

        // A remote photo can be saved, not edited.
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        // A remote photo hides Edit.
        assertFalse(toolbar.getMenu().findItem(R.id.photo_viewer_edit).isVisible());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.photo_viewer_save));
        // Saving finishes in the background, and its success toast is the signal to check the
        // disk.
        assertTrue(Fixture.waitFor(() -> viewer.getString(R.string.cloud_save_success).equals(ShadowToast.getTextOfLatestToast())));
        File[] saved = new File(AppPaths.rootDir).listFiles();
        assertEquals(1, saved.length);
        // The saved copy must show the same picture as the source.
        assertTrue(sameCentre(original, decode(saved[0])));

        shadowOf(viewer).clickMenuItem(R.id.photo_viewer_share);
        Intent share = next(viewer, SharingActivity.class);
        // Share source 2 is the explored case; the URI case sends 0 and my photos send 1.
        assertEquals(2, share.getIntExtra("intent.key.share_source", -1));
        assertEquals(url, share.getStringExtra("intent.key.photo_url"));
        // The text is the URL with a "#photoquote " prefix.
        assertEquals("#photoquote " + url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewerOfAUriOrOfMyPhotosEditsAndShares() throws Exception {
        // One image from a URI, as the editor opens a saved photo: full screen, a tap toggles it.
        Uri uri = Uri.fromFile(new File(Fixture.IMAGES, "dusk.jpg").getAbsoluteFile());
        // The intent carries only data and no extras, which puts the viewer in single-image mode.
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoViewerActivity.class).setData(uri)).setup().get();
        ImageView image = (ImageView) viewer.findViewById(R.id.viewer_image);
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        // The pager is hidden in single-image mode.
        assertEquals(View.GONE, viewer.findViewById(R.id.viewer_pager).getVisibility());
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The toolbar hides itself after opening, so the test waits for that before tapping.
        assertTrue(Fixture.waitFor(() -> toolbar.getVisibility() == View.GONE));
        tap(image);
        // Alpha 1 means the fade-in has finished, not just started.
        assertTrue(Fixture.waitFor(() -> toolbar.getVisibility() == View.VISIBLE && toolbar.getAlpha() == 1f));
        tap(image);
        assertTrue(Fixture.waitFor(() -> toolbar.getVisibility() == View.GONE));

        // A local image hides Save, the reverse of the remote case.
        assertFalse(toolbar.getMenu().findItem(R.id.photo_viewer_save).isVisible());
        shadowOf(viewer).clickMenuItem(R.id.photo_viewer_edit);
        assertEquals(uri, next(viewer, EditorActivity.class).getData());
        shadowOf(viewer).clickMenuItem(R.id.photo_viewer_share);
        Intent share = next(viewer, SharingActivity.class);
        assertEquals(0, share.getIntExtra("intent.key.share_source", -1));
        // Here the stream is a parcelable Uri.
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A photo of my photos, paged.
        File mine = new File(AppPaths.rootDir, "1500000000000.jpg");
        // rootDir may not exist yet, so its folders are created before the copy.
        mine.getParentFile().mkdirs();
        Files.copy(new File(Fixture.IMAGES, "meadow.jpg").toPath(), mine.toPath());
        // The my-photos grid must show exactly this one file.
        viewer = openFromExplorer(R.id.home_mine, 1, 0);
        shadowOf(viewer).clickMenuItem(R.id.photo_viewer_edit);
        assertEquals(Uri.fromFile(mine), next(viewer, EditorActivity.class).getData());
        shadowOf(viewer).clickMenuItem(R.id.photo_viewer_share);
        share = next(viewer, SharingActivity.class);
        assertEquals(1, share.getIntExtra("intent.key.share_source", -1));
        assertEquals("file://" + mine.getAbsolutePath(), share.getStringExtra(Intent.EXTRA_STREAM));

        // A URI that gives no image.
        viewer = Robolectric.buildActivity(PhotoViewerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PhotoViewerActivity.class).setData(Uri.fromFile(new File(AppPaths.rootDir, "missing.jpg")))).setup().get();
        // A missing file toasts the failure and finishes the viewer within setup.
        assertEquals(viewer.getString(R.string.viewer_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    private static Bitmap decode(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            // decodeStream returns null for undecodable data, and the try block closes the file
            // either way.
            return BitmapFactory.decodeStream(in);
        }
    }

    private static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        // Down and up at (50,50), 50 ms apart, well under the long-press timeout, so the view sees
        // a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }
}
