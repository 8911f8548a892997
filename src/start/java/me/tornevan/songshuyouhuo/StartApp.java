/*
 * Runs the app under Robolectric the way the launcher would, against a local backend server. It
 * pages through the guide and follows the activity that the guide starts. It then taps each bottom
 * tab of the main screen. After each step it saves a PNG of the screen and prints the visible
 * texts. Each wait drives the main looper in small steps while real time passes, so network
 * answers arriving on background threads can reach the UI.
 */
package me.tornevan.songshuyouhuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as its host does, from the manifest's launcher under Robolectric, against
 * the backend stand-in. Saves a PNG of each screen under target/screens/ and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * A running counter used in file names. For example, the third screen saved is named
     * 03-guide3.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so the first requests find the server. The finally
        // block below stops it even if a step throws.
        BackendServer server = BackendServer.start();
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // Reads the launcher activity from the manifest instead of naming a class, so the test
            // starts whatever the manifest marks as the launcher.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Activity guide = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            ViewPager pager = guide.findViewById(R.id.GuideViewPager);
            // Pages 0 to 2 are the three image pages, each shown and saved in turn.
            for (int page = 0; page < 3; page++) {
                pager.setCurrentItem(page);
                show(guide, "guide" + (page + 1));
            }
            // Page 3 is the guide's blank last page. Selecting it makes the guide start the next
            // activity.
            pager.setCurrentItem(3);
            // Robolectric records started activities without launching them, so the test reads the
            // recorded intent and builds that activity itself.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            final Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Waits until at least one goods row with a price is visible, or until the time limit
            // runs out.
            waitFor(() -> listed(main) > 0);
            show(main, "main-flash-sale");
            // The home tab is addressed by its button and the others by their TouchLineLayout
            // rows, since those rows take the touches of their children.
            int[] tabs = {R.id.tab_home, R.id.tab_nine_l, R.id.tab_shopcar_l, R.id.tab_my_l};
            String[] names = {"home", "nine", "shopcar", "my"};
            for (int i = 0; i < tabs.length; i++) {
                View tab = main.findViewById(tabs[i]);
                // Sends a single ACTION_DOWN at (1,1) inside the tab, with no matching up event.
                tab.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
                // Home and nine (i 0 and 1) are expected to list goods. The cart and my tabs just
                // get a fixed one-second settle.
                if (i < 2) {
                    waitFor(() -> listed(main) > 0);
                } else {
                    idle(1000);
                }
                show(main, names[i]);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Counts goods rows across the whole window, starting from the decor view.
     */
    private static int listed(Activity activity) {
        return count(activity.getWindow().getDecorView());
    }

    /** Goods rows shown: children of visible lists that carry a price. */
    private static int count(View view) {
        int n = 0;
        // Only lists that are shown are counted, so lists on hidden tabs or pages add nothing.
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                // A row counts only if it contains a view with the price id, so headers and empty
                // views are not counted.
                n += list.getChildAt(i).findViewById(R.id.price) != null ? 1 : 0;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    private void show(Activity activity, String name) throws Exception {
        // Lets layout, pending callbacks and image loads run for a second before drawing.
        idle(1000);
        View root = activity.getWindow().getDecorView();
        // The size comes from the qualifiers: 360dp by 640dp at xhdpi (2x) gives a 720 by 1280
        // pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Two-digit numbering keeps the files sorted in the order they were taken.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + file + "\n" + texts);
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden view and its whole subtree are skipped, so only text a user could see is
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are replaced with spaces, so each text prints on one indented line.
            sb.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * Advances the looper 16 ms at a time while sleeping 5 ms of real time, until the wall-clock
     * period ends. Looper time and real time therefore move apart.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for up to 10 seconds. When time runs out it returns without failing,
        // and the next screenshot shows whatever state was reached.
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle(50);
        }
    }
}
