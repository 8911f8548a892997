/*
 * Builds the category page: a toolbar with a search icon above a scrollable tab strip and a
 * ViewPager whose pages are FragmentShopNowJingxuan instances, one per category fetched from the
 * server. onCreateView binds the views and calls initCategory to attach an adapter that reads
 * fragList and tabTitle. It then calls setTab, which sends a Volley GET whose response refills
 * those two lists and tells the adapter to rebuild. The network callback and the adapter share
 * both lists, so they must stay the same length and in the same order. Tapping the special label
 * jumps back to the first page.
 */
package me.tornevan.songshuyouhuo.shophome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import java.util.ArrayList;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.base.SearchActivity;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNowJingxuan;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHome extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.viewpagertab)
    TabLayout viewPagerTab;
    @BindView(R.id.mtoolbar_text)
    TextView mtoolbar_text;
    @BindView(R.id.special)
    TextView special;

    /**
     * Pages and titles are matched by index; only the setTab response fills them, so the pager has
     * no pages until it arrives.
     */
    private ArrayList<FragmentShopNowJingxuan> fragList = new ArrayList<>();
    private ArrayList<String> tabTitle = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private LayoutInflater mInflater;
    private ImageView search;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pager, container, false);
        ButterKnife.bind(this, v);

        mInflater = LayoutInflater.from(getContext());

        special.setText("热卖榜");

        // initCategory must run after ButterKnife.bind, because it sets the adapter on the bound
        // mViewPager and viewPagerTab; the lists are still empty here, so the pager starts with
        // zero pages.
        initCategory();

        mtoolbar_text.setText("松鼠仓");
        search = new ImageView(getContext());
        search.setImageResource(R.drawable.search);
        // The icon is a square whose side is the icon dimension resource converted to whole
        // pixels.
        int h = (int) getResources().getDimension(R.dimen.icon);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(h, h);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.gravity = GravityCompat.END;
        layoutParams.rightMargin = 40;
        search.setLayoutParams(layoutParams);

        // The toolbar becomes the activity's action bar with its own title hidden, leaving only
        // the custom text and the search icon.
        toolbar.addView(search);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        setHasOptionsMenu(true);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
        // Started last, after mAdapter exists, because the response callback calls
        // mAdapter.notifyDataSetChanged.
        setTab();
        return v;
    }

    private void setTab() {
        String url = "http://shop-api.example/api/rest/cattab";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // An empty JSONArray is passed as the fallback for a missing data key, which gives
                // zero categories and empty lists.
                Categories[] categories = C.sGson.fromJson(JSONUtils.getJSONArray(response, "data", new JSONArray()).toString(), Categories[].class);
                // Clearing both lists first means a repeated response replaces the tabs instead of
                // appending duplicates.
                fragList.clear();
                tabTitle.clear();
                for (int i = 0; i < categories.length; i++) {
                    // Each page is built with 2 and the category's cat, while tabTitle takes
                    // cat_name at the same index, keeping the two lists aligned.
                    FragmentShopNowJingxuan fragment = FragmentShopNowJingxuan.newInstance(2, categories[i].cat);
                    fragList.add(fragment);
                    tabTitle.add(categories[i].cat_name);
                }
                // Skipped when the view is gone; the lists are still refreshed for the adapter
                // that initCategory builds the next time the view is created.
                if (FragmentHome.this.getView() != null) {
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

        // Queued on the request queue held by MySingleton; the callbacks run later, after
        // onCreateView has returned.
        MySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Target of the JSON mapping: its field names are the keys read from each element of the data
     * array.
     */
    private class Categories {
        private String cat;
        private String cat_name;
    }

    private void initCategory() {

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
                // Page 0 always shows the fixed 精选 label and later pages use tabTitle, so the
                // first category's cat_name is never displayed.
                return position == 0 ? "精选" : tabTitle.get(position);
            }

            @Override
            public int getItemPosition(final Object object) {
                // POSITION_NONE makes the pager drop and recreate every page on each
                // notifyDataSetChanged, so a new category list fully replaces the old pages.
                return POSITION_NONE;
            }
        };

        // Fallback lookup in case binding left mViewPager null; it needs the fragment's view to
        // exist.
        if (mViewPager == null && getView() != null) {
            mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        }

        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager creates one tab per adapter page from getPageTitle and rebuilds the
        // tabs when the adapter changes.
        viewPagerTab.setupWithViewPager(mViewPager);
        viewPagerTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(final View view) {

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {

    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    /**
     * 返回一个FragmentHome对象
     */
    public static FragmentHome newInstance() {

        Bundle args = new Bundle();

        FragmentHome fragment = new FragmentHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only logs; nothing is written to outState.
        Log.e(C.TAG, "存储状态");
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @OnClick(R.id.special)
    void hotSell() {
        // Page 0 is the first category's page, shown under the fixed title.
        mViewPager.setCurrentItem(0);
    }
}
