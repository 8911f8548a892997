/*
 * Binds each GoodBean to a goods_item row in a list whose rows can be dragged or swiped. convert
 * shows the listed price struck through and a final price reduced by any cash-back and coupon
 * amounts, a stock progress bar, and a thumbnail loaded through the shared Volley image loader.
 * Tapping a row opens that good's detail page.
 */
package me.tornevan.songshuyouhuo.shopcar;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.detail.GoodDetail;
import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;

public class FragmentShopCarAdapter extends BaseItemDraggableAdapter<GoodBean, BaseViewHolder> {
    /**
     * When type is 3, rows use a fixed "today" style showing time instead of stock figures; the
     * default 0 takes the stock branch.
     */
    int type;
    String time;

    public FragmentShopCarAdapter(int layoutResId, List<GoodBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final GoodBean goodBean) {
        // Starts as the listed price and is reduced below into the price the user pays.
        float price = goodBean.getPrice();
        baseViewHolder.setText(R.id.title, goodBean.getTitle());
        TextView reserve_price = baseViewHolder.getView(R.id.reserve_price);
        reserve_price.setText("¥" + C.keepTwo(goodBean.getPrice()));
        // The flag is ORed in so the view's other paint flags are kept.
        reserve_price.setPaintFlags(reserve_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView return_money = baseViewHolder.getView(R.id.return_money);
        if (goodBean.getReturn_money() != 0) {
            return_money.setText("返现 ¥" + (goodBean.getReturn_money()) + "  ");
            baseViewHolder.getView(R.id.fan).setVisibility(View.VISIBLE);
            price -= goodBean.getReturn_money();
        } else {
            // Rows are recycled, so the text is cleared here; otherwise the coupon append below
            // would add to an older row's text.
            return_money.setText("");
            baseViewHolder.getView(R.id.fan).setVisibility(View.GONE);
        }
        if (goodBean.getCoupon_num() != 0) {
            return_money.append("券抵 ¥" + (goodBean.getCoupon_num()));
            // For example, price 100, cash-back 5 and coupon 10 show ¥100 struck through and 85 as
            // the final price.
            price -= goodBean.getCoupon_num();
            baseViewHolder.getView(R.id.quan).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.quan).setVisibility(View.INVISIBLE);
        }

        baseViewHolder.setText(R.id.price, C.keepTwo(price));

        if (type == 3) {
            baseViewHolder.setText(R.id.goods_buy, "今天" + time);
            ((TextView) baseViewHolder.getView(R.id.goods_buy)).setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            baseViewHolder.getView(R.id.goods_buy_wrap).setBackgroundResource(R.drawable.button_good_green);
            // The bean's sold quantity is zeroed in this branch as well as the display.
            goodBean.setSold_quantity(0);
            ProgressBar progressBar = baseViewHolder.getView(R.id.progressbar);
            baseViewHolder.setText(R.id.progresstext, "仅剩10件");
            progressBar.setProgress(1);
        } else {
            ProgressBar progressBar = baseViewHolder.getView(R.id.progressbar);
            // Sold over stock as a percentage: sold 30 of 120 gives progress 25 and "仅剩90件".
            double progress = (double) goodBean.getSold_quantity() / goodBean.getStorage_quantity() * 100;
            int left_quantity = goodBean.getStorage_quantity() - goodBean.getSold_quantity();
            baseViewHolder.setText(R.id.progresstext, "仅剩" + (left_quantity) + "件");
            progressBar.setProgress((int) progress);
        }
        ImageView pic = baseViewHolder.getView(R.id.pic);
        ImageLoader mImageLoader = MySingleton.getInstance(mContext).getImageLoader();
        // The "_150x150" suffix is appended to the picture URL; nologgin is shown both while
        // loading and on error.
        mImageLoader.get(goodBean.getPic() + "_150x150", ImageLoader.getImageListener(pic, R.drawable.nologgin, R.drawable.nologgin));
        // The listener is set again on every bind so a recycled row opens its current good, not an
        // earlier one.
        baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*前往商品详情页*/
                GoodDetail.actionStart(mContext, goodBean);
            }
        });
    }
}
