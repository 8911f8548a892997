/*
 * Holds one goods item. All prices, quantities and text come from parsing and are read through
 * getters. Only the sold quantity and the user id have setters.
 */
package me.tornevan.songshuyouhuo.model;

import java.io.Serializable;

/**
 * One goods item as the server sends it. Gson fills the fields by name, and GoodDetail.actionStart
 * passes the bean on as a Serializable extra.
 */
public class GoodBean implements Serializable {

    /**
     * Every field is a String or a primitive, so the whole bean serializes without extra work. A
     * new field of any other type must also be Serializable.
     */
    private String goodid;
    private String title;
    private String pic;
    /**
     * The current price is a float, while reserve_price and startfee are kept as strings. Format
     * them differently when showing them.
     */
    private float price;
    private String reserve_price;
    /**
     * A numeric coupon amount is held next to the coupon string, each read by its own getter.
     */
    private float coupon_num;
    private String coupon;
    private float return_money;
    private String startfee;
    private String origin_url;
    private int sold_quantity;
    private int storage_quantity;
    private String userid;

    public String getGoodid() {
        return goodid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public float getPrice() {
        return price;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public float getCoupon_num() {
        return coupon_num;
    }

    public String getCoupon() {
        return coupon;
    }

    public float getReturn_money() {
        return return_money;
    }

    public String getStartfee() {
        return startfee;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public int getSold_quantity() {
        return sold_quantity;
    }

    /**
     * Lets a caller overwrite the parsed sold count after the bean is built.
     */
    public void setSold_quantity(int sold_quantity) {
        this.sold_quantity = sold_quantity;
    }

    public int getStorage_quantity() {
        return storage_quantity;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
