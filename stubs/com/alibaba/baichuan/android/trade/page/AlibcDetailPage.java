// Plain stand-in for the Alibaba Baichuan trade SDK's AlibcDetailPage (a trade service): a goods
// page given by the goods id, at https://trade.example/item?id=<id>.
package com.alibaba.baichuan.android.trade.page;

import android.net.Uri;

public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return HOST + "/item?id=" + (itemId == null ? "" : Uri.encode(itemId));
    }
}
