/*
 * Drives the account screens under Robolectric against the backend that TestSupport starts. The
 * flows covered are SMS login from the profile image, the balances and row shortcuts on the my
 * tab, logout, and a withdrawal followed by its record. Each test gets the backend in startBackend
 * and builds a fresh MainActivity through myPage; text then reads from the main field that myPage
 * sets. Answers from the backend arrive asynchronously, so checks on them wait in waitFor polls.
 * Launches are read straight from the activity shadow's queue of started intents.
 */
package me.tornevan.songshuyouhuo;

import static me.tornevan.songshuyouhuo.TestSupport.backend;
import static me.tornevan.songshuyouhuo.TestSupport.click;
import static me.tornevan.songshuyouhuo.TestSupport.post;
import static me.tornevan.songshuyouhuo.TestSupport.startNext;
import static me.tornevan.songshuyouhuo.TestSupport.storeUser;
import static me.tornevan.songshuyouhuo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;

import me.tornevan.songshuyouhuo.base.MainActivity;
import me.tornevan.songshuyouhuo.my.Aboutus;
import me.tornevan.songshuyouhuo.my.MyLoginActivity;
import me.tornevan.songshuyouhuo.my.OurService;
import me.tornevan.songshuyouhuo.my.TixianActivity;
import me.tornevan.songshuyouhuo.tool.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set only by myPage, so myPage must run before any call to text in a test.
     */
    private MainActivity main;

    /**
     * Runs before every test; later calls to backend() in a test are used to read the last SMS
     * code it recorded.
     */
    @Before
    public void startBackend() {
        backend();
    }

    /**
     * Sets the activity up fully, then touches the my tab, so findViewById afterwards searches the
     * my page.
     */
    private MainActivity myPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreensTest.touch(main, R.id.tab_my_l);
        return main;
    }

    /**
     * Throws if myPage has not run, the id is missing or the view is not a TextView.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void smsLoginStoresTheIdAndRefreshesMyPage() {
        myPage();
        assertEquals("未登录", text(R.id.userID));
        click(main.findViewById(R.id.profile_image));
        // The intent is only peeked, so startNext can still start it; it is kept to hand back
        // through receiveResult at the end.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        MyLoginActivity login = startNext(MyLoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile)).setText("13800000000");
        final TextView getcode = login.findViewById(R.id.getcode);
        // Baseline of recorded requests, so the double tap below can be checked to send exactly
        // one.
        int asked = TestSupport.asked.size();
        click(getcode);
        click(getcode);   // again before the answer: no second request
        // Both the toast and the countdown label must appear; while counting down the button must
        // be disabled.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()) && getcode.getText().toString().endsWith("s后重新获取"));
        assertFalse(getcode.isEnabled());
        assertEquals(asked + 1, TestSupport.asked.size());

        ((EditText) login.findViewById(R.id.code)).setText(backend().lastCode("13800000000"));
        click(login.findViewById(R.id.submit));
        // waitFor polls until the screen finishes, after which the stored id, RESULT_OK and the
        // logged extra are checked.
        waitFor(login::isFinishing);
        assertEquals("10001", SPUtil.getPref().getString("id", null));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertTrue(result.getBooleanExtra("logged", false));

        // The login result is delivered to MainActivity by hand; the my page must then refill and
        // show the new id.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        waitFor(() -> "ID 10001".equals(text(R.id.userID)));
    }

    @Test
    public void myPageShowsBalancesAndOpensItsRows() throws Exception {
        // A stored user and an AlibcLogin session are both set up, so logout later has both to
        // clear, as the last two assertions check.
        storeUser("10001");
        AlibcLogin.getInstance().showLogin(null, null);
        myPage();
        waitFor(() -> "ID 10001".equals(text(R.id.userID)));
        // Leaving the tab and coming back builds a new view, so the second wait proves the data is
        // loaded again.
        ScreensTest.touch(main, R.id.tab_nine_l);
        ScreensTest.touch(main, R.id.tab_my_l);   // a new view, filled again
        waitFor(() -> "ID 10001".equals(text(R.id.userID)));
        // The same user is fetched from the backend, so the expected strings come from the data
        // the page showed: left_money with a leading ￥, frozen and total_trade with a trailing 元.
        JSONObject user = post("http://shop.example/api/rest/user", "{\"id\":\"10001\"}");
        assertEquals("￥" + user.getString("left_money"), text(R.id.left_money));
        assertEquals(user.getString("frozen") + "元", text(R.id.frozen));
        assertEquals(user.getString("total_trade") + "元", text(R.id.total_trade));

        click(main.findViewById(R.id.give_me_now));
        Intent withdraw = shadowOf(main).getNextStartedActivity();
        assertEquals(TixianActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("张三", ((me.tornevan.songshuyouhuo.model.User) withdraw.getSerializableExtra("item")).getName());
        click(main.findViewById(R.id.ourservice));
        assertEquals(OurService.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.aboutus));
        assertEquals(Aboutus.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.myorder));
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://trade.example/orders"));
        click(main.findViewById(R.id.shareus));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        click(main.findViewById(R.id.user_logout));
        assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未登录", text(R.id.userID));
        assertFalse(SPUtil.isLogin());
        assertFalse(AlibcLogin.getInstance().isLogin());
    }

    @Test
    public void withdrawalIsRequestedAndListedInTheRecords() throws Exception {
        storeUser("10001");
        myPage();
        waitFor(() -> "ID 10001".equals(text(R.id.userID)));
        click(main.findViewById(R.id.give_me_now));
        // Built from the intent MainActivity started, so it carries the User extra; the controller
        // is kept for recreate below.
        ActivityController<TixianActivity> screen = Robolectric.buildActivity(TixianActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TixianActivity tixian = screen.get();
        assertEquals("选择提现方式", ((TextView) tixian.findViewById(R.id.mtoolbar_text)).getText().toString());

        click(tixian.findViewById(R.id.zhifubao_tixian));
        assertEquals("13800000000", ((EditText) tixian.findViewById(R.id.mobile)).getText().toString());
        assertEquals("张三", ((EditText) tixian.findViewById(R.id.name)).getText().toString());
        ((EditText) tixian.findViewById(R.id.money)).setText("1");
        // A recreate must keep both the heading and the typed amount.
        tixian = screen.recreate().get();   // turned: the form and its heading stay
        assertEquals("支付宝提现", ((TextView) tixian.findViewById(R.id.mtoolbar_text)).getText().toString());
        assertEquals("1", ((EditText) tixian.findViewById(R.id.money)).getText().toString());
        // The submit is checked by its effect on the backend: a request for 1 raises frozen by 1,
        // within 0.001 for the double parsing.
        String before = post("http://shop.example/api/rest/user", "{\"id\":\"10001\"}").getString("frozen");
        click(tixian.findViewById(R.id.submit));
        // Going back before the answer arrives must still end in the submitted toast.
        tixian.getSupportFragmentManager().popBackStackImmediate();   // back before the answer
        waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        String after = post("http://shop.example/api/rest/user", "{\"id\":\"10001\"}").getString("frozen");
        assertEquals(Double.parseDouble(before) + 1, Double.parseDouble(after), 0.001);

        click(tixian.findViewById(R.id.zhifubao_record));
        assertEquals("提现记录", ((TextView) tixian.findViewById(R.id.mtoolbar_text)).getText().toString());
        final RecyclerView records = tixian.findViewById(R.id.recylerview);
        // The wait needs a bound first row with record_money, not just any child view.
        waitFor(() -> records.getChildCount() > 0 && records.getChildAt(0).findViewById(R.id.record_money) != null);
        assertEquals("￥1", ((TextView) records.getChildAt(0).findViewById(R.id.record_money)).getText().toString());
        assertEquals("审核中", ((TextView) records.getChildAt(0).findViewById(R.id.record_state)).getText().toString());
    }
}
