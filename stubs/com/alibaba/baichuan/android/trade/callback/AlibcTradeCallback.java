// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcTradeCallback (a trade service): the
// answer to AlibcTrade.show. The stand-in never calls onTradeSuccess.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(TradeResult tradeResult);

    void onFailure(int code, String msg);
}
