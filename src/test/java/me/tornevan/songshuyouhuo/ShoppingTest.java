/*
 * Robolectric tests of the shopping screens against the shared backend: the flash-sale tabs with
 * their time slots, the featured goods list with its header strip, paging and pull-to-refresh, the
 * home category tabs and grid, the 9.9 page, and search. Before each test, the backend is started
 * and a fresh MainActivity is built, opening on the flash-sale page. The helpers reach pager
 * pages, finish scrolls on the looper clock, fire a refresh without a gesture and find the
 * EditText inside a search view.
 */
package me.tornevan.songshuyouhuo;

import static me.tornevan.songshuyouhuo.TestSupport.backend;
import static me.tornevan.songshuyouhuo.TestSupport.click;
import static me.tornevan.songshuyouhuo.TestSupport.startNext;
import static me.tornevan.songshuyouhuo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import me.tornevan.songshuyouhuo.base.MainActivity;
import me.tornevan.songshuyouhuo.base.SearchActivity;
import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNowAdapter;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNowJingxuan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    private MainActivity main;

    @Before
    public void openMainScreen() {
        backend();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void flashSaleShowsSlotsGoodsHeaderPagingAndRefresh() throws Exception {
        final TabLayout tabs = main.findViewById(R.id.viewpagertab);
        // Six tabs are the featured one plus the five timed slots from the backend's settings.
        waitFor(() -> tabs.getTabCount() == 6);
        assertEquals("精选", tabs.getTabAt(0).getText().toString());
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int i = 1; i < 6; i++) {
            String title = tabs.getTabAt(i).getText().toString();
            // Titles look like "10:00\n抢购中"; the backend chooses the word from the current hour
            // against the slot's start and the next slot's start.
            assertTrue(title, title.matches("\\d+:00\n(已开抢|抢购中|即将开抢)"));
            FragmentShopNowJingxuan slot = (FragmentShopNowJingxuan) pageOf(pager, i);
            boolean upcoming = title.contains("即将开抢");
            assertEquals(!upcoming, slot.canBuy);
            // Only upcoming slots forbid buying and keep their start: "20:00\n即将开抢" gives canBuy
            // false and timetoBuy "20:00", and other slots give null.
            assertEquals(upcoming ? title.substring(0, title.indexOf('\n')) : null, slot.timetoBuy);
        }

        final View page = pageOf(pager, 0).getView();
        final RecyclerView list = page.findViewById(R.id.recylerview);
        final FragmentShopNowAdapter goods = (FragmentShopNowAdapter) list.getAdapter();
        final RecyclerView strip = page.findViewById(R.id.recylerviewheader);
        // The first page holds 10 goods, the backend's page size, and the header strip must also
        // have loaded.
        waitFor(() -> goods.getData().size() == 10 && strip.getAdapter().getItemCount() > 0);
        // The header strip is the adapter's only header layout.
        assertEquals(1, goods.getHeaderLayoutCount());

        scrollToEnd(list);
        // Reaching the end loads the next page from next_page_url, which adds two goods in the
        // seed data.
        waitFor(() -> goods.getData().size() == 12);

        refresh(page.findViewById(R.id.swiperefresh));
        // A refresh reloads page 1 alone, so the list goes back to 10 goods and the spinner must
        // then stop.
        waitFor(() -> goods.getData().size() == 10);
        assertFalse(((PullRefreshLayout) page.findViewById(R.id.swiperefresh)).isRefreshing());

        pager.setCurrentItem(2);
        click(main.findViewById(R.id.special));
        // The special button returns the pager to the featured tab.
        assertEquals(0, pager.getCurrentItem());
        click(main.findViewById(R.id.search));
        // Search opened from the flash-sale page passes type "1".
        assertEquals("1", startNext(SearchActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void homeShowsCategoryTabsAndGrids() {
        // Reuses the tap helper from ScreensTest, since the tab reacts to touch events.
        ScreensTest.touch(main, R.id.tab_home);
        final TabLayout tabs = main.findViewById(R.id.viewpagertab);
        // Five tabs: the featured one plus the backend's categories.
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("精选", tabs.getTabAt(0).getText().toString());
        assertEquals("男装", tabs.getTabAt(1).getText().toString());
        ViewPager pager = main.findViewById(R.id.viewpager);
        final RecyclerView list = pageOf(pager, 0).getView().findViewById(R.id.recylerview);
        waitFor(() -> ((FragmentShopNowAdapter) list.getAdapter()).getData().size() == 8);
        // The home list is a two-column grid.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        TestSupport.tapIcon(main, R.drawable.search);
        // Search opened from the home toolbar icon passes no type, unlike the flash-sale page.
        assertEquals(null, startNext(SearchActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void ninePageListsTheCheapGoods() {
        ScreensTest.touch(main, R.id.tab_nine_l);
        assertEquals("9块9包邮", ((TextView) main.findViewById(R.id.mtoolbar_text)).getText().toString());
        final RecyclerView list = main.findViewById(R.id.recylerview);
        final FragmentShopNowAdapter goods = (FragmentShopNowAdapter) list.getAdapter();
        waitFor(() -> goods.getData().size() == 8);
        for (GoodBean good : goods.getData()) {
            // Each good must cost at most 9.9 after coupon and cashback: for example, price 15,
            // coupon 5 and cashback 1 leave 9.
            assertTrue(good.getTitle(), good.getPrice() - good.getCoupon_num() - good.getReturn_money() <= 9.9f);
        }
    }

    @Test
    public void searchListsTheGoodsFoundInTheFormAsked() {
        SearchActivity.actionStart(main, "1");
        SearchActivity search = startNext(SearchActivity.class);
        // The search view wraps its EditText, so it is found by walking the view tree.
        EditText box = findEditText(search.findViewById(R.id.search_view));
        box.setText("卫衣");
        // Fires the keyboard's search action, as pressing search on the soft keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recylerview);
        final FragmentShopNowAdapter goods = (FragmentShopNowAdapter) list.getAdapter();
        waitFor(() -> goods.getData().size() > 0);
        for (GoodBean good : goods.getData()) {
            // The backend matches a case-insensitive substring of the title, so every result
            // contains the keyword.
            assertTrue(good.getTitle(), good.getTitle().contains("卫衣"));
        }
        assertTrue(search.findViewById(R.id.search_view).isShown());
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // Type "1" shows results in a non-grid list whose rows carry a goods_buy view, and the
        // search view stays visible.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_buy) != null);
    }

    static Fragment pageOf(ViewPager pager, int position) {
        Fragment page = (Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // A page whose view is not yet created is selected and the looper run, so callers can look
        // up views inside it.
        if (page.getView() == null) {
            pager.setCurrentItem(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // A smooth scroll animates over time, so the looper clock is moved on 3 s to finish it and
        // run any load it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Pulls to refresh: hands the layout's listener the pull it would get from the gesture. */
    static void refresh(View layout) throws Exception {
        // The listener is a private field of SwipeRefreshLayout, so it is read by reflection and
        // its onRefresh called directly, with no drag gesture.
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // A depth-first search that returns the first EditText in child order, or null if there is
        // none; for a view that is not a ViewGroup the loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
