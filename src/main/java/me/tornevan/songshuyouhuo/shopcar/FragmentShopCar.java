/*
 * Shows the signed-in user's shopping cart in two ways: a cart web page in a WebView and a
 * swipeable native list of goods fetched from a REST endpoint. onCreateView binds the views, sets
 * up the toolbar, and loads the web cart only when both the app's stored login and the Alibaba
 * login report a signed-in user. It then calls setGoodItem, which builds the adapter and swipe
 * handling before init sends the fetch, so the response always finds mQuickAdapter ready. Swiping
 * a row sends a delete request for that good's id. All network calls go through the shared
 * MySingleton Volley queue.
 */
package me.tornevan.songshuyouhuo.shopcar;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.ArrayList;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.model.Message;
import me.tornevan.songshuyouhuo.my.MyLoginActivity;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;
import me.tornevan.songshuyouhuo.tool.SPUtil;
import me.tornevan.songshuyouhuo.tool.TaobaoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShopCar extends Fragment {
    @BindView(R.id.toolbar)
    Toolbar mtoolbar;
    @BindView(R.id.mtoolbar_text)
    TextView mtoolbar_text;
    @BindView(R.id.recylerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.nologinStub)
    ViewStub mViewStub;
    @BindView(R.id.shopcar_wwebview)
    WebView mWebView;
    /**
     * Created in setGoodItem before any request is queued; both the fetch response and the swipe
     * listener read it.
     */
    private FragmentShopCarAdapter mQuickAdapter;
    /**
     * Only written after a swipe, where it takes the adapter's current list.
     */
    private ArrayList<GoodBean> data;
    private LinearLayoutManager linearLayoutManager;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_shopcar, container, false);
        // Must run before any @BindView field is touched; until then every bound view field is
        // null.
        ButterKnife.bind(this, v);
        mtoolbar_text.setText("购物车");
        ((AppCompatActivity) getActivity()).setSupportActionBar(mtoolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        mtoolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_left));
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow walks the WebView's own history; with no history left it reloads
                // the current page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mWebView.reload();
                }
            }
        });

        // Both checks must pass, so a user signed in to only one of the two sees no web cart.
        if (SPUtil.isLogin() && AlibcLogin.getInstance().isLogin()) {
            AlibcBasePage myCartsPage = new AlibcMyCartsPage();
            // Renders the cart page into mWebView; both trade callbacks are empty, so success and
            // failure results are dropped.
            AlibcTrade.show(getActivity(), mWebView, new WebViewClient(), new WebChromeClient(), myCartsPage, TaobaoUtil.getShowParams(), TaobaoUtil.getTaokeParams(), null, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(TradeResult tradeResult) {
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });

        }
        // Runs whether or not the user is signed in, so the native list is always built.
        setGoodItem();

        return v;

    }


    private void setGoodItem() {
        // A null list makes the adapter start empty, so the empty view shows until init replaces
        // the data.
        mQuickAdapter = new FragmentShopCarAdapter(R.layout.goods_item, null);
        // The RecyclerView's parent is passed only to supply layout params; false keeps the view
        // unattached so the adapter can own it.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.nonetview, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvMessage = (TextView) emptyView.findViewById(R.id.tvMessage);
        tvMessage.setText("您的购物车是空的");
        // Tapping the empty-cart message opens the login screen.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyLoginActivity.class));
            }
        });
        mQuickAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mQuickAdapter);
        /*绑定拖拽与滑动回调*/
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mQuickAdapter);
        // Without attaching this helper to the RecyclerView, no swipe gesture reaches the adapter
        // and enableSwipeItem has no effect.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        //开启滑动
        mQuickAdapter.enableSwipeItem();
        //滑动监听
        mQuickAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // The good id is read from the adapter's list at pos and a delete request is sent;
                // the list is not edited here.
                deleteShopCarItem(mQuickAdapter.getData().get(pos).getGoodid());
                // The cast needs the adapter to hold an ArrayList, which holds for the list that
                // init passes to setNewData.
                data = (ArrayList<GoodBean>) mQuickAdapter.getData();
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });
        // Called last so the adapter, empty view and swipe wiring exist before the response can
        // arrive.
        init();
    }

    private void init() {
        // The user id is read from preferences, falling back to "" when no id is stored.
        String url = "http://shop.example/api/rest/shopcar?userid=" + SPUtil.getPref().getString("id", "");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(C.TAG, "购物车响应 = " + response.toString());
                try {
                    // Data is replaced only when code is the string "0" and the array is
                    // non-empty; for example {"code":"0","data":[]} leaves the list untouched so
                    // the empty view stays, and a missing key throws JSONException, which is
                    // caught and printed.
                    if (response.getString("code").equals("0") && response.getJSONArray("data").length() != 0) {
                        ArrayList<GoodBean> res = C.makeList(response.getJSONArray("data"));
                        mQuickAdapter.setNewData(res);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the list keeps whatever it showed before.
                Log.e(C.TAG, "ShopCar Error" + error.toString());
            }
        });
        MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    public static FragmentShopCar newInstance() {
        // Arguments are an empty bundle; the fragment reads no arguments.
        Bundle args = new Bundle();
        FragmentShopCar fragment = new FragmentShopCar();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Sends a POST whose body is the user id from preferences plus the given good id.
     */
    public void deleteShopCarItem(String numid) {
        ShopCarItem item = new ShopCarItem();
        item.setUserid(SPUtil.getPref().getString("id", ""));
        item.setGoodid(numid);
        String url = "http://shop.example/api/rest/shopcarDelete";

        JSONObject data = null;
        try {
            // Gson writes ShopCarItem as a JSON string, which is parsed back into a JSONObject
            // because JsonObjectRequest takes its body in that form.
            data = new JSONObject(C.sGson.toJson(item, ShopCarItem.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply is mapped onto Message and only its code is read; 0 means the delete
                // succeeded.
                Message res = C.sGson.fromJson(response.toString(), Message.class);
                // No toast once the fragment has left its activity.
                if (res.getCode() == 0 && getContext() != null) {
                    Toast.makeText(getContext(), "删除购物车商品成功", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // Delete failures are ignored, with no log and no message to the user.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);

    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Request body for the delete call; Gson uses the field names userid and goodid as the JSON
     * keys.
     */
    private class ShopCarItem {
        private String userid;
        private String goodid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getGoodid() {
            return goodid;
        }

        public void setGoodid(String goodid) {
            this.goodid = goodid;
        }
    }
}
