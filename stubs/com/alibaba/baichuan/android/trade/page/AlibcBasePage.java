// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcBasePage (a trade service): a page
// AlibcTrade.show opens, known by its URL. The stand-in's own pages live on trade.example.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    protected static final String HOST = "https://trade.example";

    public abstract String getUrl();
}
