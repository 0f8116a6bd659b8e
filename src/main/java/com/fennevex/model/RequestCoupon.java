/*
 * Request body for a coupon call, mapped by Gson to discount_id, device_os, user_id and form_id.
 * None of its fields carries @Expose, so a Gson built to require @Expose would skip all four.
 */
package com.fennevex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RequestCoupon {

    /**
     * A list, so several discount ids go out as one JSON array; a null list is left out by a
     * default Gson.
     */
    @SerializedName("discount_id")
    private ArrayList<Integer> discount_id;

    @SerializedName("device_os")
    private String device_os;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("form_id")
    private int form_id;

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ArrayList<Integer> getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(ArrayList<Integer> discount_id) {
        this.discount_id = discount_id;
    }

    public String getDevice_os() {
        return device_os;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }
}
