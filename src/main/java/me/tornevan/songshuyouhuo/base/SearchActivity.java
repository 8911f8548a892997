/*
 * Shows a search box and a list of goods for the keyword submitted. The intent's type extra, read
 * once in onCreate, picks the list layout and the item layout for the adapter. Each submit sends a
 * GET request on the shared Volley queue. The response replaces the adapter's whole list. The
 * empty view first prompts for a keyword, and after the first answer it says nothing was found.
 */
package me.tornevan.songshuyouhuo.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.JSONUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.customView.AHSearchView;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNowAdapter;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search screen. A submitted keyword asks the server and lists the goods found: as the flash-sale
 * list when started with type "1", otherwise as the category grid.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Extra key written by actionStart and read in onCreate. Both must use the same name.
     */
    private static final String PARAM_TYPE = "type";
    private FragmentShopNowAdapter mAdapter;
    /**
     * Kept as a field so the response handler can change the empty view's text after the view has
     * been built.
     */
    private TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBack();
        View view = View.inflate(this, R.layout.activity_search, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);
        // The string is compared as "1".equals(...), so a missing extra (null) falls through to
        // the two-column grid.
        if ("1".equals(getIntent().getStringExtra(PARAM_TYPE))) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter starts with no data, so the empty view shows until the first response
            // arrives.
            mAdapter = new FragmentShopNowAdapter(R.layout.goods_item, null, 1);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mAdapter = new FragmentShopNowAdapter(R.layout.goods_item_square, null, 2);
        }
        View emptyView = View.inflate(this, R.layout.nonetview, null);
        tvMessage = (TextView) emptyView.findViewById(R.id.tvMessage);
        // This prompt is what shows before any search, because the adapter starts empty.
        tvMessage.setText("输入关键词搜索商品");
        mAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAdapter);
        AHSearchView searchView = (AHSearchView) view.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new AHSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the search view's default handling. Only a
                // submit starts a request.
                return false;
            }
        });
        searchView.showSearch();
        setFragmentView(view);
    }

    @Override
    protected String getActivityTitle() {
        return "搜索";
    }

    private void search(String keyword) {
        // Uri.encode escapes the keyword, so spaces and non-ASCII text stay inside the query
        // value. For example, "a b" is sent as a%20b.
        String url = "http://shop.example/api/rest/search?keyword=" + Uri.encode(keyword);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // If the "data" key is missing, the empty default array yields an empty list, and
                // the empty view shows.
                JSONArray ja = JSONUtils.getJSONArray(response, "data", new JSONArray());
                // Set before every new list, so if the answer has no goods the empty view shows
                // "not found" instead of the first prompt.
                tvMessage.setText("没有找到相关商品");
                mAdapter.setNewData(C.makeList(ja));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request only a short toast appears. The list keeps whatever the last
                // successful search showed.
                Toast.makeText(getApplicationContext(), "服务器繁忙", Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Starts this screen. Pass "1" for the single-column flash-sale list; any other value, or
     * null, gives the two-column grid.
     */
    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(PARAM_TYPE, type);
        context.startActivity(intent);
    }
}
