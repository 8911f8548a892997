// Stand-in for PullRefreshLayout (com.baoyz.widget): hands on to the support library's
// SwipeRefreshLayout, which does the pull-to-refresh work; the refresh style is only kept.
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {
    private int mRefreshStyle;

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setRefreshStyle(int type) {
        mRefreshStyle = type;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
