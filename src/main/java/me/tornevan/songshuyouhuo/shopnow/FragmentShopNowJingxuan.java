/*
 * Shows a paged list of goods fetched as JSON, either as a one-column list for one time slot (type
 * 1) or as a two-column grid for one category (type 2). A factory sets the slot or category and
 * the type, the optional setters must run before the view is created, and onCreateView builds the
 * adapter and loads the first page. getData follows the server's next_page_url chain: url holds
 * the page to ask for next, prevUrl blocks asking for the same page twice, and the string "null"
 * marks the end. Pull-to-refresh resets both to start over, and reaching the bottom of the list
 * asks for the next page.
 */
package me.tornevan.songshuyouhuo.shopnow;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.trinea.android.common.util.JSONUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baoyz.widget.PullRefreshLayout;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import me.tornevan.songshuyouhuo.HeaderAdapter;
import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShopNowJingxuan extends Fragment {

    /**
     * Read only in onCreateView, where type 1 copies it and canBuy into the adapter, so both must
     * be set before the view is created; later changes don't reach the adapter.
     */
    public String timetoBuy;
    public Boolean canBuy = true;
    @BindView(R.id.swiperefresh)
    PullRefreshLayout mPullRefreshLayout;
    @BindView(R.id.recylerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.avi)
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    private FragmentShopNowAdapter mAdapter;
    private Context mContext;
    private ArrayList<GoodBean> data;
    /**
     * Next page to request; becomes "null" once a response has no next_page_url.
     */
    private String url;
    /**
     * First page address; a response that arrives while url still equals it replaces the adapter's
     * contents instead of appending.
     */
    private String initialUrl;
    /**
     * Last address sent by getData, used to drop a repeat request for the same page while it loads
     * or after it has loaded.
     */
    private String prevUrl;
    private ViewGroup parent;
    private String time;
    private int type;
    /**
     * Checked only in onCreateView, so showHeaderView has to be called before the view is created.
     */
    private Boolean isShowHeader = false;
    private String category;
    private View mHeader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        ButterKnife.bind(this, view);
        mAVLoadingIndicatorView.hide();

        mContext = getActivity();
        // Only types 1 and 2 create mAdapter, and the lines below use it, so the factories must be
        // given one of these two values.
        if (type == 1) {
            url = initialUrl = "http://shop.example/api/rest/shopnow/" + time;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = new FragmentShopNowAdapter(R.layout.goods_item, null, type);
            mAdapter.canBuy = canBuy;
            mAdapter.time = timetoBuy;
        } else if (type == 2) {
            initialUrl = url = "http://shop.example/api/rest/category/" + category;
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mAdapter = new FragmentShopNowAdapter(R.layout.goods_item_square, null, type);
        }
        mAdapter.setEmptyView(View.inflate(mContext, R.layout.nonetview, null));
        Logger.e("ShopnowChild create view start" + this.time);
        // Cleared so that the first getData call below is not dropped by the repeat check when the
        // view is rebuilt for the same fragment.
        prevUrl = null;
        if (isShowHeader) {
            mHeader = getHeaderView();
            mAdapter.addHeaderView(mHeader);
        }
        mRecyclerView.setAdapter(mAdapter);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to the first page makes its response clear the old items before the
                // new ones are added.
                url = initialUrl;
                prevUrl = null;
                getData();
            }
        });
        mPullRefreshLayout.setRefreshStyle(4);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically with a positive value tests downward scrolling, so this
                // fires once the list can't move any further down; the repeat check in getData
                // stops several scroll events from sending the same page.
                if (!recyclerView.canScrollVertically(2)) {
                    getData();
                }
            }
        });
        getData();
        return view;
    }

    private void getData() {
        // Example: after page 1 is sent, prevUrl equals url, so a second bottom scroll before the
        // reply returns here; once the reply sets url to page 2, the next call goes through. A url
        // of "null" means there are no more pages.
        if (url.equals(prevUrl) || url.equals("null"))
            return;
        prevUrl = url;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (url.equals("null"))
                            return;
                        // url changes only in this listener and on refresh, so it still equals
                        // initialUrl only for the first page; the old list is then emptied before
                        // the new page is added.
                        if (url.equals(initialUrl)) {
                            mAdapter.setNewData(null);
                        }
                        JSONArray ja = JSONUtils.getJSONArray(response, "data", new JSONArray());
                        // When the page is empty or the view is gone, url stays unchanged and so
                        // still equals prevUrl; later scrolls are then dropped until a refresh
                        // resets both fields.
                        if (ja.length() == 0 || getView() == null) {
                        } else {
                            ArrayList<GoodBean> res = C.makeList(ja);
                            // JSONUtils returns the default "null" when the key is missing, and
                            // getData treats that value as the end of the list.
                            url = JSONUtils.getString(response, "next_page_url", "null");
                            mAdapter.addData(res);
                        }
                        // onDestroyView sets this field to null, and a reply can still arrive
                        // after that.
                        if (mPullRefreshLayout != null) {
                            mPullRefreshLayout.setRefreshing(false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(C.TAG, error.toString());
                        // The failed page may be asked again, and the spinner stops.
                        prevUrl = null;
                        if (mPullRefreshLayout != null) {
                            mPullRefreshLayout.setRefreshing(false);
                        }
                    }
                });
        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }

    private View getHeaderView() {
        // Inflating against the list's parent gives the header layout parameters from that parent
        // without attaching it there.
        parent = (ViewGroup) mRecyclerView.getParent();
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.recycler_header, parent, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerviewheader);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        final HeaderAdapter headerAdapter = new HeaderAdapter(R.layout.goods_item_banner, null);
        recyclerView.setAdapter(headerAdapter);
        final ImageView banner = (ImageView) rootView.findViewById(R.id.jingxuan_banner);
        // The header always reads this fixed slot, whatever slot or category the fragment itself
        // shows.
        String url = "http://shop.example/api/rest/shopnow/6";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A JSONException ends the block early: without data nothing is shown, and
                        // without banner the goods still appear but no image is loaded.
                        try {
                            ArrayList<GoodBean> res = C.makeList(response.getJSONArray("data"));
                            headerAdapter.addData(res);
                            String pic = "http://shop.example/api/public/" + response.getString("banner");
                            // The same placeholder is shown while the image loads and when it
                            // fails.
                            MySingleton.getInstance(mContext).getImageLoader().get(pic, ImageLoader.getImageListener(banner, R.drawable.nologgin, R.drawable.nologgin));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mAdapter and the paging fields outlive the view; the next onCreateView makes a new
        // adapter and starts again from initialUrl.
        mRecyclerView = null;
        mPullRefreshLayout = null;
        mHeader = null;

    }

    /**
     * For type 1: time is appended to the time-slot address and logged when the view is created.
     */
    public static FragmentShopNowJingxuan newInstance(String time, int type) {
        FragmentShopNowJingxuan fragment = new FragmentShopNowJingxuan();
        fragment.time = time;
        fragment.type = type;
        return fragment;
    }

    /**
     * For type 2: category is appended to the category address and the items are laid out in a
     * two-column grid.
     */
    public static FragmentShopNowJingxuan newInstance(int type, String category) {
        FragmentShopNowJingxuan fragment = new FragmentShopNowJingxuan();
        fragment.category = category;
        fragment.type = type;
        return fragment;
    }

    public void showHeaderView(Boolean b) {
        isShowHeader = b;
    }
}
