// Plain stand-in for the Alibaba auth SDK's TaeWebView (a sign-in service): a plain WebView.
package com.ali.auth.third.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TaeWebView extends WebView {
    public TaeWebView(Context context) {
        super(context);
    }

    public TaeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
