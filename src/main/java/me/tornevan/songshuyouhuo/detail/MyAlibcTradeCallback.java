/*
 * Receives the outcome of a trade flow for one goods item and holds the context only weakly. On
 * failure it shows a short toast through the application context, but only if that context has not
 * yet been collected.
 */
package me.tornevan.songshuyouhuo.detail;

import android.content.Context;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.TradeResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MyAlibcTradeCallback implements AlibcTradeCallback {

    /**
     * Weak, so a finished activity can be collected while a trade is still pending; get() may then
     * return null.
     */
    private final WeakReference<Context> reference;
    private final String mGoodsName;
    private final String goodsID;

    public MyAlibcTradeCallback(Context context, String goodsName, String goodsID) {
        this.reference = new WeakReference<>(context);
        this.mGoodsName = goodsName;
        this.goodsID = goodsID;
    }

    @Override
    public void onTradeSuccess(TradeResult tradeResult) {
        Map<String, String> map = new HashMap<>();
        map.put("mGoodsName", mGoodsName);
        map.put("quanlity", "1");
        map.put("goods_id", goodsID);
        Context context = reference.get();
    }

    @Override
    public void onFailure(int code, String msg) {
        Context context = reference.get();
        if (context != null) {
            ToastUtils.show(context.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT);
        }

    }
}
