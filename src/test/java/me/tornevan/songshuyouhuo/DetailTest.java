/*
 * Covers the goods detail screen and the cart. GoodDetail is opened from a GoodBean parsed from
 * GOOD, and its loaded page, coupon tag, bottom text and buttons are checked. DetailTBWrapper is
 * opened once by page URL and once by goods id. The cart tab must list an added good and delete it
 * on a swipe. Every test starts the backend, logs out of AlibcLogin and launches from a plain
 * Activity; answers from the backend are awaited with waitFor.
 */
package me.tornevan.songshuyouhuo;

import static me.tornevan.songshuyouhuo.TestSupport.backend;
import static me.tornevan.songshuyouhuo.TestSupport.click;
import static me.tornevan.songshuyouhuo.TestSupport.startNext;
import static me.tornevan.songshuyouhuo.TestSupport.storeUser;
import static me.tornevan.songshuyouhuo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import me.tornevan.songshuyouhuo.base.MainActivity;
import me.tornevan.songshuyouhuo.detail.DetailTBWrapper;
import me.tornevan.songshuyouhuo.detail.GoodDetail;
import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.my.MyLoginActivity;
import me.tornevan.songshuyouhuo.shopcar.FragmentShopCarAdapter;
import me.tornevan.songshuyouhuo.tool.C;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * The good most tests here open: coupon_num 20 and return_money 5 become "20.0" and "5.0" on
     * screen, and origin_url is the page the WebView must load.
     */
    static final String GOOD = "{\"goodid\":\"560123401\",\"title\":\"秋冬加厚连帽卫衣女宽松韩版学生上衣\","
            + "\"pic\":\"http://shop.example/api/public/goods1.png\",\"price\":89.0,\"reserve_price\":\"159.00\","
            + "\"coupon_num\":20,\"coupon\":\"https://shop.example/coupon?id=560123401\",\"return_money\":5,"
            + "\"startfee\":\"89\",\"origin_url\":\"https://shop.example/item?id=560123401\","
            + "\"sold_quantity\":20,\"storage_quantity\":80}";
    /**
     * A bare activity used only as the context that starts the screens under test.
     */
    private Activity host;

    /**
     * With no AlibcLogin session, the detail buttons take their unauthorized path first.
     */
    @Before
    public void signedOut() {
        backend();
        AlibcLogin.getInstance().logout(null, null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * actionStart starts GoodDetail from host, then startNext builds the activity from that
     * started intent.
     */
    static GoodDetail openDetail(Activity host) {
        GoodDetail.actionStart(host, C.sGson.fromJson(GOOD, GoodBean.class));
        return startNext(GoodDetail.class);
    }

    @Test
    public void goodsDetailShowsThePageAndRunsItsButtons() {
        GoodDetail detail = openDetail(host);
        WebView page = detail.findViewById(R.id.myWebView);
        assertEquals("https://shop.example/item?id=560123401", shadowOf(page).getLastLoadedUrl());
        assertEquals("领券\n20.0元", ((TextView) detail.findViewById(R.id.tv_quan)).getText().toString());
        assertEquals("收获后返现5.0元,不要忘了领券奥", ((TextView) detail.findViewById(R.id.tv_fan)).getText().toString());

        // The share is a chooser wrapping the send intent, so the text is read from EXTRA_INTENT
        // and must contain the title and the page link.
        TestSupport.tapIcon(detail, R.drawable.detail2_share);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("秋冬加厚连帽卫衣") && text.contains("https://shop.example/item?id=560123401"));

        // Without a stored user the button only opens login. After storeUser the same button
        // authorizes, and the page reloads in a WebView that replaces the old one, leaving one
        // child in container.
        click(detail.findViewById(R.id.btn_taobao));
        assertEquals(MyLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        storeUser("10001");
        click(detail.findViewById(R.id.btn_taobao));
        waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AlibcLogin.getInstance().isLogin());
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.container)).getChildCount());   // the page replaced
        assertEquals("https://shop.example/item?id=560123401", shadowOf((WebView) detail.findViewById(R.id.myWebView)).getLastLoadedUrl());

        // The service dialog holds ourservice_message, while the cashback-rule dialog lacks it;
        // the null check tells the two apart.
        click(detail.findViewById(R.id.tv_showService));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ourservice_message));
        click(detail.findViewById(R.id.tv_fanxian_rule));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ourservice_message) == null);
    }

    @Test
    public void addToCartWithoutLoginOpensLogin() {
        GoodDetail detail = openDetail(host);
        click(detail.findViewById(R.id.btn_addtocar));
        assertEquals(MyLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrapperOpensThePageByUrlOrGoodsIdWithItsCouponTag() {
        // A launch with a page URL, coupon 5f and a coupon link loads that URL and shows a tag
        // that opens the link. A launch with an empty URL, 0f and no link builds the page from the
        // goods id and hides the tag.
        DetailTBWrapper.newInstance(host, "560123405", "https://shop.example/item?id=560123405", 5f,
                "https://shop.example/coupon?id=560123405");
        DetailTBWrapper byUrl = startNext(DetailTBWrapper.class);
        assertEquals("https://shop.example/item?id=560123405",
                shadowOf((WebView) byUrl.findViewById(R.id.myWebView)).getLastLoadedUrl());
        TextView tag = byUrl.findViewById(R.id.tv_quan);
        assertEquals("领券\n5.0元", tag.getText().toString());
        click(tag);
        assertEquals("https://shop.example/coupon?id=560123405", shadowOf(byUrl).getNextStartedActivity().getDataString());

        DetailTBWrapper.newInstance(host, "560123405", "", 0f, null);
        DetailTBWrapper byId = startNext(DetailTBWrapper.class);
        assertEquals("https://trade.example/item?id=560123405",
                shadowOf((WebView) byId.findViewById(R.id.myWebView)).getLastLoadedUrl());
        assertEquals(View.GONE, byId.findViewById(R.id.tv_quan).getVisibility());
    }

    @Test
    public void cartListsAddedGoodsAndSwipeDeletesThem() throws Exception {
        // A new user id on each run starts with an empty cart, so exactly one entry is expected
        // after one add.
        String user = "cart-" + System.nanoTime();
        storeUser(user);
        click(openDetail(host).findViewById(R.id.btn_addtocar));
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreensTest.touch(main, R.id.tab_shopcar_l);
        final RecyclerView list = main.findViewById(R.id.recylerview);
        final FragmentShopCarAdapter cart = (FragmentShopCarAdapter) list.getAdapter();
        // Waits for both the adapter data and the laid-out row, since the title is read from the
        // child view.
        waitFor(() -> cart.getData().size() == 1 && list.getChildCount() == 1);
        assertEquals("560123401", cart.getData().get(0).getGoodid());
        assertEquals("秋冬加厚连帽卫衣女宽松韩版学生上衣", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());

        // The toast, the empty adapter and the backend's empty data list together show the delete
        // reached the server.
        swipe(list, list.getChildAt(0));
        waitFor(() -> "删除购物车商品成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cart.getData().isEmpty());
        assertTrue(get("http://shop.example/api/rest/shopcar?userid=" + user).contains("\"data\":[]"));

        waitFor(() -> list.findViewById(R.id.tvMessage) != null);
        View empty = list.findViewById(R.id.tvMessage);
        // The click listener may sit on an ancestor of tvMessage, so parents are climbed until one
        // has a listener.
        while (!empty.hasOnClickListeners()) {
            empty = (View) empty.getParent();
        }
        click(empty);
        // Still without an AlibcLogin session, that click opens login and the cart WebView has
        // loaded nothing.
        assertEquals(MyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        WebView carts = main.findViewById(R.id.shopcar_wwebview);
        assertEquals(null, shadowOf(carts).getLastLoadedUrl());

        // Once a session is shown, leaving the tab and coming back rebuilds the cart page, which
        // must now load the carts page.
        AlibcLogin.getInstance().showLogin(main, null);
        ScreensTest.touch(main, R.id.tab_nine_l);
        ScreensTest.touch(main, R.id.tab_shopcar_l);
        carts = main.findViewById(R.id.shopcar_wwebview);
        assertEquals("https://trade.example/carts", shadowOf(carts).getLastLoadedUrl());
    }

    /** Drags the row sideways across the list, as a finger swipes it away. */
    private static void swipe(RecyclerView list, View row) {
        // All events share the down time t, so the list sees one ongoing gesture at mid-row
        // height.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten moves step x by a tenth of the width; for a width of 480 they land at 58, 106 and so
        // on up to 490, before the UP at 480.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // Two seconds of main-looper time let the swipe's animation and callbacks finish before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Reads the whole body of a plain GET as UTF-8; try-with-resources closes the stream even on
     * failure.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
