/*
 * A WebView screen that loads the URL passed in the "url" extra, with a progress bar that follows
 * page loading. JavaScript is enabled, and the activity itself is exposed to page scripts as the
 * object "xituan". Page scripts can call only methods marked @JavascriptInterface, which here
 * means isLogin. Login and "played" state are read from the private preferences file "data".
 */
package me.tornevan.songshuyouhuo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

public class Main2Activity extends AppCompatActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    private WebSettings mWebSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, so it is passed straight to the bar.
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(Main2Activity.this,"xituan");
        mWebView.loadUrl(getIntent().getStringExtra("url"));

    }
    @JavascriptInterface
    public boolean isLogin() {
        SharedPreferences ref = getSharedPreferences("data", Context.MODE_PRIVATE);
        if (ref.contains(Config.USER_ID)) {
            return true;
        }else {
            return false;
        }

    }
    public boolean isPlayed(){
        // Only the presence of the key matters here, not the boolean that setplayed stores.
        return getSharedPreferences("data",Context.MODE_PRIVATE).contains("played");
    }
    public void setplayed(){
        SharedPreferences pref = getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("played",true);
        // commit writes to disk synchronously and returns whether it succeeded; that result is
        // ignored here.
        editor.commit();
    }
    /**
     * Starts the activity at once, with the page address in the "url" extra that onCreate reads.
     * Nothing is returned.
     */
    public static void newInstance(Context context,String url){
        Intent intent = new Intent(context,Main2Activity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }


}
