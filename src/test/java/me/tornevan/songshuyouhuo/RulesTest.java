/*
 * Checks the rules that screens apply to input and data. These are withdrawal-form validation,
 * detail texts chosen by coupon and cashback, login-code checks, and row formatting of price,
 * deductions and stock. Also covered are time-slot mapping in C, paging that stops at the last
 * page, recovery after network errors, and duplicate cart adds. The helpers build GoodBeans from
 * four numbers, bind them into adapters and host fragments in an AppCompatActivity. They also
 * scroll lists to the end and run the main looper for a second, so that pending requests can
 * answer. Network failure is turned on through TestSupport.networkDown only around the step meant
 * to fail.
 */
package me.tornevan.songshuyouhuo;

import static me.tornevan.songshuyouhuo.TestSupport.backend;
import static me.tornevan.songshuyouhuo.TestSupport.click;
import static me.tornevan.songshuyouhuo.TestSupport.startNext;
import static me.tornevan.songshuyouhuo.TestSupport.storeUser;
import static me.tornevan.songshuyouhuo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import me.tornevan.songshuyouhuo.detail.GoodDetail;
import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.model.User;
import me.tornevan.songshuyouhuo.my.MyLoginActivity;
import me.tornevan.songshuyouhuo.my.TixianActivity;
import me.tornevan.songshuyouhuo.shopcar.FragmentShopCarAdapter;
import me.tornevan.songshuyouhuo.shophome.FragmentHome;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNow;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNowAdapter;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNowJingxuan;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Robolectric's application, used to build intents and to read launches made from row clicks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withdrawalFormSendsNothingPastItsChecks() {
        backend();
        // The screen is built straight from a User with left_money 50.5, which sets the limit for
        // the amount checks below.
        storeUser("10001");
        User user = new User();
        user.setName("张三");
        user.setMobile("13800000000");
        user.setLeft_money("50.5");
        Intent intent = new Intent(app, TixianActivity.class).putExtra("item", user);
        TixianActivity screen = Robolectric.buildActivity(TixianActivity.class, intent).setup().get();
        click(screen.findViewById(R.id.zhifubao_tixian));
        TextView name = screen.findViewById(R.id.name);
        TextView money = screen.findViewById(R.id.money);
        View submit = screen.findViewById(R.id.submit);

        // Baseline, so only toasts from these four submits are counted.
        int toasts = ShadowToast.shownToastCount();
        money.setText("");
        click(submit);
        assertEquals("请填写正确的提现金额", ShadowToast.getTextOfLatestToast());
        // 51.5 is above the 50.5 left, so it is refused as too large.
        money.setText("51.5");
        click(submit);
        assertEquals("您申请的金额数目太大了", ShadowToast.getTextOfLatestToast());
        name.setText("");
        money.setText("1");
        click(submit);
        assertEquals("请填写您的支付宝姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        // An amount of 0 shows no toast of its own; settle gives any server answer a second, and
        // the count shows none came.
        money.setText("0");
        click(submit);
        settle();
        // a local toast each for the first three, none for 0, no server answer to any
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
    }

    /**
     * Each bean differs only in price, coupon and cashback. With both 20 and 5 the cashback text
     * is shown, with only a coupon the reminder, with only cashback 1 its amount, and with neither
     * the price 6.9. The tag is null, meaning hidden, whenever the coupon is 0.
     */
    @Test
    public void detailBottomTextAndCouponTagFollowCouponAndCashback() {
        assertDetail(good("1", 89, 20, 5), "收获后返现5.0元,不要忘了领券奥", "领券\n20.0元");
        assertDetail(good("2", 79, 10, 0), "先领券再下单才有优惠或哦！", "领券\n10.0元");
        assertDetail(good("3", 9.9, 0, 1), "收货后返现1.0元", null);
        assertDetail(good("4", 6.9, 0, 0), "拍下后自动变为6.9元", null);
    }

    @Test
    public void loginChecksTheCodeLengthAndRefusesAWrongCode() {
        backend();
        // The low eight digits of nanoTime give this test its own number, so lastCode reads only
        // its code; a value ending 12345678 gives 13912345678.
        String phone = "139" + String.format("%08d", Math.abs(System.nanoTime() % 100000000L));
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.mobile)).setText(phone);
        click(login.findViewById(R.id.getcode));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String real = backend().lastCode(phone);
        TextView code = login.findViewById(R.id.code);
        int toasts = ShadowToast.shownToastCount();
        // the field holds at most 4 characters, so a wrong length is a short one
        code.setText(real.substring(0, 3));
        click(login.findViewById(R.id.submit));
        // The short code is refused locally; the count after settle shows no second toast from the
        // server, and no login.
        assertEquals("请填写合适的验证码", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(SPUtil.isLogin());

        // The real code plus 1, wrapped at 10000 and padded to four digits, keeps the length but
        // is wrong: 0042 gives 0043, and 9999 gives 0000.
        code.setText(String.format("%04d", (Integer.parseInt(real) + 1) % 10000));
        click(login.findViewById(R.id.submit));
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtil.isLogin());
    }

    @Test
    public void listRowsShowPriceLessReturnAndCouponAndTheStockLeft() {
        GoodBean both = good("11", 99, 30, 8);   // shown 99 - 8 - 30; 131 sold of 230
        GoodBean none = good("12", 6.9, 0, 0);
        // Rows bound with the goods_item layout and 1 as the last argument.
        View[] row = bind(new FragmentShopNowAdapter(R.layout.goods_item, null, 1), both, none);
        // 99 less cashback 8 and coupon 30 gives 61.00, with the full 99 struck out. 230 in
        // storage less 131 sold leaves 99, and 131/230 = 0.5696, which shows as progress 56.
        assertRow(row[0], "61.00", "¥99.00", "返现 ¥8.0  券抵 ¥30.0");
        assertStock(row[0], "仅剩99件", 56);
        // With nothing taken off, the list row strikes out the price itself.
        assertRow(row[1], "6.90", "¥6.90", "");
        assertOpens(row[0]);

        // In the square layout the coupon moves to coupon_num, leaving only the cashback in
        // return_money.
        row = bind(new FragmentShopNowAdapter(R.layout.goods_item_square, null, 2), both, none);
        assertRow(row[0], "61.00", "¥99.00", "返现 ¥8.0");
        assertEquals("券抵 ¥30.0", text(row[0], R.id.coupon_num));
        assertRow(row[1], "6.90", "¥15.80", "");   // nothing taken off: the reserve price
        assertEquals("", text(row[1], R.id.coupon_num));
        assertOpens(row[0]);

        // Cart rows must format exactly like list rows.
        row = bind(new FragmentShopCarAdapter(R.layout.goods_item, null), both, none);
        assertRow(row[0], "61.00", "¥99.00", "返现 ¥8.0  券抵 ¥30.0");
        assertStock(row[0], "仅剩99件", 56);
        assertRow(row[1], "6.90", "¥6.90", "");
        assertOpens(row[0]);

        // The banner layout prefixes ¥ to the price but shows reserve_price with the full-width
        // sign and one decimal.
        row = bind(new HeaderAdapter(R.layout.goods_item_banner, null), both, none);
        assertEquals("¥61.00", text(row[0], R.id.price));
        assertEquals("\uffe599.0", text(row[0], R.id.reserve_price));
        assertEquals("¥6.90", text(row[1], R.id.price));
        assertOpens(row[0]);
    }

    @Test
    public void upcomingSlotRowsShowTheStartTimeAndOpenNothing() {
        backend();   // a slot not open yet, set up as FragmentShopNow does for "即将开抢"
        // Slot 4 is the 20:00 slot, as the slot test checks; canBuy and timetoBuy are set before
        // show, so the first bind already uses them.
        FragmentShopNowJingxuan slot = FragmentShopNowJingxuan.newInstance("4", 1);
        slot.canBuy = false;
        slot.timetoBuy = "20:00";
        RecyclerView list = show(slot).findViewById(R.id.recylerview);
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.goods_buy) != null);
        View upcoming = list.getChildAt(0);
        assertEquals("今天20:00\n准时开抢", text(upcoming, R.id.goods_buy));
        assertStock(upcoming, "仅剩10件", 1);
        // Clicking an upcoming row must start no activity at all.
        upcoming.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void timeSlotsMapToTheirHoursAndTheStateFollowsTheCurrentHour() {
        // Slots 1 to 5 map to 8:00, 12:00, 16:00, 20:00 and 0:00.
        assertEquals(Arrays.asList("8:00", "12:00", "16:00", "20:00", "0:00"),
                Arrays.asList(C.getTime("1"), C.getTime("2"), C.getTime("3"), C.getTime("4"), C.getTime("5")));
        // Each slot's start and end hour; the expected type is 3 before the start, 2 from start to
        // end, and 1 after. At hour 13, slot 1 gives 1, slot 2 gives 2, slot 3 gives 3 and slot 5
        // gives 1.
        int[][] hours = {{8, 12}, {12, 16}, {16, 20}, {20, 24}, {0, 8}};
        int h;
        // All checks in one pass use a single hour h; the pass repeats only if the clock crossed
        // an hour meanwhile.
        do {
            h = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
            // Relative to the current hour h, a range holding h gives 2, one starting later gives
            // 3, and one that ended at h gives 1.
            assertEquals(2, C.getType(h, h + 1));
            assertEquals(3, C.getType(h + 1, 99));
            assertEquals(1, C.getType(-1, h));
            for (int i = 0; i < 5; i++) {
                int expected = h < hours[i][0] ? 3 : h < hours[i][1] ? 2 : 1;
                assertEquals("slot " + (i + 1), expected, C.getTypeFromTime(String.valueOf(i + 1)));
            }
        } while (h != new GregorianCalendar().get(Calendar.HOUR_OF_DAY));   // the hour turned: again
    }

    @Test
    public void nineListStopsAtItsOnlyPage() {
        backend();
        // The nine list holds 8 items from its one page; scrolling to the end must neither fetch
        // more nor show the busy-server toast.
        RecyclerView list = show(FragmentNine.newInstance()).findViewById(R.id.recylerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 8);
        scrollToEnd(list);
        settle();
        assertFalse(ShadowToast.showedToast("服务器繁忙"));
        assertEquals(8, adapter.getItemCount());
    }

    @Test
    public void categoryLoadsItsSecondPageAtTheEndAndThenStops() {
        backend();
        // Category 3 loads 10 items, then 11 after the first end scroll; the second end scroll
        // must send no request, which the unchanged count of C.TAG logs shows.
        RecyclerView list = show(FragmentShopNowJingxuan.newInstance(2, "3")).findViewById(R.id.recylerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        scrollToEnd(list);
        waitFor(() -> adapter.getData().size() == 11);
        int errors = ShadowLog.getLogsForTag(C.TAG).size();
        scrollToEnd(list);
        settle();
        assertEquals(11, adapter.getData().size());
        assertEquals(errors, ShadowLog.getLogsForTag(C.TAG).size());   // no request for a "null" page
    }

    @Test
    public void listsStopTheSpinnerAndAskAgainAfterANetworkError() throws Exception {
        backend();
        View page = show(FragmentShopNowJingxuan.newInstance(2, "3"));
        RecyclerView list = page.findViewById(R.id.recylerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        // Only the second-page request fails; scrolling back up and down to the end again must
        // retry it and reach 11 items.
        TestSupport.networkDown = true;
        scrollToEnd(list);   // the second page fails
        TestSupport.networkDown = false;
        list.scrollToPosition(0);   // up, and down to the end again
        // 100 ms lets the jump to the top settle before the next smooth scroll starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scrollToEnd(list);
        waitFor(() -> adapter.getData().size() == 11);

        View nine = show(FragmentNine.newInstance());
        RecyclerView nineList = nine.findViewById(R.id.recylerview);
        waitFor(() -> nineList.getAdapter().getItemCount() == 8);
        // For both the category page and the nine page, a refresh that fails must turn the spinner
        // off.
        for (View layout : new View[] {page.findViewById(R.id.swiperefresh), nine.findViewById(R.id.swiperefresh)}) {
            TestSupport.networkDown = true;
            ((PullRefreshLayout) layout).setRefreshing(true);
            ShoppingTest.refresh(layout);
            settle();
            assertFalse(((PullRefreshLayout) layout).isRefreshing());
        }
    }

    @Test
    public void pagesLeftBeforeANetworkErrorShowNoToast() {
        backend();
        TestSupport.networkDown = true;
        int toasts = ShadowToast.shownToastCount();
        // Each page starts its load with the network down and is removed before the error arrives;
        // the unchanged toast count shows no detached page toasts.
        for (Fragment page : new Fragment[] {FragmentHome.newInstance(), FragmentShopNow.newInstance(), FragmentNine.newInstance()}) {
            show(page);
            page.getFragmentManager().beginTransaction().remove(page).commitNow();
            settle();   // the error arrives: no context for a toast
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void addingToTheCartTwiceSaysAddedThenAlreadyThere() {
        backend();
        storeUser("rules-" + System.nanoTime());
        // A new user per run makes the first add succeed, so the second add of the same good gets
        // the already-added answer.
        GoodDetail detail = open(good("560123401", 89, 20, 5));
        click(detail.findViewById(R.id.btn_addtocar));
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        click(detail.findViewById(R.id.btn_addtocar));
        waitFor(() -> "已经加入到购物车了".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    private static GoodBean good(String id, double price, int coupon, int cashback) {
        // A price below 10 selects reserve 15.80 with 173 sold of 350, otherwise 168.00 with 131
        // of 230. Gson's lenient parsing accepts the single quotes, and %1$s repeats id in
        // origin_url.
        boolean cheap = price < 10;
        return new Gson().fromJson(String.format("{goodid:'%s',title:'t',pic:'http://shop.example/api/public/goods1.png',"
                + "origin_url:'https://shop.example/item?id=%1$s',price:%s,reserve_price:'%s',coupon_num:%d,return_money:%d,"
                + "sold_quantity:%d,storage_quantity:%d}", id, price, cheap ? "15.80" : "168.00", coupon, cashback,
                cheap ? 173 : 131, cheap ? 350 : 230), GoodBean.class);
    }

    /**
     * Each open launches from its own new activity.
     */
    private static GoodDetail open(GoodBean bean) {
        GoodDetail.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), bean);
        return startNext(GoodDetail.class);
    }

    /**
     * tv_fan is read from the content root, and the tag is returned as null when tv_quan is GONE.
     */
    private static void assertDetail(GoodBean bean, String bottom, String tag) {
        GoodDetail detail = open(bean);
        assertEquals(bottom, text(detail.findViewById(android.R.id.content), R.id.tv_fan));
        TextView quan = detail.findViewById(R.id.tv_quan);
        assertEquals(tag, quan.getVisibility() == View.GONE ? null : quan.getText().toString());
    }

    /**
     * Only the first two children are returned, so at most two beans are ever checked.
     */
    private static View[] bind(BaseQuickAdapter<GoodBean, BaseViewHolder> adapter, GoodBean... beans) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setNewData(new ArrayList<>(Arrays.asList(beans)));
        // Idling lays out the new data; without it getChildAt returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return new View[] {list.getChildAt(0), list.getChildAt(1)};
    }

    /**
     * The struck price must also be drawn with the strike-through flag.
     */
    private static void assertRow(View row, String price, String struck, String deductions) {
        assertEquals(price, text(row, R.id.price));
        assertEquals(struck, text(row, R.id.reserve_price));
        assertTrue((((TextView) row.findViewById(R.id.reserve_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(deductions, text(row, R.id.return_money));
    }

    private static void assertStock(View row, String left, int progress) {
        assertEquals(left, text(row, R.id.progresstext));
        assertEquals(progress, ((ProgressBar) row.findViewById(R.id.progressbar)).getProgress());
    }

    /**
     * Every row clicked here binds bean 11, so the extra's goodid must be that.
     */
    private void assertOpens(View row) {   // GoodDetail.actionStart's extra
        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("11", ((GoodBean) next.getSerializableExtra("mGoodBean")).getGoodid());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shows the fragment in an AppCompatActivity (the app theme applies), as MainActivity holds it. */
    private static View show(Fragment fragment) {
        // commitNow makes getView ready as soon as this returns.
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** A smooth scroll ends idle at the list's end, what the app's scroll listeners wait for. */
    private static void scrollToEnd(RecyclerView list) {
        // An array holds the flag, since the anonymous listener can only capture effectively final
        // locals; the last state change reported decides it.
        boolean[] atEnd = {false};
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                atEnd[0] = state == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1);
            }
        });
        // Two seconds of looper time let the smooth scroll finish and report its idle state to the
        // listener.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the list did not come to rest at its end", atEnd[0]);
    }

    /** A second with the main looper running: any answer asked for arrives. */
    private static void settle() {
        // The deadline is fixed before polling, so waitFor's condition turns true once 1000 ms of
        // wall time have passed.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
