/*
 * Binds each GoodBean to a list row with its title, an image loaded through the ImageLoader of
 * MySingleton, and a final price equal to the list price minus any cash-back and coupon amounts.
 * The row shows the original price struck through and, where allowed, opens GoodDetail on tap.
 * setShopnow also draws a stock progress bar and, when canBuy is false, shows a start-time label
 * instead of adding the tap action. canBuy and time are package-visible fields that must be set
 * before rows are bound.
 */
package me.tornevan.songshuyouhuo.shopnow;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.detail.GoodDetail;
import me.tornevan.songshuyouhuo.model.GoodBean;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;

/**
 * One adapter for two item layouts. Type 1 binds with setShopnow, type 2 with setShophome,
 * and any other value binds nothing. canBuy and time affect only setShopnow.
 */
public class FragmentShopNowAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {
    private int type;
    /**
     * When false, setShopnow shows the start time, resets the bean's sold count to 0 and attaches
     * no click listener.
     */
    boolean canBuy = true;
    /**
     * Inserted into the label text: "10:00" gives 今天10:00, with 准时开抢 on the next line.
     */
    String time;

    /**
     * This constructor leaves type at 0, so convert binds no fields.
     */
    public FragmentShopNowAdapter(int layoutResId, List<GoodBean> data) {
        super(layoutResId, data);
    }

    public FragmentShopNowAdapter(final int layoutResId, final List<GoodBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final GoodBean goodBean) {
        if (type == 1) {
            setShopnow(baseViewHolder, goodBean);
        } else if (type == 2) {
            setShophome(baseViewHolder, goodBean);
        }
    }

    private void setShophome(final BaseViewHolder baseViewHolder, final GoodBean goodBean) {

        // price starts at the list price and loses the cash-back and coupon amounts: 59.9 with
        // return 5 and coupon 10 shows 44.9.
        float price = goodBean.getPrice();
        baseViewHolder.setText(R.id.title, goodBean.getTitle());

        float returns = goodBean.getReturn_money();
        float coupon = goodBean.getCoupon_num();

        if (returns != 0) {
            baseViewHolder.setText(R.id.return_money, "返现 ¥" + returns);
            baseViewHolder.getView(R.id.fan).setVisibility(View.VISIBLE);
            price -= returns;
        } else {
            baseViewHolder.setText(R.id.return_money, "");
            baseViewHolder.getView(R.id.fan).setVisibility(View.GONE);
        }

        if (coupon != 0) {
            price -= coupon;
            baseViewHolder.setText(R.id.coupon_num, "券抵 ¥" + coupon);
            baseViewHolder.getView(R.id.quan).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.setText(R.id.coupon_num, "");
            // INVISIBLE keeps the coupon badge's space, while the cash-back badge above uses GONE
            // and collapses.
            baseViewHolder.getView(R.id.quan).setVisibility(View.INVISIBLE);
        }


        TextView reserve_price = baseViewHolder.getView(R.id.reserve_price);

        // Equality holds when neither deduction applied, as when both amounts are zero; then the
        // struck price shows getReserve_price, otherwise it shows the list price before
        // deductions.
        if (price == goodBean.getPrice()) {
            reserve_price.setText("¥" + goodBean.getReserve_price());
        } else {
            reserve_price.setText("¥" + C.keepTwo(goodBean.getPrice()));
        }
        reserve_price.setPaintFlags(reserve_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        baseViewHolder.setText(R.id.price, C.keepTwo(price));

        ImageView pic = baseViewHolder.getView(R.id.pic);
        ImageLoader mImageLoader = MySingleton.getInstance(mContext).getImageLoader();
        // Both the placeholder and the error image are nologgin; here the unmodified pic URL is
        // used, unlike setShopnow.
        mImageLoader.get(goodBean.getPic(), ImageLoader.getImageListener(pic, R.drawable.nologgin, R.drawable.nologgin));

        baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                GoodDetail.actionStart(mContext, goodBean);
            }
        });
    }

    private void setShopnow(final BaseViewHolder baseViewHolder, final GoodBean goodBean) {

        float price = goodBean.getPrice();
        baseViewHolder.setText(R.id.title, goodBean.getTitle());

        TextView reserve_price = baseViewHolder.getView(R.id.reserve_price);
        // Here the struck price is always the list price, unlike setShophome.
        reserve_price.setText("¥" + C.keepTwo(goodBean.getPrice()));
        reserve_price.setPaintFlags(reserve_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView return_money = baseViewHolder.getView(R.id.return_money);

        if (goodBean.getReturn_money() != 0) {
            // The two trailing spaces separate the coupon text appended below on the same view,
            // for example "返现 ¥5.0  券抵 ¥10.0"; float concatenation prints 5 as 5.0.
            return_money.setText("返现 ¥" + goodBean.getReturn_money() + "  ");
            baseViewHolder.getView(R.id.fan).setVisibility(View.VISIBLE);
            price -= goodBean.getReturn_money();
        } else {
            return_money.setText("");
            baseViewHolder.getView(R.id.fan).setVisibility(View.GONE);
        }

        if (goodBean.getCoupon_num() != 0) {

            return_money.append("券抵 ¥" + goodBean.getCoupon_num());
            price -= goodBean.getCoupon_num();
            baseViewHolder.getView(R.id.quan).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.quan).setVisibility(View.INVISIBLE);
        }
        baseViewHolder.setText(R.id.price, C.keepTwo(price));

        ImageView pic = baseViewHolder.getView(R.id.pic);
        ImageLoader mImageLoader = MySingleton.getInstance(mContext).getImageLoader();
        // Appends _150x150 to the pic URL before loading.
        mImageLoader.get(goodBean.getPic() + "_150x150", ImageLoader.getImageListener(pic, R.drawable.nologgin, R.drawable.nologgin));

        if (!canBuy) {
            baseViewHolder.setText(R.id.goods_buy, "今天" + time + "\n准时开抢");
            baseViewHolder.getView(R.id.goods_buy_wrap).setBackgroundResource(R.drawable.button_good_green);
            // This changes the bean itself, so its sold count stays 0 wherever the same object is
            // used afterwards.
            goodBean.setSold_quantity(0);
            ProgressBar progressBar = baseViewHolder.getView(R.id.progressbar);
            // The stock text and progress are fixed values here rather than read from the bean.
            baseViewHolder.setText(R.id.progresstext, "仅剩10件");
            progressBar.setProgress(1);
        } else {
            ProgressBar progressBar = baseViewHolder.getView(R.id.progressbar);
            // The cast to double happens before dividing, so the share is not truncated: 30 sold
            // of 120 gives 25.0, progress 25 and 仅剩90件.
            double progress = (double) goodBean.getSold_quantity() / goodBean.getStorage_quantity() * 100;
            int left_quantity = goodBean.getStorage_quantity() - goodBean.getSold_quantity();
            baseViewHolder.setText(R.id.progresstext, "仅剩" + left_quantity + "件");
            progressBar.setProgress((int) progress);
            baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    GoodDetail.actionStart(mContext, goodBean);
                }
            });
        }
    }

}
