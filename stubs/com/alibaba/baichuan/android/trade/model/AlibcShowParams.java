// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcShowParams (a trade service): how a page
// is to be shown; kept as given, not used by the stand-in.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private final OpenType openType;
    private final boolean flag;

    public AlibcShowParams(OpenType openType, boolean flag) {
        this.openType = openType;
        this.flag = flag;
    }
}
