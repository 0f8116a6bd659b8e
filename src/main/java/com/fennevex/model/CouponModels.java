/*
 * Holds a coupon entry of three strings, code, detail and button text, mapped by Gson from the
 * keys couponcode, coupondetail and couponbutton. Missing keys leave the fields null. Being
 * Serializable lets instances go into Bundles or Intent extras.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponModels implements Serializable {

    @Expose
    @SerializedName("couponcode")
    String couponCode;

    @Expose
    @SerializedName("coupondetail")
    String couponDetail;

    @Expose
    @SerializedName("couponbutton")
    String couponButton;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponDetail() {
        return couponDetail;
    }

    public void setCouponDetail(String couponDetail) {
        this.couponDetail = couponDetail;
    }

    public String getCouponButton() {
        return couponButton;
    }

    public void setCouponButton(String couponButton) {
        this.couponButton = couponButton;
    }
}
