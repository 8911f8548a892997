// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcTrade (a trade service): show() only
// opens the page's URL, in the given WebView or with an ACTION_VIEW intent. No trade ever
// succeeds here: onTradeSuccess is never called; a page with no URL, or no app to open it, is
// reported through onFailure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
    public static final int ERROR_NO_URL = 1;
    public static final int ERROR_NO_HANDLER = 2;

    private AlibcTrade() {
    }

    public static void show(Activity activity, WebView webView, WebViewClient webViewClient,
                            WebChromeClient webChromeClient, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            AlibcTradeCallback callback) {
        String url = page == null ? null : page.getUrl();
        if (url == null || url.length() == 0) {
            fail(callback, ERROR_NO_URL, "no page url");
            return;
        }
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
        webView.loadUrl(url);
    }

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            AlibcTradeCallback callback) {
        String url = page == null ? null : page.getUrl();
        if (url == null || url.length() == 0) {
            fail(callback, ERROR_NO_URL, "no page url");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            fail(callback, ERROR_NO_HANDLER, "no app can open " + url);
        }
    }

    private static void fail(AlibcTradeCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }
}
