/*
 * Carries a coupon's code, id and discount as strings, bound by Gson to the keys couponcode,
 * couponID and discount.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponDto implements Serializable {

    @Expose
    @SerializedName("couponcode")
    String CouponCode;

    @Expose
    @SerializedName("couponID")
    String CouponId;

    /**
     * The discount is a string; this class does not say whether it is an amount or a rate, and
     * callers must parse it.
     */
    @Expose
    @SerializedName("discount")
    String discount;

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public String getCouponId() {
        return CouponId;
    }

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
