/*
 * Shows time-slot tabs: a ViewPager of FragmentShopNowJingxuan pages, one per slot returned by a
 * Volley GET, under a toolbar that carries an inflated logo layout with a search icon.
 * onCreateView binds the views, installs the toolbar and starts setTab. onViewCreated, which runs
 * after onCreateView returns, builds the adapter over fragList and tabTitle. The response callback
 * refills both lists, marks slots that cannot be bought yet and notifies the adapter.
 * MySmartTabProvider renders two-line tabs with a status label and reads its titles from the same
 * adapter.
 */
package me.tornevan.songshuyouhuo.shopnow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.base.SearchActivity;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 现在购买Fragment
 */
public class FragmentShopNow extends Fragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.mtoolbar_text)
    TextView toolbar_text;

    @BindView(R.id.special)
    TextView special;

    @BindView(R.id.viewpagertab)
    TabLayout viewPagerTab;

    private ArrayList<FragmentShopNowJingxuan> fragList = new ArrayList<>();
    private ArrayList<String> tabTitle = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pager, container, false);
        ButterKnife.bind(this, v);

        // The search icon is looked up inside this inflated logo layout, so that layout must
        // contain R.id.search for the click listener to be attached.
        toolbar.addView(LayoutInflater.from(getContext()).inflate(R.layout.logo, toolbar, false));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImageView imv = (ImageView) toolbar.findViewById(R.id.search);
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SearchActivity.actionStart(getContext(), "1");
            }
        });
        setHasOptionsMenu(true);
        // Volley posts the response to the main thread later, by which time onViewCreated has
        // created mAdapter, which the callback needs.
        setTab();
        return v;
    }


    private void setTab() {

        String url = "http://shop-api.example/api/rest/tab";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {

                // A missing data key falls back to an empty array, giving no slots and no pages.
                TimeModel[] times = C.sGson.fromJson(JSONUtils.getJSONArray(response, "data", new JSONArray()).toString(), TimeModel[].class);
                fragList.clear();
                tabTitle.clear();
                for (int i = 0; i < times.length; i++) {

                    // The page gets time_sql and 1, whereas FragmentHome passes 2 and a category.
                    FragmentShopNowJingxuan fragment = FragmentShopNowJingxuan.newInstance(times[i].time_sql, 1);
                    // A non-empty times gives a clock-style title: times 10 and timedesc X give
                    // "10:00\nX".
                    if (!times[i].times.equals("")) {

                        tabTitle.add(String.format("%s:00\n%s", times[i].times, times[i].timedesc));

                        // If the description contains 即将开抢, the page gets canBuy false and a
                        // timetoBuy such as "10:00".
                        if (times[i].timedesc.contains("即将开抢")) {
                            fragment.canBuy = false;
                            fragment.timetoBuy = times[i].times + ":00";
                        }


                    } else {
                        // An empty times uses timedesc as the whole title and turns on the page's
                        // header view.
                        tabTitle.add(times[i].timedesc);
                        fragment.showHeaderView(true);
                    }
                    fragList.add(fragment);
                }
                // Skipped when the view is gone; the lists still hold the new slots for an adapter
                // built later.
                if (FragmentShopNow.this.getView() != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // No toast once the fragment has left its activity.
                if (getContext() != null) {
                    ToastUtils.show(getContext(), "请检查您的网络问题");
                }
            }
        });

        MySingleton.getInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * Element of the data array, filled by matching key names. times must be non-null because
     * equals is called on it, and timedesc must be non-null whenever it is read.
     */
    private class TimeModel {
        public String time_sql;
        public String timedesc;
        public String times;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here rather than in onCreateView; it reads fragList and tabTitle on every call,
        // so it reflects the latest response.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(final int position) {
                return fragList.get(position);
            }

            @Override
            public int getCount() {
                return fragList.size();
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                // Position 0 shows the fixed 精选 label instead of its own slot title.
                return position == 0 ? "精选" : tabTitle.get(position);
            }

            @Override
            public int getItemPosition(final Object object) {
                // POSITION_NONE forces every page to be recreated on each notifyDataSetChanged, so
                // a new slot list replaces all old pages.
                return POSITION_NONE;
            }
        };


        // Fallback lookup through the view passed in, in case binding left mViewPager null.
        if (mViewPager == null) {
            mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        }
        mViewPager.setAdapter(mAdapter);
        viewPagerTab.setupWithViewPager(mViewPager);
        viewPagerTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 返回一个FragmentShopNow对象
     */
    public static FragmentShopNow newInstance() {

        Bundle args = new Bundle();

        FragmentShopNow fragment = new FragmentShopNow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds a custom tab view for each position for SmartTabLayout. time and timeChange always
     * point at the most recently created tab, so setText must run inside the same createTabView
     * call.
     */
    private class MySmartTabProvider implements SmartTabLayout.TabProvider {

        private TextView time;
        private TextView timeChange;

        @Override
        public View createTabView(final ViewGroup container, final int position, final PagerAdapter adapter) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.custom_smarttab_text, container, false);
            time = (TextView) item.findViewById(R.id.custom_tab_text);
            timeChange = (TextView) item.findViewById(R.id.timechange);
            // Position 0 hides the status line and centers its title. Positions 1 to 5 take a
            // status from C.getType with the pairs 0–8, 8–12, 12–16, 16–20 and 20–24, and other
            // positions get no status text.
            switch (position) {
                case 0:
                    timeChange.setVisibility(View.GONE);
                    time.setGravity(Gravity.CENTER_VERTICAL);
                    break;
                case 1:
                    setText(C.getType(0, 8));
                    break;
                case 2:
                    setText(C.getType(8, 12));
                    break;
                case 3:
                    setText(C.getType(12, 16));
                    break;
                case 4:
                    setText(C.getType(16, 20));
                    break;
                case 5:
                    setText(C.getType(20, 24));
                    break;
                default:
                    break;
            }
            // The title comes from the adapter, so position 0 shows 精选 and the others show their
            // tab titles.
            time.setText(mAdapter.getPageTitle(position));

            return item;
        }

        void setText(int type) {
            // Values 1, 2 and 3 each choose a status label; any other value leaves the status text
            // as inflated.
            switch (type) {
                case 1:
                    timeChange.setText("已开抢");
                    break;
                case 2:
                    timeChange.setText("抢购中");
                    break;
                case 3:
                    timeChange.setText("即将开抢");
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.special)
    void hotSell() {
        // Page 0 is the first slot, shown under the fixed title.
        mViewPager.setCurrentItem(0);
    }
}
