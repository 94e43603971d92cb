package net.zensalia.photoquote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.ServiceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the phone. Starts the stand-in services on a folder of images, starts the
 * launcher activity from the manifest's launcher intent and writes each screen it shows to
 * target/screens/ as PNG. -Dimages=DIR gives the images; -Dsteps=a;b;... plays a user, one step a
 * screen: "id" clicks the view with that id, "menu:id" a toolbar menu item, "drag:id:x1,y1,x2,y2"
 * drags a finger over a view (dp), "type:id:text" types, "back", "ok" the dialog's positive button, and "result:FILE" answers the photo
 * picker or camera with that file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private Activity current;
    private int shots;

    @Test
    public void start() throws Exception {
        File images = new File(System.getProperty("images", "src/test/resources/images"));
        ServiceServer server = ServiceServer.start(0, images, new File("target/outbox"));
        AppPaths.serviceEndpoint = server.baseUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        current = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shoot("home");
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            play(step.split(":", 3));
            shoot(step.replaceAll("[^a-zA-Z0-9_]+", "_"));
        }
        server.stop();
    }

    private void play(String[] step) throws Exception {
        ShadowActivity shadow = shadowOf(current);
        if (step[0].equals("back")) {
            current.onBackPressed();
        } else if (step[0].equals("ok")) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (step[0].equals("menu")) {
            shadow.clickMenuItem(id(step[1]));
        } else if (step[0].equals("type")) {
            ((TextView) current.findViewById(id(step[1]))).append(step[2]);
        } else if (step[0].equals("drag")) {
            View view = current.findViewById(id(step[1]));
            String[] p = step[2].split(",");
            float density = current.getResources().getDisplayMetrics().density;
            long time = SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                float x = density * (Float.parseFloat(p[0]) + (Float.parseFloat(p[2]) - Float.parseFloat(p[0])) * i / 10);
                float y = density * (Float.parseFloat(p[1]) + (Float.parseFloat(p[3]) - Float.parseFloat(p[1])) * i / 10);
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, x, y, 0));
            }
        } else if (step[0].equals("result")) {
            ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
            File file = new File(step[1]);
            Intent data = new Intent();
            Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                java.nio.file.Files.copy(file.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } else {
                data.setData(Uri.fromFile(file));
            }
            shadow.receiveResult(asked.intent, Activity.RESULT_OK, data);
        } else {
            current.findViewById(id(step[0])).performClick();
        }
        settle();
        Intent next = shadow.getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private int id(String name) {
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    /**
     * Lets the screen's loads, threads and animations run for a while, as a user waits.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private void shoot(String name) throws Exception {
        settle();
        View root = current.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + (shots++ == 0 ? "" : shots - 1 + "-") + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
