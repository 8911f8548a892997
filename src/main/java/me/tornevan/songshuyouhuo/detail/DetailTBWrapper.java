/*
 * Shows a goods detail page inside an embedded TaeWebView through the Alibc trade SDK, with a load
 * progress bar and an optional coupon button. newInstance packs the goods id, an optional detail
 * URL, the coupon price and the coupon URL into intent extras. onCreate inflates the layout, binds
 * the views and builds one WebChromeClient and one WebViewClient; showTBdetail and setQuan then
 * read those extras back. The same two client instances are installed on the web view and also
 * passed to AlibcTrade.show. onActivityResult and onDestroy hand lifecycle events back to the SDK.
 */
package me.tornevan.songshuyouhuo.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ali.auth.third.ui.context.CallbackContext;
import com.ali.auth.third.ui.webview.TaeWebView;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.config.AlibcConfig;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.base.BaseActivity;
import me.tornevan.songshuyouhuo.tool.SPUtil;
import me.tornevan.songshuyouhuo.tool.TaobaoUtil;

public class DetailTBWrapper extends BaseActivity{
    /**
     * These four keys are the contract between newInstance, which writes the extras, and
     * showTBdetail/setQuan, which read them; changing one key without the other silently yields
     * null or 0 on the reading side.
     */
    public static String param_goodid="goodid";
    public static String param_detailpage="detail";
    public static String param_couponPrice="param_couponPrice";
    public static String param_couponUrl="param_couponUrl";
    private String goodsId;
    private long releaseTime;
    private WebChromeClient client;
    private WebViewClient webViewClient;
    private Runnable action;
    @BindView(R.id.myWebView)
    TaeWebView mWebView;
    @BindView(R.id.tv_quan)
    TextView tvQuan;
    @BindView(R.id.tv_releaseTime)
    TextView tvReleaseTime;
    @BindView(R.id.tv_fan)
    TextView tvFan;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;



    @Override
    protected String getActivityTitle() {
        return "商品详情";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so ButterKnife binds the annotated fields
        // against this detached view rather than the activity window; the view is only handed to
        // setFragmentView after the clients are attached.
        View inflate = getLayoutInflater().inflate(R.layout.fragment_goodetail, null, false);
        ButterKnife.bind(this,inflate);
        // The bar is made visible on any progress update while hidden, follows the percentage, and
        // hides once progress passes 95. For example, 40 shows it at 40 and 96 hides it. A later
        // page load that reports low progress shows it again.
        client = new WebChromeClient(){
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
        webViewClient = new WebViewClient(){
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

            // Showing the bar at page start covers navigations where the bar was already hidden
            // after the previous page passed 95.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar!=null)
                    mProgressBar.setVisibility(View.VISIBLE);
            }
        };
        // The web view and AlibcTrade.show get the same client objects, so progress handling stays
        // the same whether the SDK or the web view drives the callbacks.
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(client);
        setFragmentView(inflate);
        // Runs after the binding because it needs the bound mWebView and both clients in place.
        showTBdetail();
        setQuan();
    }

    /**
     * Adds the coupon button from the intent extras. A price of 0 hides it. Otherwise the label
     * shows the price, and a click opens the coupon URL through AlibcTrade.show with the shared
     * show and taoke parameters from TaobaoUtil. Success and failure callbacks do nothing.
     */
    private void setQuan() {
        Intent intent = getIntent();
        // 0 is both the default for a missing extra and the "no coupon" marker, so an intent
        // without a coupon price hides the button.
        float quanprice = intent.getFloatExtra(param_couponPrice, 0);
        if (quanprice==0){
            tvQuan.setVisibility(View.GONE);
        }else {
            // The URL is read once here and captured by the listener, so every click opens the URL
            // from the launching intent.
            final String couponUrl = intent.getStringExtra(param_couponUrl);
            // %s on a float prints Float.toString, so a price of 5 shows as 5.0 and 12.5 as 12.5.
            tvQuan.setText(String.format("领券\n%s元", quanprice));
            tvQuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlibcPage coupon_page =new AlibcPage(couponUrl);
                    AlibcTrade.show(DetailTBWrapper.this,coupon_page, TaobaoUtil.getShowParams(),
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
     * Loads the detail page into mWebView. The stored user id ("" when absent) goes into the extra
     * parameters as isv_code, and the page is opened as H5. A non-empty detail URL extra wins;
     * otherwise the page is built from the goods id. The SDK's own isv code is only logged.
     */
    private void showTBdetail() {
        String uid = SPUtil.getPref().getString("id", "");
        Intent intent = getIntent();
         goodsId =intent.getStringExtra(param_goodid);
        AlibcDetailPage detailPage = new AlibcDetailPage(goodsId);
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", uid);
        exParams.put("pageType", "show_by_h5");
        String isvCode = AlibcConfig.getInstance().getIsvCode();
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, true);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
        Logger.e("isvCode = %s", isvCode);
        String detailUrl = intent.getStringExtra(param_detailpage);
        // TextUtils.isEmpty is true for both null and "", so a launch without a detail URL falls
        // back to the goods id page.
        if (!TextUtils.isEmpty(detailUrl)){
            AlibcTrade.show(this, mWebView,webViewClient, client,
                    new AlibcPage(detailUrl), showParams, taokeParams,
                    exParams, new MyAlibcTradeCallback(mContext,"随便", goodsId));
        }else {
            AlibcTrade.show(this, mWebView, webViewClient, client, detailPage, showParams, taokeParams,
                    exParams, new MyAlibcTradeCallback(mContext, "随便", goodsId));
        }
    }

    /**
     * This is the only launcher shown. It stores the four arguments under the param_* keys and
     * starts the activity; activity_page may be null or empty, which makes showTBdetail use the
     * goods id.
     */
    public static void newInstance(Context context, String goodid, String activity_page, float finalCouponPrice,String couponURL) {
        Intent intent = new Intent(context, DetailTBWrapper.class);
        intent.putExtra(param_goodid, goodid);
        intent.putExtra(param_detailpage,activity_page);
        intent.putExtra(param_couponPrice,finalCouponPrice);
        intent.putExtra(param_couponUrl,couponURL);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the SDK's CallbackContext so flows it started from this
        // activity receive their outcome; super is not called.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK teardown runs before the web view is destroyed, and the null check covers an
        // activity that ended before the binding in onCreate.
        AlibcTradeSDK.destory();
        if (mWebView !=null)
            mWebView.destroy();
    }
}
