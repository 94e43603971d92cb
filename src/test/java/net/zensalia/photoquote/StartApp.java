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
 * screen: "id" clicks the view with that id, "text:label" the view showing that text,
 * "item:id:n" the n-th item of a list or grid ("item:dialog:n" of the open dialog's list), "menu:id" a
 * toolbar menu item, "nav:id" a toolbar's navigation button, "drag:id:x1,y1,x2,y2" drags a finger over a
 * view (dp), "drag:id:x,y" taps it, "hold:id:x1,y1,x2,y2" holds the finger down past the long-press
 * timeout first,
 * "type:id:text" types ("edit" for the shown text field), "back", "ok" the dialog's positive button,
 * "result:FILE" answers the photo picker or camera with that file, and "web:id" plays the sign-in
 * page in that web view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private Activity current;
    /** The activities started, the current one first, with the intent each was asked for a result by. */
    private final java.util.Deque<Object[]> stack = new java.util.ArrayDeque<>();
    private int shots;
    private android.widget.Toast toast;

    @Test
    public void start() throws Exception {
        File images = new File(System.getProperty("images", "src/test/resources/images"));
        ServiceServer server = ServiceServer.start(0, images, new File("target/outbox"));
        AppPaths.serviceEndpoint = server.baseUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch, null);
        shoot("home");
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            // Only an item, drag, hold or type step has a third part; the last part keeps its ':'.
            play(step.split(":", step.matches("(item|drag|hold|type):.*") ? 3 : 2));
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
        } else if (step[0].equals("text")) {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            View found = dialog != null && dialog.isShowing() ? byText(dialog.getWindow().getDecorView(), step[1]) : null;
            (found != null ? found : byText(current.getWindow().getDecorView(), step[1])).performClick();
        } else if (step[0].equals("nav")) {
            android.support.v7.widget.Toolbar toolbar = current.findViewById(id(step[1]));
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
        } else if (step[0].equals("web")) {
            // The login page's part: load what the web view shows and follow its first link.
            android.webkit.WebView web = current.findViewById(id(step[1]));
            String page = new java.util.Scanner(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
            java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*)\"").matcher(page);
            link.find();
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        } else if (step[0].equals("item")) {
            android.widget.AdapterView<?> list = step[1].equals("dialog")
                    ? (android.widget.AdapterView<?>) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof android.widget.AdapterView)
                    : current.findViewById(id(step[1]));
            int position = Integer.parseInt(step[2]);
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        } else if (step[0].equals("menu")) {
            int item = id(step[1]);
            View toolbar = find(current.getWindow().getDecorView(), v -> v instanceof android.support.v7.widget.Toolbar
                    && ((android.support.v7.widget.Toolbar) v).getMenu().findItem(item) != null);
            if (toolbar != null) {
                ((android.support.v7.widget.Toolbar) toolbar).getMenu().performIdentifierAction(item, 0);
            } else {
                shadow.clickMenuItem(item);
            }
        } else if (step[0].equals("type")) {
            ((TextView) (step[1].equals("edit") ? find(current.getWindow().getDecorView(), v -> v instanceof android.widget.EditText && v.isShown()) : current.findViewById(id(step[1])))).append(step[2]);
        } else if (step[0].equals("drag") || step[0].equals("hold")) {
            View view = current.findViewById(id(step[1]));
            String[] p = step[2].split(",");
            float density = current.getResources().getDisplayMetrics().density;
            long time = SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i += p.length == 2 ? 10 : 1) {
                float x = density * (Float.parseFloat(p[0]) + (Float.parseFloat(p[p.length - 2]) - Float.parseFloat(p[0])) * i / 10);
                float y = density * (Float.parseFloat(p[1]) + (Float.parseFloat(p[p.length - 1]) - Float.parseFloat(p[1])) * i / 10);
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0));
                // The screen draws between moves; a hold first stays down past the long-press timeout.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                        i == 0 && step[0].equals("hold") ? 2 * android.view.ViewConfiguration.getLongPressTimeout() : 20));
            }
        } else if (step[0].equals("result")) {
            ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
            File file = new File(step[1]);
            Intent data = new Intent();
            Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                // The camera writes through the URI it was lent.
                try (java.io.OutputStream out = current.getContentResolver().openOutputStream(output)) {
                    java.nio.file.Files.copy(file.toPath(), out);
                }
            } else {
                data.setData(Uri.fromFile(file));
            }
            shadow.clearNextStartedActivities();
            shadow.receiveResult(asked.intent, Activity.RESULT_OK, data);
        } else {
            current.findViewById(id(step[0])).performClick();
        }
        settle();
        Intent next = shadow.getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // Every start is also queued as one for a result (code -1); the last match is this one's.
            Intent forResult = null;
            for (ShadowActivity.IntentForResult asked; (asked = shadow.getNextStartedActivityForResult()) != null; ) {
                forResult = asked.intent == next && asked.requestCode >= 0 ? next : forResult;
            }
            open(next, forResult);
        } else if (current.isFinishing() && stack.size() > 1) {
            // Back to the activity below, with the result the finished one set.
            Object[] done = stack.pop();
            ((org.robolectric.android.controller.ActivityController<?>) done[0]).pause().stop().destroy();
            current = ((org.robolectric.android.controller.ActivityController<?>) stack.peek()[0]).get();
            if (done[1] != null) {
                shadowOf(current).receiveResult((Intent) done[1], shadow.getResultCode(), shadow.getResultIntent());
            }
            ((org.robolectric.android.controller.ActivityController<?>) stack.peek()[0]).resume();
        }
    }

    private void open(Intent intent, Intent forResult) throws Exception {
        if (!stack.isEmpty()) {
            ((org.robolectric.android.controller.ActivityController<?>) stack.peek()[0]).pause();
        }
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        stack.push(new Object[] {controller, forResult});
        current = controller.get();
    }

    /**
     * The first view, depth first from view, that matches.
     */
    private static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View byText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString()));
    }

    private int id(String name) {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        return id != 0 ? id : current.getResources().getIdentifier(name, "id", "android");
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
        // What the frame's drawing posted (a drawer that settled reports itself open or closed).
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A builder's dialog has no owner activity; its context wraps the activity that showed it.
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && owner != current) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        if (dialog != null && dialog.isShowing() && owner == current) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + (shots++ == 0 ? "" : shots - 1 + "-") + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
