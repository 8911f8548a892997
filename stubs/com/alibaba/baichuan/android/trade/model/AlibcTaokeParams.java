// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcTaokeParams (a trade service): the
// affiliate ids; kept as given, not used by the stand-in.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
    private final String pid;
    private final String subPid;
    private final String unionId;

    public AlibcTaokeParams(String pid, String subPid, String unionId) {
        this.pid = pid;
        this.subPid = subPid;
        this.unionId = unionId;
    }
}
