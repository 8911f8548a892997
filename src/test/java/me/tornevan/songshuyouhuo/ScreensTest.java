/*
 * Robolectric tests that drive the app's screens: the launcher guide, the main screen's bottom
 * tabs and back key, the customer-service dialog and the about page, the turntable web page, and
 * the update-check service. Each test builds activities with Robolectric, acts on their views,
 * then checks the fragment in R.id.tb, drawable resource ids, text colours, toasts and the intents
 * the shadow application recorded. Tests whose screens load data call TestSupport.backend() first,
 * so the shared local backend is running.
 */
package me.tornevan.songshuyouhuo;

import static me.tornevan.songshuyouhuo.TestSupport.backend;
import static me.tornevan.songshuyouhuo.TestSupport.click;
import static me.tornevan.songshuyouhuo.TestSupport.startNext;
import static me.tornevan.songshuyouhuo.TestSupport.storeUser;
import static me.tornevan.songshuyouhuo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import me.tornevan.songshuyouhuo.base.Guide;
import me.tornevan.songshuyouhuo.base.MainActivity;
import me.tornevan.songshuyouhuo.my.Aboutus;
import me.tornevan.songshuyouhuo.my.FragmentUser;
import me.tornevan.songshuyouhuo.my.OurService;
import me.tornevan.songshuyouhuo.shopcar.FragmentShopCar;
import me.tornevan.songshuyouhuo.shophome.FragmentHome;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNow;
import me.tornevan.songshuyouhuo.tool.FirstIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The Robolectric application; its shadow records every activity and service the app starts,
     * which getNextStartedActivity and getNextStartedService later hand back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherGuideLightsTheShownDotAndLeadsToTheMainScreen() {
        // The guide leads to MainActivity, whose pages send requests once startNext sets it up, so
        // the backend must be up before that.
        backend();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must name Guide, so the guide is the app's entry point.
        assertEquals(Guide.class.getName(), launch.getComponent().getClassName());
        Guide guide = Robolectric.buildActivity(Guide.class, launch).setup().get();
        ViewPager pager = guide.findViewById(R.id.GuideViewPager);
        // Selecting page 1 must light the second dot (iv2) and turn the first off.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.guide_dot_off, drawableOf(guide.findViewById(R.id.iv1)));
        assertEquals(R.drawable.guide_dot_on, drawableOf(guide.findViewById(R.id.iv2)));
        pager.setCurrentItem(2);
        // Page 2 must not start anything yet; only reaching page 3 leaves the guide.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        pager.setCurrentItem(3);
        // startNext fails unless MainActivity is the activity started most recently.
        MainActivity main = startNext(MainActivity.class);
        assertTrue(guide.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tb) instanceof FragmentShopNow);
    }

    @Test
    public void bottomTabsSwitchPagesWithIconAndColourAndBackAsksAgain() {
        backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Colours are resolved from resources, so the checks do not depend on their values; the
        // flash-sale tab starts out selected in orange.
        int orange = ContextCompat.getColor(main, R.color.orange);
        int softblack = ContextCompat.getColor(main, R.color.softblack);
        assertEquals(orange, ((TextView) main.findViewById(R.id.tab_shopnow_t)).getCurrentTextColor());

        // Tapping a tab's _l layout must swap the fragment, move the orange to that tab's label
        // and give both tabs their icons for the new state.
        touch(main, R.id.tab_nine_l);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tb) instanceof FragmentNine);
        assertEquals(orange, ((TextView) main.findViewById(R.id.tab_nine_t)).getCurrentTextColor());
        assertEquals(softblack, ((TextView) main.findViewById(R.id.tab_shopnow_t)).getCurrentTextColor());
        assertEquals(R.drawable.ic_tab_nine, backgroundOf(main, R.id.tab_nine));
        assertEquals(R.drawable.ic_qianggou_g, backgroundOf(main, R.id.tab_shopnow));

        // The home tab is tapped on its icon view, and selecting it must put the nine tab back to
        // its unselected drawable.
        touch(main, R.id.tab_home);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tb) instanceof FragmentHome);
        assertEquals(R.drawable.ic_songshucang, backgroundOf(main, R.id.tab_home));
        assertEquals(R.drawable.tab_nine, backgroundOf(main, R.id.tab_nine));
        touch(main, R.id.tab_shopcar_l);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tb) instanceof FragmentShopCar);
        assertEquals(orange, ((TextView) main.findViewById(R.id.tab_shopcar_t)).getCurrentTextColor());
        touch(main, R.id.tab_my_l);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tb) instanceof FragmentUser);
        assertEquals(R.drawable.ic_my, backgroundOf(main, R.id.tab_my));
        touch(main, R.id.tab_shopnow_l);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tb) instanceof FragmentShopNow);

        // The first back press is consumed (true) and only shows the press-again toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出松鼠优货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceDialogColoursTheContactAndAboutShowsItsTitle() {
        OurService service = Robolectric.buildActivity(OurService.class).setup().get();
        assertEquals("客服中心", ((TextView) service.findViewById(R.id.mtoolbar_text)).getText().toString());
        // The click opens a dialog, which ShadowDialog hands back as the latest one.
        click(service.findViewById(R.id.ourservice));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.ourservice_message);
        Spanned text = (Spanned) message.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        // Exactly one orange span from index 3 to 11; the end is exclusive, so it covers 8
        // characters of the message.
        assertEquals(11, text.getSpanEnd(spans[0]));
        assertEquals(ContextCompat.getColor(service, R.color.orange), spans[0].getForegroundColor());

        Aboutus about = Robolectric.buildActivity(Aboutus.class).setup().get();
        TextView title = about.findViewById(R.id.mtoolbar_text);
        assertEquals("关于我们", title.getText().toString());
        // The title TextView must sit directly inside the activity's mToolbar field.
        assertSame(about.mToolbar, title.getParent());
    }

    @Test
    public void turntablePageAsksTheLoginBridge() {
        // A bare Activity serves as the host, so the intent that newInstance starts is recorded
        // and startNext can build Main2Activity from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Main2Activity.newInstance(host, "http://shophost.example/api/public/turntable/index.html");
        Main2Activity turntable = startNext(Main2Activity.class);
        WebView web = turntable.findViewById(R.id.webView);
        assertEquals("http://shophost.example/api/public/turntable/index.html", shadowOf(web).getLastLoadedUrl());
        // The activity itself is exposed to the page's JavaScript under the name "xituan".
        assertSame(turntable, shadowOf(web).getJavascriptInterface("xituan"));
        assertFalse(turntable.isLogin());
        storeUser("10001");
        // Once a user id is committed to the preferences, isLogin flips to true on the same
        // instance, so it reflects the stored id at call time.
        assertTrue(turntable.isLogin());
    }

    @Test
    public void updateCheckShowsTheServersMessageOnlyWhenNewer() {
        // With the backend's latest code one above Config.VERSION_CODE, versionCheck answers code
        // 1 with this message.
        backend().setLatestVersion(Config.VERSION_CODE + 1, "发现新版本");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric only records started services, so the test builds FirstIntentService from
        // the recorded intent and runs it by hand.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(FirstIntentService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildService(FirstIntentService.class, check).create().startCommand(0, 1);
        // The answer comes back asynchronously, so the main looper is run until the toast appears.
        waitFor(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));

        backend().setLatestVersion(Config.VERSION_CODE, "同一版本");
        int shown = ShadowToast.shownToastCount();
        // With an equal version no toast is expected, and there is no condition to wait for, so
        // about 1.5 s of wall time is spent running the looper before the toast count is compared.
        Robolectric.buildService(FirstIntentService.class, check).create().startCommand(0, 2);
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /** A finger's tap: down, a small move and up, each event followed by what it starts. */
    static void touch(Activity activity, int id) {
        // Down, move and up all at point (1,1); running the main looper after each event runs
        // whatever it posted, such as the click that follows the up.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private static int backgroundOf(Activity activity, int id) {
        // getCreatedFromResId gives the R.drawable id the drawable was inflated from, so tests
        // compare resource ids rather than images.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
