// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcConfig (a trade service): holds the ISV
// code, which nothing sets here (empty).
package com.alibaba.baichuan.android.trade.config;

public class AlibcConfig {
    private static final AlibcConfig INSTANCE = new AlibcConfig();
    private String isvCode = "";

    private AlibcConfig() {
    }

    public static AlibcConfig getInstance() {
        return INSTANCE;
    }

    public String getIsvCode() {
        return isvCode;
    }
}
