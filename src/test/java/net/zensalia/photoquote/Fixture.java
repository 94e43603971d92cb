package net.zensalia.photoquote;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zensalia.photoquote.util.AppPreferences;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.ServiceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: a fresh app state for each test (Robolectric keeps static state
 * between tests), the stand-in services on the test images, and waiting as a user waits.
 */
public final class Fixture {

    public static final File IMAGES = new File("src/test/resources/images");

    private Fixture() {
    }

    /**
     * Clears the singletons the app keeps and runs the application's start again on this test's
     * context.
     */
    public static void reset() throws Exception {
        for (String name : new String[] {"MixedPhoto", "LocalFile", "DeviantArt", "Px500", "Flickr", "Instagram"}) {
            Field instance = Class.forName("net.zensalia.photoquote.f." + name + "Source").getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // An event left queued for a finished test's main looper would stall the bus for later tests.
        for (Field field : new Field[] {com.facebook.Session.class.getDeclaredField("activeSession"),
                de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        AppPreferences.INSTANCE.prefs = null;
        ImageLoader.getInstance().destroy();
        AppPaths.serviceEndpoint = null;
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Starts the stand-in services on the test images and points the app at them.
     */
    public static ServiceServer services() throws IOException {
        ServiceServer server = ServiceServer.start(0, IMAGES, Files.createTempDirectory("outbox").toFile());
        AppPaths.serviceEndpoint = server.baseUrl();
        return server;
    }

    /**
     * Runs the main looper (and so the app's posted work and animations) until the condition
     * holds, for at most ten seconds; true when it held.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
