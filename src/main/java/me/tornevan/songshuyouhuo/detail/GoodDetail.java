/*
 * Shows one product passed in as a serialized GoodBean: an embedded Taobao detail page loaded
 * through the Alibc trade SDK, a coupon button, a cashback hint, a share action and an add-to-cart
 * request. showTaobaoDetail is the central step. It inflates a fresh layout, binds the click
 * handlers and views to it, swaps it into mContentContainer and loads the page. It runs from
 * onCreate, from the buy button when Taobao authorization exists, and after a Taobao login has
 * been bound to the user. The buy flow checks the app login stored in preferences first, then the
 * Taobao authorization. showLogin leads to bindTaobao, which reloads the page once the server
 * accepts the openId. Server calls go through the shared Volley queue from MySingleton.
 */
package me.tornevan.songshuyouhuo.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ali.auth.third.ui.webview.TaeWebView;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.config.AlibcConfig;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.base.BaseActivity;
import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.model.Message;
import me.tornevan.songshuyouhuo.my.MyLoginActivity;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;
import me.tornevan.songshuyouhuo.tool.SPUtil;
import me.tornevan.songshuyouhuo.tool.TaobaoUtil;
import me.tornevan.songshuyouhuo.tool.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetail extends BaseActivity {
    /**
     * Every other method reads this bean without a null check, so the activity depends on the
     * "mGoodBean" extra written by actionStart.
     */
    private GoodBean mGoodBean;
    private TaeWebView mWebView;
    private TextView tvQuan;
    private TextView tvFan;
    private TextView tvReleaseTime;
    private JSONObject data;
    private SharedPreferences pref;
    private ProgressBar mProgressBar;
    private WebChromeClient mChromeClient;
    private WebViewClient client;
    /**
     * Holds the layout currently shown in mContentContainer, so the next showTaobaoDetail call can
     * remove it before adding its replacement.
     */
    public View activityView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is cast to GoodBean, so anything else stored under this key throws a
        // ClassCastException here.
        mGoodBean = (GoodBean) getIntent().getSerializableExtra("mGoodBean");
        setShowBack();
        ImageView shareImage = new ImageView(this);
        shareImage.setImageResource(R.drawable.detail2_share);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGood();
            }
        });
        setRight(shareImage);
        pref = SPUtil.getPref();
        // Runs last because it reads mGoodBean and needs the base layout's mContentContainer in
        // place.
        showTaobaoDetail();
    }

    /**
     * Builds the share text from the bean's title and origin URL and passes it to Utils.share; the
     * toolbar share image calls it.
     */
    private void shareGood() {
        Logger.e("开始分享",this);
        String title = "有好友给你分享东西啦";
        String content = mGoodBean.getTitle();
        String url = mGoodBean.getOrigin_url();
        Utils.share(this,title,content,url);
    }

    @Override
    protected String getActivityTitle() {
        return "商品详情";
    }



    /**
     * Fills a discount label and a minimum-spend label inside the given view. For example, a start
     * fee of 99 renders as (满99元使用).
     */
    private void setCoupon(GoodBean data, View view) {
        TextView tv_discount = (TextView) view.findViewById(R.id.tv_discount);
        TextView tv_startFee = (TextView) view.findViewById(R.id.tv_startFee);
        tv_discount.setText(String.valueOf(data.getCoupon_num()));
        tv_startFee.setText(String.format("(满%s元使用)", data.getStartfee()));
    }

    /**
     * Requires two logins in order: the app login held by SPUtil, then Taobao authorization.
     * Without the app login the login screen opens. Without Taobao authorization, showLogin starts
     * the bind-and-reload chain. With both, the page is rebuilt directly.
     */
    @OnClick(R.id.btn_taobao)
    public void userBuy() {
        //判断是否登录
        if (SPUtil.isLogin()) {
            //判断是否授权，如果没有则重新授权
            if (!TaobaoUtil.isLogin()) {
                showLogin();
            } else {
                showTaobaoDetail();
            }
        } else {
            startActivity(new Intent(this, MyLoginActivity.class));
        }
    }

    private void showTaobaoDetail() {
        // Each call inflates a new layout, and ButterKnife.bind attaches the @OnClick handlers to
        // the buttons in this new view, so handlers follow the layout currently shown.
        View view = getLayoutInflater().inflate(R.layout.fragment_goodetail,null,false);
        ButterKnife.bind(this, view);
        mWebView = (TaeWebView) view.findViewById(R.id.myWebView);
        tvQuan = (TextView) view.findViewById(R.id.tv_quan);
        tvFan = (TextView) view.findViewById(R.id.tv_fan);
        tvReleaseTime = (TextView) view.findViewById(R.id.tv_releaseTime);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // New clients are made on every rebuild. They read the mProgressBar field when a callback
        // fires, so they drive whichever bar was inflated last.
        client = getWebViewClient();
        mChromeClient = getChromeClient();
        mWebView.setWebViewClient(client);
        mWebView.setWebChromeClient(mChromeClient);
        // The layout shown before is removed, and the new one is kept in activityView for the next
        // call.
        mContentContainer.removeView(activityView);
        mContentContainer.addView(view);
        activityView = view;
        // Page loading comes after the swap so the web view and the clients are in place. setQuan
        // and setBottomText need the views found above.
        showTBdetail();
        setQuan();
        setBottomText();
    }

    /**
     * Picks the hint from the coupon and return values. Coupon 5 with return 3 gives the
     * cashback-plus-coupon text; coupon 5 with return 0 gives the coupon-first text; coupon 0 with
     * return 3 gives the cashback-only text. Every other pair, including 0 and 0 or any negative
     * value, falls to the price text.
     */
    private void setBottomText() {
        String text = "";
        if (mGoodBean.getCoupon_num()>0&&mGoodBean.getReturn_money()>0){
            text = String.format("收获后返现%s元,不要忘了领券奥",mGoodBean.getReturn_money());
        }else if (mGoodBean.getCoupon_num()>0&&mGoodBean.getReturn_money()==0){
            text = "先领券再下单才有优惠或哦！";
        }else if (mGoodBean.getCoupon_num()==0&&mGoodBean.getReturn_money()>0){
            text = String.format("收货后返现%s元",mGoodBean.getReturn_money());
        }else {
            text = String.format("拍下后自动变为%s元",mGoodBean.getPrice());
        }
        tvFan.setText(text);

    }

    /**
     * A coupon number of 0 hides the button. Otherwise the label shows the number, and a click
     * opens the bean's coupon URL through AlibcTrade.show with TaobaoUtil's shared parameters,
     * ignoring the result.
     */
    private void setQuan() {
        if (mGoodBean.getCoupon_num() == 0) {
            tvQuan.setVisibility(View.GONE);
        } else {
            // %s prints the coupon number as its toString form, so 5 shows as 5, or as 5.0 if the
            // getter returns a float type.
            tvQuan.setText(String.format("领券\n%s元", mGoodBean.getCoupon_num()));
            tvQuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlibcPage coupon_page =new AlibcPage(mGoodBean.getCoupon());
                    AlibcTrade.show(GoodDetail.this,coupon_page,TaobaoUtil.getShowParams(),
                            TaobaoUtil.getTaokeParams(),null,new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(TradeResult tradeResult) {

                                }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });
                }
            });
        }
    }

    /**
     * Loads the detail page into the current mWebView with the current clients. The stored user id
     * ("" if missing) is sent as isv_code with H5 page type. A non-empty origin URL is opened as a
     * plain page; a null or empty one falls back to a detail page built from the goods id. The SDK
     * isv code is only logged.
     */
    private void showTBdetail() {
        String uid = SPUtil.getPref().getString("id", "");
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", uid);
        exParams.put("pageType", "show_by_h5");
        String isvCode = AlibcConfig.getInstance().getIsvCode();
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, true);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
        Logger.e("isvCode = %s", isvCode);
        String detailUrl = mGoodBean.getOrigin_url();

        AlibcDetailPage goodPage = new AlibcDetailPage(mGoodBean.getGoodid());
        if (!TextUtils.isEmpty(detailUrl)){
            AlibcTrade.show(GoodDetail.this, mWebView, client, mChromeClient,
                    new AlibcPage(detailUrl), showParams, taokeParams,
                    exParams, new MyAlibcTradeCallback(mContext, "随便", mGoodBean.getGoodid()));
        }else {
            AlibcTrade.show(GoodDetail.this, mWebView, client, mChromeClient, goodPage, showParams, taokeParams,
                    exParams, new MyAlibcTradeCallback(mContext, "随便", mGoodBean.getGoodid()));
        }

    }

    /**
     * Returns a new client per call. Its only visible effect is showing the progress bar when a
     * page starts; URL loading goes to the default handling.
     */
    public WebViewClient getWebViewClient() {
        return new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (null != uri) {
                    String scheme = uri.getScheme();
                    if (!"tbopen".equals(scheme) && !"taobao".equals(scheme) && "tmall".equals(scheme)) {

                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar!=null)
                    mProgressBar.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Returns a new chrome client whose progress handling mirrors the detail wrapper's: the bar
     * shows while hidden, tracks the percentage, and hides above 95.
     */
    public WebChromeClient getChromeClient() {
        return new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar!=null){
                    if (mProgressBar.getVisibility()==View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                    if (newProgress>95){
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

            }
        };
    }


    /**
     * Requires a stored user id, else opens the login screen. The id is written into mGoodBean, so
     * the bean keeps it afterwards. The whole bean is serialized with Gson and POSTed, and the
     * reply code drives the toast.
     */
    @OnClick(R.id.btn_addtocar)
    public void  addtoCar(){
        if (pref.contains("id")){
            String url = "http://backend.example/api/rest/shopcar";
            try {
                mGoodBean.setUserid(pref.getString("id",""));
                // A JSONException from the conversion is only printed, and in that case no request
                // is sent.
                JSONObject data = new JSONObject(C.sGson.toJson(mGoodBean, GoodBean.class));
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                        data, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            //加入购物车后，返回code=0；重复加入，返回code=1
                            if (response.getString("code").equals("0")) {
                                Toast.makeText(getApplicationContext(), "加入购物车成功", Toast.LENGTH_SHORT).show();
                            }else if (response.getString("code").equals("1")){
                                Toast.makeText(getApplicationContext(), "已经加入到购物车了", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, including timeouts and HTTP errors, shows the same
                        // busy-server toast.
                        Toast.makeText(getApplicationContext(), "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                });
                MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            startActivity(new Intent(this,MyLoginActivity.class));
        }
    }

    /**
     * The bean parameter is typed Serializable, but onCreate casts it to GoodBean, so callers must
     * pass a GoodBean.
     */
    public static void actionStart(Context context, Serializable bean) {
        Intent intent = new Intent(context,GoodDetail.class);
        intent.putExtra("mGoodBean",bean);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_showService)
    void showOurService(){
        Utils.showServiceDialog(this);
    }
    @OnClick(R.id.tv_fanxian_rule)
    void showFanxianRule() {
        // The dialog shows the custom rule layout and closes when the user touches outside it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .customView(R.layout.custom_fanxian_rule, false).canceledOnTouchOutside(true);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * 将淘宝授权的openId绑定到当前用户，成功后打开商品详情
     */
    private void bindTaobao() {
        // Runs only from a successful Taobao login, where the session is expected to hold an
        // openId. It sends the app user id and that openId with PUT. Only a reply code of 0 toasts
        // and rebuilds the page; other codes are silent, and request errors are only logged.
        String url = "http://backend.example/api/rest/user";
        Map<String, String> map = new HashMap<>();
        map.put("id", SPUtil.getPref().getString("id", ""));
        map.put("userid", AlibcLogin.getInstance().getSession().openId);
        JSONObject json = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Message message = C.sGson.fromJson(response.toString(), Message.class);
                        if (message.getCode() == 0) {
                            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                            showTaobaoDetail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(C.TAG, error.toString());
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

    }

    public void showLogin() {
        // A login failure is ignored, so the user stays on the current page with no message.
        AlibcLogin.getInstance().showLogin(this, new AlibcLoginCallback() {
            @Override
            public void onSuccess() {
                bindTaobao();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
    /**
     * Checks the same conditions in turn: a stored user id, then an initialized trade SDK, then
     * Taobao login. If all hold, the coupon URL opens. A missing Taobao login starts showLogin, a
     * missing user id opens the login screen, and an uninitialized SDK makes the click do nothing.
     */
    private class CouponOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (SPUtil.getPref().contains("id")) {
                if (AlibcTradeSDK.initState.isInitialized()) {
                    if (TaobaoUtil.isLogin()) {
                        AlibcPage coupon_page =new AlibcPage(mGoodBean.getCoupon());
                        AlibcTrade.show(GoodDetail.this,coupon_page,TaobaoUtil.getShowParams(),
                                TaobaoUtil.getTaokeParams(),null,new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(TradeResult tradeResult) {

                                    }

                                    @Override
                                    public void onFailure(int i, String s) {

                                    }
                                });
                    } else {
                        showLogin();
                    }
                }
            } else {
                startActivity(new Intent(GoodDetail.this, MyLoginActivity.class));
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the trade SDK is torn down here. The web view is left to the view hierarchy that
        // owns it.
        AlibcTradeSDK.destory();
    }
}
