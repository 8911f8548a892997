// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcMyCartsPage (a trade service): the
// user's cart page, at https://trade.example/carts.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
    public AlibcMyCartsPage() {
    }

    @Override
    public String getUrl() {
        return HOST + "/carts";
    }
}
