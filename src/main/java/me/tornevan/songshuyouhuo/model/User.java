/*
 * Carries one user's account values as strings, filled by Gson from a JSON response and read
 * through getters. It is Serializable, so an instance can travel in an Intent or Bundle; any field
 * added later must itself be serializable.
 */
package me.tornevan.songshuyouhuo.model;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Package-private fields named after the response keys; Gson fills them by reflection, so no
     * setter needs to be called for them to get values.
     */
    String id;
    String left_money;
    String frozen;
    String have_given;
    String left_given;
    String total_trade;
    String name;
    String mobile;

    public void setId(String id) {
        this.id = id;
    }

    public void setLeft_money(String left_money) {
        this.left_money = left_money;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public void setHave_given(String have_given) {
        this.have_given = have_given;
    }

    public void setLeft_given(String left_given) {
        this.left_given = left_given;
    }

    public void setTotal_trade(String total_trade) {
        this.total_trade = total_trade;
    }

    public String getId() {
        return id;
    }

    public String getLeft_money() {
        return left_money;
    }

    public String getFrozen() {
        return frozen;
    }

    public String getHave_given() {
        return have_given;
    }

    public String getLeft_given() {
        return left_given;
    }

    public String getTotal_trade() {
        return total_trade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
