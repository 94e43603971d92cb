/*
 * Tests the photo explorer in its two uses, the mixed feed from the online services and the folder
 * of saved photos, reached from the home screen or by a direct intent. setUp gives each test a
 * fresh fixture and a running service server, and tearDown stops the server. One test points
 * AppPaths.serviceEndpoint at a socket that never answers and then at the server, to drive the
 * no-network and failed-load messages and the retry on a tap. showsPhotos is the shared wait
 * condition: the grid is ready only when its adapter count matches and every laid-out cell holds a
 * decoded bitmap.
 */
package net.zensalia.photoquote.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import standin.ServiceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Explore and my photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {

    /**
     * Started for each test by Fixture.services and stopped in tearDown.
     */
    private ServiceServer server;

    @Before
    public void setUp() throws Exception {
        Fixture.reset();
        server = Fixture.services();
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one.
        server.stop();
    }

    /**
     * Starts the home screen, waits for its background grid, clicks one of its buttons and starts
     * the explorer it asks for.
     */
    static ExplorerActivity openFromHome(int button) throws Exception {
        // Launches the home screen with the package's launch intent and waits until its background
        // grid has items before the button click. The explorer that the home screen asked for is
        // then started by hand from the captured intent.
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        GridView background = (GridView) home.findViewById(R.id.home_grid);
        assertTrue(Fixture.waitFor(() -> background.getAdapter().getCount() > 0));
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ExplorerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ExplorerActivity.class, next).setup().get();
    }

    static boolean showsPhotos(GridView grid, int count) {
        // Fails when the grid is hidden, when its count differs, or when no cell is laid out yet.
        // Only the cells that are laid out are checked for a BitmapDrawable.
        if (grid.getVisibility() != View.VISIBLE || grid.getAdapter().getCount() != count || grid.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!(((ImageView) grid.getChildAt(i)).getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void exploreShowsTheServicesPhotosLoadsMoreAndOpensTheViewer() throws Exception {
        // Two photos a page: the first load gives 2 from each of the four services, the grid asks
        // for the next pages as it nears its end (500px has one page), 14 in all.
        server.setPageSize(2);
        ExplorerActivity explorer = openFromHome(R.id.home_explore);
        GridView grid = (GridView) explorer.findViewById(R.id.source_container);
        assertTrue(Fixture.waitFor(() -> showsPhotos(grid, 14)));
        Set<String> hosts = new HashSet<String>();
        for (int i = 0; i < 14; i++) {
            hosts.add(MixedPhotoSource.getInstance().getPhoto(i).getThumbnailUrl().split("/")[3]);
        }
        assertEquals(4, hosts.size());

        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent viewer = shadowOf(explorer).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The defaults differ from the expected values, so a missing extra would fail the check:
        // source -1 and position 3, as clicked.
        assertEquals(-1, viewer.getIntExtra("intent.data.source", 0));
        assertEquals(3, viewer.getIntExtra("intent.photo.position", 0));
    }

    @Test
    public void exploreTellsWhyItShowsNothingAndRetriesOnATap() throws Exception {
        // The services take the requests but hold their answers until the gate closes.
        ServerSocket gate = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The gate is bound but never accepts, so connections wait in its backlog of 50 without an
        // answer. The endpoint is set before the activity is built, so the first requests go
        // there.
        AppPaths.serviceEndpoint = "http://127.0.0.1:" + gate.getLocalPort();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplorerActivity.class).putExtra("intent.data.source", -1);
        ActivityController<ExplorerActivity> controller = Robolectric.buildActivity(ExplorerActivity.class, intent);
        // No network is reported before setup: wifi and mobile info and the active network are all
        // null, so the first load shows error_no_network and no spinner.
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ExplorerActivity explorer = controller.setup().get();
        View spinner = explorer.findViewById(R.id.source_loading);
        TextView message = (TextView) explorer.findViewById(R.id.source_message);
        GridView grid = (GridView) explorer.findViewById(R.id.source_container);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(explorer.getString(R.string.error_no_network), message.getText().toString());
        assertEquals(View.GONE, spinner.getVisibility());

        // Back online: the spinner shows while the services hold their answers.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A tap on the message retries the load.
        message.performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // Every service fails: nothing was loaded.
        gate.close();
        // Closing the gate drops the waiting connections, so every service request fails.
        assertTrue(Fixture.waitFor(() -> message.getVisibility() == View.VISIBLE));
        assertEquals(explorer.getString(R.string.error_network_connection), message.getText().toString());
        assertEquals(View.GONE, spinner.getVisibility());

        // The services answer again: a tap on the message loads them.
        AppPaths.serviceEndpoint = server.baseUrl();
        message.performClick();
        // The server answers with its own page size this time.
        assertTrue(Fixture.waitFor(() -> showsPhotos(grid, 16)));
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void myPhotosShowsTheSavedPhotosAndOpensTheViewer() throws Exception {
        ExplorerActivity explorer = openFromHome(R.id.home_mine);
        TextView message = (TextView) explorer.findViewById(R.id.source_message);
        assertTrue(Fixture.waitFor(() -> message.getVisibility() == View.VISIBLE));
        // The folder starts empty, so the main_no_quote message shows.
        assertEquals(explorer.getString(R.string.main_no_quote), message.getText().toString());

        // Two saved photos, among files that are not photos.
        File dir = new File(AppPaths.rootDir);
        // Two files count: 1500000000000.jpg and 1600000000000.JPG, whose upper-case extension is
        // still taken. The dot-prefixed copy, the text file and the directory named album.jpg are
        // left out.
        Files.copy(new File(Fixture.IMAGES, "dusk.jpg").toPath(), new File(dir, "1500000000000.jpg").toPath());
        Files.copy(new File(Fixture.IMAGES, "meadow.jpg").toPath(), new File(dir, "1600000000000.JPG").toPath());
        Files.copy(new File(Fixture.IMAGES, "sunset.jpg").toPath(), new File(dir, ".1700000000000.jpg").toPath());
        Files.write(new File(dir, "notes.txt").toPath(), "not a photo".getBytes("UTF-8"));
        new File(dir, "album.jpg").mkdir();

        // A new explorer built from the same intent reads the folder again.
        explorer = Robolectric.buildActivity(ExplorerActivity.class, explorer.getIntent()).setup().get();
        GridView grid = (GridView) explorer.findViewById(R.id.source_container);
        assertTrue(Fixture.waitFor(() -> showsPhotos(grid, 2)));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(explorer).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The defaults are -1 here so that a missing extra cannot pass: source 0 and the clicked
        // position 1.
        assertEquals(0, viewer.getIntExtra("intent.data.source", -1));
        assertEquals(1, viewer.getIntExtra("intent.photo.position", -1));
    }
}
