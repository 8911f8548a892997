/*
 * Binds each GoodBean to a product card showing the title, the image, the original price struck
 * through, and a final price with the coupon and return amounts subtracted. The coupon and return
 * badges show only when those amounts are nonzero. Tapping the card opens the goods detail screen.
 */
package me.tornevan.songshuyouhuo;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import me.tornevan.songshuyouhuo.detail.GoodDetail;
import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;

public class HeaderAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {
    public HeaderAdapter(int layoutResId, List<GoodBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final GoodBean goodBean) {
        // The final price starts at the listed price, and each nonzero discount is subtracted from
        // it. For example, price 29.9 with coupon 10 and return 0 gives 19.9, which is passed to
        // C.keepTwo.
        float price = goodBean.getPrice();
        baseViewHolder.setText(R.id.title,goodBean.getTitle());
        if (goodBean.getCoupon_num() != 0.0) {
            baseViewHolder.getView(R.id.quan).setVisibility(View.VISIBLE);
            price -= goodBean.getCoupon_num();
        } else {
            baseViewHolder.getView(R.id.quan).setVisibility(View.GONE);
        }

        if (goodBean.getReturn_money() != 0.0) {
            baseViewHolder.getView(R.id.fan).setVisibility(View.VISIBLE);
            price -= goodBean.getReturn_money();
        } else {
            // The return badge uses INVISIBLE rather than GONE, so it still takes its space in the
            // layout, unlike the coupon badge.
            baseViewHolder.getView(R.id.fan).setVisibility(View.INVISIBLE);
        }
        baseViewHolder.setText(R.id.price,"¥"+ C.keepTwo(price));
        TextView reserve_price = baseViewHolder.getView(R.id.reserve_price);
        // The undiscounted price, struck through by OR-ing the strike flag into the paint flags
        // already set.
        reserve_price.setText(C.addprefix(String.valueOf(goodBean.getPrice())));
        reserve_price.setPaintFlags(reserve_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageView pic = baseViewHolder.getView(R.id.pic);
        ImageLoader imageLoader = MySingleton.getInstance(mContext).getImageLoader();
        // Loads through the shared Volley ImageLoader, with the same placeholder drawable shown
        // while loading and on error.
        imageLoader.get(goodBean.getPic(),ImageLoader.getImageListener(pic,R.drawable.nologgin,R.drawable.nologgin));
        // The listener is set on every bind because recycled views still hold the previous goods'
        // listener. The final goodBean captured here is the current row's item.
        baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodDetail.actionStart(mContext,goodBean);
            }
        });
    }
}
