// Plain stand-in for the Alibaba Baichuan trade SDK's TradeResult (a trade service): the result of
// a trade; the stand-in never makes one, as no trade succeeds.
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
