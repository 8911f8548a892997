/*
 * Shows a two-column grid of goods that Volley fetches page by page from a fixed category
 * endpoint, inside a pull-to-refresh layout. onCreateView wires the views and loads the first
 * page. After that, reaching the bottom of the list or pulling to refresh calls getData. The
 * fields url and lasturl are shared by these callers: url is the next page to fetch and lasturl is
 * the one already requested, so repeated scroll events don't resend a page. Each response appends
 * its goods and sets url to the server's next_page_url, or to the literal "null" when there is
 * none, which stops further loading.
 */
package me.tornevan.songshuyouhuo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.trinea.android.common.util.JSONUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baoyz.widget.PullRefreshLayout;

import java.util.ArrayList;

import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNowAdapter;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentNine extends Fragment {
    /**
     * Next page to request. It becomes the string "null" when the server gives no next_page_url,
     * and getData treats that as the end.
     */
    private String url;
    private FragmentShopNowAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private ArrayList<GoodBean> data;
    /**
     * initialUrl marks the first page, so its response clears the list. lasturl is the last page
     * sent and guards against duplicate requests.
     */
    private String initialUrl, lasturl;
    @BindView(R.id.recylerview)
    RecyclerView mRecyclerView;
    private ImageView headerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mtoolbar_text)
    TextView toolbar_text;
    @BindView(R.id.swiperefresh)
    PullRefreshLayout mPullRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nine, container, false);
        ButterKnife.bind(this, v);
        url = "http://shophost.example/api/rest/category/100";
        initialUrl = "http://shophost.example/api/rest/category/100";
        toolbar_text.setText("9块9包邮");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FragmentShopNowAdapter(R.layout.goods_item_square, null, 2);
        mAdapter.setEmptyView(View.inflate(getContext(), R.layout.nonetview, null));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A positive direction asks about downward scrolling, so false means the bottom of
                // the list is visible and the next page is loaded.
                if (!recyclerView.canScrollVertically(2)) {
//                    recyclerView滚动到底了

                    getData();
                }

            }
        });
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging. Clearing lasturl lets the first page pass getData's
                // duplicate check even if it was the last page fetched.
                url = initialUrl;
                lasturl = null;
                getData();
            }
        });
        getData();
        return v;
    }

    private void getData() {
        // Skips when this page was already requested or paging has ended. For example, several
        // scroll-state changes at the bottom before the response arrives all see url equal to
        // lasturl and return.
        if (url.equals(lasturl) || url.equals("null")) {
            return;
        }
        lasturl = url;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (url.equals("null")) {
                    return;
                }
                // The first page's response replaces rather than appends: the list is emptied
                // before adding, so a refresh doesn't show goods twice.
                if (url.equals(initialUrl)) {
                    mAdapter.setNewData(null);
                }
                JSONArray ja = JSONUtils.getJSONArray(response,"data",new JSONArray());
                // An empty data array, or a fragment with no view, leaves url unchanged. Because
                // lasturl still equals url, later scrolls won't fetch it again until a refresh or
                // an error resets lasturl.
                if (ja.length() != 0 && getView() != null) {
                    ArrayList<GoodBean> res = C.makeList(ja);
                    // Advancing url here is what lets getData's guard pass for the following page
                    // on the next scroll.
                    url = JSONUtils.getString(response,"next_page_url","null");
                    mAdapter.addData(res);
                }

                if (mPullRefreshLayout != null) {
                    mPullRefreshLayout.setRefreshing(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed page may be asked again, and the spinner stops.
                lasturl = null;
                if (mPullRefreshLayout != null) {
                    mPullRefreshLayout.setRefreshing(false);
                }
                if (getContext() != null) {
                    Toast.makeText(getContext(), "服务器繁忙", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Goes through the app-wide request queue. Volley runs the listeners later on the main
        // thread, after onCreateView has returned.
        MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static FragmentNine newInstance() {
        Bundle args = new Bundle();

        FragmentNine fragment = new FragmentNine();
        fragment.setArguments(args);
        return fragment;
    }
}
