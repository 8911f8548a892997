// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcTradeSDK (a trade service): nothing to
// initialise, so initState always reports initialised, and destory() has nothing to release.
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    public static final InitState initState = new InitState();

    private AlibcTradeSDK() {
    }

    public static void destory() {
    }

    public static class InitState {
        public boolean isInitialized() {
            return true;
        }
    }
}
