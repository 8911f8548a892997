/*
 * Holds one coupon record parsed from JSON, with every value kept as a string, and offers static
 * parsers for a single record and for a list. Gson matches the field names to the JSON keys, so
 * renaming a field changes which key it reads.
 */
package me.tornevan.songshuyouhuo.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.tornevan.songshuyouhuo.tool.C;

public class CouponBean {

    private String coupon_id;
    private String coupon_url;
    private String startfee;
    private String discount;
    private String surplus;
    private String person_limit_count;

    private String new_coupon_url;

    public String getNew_coupon_url() {
        return new_coupon_url;
    }

    public void setNew_coupon_url(String new_coupon_url) {
        this.new_coupon_url = new_coupon_url;
    }

    /**
     * Unlike the list parser, this one catches nothing, so a parse exception reaches the caller.
     */
    public static CouponBean objectFromData(String str) {

        return C.sGson.fromJson(str, CouponBean.class);
    }

    public static List<CouponBean> arrayCouponBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build CouponBean elements rather than generic maps.
        Type listType = new TypeToken<ArrayList<CouponBean>>() {
        }.getType();

        List<CouponBean> CouponBeanList = null;
        // Any exception during parsing is printed and replaced by an empty list, so malformed
        // input gives callers an empty list instead of an exception.
        try {
            CouponBeanList = new Gson().fromJson(str, listType);
        } catch (Exception e) {
            e.printStackTrace();
            CouponBeanList = new ArrayList<>();
        }
        return CouponBeanList;

    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public String getStartfee() {
        return startfee;
    }

    public void setStartfee(String startfee) {
        this.startfee = startfee;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getPerson_limit_count() {
        return person_limit_count;
    }

    public void setPerson_limit_count(String person_limit_count) {
        this.person_limit_count = person_limit_count;
    }
}
