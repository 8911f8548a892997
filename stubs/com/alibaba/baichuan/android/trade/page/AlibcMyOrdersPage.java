// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcMyOrdersPage (a trade service): the
// user's orders page, at https://trade.example/orders?status=<status>&all=<allOrder>.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    private final int status;
    private final boolean allOrder;

    public AlibcMyOrdersPage(int status, boolean allOrder) {
        this.status = status;
        this.allOrder = allOrder;
    }

    @Override
    public String getUrl() {
        return HOST + "/orders?status=" + status + "&all=" + allOrder;
    }
}
