package me.tornevan.songshuyouhuo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import me.tornevan.songshuyouhuo.tool.MySingleton;
import me.tornevan.songshuyouhuo.tool.SPUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared by the tests: the backend stand-in, waiting for its answers, and reading screens. */
public final class TestSupport {
    private static BackendServer server;
    /** The URL of each request the app has queued, oldest first. */
    public static final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    /** While set, each request queued fails on the main looper, as Volley reports a lost network. */
    public static volatile boolean networkDown;

    private TestSupport() {
    }

    /**
     * The backend stand-in, started once for the whole run (all tests share one sandbox), with the
     * network up.
     */
    public static synchronized BackendServer backend() {
        networkDown = false;
        if (server == null) {
            server = BackendServer.start();
            try {
                Field field = MySingleton.class.getDeclaredField("mRequestQueue");
                field.setAccessible(true);
                ((RequestQueue) field.get(MySingleton.getInstance(RuntimeEnvironment.getApplication())))
                        .addRequestEventListener((request, event) -> {
                            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                                asked.add(request.getUrl());
                                if (networkDown) {
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        request.deliverError(new NoConnectionError());
                                        request.cancel();
                                    });
                                }
                            }
                        });
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    /**
     * Runs the main looper, its clock going on a frame at a time so that layouts happen, until the
     * condition holds: Volley answers arrive there.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and lets the tap end, as ButterKnife's debounced clicks wait for that. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void storeUser(String id) {
        SPUtil.getPref().edit().putString(Config.USER_ID, id).commit();
    }

    /** Builds and shows the activity that the app asked to start last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /** Posts JSON to the backend as the app does, returning the answer. */
    public static JSONObject post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Taps the toolbar icon that shows the given drawable. */
    public static void tapIcon(Activity activity, int drawable) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageView
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == drawable) {
                click(child);
                return;
            }
        }
        fail("no icon");
    }
}
